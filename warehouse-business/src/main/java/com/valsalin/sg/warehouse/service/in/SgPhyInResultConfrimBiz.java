/*
 * Confirms in-result bills. checkParams validates every bill first: it must be in the status code
 * BILL_STATUS_CONFIRM, its in-notice must exist and not be voided, and it must have non-zero item
 * quantities. For each SKU, the notice's difference quantity must also cover the summed result
 * quantity. Validation also deletes zero-quantity items as a side effect. confrimInResult then,
 * under a per-bill Redis lock shared with the cancel-confirm service, moves each bill to the
 * UNCHECKED status code. It records the current gateway user as the inbound operator, sets the
 * inbound time only if none exists yet, and logs the outcome, stopping at the first failure.
 */
package com.valsalin.sg.warehouse.service.in;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResulItemSumVo;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 入库结果单确认
 *
 **/
@Service
public class SgPhyInResultConfrimBiz extends SgBasicCheckBiz {
	private static final Logger log = LoggerFactory.getLogger(SgPhyInResultConfrimBiz.class);

	@Resource
	SgBPhyInResultService phyInResultService;
	@Resource
	SgBPhyInResultItemService phyInResultItemService;
	@Resource
	BaseDaoInitialService initialService;
	@Resource
	GateWayWebAuthService gateWayWebAuthService;
	@Resource
	SgBPhyInNoticesItemService noticesItemService;
	@Resource
	SgBPhyInResultItemService resultItemService;
	@Resource
	SgBPhyInNoticesService inNoticesService;

