/*
 * Un-audits or cancels other-outbound bills, handling the bills of one request in turn inside a
 * single Spring transaction. A validator loads the bills first: a single id takes precedence over
 * the id list. Each bill is then locked, its notice is voided through phyOutNoticesVoidBiz, its
 * row is updated and an inner log entry is written. The first failing bill marks the transaction
 * rollback-only and returns, so later bills are never reached. Clearing also requires the bills to
 * be audited and not interface-synced, while cancelling only requires them to exist.
 */
package com.valsalin.sg.warehouse.service.other;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillVoidVo;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillVoidDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesVoidBiz;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Un-audits (clearOutOther) and cancels (cancelOutOther) other-outbound bills. Each bill's
 * outbound notice is voided under a per-bill Redis lock before the bill's own status is changed.
 */
@Service
public class SgBPhyOutOtherClearBiz {
    /**
     * Used for the debug request dumps and handed to the unlock helper for its own logging.
     */
    private static final Logger log = LoggerFactory.getLogger(SgBPhyOutOtherClearBiz.class);

    /**
     * Called on every update entity just before it is written.
     */
    @Autowired
    BaseDaoInitialService initialService;
    /**
     * Loads bills during validation and writes their status changes.
     */
    @Autowired
    SgBPhyOutOtherService phyOutOtherService;
    @Autowired
    SgBPhyOutOtherItemService phyOutOtherItemService;
    /**
     * Voids a bill's outbound notice; on success its content carries the Redis flow keys gathered
     * below.
     */
    @Autowired
    SgPhyOutNoticesVoidBiz phyOutNoticesVoidBiz;

