package com.valsalin.sg.wms.api.in;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.model.dto.SgDeliveryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgEntryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgErpSkuGetDto;
import com.valsalin.sg.wms.model.dto.SgInventoryQueryDto;
import com.valsalin.sg.wms.model.dto.SgLogisticQueryDto;
import com.valsalin.sg.wms.model.dto.SgOrderCancelDto;
import com.valsalin.sg.wms.model.dto.SgReturnOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgSingleItemSynchronizeDto;
import com.valsalin.sg.wms.model.dto.SgStockOutCreateDto;
import com.valsalin.sg.wms.model.dto.SgStockOutQueryDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.SgGlobalFulfillmentOrderNotifyDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Feign client for the valsalin-sg service. Every value below is appended to the api/sg/wms prefix,
 * so /v1/inventory/query is called as api/sg/wms/v1/inventory/query. Changing the name or path
 * here moves every endpoint at once, and each value must match the server route exactly. All calls
 * are POST and return their result wrapped in ApiResponse.
 */
@FeignClient(name = "valsalin-sg", contextId = "sgWmsApi", path = "api/sg/wms")
public interface SgWmsApi {

    /**
     * 根据销售创建发货单
     *
     * @param request
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/delivery/order/create")
    ApiResponse<String> deliveryOrderCreate(@RequestBody SgDeliveryOrderCreateDto request);

    /**
     * 根据销售创建仓出库单实际出库单
     *
     * @param request
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/stock/out/create")
    ApiResponse<String> stockOutCreate(@RequestBody SgStockOutCreateDto request);

    /**
     * 根据采购单入库申请单
     *
     * @param request
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/entry/order/create")
    ApiResponse<String> entryOrderCreate(@RequestBody SgEntryOrderCreateDto request);

    /**
     * 创建退货通知单
     *
     * @param request
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/return/order/create")
    ApiResponse<String> returnOrderCreate(@RequestBody SgReturnOrderCreateDto request);

    /**
     * 单品信息同步
     *
     * @param request
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/sing/item/synchronize")
    ApiResponse<Object> singleItemSynchronize(@RequestBody SgSingleItemSynchronizeDto request);

    /**
     * 库存查询
     *
     * @param request
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/inventory/query")
    ApiResponse<String> inventoryQuery(SgInventoryQueryDto request);

    /**
     * 取消订单 (采购入库/退货/预出库/实际出库)
     *
     * @param request
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/order/cancel")
    ApiResponse<String> orderCancel(SgOrderCancelDto request);

    /**
     * 查询实际出库单（物流信息）
     *
     * @param request
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/stockout/query")
    ApiResponse<String> stockoutQuery(SgStockOutQueryDto request);

    /**
     * 绿通入库申请单
     *
     * @param request
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/global/planing_order/create")
    ApiResponse<String> globalPlaningOrderNotify(@RequestBody SgEntryOrderCreateDto request);

    /**
     * WMS绿通入库单取消
     *
     * @param request
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/global/planing_order/cancel")
    ApiResponse<String> wmsGlobalPlaningOrderCancel(@RequestBody SgOrderCancelDto request);

    /**
     * Sends the global fulfillment order notification as the JSON request body to
     * /v1/global/fulfillment_order/create and returns the ApiResponse with a String payload.
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/global/fulfillment_order/create")
    ApiResponse<String> globalFulfillmentOrderNotify(@RequestBody SgGlobalFulfillmentOrderNotifyDto request);

    /**
     * 绿通发货通知单 orderCode
     * 查询物流信息
     *
     * @param request
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/logistics_detail/query")
    ApiResponse<String> logisticsDetailQuery(@RequestBody SgLogisticQueryDto request);

    /**
     * 单品查询
     *
     * @param request
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/single_sku/query")
    ApiResponse<String> wmsSingleItemQuery(@RequestBody SgErpSkuGetDto request);

}
