/*
 * Applies warehouse outbound results to loss report orders, in two passes. First, auditLossReport
 * validates the result through checkParams and takes a per-order Redis lock without waiting. It
 * then adds the shipped quantities to the matching order lines, totals them, sets the delivery
 * status, and writes the header, the lines and an operation log. Second, updateItemOutPriceCostOne
 * takes a cost price for one outbound result item and prices every order line with that SKU from
 * the stored outbound quantity. It then rolls the local and foreign-currency amounts up to the
 * header. Both methods lock on the key from getRedisKey, and the cost amounts rest on the
 * quantities the first method stored.
 */
package com.valsalin.sg.warehouse.service.out.loss;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.ps.model.dto.enums.YesOrNoEnum;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.model.entity.SgLossReportOrderItem;
import com.valsalin.sg.basic.service.SgLossReportOrderItemService;
import com.valsalin.sg.basic.service.SgLossReportOrderService;
import com.valsalin.sg.basic.service.utils.SgExchangeRateHelper;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.api.model.vo.OutResultItemMqVo;
import com.valsalin.sg.warehouse.api.model.vo.OutResultMqBackBillVo;
import com.valsalin.sg.warehouse.api.model.vo.OutResultMqVo;
import com.valsalin.sg.warehouse.model.dto.enums.SgLossReportOrderAuditStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgLossReportOrderBillStatusEnum;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.utils.BigDecimalUtil;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 报损单出库
 */
@Service
public class SgLossReportOrderOutBiz {

    private final static Logger log = LoggerFactory.getLogger(SgLossReportOrderOutBiz.class);

    @Resource
    SgLossReportOrderService sgLossReportOrderService;

    @Resource
    SgLossReportOrderItemService sgLossReportOrderItemService;

    /**
     * Each partial-update entity, header or line, goes through this before it is written in the
     * audit path.
     */
    @Resource
    BaseDaoInitialService initialService;

    @Resource
    SgPhyOutResultItemService sgPhyOutResultItemService;

    @Resource
    SgExchangeRateHelper sgExchangeRateHelper;

