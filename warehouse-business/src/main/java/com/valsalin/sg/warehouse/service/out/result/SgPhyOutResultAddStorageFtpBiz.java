/*
 * Repairs a missing send item for one SKU of a checked outbound result bill, then replays its
 * stock effect. It loads the result bill by number and its item for the SKU. It then finds the
 * single non-cancelled send linked through the bill's source fields. When that send has no item
 * for the SKU, it inserts one copied from the result item and posts two storage entries through
 * the Redis bill update. Every other path returns a failed response before anything is written.
 */
package com.valsalin.sg.warehouse.service.out.result;

import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.dto.SgStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemDto;
import com.valsalin.sg.basic.service.business.SgStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.common.PropertyCopyByStoreBiz;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultAddStorageFtpDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SgPhyOutResultAddStorageFtpBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultAddStorageFtpBiz.class);

    @Resource
    private SgPhyOutResultService sgPhyOutResultService;
    @Resource
    private SgPhyOutResultItemService sgPhyOutResultItemService;
    @Resource
    SgSendItemService sendItemService;
    @Resource
    SgSendService sendService;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private PropertyCopyByStoreBiz propertyCopyByStoreBiz;
    @Resource
    SgStorageRedisBillUpdateBiz storageRedisBillUpdateBiz;

    /**
     * Runs in one Spring transaction. A runtime exception from the save or the storage update
     * rolls back the new send item. A failed response returned without an exception does not roll
     * it back.
     */
    @Transactional
    public ApiResponse<SgStorageBatchUpdateVo> createByResultItemId(SgPhyOutResultAddStorageFtpDto dto) {
        SgPhyOutResult result = sgPhyOutResultService.selectByBillNo(dto.getBillNo());
        // Only bills whose status equals the checked code go on. A missing bill and a bill in any
        // other status get the same failure.
        if (result == null || !result.getBillStatus().equals(StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode())) {
            return ApiResponse.failed("入库结果单不存在或单据状态不等于" + StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode());
        }

        SgPhyOutResultItem item = sgPhyOutResultItemService.selectOneByParentAndSku(result.getId(), dto.getSkuCode());
        if (item == null) {
            return ApiResponse.failed("明细不存在！");
        }

        // Sends are matched on the result bill's source id, number and type, and cancelled ones
        // are dropped. Exactly one must be left, so zero and two both fail.
        List<SgSend> sendList = sendService.selectSendList(result.getSourceBillId(), result.getSourceBillNo(), result.getSourceBillType());
        sendList = sendList.stream().filter(o -> !o.getBillStatus().equals(SgBizEnum.SendBillStatus.CANCELED.getValue())).collect(Collectors.toList());
        if (sendList.size() != 1) {
            return ApiResponse.failed("逻辑发货单存在多个或不存在！");
        }

        SgSend send = sendList.get(0);

        SgSendItem sendItem = sendItemService.selectOneSendItem(send.getId(), dto.getSkuCode());
        BigDecimal qty = item.getQty();
        if (sendItem == null) {
            sendItem = new SgSendItem();
            // Copy first, then overwrite. The copy also brings over the result item's own id, so
            // the new id and the quantities must be set after it. The new item starts with the
            // full quantity as sent and zero pre-out.
            BeanUtils.copyProperties(item, sendItem);
            sendItem.setId(idSequenceGenerator.generateId(SgSendItem.class));
            sendItem.setQty(qty);
            sendItem.setQtyPreOut(BigDecimal.ZERO);
            sendItem.setQtySend(item.getQty());

            // The store is taken from the send's first existing item. A send with no items fails
            // here, before anything is saved.
            List<SgSendItem> items = sendItemService.selectSendItemList(send.getId());

            if (items == null || items.isEmpty()) {
                return ApiResponse.failed("占不支持修复！");
            }

            sendItem.setSgStoreId(items.get(0).getSgStoreId());
            sendItem.setSgStoreName(items.get(0).getSgStoreName());
            sendItem.setSgStoreCode(items.get(0).getSgStoreCode());
            // -1 marks the item as having no source bill line. The same value is later passed on
            // as the source item id of both storage entries.
            sendItem.setSourceBillItemId(-1L);
            sendItem.setSgSendId(send.getId());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(sendItem);
            // The id saved here is reused below as the bill item id of both storage entries.
            sendItemService.save(sendItem);
            //给实占recode表里添加数据
            SgStorageSingleUpdateDto redisUpdateDto = new SgStorageSingleUpdateDto();
            SgStorageUpdateBillDto redisBillDto = new SgStorageUpdateBillDto();
            propertyCopyByStoreBiz.initBillInfo(send, redisBillDto);

            //先打一笔正的占用，再打一笔负的占用和库存
            SgStorageUpdateBillItemDto redistBillItemDto = new SgStorageUpdateBillItemDto();
            // First entry: pre-out rises by the full result quantity.
            BeanUtils.copyProperties(item, redistBillItemDto);
            redistBillItemDto.setQtyPreoutChange(item.getQty());
            propertyCopyByStoreBiz.copyProperties(send, sendItem, redistBillItemDto);
            //填充业务单明细ID
            redistBillItemDto.setBillItemId(sendItem.getId());
            //填充来源单据明细ID
            redistBillItemDto.setSourceItemId(sendItem.getSourceBillItemId());

            List<SgStorageUpdateBillItemDto> itemList = Lists.newArrayList();
            itemList.add(redistBillItemDto);

            // The second entry copies the first, then reverses the pre-out and lowers stock by the
            // same amount. With a quantity of 5, pre-out moves +5 and then -5, netting 0, and
            // stock moves -5, so only the stock drop remains.
            SgStorageUpdateBillItemDto redistBillItemDto1 = new SgStorageUpdateBillItemDto();
            BeanUtils.copyProperties(redistBillItemDto, redistBillItemDto1);
            redistBillItemDto1.setQtyPreoutChange(item.getQty().negate());
            redistBillItemDto1.setQtyStorageChange(item.getQty().negate());
            itemList.add(redistBillItemDto1);

            redisBillDto.setItemList(itemList);
            redisUpdateDto.setBill(redisBillDto);
            // The storage update's response is returned as it is.
            return storageRedisBillUpdateBiz.updateStorageBill(redisUpdateDto);

        }
        // A send that already has an item for this SKU is left untouched. It gets the same failure
        // message as a send with no items.
        return ApiResponse.failed("占不支持修复！");
    }
}
