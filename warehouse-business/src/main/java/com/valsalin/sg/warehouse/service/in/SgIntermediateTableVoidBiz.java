/*
 * Serves manual operations on WMS intermediate tables, with the table chosen by the name in the
 * request: resetting rows to status 0, cancelling them, or repushing them. The reset and cancel
 * paths first call check. check loads the given ids through the matching table's service and
 * throws IllegalArgumentException if any row has the success status; unknown table names skip the
 * check. All writes go through sgWmsToStockInResultService, which takes the table name as a
 * parameter.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.lang.Assert;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.model.dto.in.SgIntermediateTableDto;
import com.valsalin.sg.warehouse.model.entity.SgWmsToPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgWmsToRefundInTask;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockInResult;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockOutResult;
import com.valsalin.sg.warehouse.service.SgWmsToPhyOutResultService;
import com.valsalin.sg.warehouse.service.SgWmsToRefundInTaskService;
import com.valsalin.sg.warehouse.service.SgWmsToStockInResultService;
import com.valsalin.sg.warehouse.service.SgWmsToStockOutResultService;
import com.valsalin.sg.warehouse.service.common.enums.SgWmsEnum;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 中间表处理:按表名称校验不同中间表的状态
 */
@Service
public class SgIntermediateTableVoidBiz {
    private static final Logger log = LoggerFactory.getLogger(SgIntermediateTableVoidBiz.class);
    /**
     * The request table name is matched against these constants with exact, case-sensitive equals.
     */
    public static final String SG_WMS_TO_REFUND_IN_TASK = "sg_wms_to_refund_in_task";
    public static final String SG_WMS_TO_PHY_OUT_RESULT = "sg_wms_to_phy_out_result";
    public static final String SG_WMS_TO_STOCK_IN_RESULT = "sg_wms_to_stock_in_result";
    public static final String SG_WMS_TO_STOCK_OUT_RESULT = "sg_wms_to_stock_out_result";

    @Resource
    private SgWmsToStockInResultService sgWmsToStockInResultService;

    @Resource
    private SgWmsToStockOutResultService sgWmsToStockOutResultService;

    @Resource
    private SgWmsToRefundInTaskService sgWmsToRefundInTaskService;

    @Resource
    private SgWmsToPhyOutResultService sgWmsToPhyOutResultService;


    /**
     * 中间表处理中
     */
    public ApiResponse<Void> intermediateTrans(ApiRequest<SgIntermediateTableDto> request) {
        // A null table name throws NullPointerException from the equals calls below. Any rejection
        // by check aborts before anything is updated.
        List<Long> ids = request.getJsonData().getIds();
        String tableName = request.getTableName();
        // 校验状态
        check(tableName, ids);
        // 没有异常的置为0
        if (tableName.equals(SG_WMS_TO_REFUND_IN_TASK)) {
            sgWmsToStockInResultService.updateStatusRefundIn(tableName, 0, "''", ids);
        } else {
            sgWmsToStockInResultService.updateStatus(tableName, 0, "''", ids);
        }
        return ApiResponse.success();
    }

    /**
     * 中间表作废
     */
    public ApiResponse<Void> intermediateCancel(ApiRequest<SgIntermediateTableDto> request) {
        List<Long> ids = request.getJsonData().getIds();
        String tableName = request.getTableName();
        // 校验状态
        check(tableName, ids);
        // Runs only after check passes, so a batch that contains a success-status row is not
        // cancelled at all.
        sgWmsToStockInResultService.cancel(tableName, ids);
        return ApiResponse.success();
    }

    /**
     * 已成功的订单不能操作
     */
    private void check(String tableName, List<Long> ids) {
        // A null status on any row makes equals throw inside the stream; that is caught and
        // rethrown as an IllegalArgumentException, so the operation fails rather than skipping the
        // row.
        if (tableName.equals(SG_WMS_TO_REFUND_IN_TASK)) {
            List<SgWmsToRefundInTask> sgWmsToRefundInTasks = sgWmsToRefundInTaskService.selectListByIds(ids);
            List<SgWmsToRefundInTask> collect = null;
            try {
                collect = sgWmsToRefundInTasks.stream().filter(sgWmsToRefundInTask -> sgWmsToRefundInTask.getBillStatus().equals(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue())).collect(Collectors.toList());
            } catch (Exception e) {
                throw new IllegalArgumentException("校验状态出错！", e);
            }
            if (CollectionUtils.isNotEmpty(collect)) {
                // collect is non-empty and therefore non-null here, so hutool's Assert.isNull
                // always throws IllegalArgumentException with this message.
                Assert.isNull(collect, "已成功订单不能操作！");
            }
        } else if (tableName.equals(SG_WMS_TO_PHY_OUT_RESULT)) {
            List<SgWmsToPhyOutResult> sgWmsToPhyOutResults = sgWmsToPhyOutResultService.selectListByIds(ids);
            List<SgWmsToPhyOutResult> collect = null;
            try {
                collect = sgWmsToPhyOutResults.stream().filter(sgWmsToPhyOutResult -> sgWmsToPhyOutResult.getReturnStatus().equals(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue())).collect(Collectors.toList());
            } catch (Exception e) {
                throw new IllegalArgumentException("校验状态出错！", e);
            }
            if (CollectionUtils.isNotEmpty(collect)) {
                // This table reports a different message ("no conversion needed"), but it rejects
                // the request in the same way.
                Assert.isNull(collect, "已成功订单不需要转换！");
            }
        } else if (tableName.equals(SG_WMS_TO_STOCK_IN_RESULT)) {
            List<SgWmsToStockInResult> sgWmsToStockInResults = sgWmsToStockInResultService.selectListByIds(ids);
            List<SgWmsToStockInResult> collect = null;
            try {
                collect = sgWmsToStockInResults.stream().filter(sgWmsToStockInResult -> sgWmsToStockInResult.getReturnStatus().equals(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue())).collect(Collectors.toList());
            } catch (Exception e) {
                throw new IllegalArgumentException("校验状态出错！", e);
            }
            if (CollectionUtils.isNotEmpty(collect)) {
                Assert.isNull(collect, "已成功订单不能操作！");
            }
        } else if (tableName.equals(SG_WMS_TO_STOCK_OUT_RESULT)) {
            List<SgWmsToStockOutResult> sgWmsToStockOutResults = sgWmsToStockOutResultService.selectListByIds(ids);
            List<SgWmsToStockOutResult> collect = null;
            try {
                collect = sgWmsToStockOutResults.stream().filter(sgWmsToStockOutResult -> sgWmsToStockOutResult.getReturnStatus().equals(SgWmsEnum.WmsResultStatusEnum.WMS_TO_RESULT_STATUS_SUCCESS.getValue())).collect(Collectors.toList());
            } catch (Exception e) {
                throw new IllegalArgumentException("校验状态出错！", e);
            }
            if (CollectionUtils.isNotEmpty(collect)) {
                Assert.isNull(collect, "已成功订单不能操作！");
            }
        } else {
            // Table names outside the four constants are only logged, and the caller goes on to
            // update them unchecked.
            if (log.isInfoEnabled()) {
                log.info("{}, 暂不校验状态", tableName);
            }
        }
    }


    /**
     * 中间表重推
     */
    public ApiResponse<Void> intermediateRepush(ApiRequest<SgIntermediateTableDto> request) {
        List<Long> ids = request.getJsonData().getIds();
        String tableName = request.getTableName();
        // Unlike reset and cancel, repush skips check, so rows already in the success status are
        // passed to the service as well.
        sgWmsToStockInResultService.intermediateRepush(tableName, 0, "''", ids);
        return ApiResponse.success();
    }

}
