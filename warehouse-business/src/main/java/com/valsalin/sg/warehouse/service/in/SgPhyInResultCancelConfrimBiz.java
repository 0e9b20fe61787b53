/*
 * Reverses confirmation of in-result bills. checkParams loads the bills, either one by id or
 * several by the id list, and rejects the whole request if any bill is missing, voided or not in
 * the UNCHECKED status code. Only then does cancelConfirmInResult set each bill, one at a time
 * under a per-bill Redis lock, to the status code BILL_STATUS_CONFIRM, stamp update audit values
 * and write an inner log entry. The first exception stops the loop and returns failure, and bills
 * already updated keep their new status.
 */
package com.valsalin.sg.warehouse.service.in;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;

import jakarta.annotation.Resource;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 入库结果单取消确认
 *
 **/
@Service
public class SgPhyInResultCancelConfrimBiz extends SgBasicCheckBiz {
	private static final Logger log = LoggerFactory.getLogger(SgPhyInResultCancelConfrimBiz.class);

	@Resource
	SgBPhyInResultService phyInResultService;
	@Resource
	BaseDaoInitialService initialService;

	@LogAnnotation
	public ApiResponse cancelConfirmInResult(SgBasicDeleteDto dto) {
		if (log.isDebugEnabled()) {
			log.debug("Start SgPhyInResultCancelConfrimBiz.cancelConfirmInResult:param={}", JSONObject.toJSONString(dto));
		}
		//参数校验
		ApiResponse<List<SgBPhyInResult>> checkResponse = checkParams(dto);
		if (!checkResponse.isSuccess()) {
			return ApiResponse.failed(checkResponse.getDesc());
		}
		List<SgBPhyInResult> orgResultList = checkResponse.getContent();
		for (SgBPhyInResult orgResult : orgResultList) {

			// The lock key comes from the same SgRedisKey method that SgPhyInResultConfrimBiz
			// uses, so confirm and cancel-confirm on one bill exclude each other.
			String lockKey = SgRedisKey.getInResultRedisKey(orgResult);
			RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
			try {
				// The update entity holds only the id, the new status and whatever
				// initialUpdateBaseDaoSystemValue fills in, so other columns are not written from
				// here.
				SgBPhyInResult update = new SgBPhyInResult();
				update.setId(orgResult.getId());
				update.setBillStatus(StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode());
				initialService.initialUpdateBaseDaoSystemValue(update, dto.getLoginUser());
				phyInResultService.updateById(update);
				InnerLog.addLog(orgResult.getId(), "取消确认成功", "sg_b_phy_in_result", null, "取消确认");
			} catch (Exception e) {
				InnerLog.addLog(orgResult.getId(), "取消确认失败：" + e.getMessage(), "sg_b_phy_in_result", null, "取消确认");
				e.printStackTrace();
				log.error("SgPhyInResultCancelConfrimBiz.cancelConfirmInResult,error={}", Throwables.getStackTraceAsString(e));
				// Returning inside try still runs finally, so the lock is released on failure too.
				return ApiResponse.failed(e.getMessage());
			} finally {
				// Unlocking in finally frees the bill even when the update or logging throws.
				SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
			}
		}
		return ApiResponse.success();

	}

	public ApiResponse<List<SgBPhyInResult>> checkParams(SgBasicDeleteDto dto) {
		if (dto == null || (dto.getIds() == null && dto.getId() == null)) {
			return ApiResponse.failed("参数不能为空不能为空!");
		}
		List<SgBPhyInResult> orgInResultList;
		// A single id wins over the id list when both are present.
		if (dto.getId() != null) {
			orgInResultList = new ArrayList<>();
			// getById may return null; it is still added so the loop below reports "not exist" for
			// it.
			orgInResultList.add(phyInResultService.getById(dto.getId()));
		} else {
			orgInResultList = this.phyInResultService.selectBatchIds(dto.getIds());
		}
		for (SgBPhyInResult inResult : orgInResultList) {
			if (inResult == null) {
				return ApiResponse.failed("当前单据不存在!");
			}
			//已作废单据 不允许确认
			if (StoragenumUtils.StatusEnum.BILL_STATUS_VOID.getCode() == inResult.getBillStatus()) {
				return ApiResponse.failed("当前单据状态已作废不允确认!");
			}
			// Only bills in the UNCHECKED status code can be cancel-confirmed; any other status is
			// rejected and named in the message.
			if (StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode() != inResult.getBillStatus()) {
				return ApiResponse.failed(MessageFormat.format("当前前单据状态为{0}不允许取消确认!", StoragenumUtils.StatusEnum.getName(inResult.getBillStatus())));
			}
		}
		// The inherited basic check runs only after every bill has passed the status checks.
		baiscCheck(dto);
		return ApiResponse.success(orgInResultList);

	}

}
