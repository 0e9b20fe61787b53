/*
 * Releases the part of a logical send bill that is described by the send returned from
 * selectCancelSendBySourceBillNo for the same source bill. Under the same per-bill Redis lock key
 * as the whole-bill void, it loads the bill through sendByOms and requires create or update
 * status. It matches each cancel item to the original items by store id and SKU code, reduces or
 * deletes those lines and releases only the cancelled pre-out quantity from storage. updateMain
 * then sets the bill's remaining pre-out total and its status. Storage keys from the caller and
 * from the storage call are rolled back on any exception, and the transaction is marked
 * rollback-only before a failed response is returned.
 */
package com.valsalin.sg.store.service.business.send;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.basic.service.utils.AssertBiz;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.common.CommonService;
import com.valsalin.sg.store.service.business.common.SgStoreStorageBySendBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * @desc: 作废逻辑发货单
 */
@Slf4j
@Service
public class SgSendVoidByOmsBiz {

    @Resource
    private SgSendService sgSendService;
    @Resource
    private SgSendItemService sgSendItemService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private SgStoreStorageBySendBiz sgStoreStorageBySendBiz;
    @Resource
    private CommonService commonService;
    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;


    /**
     * 部分作废逻辑发货单
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgSendBillVoidVo> voidSend(SgSendBillVoidDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgSendVoidBiz.voidSend params:{}", JSON.toJSONString(dto));
        }
        // These caller-supplied keys, plus the keys produced by the storage call below, are
        // passed to rollBackStorage in the catch block.
        List<String> redisBillFtpKeyList = dto.getRedisBillFtpKeyList();
        SgSendBillVoidVo returnVO = new SgSendBillVoidVo();

        // 入参校验
        ApiResponse<Void> checkRes = checkParams(dto);
        if (!checkRes.isSuccess()) {
            return ApiResponse.failed(checkRes.getDesc());
        }
        // 加锁
        String lockRedisKey = SgRedisKey.getSendRedisKey(dto.getSourceBillNo(), dto.getSourceBillType());
        RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
        try {
            // A zero wait time means a busy bill fails at once with the in-progress code.
            boolean tryLock = redisLock.tryLock(0, TimeUnit.MINUTES);
            if (!tryLock) {
                return ApiResponse.failed(null, SgErrorCodeEnum.IN_PROGRESS.getCode(), "逻辑发货单正在被操作，请稍后重试！");
            }
            // 查询数据
            ApiResponse<SgSend> res = getSendFormDBAndCheckData(dto);
            if (!res.isSuccess()) {
                // Only the lookup's message is passed on here, not its error code.
                return ApiResponse.failed(res.getDesc());
            }
            SgSend orgSend = res.getContent();
            Long sendId = orgSend.getId();
            // Original items are grouped under "storeId:skuCode", the same key built for each
            // cancel item below; only the first line of a group is used.
            Map<String, List<SgSendItem>> sgSendItemMap = sgSendItemService.selectSendItemList(sendId).stream().collect(
                    Collectors.groupingBy(o -> o.getSgStoreId() + ":" + o.getPsSkuCode()));
            // The items of this send supply the quantities to subtract from the original bill.
            SgSend cancelSend = sgSendService.selectCancelSendBySourceBillNo(dto.getSourceBillNo(), dto.getSourceBillType());
            List<SgSendItem> updateItemList = Lists.newArrayList();
            List<SgSendItem> storageItemList = Lists.newArrayList();
            List<SgSendItem> cancelSendItem = sgSendItemService.selectSendItemList(cancelSend.getId());
            BigDecimal subtractQty = BigDecimal.ZERO;
            // Sum of the cancelled pre-out quantities, passed to updateMain to lower the bill's
            // total.
            BigDecimal subtractQtyPreOut = BigDecimal.ZERO;
            List<Long> deleteItemIdList = Lists.newArrayList();
            for (SgSendItem cancelItem : cancelSendItem) {
                List<SgSendItem> skuItemList = sgSendItemMap.get(cancelItem.getSgStoreId() + ":" + cancelItem.getPsSkuCode());
                SgSendItem item = skuItemList.get(0);
                // Example: an original line with qty 10 and pre-out 10, against a cancel line with
                // qty 4 and pre-out 4, gives newQty 6, so the line is updated to qty 6 and pre-out
                // 6. A cancel qty of 10 or more gives newQty 0 or less, and the line is deleted
                // instead.
                BigDecimal newQty = item.getQty().subtract(cancelItem.getQty());
                subtractQty = subtractQty.add(cancelItem.getQty());
                subtractQtyPreOut = subtractQtyPreOut.add(cancelItem.getQtyPreOut());
                if (newQty.compareTo(BigDecimal.ZERO) > 0) {
                    SgSendItem updateItem = new SgSendItem();
                    updateItem.setId(item.getId());
                    updateItem.setQty(newQty);
                    updateItem.setQtyPreOut(item.getQtyPreOut().subtract(cancelItem.getQtyPreOut()));
                    // Audit fields for each updated line are taken from the login user.
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateItem, dto.getLoginUser());
                    updateItemList.add(updateItem);
                } else {
                    deleteItemIdList.add(item.getId());
                }
                // The storage copy keeps the original line's store, SKU and other fields but
                // carries only the cancelled pre-out, so in the example storage releases 4 rather
                // than the line's whole pre-out.
                SgSendItem storageItem = new SgSendItem();
                BeanUtils.copyProperties(item, storageItem);
                storageItem.setQtyPreOut(cancelItem.getQtyPreOut());
                storageItemList.add(storageItem);
            }

            // Item updates and deletes run before the storage call; if storage then fails, the
            // thrown exception leads to rollback-only and these writes are undone.
            if (!CollectionUtils.isEmpty(updateItemList)) {
                sgSendItemService.updateBatchById(updateItemList);
            }
            if (!CollectionUtils.isEmpty(deleteItemIdList)) {
                sgSendItemService.removeByIds(deleteItemIdList);
            }
            // 逻辑仓库存是否为负库存
            if (CollectionUtils.isNotEmpty(storageItemList)) {
                List<Long> storeIdList = storageItemList.stream().map(obj -> obj.getSgStoreId()).collect(Collectors.toList());
                Map<Long, SgStore> negativeStock = commonService.getNegativeStockOfStore(storeIdList);

                //  1.逻辑仓库存部分出库（释放逻辑仓预出）
                ApiResponse<SgStorageBatchUpdateVo> storageRes = sgStoreStorageBySendBiz.cleanOrVoidSendStoragePreOut(dto.getServiceNode(), orgSend, storageItemList, negativeStock, null);
                if (storageRes.isSuccess()) {
                    returnVO.setRedisBillFtpKeyList(storageRes.getContent().getRedisBillFtpKeyList());
                    // A new list merges the caller's keys with this call's storage keys, skipping
                    // whichever is null, and replaces redisBillFtpKeyList so the catch block rolls
                    // back both.
                    List<String> rollbackKeyList = Lists.newArrayList();
                    if (redisBillFtpKeyList != null) {
                        rollbackKeyList.addAll(redisBillFtpKeyList);
                    }
                    if (storageRes.getContent().getRedisBillFtpKeyList() != null) {
                        rollbackKeyList.addAll(storageRes.getContent().getRedisBillFtpKeyList());
                    }
                    redisBillFtpKeyList = rollbackKeyList;
                } else {
                    throw new RuntimeException(storageRes.getDesc());
                }
            }
            // Runs inside the same lock and transaction, and only after the storage release
            // succeeded or there was nothing to release.
            updateMain(orgSend, dto, subtractQtyPreOut, returnVO);
        } catch (Exception e) {
            log.error("SgSendBiz.voidSend 异常:", e);
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            // The exception is swallowed so that a failed response can be returned, so
            // rollback-only is what undoes the item and bill writes.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        } finally {
            redisLock.unlock();
        }
        return ApiResponse.success(returnVO, "作废逻辑发货单成功");
    }

    /**
     * The new pre-out total is the bill's stored total minus the cancelled pre-out. For example,
     * 10 minus 4 leaves 6, so the bill goes to update status with a partial-release log entry. 10
     * minus 10 leaves 0, and any result at or below zero marks it canceled with a void log entry.
     * The chosen status is also set on returnVO.
     */
    public void updateMain(SgSend send, SgSendBillVoidDto dto, BigDecimal subtracQtyPreOut, SgSendBillVoidVo returnVO) {
        SgSend updateSgSend = new SgSend();
        updateSgSend.setId(send.getId());

        updateSgSend.setTotQtyPreOut(send.getTotQtyPreOut().subtract(subtracQtyPreOut));
        if (updateSgSend.getTotQtyPreOut().compareTo(BigDecimal.ZERO) <= 0) {
            updateSgSend.setBillStatus(SgBizEnum.SendBillStatus.CANCELED.getValue());
            returnVO.setBillStatus(SgBizEnum.SendBillStatus.CANCELED.getValue());
            InnerLog.addLog(send.getId(), "作废逻辑发货单（" + dto.getSourceBillNo() + "）", "sg_send", null, "作废");
        } else {
            updateSgSend.setBillStatus(SgBizEnum.SendBillStatus.UPDATE.getValue());
            returnVO.setBillStatus(SgBizEnum.SendBillStatus.UPDATE.getValue());
            InnerLog.addLog(send.getId(), "逻辑发货单部分释放（" + dto.getSourceBillNo() + "）", "sg_send", null, "作废");
        }
        updateSgSend.setServiceNode(dto.getServiceNode());
        // Audit fields on the bill come from the login user, as for the updated item lines.
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSgSend, dto.getLoginUser());
        sgSendService.updateById(updateSgSend);

    }


    /**
     * Each null check throws BizException on failure; the checks run in the order dto, source bill
     * number, source bill type, and the first failure becomes a failed response with its message.
     */
    private ApiResponse<Void> checkParams(SgSendBillVoidDto dto) {
        try {
            AssertBiz.notNull(dto, "入参不能为空");
            AssertBiz.notNull(dto.getSourceBillNo(), "来源单据编号不能为空");
            AssertBiz.notNull(dto.getSourceBillType(), "来源单据类型不能为空");
        } catch (BizException e) {
            e.printStackTrace();
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * Looks the bill up by source bill number and type through sendByOms, with no order number; a
     * missing bill fails with only a message.
     */
    private ApiResponse<SgSend> getSendFormDBAndCheckData(SgSendBillVoidDto dto) {
        SgSend sgSend = sgSendService.sendByOms(dto.getSourceBillNo(), dto.getSourceBillType());
        if (sgSend == null) {
            return ApiResponse.failed("逻辑发货单不存在。来源单据编号：" + dto.getSourceBillNo());
        }
        String billStatus = sgSend.getBillStatus();
        // Only bills in create or update status may be partly voided; any other status fails with
        // that status's description.
        boolean flag = !SgBizEnum.SendBillStatus.CREATE.getValue().equals(billStatus) &&
                !SgBizEnum.SendBillStatus.UPDATE.getValue().equals(billStatus);
        if (flag) {
            String msg = "当前逻辑发货单据状态不允许作废。单据状态：" + SgBizEnum.SendBillStatus.getDesc(billStatus);
            return ApiResponse.failed(msg);
        }
        return ApiResponse.success(sgSend);
    }


}
