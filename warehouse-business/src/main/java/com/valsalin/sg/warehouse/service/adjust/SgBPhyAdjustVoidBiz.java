/*
 * Cancels physical adjustment bills in bulk. It first checks that every loaded bill is still
 * unreviewed, then hands the ids to the service and writes one cancel log entry per requested id.
 */
package com.valsalin.sg.warehouse.service.adjust;

import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.sg.warehouse.model.dto.enums.SgBPhyAdjustBillStatusEnum;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjust;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SgBPhyAdjustVoidBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyAdjustVoidBiz.class);

    @Autowired
    SgBPhyAdjustService phyAdjustService;

    @LogAnnotation
    public void voidPhyAdjust(List<Long> ids) {
        // The status check covers the bills found for the ids; one bill that is not unreviewed
        // fails the call before anything is cancelled.
        List<SgBPhyAdjust> sgBPhyAdjusts = phyAdjustService.listByIds(ids);
        for (SgBPhyAdjust sgBPhyAdjust : sgBPhyAdjusts) {
            Assert.isTrue(SgBPhyAdjustBillStatusEnum.UNREVIEWED.getCode().equals(sgBPhyAdjust.getBillStatus()), "未审核单据才能取消，请确认单据状态！");
        }
        // Cancellation receives the caller's original id list, not the ids of the loaded bills.
        phyAdjustService.voidPhyAdjust(ids);
        // Logging walks the requested ids, so each id passed in gets an entry.
        for (Long id : ids) {
            InnerLog.addLog(id, "取消调整单", "sg_b_phy_adjust", null, "取消");
        }
    }
}
