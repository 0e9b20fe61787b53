/*
 * Audits one other-outbound bill as a batch step by sending a new audit dto that holds only the
 * bill's id to the outbound audit service. It returns that service's response, or a failure when
 * the bill is null.
 */
package com.valsalin.sg.warehouse.service.batch.other;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherAuditBiz;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyOutOtherAuditBatchBiz extends AbstractBatchHandleProcessor<SgBPhyOutOther, SgBPhyOutOtherService, SgBPhyOutOtherBillAduitDto> {

	private static final Logger log = LoggerFactory.getLogger(SgBPhyOutOtherAuditBatchBiz.class);

	@Autowired
	SgBPhyOutOtherAuditBiz phyOutOtherAuditBiz;

	@Override
	public ApiResponse<Void> handle(SgBPhyOutOther sgBPhyOutOther, SgBPhyOutOtherBillAduitDto dto, LoginUserInfo userInfo) {
		// A missing bill becomes a failed response rather than an exception from getId.
		if(sgBPhyOutOther == null) {
			return ApiResponse.failed("查无此单据");
		}
		// A fresh dto carrying only the id is built, so nothing from the incoming dto or user
		// reaches the audit.
		SgBPhyOutOtherBillAduitDto basicDto = new SgBPhyOutOtherBillAduitDto();
		basicDto.setId(sgBPhyOutOther.getId());
		return this.phyOutOtherAuditBiz.auditOutOther(basicDto);
	}

	@Override
	public String getRedisKey(SgBPhyOutOther sgBPhyOutOther) {
		// For id 9 this gives sg_batch:sg_b_phy_out_other:9; the outbound cancel and complete
		// processors build the same key.
		return "sg_batch:sg_b_phy_out_other:" + sgBPhyOutOther.getId();
	}

	public String getTaskName() {
		return "其他出审核";
	}
}
