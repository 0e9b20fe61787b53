/*
 * Applies a warehouse out-notice write-back inside one transaction. writeBack first runs
 * checkParams to load the notice and confirm it is pending or partly out. It then spreads each
 * reported SKU quantity over that notice's item rows for the SKU, and saves the changed rows in
 * batches before saving the notice header. Row amounts are rebuilt from the new cumulative out
 * quantity, while header totals move by the difference between each row's new and old amounts. The
 * header status becomes all-out when the caller marks the write-back as last or no quantity
 * difference remains, and partly-out otherwise.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.AssertBiz;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillWriteBackDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemWriteBackDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgPhyOutNoticesWriteBackBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutNoticesWriteBackBiz.class);

    @Resource
    private SgPhyOutNoticesService phyOutNoticesService;
    @Resource
    private SgPhyOutNoticesItemService phyOutNoticesItemService;
    @Resource
    private BaseDaoInitialService initialService;

    /**
     * 出库通知单回写
     *
     * @param dto 出库通知单回写
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> writeBack(SgPhyOutNoticesBillWriteBackDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesWriteBackBiz.writeBack params:{}", JSON.toJSONString(dto));
        }
        ApiResponse<SgPhyOutNotices> checkResult = checkParams(dto);
        if (!checkResult.isSuccess()) {
            // A failed check returns its message as a failed response; by this point only the
            // notice has been read and nothing has been written.
            return ApiResponse.failed(checkResult.getDesc());
        }
        SgPhyOutNotices orgNotice = checkResult.getContent();

        /** 出库通知单明细 **/
        List<SgPhyOutNoticesItemWriteBackDto> outNoticesItemWriteBackList = dto.getItemList();
        // SKU codes are deduplicated so one query loads every row of this notice for any reported
        // SKU, and the grouping below lets one SKU own several rows.
        Set<String> skuCodeSet = dto.getItemList().stream().map(SgPhyOutNoticesItemWriteBackDto::getPsSkuCode).collect(Collectors.toSet());
        List<SgPhyOutNoticesItem> skuOutNoticesItemList = phyOutNoticesItemService.selectBySku(orgNotice.getId(), skuCodeSet);

        Map<String, List<SgPhyOutNoticesItem>> noticesItemMap = skuOutNoticesItemList.stream().collect(Collectors.groupingBy(SgPhyOutNoticesItem::getPsSkuCode));
        List<SgPhyOutNoticesItem> updateOutNoticesItems = Lists.newArrayList();
        SgPhyOutNoticesItem updateItem;

        // Running header totals start from the stored values, with null read as zero, and each
        // processed row adjusts them.
        BigDecimal totQtyOut = orgNotice.getTotQtyOut() == null ? BigDecimal.ZERO : orgNotice.getTotQtyOut();
        BigDecimal totAmtListOut = orgNotice.getTotAmtListOut() == null ? BigDecimal.ZERO : orgNotice.getTotAmtListOut();
        BigDecimal totAmtCostOut = orgNotice.getTotAmtCostOut() == null ? BigDecimal.ZERO : orgNotice.getTotAmtCostOut();
        BigDecimal totAmtListDiff = orgNotice.getTotAmtListDiff() == null ? BigDecimal.ZERO : orgNotice.getTotAmtListDiff();
        BigDecimal totAmtCostDiff = orgNotice.getTotAmtCostDiff() == null ? BigDecimal.ZERO : orgNotice.getTotAmtCostDiff();
        BigDecimal totForexAmtCostOut = orgNotice.getTotForexAmtCostOut() == null ? BigDecimal.ZERO : orgNotice.getTotForexAmtCostOut();

        for (SgPhyOutNoticesItemWriteBackDto item : outNoticesItemWriteBackList) {

            BigDecimal actualQtyOut = item.getQtyOut();
            List<SgPhyOutNoticesItem> outNoticesItemList =  noticesItemMap.get(item.getPsSkuCode());
            // A reported SKU with no row on this notice ends the write-back with a failed
            // response; row updates are saved only after the loop, so nothing has been written
            // yet.
            if (outNoticesItemList == null) {
                return ApiResponse.failed("出库通知单明细中不存在条码[" + item.getPsSkuCode() + "]");
            }
            // The reported quantity is used up row by row: each row takes the smaller of what is
            // still reported and what it can still ship (qty minus qtyOut). Reporting 5 against
            // rows with qty 3/qtyOut 1 and qty 4/qtyOut 0 gives the first row 2 and the second 3,
            // and the remaining 0 skips any further rows.
            for (SgPhyOutNoticesItem outNoticesItem : outNoticesItemList) {

                // 出库数量大于0才更新
                if (actualQtyOut.compareTo(BigDecimal.ZERO) == 0) {
                    continue;
                }

                // 计算最大可出库数量
                BigDecimal orgQty = outNoticesItem.getQty();
                BigDecimal orgQtyOut = Optional.ofNullable(outNoticesItem.getQtyOut()).orElse(BigDecimal.ZERO);
                BigDecimal maxWaitQtyOut = orgQty.subtract(orgQtyOut);
                BigDecimal outQty = BigDecimal.ZERO;

                // 剩余待出的数量 大于 单据明细显示明细出库数量
                if (actualQtyOut.compareTo(maxWaitQtyOut) > 0) {
                    outQty = maxWaitQtyOut;
                } else {
                    outQty = actualQtyOut;
                }

                // Fully shipped rows are skipped only after outQty is worked out, so they never
                // reach the exception below; a negative reported quantity gives a negative outQty
                // on the first open row and triggers it.
                if (maxWaitQtyOut.compareTo(BigDecimal.ZERO) <= 0) {
                    continue;
                }

                if (outQty.compareTo(BigDecimal.ZERO) <= 0) {
                    // A non-positive out quantity aborts the whole write-back, and nothing
                    // has been saved at this point.
                    throw new BusinessException("最大可出库为0");
                }

                // The total out quantity grows by the increment itself, while the amount totals
                // move by the change in each row's stored amount.
                totQtyOut = totQtyOut.add(outQty);

                // A fresh entity holding only the id and the recomputed fields is sent to the
                // update, rather than the loaded row.
                updateItem = new SgPhyOutNoticesItem();
                updateItem.setId(outNoticesItem.getId());
                // 明细出库数量
                updateItem.setQtyOut(orgQtyOut.add(outQty));
                // 明细差异数量
                updateItem.setQtyDiff(orgQty.subtract(updateItem.getQtyOut()));
                // 明细吊牌金额
                BigDecimal amtListOut = Optional.ofNullable(outNoticesItem.getPriceList()).orElse(BigDecimal.ZERO).multiply(updateItem.getQtyOut());
                // Tag amount is price times the new cumulative quantity, not times this increment,
                // so a row at price 10 moving from qtyOut 1 to 3 stores 30.
                updateItem.setAmtListOut(amtListOut);
                // 明细吊牌差异金额
                BigDecimal amtListDiff = Optional.ofNullable(outNoticesItem.getAmtList()).orElse(BigDecimal.ZERO).subtract(amtListOut);
                updateItem.setAmtListDiff(amtListDiff);
                // 明细成本金额
                BigDecimal amtCostOut = Optional.ofNullable(outNoticesItem.getPriceOut()).orElse(BigDecimal.ZERO).multiply(updateItem.getQtyOut());
                updateItem.setAmtCostOut(amtCostOut);
                // 明细成本差异金额
                BigDecimal amtCostDiff = Optional.ofNullable(outNoticesItem.getAmtCost()).orElse(BigDecimal.ZERO).subtract(amtCostOut);
                updateItem.setAmtCostDiff(amtCostDiff);

                // A missing exchange rate counts as zero, which makes the foreign-currency cost
                // amount zero for every row in this write-back.
                BigDecimal exchangeRate = Optional.ofNullable(dto.getPaymentExchangeRate()).orElse(BigDecimal.ZERO);
                BigDecimal forexAmtCostOut = Optional.ofNullable(updateItem.getAmtCostOut()).orElse(BigDecimal.ZERO).multiply(exchangeRate);
                updateItem.setForexAmtCostOut(forexAmtCostOut);
                // Each row update entity goes through initialUpdateBaseDaoSystemValue before it is
                // queued, as the header entity does before its save.
                initialService.initialUpdateBaseDaoSystemValue(updateItem);
                updateOutNoticesItems.add(updateItem);

                // 扣除已出库数量
                actualQtyOut = actualQtyOut.subtract(outQty);

                // 累计出库吊牌金额，总金额差异、累计出库成本金额，累计成本差异金额，外币成本累计出库金额
                totAmtListOut = totAmtListOut.add(updateItem.getAmtListOut()).subtract(Optional.ofNullable(outNoticesItem.getAmtListOut()).orElse(BigDecimal.ZERO));
                // Each out total moves by the row's new amount minus its previously stored amount,
                // and each difference total moves the opposite way. For the price-10 row going
                // from 10 to 30, the tag total rises by 20 and the tag difference total falls by
                // 20.
                totAmtCostOut = totAmtCostOut.add(updateItem.getAmtCostOut()).subtract(Optional.ofNullable(outNoticesItem.getAmtCostOut()).orElse(BigDecimal.ZERO));
                totAmtListDiff = totAmtListDiff.subtract(updateItem.getAmtListOut()).add(Optional.ofNullable(outNoticesItem.getAmtListOut()).orElse(BigDecimal.ZERO));
                totAmtCostDiff = totAmtCostDiff.subtract(updateItem.getAmtCostOut()).add(Optional.ofNullable(outNoticesItem.getAmtCostOut()).orElse(BigDecimal.ZERO));
                // 外币成本金额累加
                totForexAmtCostOut = totForexAmtCostOut.add(updateItem.getForexAmtCostOut()).subtract(Optional.ofNullable(outNoticesItem.getForexAmtCostOut()).orElse(BigDecimal.ZERO));
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesWriteBackBiz.writeBack 待更新的出库通知单明细:{}", JSON.toJSONString(updateOutNoticesItems));
        }
        // Rows are written in batches of 500, and only when at least one row changed; the header
        // below is saved either way.
        if (CollectionUtils.isNotEmpty(updateOutNoticesItems)) {
            //批量更新出库通知单明细
            phyOutNoticesItemService.updateBatchById(updateOutNoticesItems,500);
        }

        // 总差异数量
        BigDecimal totQtyDiff = orgNotice.getTotQty().subtract(totQtyOut);

        // 总差异数量 为 0  或者 dto.getIsLast() ---- 为 真，则认为全部出库
        Integer billStatus = (dto.getIsLast() || totQtyDiff.compareTo(BigDecimal.ZERO) == 0) ? OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_ALL.getCode() : OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PART.getCode();

        // totQtyDiff is the notice's planned total minus the new out total. The status is all-out
        // when the caller flags the last write-back, even if a difference remains, and otherwise
        // stays partly-out until the difference reaches zero.
        SgPhyOutNotices updateNotices = new SgPhyOutNotices();
        //通知单id
        updateNotices.setId(orgNotice.getId());
        //总出库数量
        updateNotices.setTotQtyOut(totQtyOut);
        //总差异数量
        updateNotices.setTotQtyDiff(totQtyDiff);

        updateNotices.setBillStatus(billStatus);
        //累计出库吊牌金额
        updateNotices.setTotAmtListOut(totAmtListOut);
        //累计出库成本金额
        updateNotices.setTotAmtCostOut(totAmtCostOut);
        //总金额差异
        updateNotices.setTotAmtListDiff(totAmtListDiff);
        //累计成本差异金额
        updateNotices.setTotAmtCostDiff(totAmtCostDiff);

        //回填出库时间
        updateNotices.setOutTime(dto.getOutTime());
        //物流单号
        updateNotices.setLogisticNumber(dto.getLogisticNumber());
        // 外币成本累计出库金额
        updateNotices.setTotForexAmtCostOut(totForexAmtCostOut);
        // 外币汇率
        updateNotices.setPaymentExchangeRate(dto.getPaymentExchangeRate());
        initialService.initialUpdateBaseDaoSystemValue(updateNotices);
        // The header is saved as a partial entity built from the id and the recomputed values. The
        // saved exchange rate is the caller's value as given, not the zero used for row amounts
        // when it is missing.
        phyOutNoticesService.updateById(updateNotices);

        // A business log entry records the notice id and the new status name against the
        // sg_phy_out_notices table.
        InnerLog.addLog(updateNotices.getId(), "出库通知单" + OutEnum.OutNoticeStatusEnum.getName(billStatus), "sg_phy_out_notices", null, "更新");

        if (log.isDebugEnabled()) {
            log.debug("SgPhyOutNoticesWriteBackBiz.writeBack updateNotices:{}", JSON.toJSONString(updateNotices));
        }
        return ApiResponse.success();
    }

    /**
     * Validates the request and loads the notice. It requires the request, its id, a non-empty
     * item list and an out quantity on every item, and the notice must exist with a pending or
     * partly-out status. A BizException from any check becomes a failed response with its message;
     * on success the response carries the loaded notice for writeBack.
     */
    public ApiResponse<SgPhyOutNotices> checkParams(SgPhyOutNoticesBillWriteBackDto dto) {
        try {

            AssertBiz.notNull(dto, "出库通知单不能为空");
            AssertBiz.isTrue(dto.getId() != null, "出库通知单id不能为空");
            AssertBiz.isTrue(CollectionUtils.isNotEmpty(dto.getItemList()), "出库明细不能为空");
            // Null quantities are rejected here because writeBack compares and subtracts them
            // without null checks.
            AssertBiz.isTrue(dto.getItemList().stream().allMatch(itemDto -> itemDto.getQtyOut() != null), "出库通知单明细中存在出库数量为空的数据");

            SgPhyOutNotices orgNotice = phyOutNoticesService.getById(dto.getId());

            AssertBiz.notNull(orgNotice, "出库通知单不存在");

            Integer billStatus = orgNotice.getBillStatus();

            // 只有待出库或部分出库的单据允许回写
            boolean flag = OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode() == billStatus.intValue() || OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PART.getCode() == billStatus.intValue();
            AssertBiz.isTrue(flag,
                    "出库通知单单据状态为[" + OutEnum.OutNoticeStatusEnum.getName(billStatus) + "]"
                            + "不允许出库回写！!");
            return ApiResponse.success(orgNotice);
        } catch (BizException e) {
            return ApiResponse.failed(e.getMessage());
        }


    }
}
