/*
 * Applies a receipt result to an inbound notice. writeback validates the request through
 * checkParams, then matches each received line to a notice line by SKU code and adds the accepted
 * quantity to it. It then recomputes line and header quantities, list amounts, differences and the
 * forex settlement total, and saves them in one transaction. It returns a VO with a per-SKU-id
 * deduction map (核减预入) and the notice lines involved; on a last delivery these also include lines
 * that were not received. Failures inside the update are caught, the transaction is marked
 * rollback-only, and a failure entry goes to the notice log. buildSgBPhyInNoticesWritebackVo
 * builds a similar VO directly from a stored notice.
 */
package com.valsalin.sg.warehouse.service.in;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.utils.QtyUtils;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBPhyInNoticesWritebackVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesBillWritebackDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesItemWritebackDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 关联入库通知单入库
 */
@Service
public class SgBPhyInNoticesWritebackBiz extends SgBasicCheckBiz {


    private static final Logger log = LoggerFactory.getLogger(SgBPhyInNoticesWritebackBiz.class);

    @Resource
    SgBPhyInNoticesService phyInNoticesService;

    @Resource
    SgBPhyInNoticesItemService phyInNoticesItemService;

    /**
     * Every update entity is passed through this service with the login user before it is saved.
     */
    @Resource
    BaseDaoInitialService initialService;

    /**
     * Uses each line's stored qtyIn as the deduction, keyed by SKU id; if two lines share a SKU
     * id, the later one wins. Unlike writeback, no exchange rate is set on the VO.
     */
    public SgBPhyInNoticesWritebackVo buildSgBPhyInNoticesWritebackVo(SgBPhyInNotices orgNotice, List<SgBPhyInNoticesItem> orgNoticesItemList) {
        Map<Long, BigDecimal> map = Maps.newHashMap();
        Map<Long, SgBPhyInNoticesItem> skuMap = Maps.newHashMap();
        for (SgBPhyInNoticesItem item : orgNoticesItemList) {
            BigDecimal qtyIn = item.getQtyIn();
            map.put(item.getPsCSkuId(), qtyIn);
            skuMap.put(item.getPsCSkuId(), item);
        }
        SgBPhyInNoticesWritebackVo vo = new SgBPhyInNoticesWritebackVo();
        vo.setId(orgNotice.getId());
        vo.setReserveVarchar08(orgNotice.getReserveVarchar08());
        vo.setBillStatus(orgNotice.getBillStatus());
        vo.setDeductionQtyPreinMap(map);
        vo.setSkuMap(skuMap);
        return vo;
    }

