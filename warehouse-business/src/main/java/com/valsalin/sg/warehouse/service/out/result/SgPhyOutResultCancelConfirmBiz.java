/*
 * Rewrites the status of outbound result documents after validation. cancelConfirmOutResult first
 * calls checkParams to load the results, either by a single id or by an id list, and to reject any
 * that are void or not in the UNCHECKED state. It then handles each result under a Redis lock
 * keyed by its source bill number and type. Inside the lock it requires the linked outbound notice
 * and at least one notice item to exist, writes the CONFIRM status code to the result and adds an
 * inner log entry.
 */
package com.valsalin.sg.warehouse.service.out.result;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @功能说明: 取消确认
 */
@Component
public class SgPhyOutResultCancelConfirmBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultCancelConfirmBiz.class);

    @Resource
    private SgPhyOutResultService phyOutResultService;
    @Resource
    private SgPhyOutResultItemService sgPhyOutResultItemService;
    @Resource
    private BaseDaoInitialService initialService;

    @Resource
    private SgPhyOutNoticesService outNoticesService;
    @Resource
    private SgPhyOutNoticesItemService outNoticesItemService;

    @LogAnnotation
    public ApiResponse cancelConfirmOutResult(SgBasicDeleteDto dto) {

        // 校验参数
        ApiResponse<List<SgPhyOutResult>> checkRes = this.checkParams(dto);
        // A failed check becomes a new failed response carrying only its description, and nothing
        // is locked or written.
        if (!checkRes.isSuccess()) {
            return ApiResponse.failed(checkRes.getDesc());
        }

        // An empty id list passes checkParams as an empty list, so the loop does nothing and
        // success is returned.
        List<SgPhyOutResult> resultList = checkRes.getContent();
        for (SgPhyOutResult result : resultList) {

            // The key comes from the source bill rather than the result id, so results sharing a
            // source bill number and type are processed one at a time.
            String lockKey = SgRedisKey.getOutResultRedisKey(result.getSourceBillNo(), result.getSourceBillType());
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                // 出库结果单明细
                sgPhyOutResultItemService.selectByParent(result.getId());

                // 出库通知单
                SgPhyOutNotices outNotices = outNoticesService.getById(result.getSgPhyOutNoticesId());
                // A missing notice or an empty item list raises BusinessException, which the catch
                // below turns into a failed response with its message.
                if (outNotices == null) {
                    throw new BusinessException("出库通知单信息不存在。出库结果单编号：" + result.getBillNo());
                }

                // 出库通知单明细
                List<SgPhyOutNoticesItem> outNoticesItemList = outNoticesItemService.selectByParent(outNotices.getId());
                if (CollectionUtils.isEmpty(outNoticesItemList)) {
                    throw new BusinessException("出库通知单明细信息不存在。出库结果单编号：" + result.getBillNo());
                }

                // 修改结果单状态为确认
                SgPhyOutResult update = new SgPhyOutResult();
                update.setId(result.getId());
                update.setBillStatus(OutEnum.OutResultStatusEnum.CONFIRM.getCode());
                initialService.initialUpdateBaseDaoSystemValue(update);
                phyOutResultService.updateById(update);

                InnerLog.addLog(update.getId(), "取消确认出库结果单", "sg_phy_out_result", null, "取消确认");

            } catch (Exception e) {
                // The first exception ends the whole batch. Results updated in earlier iterations
                // are not reverted here, and later ones are not attempted.
                log.error("SgPhyOutResultCancelConfirmBiz.cancelConfirmOutResult 异常:" + e);
                return ApiResponse.failed("取消确认失败：" + e.getMessage());
            } finally {
                // This runs on success, on exception and on the early return, so this result's
                // lock is released before the next iteration or the exit.
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        return ApiResponse.success();
    }

    /**
     * 参数校验
     */
    public ApiResponse<List<SgPhyOutResult>> checkParams(SgBasicDeleteDto dto) {

        List<SgPhyOutResult> orgOutResultList = new ArrayList<>();
        // Either id or ids must be given. When both are present the single id is used and ids is
        // ignored.
        if (dto == null || (dto.getIds() == null && dto.getId() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }

        if (dto.getId() != null) {
            // getById may yield null for an unknown id. That null stays in the list so the loop
            // below reports the record as missing.
            orgOutResultList.add(phyOutResultService.getById(dto.getId()));
        } else {
            orgOutResultList = phyOutResultService.listByIds(dto.getIds());
        }

        for (SgPhyOutResult outResult : orgOutResultList) {
            if (outResult == null) {
                return ApiResponse.failed("当前记录已不存在!");
            }
            // The first failing result rejects the whole request. The void test only gives a more
            // specific message, since any status other than UNCHECKED fails the next test anyway.
            if (StoragenumUtils.StatusEnum.BILL_STATUS_VOID.getCode() == outResult.getBillStatus().intValue()) {
                return ApiResponse.failed("当前单据状态已作废不允取消确认!");
            }
            if (StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode() != outResult.getBillStatus().intValue()) {
                return ApiResponse.failed("当前单据状态不允许取消确认");
            }
        }
        return ApiResponse.success(orgOutResultList);
    }

}
