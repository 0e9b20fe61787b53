/*
 * Stand-in for the product service (ps) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.ps.stub;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

/** Answers sku queries from stub-data/ps.json ("skus"); every condition set on the query must hold. */
@Component
public class SkuApiStub implements SkuApi {

    @Override
    public ApiResponse<List<QueryInteriorSkuVO>> selectInteriorSkuList(InteriorSkuDTO dto) {
        return ApiResponse.success(PsStubData.select("skus", sku -> matches(dto, sku), QueryInteriorSkuVO.class));
    }

    @Override
    public ApiResponse<List<QueryInteriorSkuVO>> selectSkuList(InteriorSkuDTO dto) {
        return ApiResponse.success(PsStubData.select("skus", sku -> matches(dto, sku), QueryInteriorSkuVO.class));
    }

    private static boolean matches(InteriorSkuDTO dto, JSONObject sku) {
        return (dto.getSkuId() == null || dto.getSkuId().equals(sku.getLong("skuId")))
                && PsStubData.in(dto.getSkuIdList(), sku.getLong("skuId"))
                && PsStubData.in(dto.getSkuCodeList(), sku.getString("skuCode"))
                && PsStubData.in(dto.getSkuPCodeList(), sku.getString("pCode"))
                && PsStubData.in(dto.getSkuTypes(), sku.getInteger("type"))
                && (dto.getStatus() == null || dto.getStatus().equals(sku.getInteger("status")))
                && (dto.getSceneCode() == null || sku.getJSONArray("sceneCodes") != null && sku.getJSONArray("sceneCodes").contains(dto.getSceneCode()))
                && PsStubData.in(dto.getWmsThirdPlatformCodeList(), sku.getString("wmsThirdPlatformCode"))
                && PsStubData.in(dto.getUpWmsThirdPlatformCodeList(), sku.getString("pWmsThirdPlatformCode"))
                && matchesThirdPlatform(dto, sku);
    }

    /** Third-platform codes are kept per owner; a query names the owners and the codes. */
    private static boolean matchesThirdPlatform(InteriorSkuDTO dto, JSONObject sku) {
        if (dto.getThirdPlatformOwnerList() == null && dto.getThirdPlatformCodeList() == null) {
            return true;
        }
        JSONObject codes = sku.getJSONObject("thirdPlatformCodeMap");
        if (codes == null) {
            return false;
        }
        return codes.entrySet().stream().anyMatch(e -> PsStubData.in(dto.getThirdPlatformOwnerList(), e.getKey())
                && PsStubData.in(dto.getThirdPlatformCodeList(), Objects.toString(e.getValue(), null)));
    }
}
