/*
 * Serves the TTX return-order refund API by reusing the return-order request that was last logged
 * as pushed to TTX. Both endpoints look up the newest non-deleted request log for the source bill
 * with method ofs.returnOrder.create, and they fail with the same message if there is none. The
 * query endpoint returns that logged body as JSON. The confirm endpoint parses it, marks the
 * refund as done and resends it to the TTX endpoint configured on the inbound notice's warehouse.
 * It then records the new exchange in the WMS request log against that notice, whether TTX
 * accepted it or not.
 */
package com.valsalin.sg.wms.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInNoticesVo;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgWmsRequestLog;
import com.valsalin.sg.warehouse.service.SgWmsRequestLogService;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesQueryBiz;
import com.valsalin.sg.warehouse.service.wms.SgWmsRequestLogBiz;
import com.valsalin.sg.wms.api.integration.SgTtxApi;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.systemintegration.ttx.oms.TTXClient;
import com.valsalin.systemintegration.ttx.oms.request.TTXReturnOrderCreateRequest;
import com.valsalin.systemintegration.ttx.oms.response.TTXApiResponse;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * TTX 退货单退款 API 服务端。
 * 退货单的退款申请随退货单推送TTX(ofs.returnOrder.create，申请退款金额在表头)，推送报文记在wms请求日志；
 * 退货单状态的变更也经同一接口重推(取消时状态为CLOSED)，确认退款即以退款成功状态重推。
 */
@RestController
@RequestMapping("api/sg/wms/ttx")
public class SgTtxApiImpl implements SgTtxApi {

    /**
     * This constant filters the log lookup and is also written as the method on the response
     * record of each repost.
     */
    private static final String RETURN_ORDER_CREATE = "ofs.returnOrder.create";

    @Resource
    private SgWmsRequestLogService sgWmsRequestLogService;
    @Resource
    private SgWmsRequestLogBiz sgWmsRequestLogBiz;
    @Resource
    private SgBPhyInNoticesQueryBiz sgBPhyInNoticesQueryBiz;
    @Resource
    private TTXClient ttxClient;

    /**
     * 确认退货单退款：取该退货单最近一次推送TTX的退货单报文，状态改为退款成功、实退金额为申请退款金额后重推TTX，并记请求日志
     */
    @Override
    public ApiResponse<Object> confirmReturnOrderRefund(String sourceBillNo) {
        // A refund can only be confirmed after a push has been logged, because the request sent is
        // built from that logged body.
        SgWmsRequestLog requestLog = lastReturnOrderRequest(sourceBillNo);
        if (requestLog == null) {
            return ApiResponse.failed("未找到退货单[" + sourceBillNo + "]推送TTX的退款申请！");
        }
        // The inbound notice found by the same source bill number gives the warehouse to call and
        // the owner for the new log entry; its failure description is returned as it is.
        ApiResponse<SgPhyInNoticesVo> noticesRes = sgBPhyInNoticesQueryBiz.selectSgBPhyInNoticesBySourceBillNo(sourceBillNo);
        if (!noticesRes.isSuccess()) {
            return ApiResponse.failed(noticesRes.getDesc());
        }
        SgBPhyInNotices notices = noticesRes.getContent().getNotices();
        // The warehouse comes from the StoreManager cache, and it supplies the call URL, app key
        // and app secret for the TTX client.
        SgWarehouse warehouse = StoreManager.getBean().getWarehouse(notices.getCpCPhyWarehouseId());

        // Every field not changed below is resent exactly as it was in the logged push.
        TTXReturnOrderCreateRequest request = JSON.parseObject(requestLog.getRequestParam(), TTXReturnOrderCreateRequest.class);
        request.getHeader().setSourceReturnStatus("SUCCESS");
        // The actual refund copies the requested amount from the same header; for example, a
        // request of 100.00 is confirmed as 100.00 refunded.
        request.getHeader().setActualRefundAmount(request.getHeader().getRequestRefundAmount());
        TTXApiResponse<JSONArray> response = ttxClient.executeReturnOrderCreate(warehouse.getCallUrl(), warehouse.getAppKey(), warehouse.getAppSecret(), request);

        SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
        sgWmsResponseVo.setMethod(RETURN_ORDER_CREATE);
        sgWmsResponseVo.setRequestStr(JSON.toJSONString(request));
        sgWmsResponseVo.setResponseBodyStr(JSON.toJSONString(response));
        // A TTX error becomes a failed ApiResponse that still carries the returned data and the
        // TTX message; otherwise the data is returned as success content.
        ApiResponse<Object> result = response.isError() ? ApiResponse.failed(response.getData(), response.getMsg()) : ApiResponse.success(response.getData());
        // The request sent and the raw TTX response travel as JSON in the debug message, which is
        // how they reach the request log.
        result.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
        // Logging happens for both outcomes, and it happens before the result goes back to the
        // caller.
        sgWmsRequestLogBiz.saveWmsRequestLog(notices, result, null);
        return result;
    }

    /**
     * 查询退货单退款申请：该退货单最近一次推送TTX的退货单报文
     */
    @Override
    public ApiResponse<JSONObject> selectReturnOrderRefundRequest(String sourceBillNo) {
        SgWmsRequestLog requestLog = lastReturnOrderRequest(sourceBillNo);
        if (requestLog == null) {
            return ApiResponse.failed("未找到退货单[" + sourceBillNo + "]推送TTX的退款申请！");
        }
        // The logged body is parsed into a generic JSON object, not the typed request, so every
        // field it holds is returned.
        return ApiResponse.success(JSON.parseObject(requestLog.getRequestParam()));
    }

    /**
     * With throwEx set to false, MyBatis-Plus getOne returns the first matching row instead of
     * throwing on several, and the descending id order makes that the newest log. It returns null
     * when none match.
     */
    private SgWmsRequestLog lastReturnOrderRequest(String sourceBillNo) {
        return sgWmsRequestLogService.getOne(Wrappers.<SgWmsRequestLog>lambdaQuery()
                .eq(SgWmsRequestLog::getSourceBillNo, sourceBillNo)
                .eq(SgWmsRequestLog::getRequestMethod, RETURN_ORDER_CREATE)
                .eq(BaseDo::getIsDelete, SgYesOrNoEnum.NO.getValue())
                .orderByDesc(BaseDo::getId), false);
    }
}
