/*
 * Serves inbound result queries under the same base path as SgInApiImpl, so routes from the two
 * interfaces must not overlap or Spring cannot map them.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.in.SgInQueryDTO;
import com.valsalin.sg.itface.api.in.SgInQueryApi;
import com.valsalin.sg.itface.api.model.vo.SgInItemQueryIfVO;
import com.valsalin.sg.itface.service.business.SgInQueryBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 入库结果查询 API 服务端
 */
@RestController
@RequestMapping("api/sg/itface/in")
public class SgInQueryApiImpl implements SgInQueryApi {

    @Resource
    private SgInQueryBiz sgInQueryBiz;

    @Override
    public ApiResponse<List<SgInItemQueryIfVO>> querySgInResultBillBySourceBill(ApiRequest<SgInQueryDTO> request) {
        // getJsonData unwraps the ApiRequest envelope, so only the inner SgInQueryDTO reaches the
        // bean; a null envelope throws here, before the bean is called.
        return sgInQueryBiz.querySgInResultBillBySourceBill(request.getJsonData());
    }
}
