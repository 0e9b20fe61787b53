/*
 * Reverse-audits one other-inbound bill as a batch step by calling the clear service with a dto
 * that holds only the bill's id. The service's response is returned unchanged, and a null bill
 * yields a failure.
 */
package com.valsalin.sg.warehouse.service.batch.other;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherClearBiz;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyInOtherReverseAuditBatchBiz extends AbstractBatchHandleProcessor<SgBPhyInOther, SgBPhyInOtherService, SgBPhyInOtherBillAduitDto> {

	private static final Logger log = LoggerFactory.getLogger(SgBPhyInOtherReverseAuditBatchBiz.class);

	@Autowired
	SgBPhyInOtherClearBiz phyInOtherClearBiz;

	@Override
	public ApiResponse<Void> handle(SgBPhyInOther sgBPhyInOther, SgBPhyInOtherBillAduitDto dto, LoginUserInfo userInfo) {
		// Rejecting a null bill here prevents a NullPointerException when its id is read below.
		if(sgBPhyInOther == null) {
			return ApiResponse.failed("单据不能为空");
		}
		// The reverse-audit is carried out by clearInOther and takes the same audit dto type as
		// the forward audit, filled with just the id.
		SgBPhyInOtherBillAduitDto sgBPhyInOtherBillAduitDto = new SgBPhyInOtherBillAduitDto();
		sgBPhyInOtherBillAduitDto.setId(sgBPhyInOther.getId());
		return this.phyInOtherClearBiz.clearInOther(sgBPhyInOtherBillAduitDto);
	}

	@Override
	public String getRedisKey(SgBPhyInOther sgBPhyInOther) {
		// The key is identical to the other-inbound audit, cancel and complete keys for the same
		// id, so all four operations on one bill map to one key.
		return "sg_batch:sg_b_phy_in_other:" + sgBPhyInOther.getId();
	}

	public String getTaskName() {
		return "其他入反审核";
	}
}
