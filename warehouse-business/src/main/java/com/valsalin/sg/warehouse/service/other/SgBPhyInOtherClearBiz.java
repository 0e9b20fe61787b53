/*
 * Reverses the audit of other-in bills, or cancels them, together with their inbound notices,
 * handling one bill at a time under a per-bill Redis lock. Each public method first validates the
 * request with its own check method. For each bill it then voids the bill's inbound notice with
 * receipt cleaning and updates the bill's status and service node. The stock keys returned by each
 * void build up in one list across the loop. On the first failure, rollbackHandled restores that
 * stock and marks the surrounding transaction rollback-only, so the row updates of bills handled
 * earlier in the batch are discarded as well.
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
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillCleanVo;
import com.valsalin.sg.store.service.business.receive.SgReceiveCleanBiz;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesBillVoidDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesVoidBiz;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 其他入库-业务处理 撤回清理-入库通知单
 *
 */
@Slf4j
@Service
public class SgBPhyInOtherClearBiz {
    @Autowired
    BaseDaoInitialService initialService;
    @Autowired
    SgBPhyInOtherService phyInOtherService;
    @Autowired
    SgBPhyInOtherItemService phyInOtherItemService;
    @Autowired
    SgReceiveCleanBiz receiveCleanBiz;
    /**
     * Performs the per-bill void; the content of a successful response carries the Redis keys of
     * the stock it released.
     */
    @Autowired
    SgBPhyInNoticesVoidBiz phyInNoticesVoidBiz;
    /**
     * Used only by rollbackHandled, to restore stock by the Redis keys gathered during the loop.
     */
    @Autowired
    CommonStorageRollBackBiz commonStorageRollBackBiz;

