/*
 * Voids outbound result bills, either one by id or a batch by ids. voidOutResult takes a Redis
 * lock keyed on the single id and runs checkParams to load the records, rejecting any that are
 * missing or not in a voidable status. It then marks each loaded record void and writes an
 * operation log entry, all in one transaction. Validation failures and exceptions come back as
 * failed ApiResponse values rather than being thrown, and the lock is released on every path.
 */
package com.valsalin.sg.warehouse.service.out.result;

import com.google.common.base.Throwables;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@Slf4j
@Service
public class SgPhyOutResultVoidBiz {

    @Autowired
    SgPhyOutResultService sgPhyOutResultService;
    @Autowired
    SgPhyOutResultItemService phyOutResultItemService;
    @Autowired
    BaseDaoInitialService initialService;
    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * 作废
     */
    @LogAnnotation
    public ApiResponse voidOutResult(SgBasicDeleteDto dto) {
        final String lockKey = "sg_phy_out_result:" + dto.getId();
        // The lock is taken before the try so the finally below releases whatever lock was
        // acquired; the key is built from the single id only.
        final RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            // Checking runs while the lock is held, so the statuses read here cannot be changed by
            // another call holding the same key before the void is written below.
            ApiResponse<List<SgPhyOutResult>> checkResponse = this.checkParams(dto);
            if (!checkResponse.isSuccess()) {
                return ApiResponse.failed(checkResponse.getDesc());
            }
            List<SgPhyOutResult> orgOutResultList = checkResponse.getContent();
            // All updates share one transaction, so a runtime exception on any record rolls back
            // the earlier ones in the batch and is then reported by the catch below.
            new TransactionTemplate(transactionManager).executeWithoutResult(status -> {
                for (SgPhyOutResult orgOutResult : orgOutResultList) {
                    // A fresh entity is written instead of the loaded record. It carries only the
                    // id, the void status and the system update values, so the loaded copy's other
                    // fields are not passed back.
                    SgPhyOutResult update = new SgPhyOutResult();
                    update.setId(orgOutResult.getId());
                    update.setBillStatus(OutEnum.OutResultStatusEnum.VOID.getCode());
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    sgPhyOutResultService.updateById(update);
                    InnerLog.addLog(update.getId(),"作废出库结果单","sg_phy_out_result",null,"作废");
                }
            });
            return ApiResponse.success();
        } catch (Exception e) {
            e.printStackTrace();
            // The full stack trace becomes the failure description returned to the caller.
            return ApiResponse.failed(Throwables.getStackTraceAsString(e));
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
        }
    }

    /**
     * Returns the records named by dto only if every one exists and is in a voidable status. The
     * first bad record fails the whole request, so nothing is voided. A single id wins over the
     * ids list when both are set. A null from getById for a missing row is kept in the list so the
     * loop reports it.
     */
    public ApiResponse<List<SgPhyOutResult>> checkParams(SgBasicDeleteDto dto) {
        //判空
        if (dto == null || ((dto.getIds() == null) && dto.getId() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }
        List<SgPhyOutResult> orgOutResultList;
        if (dto.getId() != null) {
            orgOutResultList = new ArrayList<>();
            orgOutResultList.add(sgPhyOutResultService.getById(dto.getId()));
        } else {
            orgOutResultList = sgPhyOutResultService.listByIds(dto.getIds());
        }
        // Only confirmed-awaiting-outbound and awaiting-submit bills may be voided. For example, a
        // bill that is already void gets the specific message at the first status check, and any
        // other status gets the generic one.
        List<Integer> canVoidBillStatusList = new ArrayList<>();
        //已确认待出库
        canVoidBillStatusList.add(StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode());
        //待提交
        canVoidBillStatusList.add(StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode());
        for (SgPhyOutResult outResult : orgOutResultList) {
            if (outResult == null) {
                return ApiResponse.failed("当前记录已不存在!");
            }
            if (StoragenumUtils.StatusEnum.BILL_STATUS_VOID.getCode() == outResult.getBillStatus()) {
                return ApiResponse.failed("当前单据状态已作废不允许再作废!");
            }
            if (!canVoidBillStatusList.contains(outResult.getBillStatus())) {
                return ApiResponse.failed("当前单据状态不允许再作废!");
            }
        }
        return ApiResponse.success(orgOutResultList);
    }


}
