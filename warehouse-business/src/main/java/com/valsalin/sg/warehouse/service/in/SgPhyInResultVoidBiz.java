/*
 * Voids physical inbound result documents. voidInResult calls checkParams, which loads the headers
 * by single id or by ids and admits only confirmed ones. For each header it then takes the same
 * Redis lock key as the delete service and sets the bill status to void, leaving items and totals
 * as they are. No transaction is declared here, so each header's update stands on its own.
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
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 实物入库结果单
 *
 */
@Service
@Slf4j
public class SgPhyInResultVoidBiz extends SgBasicCheckBiz {

	@Resource
	SgBPhyInResultService phyInResultService;
	@Resource
	SgBPhyInResultItemService phyInResultItemService;
	@Resource
	BaseDaoInitialService initialService;

	@LogAnnotation
	public ApiResponse voidInResult(SgBasicDeleteDto dto) {
		if (log.isDebugEnabled()) {
			log.debug("Start SgPhyInResultVoidBiz.voidInResult:param={}", JSONObject.toJSONString(dto));
		}

		// A failed check is not passed through as is; only its description is copied into a new
		// failed response.
		ApiResponse<List<SgBPhyInResult>> checkResponse = checkParams(dto);
		if (!checkResponse.isSuccess()) {
			return ApiResponse.failed(checkResponse.getDesc());
		}
		List<SgBPhyInResult> orgInResultList = checkResponse.getContent();
		for (SgBPhyInResult orgInResult : orgInResultList) {
			String lockKey = SgRedisKey.getInResultRedisKey(orgInResult);
			RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
			try {
				// Only the id and the new status are set, so the update changes the bill status
				// but not totals or items.
				SgBPhyInResult update = new SgBPhyInResult();
				update.setId(orgInResult.getId());
				update.setBillStatus(StoragenumUtils.StatusEnum.BILL_STATUS_VOID.getCode());

				initialService.initialUpdateBaseDaoSystemValue(update , dto.getLoginUser());
				phyInResultService.updateById(update);

				// The log entry uses the header's own id, so each header in a batch gets its own
				// entry.
				InnerLog.addLog(orgInResult.getId(), "作废成功", "sg_b_phy_in_result", null, "作废");
			} catch (Exception e) {
				// Nothing is rolled back: headers voided earlier in the loop stay voided, and the
				// return leaves all later headers unvoided.
				InnerLog.addLog(orgInResult.getId(), "作废失败："+e.getMessage(), "sg_b_phy_in_result", null, "作废");
				e.printStackTrace();
				log.error("SgPhyInResultVoidBiz.voidInResult,error={}", Throwables.getStackTraceAsString(e));
				return ApiResponse.failed(e.getMessage());
			} finally {
				// Runs on every exit from the try, so the lock is released even when the update
				// throws.
				SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
			}
		}
		return ApiResponse.success();
	}

	/**
	 * 校验参数
	 *
	 */
	public ApiResponse<List<SgBPhyInResult>> checkParams(SgBasicDeleteDto dto) {
		// Either a single id or ids is required; unlike the delete check, a single id takes
		// precedence when both are given.
		if (dto == null || (dto.getIds() == null && dto.getId() == null)) {
			return ApiResponse.failed("参数不能为空不能为空!");
		}
		//查询是否存在
		List<SgBPhyInResult> orgInResultList;
		if (dto.getId() != null) {
			orgInResultList = new ArrayList<>();
			// A single id that finds no record adds null to the list, which the loop below rejects
			// as no longer existing.
			orgInResultList.add(phyInResultService.getById(dto.getId()));
		} else {
			orgInResultList = phyInResultService.selectBatchIds(dto.getIds());
		}
		// Only confirmed headers pass: void ones get a re-void message, any other status is
		// reported by name, and the first failing header fails the whole batch.
		for (SgBPhyInResult inResult : orgInResultList) {
			if (inResult == null) {
				return ApiResponse.failed("当前记录已不存在!");
			}
			//已作废不允许再作废
			if (StoragenumUtils.StatusEnum.BILL_STATUS_VOID.getCode() == inResult.getBillStatus()) {
				return ApiResponse.failed("当前单据状态已作废不允许再作废!");
			}
			//已确认才能作废
			if (StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode() != inResult.getBillStatus()) {
				return ApiResponse.failed(MessageFormat.format("当前前单据状态为{0}不允许作废!",
						StoragenumUtils.StatusEnum.getName(inResult.getBillStatus())));
			}
		}

		// The inherited basic check runs only after every header has passed the status rules.
		baiscCheck(dto);
		return ApiResponse.success(orgInResultList);
	}
}
