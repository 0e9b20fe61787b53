/*
 * Completes one other-inbound bill as a batch step by sending a complete dto that holds only the
 * bill's id to the completion service. It returns that service's response, or a failure when no
 * bill was given.
 */
package com.valsalin.sg.warehouse.service.batch.other;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillCompleteDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherCompleteBiz;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyInOtherCompleteBatchBiz extends AbstractBatchHandleProcessor<SgBPhyInOther, SgBPhyInOtherService, SgBPhyInOtherBillCompleteDto> {

	private static final Logger log = LoggerFactory.getLogger(SgBPhyInOtherCompleteBatchBiz.class);

	@Autowired
	SgBPhyInOtherCompleteBiz phyInOtherCompleteBiz;

	@Override
	public ApiResponse<Void> handle(SgBPhyInOther sgBPhyInOther, SgBPhyInOtherBillCompleteDto dto, LoginUserInfo userInfo) {
		// This null check uses a different failure message from the audit and cancel processors
		// but has the same effect of avoiding getId on null.
		if(sgBPhyInOther == null) {
			return ApiResponse.failed("单据不能为空");
		}
		// The incoming dto and user are ignored; the completion service sees the id alone.
		SgBPhyInOtherBillCompleteDto sgBasicDeleteDto = new SgBPhyInOtherBillCompleteDto();
		sgBasicDeleteDto.setId(sgBPhyInOther.getId());
		return this.phyInOtherCompleteBiz.completeInOther(sgBasicDeleteDto);
	}

	@Override
	public String getRedisKey(SgBPhyInOther sgBPhyInOther) {
		// For id 7 this gives sg_batch:sg_b_phy_in_other:7, the same key as the audit, cancel and
		// reverse-audit processors for that bill.
		return "sg_batch:sg_b_phy_in_other:" + sgBPhyInOther.getId();
	}

	public String getTaskName() {
		return "其他入完结";
	}
}
