/*
 * Completes one other-outbound bill as a batch step. It sends a dto holding only the bill's id,
 * together with an operator built from the login user, to the outbound completion service. The
 * service's response is returned, or a failure when no bill was supplied.
 */
package com.valsalin.sg.warehouse.service.batch.other;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillCompleteDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherCompleteBiz;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyOutOtherCompleteBatchBiz extends AbstractBatchHandleProcessor<SgBPhyOutOther, SgBPhyOutOtherService, SgBPhyOutOtherBillCompleteDto> {

	private static final Logger log = LoggerFactory.getLogger(SgBPhyOutOtherCompleteBatchBiz.class);

	@Autowired
	SgBPhyOutOtherCompleteBiz phyOutOtherCompleteBiz;


	@Override
	public ApiResponse<Void> handle(SgBPhyOutOther sgBPhyOutOther, SgBPhyOutOtherBillCompleteDto dto, LoginUserInfo userInfo) {
		// Without this check a null bill would throw from getId instead of producing a failed
		// response.
		if(sgBPhyOutOther == null) {
			return ApiResponse.failed("查无此单据");
		}
		// Only the id is copied from the bill, and the incoming dto is ignored.
		SgBPhyOutOtherBillCompleteDto basicDto = new SgBPhyOutOtherBillCompleteDto();
		basicDto.setId(sgBPhyOutOther.getId());
		// The operator is produced by serializing userInfo to JSON and parsing it back as
		// BizOperatorInfo, so fields whose JSON names match carry over and the rest are dropped.
		return this.phyOutOtherCompleteBiz.completeOutOther(basicDto, JSON.parseObject(JSON.toJSONString(userInfo), BizOperatorInfo.class));
	}

	@Override
	public String getRedisKey(SgBPhyOutOther sgBPhyOutOther) {
		// For id 9 this gives sg_batch:sg_b_phy_out_other:9, the same key as the outbound audit
		// and cancel processors use for that bill.
		return "sg_batch:sg_b_phy_out_other:" + sgBPhyOutOther.getId();
	}

	public String getTaskName() {
		return "其他出完结";
	}
}
