/*
 * Voids a single stock adjustment bill as one step of a batch job. handle passes the bill's id to
 * the void service and reports success once that returns, and the id also builds the bill's
 * per-bill key.
 */
package com.valsalin.sg.warehouse.service.batch.adjust;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustParamDTO;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjust;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustService;
import com.valsalin.sg.warehouse.service.adjust.SgBPhyAdjustVoidBiz;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyAdjustCancelBatchBiz extends AbstractBatchHandleProcessor<SgBPhyAdjust, SgBPhyAdjustService, SgBPhyAdjustParamDTO> {

	private static final Logger log = LoggerFactory.getLogger(SgBPhyAdjustCancelBatchBiz.class);

	@Autowired
	private SgBPhyAdjustVoidBiz phyAdjustVoidBiz;

	@Override
	public ApiResponse<Void> handle(SgBPhyAdjust sgBPhyAdjust, SgBPhyAdjustParamDTO dto, LoginUserInfo userInfo) {
		// Only the bill id is used; the dto and user are ignored, and an exception thrown by
		// voidPhyAdjust is not caught here.
		this.phyAdjustVoidBiz.voidPhyAdjust(Arrays.asList(sgBPhyAdjust.getId()));
		return ApiResponse.success();
	}

	@Override
	public String getRedisKey(SgBPhyAdjust sgBPhyAdjust) {
		// The key is identical to the audit processor's for the same id, for example
		// sg_batch:sg_b_phy_adjust:42 for id 42.
		return "sg_batch:sg_b_phy_adjust:" + sgBPhyAdjust.getId();
	}

	public String getTaskName() {
		return "库存调整单取消";
	}
}
