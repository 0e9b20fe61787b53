/*
 * Creates a new send bill: it builds the header, its item lines and, when effective (batch)
 * tracking is on, batch-level lines, then saves them in that order and returns them in a
 * SendEntity. The header is built first because its generated id is written into every line. Item
 * lines come before batch lines because each batch line looks up its item line's id by SKU and
 * store. Every built row gets its id from a generator and its system fields from
 * baseDaoInitialService, using the operator from sendCommonEntity.
 */
package com.valsalin.sg.store.service.business.send.restructure;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.TableIdBatchGet;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendEffectiveItemService;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.utils.StoreUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgSendCreateBiz {

    private static final Logger log = LoggerFactory.getLogger(SgSendCreateBiz.class);

    @Resource
    private SgSendService sgSendService;

    @Resource
    private SgSendItemService sgSendItemService;

    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    @Resource
    private SgOrderNoBiz sgOrderNoBiz;

    @Resource
    private TableIdBatchGet tableIdBatchGet;

    @Resource
    private SgSendEffectiveItemService sgSendEffectiveItemService;


    /**
     * Propagation.NESTED runs this inside a savepoint of any caller transaction, and rollbackFor
     * Exception makes checked exceptions roll it back too; the returned entity holds the objects
     * as built, not re-read.
     */
    @LogAnnotation
    @Transactional(rollbackFor = {java.lang.Exception.class}, propagation = Propagation.NESTED)
    public ApiResponse<SgSendCommonBiz.SendEntity> sendCreate(SgSendOccupyDto dto, SgSendCommonBiz.SendCommonEntity sendCommonEntity) {
        Long startTime = System.currentTimeMillis();
        //生成需要新建的逻辑发货单
        SgSend sgSend = buildSgSendForNew(dto, sendCommonEntity);

        //生成需要新建的逻辑发货单明细
        List<SgSendItem> sendItemList = buildSgSendItemForNew(sgSend.getId(), dto, sendCommonEntity);

        //生成需要新建的待发货单信息批次信息
        List<SgSendEffectiveItem> sendEffectiveItemList = new ArrayList<>();
        // The flag is unboxed here, so it must be non-null; when false the batch list stays empty
        // and its save is skipped below.
        if (dto.getIsOpenEffective()) {
            sendEffectiveItemList = buildSgSendEffectiveItemForNew(sgSend.getId(), dto, sendCommonEntity, sendItemList);
        }


        if (log.isDebugEnabled()) {
            log.debug("新增的逻辑发货单 sgSend：{} sendItemList：{} sendEffectiveItemList: {}",
                    JSON.toJSONString(sgSend), JSON.toJSONString(sendItemList), JSON.toJSONString(sendEffectiveItemList));
        }

        //保存新增逻辑发货单
        sgSendService.save(sgSend);
        //保存新增逻辑发货单明细
        sgSendItemService.saveBatch(sendItemList);
        // Skipped when tracking is off or the DTO produced no batch lines.
        if (CollectionUtils.isNotEmpty(sendEffectiveItemList)) {
            //保存新增待发货单信息批次信息
            sgSendEffectiveItemService.saveBatch(sendEffectiveItemList);
        }

        SgSendCommonBiz.SendEntity sendEntity = new SgSendCommonBiz.SendEntity();
        sendEntity.setSend(sgSend);
        sendEntity.setSendItemList(sendItemList);
        sendEntity.setSendEffectiveItemList(sendEffectiveItemList);

        // The business log entry is added only after all saves have returned.
        InnerLog.addLog(sgSend.getId(), "新增逻辑发货单", "sg_send", null, "新增");

        if (log.isDebugEnabled()) {
            log.debug("新增逻辑逻辑发货单成功 耗时：{}ms", (System.currentTimeMillis() - startTime));
        }
        return ApiResponse.success(sendEntity);

    }

    /**
     * 构造新增的逻辑发货单
     */
    private SgSend buildSgSendForNew(SgSendOccupyDto dto, SgSendCommonBiz.SendCommonEntity sendCommonEntity) {
        Long startTime = System.currentTimeMillis();
        SgSendOccupyDto.SgSendDto main = dto.getMain();
        List<SgSendOccupyDto.SgSendItemDto> itemList = dto.getItemList();
        SgSend send = new SgSend();
        // Copying first lets the explicit sets below replace the id, bill number, status and date
        // with newly generated values.
        BeanUtils.copyProperties(main, send);
        //订单编号生成
        String billNo = sgOrderNoBiz.getSendOrderNo();
        Long id = idSequenceGenerator.generateId(SgSend.class);
        send.setId(id);
        send.setBillNo(billNo);
        send.setBillStatus(SgBizEnum.SendBillStatus.CREATE.getValue());
        send.setBillDate(new Date());
        // The header total is the sum of the line quantities, e.g. lines of 2 and 3 give 5; every
        // line quantity must be non-null for add to work.
        BigDecimal totalQtyPreOut = BigDecimal.ZERO;
        for (SgSendOccupyDto.SgSendItemDto sgSendItemDto : itemList) {
            totalQtyPreOut = totalQtyPreOut.add(sgSendItemDto.getQty());
        }
        send.setTotQtyPreOut(totalQtyPreOut);
        // Nothing has shipped yet, so the sent total starts at zero.
        send.setTotQtySend(BigDecimal.ZERO);
        // Applied after the copy, so these system values win over any same-named fields copied
        // from main.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(send, sendCommonEntity.getBizOperator());
        if (log.isDebugEnabled()) {
            log.debug("buildSgSendForNew 耗时：{}ms", (System.currentTimeMillis() - startTime));
        }
        return send;
    }

    /**
     * 构造新增的逻辑发货单明细
     */
    private List<SgSendItem> buildSgSendItemForNew(Long sgSendId, SgSendOccupyDto dto,
                                                         SgSendCommonBiz.SendCommonEntity sendCommonEntity) {
        Long startTime = System.currentTimeMillis();
        List<SgSendOccupyDto.SgSendItemDto> itemList = dto.getItemList();
        // A null flag counts as false.
        Boolean isPreOrderOccupy = (dto.getIsPreOrderOccupy() != null) && dto.getIsPreOrderOccupy();
        List<SgSendItem> list = new ArrayList<>();
        // One call reserves ids for all lines, but only the first element is read and later lines
        // take consecutive values, e.g. a first id of 1000 with three lines gives 1000, 1001,
        // 1002.
        Long[] sendItemIds = tableIdBatchGet.batchGenerateId(SgSendItem.class, itemList.size());
        Long i = sendItemIds[0];
        for (SgSendOccupyDto.SgSendItemDto sgSendItemDto : itemList) {
            SgSendItem sgSendItem = new SgSendItem();
            BeanUtils.copyProperties(sgSendItemDto, sgSendItem);

            //发货的数量
            sgSendItem.setQtySend(BigDecimal.ZERO);
            // The pending-out quantity is the line quantity only for pre-order occupation, e.g.
            // qty 4 gives 4 when the flag is on and 0 otherwise; qtySend is always 0 for a new
            // line.
            if (isPreOrderOccupy) {
                //待发货数量
                sgSendItem.setQtyPreOut(sgSendItemDto.getQty());
            } else {
                //待发货数量
                sgSendItem.setQtyPreOut(BigDecimal.ZERO);
            }

            sgSendItem.setId(i++);
            sgSendItem.setSgSendId(sgSendId);
            baseDaoInitialService.initialInsertBaseDaoSystemValue(sgSendItem, sendCommonEntity.getBizOperator());
            list.add(sgSendItem);
        }
        if (log.isDebugEnabled()) {
            log.debug("buildSgSendItemForNew 耗时：{}ms", (System.currentTimeMillis() - startTime));
        }
        return list;
    }

    /**
     * 构造新增的待发货单批次信息
     */
    private List<SgSendEffectiveItem> buildSgSendEffectiveItemForNew(Long sgSendId, SgSendOccupyDto dto,
                                                                           SgSendCommonBiz.SendCommonEntity sendCommonEntity,
                                                                           List<SgSendItem> sendItemList) {
        Long startTime = System.currentTimeMillis();


        // Groups the new item lines by SKU and store so each batch line can find its owning item
        // line; order within a group follows sendItemList.
        Map<String, List<SgSendItem>> newSendItemMap = sendItemList.stream()
                .collect(Collectors.groupingBy(obj -> StoreUtils.getSendItemMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId())));


        List<SgSendOccupyDto.SgSendItemDto> effectiveItemList = dto.getEffectiveItemList();
        Boolean isPreOrderOccupy = (dto.getIsPreOrderOccupy() != null) && dto.getIsPreOrderOccupy();

        List<SgSendEffectiveItem> list = new ArrayList<>();
        // Batch-line ids are reserved the same way as item-line ids, with one call sized to the
        // batch list.
        Long[] sendIEffectiveItemIds = tableIdBatchGet.batchGenerateId(SgSendEffectiveItem.class, effectiveItemList.size());
        Long i = sendIEffectiveItemIds[0];


        for (SgSendOccupyDto.SgSendItemDto sgSendItemDto : effectiveItemList) {

            SgSendEffectiveItem sgSendEffectiveItem = new SgSendEffectiveItem();

            //这些字段一样的
            BeanUtils.copyProperties(sgSendItemDto, sgSendEffectiveItem);

            //发货的数量
            sgSendEffectiveItem.setQtySend(BigDecimal.ZERO);
            if (isPreOrderOccupy) {
                //待发货数量
                sgSendEffectiveItem.setQtyPreOut(sgSendItemDto.getQty());
            } else {
                //待发货数量
                sgSendEffectiveItem.setQtyPreOut(BigDecimal.ZERO);
            }

            sgSendEffectiveItem.setId(i++);
            sgSendEffectiveItem.setSgSendId(sgSendId);

            // The key is built by hand as skuId_storeId, so the lookup only hits when
            // StoreUtils.getSendItemMapForMapKey produces the same string. Every batch line needs
            // an item line with the same SKU and store; otherwise get returns null and the next
            // line throws.
            String skuId_StoreId = sgSendItemDto.getPsSkuId() + "_" + sgSendItemDto.getSgStoreId();
            // When several item lines share the same SKU and store, the batch line is linked to
            // the first of them.
            Long sendItemId = newSendItemMap.get(skuId_StoreId).get(0).getId();
            //对应逻辑发货单明细ID
            sgSendEffectiveItem.setSgSendItemId(sendItemId);

            //待发货批次号，取明细上的批次号
            sgSendEffectiveItem.setPreoutBatchCode(sgSendItemDto.getBatchCode());
            //包装单位数量
            sgSendEffectiveItem.setPsPackageUnitQty(sgSendItemDto.getPsPackageUnitQty());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(sgSendEffectiveItem, sendCommonEntity.getBizOperator());
            list.add(sgSendEffectiveItem);
        }
        if (log.isDebugEnabled()) {
            log.debug("buildSgSendEffectiveItemForNew 耗时：{}ms", (System.currentTimeMillis() - startTime));
        }
        return list;
    }


}