    /**
     * 清理作废 入库通知单
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse clearInOther(SgBPhyInOtherBillAduitDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInOtherClearBiz.clearInOther.request={};", JSONObject.toJSONString(dto));
        }
        // The Redis keys of the stock released for the bills reversed so far, undone on a failure
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        // checkParams either returns every requested bill, each audited and not interface-synced,
        // or a failure. Nothing is locked or changed before it passes, so one bad bill stops the
        // whole batch untouched.
        ApiResponse<List<SgBPhyInOther>> checkResponse = checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        List<SgBPhyInOther> orgInOtherList = checkResponse.getContent();
        // The bill numbers are collected up front for the success message, e.g. bills A1 and A2
        // give "A1;A2". They are returned only if the loop finishes without a failure.
        List<String> billNos = orgInOtherList.stream().map(t -> t.getBillNo()).collect(Collectors.toList());
        for (SgBPhyInOther orgInOther : orgInOtherList) {
            //分布式加锁
            Long sourceBillId = orgInOther.getId();
            Integer sourceBillType = SourceBillTypeEnum.OTHER_IN.getCode();
            // The key joins the bill id with the other-in source type code, e.g. id 42 gives
            // sg_b_phy_in_other:42:<code>. cancelInOther builds the same key, so a clear and a
            // cancel of one bill exclude each other. The lock covers only this bill's iteration
            // and is released in finally before the next bill.
            String lockKey = "sg_b_phy_in_other:" + sourceBillId + ":" + sourceBillType;
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                SgBPhyInNoticesBillVoidDto phyInNoticesBillVoidDto = new SgBPhyInNoticesBillVoidDto();
                phyInNoticesBillVoidDto.setSourceBillId(sourceBillId);
                phyInNoticesBillVoidDto.setSourceBillType(sourceBillType);
                phyInNoticesBillVoidDto.setSourceBillNo(orgInOther.getBillNo());
                // The void request is built exactly as in cancelInOther, with the cancel service
                // node and receipt cleaning on. Only the bill update that follows differs between
                // the two methods.
                phyInNoticesBillVoidDto.setServiceNode(ServiceNodeEnum.OTHER_IN_CANCEL.getCode());
                phyInNoticesBillVoidDto.setIsCleanReceive(true);
                ApiResponse<SgReceiveBillCleanVo> response = phyInNoticesVoidBiz.voidInNotices(phyInNoticesBillVoidDto);
                if (response.isSuccess()) {
                    // The keys are added before the bill row is updated. If that update throws,
                    // the catch block therefore restores this bill's stock along with the earlier
                    // ones.
                    redisBillFtpKeyList.addAll(response.getContent().getRedisBillFtpKeyList());
                    SgBPhyInOther update = new SgBPhyInOther();
                    update.setId(orgInOther.getId());
                    //反审核 修改状态未审核 并清空入库通知单关联
                    update.setBillStatus(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode());
                    update.setServiceNode(ServiceNodeEnum.OTHER_IN_VOID.getCode());
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    // The wrapper's set clauses write the inbound notice id and number as null
                    // explicitly, detaching the bill from the notice just voided. The entity
                    // itself carries only the id, status, service node and system values.
                    phyInOtherService.update(update, Wrappers.<SgBPhyInOther>lambdaUpdate().eq(SgBPhyInOther::getId, update.getId()).set(SgBPhyInOther::getSgBPhyInNoticesId, null).set(SgBPhyInOther::getSgBPhyInNoticesNo, null));
                    InnerLog.addLog(orgInOther.getId(), "反审核成功", "sg_b_phy_in_other", null, "反审核");
                } else {
                    InnerLog.addLog(orgInOther.getId(), "反审核失败", "sg_b_phy_in_other", null, "反审核");
                    // The failed void has undone its own work. The bills reversed earlier in this
                    // call are undone too: their Redis stock by key, their rows with the
                    // transaction.
                    rollbackHandled(redisBillFtpKeyList);
                    return ApiResponse.failed(response.getDesc());
                }
            } catch (Exception e) {
                // Any exception, whether from the void or from the update, becomes a failure
                // response after the same rollback as a refused void. It is not rethrown, so the
                // rollback-only flag is what discards the row changes.
                e.printStackTrace();
                InnerLog.addLog(orgInOther.getId(), "反审核失败", "sg_b_phy_in_other", null, "反审核");
                rollbackHandled(redisBillFtpKeyList);
                return ApiResponse.failed(e.getMessage());
            } finally {
                //释放锁
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        return ApiResponse.success(String.join(";", billNos));
    }

    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse cancelInOther(SgBPhyInOtherBillAduitDto dto, String cancelReason) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInOtherClearBiz.cancelInOther.request={};", JSONObject.toJSONString(dto));
        }
        // checkCancelParams only requires the bills to exist. Unlike clearInOther, neither the
        // status nor the hasAuto flag is checked here.
        ApiResponse<List<SgBPhyInOther>> checkResponse = checkCancelParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        List<SgBPhyInOther> orgInOtherList = checkResponse.getContent();
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        for (SgBPhyInOther orgInOther : orgInOtherList) {
            //分布式加锁
            Long sourceBillId = orgInOther.getId();
            Integer sourceBillType = SourceBillTypeEnum.OTHER_IN.getCode();
            String lockKey = "sg_b_phy_in_other:" + sourceBillId + ":" + sourceBillType;
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                SgBPhyInNoticesBillVoidDto phyInNoticesBillVoidDto = new SgBPhyInNoticesBillVoidDto();
                phyInNoticesBillVoidDto.setSourceBillId(sourceBillId);
                phyInNoticesBillVoidDto.setSourceBillType(sourceBillType);
                phyInNoticesBillVoidDto.setSourceBillNo(orgInOther.getBillNo());
                phyInNoticesBillVoidDto.setServiceNode(ServiceNodeEnum.OTHER_IN_CANCEL.getCode());
                phyInNoticesBillVoidDto.setIsCleanReceive(true);
                ApiResponse<SgReceiveBillCleanVo> response = phyInNoticesVoidBiz.voidInNotices(phyInNoticesBillVoidDto);
                if (response.isSuccess()) {
                    redisBillFtpKeyList.addAll(response.getContent().getRedisBillFtpKeyList());
                    SgBPhyInOther update = new SgBPhyInOther();
                    update.setId(orgInOther.getId());
                    //取消 修改状态为已取消
                    update.setBillStatus(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_CANCEL.getCode());
                    update.setServiceNode(ServiceNodeEnum.OTHER_IN_CANCEL.getCode());
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    // Unlike clearInOther, no wrapper clears the notice id and number; only the
                    // fields set on the entity are passed.
                    phyInOtherService.updateById(update);
                    // A non-empty reason is wrapped for the log text, e.g. "damaged" becomes
                    // "[取消原因：damaged]" appended to the success message. A null or empty reason
                    // gives no suffix.
                    if (StringUtils.isNotEmpty(cancelReason)) {
                        cancelReason = String.format("[取消原因：%s]", cancelReason);
                    } else {
                        cancelReason = "";
                    }
                    InnerLog.addLog(orgInOther.getId(), "取消成功" + cancelReason, "sg_b_phy_in_other", null, "取消");
                } else {
                    InnerLog.addLog(orgInOther.getId(), "取消失败", "sg_b_phy_in_other", null, "取消");
                    // As in clearInOther, the bills cancelled earlier in this call are undone too.
                    rollbackHandled(redisBillFtpKeyList);
                    return ApiResponse.failed(response.getDesc());
                }
            } catch (Exception e) {
                e.printStackTrace();
                InnerLog.addLog(orgInOther.getId(), "取消失败", "sg_b_phy_in_other", null, "取消");
                rollbackHandled(redisBillFtpKeyList);
                return ApiResponse.failed(e.getMessage());
            } finally {
                //释放锁
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        // Unlike clearInOther, the success response carries no bill numbers.
        return ApiResponse.success();
    }

    /**
     * Undoes the bills handled so far in this call: their Redis stock by key, their rows by marking
     * the transaction rollback-only.
     */
    private void rollbackHandled(List<String> redisBillFtpKeyList) {
        // Stock in Redis is restored first. setRollbackOnly only flags the transaction, which is
        // rolled back when the @Transactional method returns. currentTransactionStatus throws when
        // no transaction is active, so this may only run inside the two transactional methods
        // above, invoked through the Spring proxy.
        commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
    }

