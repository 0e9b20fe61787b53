/*
 * Withdraws an outbound notice from the WMS. It resolves the notice's physical warehouse and
 * refuses while either result table still holds rows for the notice's bill number. It then builds
 * an SgOrderCancelDto from warehouse and notice fields and calls sgWmsService.orderCancel. The
 * response is recorded in the inner log, and the WMS request log for the bill number is deleted
 * only after a successful cancel. Every refusal or failure is raised as a BizException.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.sg.basic.model.common.SgConstantsIF;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.common.WmsOrderTypeBiz;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgWmsToPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgWmsToStockOutResult;
import com.valsalin.sg.warehouse.service.SgWmsToPhyOutResultService;
import com.valsalin.sg.warehouse.service.SgWmsToStockOutResultService;
import com.valsalin.sg.warehouse.service.wms.SgWmsRequestLogBiz;
import com.valsalin.sg.wms.model.dto.SgOrderCancelDto;
import com.valsalin.sg.wms.service.business.SgWmsService;

import jakarta.annotation.Resource;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 售中仓实出通知单 ->撤销wms
 */
@Service
public class SgPhyOutNoticesToWmsCancelBiz {
    private static final Logger log = LoggerFactory.getLogger(SgPhyOutNoticesToWmsCancelBiz.class);

    @Resource
    private SgWmsService sgWmsService;
    @Resource
    private BuildWmsCommonParamsBiz buildWmsCommonParamsBiz;

    @Resource
    private SgWarehouseAdapter sgWarehouseAdapter;
    @Resource
    private WmsOrderTypeBiz wmsOrderTypeBiz;

    @Resource
    private SgWmsToStockOutResultService sgWmsToStockOutResultService;
    @Resource
    private SgWmsToPhyOutResultService sgWmsToPhyOutResultService;
    @Resource
    private SgWmsRequestLogBiz sgWmsRequestLogBiz;

    /**
     * 向WMS撤销出库通知单，出库结果单正在回传时不能撤销
     * @param sgPhyOutNotices
     * @throws BizException
     */
    @LogAnnotation
    public void cancelToWms(SgPhyOutNotices sgPhyOutNotices) throws BizException {

        //查询 仓库
        SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(sgPhyOutNotices.getSgWarehouseId());
        // The warehouse supplies the common WMS parameters, the owner code and the WMS warehouse
        // code, so the request cannot be built without it.
        if (sgWarehouse == null) {
            throw new BizException("查询实体仓信息异常");
        }
        //出库结果单正在回传，不能撤销WMS
        List<SgWmsToStockOutResult> wmsToStockOutResultList = sgWmsToStockOutResultService.selectListByNoticesBillNo(sgPhyOutNotices.getBillNo());
        // Two separate result tables are checked. A row in either one for this bill number blocks
        // the cancel, so both must be empty before anything is sent.
        if (CollectionUtils.isNotEmpty(wmsToStockOutResultList)) {
            throw new BizException("出库结果单正在回传，不能撤销WMS");
        }
        //出库结果单正在回传，不能撤销WMS
        List<SgWmsToPhyOutResult> wmsToPhyOutResultList = sgWmsToPhyOutResultService.selectByBillNo(sgPhyOutNotices.getBillNo());
        if (CollectionUtils.isNotEmpty(wmsToPhyOutResultList)) {
            throw new BizException("出库结果单正在回传，不能撤销WMS");
        }

        // The common parameters are filled in first; the fields set after that are specific to the
        // cancel request.
        SgOrderCancelDto sgOrderCancelDto = new SgOrderCancelDto();
        //通用属性赋值
        buildWmsCommonParamsBiz.initWmsBaseModel(sgWarehouse, sgOrderCancelDto);
        //货主编码
        sgOrderCancelDto.setOwnerCode(sgWarehouse.getOwnerCode());
        //仓库编码
        sgOrderCancelDto.setWarehouseCode(sgWarehouse.getWmsWarehouseCode());

        // The order code is the notice's own bill number, while orderId below carries the notice's
        // wmsBillNo.
        sgOrderCancelDto.setOrderCode(sgPhyOutNotices.getBillNo());
        //来源单据号
        sgOrderCancelDto.setSourceOrderCode(sgPhyOutNotices.getSourceBillNo());
        sgOrderCancelDto.setOrderId(sgPhyOutNotices.getWmsBillNo());
        //撤销原因
        sgOrderCancelDto.setCancelReason("");
        //单据业务类型
        sgOrderCancelDto.setOrderType(wmsOrderTypeBiz.getOrderTypeForOutNotices(sgPhyOutNotices.getSourceBillType()));
        //单据类型 出库通知单类型
        sgOrderCancelDto.setNoticesType(sgPhyOutNotices.getOutType());
        //通知单流向 出通知单
        sgOrderCancelDto.setNoticesDirection(SgConstantsIF.NOTICES_DIRECTION_OUT);
        // The request and the response are logged as JSON so the exact call to the WMS can be
        // traced.
        log.info("撤销WMS入参:" + JSON.toJSONString(sgOrderCancelDto));
        ApiResponse<String> wmsRes = sgWmsService.orderCancel(sgOrderCancelDto);
        log.info("撤销WMS返回值:" + JSON.toJSONString(wmsRes));
        // The inner log entry is written before success is checked, so failed cancels are recorded
        // against the notice id under sg_phy_out_notices too.
        InnerLog.addLog(sgPhyOutNotices.getId(), "撤销WMS返回值：" + wmsRes.getDesc(), "sg_phy_out_notices", null, "撤销WMS");
        // On failure the method throws before the request log is deleted, so that record stays in
        // place; only a successful cancel removes it.
        if (!wmsRes.isSuccess()) {
            throw new BizException("撤销WMS失败：" + wmsRes.getDesc());
        }

        //删除 wms请求记录
        sgWmsRequestLogBiz.delRequestLog(sgPhyOutNotices.getBillNo());
    }
}
