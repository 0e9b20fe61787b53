/*
 * Plugs inbound-notice completion into the shared batch processor. For each notice, handle copies
 * the login user into an operator record on the dto and delegates to
 * SgBPhyInNoticesCompleteBiz.completeInNotices, returning its response. getRedisKey gives a
 * per-notice key prefixed with "sg_batch:", and getTaskName labels the task.
 */
package com.valsalin.sg.warehouse.service.in;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 入库通知单批量完结逻辑处理
 */
@Service
public class SgBPhyInNoticesBatchCompleteBiz extends AbstractBatchHandleProcessor<SgBPhyInNotices, SgBPhyInNoticesService, SgBasicDeleteDto> {

	private static final Logger log = LoggerFactory.getLogger(SgBPhyInNoticesBatchCompleteBiz.class);

	@Resource
	private SgBPhyInNoticesCompleteBiz sgBPhyInNoticesCompleteBiz;


	@Override
	public ApiResponse handle(SgBPhyInNotices sgBPhyInNotices, SgBasicDeleteDto dto, LoginUserInfo user) {
		BizOperatorInfo bizOperatorInfo = new BizOperatorInfo();
		// Properties are copied by matching names, and the resulting operator travels on the dto
		// into the completion step.
		BeanConvertUtil.copyProperties(user, bizOperatorInfo);
		dto.setLoginUser(bizOperatorInfo);
		// 完结
		return sgBPhyInNoticesCompleteBiz.completeInNotices(dto, sgBPhyInNotices);
	}

	@Override
	public String getRedisKey(SgBPhyInNotices entity) {
		// The prefix makes the batch key differ from the plain key that SgRedisKey returns for the
		// same notice.
		return "sg_batch:" + SgRedisKey.getInNoticeRedisKey(entity);
	}

	public String getTaskName() {
		return "入库通知单完结";
	}
}
