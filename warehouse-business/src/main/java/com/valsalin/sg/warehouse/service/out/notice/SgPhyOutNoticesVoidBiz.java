/*
 * Voids a pending outbound notice, found by source bill, within one Spring transaction.
 * checkParams first finds exactly one notice and checks its status, related results and WMS state.
 * voidOutNotices then takes a non-waiting Redis lock on the source bill, repeats the status checks
 * on a fresh read and marks the notice void. It optionally voids or clears the linked send bill,
 * and sends a WMS cancel when the notice had reached WMS. On any exception it rolls back stock
 * using the Redis keys collected so far and marks the transaction rollback-only, returning a
 * failed response instead of throwing.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.ToWmsStatusEnum;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillCleanVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;
import com.valsalin.sg.store.model.dto.send.SgSendBillCleanDto;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.service.business.send.SgSendCleanBiz;
import com.valsalin.sg.store.service.business.send.SgSendVoidBiz;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillVoidVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillVoidDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 出库通知单 作废
 *
 */
@Service
public class SgPhyOutNoticesVoidBiz {

	private static final Logger log = LoggerFactory.getLogger(SgPhyOutNoticesVoidBiz.class);

	@Resource
	private SgPhyOutNoticesService sgPhyOutNoticesService;
	@Resource
	private BaseDaoInitialService initialService;
	@Resource
	private SgSendCleanBiz sgSendCleanBiz;
	@Resource
	private SgSendVoidBiz sgSendVoidBiz;
	@Resource
	private CommonStorageRollBackBiz commonStorageRollBackBiz;
	@Resource
	private SgPhyOutNoticesToWmsCancelBiz sgPhyOutNoticesToWmsCancelBiz;
	@Resource
	private SgPhyOutResultService sgPhyOutResultService;

	/**
	 * Fails without locking when checkParams fails, and fails when the lock is held. Otherwise it
	 * returns the notice id, the bill number and the Redis keys collected from the send-bill step.
	 */
	@LogAnnotation
	@Transactional(rollbackFor = Exception.class)
	public ApiResponse<SgPhyOutNoticesBillVoidVo> voidOutNotices(SgPhyOutNoticesBillVoidDto dto) {
		if (log.isDebugEnabled()) {
			log.debug("SgPhyOutNoticesSaveBiz.voidOutNotices params:{}", JSON.toJSONString(dto));
		}
		// Declared before the try, so the catch blocks can hand whatever keys the send-bill step
		// returned to the storage rollback.
		List<String> redisBillFtpKeyList = new ArrayList<>();
		// 基础校验
		ApiResponse<Long> checkResult = checkParams(dto);
		if (!checkResult.isSuccess()) {
			return ApiResponse.failed(checkResult.getDesc());
		}
		Long orgNoticeId = checkResult.getContent();
		// 上锁
		String lockRedisKey = SgRedisKey.getOutNoticeRedisKey(dto.getSourceBillNo(), dto.getSourceBillType());
		RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
		try {
			// A wait of zero refuses a concurrent operation on the same source bill at once rather
			// than queuing it.
			if (redisLock.tryLock(0, TimeUnit.MINUTES)) {
				// Read again under the lock because the status checked in checkParams may have
				// changed between that check and acquiring the lock.
				SgPhyOutNotices sgPhyOutNoticesDB = sgPhyOutNoticesService.getById(orgNoticeId);
				Integer billStatus = sgPhyOutNoticesDB.getBillStatus();
				if (billStatus.equals(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode())) {
					return ApiResponse.failed("出库通知单已作废，不允许再次作废");
				}
				if (!billStatus.equals(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode())) {
					return ApiResponse.failed("出库通知单状态非待出库，不允许取消");
				}
				Long thirdPartyStatus = sgPhyOutNoticesDB.getThirdPartyStatus();
				if (ToWmsStatusEnum.PASSING.getCode().equals(thirdPartyStatus)) {
					return ApiResponse.failed("出库通知单正在传WMS中，请稍后再试");
				}
				// 修改通知单状态  出库通知单：待出库->作废
				SgPhyOutNotices updateNotices = new SgPhyOutNotices();
				updateNotices.setId(orgNoticeId);
				updateNotices.setBillStatus(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode());
				initialService.initialUpdateBaseDaoSystemValue(updateNotices);
				updateNotices.setServiceNode(dto.getServiceNode());
				// Written before the send-bill step, so a failure there has to undo it through the
				// rollback-only mark in the catch blocks.
				sgPhyOutNoticesService.updateById(updateNotices);
				// 1、选择作废，作废发货单
				if (dto.getIsVoidSend() != null && dto.getIsVoidSend()) {
					SgSendBillVoidDto sendBillVoidDto = new SgSendBillVoidDto();
					BeanUtils.copyProperties(dto, sendBillVoidDto);
					sendBillVoidDto.setServiceNode(dto.getServiceNode());
					ApiResponse<SgSendBillVoidVo> vo = sgSendVoidBiz.voidSend(sendBillVoidDto);
					if (!vo.isSuccess()) {
						// Thrown so the catch below rolls back storage and the transaction; the
						// notice status update is discarded with it.
						throw new BusinessException(vo.getDesc(), vo.getCode());
					}
					redisBillFtpKeyList.addAll(vo.getContent().getRedisBillFtpKeyList());
				}
				// 2、选择清除，清除发货单
				else if (dto.getIsCleanSend() != null && dto.getIsCleanSend()) {
					SgSendBillCleanDto sgSendBillCleanDto = new SgSendBillCleanDto();
					BeanUtils.copyProperties(dto, sgSendBillCleanDto);
					sgSendBillCleanDto.setServiceNode(dto.getServiceNode());
					ApiResponse<SgSendBillCleanVo> vo = sgSendCleanBiz.cleanSend(sgSendBillCleanDto);
					if (!vo.isSuccess()) {
						throw new BusinessException(vo.getDesc(), vo.getCode());
					}
					redisBillFtpKeyList.addAll(vo.getContent().getRedisBillFtpKeyList());
				}
				// 是否需要同步wms  取消接口
				boolean isPassThirdParty = sgPhyOutNoticesDB.getIsPassThirdParty() != null && sgPhyOutNoticesDB.getIsPassThirdParty() != 0;
				// A cancel is sent only when the earlier push succeeded and the notice is marked
				// as passed to a third party.
				if (ToWmsStatusEnum.SUCCESS.getCode().equals(thirdPartyStatus) && isPassThirdParty) {
					sgPhyOutNoticesToWmsCancelBiz.cancelToWms(sgPhyOutNoticesDB);
				}
				SgPhyOutNoticesBillVoidVo vo = new SgPhyOutNoticesBillVoidVo();
				vo.setOutNoticesId(sgPhyOutNoticesDB.getId());
				vo.setOutNoticesBillNo(sgPhyOutNoticesDB.getBillNo());
				vo.setRedisBillFtpKeyList(redisBillFtpKeyList);
				// 记录日志 -  作废
				InnerLog.addLog(updateNotices.getId(), "作废出库通知单", "sg_phy_out_notices", null, "作废");

				return ApiResponse.success(vo, "取消成功");
			} else {
				return ApiResponse.failed("出库通知单正在被操作，请稍后重试");
			}
		} catch (BusinessException e) {
			log.error("取消出库通知单异常：" + e);
			commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return ApiResponse.failed(null, e.getErrorCode(), "取消出库通知单失败：" + e.getMessage());
		} catch (Exception e) {
			log.error("取消出库通知单异常：" + e);
			commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return ApiResponse.failed("取消出库通知单失败：" + e.getMessage());
		} finally {
			// Runs on every path after the try, including the early returns taken while holding
			// the lock.
			redisLock.unlock();
		}
	}


