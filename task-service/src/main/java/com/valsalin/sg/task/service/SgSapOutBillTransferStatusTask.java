/*
 * Closes sale-sourced outbound notices that are stuck in partial-out status once SAP shows them
 * fully shipped. A count query sizes the paging, and a list query with the same filters fetches
 * 100 notices per page. For each notice, SAP must report the sales order as paid and part-delivery
 * finished. The SKU check must then succeed: every notice item's out quantity has to equal the
 * absolute sum of SAP goods movements for that SKU. Only then is the completion biz called for
 * that single notice. Errors on one notice are logged and the loop moves on to the next.
 */
package com.valsalin.sg.task.service;

import cn.hutool.core.util.NumberUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.integration.sap.client.impl.SapCloudProductMovementClient;
import com.valsalin.integration.sap.client.impl.SapCloudSalesOrderClient;
import com.valsalin.integration.sap.client.model.enums.SapCloudOrderDeliveryStatus;
import com.valsalin.integration.sap.client.model.enums.SapCloudPayStatus;
import com.valsalin.integration.sap.client.model.response.SapCloudProductMovement;
import com.valsalin.integration.sap.client.model.response.SapCloudSelectOrderResponse;
import com.valsalin.integration.sap.client.model.response.SelectSapCloudResponse;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicMultipleOperationsDto;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillCompleteVo;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesCompleteBiz;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class SgSapOutBillTransferStatusTask {

    private final SgPhyOutNoticesService phyOutNoticesService;

    private final SgPhyOutNoticesItemService noticesItemService;

    private final SapCloudSalesOrderClient salesOrderClient;

    private final SapCloudProductMovementClient movementClient;

    /**
     * Performs the actual completion. This task only decides which notices qualify.
     */
    private final SgPhyOutNoticesCompleteBiz sgPhyOutNoticesCompleteBiz;

    /**
     * Uses the same two filters as selectPartDeliveryOutNoticesList; if they differ, the page
     * count no longer matches the rows being paged.
     */
    private Long selectPartDeliveryOutNoticesCount() {
        LambdaQueryWrapper<SgPhyOutNotices> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SgPhyOutNotices::getBillStatus, OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PART.getCode());
        queryWrapper.eq(SgPhyOutNotices::getSourceBillType, SourceBillTypeEnum.SALE.getCode());

        return this.phyOutNoticesService.getBaseMapper().selectCount(queryWrapper);
    }

    private List<SgPhyOutNotices> selectPartDeliveryOutNoticesList(long pageIndex, int pageSize) {
        LambdaQueryWrapper<SgPhyOutNotices> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SgPhyOutNotices::getBillStatus, OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PART.getCode());
        queryWrapper.eq(SgPhyOutNotices::getSourceBillType, SourceBillTypeEnum.SALE.getCode());

        // Ordering by id keeps page contents stable between separate page queries in the same run.
        queryWrapper.orderByAsc(SgPhyOutNotices::getId);

        // MyBatis-Plus page numbers start at 1, matching the loop that runs from totalPages down
        // to 1.
        Page<SgPhyOutNotices> page = new Page<>(pageIndex, pageSize);
        return this.phyOutNoticesService.getBaseMapper().selectList(page, queryWrapper);
    }

    /**
     * Returns true only when the SAP movement query succeeds and returns rows, the notice has
     * items, and every item's out quantity matches its SKU's movement total. Any other case
     * returns false, leaving the notice in its current status.
     */
    private boolean isProductPullAllMovement(SgPhyOutNotices phyOutNotices) {

        String tradeOrderNo = phyOutNotices.getSourceBillNo();
        SelectSapCloudResponse<List<SapCloudProductMovement>> selectProdMovementResponse = this.movementClient.selectSapCloudProductMovementList(tradeOrderNo);
        if (log.isDebugEnabled()) {
            log.debug("ProductPullAllMovement.OrderNo={};Response={}", tradeOrderNo, JSONObject.toJSONString(selectProdMovementResponse));
        }

        if (!selectProdMovementResponse.success()) {
            return false;
        }

        // An empty movement list means nothing has moved in SAP yet, so the notice cannot be
        // complete.
        if (CollectionUtils.isEmpty(selectProdMovementResponse.getContent())) {
            return false;
        }

        List<SgPhyOutNoticesItem> outNoticesItemList = this.noticesItemService.selectByParent(phyOutNotices.getId());
        if (CollectionUtils.isEmpty(outNoticesItemList)) {
            return false;
        }

        //按SKU逐条比对出库通知数量与SAP转储数量
        for (SgPhyOutNoticesItem noticesItem : outNoticesItemList) {

            String psSkuCode = noticesItem.getPsSkuCode();

            // SKU codes are matched to SAP material numbers ignoring case. An item with no
            // matching movement fails the whole check.
            List<SapCloudProductMovement> skuMovementList = selectProdMovementResponse.getContent()
                    .stream().filter(x -> StringUtils.equalsIgnoreCase(x.getMaterial(), psSkuCode))
                    .toList();

            if (CollectionUtils.isEmpty(skuMovementList)) {
                return false;
            }

            BigDecimal skuTotalOutQty = BigDecimal.ZERO;

            for (SapCloudProductMovement productMovement : skuMovementList) {
                String moveQty = productMovement.getTotalGdsMvtQtyInBaseUnit();
                // A blank quantity string falls back to 0 and contributes nothing to the total.
                Long tempQty = NumberUtil.parseLong(moveQty, 0L);
                skuTotalOutQty = skuTotalOutQty.add(BigDecimal.valueOf(tempQty));
            }

            // The absolute value is taken of the sum, not of each entry. For example, movements of
            // -3 and -2 total -5, giving 5, which matches a qtyOut of 5. Movements of -3 and +1
            // give 2.
            skuTotalOutQty = skuTotalOutQty.abs();

            if (log.isDebugEnabled()) {
                log.debug("IsProductPullAllMovement.OutNotices.OrderNo={},SkuCode={},NoticeQty={},MovementQty={}",
                        phyOutNotices.getOutBillNo(),
                        psSkuCode,
                        noticesItem.getQtyOut(),
                        skuTotalOutQty);
            }

            // A null out quantity is treated as 0. compareTo ignores scale, so 5.00 equals 5.
            BigDecimal noticeItemQtyOut = noticesItem.getQtyOut() != null ? noticesItem.getQtyOut() : BigDecimal.ZERO;
            // One mismatched SKU is enough to reject the notice.
            if (noticeItemQtyOut.compareTo(skuTotalOutQty) != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * 启动定时任务：
     * 获取出库单中所有"SAP部份交货"状态的单据，根据"订单号"查询SAP订单状态及商品转储数量，各SKU转储数量与出库数量全部一致时,
     * 调用"完成"业务对出库单进行"完成"
     */
    @XxlJob("startSapOutBillTransferStatusTask")
    public void startSapOutBillTransferStatusTask() {

        // Tags every log line in this run with the method name and a second-resolution start
        // timestamp.
        MDC.put("OperateMethodName", "startSapOutBillTransferStatusTask--" + FastDateFormat.getInstance("yyyyMMddHHmmss").format(System.currentTimeMillis()));

        if (log.isDebugEnabled()) {
            log.debug("StartSapOutBillTransferStatusTask");
        }

        try {
            Long partDeliveryOutNoticeCount = selectPartDeliveryOutNoticesCount();
            int pageSize = 100;
            // This is ceiling division. For example, 250 notices give 2 full pages plus 50 left
            // over, so 3 pages. A count of 0 gives 0 pages and the loop is skipped.
            long totalPages = partDeliveryOutNoticeCount % pageSize == 0 ? partDeliveryOutNoticeCount / pageSize : partDeliveryOutNoticeCount / pageSize + 1;

            if (log.isDebugEnabled()) {
                log.debug("selectPartDeliveryOutNoticesCount.Count={};Pages={}", partDeliveryOutNoticeCount, totalPages);
            }

            // Pages are read from last to first, so notices completed on a page never shift the
            // pages still to be read.
            for (long pageIndex = totalPages; pageIndex >= 1; pageIndex--) {
                if (log.isDebugEnabled()) {
                    log.debug("Start.Operate.Sap.CancelOrder====PageIndex={}", pageIndex);
                }

                List<SgPhyOutNotices> partDeliveryOutNoticesList = selectPartDeliveryOutNoticesList(pageIndex, pageSize);
                // A page can come back empty if notices changed status after the count was taken.
                if (CollectionUtils.isEmpty(partDeliveryOutNoticesList)) {
                    continue;
                }

                for (SgPhyOutNotices outNotices : partDeliveryOutNoticesList) {

                    String tradeOrderNo = outNotices.getSourceBillNo();

                    try {
                        SelectSapCloudResponse<SapCloudSelectOrderResponse> selectSapCloudResponse = this.salesOrderClient.selectSapCloudSalesOrder(tradeOrderNo);
                        if (log.isDebugEnabled()) {
                            log.debug("SelectSapSalesOrder.Response={}", JSONObject.toJSONString(selectSapCloudResponse));
                        }

                        //SAP查询成功、已支付并且交货状态为部分交货完成时执行
                        if (selectSapCloudResponse.getCode() == 200) {
                            SapCloudSelectOrderResponse selectOrderResponse = selectSapCloudResponse.getContent();
                            // The content may be null even with code 200. Both statuses must match
                            // exactly before the SKU movement check runs.
                            if (selectOrderResponse != null
                                    && selectOrderResponse.getSapCloudPayStatus() == SapCloudPayStatus.PAY_SUCCESS
                                    && selectOrderResponse.getSapCloudOrderDeliveryStatus() == SapCloudOrderDeliveryStatus.PART_DELIVERY_FINISHED) {

                                if (log.isDebugEnabled()) {
                                    log.debug("Start.FinishOutNoticeList.OrderNo={}", tradeOrderNo);
                                }

                                // The movement query is issued only for orders that passed the pay
                                // and delivery checks, which keeps SAP calls down.
                                boolean productPullAllMovement = isProductPullAllMovement(outNotices);
                                //商品转储全部过单时
                                if (productPullAllMovement) {

                                    if (log.isDebugEnabled()) {
                                        log.debug("Start.ComplementOutNotices.OrderNo={}", tradeOrderNo);
                                    }

                                    //调用完成
                                    BizOperatorInfo bizOperatorInfo = new BizOperatorInfo();
                                    // Completion is recorded under a fixed system operator with id
                                    // 1.
                                    bizOperatorInfo.setId(1L);
                                    bizOperatorInfo.setUserName("系统管理员");

                                    SgBasicMultipleOperationsDto basicMultipleOperationsDto = new SgBasicMultipleOperationsDto();
                                    // Each call completes exactly one notice, using the
                                    // manual-complete service node code.
                                    basicMultipleOperationsDto.setIds(Collections.singletonList(outNotices.getId()));
                                    basicMultipleOperationsDto.setServiceNode(ServiceNodeEnum.OUT_NOTICES_MANUAL_COMPLETE.getCode());

                                    // The result is only logged. A notice that does not complete
                                    // stays partial-out and is selected again on a later run.
                                    ApiResponse<SgPhyOutNoticesBillCompleteVo> completeVoApiResponse = this.sgPhyOutNoticesCompleteBiz.loopCompleteOutNotices(basicMultipleOperationsDto, bizOperatorInfo);
                                    if (log.isDebugEnabled()) {
                                        log.debug("CompleteOutNotices.Response={}", JSONObject.toJSONString(completeVoApiResponse));
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Catching per notice means an SAP or completion error on one order does
                        // not stop the rest of the page.
                        log.error("CompleteOutNotices.Exception.OrderNo={}", tradeOrderNo, ex);
                    }
                }
            }

        } catch (Exception ex) {
            // This catches failures in the count or page queries, which end the run early; the
            // finish log below still runs.
            log.error("startSapOutBillTransferStatusTask.Exception", ex);
        }

        if (log.isDebugEnabled()) {
            log.debug("FinishedSapOutBillTransferStatusTask");
        }
    }

    /**
     * This single constructor receives all five dependencies, so Spring injects them through it.
     */
    public SgSapOutBillTransferStatusTask(final SgPhyOutNoticesService phyOutNoticesService,
                                          final SgPhyOutNoticesItemService noticesItemService,
                                          final SapCloudSalesOrderClient salesOrderClient,
                                          final SapCloudProductMovementClient movementClient,
                                          final SgPhyOutNoticesCompleteBiz sgPhyOutNoticesCompleteBiz) {
        this.phyOutNoticesService = phyOutNoticesService;
        this.noticesItemService = noticesItemService;
        this.salesOrderClient = salesOrderClient;
        this.movementClient = movementClient;
        this.sgPhyOutNoticesCompleteBiz = sgPhyOutNoticesCompleteBiz;
    }
}
