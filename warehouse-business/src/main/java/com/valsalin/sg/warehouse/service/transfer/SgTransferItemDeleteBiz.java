/*
 * Deletes chosen items from an unreviewed transfer bill and subtracts their quantities from the
 * bill's four totals. The request is validated once, then again after taking a Redis lock keyed by
 * the transfer id, so the totals used come from a read made under the lock. Every item must belong
 * to the bill before anything is written. The new totals and the item deletion are then passed
 * together to the transfer service. Validation failures surface as IllegalArgumentException from
 * Spring's Assert. Those are rethrown without error logging, while other exceptions are logged and
 * rethrown, and the lock is released in every case.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyAdjustBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferParamDTO;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;
import com.valsalin.sg.warehouse.service.SgBTransferItemService;
import com.valsalin.sg.warehouse.service.SgBTransferService;
import com.valsalin.sg.warehouse.service.adjust.SgBPhyAdjustBiz;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SgTransferItemDeleteBiz {

    private static final Logger log = LoggerFactory.getLogger(SgTransferItemDeleteBiz.class);

    @Autowired
    SgBTransferService transferService;
    @Autowired
    SgBTransferItemService transferItemService;
    @Autowired
    SgBPhyAdjustBiz phyAdjustBiz;

    @Autowired
    BaseDaoInitialService baseDaoInitialService;


    @LogAnnotation
    public void deleteTransferItem(SgTransferParamDTO jsonData) {
        Long masterId = jsonData.getId();
        List<Long> itemIdList = jsonData.getItemIdList();
        // This first check rejects a bad request before a lock is taken; its result is replaced by
        // the read under the lock.
        SgBTransfer transfer=checkParams(masterId, itemIdList);


        String lockKey = SgRedisKey.getTransferRedisKey(masterId, SourceBillTypeEnum.TRANSFER.getCode());
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);

        try {
            // Re-reading under the lock means the status and totals cannot have changed between
            // the check and the update below.
            transfer=checkParams(masterId, itemIdList);
            List<SgBTransferItem> phyAdjustItems = transferItemService.listByIds(itemIdList);
            // Fails when none of the given ids match an item.
            Assert.notEmpty(phyAdjustItems, "明细不存在！");

            // The totals are worked down from the header values. For example, a bill with total
            // quantity 10 and selected items of 3 and 2 ends at 5. A null total or item quantity
            // makes the subtract throw.
            BigDecimal countQty = transfer.getTotQty();
            BigDecimal countOutQty = transfer.getTotQtyOut();
            BigDecimal countInQty = transfer.getTotQtyIn();
            BigDecimal countDiffQty = transfer.getTotQtyDiff();

            for (SgBTransferItem item : phyAdjustItems) {
                // An item from another bill aborts the call during this loop. No update has been
                // issued yet, so nothing is written.
                Assert.isTrue(item.getSgBTransferId().equals(transfer.getId()), "明细不属于主表！");
                countQty = countQty.subtract(item.getQty());
                countOutQty = countOutQty.subtract(item.getQtyOut());
                countInQty = countInQty.subtract(item.getQtyIn());
                countDiffQty = countDiffQty.subtract(item.getQtyDiff());
            }

            // Only the id and the four totals are set on the update entity, plus the system fields
            // filled by the base service.
            SgBTransfer updateTransfer = new SgBTransfer();
            updateTransfer.setId(transfer.getId());
            updateTransfer.setTotQty(countQty);
            updateTransfer.setTotQtyIn(countInQty);
            updateTransfer.setTotQtyOut(countOutQty);
            updateTransfer.setTotQtyDiff(countDiffQty);

            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateTransfer);

            transferService.deleteTransferItem(updateTransfer,itemIdList);

            InnerLog.addLog(masterId, "删除调拨单明细", "sg_b_transfer", null,"删除");

        } catch (Exception e) {
            // Assert failures are expected validation errors, so only other exceptions are logged
            // at error level before being rethrown.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Transfer.SgTransferItemDeleteBiz.deletePhyAdjustItem Error:", e);
            }
            throw e;
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
    }


    /**
     * Rejects a null id, an empty item list, a missing bill, or a bill whose status is not
     * UNREVIEWED, each with IllegalArgumentException.
     */
    private SgBTransfer checkParams(Long id, List<Long> itemIdList) {
        Assert.notNull(id, "Id不能为空！");
        Assert.notEmpty(itemIdList, "itemIdList不能为空！");
        SgBTransfer transfer=transferService.getById(id);
        Assert.isTrue(transfer!=null && SgBPhyAdjustBillStatusEnum.UNREVIEWED.getCode().equals(transfer.getBillStatus()), "未审核单据才能删除明细，请确认单据状态！");
        return transfer;
    }

}
