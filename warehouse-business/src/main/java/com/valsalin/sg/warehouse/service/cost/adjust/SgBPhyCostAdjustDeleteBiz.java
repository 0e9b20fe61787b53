/*
 * Cancels cost adjustment bills or deletes their items. checkParams loads the bills named by ids,
 * or else by id, and fails unless every one is in unchecked status. cancelCostAdjust then handles
 * each bill under its own Redis lock keyed by bill number. It either deletes the requested items,
 * deletes all items, or sets the bill to cancelled, and in each case stamps the system update
 * values on the header. Any exception marks the transaction rollback-only and returns the stack
 * trace as the failure message.
 */
package com.valsalin.sg.warehouse.service.cost.adjust;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustItem;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustItemService;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class SgBPhyCostAdjustDeleteBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyCostAdjustDeleteBiz.class);

    @Autowired
    ISgBPhyCostAdjustService phyCostAdjustService;
    @Autowired
    ISgBPhyCostAdjustItemService phyCostAdjustItemService;
    @Autowired
    BaseDaoInitialService initialService;

    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse cancelCostAdjust(SgBasicDeleteDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyCostAdjustDeleteBiz.cancelCostAdjust:param={}", JSONObject.toJSONString(dto));
        }
        //1.参数校验
        ApiResponse<List<SgBPhyCostAdjust>> checkResponse = checkParams(dto);
        // If validation fails, its description is passed on, and no lock is taken and nothing is
        // changed.
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        List<SgBPhyCostAdjust> orgCostAdjustList = checkResponse.getContent();
        // Each bill is locked and released on its own, so only one bill lock is held at a time.
        // The surrounding transaction still spans all the bills.
        for (SgBPhyCostAdjust costAdjust : orgCostAdjustList) {
            String lockKey = "sg_b_phy_cost_adjust:" + costAdjust.getBillNo();
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                // The entity is built from the id alone instead of reusing the loaded bill, so
                // only the fields set below are given values.
                SgBPhyCostAdjust update = new SgBPhyCostAdjust();
                update.setId(costAdjust.getId());
                // There are three branches. Explicit item ids delete those items. Otherwise,
                // isDeleteAllItem true deletes every item of the bill. Otherwise, the bill itself
                // is cancelled. Only the last branch changes the bill status.
                if (CollectionUtils.isNotEmpty(dto.getItemList())) {

                    //1. 校验
                    List<SgBPhyCostAdjustItem> itemList = phyCostAdjustItemService.selectBatchIds(dto.getItemList());
                    // Returning here leaves the whole loop, and the finally block still releases
                    // this bill's lock.
                    if (CollectionUtils.isEmpty(itemList)) {
                        return ApiResponse.failed("明细不存在!");
                    }

                    for (SgBPhyCostAdjustItem item : itemList) {
                        // Ownership is checked against dto.getId(), not the current bill. When
                        // only ids is given, getId() is null, equals returns false, and the
                        // request fails with the not-belonging message.
                        if (!item.getSgBPhyCostAdjustId().equals(dto.getId())) {
                            return ApiResponse.failed("明细不属于主表!");
                        }
                    }
                    //删除
                    phyCostAdjustItemService.deleteBatchIds(dto.getItemList());

                    //修改主表时间
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    phyCostAdjustService.updateById(update);
                    InnerLog.addLog(dto.getId(), "删除明细成功:", "sg_b_phy_cost_adjust", null, "删除");

                } else {
                    // isNotEmpty guards a null Boolean before it is unboxed in the second test. A
                    // null or false flag falls through to cancelling the bill.
                    if (ObjectUtils.isNotEmpty(dto.getIsDeleteAllItem()) && dto.getIsDeleteAllItem()) {
                        phyCostAdjustItemService.deleteByParent(costAdjust.getId());
                        //修改主表时间
                        initialService.initialUpdateBaseDaoSystemValue(update);
                        phyCostAdjustService.updateById(update);
                        InnerLog.addLog(dto.getId(), "删除明细成功:", "sg_b_phy_cost_adjust", null, "删除");
                    } else {
                        //取消
                        update.setBillStatus(StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_CANCEL.getCode());
                        initialService.initialUpdateBaseDaoSystemValue(update);
                        phyCostAdjustService.updateById(update);
                    }
                }
                // This cancel-success log is written after every branch, including both deletion
                // branches. It is keyed by the loaded bill's id, while the deletion logs above use
                // dto.getId().
                InnerLog.addLog(costAdjust.getId(), "取消成功", "sg_b_phy_cost_adjust", null, "取消");
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is caught, so the transaction would otherwise commit. Setting
                // rollback-only undoes the whole call, including bills already processed earlier
                // in the loop.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                InnerLog.addLog(costAdjust.getId(), "取消失败", "sg_b_phy_cost_adjust", null, "取消");
                // The full stack trace text becomes the failure description returned to the
                // caller.
                return ApiResponse.failed(Throwables.getStackTraceAsString(e));
            } finally {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }

        // This is reached only when every bill was processed without an early return.
        return ApiResponse.success();
    }


    /**
     * Returns the bills to act on, or a failure that says why. ids takes priority over id when
     * both are set.
     */
    public ApiResponse<List<SgBPhyCostAdjust>> checkParams(SgBasicDeleteDto dto) {
        if (dto == null || (dto.getId() == null && dto.getIds() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }

        List<SgBPhyCostAdjust> costAdjustList = new ArrayList<>();
        if (dto.getIds() != null) {
            costAdjustList = phyCostAdjustService.selectBatchIds(dto.getIds());
        } else {
            final SgBPhyCostAdjust orgInOther = phyCostAdjustService.getById(dto.getId());
            if (orgInOther != null) {
                costAdjustList.add(orgInOther);
            }
        }

        // The empty check covers both an ids query that found nothing and an id with no row.
        if (CollectionUtils.isEmpty(costAdjustList)) {
            return ApiResponse.failed("查询不到成本调整单!");
        }

        // Validation is all-or-nothing: a single bill outside unchecked status fails the whole
        // request before anything is changed, and the message names that bill's current status.
        for (SgBPhyCostAdjust costAdjust : costAdjustList) {
            //只有未审核的单据允许取消
            if (StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_UNCHECKED.getCode() != costAdjust.getBillStatus()) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许取消!", StoragenumUtils.CostAdjustBillStatusEnum.getName(costAdjust.getBillStatus())));
            }

        }
        return ApiResponse.success(costAdjustList);
    }

}
