/*
 * Completes other-in bills that are in part-completed status, first completing each bill's inbound
 * notice and then marking the bill completed, all in one transaction. completeInOther locks every
 * requested id before checkParams reads the bills, and then locks each bill by its number inside
 * the loop. All these locks go into one list registered with
 * SgRedisLockUtils.unlockAfterCompletion, so they are released after the transaction ends rather
 * than per bill. Any failure marks the transaction rollback-only and returns a failure response,
 * so the updates made for earlier bills in the batch are discarded too.
 */
package com.valsalin.sg.warehouse.service.other;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillCompleteDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesCompleteBiz;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 其他入库-完结
 */
@Slf4j
@Service
public class SgBPhyInOtherCompleteBiz {

    /**
     * Completes other-in bills one at a time, each under its locks held until the transaction
     * ends.
     */
    @Autowired
    SgBPhyInOtherService phyInOtherService;
    @Autowired
    BaseDaoInitialService initialService;
    @Autowired
    private SgBPhyInNoticesCompleteBiz sgBPhyInNoticesCompleteBiz;

    @Transactional(rollbackFor = Exception.class)
    public ApiResponse completeInOther(SgBPhyInOtherBillCompleteDto dto) {
        // Each bill is locked by its id before it is read and until the transaction ends, so a
        // second complete of the same bill either finds it locked or reads it completed.
        List<RedisReentrantLock> locks = new ArrayList<>();
        // The list is registered while still empty. The same list object then receives the id
        // locks below and each bill-number lock in the loop's finally block, which is why nothing
        // is unlocked inline.
        SgRedisLockUtils.unlockAfterCompletion(locks);
        // The choice of ids follows checkParams, with ids taking priority over id. A dto with id 5
        // and ids [7, 8] locks 7 and 8, which are the bills then read. When neither is set, no
        // lock is taken and checkParams fails.
        if (dto != null && (dto.getIds() != null || dto.getId() != null)) {
            (dto.getIds() != null ? dto.getIds() : Collections.singletonList(dto.getId())).forEach(id -> locks.add(SgRedisLockUtils.lock("sg_b_phy_in_other:" + id)));
        }
        //校验参数
        ApiResponse<List<SgBPhyInOther>> checkResponse = checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        List<SgBPhyInOther> orgOtherList = checkResponse.getContent();
        List<String> billNos = orgOtherList.stream().map(t -> t.getBillNo()).collect(Collectors.toList());
        for (SgBPhyInOther orgOther : orgOtherList) {
            //分布式加锁
            String lockKey = "sg_b_phy_in_other:" + orgOther.getBillNo();
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                //同时完结入库通知单
                SgBasicDeleteDto completeInNotices = new SgBasicDeleteDto();
                // checkParams has already rejected bills without a notice id, so the id set here
                // is not null.
                completeInNotices.setId(orgOther.getSgBPhyInNoticesId());
                ApiResponse completeInNoticeRes = sgBPhyInNoticesCompleteBiz.completeInNotices(completeInNotices);
                log.info("入库通知单完成返回值:" + JSON.toJSONString(completeInNoticeRes));
                // A refused notice completion ends the batch. The rollback-only flag discards the
                // row changes made in this transaction, and the failure description is returned
                // instead of an exception.
                if (!completeInNoticeRes.isSuccess()) {
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return ApiResponse.failed(completeInNoticeRes.getDesc());
                }
                SgBPhyInOther update = new SgBPhyInOther();
                update.setId(orgOther.getId());
                // The bill is marked completed only after its notice has completed successfully.
                update.setBillStatus(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_COMPLETED.getCode());
                update.setServiceNode(ServiceNodeEnum.OTHER_IN_COMPLETE.getCode());
                initialService.initialUpdateBaseDaoSystemValue(update);
                phyInOtherService.updateById(update);
                InnerLog.addLog(orgOther.getId(), "完结成功", "sg_b_phy_in_other", null, "完结");
            } catch (Exception e) {
                e.printStackTrace();
                InnerLog.addLog(orgOther.getId(), "完结失败", "sg_b_phy_in_other", null, "完结");
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                // Exceptions are turned into a failure response. The lock is still released, once
                // the transaction has completed.
                return ApiResponse.failed(e.getMessage());
            } finally {
                //释放锁: with the bills' id locks, once the transaction has completed
                locks.add(lock);
            }
        }
        // The bill numbers are joined with ";", e.g. "A1;A2", and returned only when every bill
        // completed.
        return ApiResponse.success(String.join(";", billNos));
    }

    /**
     * completeInOther calls this only after taking the id locks, so another completeInOther call
     * on the same ids cannot change the statuses it reads.
     */
    public ApiResponse<List<SgBPhyInOther>> checkParams(SgBPhyInOtherBillCompleteDto dto) {
        if (dto == null || (dto.getId() == null && dto.getIds() == null)) {
            return ApiResponse.failed("参数不能为空!");
        }
        List<SgBPhyInOther> orgInOtherList = new ArrayList<>();
        if (dto.getIds() != null) {
            orgInOtherList = phyInOtherService.selectBatchIds(dto.getIds());
        } else {
            SgBPhyInOther orgInOther = phyInOtherService.getById(dto.getId());
            if (Objects.nonNull(orgInOther)) {
                orgInOtherList.add(orgInOther);
            }
        }
        if (CollUtil.isEmpty(orgInOtherList)) {
            return ApiResponse.failed("查询不到入库单!");
        }

        for (SgBPhyInOther inOther : orgInOtherList) {
            // Checking stops at the first offending bill rather than collecting all of them. Any
            // status other than part-completed, including completed, fails the batch and names
            // that status. A bill without an inbound notice id fails next.
            if (StoragenumUtils.InOtherStatusEnum.BILL_STATUS_PART_COMPLETED.getCode() != inOther.getBillStatus().intValue()) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许完成!", StoragenumUtils.InOtherStatusEnum.getName(inOther.getBillStatus())));
            }
            if (Objects.isNull(inOther.getSgBPhyInNoticesId())) {
                return ApiResponse.failed("入库通知单为空!");
            }
        }
        return ApiResponse.success(orgInOtherList);
    }


}
