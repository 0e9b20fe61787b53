/*
 * Voids the inbound notices of one source bill. `checkParams` first requires the source id, type
 * and number, finds the notices, and rejects any that is not pending or already has an inbound
 * result. Then, under a Redis lock, each notice is marked void, its receive is voided to release
 * reserved stock, and the void is pushed to WMS before the notice row is saved. Any exception
 * rolls back the collected stock Redis keys, marks the transaction rollback-only and returns a
 * failure instead of rethrowing.
 */
package com.valsalin.sg.warehouse.service.in;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillCleanVo;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillVoidVo;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillVoidDto;
import com.valsalin.sg.store.service.business.receive.SgReceiveVoidBiz;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesBillVoidDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;

import jakarta.annotation.Resource;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

/**
 * @desc 入库通知单作废
 */
@Service
public class SgBPhyInNoticesVoidBiz extends SgBasicCheckBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyInNoticesVoidBiz.class);

    @Resource
    SgBPhyInNoticesService phyInNoticesService;
    @Resource
    BaseDaoInitialService initialService;
    @Resource
    SgReceiveVoidBiz sgReceiveVoidBiz;
    @Resource
    SgStorageRollBackBiz sgStorageRollBackBiz;
    @Resource
    SgBPhyInNoticesWmsBiz phyInNoticesWmsBiz;
    @Resource
    SgBPhyInResultService phyInResultService;

    /**
     * NESTED runs in a savepoint when an outer transaction exists, so a rollback here undoes only
     * this method's work. On success the content carries the Redis keys of the stock the voided
     * receives released, for a caller that rolls back later.
     */
    @Transactional(rollbackFor = {Exception.class}, propagation = Propagation.NESTED)
    @LogAnnotation
    public ApiResponse voidInNotices(SgBPhyInNoticesBillVoidDto dto) {
        //记录日志
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInNoticesVoidBiz.voidInNotices:param={}", JSONObject.toJSONString(dto));
        }
        //校验参数
        ApiResponse<List<SgBPhyInNotices>> result = checkParams(dto);
        // A validation failure returns before any lock is taken or row changed.
        if (!result.isSuccess()) {
            return ApiResponse.failed(result.getDesc());
        }
        //作废入库通知单逻辑
        List<SgBPhyInNotices> orgNoticeList = result.getContent();
        // The lock covers the whole source bill, e.g. source number R001 of type 3 gives
        // "sg_b_phy_in_notices:R001:3". Two void requests for the same bill therefore do not run
        // in parallel.
        String lockKey = "sg_b_phy_in_notices:" + dto.getSourceBillNo() + ":" + dto.getSourceBillType();
        // Holds the id of the notice being processed so the failure log in the catch block is
        // attached to the notice that failed.
        Long noticeId = null;
        // Keys from every successfully voided receive are gathered here. The catch block can then
        // roll back all of them, not only the one that failed.
        List<String> redisBillFtpKeyList = new ArrayList<>();
        //锁定单据
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            //改变是否作废状态
            for (SgBPhyInNotices orgNotice : orgNoticeList) {
                noticeId = orgNotice.getId();
                SgBPhyInNotices updateNotices = new SgBPhyInNotices();
                updateNotices.setId(orgNotice.getId());
                // The void status is only set on the partial update object here. It is written at
                // the save below, after the stock release and WMS push have both succeeded.
                updateNotices.setBillStatus(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode());
                initialService.initialUpdateBaseDaoSystemValue(updateNotices);
                //占用库存回滚
                SgReceiveBillVoidDto receiveBillVoidDto = new SgReceiveBillVoidDto();
                // Copies the request's matching properties, then overrides the warehouse and
                // `reserveVarchar08` with the notice's own values so each receive void targets
                // that notice.
                BeanUtils.copyProperties(dto, receiveBillVoidDto);
                receiveBillVoidDto.setCpCPhyWarehouseId(orgNotice.getCpCPhyWarehouseId());
                receiveBillVoidDto.setReserveVarchar08(orgNotice.getReserveVarchar08());
                ApiResponse<SgReceiveBillVoidVo> vo = sgReceiveVoidBiz.voidReceive(receiveBillVoidDto);
                // A failed receive void is turned into an exception so it takes the same rollback
                // path as any other error.
                if (!vo.isSuccess()) {
                    throw new RuntimeException(vo.getDesc());
                }
                // `getContent()` is dereferenced directly, so a successful receive void is
                // expected to return content with a key list.
                redisBillFtpKeyList.addAll(vo.getContent().getRedisBillFtpKeyList());
                //作废推送wms
                phyInNoticesWmsBiz.backWms(orgNotice, updateNotices);
                // The system columns are filled again, this time with the request's login user,
                // after the WMS push and right before saving.
                initialService.initialUpdateBaseDaoSystemValue(updateNotices, dto.getLoginUser());
                phyInNoticesService.updateById(updateNotices);
                InnerLog.addLog(orgNotice.getId(), "作废成功", "sg_b_phy_in_notices", null, "作废");
            }
        } catch (Exception e) {
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            // The rollback is told to revert database changes too and is given the keys gathered
            // so far.
            sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            //无论上面抛出什么异常,都会进行事务回滚,即，入库通知单作廢成功但是后续推送wms,恢复预占用库存等操作失败事务也进行回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            InnerLog.addLog(noticeId, "作废失败：" + e.getMessage(), "sg_b_phy_in_notices", null, "作废");
            log.error("SgBPhyInNoticesVoidBiz.voidInNotices,error={}", e.getMessage());
            // Callers get a failed response, not an exception, and must check `isSuccess`.
            return ApiResponse.failed(e.getMessage());
        } finally {
            // The finally block releases the lock on every path, including the early return from
            // the catch block.
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        // On success the released-stock keys are returned so the caller can clean or roll them
        // back later.
        SgReceiveBillCleanVo cleanVo = new SgReceiveBillCleanVo();
        cleanVo.setRedisBillFtpKeyList(redisBillFtpKeyList);
        return ApiResponse.success(cleanVo);
    }

    /**
     * 校验作废参数
     *
     * @param dto
     * @return
     */
    public ApiResponse<List<SgBPhyInNotices>> checkParams(SgBPhyInNoticesBillVoidDto dto) {
        //参数校验
        if (dto.getSourceBillId() == null) {
            return ApiResponse.failed("来源单据id不能为空!");
        }
        if (dto.getSourceBillType() == null) {
            return ApiResponse.failed("来源单据类型不能为空!");
        }
        if (dto.getSourceBillNo() == null) {
            return ApiResponse.failed("来源单据编号不能为空!");
        }

        // Notices are matched on `reserveVarchar08`, the source bill id and the source type, even
        // though the lock uses the source bill number.
        List<SgBPhyInNotices> orgNoticeList = phyInNoticesService.selectBySourceAndRemark(dto.getReserveVarchar08(), dto.getSourceBillId(), dto.getSourceBillType());
        if (CollectionUtils.isEmpty(orgNoticeList)) {
            return ApiResponse.failed("入库通知单不存在!");
        }
        // Every notice must pass both checks. The first one that fails decides the error, and
        // nothing is changed at that point.
        for (SgBPhyInNotices orgNotice : orgNoticeList) {
            if (!orgNotice.getBillStatus().equals(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PENDING.getCode())) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为{0}不允许作废!", InEnum.InNoticeStatusEnum.getName(orgNotice.getBillStatus())));
            }
            int count = phyInResultService.selectCountByNoticeIdAndStatus(orgNotice.getId(), null, null);
            if (count > 0) {
                return ApiResponse.failed("当前入库通知单存在关联的入库结果单不允许作废！");
            }
        }

        // The shared base-class check runs only after all notice checks pass.
        baiscCheck(dto);
        return ApiResponse.success(orgNoticeList);
    }
}
