/*
 * Deletes chosen items, or all items, from an unreviewed physical adjustment bill and lowers the
 * bill's total quantity by the deleted items' quantities. The bill is checked once to build its
 * lock key and locked under that key. It is then reloaded and checked again inside the lock. Its
 * items are loaded, checked for ownership and summed, and the header update and item deletion go
 * to SgBPhyAdjustService in one call. The lock is released in finally whether the work succeeds or
 * throws.
 */
package com.valsalin.sg.warehouse.service.adjust;

import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustParamDTO;
import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyAdjustBillStatusEnum;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjustItem;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustItemService;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustService;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SgBPhyAdjustItemDeleteBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyAdjustItemDeleteBiz.class);

    @Autowired
    SgBPhyAdjustService phyAdjustService;
    @Autowired
    SgBPhyAdjustItemService phyAdjustItemService;
    @Autowired
    SgBPhyAdjustBiz phyAdjustBiz;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;

    @LogAnnotation
    public void deletePhyAdjustItem(SgBPhyAdjustParamDTO phyAdjustParamDTO) {
        Long adjustId = phyAdjustParamDTO.getId();
        List<Long> itemIdList = phyAdjustParamDTO.getItemIdList();
        // With the delete-all flag set, the caller's id list is replaced by the ids of every item
        // the bill currently has.
        if (phyAdjustParamDTO.getIsDeleteAllItem()) {
            itemIdList = phyAdjustItemService.getSgBPhyAdjustItemBySgBPhyAdjustId(adjustId).stream().map(BaseDo::getId).collect(Collectors.toList());
        }
        // This first check runs before locking because the lock key needs the bill's source number
        // and type.
        SgBPhyAdjust phyAdjust = checkParams(adjustId, itemIdList);
        String lockKey = phyAdjustBiz.getPhyAdjustLockKey(phyAdjust);
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        // Inside the lock the bill is reloaded and checked again, since its status or total may
        // have changed before the lock was acquired.
        try {
            //主明细校验
            phyAdjust = checkParams(adjustId, itemIdList);
            //查询明细
            List<SgBPhyAdjustItem> phyAdjustItems = phyAdjustItemService.listByIds(itemIdList);
            // Fails only when none of the requested item ids matches a stored item.
            Assert.notEmpty(phyAdjustItems, "明细不存在！");
            //重新计算数量
            BigDecimal totQty = phyAdjust.getTotQty();
            for (SgBPhyAdjustItem phyAdjustItem : phyAdjustItems) {
                // Rejects any item whose parent id differs from this bill, so items of another
                // bill can neither be deleted here nor lower this total.
                Assert.isTrue(phyAdjustItem.getSgBPhyAdjustId().equals(phyAdjust.getId()), "明细不属于主表！");
                totQty = totQty.subtract(phyAdjustItem.getQty());
            }
            // A fresh entity carries only the id and the new total, with system values filled in
            // by baseDaoInitialService before the update.
            SgBPhyAdjust updatePhyAdjust = new SgBPhyAdjust();
            updatePhyAdjust.setId(phyAdjust.getId());
            updatePhyAdjust.setTotQty(totQty);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updatePhyAdjust);
            //删除明细
            phyAdjustService.deletePhyAdjustItem(updatePhyAdjust, itemIdList);
            // One log entry is written against the bill for each deleted id; the entry text does
            // not name the item.
            for (Long itemId : itemIdList) {
                InnerLog.addLog(phyAdjust.getId(), "删除明细", "sg_b_phy_adjust", null, "修改");
            }
        } catch (Exception e) {
            // Assert failures are IllegalArgumentException and are rethrown without an error log.
            // Any other exception is logged first, then rethrown.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Adjust.SgBPhyAdjustItemDeleteBiz.deletePhyAdjustItem Error:", e);
            }
            throw e;
        } finally {
            // Runs on every path, including failed checks, so the bill's lock is always released.
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
    }

    /**
     * Requires a bill id and at least one item id. The bill must exist and still have unreviewed
     * status, and the loaded bill is returned for reuse.
     */
    private SgBPhyAdjust checkParams(Long adjustId, List<Long> itemIdList) {
        Assert.notNull(adjustId, "adjustId不能为空！");
        Assert.notEmpty(itemIdList, "itemIdList不能为空！");
        SgBPhyAdjust phyAdjust = phyAdjustService.getById(adjustId);
        Assert.isTrue(phyAdjust != null && SgBPhyAdjustBillStatusEnum.UNREVIEWED.getCode().equals(phyAdjust.getBillStatus()), "未审核单据才能删除明细，请确认单据状态！");
        return phyAdjust;
    }
}
