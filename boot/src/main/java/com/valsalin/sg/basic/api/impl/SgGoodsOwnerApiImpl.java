/*
 * REST endpoint under api/sg/good_owner that answers the goods-owner API with the owner list from
 * SgGoodsOwnerBiz, wrapped in a success response.
 */
package com.valsalin.sg.basic.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.SgGoodsOwnerApi;
import com.valsalin.sg.basic.api.model.vo.SgBaseVO;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 货主 API 服务端
 */
@RestController
@RequestMapping("api/sg/good_owner")
public class SgGoodsOwnerApiImpl implements SgGoodsOwnerApi {

    @Resource
    private SgGoodsOwnerBiz sgGoodsOwnerBiz;

    @Override
    public ApiResponse<List<SgBaseVO>> queryGoodsOwnerList() {
        // The null argument means this call supplies no filter of its own; what null selects is
        // decided in SgGoodsOwnerBiz.
        return ApiResponse.success(sgGoodsOwnerBiz.getAllList(null));
    }
}