	@LogAnnotation
	public ApiResponse confrimInResult(SgBasicDeleteDto dto) {
		if (log.isDebugEnabled()) {
			log.debug("Start SgPhyInResultConfrimBiz.confrimInResult:param={}", JSONObject.toJSONString(dto));
		}
		//参数校验
		ApiResponse<List<SgBPhyInResult>> checkResponse = checkParams(dto);
		if (!checkResponse.isSuccess()) {
			return ApiResponse.failed(checkResponse.getDesc());
		}
		List<SgBPhyInResult> orgResultList = checkResponse.getContent();
		for (SgBPhyInResult orgResult : orgResultList) {

			String lockKey = SgRedisKey.getInResultRedisKey(orgResult);
			RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
			try {
				SgBPhyInResult update = new SgBPhyInResult();
				update.setId(orgResult.getId());
				update.setBillStatus(StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode());
				// When no gateway user is found, the operator fields and inTime are left unset and
				// only the status and audit values are written.
				LoginUserInfo info = gateWayWebAuthService.getCurrentLoginUserInfo();
				if (info != null) {
					update.setInId(info.getUserId());
					update.setInName(info.getFullName());
					// orgResult was read in checkParams, so an existing inbound time is kept, and
					// only a bill without one gets the current time.
					if (orgResult.getInTime() == null) {
						update.setInTime(new Date());
					}
				}
				initialService.initialUpdateBaseDaoSystemValue(update, dto.getLoginUser());
				phyInResultService.updateById(update);
				InnerLog.addLog(orgResult.getId(), "确认成功", "sg_b_phy_in_result", null, "确认");
			} catch (Exception e) {
				InnerLog.addLog(orgResult.getId(), "确认失败：" + e.getMessage(), "sg_b_phy_in_result", null, "确认");
				e.printStackTrace();
				log.error("SgPhyInResultConfrimBiz.confrimInResult,error={}", Throwables.getStackTraceAsString(e));
				// An exception ends the whole request, and bills confirmed earlier in the loop
				// stay confirmed.
				return ApiResponse.failed(e.getMessage());
			} finally {
				// Releasing in finally covers both the success path and the early return in catch.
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
		if (dto.getId() != null) {
			orgInResultList = new ArrayList<>();
			// Unlike the list branch, a missing single bill is rejected right here.
			SgBPhyInResult orgInResult = phyInResultService.getById(dto.getId());
			if (orgInResult == null) {
				return ApiResponse.failed("当前记录已不存在!");
			}
			orgInResultList.add(orgInResult);
		} else {
			orgInResultList = this.phyInResultService.selectBatchIds(dto.getIds());
		}
		for (SgBPhyInResult inResult : orgInResultList) {
			//已作废单据 不允许确认
			if (StoragenumUtils.StatusEnum.BILL_STATUS_VOID.getCode() == inResult.getBillStatus()) {
				return ApiResponse.failed("当前单据状态已作废不允确认!");
			}
			if (StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode() != inResult.getBillStatus()) {
				return ApiResponse.failed(MessageFormat.format("当前前单据状态为{0}不允许确认!", StoragenumUtils.StatusEnum.getName(inResult.getBillStatus())));
			}
			// Each bill is checked against its own in-notice, so one request may touch several
			// notices.
			SgBPhyInNotices notice = inNoticesService.getById(inResult.getSgBPhyInNoticesId());
			if (notice == null) {
				return ApiResponse.failed("入库通知单不存在!");
			}
			if (notice.getBillStatus().equals(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())) {
				return ApiResponse.failed("入库通知单状态不允许确认入库结果单!");
			}
			List<SgBPhyInResultItem> resultItemList = phyInResultItemService.selectByParent(inResult.getId());
			// This rejects an empty item list, or a single item with zero quantity. With two or
			// more items only the size test applies, so items of 0 and 5 pass, and the zero line
			// is deleted on the next step.
			if (resultItemList.isEmpty() || (resultItemList.size() <= 1 && resultItemList.get(0).getQtyIn().compareTo(BigDecimal.ZERO) == 0)) {
				return ApiResponse.failed("明细入库数量不能为0!");
			}
			// The deletion runs during validation, before the SKU checks, so zero items are
			// removed even if a later check rejects this bill. resultItemList was read earlier and
			// still contains them.
			phyInResultItemService.deleteZeroByParent(inResult.getId());
			// Notice items are keyed by SKU code, and on a duplicate code the first item is kept.
			Map<String, SgBPhyInNoticesItem> noticesItemMap = noticesItemService.selectByParent(inResult.getSgBPhyInNoticesId()).stream().collect(Collectors.toMap(SgBPhyInNoticesItem::getPsCSkuEcode, Function.identity(), (key1, key2) -> key1));
			log.info("noticesItemMap={}", JSONObject.toJSONString(noticesItemMap));
			//通知单明细中 任意一个psCSkuEcode 的差异数量 < 入库结果单上对应psCSkuEcode之和 则提示 关联通知单的所有入库明细['psCSkuEcode']存在多张未确认的入库结果单，请作废多余的入库结果单，再进行“确认”
			List<String> skuCodeList = Lists.newArrayList();
			for (SgBPhyInResultItem item : resultItemList) {
				skuCodeList.add(item.getPsCSkuEcode());
			}
			// These are per-SKU total quantities for this notice across the SKUs of this bill's
			// items, as returned by selectByNoticeAndSku.
			List<SgBStoInResulItemSumVo> sumVoList = phyInResultItemService.selectByNoticeAndSku(inResult.getSgBPhyInNoticesId(), skuCodeList);
			for (SgBStoInResulItemSumVo vo : sumVoList) {
				BigDecimal sum = vo.getTotQty();
				if (noticesItemMap.containsKey(vo.getPsCSkuEcode())) {
					SgBPhyInNoticesItem inNoticesItem = noticesItemMap.get(vo.getPsCSkuEcode());
					// An example: a notice difference of 10 against a total of 12 is rejected,
					// while a total of 10 passes because only "less than" fails.
					if (inNoticesItem.getQtyDiff().compareTo(sum) < 0) {
						return ApiResponse.failed("关联通知单的所有入库明细[" + vo.getPsCSkuEcode() + "]存在多张未确认的入库结果单，请作废多余的入库结果单，再进行“确认”!");
					}
				} else {
					// A SKU in the totals but absent from the notice's items rejects the request.
					return ApiResponse.failed("关联通知单" + vo.getPsCSkuEcode() + "不存在!");
				}
			}

		}
		// The inherited basic check runs only after every bill has passed the checks above.
		baiscCheck(dto);
		return ApiResponse.success(orgInResultList);

	}

}
