package com.valsalin.sg.warehouse.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillDetailVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 出库结果单
 */

@FeignClient(name = "valsalin-sg", contextId = "sgOutResultApi", path = "api/sg/warehouse/out/result")
public interface SgOutResultApi {


    /**
     * 查询实物出库单
     */
    @PostMapping("/v1/query")
    ApiResponse<SgPhyOutResultBillDetailVo> query(@RequestBody ApiRequest<SgBasicQueryDto> request);


}
