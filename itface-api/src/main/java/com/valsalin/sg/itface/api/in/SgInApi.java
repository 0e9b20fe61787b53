/*
 * Spring Cloud OpenFeign client for in-bill calls to the valsalin-sg service under
 * api/sg/itface/in. Every method is an HTTP POST that sends its argument as the JSON body and gets
 * its result inside ApiResponse. SgInQueryApi uses this same service name and base path, so the
 * distinct contextId is what keeps the two client beans apart.
 */
package com.valsalin.sg.itface.api.in;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.itface.api.model.vo.SgInBillVo;
import com.valsalin.sg.itface.api.model.vo.SgUnqualifiedBillVO;
import com.valsalin.sg.itface.model.dto.in.SgInBillDto;
import com.valsalin.sg.itface.model.dto.in.SgInMainDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesBillVoidDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesItemBatchRePushDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 入库单
 *
 */
@FeignClient(name = "valsalin-sg", contextId = "sgInApi", path = "api/sg/itface/in")
public interface SgInApi {

    /**
     * Posts an SgInBillDto to v1/save and receives the resulting SgInBillVo.
     */
    @RequestMapping(value = "/v1/save", method = RequestMethod.POST)
    ApiResponse<SgInBillVo> createIn(@RequestBody SgInBillDto inBillDto);

    /**
     * Clean takes a void DTO from the warehouse model but returns the same SgInBillVo type as
     * creation.
     */
    @RequestMapping(value = "/v1/clean", method = RequestMethod.POST)
    ApiResponse<SgInBillVo> cleanIn(@RequestBody SgBPhyInNoticesBillVoidDto billVoidDto);

    /**
     * 物流中获取，取消单未确认入库数据
     * @param sgInMainDto 查询条件
     * @return 未确认入库数量，当前对应的取消单入库单
     */
    @RequestMapping(value = "/v1/get_credit_order_unconfirmed_by_source_bill", method = RequestMethod.POST)
    ApiResponse<SgUnqualifiedBillVO> getCreditOrderUnconfirmedBySourceBill(@RequestBody SgInMainDto sgInMainDto);

    /**
     * Re-push carries a batch DTO and returns no payload, so the caller can judge success only
     * from the ApiResponse itself.
     */
    @RequestMapping(value = "/v1/rePush", method = RequestMethod.POST)
    ApiResponse<Void> rePushIn(@RequestBody SgBPhyInNoticesItemBatchRePushDto rePushDto);
}
