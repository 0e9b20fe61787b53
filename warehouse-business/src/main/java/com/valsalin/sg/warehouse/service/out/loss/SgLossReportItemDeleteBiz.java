/*
 * Deletes items from a loss report order that is still awaiting submission, and lowers the order's
 * total loss quantity by the deleted items' quantities. The work runs under a Redis lock keyed on
 * the order id and the loss-report bill type, and the lock is released in every case. A failed
 * Spring Assert check throws IllegalArgumentException, which is rethrown without an error log;
 * other exceptions are logged and then rethrown.
 */
package com.valsalin.sg.warehouse.service.out.loss;

import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.ps.model.dto.enums.YesOrNoEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.model.entity.SgLossReportOrderItem;
import com.valsalin.sg.basic.service.SgLossReportOrderItemService;
import com.valsalin.sg.basic.service.SgLossReportOrderService;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.model.dto.enums.SgLossReportOrderBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.loss.SgLossReportOrderParamDTO;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Slf4j
@Service
public class SgLossReportItemDeleteBiz {

    @Autowired
    SgLossReportOrderService sgLossReportOrderService;
    @Autowired
    SgLossReportOrderItemService sgLossReportOrderItemService;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;

    /**
     * 删除明细
     * @param lossReportOrderParamDTO
     */
    @LogAnnotation
    public void deleteLossReportItem(SgLossReportOrderParamDTO lossReportOrderParamDTO) {
        Long lossReportId = lossReportOrderParamDTO.getId();
        List<Long> itemIdList = lossReportOrderParamDTO.getItemIdList();
        // When the delete-all flag is set, the given id list is replaced by the ids of every item
        // under the order, fetched with the NO code.
        if (lossReportOrderParamDTO.getIsDeleteAllItem()) {
            itemIdList = sgLossReportOrderItemService.getByParentId(lossReportId, YesOrNoEnum.NO.getCode())
                    .stream().map(SgLossReportOrderItem::getId).collect(Collectors.toList());
        }
        String lockKey = SgRedisKey.getLossReportOrderRedisKey(lossReportId, Integer.valueOf(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode()));
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            // The checks run after the lock is taken, so another caller using the same key cannot
            // change the order while this delete runs.
            SgLossReportOrder lossReport = checkParams(lossReportId, itemIdList);
            // 计算总数,并判断明细的lossReportId是否一致
            List<SgLossReportOrderItem> lossReportItems = sgLossReportOrderItemService.listByIds(itemIdList);
            Assert.notEmpty(lossReportItems, "明细不存在！");
            BigDecimal totLossQty = lossReport.getTotLossQty();
            // Each item must belong to this order. The total is reduced item by item: for example,
            // a total of 10 with items of 3 and 2 leaves 5.
            for (SgLossReportOrderItem lossReportItem : lossReportItems) {
                Assert.isTrue(lossReportItem.getSgLossReportOrderId().equals(lossReport.getId()), "明细不属于主表！");
                totLossQty = totLossQty.subtract(lossReportItem.getLossQty());
            }
            // 修改单据总数
            SgLossReportOrder updateLossReport = new SgLossReportOrder();
            updateLossReport.setId(lossReport.getId());
            updateLossReport.setTotLossQty(totLossQty);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateLossReport);

            sgLossReportOrderService.deleteLossReportItem(updateLossReport, itemIdList);
            // One log entry is added per deleted id, each recorded against the order id.
            for (Long itemId : itemIdList) {
                InnerLog.addLog(lossReport.getId(), "删除明细", "sg_b_phy_adjust",
                        null, "修改");
            }
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Adjust.SgLossReportItemDeleteBiz.deletePhyAdjustItem Error:", e);
            }
            throw e;
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());

        }
    }

    /**
     * 参数校验
     * @param lossReportId
     * @param itemIdList
     * @return
     */
    private SgLossReportOrder checkParams(Long lossReportId, List<Long> itemIdList) {
        Assert.notNull(lossReportId, "lossReportId不能为空！");
        Assert.notEmpty(itemIdList, "itemIdList不能为空！");
        SgLossReportOrder lossReport = sgLossReportOrderService.getById(lossReportId);

        // 待提交状态才能删除
        Assert.isTrue(lossReport != null && SgLossReportOrderBillStatusEnum.TO_BE_SUBMITTED.getCode().equals(lossReport.getBillStatus())
                , "未提交的单据才能删除明细，请确认单据状态！");
        return lossReport;
    }
}
