/*
 * Splits one source bill back out of a merged logical send bill after that bill's own send was
 * cancelled. splitSend validates the request, then takes a Redis lock keyed on the source bill
 * number and type. Under the lock it loads the merged send and the cancelled original send. It
 * subtracts the original's item quantities per store and SKU, updating or deleting the merged
 * items. updateMain then lowers the header pre-out total, drops the source number and sets the
 * status, and updateCancelMain marks the original send as updated. Any exception rolls back
 * storage through the caller's Redis keys and forces the transaction to roll back.
 */
package com.valsalin.sg.store.service.business.send;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.service.SgBStoragePreoutFtpService;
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
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 逻辑发货单拆分
 *
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode
@Slf4j
@Service
public class SgSendSplitBiz {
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

    @Resource
    SgBStoragePreoutFtpService sgBStoragePreoutFtpService;

    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    @Resource
    SgPreOccupationReleaseCommonBiz sgPreOccupationReleaseCommonBiz;


    /**
     * 逻辑发货单拆分
     *
     * @param dto: sourceBillNo：主单据编码（逻辑发货单据编号）
     *             sourceBillType: 主单据类型
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgSendBillVoidVo> splitSend(SgSendBillVoidDto dto) {
        // The debug check avoids serializing the whole DTO to JSON when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("SgSendSplitBiz.SgSendSplitBiz params:{}", JSON.toJSONString(dto));
        }

        //rollBack 使用
        List<String> redisBillFtpKeyList = dto.getRedisBillFtpKeyList();
        // updateMain fills this with the merged send's resulting status (CANCELED or UPDATE), and
        // the success response returns it.
        SgSendBillVoidVo returnVO = new SgSendBillVoidVo();
        // Parameters are checked before the lock is taken, so a malformed request returns a
        // failure without touching Redis.
        ApiResponse<Void> checkRes = checkParams(dto);
        if (!checkRes.isSuccess()) {
            return ApiResponse.failed(checkRes.getDesc());
        }
        //逻辑发货单编码 加锁
        String sourceBillNo = dto.getSourceBillNo();
        // The lock key combines source bill number and type, so concurrent splits or voids of the
        // same source bill run one at a time; the finally block releases it on every path.
        String lockRedisKey = SgRedisKey.getSendRedisKey(sourceBillNo, dto.getSourceBillType());
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockRedisKey);
        try {
            // The status check runs inside the lock so no other operation on this source bill can
            // change the state between the check and the updates.
            ApiResponse<SgSend> res = checkData(dto);
            if (!res.isSuccess()) {
                return ApiResponse.failed(res.getDesc());
            }

            // 1.逻辑发货单主单数量调整
            // 2.逻辑发货单明细调整。 根据仓库 商品 找到原发货单
            // 3.商品数量=主单商品数量-原发货单按商品+仓库汇总数量。 如果数量不大于0，则删除此商品；
            SgSend orgSend = res.getContent();
            Long sendId = orgSend.getId();
            // key:仓库id:商品编码
            Map<String, List<SgSendItem>> sgSendItemMap = sgSendItemService.selectSendItemList(sendId).stream().collect(Collectors.groupingBy(o -> o.getSgStoreId() + ":" + o.getPsSkuCode()));

            // 查询原逻辑发货单
            SgSend cancelSend = sgSendService.selectCancelSendBySourceBillNo(dto.getSourceBillNo(),dto.getSourceBillType());

            // 主单仓库商品调整
            List<SgSendItem> updateItemList = Lists.newArrayList();
            // 将主单商品调整完，用来实仓调整
            List<SgSendItem> storageItemList = Lists.newArrayList();
            // Each item of the cancelled original send is matched to the merged send's items by
            // the same store id plus SKU code key used to group them.
            List<SgSendItem> cancelSendItem = sgSendItemService.selectSendItemList(cancelSend.getId());

            //差异
            BigDecimal subtractQty = BigDecimal.ZERO;
            // Sums the original's pre-out quantities across all matched items; updateMain
            // subtracts this total from the merged header's total pre-out.
            BigDecimal subtractQtyPreOut = BigDecimal.ZERO;

            //待删除
            List<Long> deleteItemIdList = Lists.newArrayList();
            //循环原单明细，按仓库与商品匹配
            for (SgSendItem cancelItem : cancelSendItem) {
                //在原单据中找到商品
                List<SgSendItem> skuItemList = sgSendItemMap.get(cancelItem.getSgStoreId() + ":" + cancelItem.getPsSkuCode());

                // Only the first merged item under a store+SKU key is adjusted. Example: merged
                // qty 10 and original qty 4 give newQty 6 and an update; original qty 10 gives 0
                // and a delete.
                SgSendItem item = skuItemList.get(0);
                BigDecimal newQty = item.getQty().subtract(cancelItem.getQty());
                subtractQty = subtractQty.add(cancelItem.getQty());
                subtractQtyPreOut = subtractQtyPreOut.add(cancelItem.getQtyPreOut());
                // Strictly positive quantities keep the row; zero or negative results delete it.
                if (newQty.compareTo(BigDecimal.ZERO) > 0) {
                    SgSendItem updateItem = new SgSendItem();
                    updateItem.setId(item.getId());
                    updateItem.setQty(newQty);
                    // Pre-out is reduced by the original's pre-out independently of qty, so the
                    // two can differ on the updated row.
                    updateItem.setQtyPreOut(item.getQtyPreOut().subtract(cancelItem.getQtyPreOut()));
                    // Fills the update audit fields from the login user before the batch update.
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateItem, dto.getLoginUser());
                    updateItemList.add(updateItem);
                }
                else {
                    deleteItemIdList.add(item.getId());
                }
                SgSendItem storageItem = new SgSendItem();
                BeanUtils.copyProperties(item, storageItem);
                storageItem.setQtyPreOut(newQty);
                storageItemList.add(item);
            }
            // Batch writes run only when there is something to write; updates and deletes go in
            // separate calls.
            if (!CollectionUtils.isEmpty(updateItemList)) {
                sgSendItemService.updateBatchById(updateItemList);
            }

            if (!CollectionUtils.isEmpty(deleteItemIdList)) {
                sgSendItemService.removeByIds(deleteItemIdList);
            }

            //更新逻辑发货单
            updateMain(orgSend, dto, subtractQtyPreOut, returnVO);

            //更新原逻辑单
            updateCancelMain(cancelSend, dto);

        } catch (Exception e) {
            // The exception is caught and a failure returned normally, so without setRollbackOnly
            // the surrounding transaction would commit. The storage rollback uses the Redis keys
            // supplied in the DTO.
            log.error("SgSendBiz.voidSend 异常:", e);
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        } finally {
            lock.unlock();
        }

        return ApiResponse.success(returnVO, "作废逻辑发货单成功");
    }

    /**
     * 更新主单
     *
     * @param send
     * @param dto
     * @param subtracQtyPreOut
     * @param returnVO
     */
    public void updateMain(SgSend send, SgSendBillVoidDto dto, BigDecimal subtracQtyPreOut, SgSendBillVoidVo returnVO) {
        // The update entity carries only the id and the changed fields, leaving the rest of the
        // loaded send untouched in memory.
        SgSend updateSgSend = new SgSend();
        updateSgSend.setId(send.getId());
        // Example: header pre-out 20 with 8 released from the original gives 12.
        updateSgSend.setTotQtyPreOut(send.getTotQtyPreOut().subtract(subtracQtyPreOut));
        //去掉当前来源单号
        String[] billNoList = send.getSourceBillNo().split(",");
        String[] billNoListNew = new String[billNoList.length - 1];
        int j = 0;
        for (int i = 0; i < billNoList.length; i++) {
            if (!billNoList[i].equals(dto.getSourceBillNo())) {
                billNoListNew[j++] = billNoList[i];
            }
        }
        updateSgSend.setSourceBillNo(StringUtils.join(billNoListNew, ","));
        // sourceCode is kept identical to the rebuilt source bill number list.
        updateSgSend.setSourceCode(updateSgSend.getSourceBillNo());
        // A remaining pre-out of zero or less cancels the whole merged send; anything above zero
        // marks it UPDATE as a partial release. Both cases write an inner log.
        if (updateSgSend.getTotQtyPreOut().compareTo(BigDecimal.ZERO) <= 0) {
            updateSgSend.setBillStatus(SgBizEnum.SendBillStatus.CANCELED.getValue());
            returnVO.setBillStatus(SgBizEnum.SendBillStatus.CANCELED.getValue());
            InnerLog.addLog(send.getId(), "作废逻辑发货单（" + dto.getSourceBillNo() + "）", "sg_send", null, "作废");
        }
        else {
            updateSgSend.setBillStatus(SgBizEnum.SendBillStatus.UPDATE.getValue());
            returnVO.setBillStatus(SgBizEnum.SendBillStatus.UPDATE.getValue());
            InnerLog.addLog(send.getId(), "逻辑发货单部分释放（" + dto.getSourceBillNo() + "）", "sg_send", null, "更新");
        }
        // Records the service node supplied by the caller on the merged send.
        updateSgSend.setServiceNode(dto.getServiceNode());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSgSend, dto.getLoginUser());
        sgSendService.updateById(updateSgSend);
    }

    /**
     * Sets the cancelled original send back to UPDATE status and logs the un-merge. It runs after
     * updateMain inside the same transaction.
     */
    public void updateCancelMain(SgSend cancelSend, SgSendBillVoidDto dto) {
        SgSend updateSgSend = new SgSend();
        updateSgSend.setId(cancelSend.getId());
        updateSgSend.setBillStatus(SgBizEnum.SendBillStatus.UPDATE.getValue());
        InnerLog.addLog(cancelSend.getId(), "取消出库，取消合并", "sg_send", null, "更新");
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateSgSend, dto.getLoginUser());
        sgSendService.updateById(updateSgSend);
    }

    /**
     * AssertBiz throws BizException on the first null it finds; this converts it into a failed
     * response carrying that message instead of propagating it.
     */
    private ApiResponse<Void> checkParams(SgSendBillVoidDto dto) {
        try {
            AssertBiz.notNull(dto, "入参不能为空");
            AssertBiz.notNull(dto.getSourceBillNo(), "来源单据编号不能为空");
            AssertBiz.notNull(dto.getSourceBillType(), "来源单据类型不能为空");
        }
        catch (BizException e) {
            e.printStackTrace();
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success();
    }

    private ApiResponse<SgSend> checkData(SgSendBillVoidDto dto) {

        // Looks up the merged send by source bill number and type; a missing send fails with the
        // source number in the message.
        SgSend sgSend = sgSendService.sendByOms(dto.getSourceBillNo(), dto.getSourceBillType());
        if (sgSend == null) {
            return ApiResponse.failed("逻辑发货单不存在。来源单据编号：" + dto.getSourceBillNo());
        }

        String billStatus = sgSend.getBillStatus();
        // Only sends in CREATE or UPDATE status may be split; any other status fails with its
        // description.
        boolean flag = !SgBizEnum.SendBillStatus.CREATE.getValue().equals(billStatus) && !SgBizEnum.SendBillStatus.UPDATE.getValue().equals(billStatus);
        if (flag) {
            String msg = "当前逻辑发货单据状态不允许作废。单据状态：" + SgBizEnum.SendBillStatus.getDesc(billStatus);
            return ApiResponse.failed(msg);
        }

        return ApiResponse.success(sgSend);

    }

}
