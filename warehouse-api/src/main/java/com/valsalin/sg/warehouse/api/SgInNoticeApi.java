package com.valsalin.sg.warehouse.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgInBillByWmsInfoVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesQueryDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 入库通知单相关api
 */
@FeignClient(name = "valsalin-sg", contextId = "sgInNoticeApi", path = "api/sg/warehouse/in/notice")
public interface SgInNoticeApi {

    /**
     * 根据采购退货单id查询入库通知单:通知单明细包含实物明细(不需要再查询实物表)+通知单通知数量
     */
    @PostMapping("/v1/queryInNotice")
    ApiResponse<List<SgBStoInNoticesDetailVo>> queryInNoticeBySourceBill(@RequestBody ApiRequest<SgStoreBillBaseDto> request);

    /**
     * 查询入库通知单到wms信息
     */
    @PostMapping("/v1/queryInToWmsInfo")
    ApiResponse<List<SgInBillByWmsInfoVo>> queryInToWmsInfo(@RequestBody SgBPhyInNoticesQueryDto getWmsNoticeDto);

    /**
     * 采购退货单完成入库通知(特属)
     */
    @PostMapping("/v1/complete")
    ApiResponse<SgBStoInNoticesBillDetailVo> completeInNotices(@RequestBody ApiRequest<SgBasicDeleteDto> request);


}
