/*
 * Deletes physical inbound result documents, either whole or line by line. deleteInResult first
 * calls checkParams, which loads the headers by ids or by a single id and admits only confirmed
 * ones. It then locks each header in Redis and does one of two things: it deletes the chosen item
 * rows and lowers the header totals, or it deletes all items and flags the header as deleted. The
 * call runs in one transaction that is marked rollback-only when a step throws, and each lock is
 * released in finally.
 */
package com.valsalin.sg.warehouse.service.in;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.ps.model.dto.enums.IsDeleteEnums;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 实物入库结果单
 *
 */
@Service
@Slf4j
public class SgPhyInResultDeleteBiz extends SgBasicCheckBiz {

	@Resource
	SgBPhyInResultService phyInResultService;
	@Resource
	SgBPhyInResultItemService phyInResultItemService;
	@Resource
	BaseDaoInitialService initialService;

	/**
	 * 删除实物入库结果单
	 *
	 */
	@Transactional(rollbackFor = Exception.class)
	@LogAnnotation
	public ApiResponse deleteInResult(SgBasicDeleteDto dto) {
		if (log.isDebugEnabled()) {
			log.debug("Start SgPhyInResultDeleteBiz.deleteInResult:param={}", JSONObject.toJSONString(dto));
		}
		// A failed check is not passed through as is; only its description is copied into a new
		// failed response.
		ApiResponse<List<SgBPhyInResult>> checkResponse = checkParams(dto);
		if (!checkResponse.isSuccess()) {
			return ApiResponse.failed(checkResponse.getDesc());
		}
		List<SgBPhyInResult> orgResultList = checkResponse.getContent();
		for (SgBPhyInResult orgResult : orgResultList) {
			// The void service builds its key the same way, so deleting and voiding one header
			// contend for the same Redis lock.
			String lockKey = SgRedisKey.getInResultRedisKey(orgResult);
			RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
			try {
				// The update uses a fresh object carrying only the id and the fields to change,
				// not the loaded header.
				SgBPhyInResult update = new SgBPhyInResult();
				update.setId(orgResult.getId());

				// A non-empty item id list means a partial delete: the totals start from the
				// header's stored values and each removed line's quantity, list amount and
				// settlement price are subtracted.
				if (CollectionUtils.isNotEmpty(dto.getItemList())) {
					BigDecimal totQty = orgResult.getTotQtyIn();
					BigDecimal totAmt = orgResult.getTotAmtListIn();
					BigDecimal totSettlementPrice = orgResult.getTotSettlementPrice();

					// Every requested item is loaded and checked before anything is deleted, so an
					// unknown id or an item of another header returns a failed response while all
					// rows are still intact.
					List<SgBPhyInResultItem> itemList = phyInResultItemService.selectBatchIds(dto.getItemList());
					if (CollectionUtils.isEmpty(itemList)) {
						return ApiResponse.failed("明细不存在!");
					}

					List<String> skuList = Lists.newArrayList();

					for (SgBPhyInResultItem item : itemList) {
						skuList.add(item.getPsCSkuEcode());
						if (!item.getSgBPhyInResultId().equals(orgResult.getId())) {
							return ApiResponse.failed("明细不属于主表!");
						}
						// Items with a null quantity change no total; for example, a header with
						// totQtyIn 10 losing items with qtyIn 3 and 2 ends at 5, and the
						// settlement total is lowered only when both it and the item's price are
						// non-null.
						if (item.getQtyIn() != null) {
							totQty = totQty.subtract(item.getQtyIn());
							totAmt = totAmt.subtract(item.getAmtListIn());
							if (item.getSettlementPrice() != null && totSettlementPrice != null) {
								totSettlementPrice = totSettlementPrice.subtract(item.getSettlementPrice());
							}
						}

					}

					phyInResultItemService.deleteBatchIds(dto.getItemList());

					// A null settlement total is not set on the update object; quantity and amount
					// totals always are.
					if (totSettlementPrice != null) {
						update.setTotSettlementPrice(totSettlementPrice);
					}
					update.setTotQtyIn(totQty);
					update.setTotAmtListIn(totAmt);

					// The login user is applied to the update object before it is saved.
					initialService.initialUpdateBaseDaoSystemValue(update, dto.getLoginUser());
					phyInResultService.updateById(update);
					InnerLog.addLog(dto.getId(), "删除明细成功:" + StringUtils.join(skuList, ","), "sg_b_phy_in_result", null, "删除");
					// This returns inside the loop, so in this branch only the first header of the
					// list is handled.
					return ApiResponse.success();
				} else {
					// Without an item list, every item of the header is removed, both totals are
					// set to zero and the header is flagged deleted rather than removed; the
					// settlement total is not touched.
					phyInResultItemService.deleteByParent(orgResult.getId());
					update.setTotQtyIn(BigDecimal.ZERO);
					update.setTotAmtListIn(BigDecimal.ZERO);
					update.setIsDelete(IsDeleteEnums.YES.getCode());
					initialService.initialUpdateBaseDaoSystemValue(update, dto.getLoginUser());
					phyInResultService.updateById(update);
					InnerLog.addLog(dto.getId(), "删除成功:", "sg_b_phy_in_result", null, "删除");
				}

			} catch (Exception e) {
				// The exception is caught and not rethrown, so rollbackFor alone would not fire;
				// marking the transaction rollback-only undoes the item deletes and header updates
				// already made in this call.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				e.printStackTrace();
				InnerLog.addLog(dto.getId(), "删除失败：" + e.getMessage(), "sg_b_phy_in_result", null, "删除");

				log.error("SgPhyInResultDeleteBiz.deleteInResult,error={}", Throwables.getStackTraceAsString(e));
				return ApiResponse.failed(e.getMessage());
			} finally {
				// Runs on every exit from the try, including the early returns, so the header's
				// lock is always released.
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
		//查询是否存在
		List<SgBPhyInResult> orgInResultList;
		// Either ids or a single id is required; when both are given, ids is used.
		if (dto == null || (dto.getId() == null && dto.getIds() == null)) {
			return ApiResponse.failed("参数不能为空不能为空!");
		}
		if (dto.getIds() != null) {
			orgInResultList = phyInResultService.selectBatchIds(dto.getIds());
		} else {
			// A single id that finds no record puts null in the list, which the loop below rejects
			// as no longer existing.
			SgBPhyInResult orgInResult = phyInResultService.getById(dto.getId());
			orgInResultList = new ArrayList<>();
			orgInResultList.add(orgInResult);
		}

		// Only confirmed headers pass: void ones get their own message, any other status is
		// reported by name, and the first failing header fails the whole batch.
		for (SgBPhyInResult inResult : orgInResultList) {
			if (inResult == null) {
				return ApiResponse.failed("当前记录已不存在!");
			}
			//已作废不允许删除
			if (StoragenumUtils.StatusEnum.BILL_STATUS_VOID.getCode() == inResult.getBillStatus()) {
				return ApiResponse.failed("当前单据状态已作废不允删除!");
			}
			// 已确认才能删除
			if (StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode() != inResult.getBillStatus()) {
				return ApiResponse.failed(MessageFormat.format("当前前单据状态为{0}不允许删除!",
						StoragenumUtils.StatusEnum.getName(inResult.getBillStatus())));
			}
		}
		// The inherited basic check runs only after every header has passed the status rules.
		baiscCheck(dto);
		return ApiResponse.success(orgInResultList);
	}
}
