/*
 * Batch processor that marks loss report orders as fully delivered from the warehouse. Only an
 * order in partial-delivery status is moved to all-delivery status, and a business log entry is
 * written for it; the Redis key is built from the order.
 */
package com.valsalin.sg.warehouse.service.out.loss;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.sg.basic.model.dto.SgLossCompleteBatchDto;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.service.SgLossReportOrderService;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.warehouse.model.dto.enums.SgLossReportOrderBillStatusEnum;

import jakarta.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 功能描述：报损单完成
 *
 */

@Service
public class SgLossReportOrderCompleteBiz extends AbstractBatchHandleProcessor<SgLossReportOrder, SgLossReportOrderService, SgLossCompleteBatchDto> {

    @Resource
    SgLossReportOrderService sgLossReportOrderService;

    @Resource
    BaseDaoInitialService initialService;

    @Override
    @LogAnnotation
    public ApiResponse handle(SgLossReportOrder sgLossReportOrder, SgLossCompleteBatchDto dto, LoginUserInfo userInfo) {
        // A null order gives a failed response. An order in any status other than partial delivery
        // gets a success response with nothing written, so repeating the call on an order that is
        // already complete changes nothing.
        if (sgLossReportOrder == null) {
            return ApiResponse.failed("查无报损单");
        }
        String billStatus = sgLossReportOrder.getBillStatus();
        if (!StringUtils.equalsIgnoreCase(billStatus, SgLossReportOrderBillStatusEnum.WAREHOUSE_PART_DELIVERY.getCode())) {
            return ApiResponse.success();
        }
        // The update entity carries only the id, the new status and the system fields filled by
        // the initial service before updateById runs.
        SgLossReportOrder updateEntity = new SgLossReportOrder();
        updateEntity.setId(sgLossReportOrder.getId());
        updateEntity.setBillStatus(SgLossReportOrderBillStatusEnum.WAREHOUSE_ALL_DELIVERY.getCode());
        initialService.initialUpdateBaseDaoSystemValue(updateEntity);
        sgLossReportOrderService.updateById(updateEntity);
        InnerLog.addLog(sgLossReportOrder.getId(), "全部出库", "sg_loss_report_order",
                null, "通知单操作完成");
        return ApiResponse.success();
    }

    @Override
    public String getRedisKey(SgLossReportOrder sgLossReportOrder) {
        return SgRedisKey.getLossReportOrderRedisKey(sgLossReportOrder);
    }

    public String getTaskName() {
        return "报损单全部入库";
    }
}
