package com.valsalin.sg.basic.api.model.vo;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemQueryDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 *     货主品牌明细查询
 */
@FeignClient(name = "valsalin-sg", contextId = "sgGoodsOwnerBrandItemApi", path = "api/sg/good_owner")
public interface SgGoodsOwnerBrandItemApi {
    /**
     * POSTs the DTO as a JSON body to the valsalin-sg service at
     * api/sg/good_owner/brand_item/v1/query_company_ps_brand; the result list comes wrapped in
     * ApiResponse.
     */
    @PostMapping("/brand_item/v1/query_company_ps_brand")
    ApiResponse<List<SgGoodsOwnerBrandItemRespVO>> queryCompanyPsBrand(@RequestBody SgGoodsOwnerBrandItemQueryDTO queryDTO);

    /**
     * 获取主体品牌配置
     */
    @PostMapping("/brand_item/v1/getBrandCompany")
    ApiResponse<List<SgGoodsOwnerBrandItemRespVO>> getBrandCompany(@RequestBody SgGoodsOwnerBrandItemQueryDTO queryDTO);
}
