/*
 * Merges several send orders into one. createSend checks that every listed source bill has a send
 * and builds a new send header from the first one. It sums item quantities per SKU code and store,
 * saves the new send, cancels the originals and passes the merged order and tid to the occupation
 * refresh. merge runs only that step and turns a failure into a fixed message. mergeSendAndFtp
 * also moves the matching non-deleted pre-out FTP rows onto the new send when the merge succeeds,
 * inside the same transaction.
 */
package com.valsalin.sg.itface.service.business.storage;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.entity.SgBStoragePreoutFtp;
import com.valsalin.sg.basic.service.SgBStoragePreoutFtpService;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.itface.model.dto.storage.SgStorageMergeDto;
import com.valsalin.sg.itface.model.dto.storage.SgStorageMergeMainDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.send.SgPreOccupationReleaseCommonBiz;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgStorageMergeBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageMergeBiz.class);

    @Autowired
    private IdSequenceGenerator idSequenceGenerator;

    @Autowired
    SgPhyOutNoticesService sgPhyOutNoticesService;

    @Autowired
    SgPhyOutNoticesItemService sgPhyOutNoticesItemService;

    @Autowired
    SgSendService sendService;

    @Autowired
    SgSendItemService sendItemService;

    @Autowired
    BaseDaoInitialService initialService;

    @Resource
    private SgOrderNoBiz sgOrderNoBiz;

    @Autowired
    SgBStoragePreoutFtpService sgBStoragePreoutFtpService;

    @Resource
    SgPreOccupationReleaseCommonBiz sgPreOccupationReleaseCommonBiz;

    @Transactional
    @LogAnnotation
    public ApiResponse<Void> merge(SgStorageMergeDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgStorageMergeBiz.merge={}", JSONObject.toJSONString(dto));
        }
        //合并批发订单
        ApiResponse<SgSend> response = createSend(dto);
        // createSend returns a failure only on a count mismatch, which it detects before any
        // write.
        if (!response.isSuccess()) {
            return ApiResponse.failed("来源单据不存在逻辑占用单");
        }
        return ApiResponse.success();
    }

    /**
     * 合并批发订单及FTP
     * @param dto
     * @return
     */
    @Transactional
    @LogAnnotation
    public ApiResponse mergeSendAndFtp(SgStorageMergeDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgStorageMergeBiz.merge={}", JSONObject.toJSONString(dto));
        }

        //合并批发订单
        ApiResponse<SgSend> response = createSend(dto);

        // mergeFtp needs the saved send's id, bill number and source bill number, so it runs only
        // after a successful createSend; its return value is not used.
        if(response.isSuccess()){

            mergeFtp(dto,response.getContent());

        }

        // The caller gets createSend's response, which carries the new send on success.
        return response;
    }

    /**
     * @Description: 合并FTP，业务的逻辑同批发订单
     * @param dto
     * @return:
     */
    private ApiResponse<Void> mergeFtp(SgStorageMergeDto dto, SgSend sgSend) {

        // Only FTP rows not flagged deleted for the request's source bills are moved.
        List<SgBStoragePreoutFtp> ftpList=sgBStoragePreoutFtpService.selectListBySourceBillNoList(dto.getItemList(), StorageBasicDaoConstants.IS_DELETE_N.intValue());
        List<SgBStoragePreoutFtp> insertItemList = Lists.newArrayList();
        // 需要作废的逻辑意向单（占用单）
        List<Long> idList = Lists.newArrayList();
        // Each row is copied under a new id pointing at the merged send, and the old id is kept so
        // the original can be soft-deleted.
        for (SgBStoragePreoutFtp ftp : ftpList) {
            SgBStoragePreoutFtp insert = new SgBStoragePreoutFtp();
            BeanUtils.copyProperties(ftp, insert);
            insert.setId(idSequenceGenerator.generateId(SgBStoragePreoutFtp.class));
            //设置合并后的原始单据单号
            insert.setSourceBillNo(sgSend.getSourceBillNo());
            //设置合并后的发货单
            insert.setBillNo(sgSend.getBillNo());
            //设置发货单的id
            insert.setBillId(sgSend.getId());
            initialService.initialInsertBaseDaoSystemValue(insert, dto.getLoginUser());
            insertItemList.add(insert);
            // 待作废的逻辑意向单
            idList.add(ftp.getId());
        }
        // The new rows are saved before the originals are flagged deleted, both within the
        // caller's transaction.
        sgBStoragePreoutFtpService.saveBatch(insertItemList);

        // 作废原先的单据
        sgBStoragePreoutFtpService.batchUpdateIsDelete(SgYesOrNoEnum.YES.getValue(), idList);
        return null;
    }

    /**
     * 创建发货单
     * @param dto
     * @return
     */
    private ApiResponse<SgSend> createSend(SgStorageMergeDto dto) {
        List<SgSend> sendList = sendService.selectListBySourceBillNoList(dto.getItemList(), false, null);
        // One send is required per requested source bill; for example three items but two sends
        // found returns a failure before any row is written.
        if (sendList.size() != dto.getItemList().size()) {
            return ApiResponse.failed("来源单据不存在逻辑占用单");
        }
        SgSend insertMain = new SgSend();
        SgStorageMergeMainDto mainDto = dto.getMain();

        // The header starts as a copy of the first send found, so any field not overridden below
        // keeps that send's value.
        BeanUtils.copyProperties(sendList.get(0), insertMain);
        // 来源单据类型
        if (mainDto.getSourceBillType() != null) {
            insertMain.setSourceBillType(mainDto.getSourceBillType());
        }
        // 来源单号
        insertMain.setSourceBillNo(mainDto.getTid());
        // Audit fields copied from the first send are cleared before
        // initialInsertBaseDaoSystemValue is applied to the new header further down.
        insertMain.setCreateTime(null);
        insertMain.setUpdateTime(null);
        insertMain.setCreateUserId(null);
        insertMain.setUpdateUserId(null);
        // A new id and a fresh send bill number are assigned; both the source bill number and the
        // source code take the tid.
        insertMain.setId(idSequenceGenerator.generateId(SgSend.class));
        insertMain.setBillNo(sgOrderNoBiz.getSendOrderNo());
        insertMain.setSourceCode(mainDto.getTid());
        insertMain.setOrderNo(mainDto.getOrderNo());
        insertMain.setOrderId(mainDto.getOrderId());

        List<Long> sendIdList = Lists.newArrayList();
        for (SgSend send : sendList) {
            sendIdList.add(send.getId());
        }
        List<SgSendItem> sendItemList = sendItemService.selectListByParentList(sendIdList);
        // Items of all original sends are grouped by SKU code and then by store, and each pair
        // becomes one new item copied from its first member. Example: SKU A at store 1 with qty 2
        // and 3, and at store 2 with qty 4, gives items of 5 and 4, and totQty 9.
        Map<String, List<SgSendItem>> sendItemGroup = sendItemList.stream().collect(Collectors.groupingBy(SgSendItem::getPsSkuCode));
        List<SgSendItem> insertItemList = Lists.newArrayList();
        BigDecimal totQty = BigDecimal.ZERO;
        for (String key : sendItemGroup.keySet()) {
            List<SgSendItem> itemList = sendItemGroup.get(key);
            Map<Long, List<SgSendItem>> sendItemStoreGroup = itemList.stream().collect(Collectors.groupingBy(SgSendItem::getSgStoreId));
            for (Long store : sendItemStoreGroup.keySet()) {
                SgSendItem insertItem = new SgSendItem();
                List<SgSendItem> storeSendItemList = sendItemStoreGroup.get(store);
                BeanUtils.copyProperties(storeSendItemList.get(0), insertItem);
                insertItem.setId(idSequenceGenerator.generateId(SgSendItem.class));
                insertItem.setSgSendId(insertMain.getId());
                BigDecimal qty = BigDecimal.ZERO;
                for (SgSendItem item : storeSendItemList) {

                    qty = qty.add(item.getQty());
                }
                totQty = totQty.add(qty);
                // qtyPreOut is set from the summed qty, not from the originals' pre-out, and the
                // sent quantity starts at zero.
                insertItem.setQty(qty);
                insertItem.setQtyPreOut(qty);
                insertItem.setQtySend(BigDecimal.ZERO);
                initialService.initialInsertBaseDaoSystemValue(insertItem, dto.getLoginUser());
                insertItemList.add(insertItem);

            }
        }
        // The items are saved before the header, and both already carry the new header id
        // generated above.
        sendItemService.saveBatch(insertItemList);
        insertMain.setTotQtyPreOut(totQty);
        insertMain.setTotQtySend(BigDecimal.ZERO);

        initialService.initialInsertBaseDaoSystemValue(insertMain, dto.getLoginUser());
        sendService.save(insertMain);

        // 作废原单据
        log.info(" sendService.batchUpdateStatus.status={}", SgBizEnum.SendBillStatus.CANCELED.getValue());
        // The originals are canceled only after the merged send is saved, and the merged order
        // number is passed along with the status.
        sendService.batchUpdateStatus(SgBizEnum.SendBillStatus.CANCELED.getValue(), sendIdList, dto.getMain().getOrderNo());

        for (Long sendId : sendIdList) {
            InnerLog.addLog(sendId, "作废逻辑发货单原单", "sg_send", null, "作废");
        }
        InnerLog.addLog(insertMain.getId(), "该逻辑发货单为合并生成", "sg_send", null, "新增");

        // 将预占关联原单据的oc单号，更新为合并后的订单号
        sgPreOccupationReleaseCommonBiz.refreshOccupyItemOcOrder(dto.getMain().getOrderId(), dto.getMain().getOrderNo(), dto.getItemList(), dto.getMain().getTid(), dto.getMain().getSourceBillType());
        // The new send is returned with its id, bill number and source bill number, which mergeFtp
        // then uses.
        return ApiResponse.success(insertMain);
    }

    /**
     * Standalone entry point that prints the CANCELED send status value to standard output.
     */
    public static void main(String[] args) {
        System.out.printf(SgBizEnum.SendBillStatus.CANCELED.getValue());
    }
}
