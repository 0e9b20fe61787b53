/*
 * Batch wrapper around the single-bill cancel-confirm of in-result bills: handle forwards one bill
 * at a time to SgPhyInResultCancelConfrimBiz, and the base processor is given a per-bill Redis key
 * and a task label.
 */
package com.valsalin.sg.warehouse.service.in;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 入库结果单批量取消确认
 *
 **/
@Service
public class SgPhyInResultCancelBatchConfrimBiz extends AbstractBatchHandleProcessor<SgBPhyInResult, SgBPhyInResultService, SgBasicDeleteDto> {
	private static final Logger log = LoggerFactory.getLogger(SgPhyInResultCancelBatchConfrimBiz.class);
	@Resource
	private SgPhyInResultCancelConfrimBiz sgPhyInResultCancelConfrimBiz;

	@Override
	public ApiResponse<Void> handle(SgBPhyInResult sgBPhyInResult, SgBasicDeleteDto dto, LoginUserInfo userInfo) {
		// A fresh DTO carries only this bill's id and the caller's user info, so the delegate's
		// checkParams takes its single-id branch rather than the id-list branch.
		SgBasicDeleteDto param = new SgBasicDeleteDto();
		param.setId(sgBPhyInResult.getId());
		param.setUserInfo(dto.getUserInfo());
		return sgPhyInResultCancelConfrimBiz.cancelConfirmInResult(param);
	}

	@Override
	public String getRedisKey(SgBPhyInResult vo) {
		// The batch key is the per-bill lock key used by the cancel and confirm services with a
		// "sg_batch:" prefix, so it is a different Redis key from that lock.
		return "sg_batch:" + SgRedisKey.getInResultRedisKey(vo);
	}

	public String getTaskName() {
		return "入库结果单取消确认";
	}
}