    /**
     * Returns success only after every selected bill has been processed. Otherwise it returns the
     * first failure's description, and the database writes of this call are rolled back.
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse clearOutOther(SgBPhyOutOtherBillAduitDto sgBPhyOutOtherBillAduitDto) {
        // The guard keeps the DTO from being serialized to JSON unless debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyOutOtherClearBiz.clearOutOther.request={};", JSONObject.toJSONString(sgBPhyOutOtherBillAduitDto));
        }
        // Gathers the Redis flow keys returned by each successful void. The exception path copies
        // them into the rollback DTO.
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        //参数校验
        ApiResponse<List<SgBPhyOutOther>> checkResponse = checkParams(sgBPhyOutOtherBillAduitDto);
        // Validation failures return before any lock is taken or any row is touched.
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        // Bills are processed in the order the service returned them.
        List<SgBPhyOutOther> orgInOtherList = checkResponse.getContent();
        //循环出库单列表,逐条反审核
        for (SgBPhyOutOther orgOutOther : orgInOtherList) {
            Long sourceBillId = orgOutOther.getId();
            // Every bill in the loop uses the same OTHER_OUT type code, both in the lock key and
            // in the void request.
            Integer sourceBillType = SourceBillTypeEnum.OTHER_OUT.getCode();
            // The key joins bill id and the OTHER_OUT type code. Bill 42 gives
            // "sg_b_phy_out_other:42:" plus that code. cancelOutOther builds the same key, so
            // clearing and cancelling one bill never run at once.
            String lockKey = "sg_b_phy_out_other:" + sourceBillId + ":" + sourceBillType;
            // The lock is taken outside the try, so the finally block releases it only once it has
            // been acquired.
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                //作废出库通知单
                SgPhyOutNoticesBillVoidDto billVoidDto = new SgPhyOutNoticesBillVoidDto();
                billVoidDto.setIsVoidSend(true);
                //该单据来源单据ID
                billVoidDto.setSourceBillId(orgOutOther.getId());
                billVoidDto.setSourceBillType(sourceBillType);
                billVoidDto.setSourceBillNo(orgOutOther.getBillNo());
                // The same OTHER_OUT_VOID node code is stamped on the bill at the status update
                // below, so the notice void and the bill change carry one node.
                billVoidDto.setServiceNode(ServiceNodeEnum.OTHER_OUT_VOID.getCode());
                ApiResponse<SgPhyOutNoticesBillVoidVo> response = phyOutNoticesVoidBiz.voidOutNotices(billVoidDto);
                // A success whose content or key list is null throws inside addAll, which lands in
                // the catch below and fails the whole call.
                if (response.isSuccess()) {
                    //收集返回的redis流水key
                    redisBillFtpKeyList.addAll(response.getContent().getRedisBillFtpKeyList());
                    //变更订单状态
                    SgBPhyOutOther update = new SgBPhyOutOther();
                    update.setId(orgOutOther.getId());
                    // Un-auditing returns the bill to the unchecked status.
                    update.setBillStatus(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode());
                    update.setServiceNode(ServiceNodeEnum.OTHER_OUT_VOID.getCode());
                    // Must run after the id, status and node are set, since the same entity is
                    // then passed to the update.
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    // Entity fields left null are not written by the update, so these explicit
                    // set(..., null) calls are what unlink the notice id and notice bill number.
                    phyOutOtherService.update(update, Wrappers.<SgBPhyOutOther>lambdaUpdate().eq(SgBPhyOutOther::getId, update.getId())
                            .set(SgBPhyOutOther::getSgPhyOutNoticesId, null).set(SgBPhyOutOther::getSgPhyOutNoticesBillNo, null));
                    // Logged per bill, so a request with three bills that all succeed writes three
                    // success entries.
                    InnerLog.addLog(orgOutOther.getId(), "反审核成功", "sg_b_phy_out_other", null, "反审核");
                } else {
                    InnerLog.addLog(orgOutOther.getId(), "反审核失败", "sg_b_phy_out_other", null, "反审核");
                    // Rollback-only also undoes the updates already made for earlier bills in this
                    // loop. The bills after this one are never processed.
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return ApiResponse.failed(response.getDesc());
                }
            } catch (Exception e) {
                e.printStackTrace();
                InnerLog.addLog(orgOutOther.getId(), "反审核失败", "sg_b_phy_out_other", null, "反审核");
                SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
                rollBackDto.setRollbackDBflag(true);
                rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
                // The exception is swallowed and a response is returned, so rollbackFor never
                // fires. Marking rollback-only is what undoes the database writes made earlier in
                // this call.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                // The caller sees only the exception message, which may be null for exceptions
                // thrown without one.
                return ApiResponse.failed(e.getMessage());
            } finally {
                // This runs on every exit, including the early returns inside the loop.
                SgRedisLockUtils.unlock(lock, lockKey, SgBPhyOutOtherClearBiz.log, getClass().getName());
            }
        }
        // Reached only when the loop finished without a failure. An empty list cannot get here,
        // because the validator rejects it.
        return ApiResponse.success();
    }

    /**
     * Follows the same per-bill flow as clearOutOther. It differs in the validator, the cancel
     * node and cancel status, and in that cancelReason is used only in the success log text.
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse cancelOutOther(SgBPhyOutOtherBillAduitDto sgBPhyOutOtherBillAduitDto, String cancelReason) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyOutOtherClearBiz.cancelOutOther.request={};", JSONObject.toJSONString(sgBPhyOutOtherBillAduitDto));
        }
        // Filled the same way as in clearOutOther and copied into the rollback DTO on the
        // exception path.
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        //参数校验
        ApiResponse<List<SgBPhyOutOther>> checkResponse = checkCancelParams(sgBPhyOutOtherBillAduitDto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        List<SgBPhyOutOther> orgInOtherList = checkResponse.getContent();
        //循环出库单列表,逐条取消
        for (SgBPhyOutOther orgOutOther : orgInOtherList) {
            Long sourceBillId = orgOutOther.getId();
            Integer sourceBillType = SourceBillTypeEnum.OTHER_OUT.getCode();
            // Identical to the key in clearOutOther, so for one bill a cancel waits for a running
            // clear, and a clear waits for a running cancel.
            String lockKey = "sg_b_phy_out_other:" + sourceBillId + ":" + sourceBillType;
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                //作废出库通知单
                SgPhyOutNoticesBillVoidDto billVoidDto = new SgPhyOutNoticesBillVoidDto();
                billVoidDto.setIsVoidSend(true);
                //该单据来源单据ID
                billVoidDto.setSourceBillId(orgOutOther.getId());
                billVoidDto.setSourceBillType(sourceBillType);
                // The cancel node goes to the void request and, below, onto the bill itself.
                billVoidDto.setServiceNode(ServiceNodeEnum.OTHER_OUT_CANCEL.getCode());
                billVoidDto.setSourceBillNo(orgOutOther.getBillNo());
                ApiResponse<SgPhyOutNoticesBillVoidVo> response = phyOutNoticesVoidBiz.voidOutNotices(billVoidDto);
                if (response.isSuccess()) {
                    //收集返回的redis流水key
                    redisBillFtpKeyList.addAll(response.getContent().getRedisBillFtpKeyList());
                    //变更订单状态为取消
                    SgBPhyOutOther update = new SgBPhyOutOther();
                    update.setId(orgOutOther.getId());
                    update.setBillStatus(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_CANCEL.getCode());
                    update.setServiceNode(ServiceNodeEnum.OTHER_OUT_CANCEL.getCode());
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    // No explicit nulls are set for the notice id or notice bill number here,
                    // unlike the un-audit update.
                    phyOutOtherService.updateById(update);
                    // The reason "x" becomes "[取消原因：x]" and is appended to the log text. A null or
                    // empty reason appends nothing.
                    String cancelReasonText;
                    if (StringUtils.isNotEmpty(cancelReason)) {
                        cancelReasonText = String.format("[取消原因：%s]", cancelReason);
                    } else {
                        cancelReasonText = "";
                    }
                    InnerLog.addLog(orgOutOther.getId(), "取消成功" + cancelReasonText, "sg_b_phy_out_other", null, "取消");
                } else {
                    InnerLog.addLog(orgOutOther.getId(), "取消失败", "sg_b_phy_out_other", null, "取消");
                    // As in clearOutOther, this undoes the earlier bills' writes and stops the
                    // loop at the failing bill.
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return ApiResponse.failed(response.getDesc());
                }
            } catch (Exception e) {
                e.printStackTrace();
                InnerLog.addLog(orgOutOther.getId(), "取消失败", "sg_b_phy_out_other", null, "取消");
                SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
                rollBackDto.setRollbackDBflag(true);
                rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
                // The catch marks rollback-only and returns a response, so the failure does not
                // propagate as an exception to the caller.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ApiResponse.failed(e.getMessage());
            } finally {
                SgRedisLockUtils.unlock(lock, lockKey, SgBPhyOutOtherClearBiz.log, getClass().getName());
            }
        }
        // Reached only when every bill was cancelled.
        return ApiResponse.success();
    }

    /**
     * 预校验
     */
    private ApiResponse<List<SgBPhyOutOther>> checkParams(SgBPhyOutOtherBillAduitDto sgBPhyOutOtherBillAduitDto) {
        //原单获取
        if (sgBPhyOutOtherBillAduitDto != null && (sgBPhyOutOtherBillAduitDto.getIds() != null || sgBPhyOutOtherBillAduitDto.getId() != null)) {
            List<SgBPhyOutOther> orgOutOtherList;
            // When both id and ids are given, only id is used and the list is ignored.
            if (sgBPhyOutOtherBillAduitDto.getId() != null) {
                orgOutOtherList = new ArrayList<>();
                // An unknown id leaves the list empty, which produces the not-found failure below.
                SgBPhyOutOther orgOutOther = phyOutOtherService.getById(sgBPhyOutOtherBillAduitDto.getId());
                if (orgOutOther != null) {
                    orgOutOtherList.add(orgOutOther);
                }
            } else {
                // Ids that match no row are dropped, so the result can be shorter than the
                // request. The check only fails when none are found.
                orgOutOtherList = phyOutOtherService.selectBatchIds(sgBPhyOutOtherBillAduitDto.getIds());
            }
            if (CollectionUtils.isEmpty(orgOutOtherList)) {
                return ApiResponse.failed("查询不到出库单!");
            }
            //状态校验
            List<String> hasAutoList = new ArrayList<>();
            List<String> errBillStatusList = new ArrayList<>();
            // Every bill is checked, not just the first, so the messages list every offender. One
            // bill can appear in both lists.
            for (SgBPhyOutOther orgPhyOutOther : orgOutOtherList) {
                // A hasAuto of 1 marks a bill synced through an interface, and such a bill can
                // never be un-audited. A null hasAuto counts as not synced.
                if (null != orgPhyOutOther.getHasAuto() && 1 == orgPhyOutOther.getHasAuto()) {
                    hasAutoList.add(orgPhyOutOther.getBillNo());
                }
                // Only bills in the checked (audited) status may be un-audited. Any other status
                // is collected by bill number.
                if (StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_CHECKED.getCode() != orgPhyOutOther.getBillStatus()) {
                    errBillStatusList.add(orgPhyOutOther.getBillNo());
                }
            }
            // Auto-synced bills are reported ahead of status errors. Each message lists the bill
            // numbers of every offending bill, not just the first.
            if (ObjectUtils.isNotEmpty(hasAutoList)) {
                return ApiResponse.failed(String.format("接口同步过来的单据不允许反审核!%s", hasAutoList));
            }
            if (ObjectUtils.isNotEmpty(errBillStatusList)) {
                return ApiResponse.failed(String.format("当前单据状态不允许反审核!%s", errBillStatusList));
            }
            // On success the loaded bills become the content that clearOutOther loops over.
            return ApiResponse.success(orgOutOtherList);
        } else {
            // Returned when the DTO is null or when both id and ids are null.
            return ApiResponse.failed("参数不能为空不能为空!");
        }
    }

