/*
 * Cancels one other-inbound bill as a batch step by passing a delete dto that holds only the
 * bill's id to the cancel service. It returns that service's response, or a failure when the bill
 * is null.
 */
package com.valsalin.sg.warehouse.service.batch.other;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherCancelBiz;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyInOtherCancelBatchBiz extends AbstractBatchHandleProcessor<SgBPhyInOther, SgBPhyInOtherService, SgBasicDeleteDto> {

	private static final Logger log = LoggerFactory.getLogger(SgBPhyInOtherCancelBatchBiz.class);

	@Autowired
	SgBPhyInOtherCancelBiz phyInOtherCancelBiz;

	@Override
	public ApiResponse<Void> handle(SgBPhyInOther sgBPhyInOther, SgBasicDeleteDto dto, LoginUserInfo userInfo) {
		// The null check keeps getId below from throwing and reports the missing bill as an
		// ordinary failure.
		if(sgBPhyInOther == null) {
			return ApiResponse.failed("查无此单据");
		}
		// Only the id reaches the cancel service; the dto handed in by the batch framework is not
		// used.
		SgBasicDeleteDto sgBasicDeleteDto = new SgBasicDeleteDto();
		sgBasicDeleteDto.setId(sgBPhyInOther.getId());
		return this.phyInOtherCancelBiz.cancelInOther(sgBasicDeleteDto);
	}

	@Override
	public String getRedisKey(SgBPhyInOther sgBPhyInOther) {
		// This key matches the other-inbound audit, complete and reverse-audit keys, for example
		// sg_batch:sg_b_phy_in_other:7 for id 7.
		return "sg_batch:sg_b_phy_in_other:" + sgBPhyInOther.getId();
	}

	public String getTaskName() {
		return "其他入取消";
	}
}
