/*
 * Cancels one other-outbound bill as a batch step by forwarding the dto supplied by the batch
 * framework to the outbound cancel service. A null bill is reported as a failure.
 */
package com.valsalin.sg.warehouse.service.batch.other;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherCancelBiz;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyOutOtherCancelBatchBiz extends AbstractBatchHandleProcessor<SgBPhyOutOther, SgBPhyOutOtherService, SgBasicDeleteDto> {

	private static final Logger log = LoggerFactory.getLogger(SgBPhyOutOtherCancelBatchBiz.class);

	@Autowired
	SgBPhyOutOtherCancelBiz phyOutOtherCancelBiz;


	@Override
	public ApiResponse<Void> handle(SgBPhyOutOther sgBPhyOutOther, SgBasicDeleteDto dto, LoginUserInfo userInfo) {
		// The bill is only checked for null and is not otherwise read in handle.
		if(sgBPhyOutOther == null) {
			return ApiResponse.failed("查无此单据");
		}
		// Unlike the other processors here, the incoming dto is passed through as received, so its
		// id and fields decide what is cancelled.
		return this.phyOutOtherCancelBiz.cancelOutOther(dto);
	}

	@Override
	public String getRedisKey(SgBPhyOutOther sgBPhyOutOther) {
		// This key is shared with the outbound audit and complete processors, for example
		// sg_batch:sg_b_phy_out_other:9 for id 9.
		return "sg_batch:sg_b_phy_out_other:" + sgBPhyOutOther.getId();
	}

	public String getTaskName() {
		return "其他出取消";
	}
}
