/*
 * Deletes chosen item rows from out-result bills and brings each bill back in line with its
 * remaining items. checkParams loads the bills by a list of ids or a single id, and rejects the
 * request if any bill is not in confirm or unchecked status. deleteItem then works on one bill at
 * a time under a Redis lock keyed by bill number. It removes the requested items, sums five totals
 * from the remaining items, replaces the bill's delivery rows with rows rebuilt from those items,
 * and writes the totals to the main bill. A bill for which no removal is reported is left
 * unchanged.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutDelivery;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgPhyOutDeliveryService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultSaveBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SgPhyOutNoticesDeleteBiz {

    @Resource
    SgPhyOutResultService sgPhyOutResultService;

    @Resource
    SgPhyOutResultItemService sgPhyOutResultItemService;

    @Resource
    BaseDaoInitialService initialService;

    @Resource
    private SgPhyOutDeliveryService sgPhyOutDeliveryService;

    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    @Resource
    private SgPhyOutResultSaveBiz sgPhyOutResultSaveBiz;

    /**
     * 明细删除。
     * 条件：实体状态为已保存、已审核。
     */
    public ApiResponse<Void> deleteItem(SgBasicDeleteDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgPhyOutNoticesDeleteBiz.deleteItem:param={}", JSONObject.toJSONString(dto));
        }

        // The check failure's description is passed through as this method's failure message.
        ApiResponse<List<SgPhyOutResult>> checkRes = checkParams(dto);
        if (!checkRes.isSuccess()) {
            return ApiResponse.failed(checkRes.getDesc());
        }
        List<SgPhyOutResult> outResultList = checkRes.getContent();

        for (SgPhyOutResult outResult : outResultList) {
            // One lock per bill number. The finally block releases it on every path, including
            // continue and return.
            String lockKey = "sg_phy_out_result:" + outResult.getBillNo();
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);

            try {
                // Totals start at zero and are written to the main bill at the end, only when items
                // were deleted.
                BigDecimal totQtyOut = BigDecimal.ZERO;
                BigDecimal totAmtListOut = BigDecimal.ZERO;
                BigDecimal totAmtCostOut = BigDecimal.ZERO;
                BigDecimal totAmtPriceCostActual = BigDecimal.ZERO;
                BigDecimal totAmtPriceCost = BigDecimal.ZERO;

                SgPhyOutResult update = new SgPhyOutResult();
                update.setId(outResult.getId());
                boolean isDelete = false;

                // The same item id list from the request is removed for every bill in the list.
                // When removal is not reported, the bill skips the continue below with no change
                // to totals or deliveries.
                if (CollectionUtils.isNotEmpty(dto.getItemList())) {
                    isDelete = sgPhyOutResultItemService.removeByIds(dto.getItemList());

                    if (isDelete) {
                        List<SgPhyOutDelivery> outDeliveryList = new ArrayList<>();
                        // 重新计算合计
                        List<SgPhyOutResultItem> sgPhyOutResultItemList = sgPhyOutResultItemService.selectByParent(outResult.getId());
                        // Totals are summed from the items left after deletion. Delivery rows are
                        // rebuilt only when some items remain; otherwise the existing delivery
                        // rows are removed.
                        if (CollectionUtils.isNotEmpty(sgPhyOutResultItemList)) {
                            for (SgPhyOutResultItem sgPhyOutResultItem : sgPhyOutResultItemList) {
                                totQtyOut = totQtyOut.add(isNullReturnZero(sgPhyOutResultItem.getQty()));
                                totAmtListOut = totAmtListOut.add(isNullReturnZero(sgPhyOutResultItem.getAmtListOut()));
                                totAmtCostOut = totAmtCostOut.add(isNullReturnZero(sgPhyOutResultItem.getAmtCostOut()));
                                totAmtPriceCostActual = totAmtPriceCostActual.add(isNullReturnZero(sgPhyOutResultItem.getAmtPriceCostActual()));
                                totAmtPriceCost = totAmtPriceCost.add(isNullReturnZero(sgPhyOutResultItem.getAmtPriceCost()));

                                SgPhyOutDelivery sgPhyOutDelivery = new SgPhyOutDelivery();

                                // Same-named properties are copied from the item. The item's
                                // logistics fields are then overwritten with the main bill's, and
                                // the id is replaced further down.
                                BeanUtils.copyProperties(sgPhyOutResultItem, sgPhyOutDelivery);
                                sgPhyOutDelivery.setLogisticNumber(outResult.getLogisticNumber());
                                sgPhyOutDelivery.setLogisticsId(outResult.getLogisticsId());
                                sgPhyOutDelivery.setLogisticsCode(outResult.getLogisticsCode());
                                sgPhyOutDelivery.setLogisticsName(outResult.getLogisticsName());
                                // A bill with no logistic number gets a fixed number on each
                                // delivery row.
                                if (StringUtils.isEmpty(outResult.getLogisticNumber())) {
                                    sgPhyOutDelivery.setLogisticNumber("123456789");
                                }
                                // Only the logistics name is checked. Example: a bill with an
                                // empty name but logisticsId 7 produces rows with a null id and
                                // the default code and name.
                                if (StringUtils.isEmpty(outResult.getLogisticsName())) {
                                    sgPhyOutDelivery.setLogisticsId(null);
                                    sgPhyOutDelivery.setLogisticsCode("default_wl");
                                    sgPhyOutDelivery.setLogisticsName("默认物流");
                                }

                                // A fresh id is needed because copyProperties brought over the
                                // item's own id.
                                sgPhyOutDelivery.setId(idSequenceGenerator.generateId(SgPhyOutDelivery.class));
                                sgPhyOutDelivery.setSgPhyOutResultId(outResult.getId());

                                outDeliveryList.add(sgPhyOutDelivery);
                            }
                        }
                        // Old delivery rows are deleted and the rebuilt list is saved. If no items
                        // remain, the list is empty, so the bill ends with no delivery rows and
                        // all five totals at zero.
                        sgPhyOutDeliveryService.deleteByOutResultId(outResult.getId());
                        sgPhyOutResultSaveBiz.batchSaveOutResultDelivery(outDeliveryList);
                    }
                }
                if (!isDelete) {
                    continue;
                }
                update.setTotQtyOut(totQtyOut);
                update.setTotAmtListOut(totAmtListOut);
                update.setTotAmtCostOut(totAmtCostOut);
                update.setTotAmtPriceCostActual(totAmtPriceCostActual);
                update.setTotAmtPriceCost(totAmtPriceCost);

                // BaseDaoInitialService fills its update system values on the partial entity
                // before the write.
                initialService.initialUpdateBaseDaoSystemValue(update);

                // 更新主单合计
                sgPhyOutResultService.updateById(update);

            } catch (Exception e) {
                // An exception on any bill ends the loop and returns failure. Later bills are not
                // processed, and changes already written for earlier bills stay.
                e.printStackTrace();
                return ApiResponse.failed(e.getMessage());
            } finally {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        return ApiResponse.success();
    }

    /**
     * Treats a missing item amount as zero so the sums never hit a null.
     */
    private BigDecimal isNullReturnZero(BigDecimal amt) {
        return amt == null ? BigDecimal.ZERO : amt;
    }

    /**
     * When both are given, ids take precedence over id. Only the single-id path reports a missing
     * bill; on the ids path the status check runs on whatever listByIds returns.
     */
    public ApiResponse<List<SgPhyOutResult>> checkParams(SgBasicDeleteDto dto) {
        if (dto == null || (dto.getId() == null && dto.getIds() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }

        List<SgPhyOutResult> list;

        if (dto.getIds() != null) {
            list = sgPhyOutResultService.listByIds(dto.getIds());
        } else {
            SgPhyOutResult result = sgPhyOutResultService.getById(dto.getId());
            if (result == null) {
                return ApiResponse.failed("单据不存在!");
            }
            list = new ArrayList<>();
            list.add(result);
        }

        // One bill outside confirm or unchecked status fails the whole request before any deletion
        // starts.
        for (SgPhyOutResult sgPhyOutResult : list) {
            // 单据状态为保存和审核才能删
            boolean isDelete = (sgPhyOutResult.getBillStatus().intValue() == StoragenumUtils.StatusEnum.BILL_STATUS_CONFIRM.getCode())
                    || (sgPhyOutResult.getBillStatus().intValue() == StoragenumUtils.StatusEnum.BILL_STATUS_UNCHECKED.getCode());
            if (!isDelete) {
                return ApiResponse.failed("当前单据状态不允删除!");
            }
        }

        return ApiResponse.success(list);
    }
}
