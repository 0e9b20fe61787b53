/*
 * Audits a single stock adjustment bill as one step of a batch job. The inherited processor hands
 * each bill to handle, which sends the bill's id to the adjustment audit service and reports
 * success if that call returns normally. The same id also builds the bill's per-bill key.
 */
package com.valsalin.sg.warehouse.service.batch.adjust;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustParamDTO;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjust;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustService;
import com.valsalin.sg.warehouse.service.adjust.SgBPhyAdjustAuditBiz;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyAdjustAuditBatchBiz extends AbstractBatchHandleProcessor<SgBPhyAdjust, SgBPhyAdjustService, SgBPhyAdjustParamDTO> {

	private static final Logger log = LoggerFactory.getLogger(SgBPhyAdjustAuditBatchBiz.class);

	@Autowired
	private SgBPhyAdjustAuditBiz phyAdjustAuditBiz;

	@Override
	public ApiResponse<Void> handle(SgBPhyAdjust sgBPhyAdjust, SgBPhyAdjustParamDTO dto, LoginUserInfo userInfo) {
		// The id is wrapped in a one-element list to reuse the list-based audit call; the dto and
		// user arguments are not read here, and any exception from the audit propagates out of
		// handle.
		this.phyAdjustAuditBiz.auditPhyAdjust(Arrays.asList(sgBPhyAdjust.getId()));
		return ApiResponse.success();
	}

	@Override
	public String getRedisKey(SgBPhyAdjust sgBPhyAdjust) {
		// For id 42 this gives sg_batch:sg_b_phy_adjust:42, the same key the cancel processor
		// builds, so audit and cancel of one bill share a key.
		return "sg_batch:sg_b_phy_adjust:" + sgBPhyAdjust.getId();
	}

	public String getTaskName() {
		return "库存调整单审核";
	}
}