    /**
     * 公共校验方法
     *
     * @param dto
     * @return
     */
    private ApiResponse<List<SgBPhyInOther>> checkParams(SgBPhyInOtherBillAduitDto dto) {
        // Either a single id or a list of ids is accepted. When both are set, the single id wins
        // and the list is ignored.
        if (dto == null || (dto.getIds() == null && dto.getId() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }
        List<SgBPhyInOther> orgInOtherList;
        if (dto.getId() != null) {
            orgInOtherList = new ArrayList<>();
            // A missing bill is dropped rather than reported, so an unknown single id ends in the
            // empty-list failure below. Ids that match no row are simply absent from the batch
            // result.
            SgBPhyInOther orgInOther = phyInOtherService.getById(dto.getId());
            if (orgInOther != null) {
                orgInOtherList.add(orgInOther);
            }
        } else {
            orgInOtherList = phyInOtherService.selectBatchIds(dto.getIds());
        }
        if (CollectionUtils.isEmpty(orgInOtherList)) {
            return ApiResponse.failed("查询不到入库单!");
        }
        // Offending bill numbers are collected over all bills so the message names each one, e.g.
        // [A1, A3]. Bills with hasAuto 1 are reported before status errors.
        List<String> hasAutoList = new ArrayList<>();
        List<String> errBillStatusList = new ArrayList<>();
        for (SgBPhyInOther orgPhyInOther : orgInOtherList) {
            if (null != orgPhyInOther.getHasAuto() && 1 == orgPhyInOther.getHasAuto()) {
                hasAutoList.add(orgPhyInOther.getBillNo());
            }
            // Only audited bills can be reversed. Any other status, including unchecked, fails the
            // whole batch.
            if (StoragenumUtils.InOtherStatusEnum.BILL_STATUS_CHECKED.getCode() != orgPhyInOther.getBillStatus().intValue()) {
                errBillStatusList.add(orgPhyInOther.getBillNo());
            }
        }

        if (ObjectUtils.isNotEmpty(hasAutoList)) {
            return ApiResponse.failed(String.format("接口同步过来的单据不允许反审核!%s", hasAutoList));
        }
        if (ObjectUtils.isNotEmpty(errBillStatusList)) {
            return ApiResponse.failed(String.format("当前单据状态不允许反审核!%s", errBillStatusList));
        }
        return ApiResponse.success(orgInOtherList);
    }

    /**
     * Uses the same id-or-ids lookup as checkParams, with the single id taking priority, but
     * without status checks. ObjectUtils.isNotEmpty on the Long id amounts to a null check.
     */
    private ApiResponse<List<SgBPhyInOther>> checkCancelParams(SgBPhyInOtherBillAduitDto dto) {
        if (dto == null || (dto.getIds() == null && dto.getId() == null)) {
            return ApiResponse.failed("对应的入库单不存在!");
        }
        List<SgBPhyInOther> orgInOtherList = null;
        if (ObjectUtils.isNotEmpty(dto.getId())) {
            orgInOtherList = new ArrayList<>();
            SgBPhyInOther orgInOther = phyInOtherService.getById(dto.getId());
            if (orgInOther != null) {
                orgInOtherList.add(orgInOther);
            }
        } else {
            orgInOtherList = phyInOtherService.selectBatchIds(dto.getIds());
        }

        if (CollectionUtils.isEmpty(orgInOtherList)) {
            return ApiResponse.failed("查询不到入库单!");
        }
        return ApiResponse.success(orgInOtherList);
    }
}
