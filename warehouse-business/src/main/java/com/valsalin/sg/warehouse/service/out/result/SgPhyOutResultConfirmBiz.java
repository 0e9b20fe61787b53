/*
 * Validates outbound result documents against their outbound notice and then rewrites their
 * status. confirmOutResult calls checkParams to load the results by id or id list and to accept
 * only those in the CONFIRM state. Each result is then checked under a Redis lock keyed by its
 * source bill. Inside the lock, every result item's quantity must fit within its notice item's
 * qtyDiff minus the quantities already held by WAIT-status results of the same notice, which
 * getWaitSkuIdTotOutQtyMap totals per SKU. Only when every item fits is the result set to WAIT and
 * logged.
 */
package com.valsalin.sg.warehouse.service.out.result;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @功能说明: 确认
 */
@Component
public class SgPhyOutResultConfirmBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultConfirmBiz.class);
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
    public ApiResponse confirmOutResult(SgBasicDeleteDto dto) {

        // 校验参数
        ApiResponse<List<SgPhyOutResult>> checkRes = this.checkParams(dto);
        // A failed check is passed on as a new failed response with only its description, before
        // any lock is taken.
        if (!checkRes.isSuccess()) {
            return ApiResponse.failed(checkRes.getDesc());
        }

        List<SgPhyOutResult> resultList = checkRes.getContent();
        for (SgPhyOutResult result : resultList) {

            // Results that share a source bill number and type are serialized by this key, so two
            // results against one notice cannot both pass the quantity check on the same stale
            // WAIT totals.
            String lockKey = SgRedisKey.getOutResultRedisKey(result.getSourceBillNo(), result.getSourceBillType());
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                // 出库结果单明细
                List<SgPhyOutResultItem> resultItemList = sgPhyOutResultItemService.selectByParent(result.getId());

                // 出库通知单
                SgPhyOutNotices outNotices = outNoticesService.getById(result.getSgPhyOutNoticesId());
                // A missing notice, an empty item list and a void notice all throw
                // BusinessException, and the catch below turns each into a failed response
                // carrying the message.
                if (outNotices == null) {
                    throw new BusinessException("出库通知单信息不存在。出库通知单编号：" + result.getSgPhyOutNoticesBillNo());
                }

                // 出库通知单明细
                List<SgPhyOutNoticesItem> outNoticesItemList = outNoticesItemService.selectByParent(outNotices.getId());
                if (CollectionUtils.isEmpty(outNoticesItemList)) {
                    throw new BusinessException("出库通知单明细信息不存在。出库通知单编号：" + outNotices.getBillNo());
                }

                if (OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode() == outNotices.getBillStatus().intValue()) {
                    throw new BusinessException("出库通知单已作废。出库通知单编号：" + outNotices.getBillNo());
                }

                // 出库通知单明细 key:psSkuId
                Map<Long, SgPhyOutNoticesItem> skuIdItemMap = outNoticesItemList
                        .stream()
                        .collect(Collectors.toMap(SgPhyOutNoticesItem::getPsSkuId, Function.identity()));

                // 相关通知单已有的待出库结果单的商品数量
                Map<Long, BigDecimal> waitSkuIdTotOutQtyMap = this.getWaitSkuIdTotOutQtyMap(result.getSgPhyOutNoticesId());

                // 本次出库结果单 数量超出通知单的差异数量
                for (SgPhyOutResultItem resultItem : resultItemList) {
                    BigDecimal qty = resultItem.getQty();
                    Long skuId = resultItem.getPsSkuId();
                    SgPhyOutNoticesItem sgPhyOutNoticesItem = skuIdItemMap.get(skuId);
                    // Every item on the result must match a SKU on the notice, otherwise the whole
                    // result is rejected.
                    if (sgPhyOutNoticesItem == null) {
                        throw new BusinessException("出库通知单明细中不存在该规格。规格编码：" + resultItem.getPsSkuCode());
                    }

                    BigDecimal qtyDiff = Optional.ofNullable(sgPhyOutNoticesItem.getQtyDiff()).orElse(BigDecimal.ZERO);
                    BigDecimal waitOutQty = Optional.ofNullable(waitSkuIdTotOutQtyMap.get(skuId)).orElse(BigDecimal.ZERO);
                    // 原本可出库数量
                    BigDecimal maxOutQty = qtyDiff.subtract(waitOutQty);
                    if (qty.compareTo(maxOutQty) > 0) {
                        String msg = "规格编码：" + resultItem.getPsSkuCode() +
                                "可出库的数量不能大于" + maxOutQty +
                                "(或已有待审核的出库结果单，请确认！)";
                        // If the notice has the OUT_ALL status, the over-quantity case is returned
                        // with the NOTICES_DUPLICATE_OUT error code instead of going through the
                        // generic catch. Both paths stop the batch, and the finally block still
                        // unlocks.
                        if (OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_ALL.getCode() == outNotices.getBillStatus().intValue()) {
                            return ApiResponse.failed(null, SgErrorCodeEnum.NOTICES_DUPLICATE_OUT.getCode(), msg);
                        } else {
                            throw new BusinessException(msg);
                        }
                    }
                }

                // 修改结果单状态
                SgPhyOutResult update = new SgPhyOutResult();
                update.setId(result.getId());
                update.setBillStatus(OutEnum.OutResultStatusEnum.WAIT.getCode());
                initialService.initialUpdateBaseDaoSystemValue(update);
                phyOutResultService.updateById(update);

                InnerLog.addLog(update.getId(), "确认出库结果单", "sg_phy_out_result", null, "确认");

            } catch (Exception e) {
                // The first failure ends the batch. Results already set to WAIT in earlier
                // iterations are not reverted by this method.
                log.error("SgPhyOutResultConfirmBiz.confirmOutResult 异常:" + e);
                return ApiResponse.failed("确认失败：" + e.getMessage());
            } finally {
                // The lock is released on success, on exception and on either early return.
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        return ApiResponse.success();
    }

    /**
     * Sums item quantities per SKU across every result of the given notice that is in WAIT status,
     * treating a null qty as 0. Example: two WAIT results holding 2 and 3 of SKU 1 give 1 → 5. A
     * notice with no WAIT results yields an empty map.
     */
    private Map<Long, BigDecimal> getWaitSkuIdTotOutQtyMap(Long sgPhyOutNoticesId) {
        // 相关通知单已有的待出库结果单的商品数量
        Map<Long, BigDecimal> skuIdTotOutQtyMap = new HashMap<>();
        List<Integer> billStatusList = new ArrayList<>();
        billStatusList.add(Integer.valueOf(OutEnum.OutResultStatusEnum.WAIT.getCode()));
        List<SgPhyOutResult> waitOutResultList = phyOutResultService.selectListByNoticesId(sgPhyOutNoticesId, billStatusList);
        if (CollectionUtils.isNotEmpty(waitOutResultList)) {
            for (SgPhyOutResult waitOutResult : waitOutResultList) {
                List<SgPhyOutResultItem> outResultItemList = sgPhyOutResultItemService.selectByParent(waitOutResult.getId());
                for (SgPhyOutResultItem sgPhyOutResultItem : outResultItemList) {
                    BigDecimal outResultItemQty = Optional.ofNullable(sgPhyOutResultItem.getQty()).orElse(BigDecimal.ZERO);
                    // The first quantity seen for a SKU is stored as is, and later ones are added
                    // to it.
                    if (skuIdTotOutQtyMap.get(sgPhyOutResultItem.getPsSkuId()) == null) {
                        skuIdTotOutQtyMap.put(sgPhyOutResultItem.getPsSkuId(), outResultItemQty);
                    } else {
                        skuIdTotOutQtyMap.put(sgPhyOutResultItem.getPsSkuId(), skuIdTotOutQtyMap.get(sgPhyOutResultItem.getPsSkuId()).add(outResultItemQty));
                    }
                }
            }
        }
        return skuIdTotOutQtyMap;
    }

    /**
     * 参数校验
     */
    public ApiResponse<List<SgPhyOutResult>> checkParams(SgBasicDeleteDto dto) {

        List<SgPhyOutResult> orgOutResultList = new ArrayList<>();
        // Either id or ids is required. A single id takes precedence and ids is then ignored.
        if (dto == null || (dto.getIds() == null && dto.getId() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }

        if (dto.getId() != null) {
            // A null from getById is kept so the loop below reports the record as no longer
            // existing.
            orgOutResultList.add(phyOutResultService.getById(dto.getId()));
        } else {
            orgOutResultList = phyOutResultService.listByIds(dto.getIds());
        }

        // Any one failing result rejects the whole request. An empty ids list passes and leaves
        // nothing to confirm.
        for (SgPhyOutResult outResult : orgOutResultList) {
            if (outResult == null) {
                return ApiResponse.failed("当前记录已不存在!");
            }
            if (StoragenumUtils.StatusEnum.BILL_STATUS_VOID.getCode() == outResult.getBillStatus().intValue()) {
                return ApiResponse.failed("当前单据状态已作废不允确认!");
            }
            // Only CONFIRM status passes. The void test before it only gives a more specific
            // message.
            if (StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode() != outResult.getBillStatus().intValue()) {
                return ApiResponse.failed("当前单据状态不允许确认");
            }
        }
        return ApiResponse.success(orgOutResultList);
    }

}