    /**
     * 入库通知单回写
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<SgBPhyInNoticesWritebackVo> writeback(SgBPhyInNoticesBillWritebackDto dto) {
        // The guard skips the JSON serialisation of the whole DTO when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyInNoticesWritebackBiz.writeback:param={}", JSONObject.toJSONString(dto));
        }
        // 1 参数校验
        ApiResponse<SgBPhyInNotices> checkResult = checkParams(dto);
        // A validation failure returns before any write, so nothing has to be rolled back.
        if (!checkResult.isSuccess()) {
            return ApiResponse.failed(checkResult.getDesc());
        }
        SgBPhyInNotices orgNotice = checkResult.getContent();
        // 2 查询明细
        Map<String, SgBPhyInNoticesItem> noticesItemMap = phyInNoticesItemService.selectByParent(orgNotice.getId()).stream().collect(Collectors.toMap(SgBPhyInNoticesItem::getPsCSkuEcode, Function.identity()));
        // 3 计算中间值
        List<SgBPhyInNoticesItem> updateInNoticesItems = Lists.newArrayList();
        // 定义总入库数量 & 总金额
        BigDecimal totQtyIn = orgNotice.getTotQtyIn() == null ? BigDecimal.ZERO : orgNotice.getTotQtyIn();
        BigDecimal totAmtListIn = orgNotice.getTotAmtListIn() == null ? BigDecimal.ZERO : orgNotice.getTotAmtListIn();
        // Header totals start from their stored values, treating null as zero, and each received
        // line adds its increment.
        BigDecimal totForexSettlementPrice = orgNotice.getTotForexSettlementPrice() == null ? BigDecimal.ZERO : orgNotice.getTotForexSettlementPrice();
        // 定义返回 核减预入数量
        Map<Long, BigDecimal> map = Maps.newHashMap();
        Map<Long, SgBPhyInNoticesItem> skuMap = Maps.newHashMap();
        try {
            for (SgBPhyInNoticesItemWritebackDto item : dto.getItemList()) {
                BigDecimal qtyIn = item.getQtyIn();
                // 通知单：入库明细
                SgBPhyInNoticesItem orgNoticesItem = noticesItemMap.get(item.getPsCSkuEcode());
                // 要核减的库存数量 核减预入（更新为整单入库，需要核减的库存数量为入库通知单明细的差异数量）
                if (SgYesOrNoEnum.YES.getValue().equals(dto.getIsLast())) {
                    // On the last delivery, the deduction is the line's difference before this
                    // update, not the received quantity. For example, with qty 10 and 3 already
                    // received, the deduction is 7 even if only 4 arrive now.
                    map.put(item.getPsCSkuId(), orgNoticesItem.getQtyDiff());
                } else {
                    map.put(item.getPsCSkuId(), qtyIn);
                }
                // 判断是否超库
                BigDecimal qtyNotices = orgNoticesItem.getQty();
                // A null previous qtyIn counts as zero, so a first receipt starts from nothing.
                BigDecimal orgQtyIn = Optional.ofNullable(orgNoticesItem.getQtyIn()).orElse(BigDecimal.ZERO);
                // 入库数量比较
                BigDecimal qtyOutItem = QtyUtils.getItemQtyout(qtyIn, qtyNotices, orgQtyIn);
                totQtyIn = totQtyIn.add(qtyOutItem);
                // Example: qtyOutItem 4 at priceList 2.5 adds 10 to the list-amount total.
                totAmtListIn = totAmtListIn.add(qtyOutItem.multiply(orgNoticesItem.getPriceList()));
                // 4 更新非特殊变化的字段 明细
                SgBPhyInNoticesItem updateItem = new SgBPhyInNoticesItem();
                updateItem.setId(orgNoticesItem.getId());
                updateItem.setQtyIn(orgQtyIn.add(qtyOutItem));
                // With qty 10, previous qtyIn 3 and qtyOutItem 4, the new qtyIn is 7 and qtyDiff
                // is 3. At price 2.5, amtListIn is 17.5 and amtListDiff is 7.5.
                updateItem.setQtyDiff(orgNoticesItem.getQty().subtract(updateItem.getQtyIn()));
                updateItem.setAmtListDiff(updateItem.getQtyDiff().multiply(orgNoticesItem.getPriceList()));
                updateItem.setAmtListIn(updateItem.getQtyIn().multiply(orgNoticesItem.getPriceList()));
                //本位币结算价
                //汇率
                BigDecimal exchangeRate = Optional.ofNullable(dto.getPaymentExchangeRate()).orElse(BigDecimal.ZERO);
                //采购价
                BigDecimal settlementPrice = Optional.ofNullable(orgNoticesItem.getSettlementPrice()).orElse(BigDecimal.ZERO);
                updateItem.setForexSettlementPrice(settlementPrice.multiply(exchangeRate));
                // Adds only the change for this line. For example, a new value of 35 (price 5 ×
                // rate 7) replacing a stored 30 raises the total by 5.
                totForexSettlementPrice = totForexSettlementPrice.add(updateItem.getForexSettlementPrice()).subtract(Optional.ofNullable(orgNoticesItem.getForexSettlementPrice()).orElse(BigDecimal.ZERO));
                initialService.initialUpdateBaseDaoSystemValue(updateItem, dto.getLoginUser());
                updateInNoticesItems.add(updateItem);
                // 超出通知单剩余数量的部分
                qtyIn = qtyIn.subtract(qtyOutItem);
                if (qtyIn.compareTo(BigDecimal.ZERO) > 0) {
                    throw new IllegalArgumentException("入库数量不能大于通知单的剩余数量");
                }
                skuMap.put(item.getPsCSkuId(), orgNoticesItem);
                // Removing matched lines leaves only the lines not received in this delivery,
                // which the last-delivery loop below then handles.
                noticesItemMap.remove(item.getPsCSkuEcode());
            }
            // 整单入库的，剩下的都要扣除差异库存
            if (SgYesOrNoEnum.YES.getValue().equals(dto.getIsLast())) {
                // Each untouched line's full remaining difference is deducted, because a last
                // delivery closes the notice.
                for (SgBPhyInNoticesItem item : noticesItemMap.values()) {
                    map.put(item.getPsCSkuId(), item.getQtyDiff());
                    skuMap.put(item.getPsCSkuId(), item);
                }
            }
            if (CollectionUtils.isNotEmpty(updateInNoticesItems)) {
                // Lines are written in batches of 500.
                phyInNoticesItemService.updateBatchById(updateInNoticesItems, 500);
            }

            // 4 更新非特殊变化的字段 单据
            SgBPhyInNotices updateNotices = new SgBPhyInNotices();
            updateNotices.setId(orgNotice.getId());
            updateNotices.setTotQtyIn(totQtyIn);
            updateNotices.setTotAmtListIn(totAmtListIn);
            // totQty and totAmtList are used without a null check.
            updateNotices.setTotQtyDiff(orgNotice.getTotQty().subtract(totQtyIn));
            updateNotices.setTotAmtListDiff(orgNotice.getTotAmtList().subtract(totAmtListIn));
            // 5 更新特殊变化的字段 1、单据：实入时间。2、单据状态
            // 是否存在差异：差异数量为0则表示整单入库
            updateNotices.setBillStatus((!SgYesOrNoEnum.YES.getValue().equals(dto.getIsLast()) && updateNotices.getTotQtyDiff().compareTo(BigDecimal.ZERO) != 0)
                    ? InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PART.getCode()
                    : InEnum.InNoticeStatusEnum.BILL_STATUS_IN_ALL.getCode());
            updateNotices.setInTime(dto.getInTime());
            updateNotices.setTotForexSettlementPrice(totForexSettlementPrice);
            updateNotices.setPaymentExchangeRate(dto.getPaymentExchangeRate());
            initialService.initialUpdateBaseDaoSystemValue(updateNotices, dto.getLoginUser());
            phyInNoticesService.updateById(updateNotices);

            // The caller uses the deduction map and skuMap to adjust stock for the SKUs involved.
            SgBPhyInNoticesWritebackVo vo = new SgBPhyInNoticesWritebackVo();
            vo.setId(updateNotices.getId());
            vo.setReserveVarchar08(orgNotice.getReserveVarchar08());
            vo.setBillStatus(updateNotices.getBillStatus());
            vo.setDeductionQtyPreinMap(map);
            vo.setSkuMap(skuMap);
            vo.setPaymentExchangeRate(updateNotices.getPaymentExchangeRate());
            ApiResponse<SgBPhyInNoticesWritebackVo> response = ApiResponse.success(vo);

            if (log.isDebugEnabled()) {
                log.debug("Start SgBPhyInNoticesWritebackBiz.writeback.result={}", JSONObject.toJSONString(response));
            }
            //入库通知单 收货 日志
            InnerLog.addLog(orgNotice.getId(), InEnum.InNoticeStatusEnum.getName(updateNotices.getBillStatus()) + "（入库结果单：" + dto.getResultBillNo() + "）", "sg_b_phy_in_notices", null, "收货");
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // 回滚事务并记录收货失败日志
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // The failure entry is written to the notice log even though the transaction rolls
            // back.
            InnerLog.addLog(orgNotice.getId(), "收货失败（入库结果单：" + dto.getResultBillNo() + "）" + e.getMessage(), "sg_b_phy_in_notices", null, "收货");
            return ApiResponse.failed(e.getMessage());
        }
    }


    public ApiResponse<SgBPhyInNotices> checkParams(SgBPhyInNoticesBillWritebackDto dto) {

        // A zero id is rejected just like a null id.
        if (dto == null || dto.getId() == null || dto.getId() == 0) {
            return ApiResponse.failed("入库通知单id不能为空!");
        }
        // Only a null item list is rejected; an empty list passes, and writeback then updates only
        // the header.
        if (dto.getItemList() == null) {
            return ApiResponse.failed("入库明细不能为空!");
        }
        boolean anyMatch = dto.getItemList().stream().anyMatch(itemDto -> itemDto.getQtyIn() == null);
        if (anyMatch) {
            return ApiResponse.failed("入库明细不能为空!");
        }
        // The loaded notice becomes the response content and the basis for all totals in
        // writeback.
        SgBPhyInNotices orgNotice = phyInNoticesService.getById(dto.getId());
        if (orgNotice == null) {
            return ApiResponse.failed("入库通知单不存在!");
        }
        // 2 单据状态为 待入库或部分入库可以单据回写
        if (InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PENDING.getCode() != orgNotice.getBillStatus() && InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PART.getCode() != orgNotice.getBillStatus()) {
            return ApiResponse.failed(MessageFormat.format("关联入库通知单单据状态为{0}不允许入库回写！!", InEnum.InNoticeStatusEnum.getName(orgNotice.getBillStatus())));
        }
        // 3 基础校验
        baiscCheck(dto);
        return ApiResponse.success(orgNotice);
    }

}