    /**
     * Applies one outbound result to a loss report order: adds the shipped quantities to the item
     * lines, sets the order status, and writes the outbound time and person. Failures are only
     * logged, never rethrown.
     */
    @Transactional(rollbackFor = Exception.class)
    public void auditLossReport(OutResultMqBackBillVo outResultMqBackBillVo) {
        try {
            log.info("报损单出库审核，入参={}", JSON.toJSONString(outResultMqBackBillVo));
            // On success the response content is the loss report order loaded by the result's
            // source bill id, already checked for audit and bill status.
            ApiResponse<SgLossReportOrder> checkParamResult = checkParams(outResultMqBackBillVo);
            if (!checkParamResult.isSuccess()) {
                log.error("报损单出库审核，参数校验不通过，errorMsg=" + checkParamResult.getDesc());
                return;
            }
            SgLossReportOrder sgLossReportOrder = checkParamResult.getContent();
            List<OutResultItemMqVo> itemList = outResultMqBackBillVo.getItemList();
            if (CollUtil.isEmpty(itemList)) {
                log.error("报损单出库审核，结果单明细为空");
                return;
            }
            // Zero wait: if another operation holds this order's lock, the result is logged and
            // dropped, not retried here.
            RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(this.getRedisKey(sgLossReportOrder));
            try {
                if (redisLock.tryLock(0, TimeUnit.MILLISECONDS)) {
                    // This header entity carries only the id and the fields set further down, not
                    // the loaded order's values.
                    SgLossReportOrder update = new SgLossReportOrder();
                    update.setId(sgLossReportOrder.getId());
                    initialService.initialUpdateBaseDaoSystemValue(update);

                    //报损单明细sku Id 和 实出数量 Map
                    Map<Long, OutResultItemMqVo> outSkuQtyMap = itemList.stream().collect(Collectors.toMap(OutResultItemMqVo::getPsSkuId, Function.identity()));
                    //本次实出数量 赋值到 已出库数量
                    List<SgLossReportOrderItem> lossItemList = sgLossReportOrderItemService.getByParentId(sgLossReportOrder.getId(), YesOrNoEnum.NO.getCode());
                    // Only lines whose flag equals YesOrNoEnum.NO are loaded.
                    if (CollUtil.isEmpty(lossItemList)) {
                        log.error("报损单出库审核，出错，查无报损单明细");
                        return;
                    }
                    List<SgLossReportOrderItem> updateItems = new ArrayList<>();
                    for (SgLossReportOrderItem sgLossReportOrderItem : lossItemList) {
                        Long psCSkuId = sgLossReportOrderItem.getPsCSkuId();
                        Set<Long> updateSku = outSkuQtyMap.keySet();
                        // Order lines whose SKU is not in this result keep their current outbound
                        // quantity.
                        if (!CollUtil.contains(updateSku, psCSkuId)) {
                            continue;
                        }
                        OutResultItemMqVo outResultItemMqVo = outSkuQtyMap.get(psCSkuId);
                        // A result item with no quantity counts as zero, so its line is still
                        // written back with its current outbound quantity.
                        BigDecimal outSkuQty = Optional.ofNullable(outResultItemMqVo.getQty()).orElse(BigDecimal.ZERO);
                        BigDecimal lossSkuQty = Optional.ofNullable(sgLossReportOrderItem.getQtyOut()).orElse(BigDecimal.ZERO);
                        SgLossReportOrderItem updateItem = new SgLossReportOrderItem();
                        updateItem.setId(sgLossReportOrderItem.getId());
                        initialService.initialUpdateBaseDaoSystemValue(updateItem);
                        // Quantities accumulate across partial shipments, e.g. 3 already out plus
                        // 2 now gives 5.
                        updateItem.setQtyOut(outSkuQty.add(lossSkuQty));
                        updateItems.add(updateItem);
                        // The in-memory line must carry the new quantity so the total below
                        // includes this shipment.
                        sgLossReportOrderItem.setQtyOut(updateItem.getQtyOut());
                    }
                    //已出库数量 和 总报损数量
                    BigDecimal totLossQty = sgLossReportOrder.getTotLossQty();
                    //更新后单据已出库总数量
                    BigDecimal newTotQtyOut = lossItemList.stream().map(SgLossReportOrderItem::getQtyOut).filter(Objects::nonNull).reduce(BigDecimal::add).orElse(BigDecimal.ZERO);
                    update.setTotQtyOut(newTotQtyOut);
                    // Equal means fully delivered and less means partial; a larger total sets no
                    // status.
                    if (newTotQtyOut.compareTo(totLossQty) == 0) {
                        update.setBillStatus(SgLossReportOrderBillStatusEnum.WAREHOUSE_ALL_DELIVERY.getCode());
                    } else if (newTotQtyOut.compareTo(totLossQty) < 0) {
                        update.setBillStatus(SgLossReportOrderBillStatusEnum.WAREHOUSE_PART_DELIVERY.getCode());
                    }
                    //更新出库时间
                    Date auditTime = Optional.ofNullable(outResultMqBackBillVo.getMain()).map(OutResultMqVo::getAuditTime).orElse(null);
                    // Checked after the status is computed but before any write, so a missing
                    // audit time leaves the order and its lines untouched.
                    if (auditTime == null) {
                        log.error("报损单出库审核，出错，出库结果单审核时间为空");
                        return;
                    }
                    update.setOutTime(auditTime);
                    //更新出库人
                    String auditUserName = Optional.ofNullable(outResultMqBackBillVo.getMain()).map(OutResultMqVo::getAuditUserName).orElse("系统管理员");
                    update.setOutPerson(auditUserName);
                    //更新单据、明细
                    sgLossReportOrderService.updateById(update);
                    sgLossReportOrderItemService.updateBatchById(updateItems);
                    //写入库操作日志
                    final SgLossReportOrderBillStatusEnum logAction = SgLossReportOrderBillStatusEnum.getEnum(update.getBillStatus());
                    InnerLog.addLog(sgLossReportOrder.getId(), "出库", "sg_loss_report_order", null, logAction.getDesc());
                } else {
                    log.error("当前单据正在被操作");
                }
            } finally {
                // Runs on every path once the lock object exists, including the early returns
                // inside the locked block and the branch where the lock was not obtained.
                redisLock.unlock();
            }
        } catch (Exception e) {
            log.error("报损单出库审核，出错，{}", e);
        }
    }

