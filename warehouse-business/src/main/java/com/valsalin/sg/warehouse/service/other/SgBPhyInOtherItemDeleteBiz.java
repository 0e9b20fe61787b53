/*
 * Removes detail lines from an other-inbound bill that is still unchecked, and keeps the header's
 * quantity and amount totals in step, all in one transaction. deleteItem first calls checkParams
 * to load the header and reject missing bills or bills in another status. It then takes a Redis
 * lock keyed on the bill number, so concurrent edits of the same bill run one at a time. With item
 * ids, it deletes those lines and subtracts them from the header totals. Without them, it either
 * deletes every line and zeroes the totals, or only re-saves the header.
 */
package com.valsalin.sg.warehouse.service.other;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Sets;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherItem;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 其他入库单明细删除
 */
@Service
public class SgBPhyInOtherItemDeleteBiz {
    private static final Logger log = LoggerFactory.getLogger(SgBPhyInOtherItemDeleteBiz.class);
    @Autowired
    SgBPhyInOtherService phyInOtherService;
    @Autowired
    SgBPhyInOtherItemService phyInOtherItemService;
    @Autowired
    BaseDaoInitialService initialService;

    @LogAnnotation
	@Transactional(rollbackFor = Exception.class)
	public ApiResponse deleteItem(SgBasicDeleteDto dto) {

        // The guard keeps the JSON serialization of the whole request from running unless debug
        // logging is on.
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInOtherItemDeleteBiz.deleteItem:param={}", JSONObject.toJSONString(dto));
        }

		// 参数基本判断
        ApiResponse<SgBPhyInOther> checkResponse = checkParams(dto);
        // A failed check returns before the lock is taken, so there is nothing to release on this
        // path.
        if (!checkResponse.isSuccess()) {
			return ApiResponse.failed(checkResponse.getDesc());
		}
        SgBPhyInOther orgOther = checkResponse.getContent();

        // 防止并发锁
		String lockKey = "sg_b_phy_in_other:" + orgOther.getBillNo();
		// The lock is taken outside the try, and the finally block releases it on every later
		// path, including the early returns inside the try.
		RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
		try {

            // The update entity starts empty apart from the id, so only the fields set below are
            // given values.
            SgBPhyInOther update = new SgBPhyInOther();
            update.setId(orgOther.getId());

            // 有明细的场景
            if (CollectionUtils.isNotEmpty(dto.getItemList())) {

                // 本次入库总数量、总金额
                // A locking read: checkParams' getById would be answered from the session cache,
                // while this sees the latest committed totals and holds the row until commit.
                SgBPhyInOther latest = phyInOtherService.getOne(Wrappers.<SgBPhyInOther>lambdaQuery()
                        .eq(SgBPhyInOther::getId, orgOther.getId()).last("for update"));
                // Subtraction starts from the locked, freshly read totals rather than from the
                // header that checkParams loaded.
                BigDecimal totQty = latest.getTotQty();
                BigDecimal totAmt = latest.getTotAmtList();

                // 查出所有明细
                List<SgBPhyInOtherItem> itemList = phyInOtherItemService.selectBatchIds(dto.getItemList());
                // selectBatchIds returns only the rows that exist. If none of the ids match, the
                // request fails; if only some match, the loop works on those.
                if (CollectionUtils.isEmpty(itemList)) {
                    return ApiResponse.failed("明细不存在!");
                }

                Set<Long> delIds = Sets.newHashSet();
                for (SgBPhyInOtherItem item : itemList) {
                    // 判断明细属于主表
                    if (!item.getSgBPhyInOtherId().equals(dto.getId())) {
                        return ApiResponse.failed("明细不属于主表!");
                    }

                    // 减去删除明细的数量金额
                    if (item.getQty() != null) {
                        totQty = totQty.subtract(item.getQty());
                        totAmt = totAmt.subtract(item.getAmtList() == null ? BigDecimal.ZERO : item.getAmtList());
                    }

                    delIds.add(item.getId());
                }

                // This is always true here, because itemList is non-empty and every loop pass adds
                // an id.
                if (!CollectionUtils.isEmpty(delIds)) {
                    // 删除明细
                    phyInOtherItemService.removeByIds(delIds);
                    // 更新总金额
                    update.setTotQty(totQty);
                    update.setTotAmtList(totAmt);
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    phyInOtherService.updateById(update);
                }

                // 按入库单的删除
            } else {

                if (dto.getIsDeleteAllItem()) {
                    // 删除所有明细
                    phyInOtherItemService.deleteByParent(dto.getId());
                    // 更新总金额
                    update.setTotQty(BigDecimal.ZERO);
                    update.setTotQtyIn(BigDecimal.ZERO);
                    update.setTotQtyDiff(BigDecimal.ZERO);
                    update.setTotAmtList(BigDecimal.ZERO);
                    update.setTotAmtListIn(BigDecimal.ZERO);
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    phyInOtherService.updateById(update);
                } else {
                    // With neither item ids nor the delete-all flag, the header is still saved
                    // with only its id and the system values.
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    phyInOtherService.updateById(update);
                }
            }

            // The success log entry is written only when no exception was thrown in the block
            // above.
            InnerLog.addLog(orgOther.getId(), "明细删除成功", "sg_b_phy_in_other", null, "删除");
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is caught here, so Spring never sees it. Marking the transaction
			// rollback-only is what undoes the line deletes and the header update.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            InnerLog.addLog(orgOther.getId(), "明细删除失败", "sg_b_phy_in_other", null, "删除");
			return ApiResponse.failed(e.getMessage());
		} finally {
			// The unlock runs after success, after failure, and after the early returns for
			// missing or foreign lines. Nothing has been written before those returns.
			SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
		}
        return ApiResponse.success();
	}

	/**
	 * 参数基本判断
	 */
	public ApiResponse<SgBPhyInOther> checkParams(SgBasicDeleteDto dto) {
		// A request must carry either a header id or a list of item ids.
		if (dto == null || (dto.getId() == null && CollectionUtils.isEmpty(dto.getItemList()))) {
			return ApiResponse.failed("参数不能空不能为空!");
		}

        SgBPhyInOther inOther = phyInOtherService.getById(dto.getId());
        if (null == inOther) {
            return ApiResponse.failed("查询不到入库单!");
        }
        // 判断状态
        if (StoragenumUtils.InOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode() != inOther.getBillStatus()) {
            return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许删除!", StoragenumUtils.InOtherStatusEnum.getName(inOther.getBillStatus())));
        }

        // The loaded header is returned as content so deleteItem can reuse its id and bill number.
        return ApiResponse.success(inOther);
	}

}
