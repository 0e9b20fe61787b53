/*
 * Audits one other-inbound bill as a batch step by sending a new dto that carries only the bill's
 * id to the other-inbound audit service. It returns that service's response, or a failure when no
 * bill was supplied.
 */
package com.valsalin.sg.warehouse.service.batch.other;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherAuditBiz;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyInOtherAuditBatchBiz extends AbstractBatchHandleProcessor<SgBPhyInOther, SgBPhyInOtherService, SgBPhyInOtherBillAduitDto> {

	private static final Logger log = LoggerFactory.getLogger(SgBPhyInOtherAuditBatchBiz.class);

	@Resource
	SgBPhyInOtherAuditBiz sgBPhyInOtherAuditBiz;

	@Override
	public ApiResponse<Void> handle(SgBPhyInOther sgBPhyInOther, SgBPhyInOtherBillAduitDto dto, LoginUserInfo userInfo) {
		// A null bill gives a failed response instead of a NullPointerException on getId.
		if(sgBPhyInOther == null) {
			return ApiResponse.failed("查无此单据");
		}
		// A fresh dto holding only the id is built, so fields on the incoming dto are not passed
		// on.
		SgBPhyInOtherBillAduitDto sgBPhyInOtherBillAduitDto = new SgBPhyInOtherBillAduitDto();
		sgBPhyInOtherBillAduitDto.setId(sgBPhyInOther.getId());

		return this.sgBPhyInOtherAuditBiz.auditInOther(sgBPhyInOtherBillAduitDto);
	}

	@Override
	public String getRedisKey(SgBPhyInOther sgBPhyInOther) {
		// For id 7 this gives sg_batch:sg_b_phy_in_other:7; the cancel, complete and reverse-audit
		// processors build the same key for the same bill.
		return "sg_batch:sg_b_phy_in_other:" + sgBPhyInOther.getId();
	}

	public String getTaskName() {
		return "其他入审核";
	}
}