    /**
     * The order is accepted only if it is approved and its status is to-be-delivered or partially
     * delivered; both checks ignore case.
     */
    private ApiResponse<SgLossReportOrder> checkParams(OutResultMqBackBillVo backVo) {
        // Both the outer and the main source bill ids must be present, but the order is looked up
        // by the outer one only.
        if (backVo == null || backVo.getSourceBillId() == null || backVo.getMain() == null || backVo.getMain().getSourceBillId() == null || CollectionUtils.isEmpty(backVo.getItemList())) {
            // These checks let the caller read getMain() and the item list without further null
            // tests.
            return ApiResponse.failed("参数不能为空!");
        }

        SgLossReportOrder sgLossReportOrder = null;
        if (backVo.getSourceBillId() != null) {
            // The lookup uses the outer source bill id. The main part's own source bill id is only
            // checked for presence.
            sgLossReportOrder = sgLossReportOrderService.getById(backVo.getSourceBillId());
        }
        if (null == sgLossReportOrder) {
            return ApiResponse.failed(MessageFormat.format("查询不到出库单【{0}】!", backVo.getSourceBillId()));
        }
        // A missing audit status is rejected before the case-insensitive comparison with the
        // approved code.
        if (sgLossReportOrder.getAuditStatus() == null
                || !StringUtils.equalsIgnoreCase(SgLossReportOrderAuditStatusEnum.APPROVED.getCode(), sgLossReportOrder.getAuditStatus())) {
            return ApiResponse.failed(MessageFormat.format("只有已审核的报损单才可以更新为已出库，当前审核状态为{0}，id{1}",
                    sgLossReportOrder.getAuditStatus(), backVo.getSourceBillId()));
        }

        if (sgLossReportOrder.getBillStatus() == null) {
            return ApiResponse.failed(MessageFormat.format("单据状态不能为空!，id{0}", backVo.getSourceBillId()));
        }
        // To-be-delivered and partially delivered are the only two bill statuses that accept
        // further outbound results. Fully delivered orders and any other status fall through to
        // the failure below.
        if (StringUtils.equalsIgnoreCase(SgLossReportOrderBillStatusEnum.TO_BE_DELIVERY.getCode(), sgLossReportOrder.getBillStatus())
                || StringUtils.equalsIgnoreCase(SgLossReportOrderBillStatusEnum.WAREHOUSE_PART_DELIVERY.getCode(), sgLossReportOrder.getBillStatus())) {
            //待出库或者部分出库的报损单才可以更新为已出库
            return ApiResponse.success(sgLossReportOrder);
        }
        // The message carries the current status and the order id, and the caller writes it to the
        // error log.
        return ApiResponse.failed(MessageFormat
                .format("只有待出库或者部分出库的报损单才可以更新为已出库，当前单据状态为{0}，id{1}",
                        sgLossReportOrder.getBillStatus(), backVo.getSourceBillId()));
    }

    /**
     * Also used by the batch finish step, so both paths contend for the same per-order lock.
     */
    public String getRedisKey(SgLossReportOrder sgLossReportOrder) {
        // Both public methods in this class build their lock from this key.
        return SgRedisKey.getLossReportOrderRedisKey(sgLossReportOrder);
    }

