/*
 * REST endpoint under api/sg/good_owner for the goods-owner brand-item API, sharing its base path
 * with SgGoodsOwnerApiImpl. Both methods pass the query DTO straight to SgGoodsOwnerBrandItemBiz
 * and return its ApiResponse unchanged, so success and failure codes come from the business layer.
 */
package com.valsalin.sg.basic.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemApi;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemRespVO;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemQueryDTO;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBrandItemBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 货主品牌明细查询 API 服务端
 */
@RestController
@RequestMapping("api/sg/good_owner")
public class SgGoodsOwnerBrandItemApiImpl implements SgGoodsOwnerBrandItemApi {

    @Resource
    private SgGoodsOwnerBrandItemBiz sgGoodsOwnerBrandItemBiz;

    @Override
    public ApiResponse<List<SgGoodsOwnerBrandItemRespVO>> queryCompanyPsBrand(SgGoodsOwnerBrandItemQueryDTO queryDTO) {
        // The business method already builds the ApiResponse, so it is returned as is.
        return sgGoodsOwnerBrandItemBiz.queryCompanyPsBrand(queryDTO);
    }

    @Override
    public ApiResponse<List<SgGoodsOwnerBrandItemRespVO>> getBrandCompany(SgGoodsOwnerBrandItemQueryDTO queryDTO) {
        // Same query DTO type as queryCompanyPsBrand, handled by a different business method.
        return sgGoodsOwnerBrandItemBiz.getBrandCompany(queryDTO);
    }
}