	/**
	 * Pre-check run before locking; on success its content is the id of the single matching
	 * notice. It looks up notices by source bill number, order number and type. It fails when no
	 * notice or more than one notice matches, or when the status is null, void or anything other
	 * than pending. It also fails when a result in confirm, wait or audit status exists, or when
	 * the notice is being passed to WMS.
	 */
	public ApiResponse<Long> checkParams(SgPhyOutNoticesBillVoidDto dto) {
		if (dto.getSourceBillType() == null) {
			return ApiResponse.failed("来源单据类型不能为空!");
		}
		if (dto.getSourceBillNo() == null) {
			return ApiResponse.failed("来源单据编号不能为空!");
		}
		// 查找出库通知单
		List<SgPhyOutNotices> orgNoticeList = sgPhyOutNoticesService.getOutNoticesList(dto.getSourceBillNo(), dto.getOrderNo(), dto.getSourceBillType());
		if (CollectionUtils.isEmpty(orgNoticeList)) {
			return ApiResponse.failed("出库通知单不存在!");
		} else if (orgNoticeList.size() > 1) {
			return ApiResponse.failed("出库通知单存在多条数据!");
		}
		SgPhyOutNotices orgNotice = orgNoticeList.get(0);
		Integer billStatus = orgNotice.getBillStatus();
		if (billStatus == null) {
			return ApiResponse.failed("出库通知单的单据状态为空!");
		}
		// 单据状态：作废
		if (billStatus.equals(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode())) {
			return ApiResponse.failed("出库通知单已作废，不允许再次作废");
		}
		// 单据状态：待出库
		if (!billStatus.equals(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode())) {
			// The status name is looked up, so the message tells the caller which status blocked
			// the void.
			return ApiResponse.failed("出库通知单的单据状态为" + OutEnum.OutNoticeStatusEnum.getName(billStatus) + "，不允许取消");
		}

		// Results in these three statuses block the void; results in any other status do not.
		List<Integer> billStatusList = new ArrayList<>();
		billStatusList.add(OutEnum.OutResultStatusEnum.CONFIRM.getCode());
		billStatusList.add(OutEnum.OutResultStatusEnum.WAIT.getCode());
		billStatusList.add(OutEnum.OutResultStatusEnum.AUDIT.getCode());
		//查询是否存在关联的出库结果单 -- 存在不允许作废
		List<SgPhyOutResult> resultList = sgPhyOutResultService.selectListByNoticesId(orgNotice.getId(), billStatusList);
		if (resultList.size() > 0) {
			return ApiResponse.failed("当前出库通知单存在关联的出库库结果单不允许作废！");
		}
		//判断传给wms状态是否请求中，请稍后再试
		Long thirdPartyStatus = orgNotice.getThirdPartyStatus();
		if (ToWmsStatusEnum.PASSING.getCode().equals(thirdPartyStatus)) {
			return ApiResponse.failed("出库通知单正在传WMS中，请稍后再试");
		}
		return ApiResponse.success(orgNotice.getId());
	}
}
