/*
 * Deletes item lines from a pre-occupation order and lowers the order's six total quantities by
 * the deleted lines' amounts. The target set is either the explicit item ids or, in delete-all
 * mode, all lines fetched for the order. The work runs under a Redis lock keyed on the order id:
 * checkParams confirms that the order is in an editable state, and the totals are recomputed from
 * the loaded lines. The header update and the item deletion are then handed to the order service
 * in one call.
 */
package com.valsalin.sg.warehouse.service.out.preOccupation;

import cn.hutool.core.collection.CollUtil;

import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.ps.model.dto.enums.YesOrNoEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import com.valsalin.sg.basic.service.SgPreOccupationOrderItemService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationOrderParamDTO;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 预占单 删除明细
 */
@Service
@Slf4j
public class SgPreOccupationItemDeleteBiz {

    @Autowired
    SgPreOccupationOrderService sgPreOccupationOrderService;
    @Autowired
    SgPreOccupationOrderItemService sgPreOccupationOrderItemService;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    /**
     * Validation failures surface as IllegalArgumentException from Spring Assert; all exceptions
     * propagate to the caller after the lock is released.
     */
    @LogAnnotation
    public void deletePreOccupationItem(SgPreOccupationOrderParamDTO preOccupationOrderParamDTO) {

        Long lossReportId = preOccupationOrderParamDTO.getId();
        List<Long> itemIdList = preOccupationOrderParamDTO.getItemIdList();
        List<SgPreOccupationOrderItem> preOccupationItems = null;
        // In delete-all mode the lines are read before the lock is taken, filtered with the NO
        // code; any other mode leaves the list null so the explicit ids are used.
        if (preOccupationOrderParamDTO.getIsDeleteAllItem()) {
            preOccupationItems = sgPreOccupationOrderItemService.getByParentId(lossReportId, YesOrNoEnum.NO.getCode());
        }

        // The lock key combines the order id with the pre-occupation bill type, so concurrent
        // edits to the same order are serialized.
        String lockKey = SgRedisKey.getPreOccupationOrderRedisKey(lossReportId, SourceBillTypeEnum.PRE_OCCUPATION_ORDER.getCode());
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            // The status check runs inside the lock, so the order cannot change state between the
            // check and the delete.
            SgPreOccupationOrder preOccupationOrder = checkParams(lossReportId, itemIdList);

            // An empty delete-all result also lands here, so the explicit item id list is then
            // used as a fallback.
            if (CollUtil.isEmpty(preOccupationItems)) {
                preOccupationItems = sgPreOccupationOrderItemService.listByIds(itemIdList);
            } else {
                // In delete-all mode the id list is rebuilt from the loaded lines, so the ids
                // deleted always match the lines subtracted.
                itemIdList = preOccupationItems.stream().map(SgPreOccupationOrderItem::getId).collect(Collectors.toList());

            }
            Assert.notEmpty(preOccupationItems, "明细不存在！");

            // Each total starts from the header value and has every deleted line's matching
            // quantity subtracted; for example, totQty 10 with deleted lines of 3 and 4 becomes 3.
            BigDecimal totQty = preOccupationOrder.getTotQty();
            BigDecimal totUsedQty = preOccupationOrder.getTotUsedQty();
            BigDecimal totUnusedQty = preOccupationOrder.getTotUnusedQty();
            BigDecimal totReleaseQty = preOccupationOrder.getTotReleaseQty();
            BigDecimal totAutoReleaseQty = preOccupationOrder.getTotAutoReleaseQty();
            BigDecimal totManualReleaseQty = preOccupationOrder.getTotManualReleaseQty();
            for (SgPreOccupationOrderItem preOccupationItem : preOccupationItems) {

                // A line belonging to another order aborts the whole operation before anything is
                // written.
                Assert.isTrue(preOccupationItem.getSgPreOccupationOrderId().equals(preOccupationOrder.getId()), "明细不属于主表！");
                totQty = totQty.subtract(preOccupationItem.getQty());
                totUsedQty = totUsedQty.subtract(preOccupationItem.getUsedQty());
                totUnusedQty = totUnusedQty.subtract(preOccupationItem.getUnusedQty());
                totReleaseQty = totReleaseQty.subtract(preOccupationItem.getReleaseQty());
                totAutoReleaseQty = totAutoReleaseQty.subtract(preOccupationItem.getAutoReleaseQty());
                totManualReleaseQty = totManualReleaseQty.subtract(preOccupationItem.getManualReleaseQty());

            }

            // The update object carries only the id, the six recomputed totals and the system
            // update fields, so other header columns are not set by it.
            SgPreOccupationOrder updatePreOccupation = new SgPreOccupationOrder();
            updatePreOccupation.setId(preOccupationOrder.getId());
            updatePreOccupation.setTotQty(totQty);
            updatePreOccupation.setTotUsedQty(totUsedQty);
            updatePreOccupation.setTotUnusedQty(totUnusedQty);
            updatePreOccupation.setTotReleaseQty(totReleaseQty);
            updatePreOccupation.setTotAutoReleaseQty(totAutoReleaseQty);
            updatePreOccupation.setTotManualReleaseQty(totManualReleaseQty);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updatePreOccupation);
            // The header totals and the item deletion go to the service together in a single call.
            sgPreOccupationOrderService.deletePreOccupationItem(updatePreOccupation, itemIdList);

            // One business log entry is written per deleted item id, and each entry is recorded
            // against the header id.
            for (Long itemId : itemIdList) {
                InnerLog.addLog(preOccupationOrder.getId(), "删除明细", "sg_b_phy_adjust", null, "修改");
            }

        } catch (Exception e) {
            // Assert failures are expected validation errors and are rethrown without an error
            // log; other exceptions are logged first.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Adjust.SgPreOccupationItemDeleteBiz.deletePhyAdjustItem Error:", e);
            }
            throw e;
        } finally {
            // Unlocking in finally releases the lock on both success and failure.
            SgRedisLockUtils.unlock(lock, lockKey, log,this.getClass().getName());
        }
    }


    /**
     * The order id must be non-null, and the order must exist with status TO_BE_SUBMITTED or
     * REJECT; otherwise an IllegalArgumentException is thrown.
     */
    private SgPreOccupationOrder checkParams(Long lossReportId, List<Long> itemIdList) {
        Assert.notNull(lossReportId, "preOccupationId不能为空！");

        SgPreOccupationOrder lossReport = sgPreOccupationOrderService.getById(lossReportId);
        Assert.isTrue(lossReport != null && (SgPreOccupationOrderBillStatusEnum.TO_BE_SUBMITTED.getCode().equals(lossReport.getBillStatus()) || SgPreOccupationOrderBillStatusEnum.REJECT.getCode().equals(lossReport.getBillStatus())), "未提交或作废的单据才能删除明细，请确认单据状态！");

        return lossReport;
    }
}
