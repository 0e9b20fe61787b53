/*
 * Cancels one or more other-outbound bills that are still unaudited. checkParams loads the bills
 * from the id list or the single id and fails the whole call unless every bill is UNCHECKED.
 * cancelOutOther then locks each bill by its bill number, sets the cancel status and service node,
 * and records a business log entry. Any failure returns a failed response and marks the shared
 * transaction rollback-only, so no bill in the call is cancelled.
 */
package com.valsalin.sg.warehouse.service.other;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherItem;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;

import java.math.BigDecimal;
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

/**
 * Stateless Spring bean; all writes go through the injected services inside the transaction of
 * cancelOutOther.
 */
@Service
public class SgBPhyOutOtherCancelBiz {
    private static final Logger log = LoggerFactory.getLogger(SgBPhyOutOtherCancelBiz.class);

    @Autowired
    SgBPhyOutOtherService phyOutOtherService;
    @Autowired
    SgBPhyOutOtherItemService phyOutOtherItemService;
    @Autowired
    BaseDaoInitialService initialService;


    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse cancelOutOther(SgBasicDeleteDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyOutOtherCancelBiz.cancelInOther:param={}", JSONObject.toJSONString(dto));
        }

        //参数校验
        ApiResponse<List<SgBPhyOutOther>> checkResponse = checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }

        List<SgBPhyOutOther> orgOtherList = checkResponse.getContent();
        // Each bill is locked by its bill number and updated on its own. A failure on a later bill
        // returns normally without an exception and marks the transaction rollback-only, so updates
        // already made to earlier bills in this call do not commit.
        for (SgBPhyOutOther orgOther : orgOtherList) {

            // The key is the bill number, so two cancels of the same bill run one at a time.
            String lockKey = "sg_b_phy_out_other:" + orgOther.getBillNo();
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                SgBPhyOutOther update = new SgBPhyOutOther();
                update.setId(orgOther.getId());
                if (CollectionUtils.isNotEmpty(dto.getItemList())) {

                    //扣减明细的数量与金额
                    BigDecimal totQty = orgOther.getTotQty();
                    BigDecimal totAmt = orgOther.getTotAmtList();
                    // The same item id list from the request is loaded again for each bill in the
                    // loop.
                    List<SgBPhyOutOtherItem> itemList = phyOutOtherItemService.selectBatchIds(dto.getItemList());
                    // No matching items marks the transaction rollback-only and ends the whole
                    // call.
                    if (CollectionUtils.isEmpty(itemList)) {
                        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                        return ApiResponse.failed("明细不存在!");
                    }
                    //明细是否属于主表
                    for (SgBPhyOutOtherItem item : itemList) {
                        // Items are checked against the id of the bill being processed.
                        if (!item.getSgBPhyOutOtherId().equals(orgOther.getId())) {
                            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                            return ApiResponse.failed("明细不属于主表!");
                        }
                        // An item with a null quantity is skipped in both subtractions.
                        if (item.getQty() != null) {
                            totQty = totQty.subtract(item.getQty());
                            totAmt = totAmt.subtract(item.getAmtList() == null ? BigDecimal.ZERO : item.getAmtList());
                        }
                    }
                    // The item path ends with the same status and service node as a whole-bill
                    // cancel.
                    update.setBillStatus(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_CANCEL.getCode()); //取消
                    update.setServiceNode(ServiceNodeEnum.OTHER_OUT_CANCEL.getCode());
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    phyOutOtherService.updateById(update);
                } else {
                    //整单取消
                    update.setBillStatus(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_CANCEL.getCode()); // 已取消
                    update.setServiceNode(ServiceNodeEnum.OTHER_OUT_CANCEL.getCode());
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    phyOutOtherService.updateById(update);
                }

                // The success entry is written only after this bill's update has been issued.
                InnerLog.addLog(orgOther.getId(), "取消成功", "sg_b_phy_out_other", null, "取消");
            } catch (Exception e) {
                // The exception is not rethrown; the transaction is marked rollback-only so what
                // earlier bills wrote does not commit. A failure entry is logged against this bill.
                e.printStackTrace();
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                InnerLog.addLog(orgOther.getId(), "取消失败", "sg_b_phy_out_other", null, "取消");
                return ApiResponse.failed(e.getMessage());
            } finally {
                // Runs at the end of each bill's iteration, including the early failure returns.
                SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
            }
        }

        return ApiResponse.success();
    }

    /**
     * ids takes priority over id. Ids that match no bill are dropped, and the call fails only when
     * none of them is found.
     */
    public ApiResponse<List<SgBPhyOutOther>> checkParams(SgBasicDeleteDto dto) {
        if (dto == null || (dto.getId() == null && dto.getIds() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }

        List<SgBPhyOutOther> orgOutOtherList = new ArrayList<>();
        if (dto.getIds() != null) {
            orgOutOtherList = phyOutOtherService.selectBatchIds(dto.getIds());
        } else {
            SgBPhyOutOther orgOunOther = phyOutOtherService.getById(dto.getId());
            // A single bill that is not found leaves the list empty, which fails below.
            if (ObjectUtils.isNotEmpty(orgOunOther)) {
                orgOutOtherList.add(orgOunOther);
            }
        }
        if (CollectionUtils.isEmpty(orgOutOtherList)) {
            return ApiResponse.failed("查询不到出库单!");
        }

        // The first bill that is not UNCHECKED stops the check, and its status display name goes
        // into the message.
        for (SgBPhyOutOther outOther : orgOutOtherList) {
            // 仅未审核状态允许取消
            if (StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode() != outOther.getBillStatus()) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许取消!",
                        StoragenumUtils.OutOtherStatusEnum.getName(outOther.getBillStatus())));
            }
        }
        return ApiResponse.success(orgOutOtherList);
    }

}
