package com.valsalin.sg.itface.api.in;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.in.SgInQueryDTO;
import com.valsalin.sg.itface.api.model.vo.SgInItemQueryIfVO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 入库单
 *
 */
@FeignClient(name = "valsalin-sg", contextId = "sgInQueryApi", path = "api/sg/itface/in")
public interface SgInQueryApi {


    /**
     * 通过源单查询入库结果单
     * @param request 查询入参
     * @return 入库结果单
     */
    @RequestMapping(value = "/v1/query_in_result_by_source_bill", method = RequestMethod.POST)
    ApiResponse<List<SgInItemQueryIfVO>> querySgInResultBillBySourceBill(@RequestBody ApiRequest<SgInQueryDTO> request);


}