    /**
     * 更新报损单金额
     *
     * @param dto 参数
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateItemOutPriceCostOne(SgPhyStorageItemUpdateCommonModelDto dto) {
        try {
            // The begin cost price is used as the unit price. Line amounts are this price times
            // each line's stored outbound quantity.
            BigDecimal costPrice = dto.getBeginCostPrice();
            // A null or zero cost price is treated as nothing to apply, and existing costs stay
            // unchanged.
            if (costPrice == null || costPrice.compareTo(BigDecimal.ZERO) == 0) {
                return;
            }
            Long billItemId = dto.getBillItemId();
            // The bill item id refers to an outbound result item. That item supplies the SKU,
            // exchange rate and currency.
            SgPhyOutResultItem resultItemEntity = sgPhyOutResultItemService.getById(billItemId);
            if (resultItemEntity == null) {
                return;
            }
            // The order comes from the dto's source bill id, independently of the result item
            // fetched above.
            Long sourceBillId = dto.getSourceBillId();
            SgLossReportOrder sgLossReportOrder = sgLossReportOrderService.getById(sourceBillId);
            if (sgLossReportOrder == null) {
                return;
            }
            RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(this.getRedisKey(sgLossReportOrder));
            try {
                // If the lock is not obtained, the update is skipped without a log entry.
                if (redisLock.tryLock(0, TimeUnit.MILLISECONDS)) {
                    Long psSkuId = resultItemEntity.getPsSkuId();
                    //更新明细 单价 金额 汇率
                    List<SgLossReportOrderItem> lossItemEntities = sgLossReportOrderItemService.getByParentId(sgLossReportOrder.getId(), YesOrNoEnum.NO.getCode());
                    if (CollUtil.isEmpty(lossItemEntities)) {
                        return;
                    }
                    BigDecimal lossReportExchangeRate = null;
                    String lossReportCurrency = null;
                    for (SgLossReportOrderItem lossItemEntity : lossItemEntities) {
                        // Lines without a SKU are skipped. If several lines share the result
                        // item's SKU, each one is priced.
                        if (lossItemEntity.getPsCSkuId() == null || !Objects.equals(lossItemEntity.getPsCSkuId(), psSkuId)) {
                            continue;
                        }
                        //sku对应，更新单价、金额
                        BigDecimal amtOutPriceCost = BigDecimalUtil.multiply(costPrice, lossItemEntity.getQtyOut());
                        SgLossReportOrderItem updateLossItem = new SgLossReportOrderItem();
                        updateLossItem.setId(lossItemEntity.getId());
                        updateLossItem.setOutPriceCost(costPrice);
                        updateLossItem.setAmtCostOut(amtOutPriceCost);
                        //更新外汇
                        BigDecimal exchangeRate = resultItemEntity.getExchangeRate();
                        String currency = resultItemEntity.getCurrency();
                        updateLossItem.setExchangeRate(exchangeRate);
                        updateLossItem.setCurrency(currency);
                        // Foreign-currency figures are the local ones times the result item's
                        // rate, e.g. 10.00 × 7 = 70.00.
                        updateLossItem.setForexOutPriceCost(BigDecimalUtil.multiply(costPrice, exchangeRate));
                        updateLossItem.setForexAmtCostOut(BigDecimalUtil.multiply(amtOutPriceCost, exchangeRate));
                        // The forex loss figures convert the line's stored loss price and loss
                        // amount, not the new outbound cost.
                        updateLossItem.setForexLossPriceCost(BigDecimalUtil.multiply(lossItemEntity.getLossPriceCost(), exchangeRate));
                        updateLossItem.setForexAmtLossPriceCost(BigDecimalUtil.multiply(lossItemEntity.getAmtLossPriceCost(), exchangeRate));
                        // Each matched line is written on its own inside the loop, within the
                        // method's transaction.
                        sgLossReportOrderItemService.updateById(updateLossItem);
                        //用于更新单据总金额
                        lossItemEntity.setAmtCostOut(amtOutPriceCost);
                        lossItemEntity.setForexAmtCostOut(updateLossItem.getForexAmtCostOut());
                        lossItemEntity.setForexAmtLossPriceCost(updateLossItem.getForexAmtLossPriceCost());
                        // Every matched line takes its rate and currency from the same result
                        // item, so the header gets that item's values. They stay null when no line
                        // matches the SKU.
                        if (lossReportExchangeRate == null && exchangeRate != null) {
                            lossReportExchangeRate = exchangeRate;
                        }
                        if (lossReportCurrency == null && StringUtils.isNotBlank(currency)) {
                            lossReportCurrency = currency;
                        }
                    }
                    //更新单据 出库价格成本总额
                    BigDecimal amtOutPriceCost = lossItemEntities.stream()
                            .filter(t -> t.getAmtCostOut() != null)
                            .map(SgLossReportOrderItem::getAmtCostOut)
                            .reduce(BigDecimal::add)
                            .orElse(BigDecimal.ZERO);
                    // 外汇出库价格成本总额
                    BigDecimal forexAmtCostOut = lossItemEntities.stream()
                            .filter(t -> t.getForexAmtCostOut() != null)
                            .map(SgLossReportOrderItem::getForexAmtCostOut)
                            .reduce(BigDecimal::add)
                            .orElse(BigDecimal.ZERO);
                    // 外汇报损价格成本总额
                    BigDecimal forexAmtLossPriceCost = lossItemEntities.stream()
                            .filter(t -> t.getForexAmtLossPriceCost() != null)
                            .map(SgLossReportOrderItem::getForexAmtLossPriceCost)
                            .reduce(BigDecimal::add)
                            .orElse(BigDecimal.ZERO);
                    // The header update carries only the id, the three totals, and the rate and
                    // currency chosen in the loop.
                    SgLossReportOrder updateLossReport = new SgLossReportOrder();
                    updateLossReport.setId(sgLossReportOrder.getId());
                    updateLossReport.setTotOutPriceCost(amtOutPriceCost);
                    updateLossReport.setForexTotOutPriceCost(forexAmtCostOut);
                    updateLossReport.setForexTotLossPriceCost(forexAmtLossPriceCost);
                    // When no line matched the SKU, rate and currency are null here, while the
                    // totals still come from the stored line amounts.
                    updateLossReport.setExchangeRate(lossReportExchangeRate);
                    updateLossReport.setCurrency(lossReportCurrency);
                    sgLossReportOrderService.updateById(updateLossReport);
                }
            } finally {
                // The lock is released whether or not tryLock succeeded and whether the block
                // returned early.
                redisLock.unlock();
            }
        } catch (Exception e) {
            // Any failure, including a missing order, line or lock, ends here or in a silent
            // return, and the caller sees a normal return.
            log.error("报损单出库成本金额回传，出错：{}，参数={}", e, JSON.toJSONString(dto));
        }
    }


}