    /**
     * 取消预校验
     */
    private ApiResponse<List<SgBPhyOutOther>> checkCancelParams(SgBPhyOutOtherBillAduitDto sgBPhyOutOtherBillAduitDto) {
        //原单获取
        if (sgBPhyOutOtherBillAduitDto != null && (sgBPhyOutOtherBillAduitDto.getIds() != null || sgBPhyOutOtherBillAduitDto.getId() != null)) {
            List<SgBPhyOutOther> orgOutOtherList;
            // Only existence is checked here. Status rules are left to the cancel itself.
            if (sgBPhyOutOtherBillAduitDto.getId() != null) {
                orgOutOtherList = new ArrayList<>();
                SgBPhyOutOther orgOutOther = phyOutOtherService.getById(sgBPhyOutOtherBillAduitDto.getId());
                if (orgOutOther != null) {
                    orgOutOtherList.add(orgOutOther);
                }
            } else {
                // As in checkParams, unmatched ids are dropped, and the request fails only if no
                // bill is found.
                orgOutOtherList = phyOutOtherService.selectBatchIds(sgBPhyOutOtherBillAduitDto.getIds());
            }
            if (CollectionUtils.isEmpty(orgOutOtherList)) {
                return ApiResponse.failed("查询不到出库单!");
            }
            // The bills are returned in any status, so an already cancelled bill is passed on to
            // cancelOutOther.
            return ApiResponse.success(orgOutOtherList);
        } else {
            // Returned when the DTO is null or when it carries neither an id nor an id list.
            return ApiResponse.failed("参数不能为空不能为空!");
        }
    }


}
