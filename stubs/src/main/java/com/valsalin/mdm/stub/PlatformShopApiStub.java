/*
 * Stand-in for the master data service (mdm) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.mdm.stub;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.PlatformShopApi;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;

import java.util.List;
import java.util.function.Predicate;

import org.springframework.stereotype.Component;

/** Answers platform shops from stub-data/mdm.json ("shops", with their shopCode). */
@Component
public class PlatformShopApiStub implements PlatformShopApi {

    @Override
    public ApiResponse<MdmPlatformShopVO> getById(Long id) {
        return first(s -> id != null && id.equals(s.getLong("id")));
    }

    @Override
    public ApiResponse<MdmPlatformShopVO> getByCode(String code) {
        return first(s -> code != null && code.equals(s.getString("shopCode")));
    }

    @Override
    public ApiResponse<MdmPlatformShopVO> getByName(String name) {
        return first(s -> name != null && name.equals(s.getString("shopName")));
    }

    @Override
    public ApiResponse<List<MdmPlatformShopVO>> queryShopList(List<Long> ids) {
        return ApiResponse.success(MdmStubData.select("shops", s -> MdmStubData.in(ids, s.getLong("id")), MdmPlatformShopVO.class));
    }

    private static ApiResponse<MdmPlatformShopVO> first(Predicate<JSONObject> filter) {
        List<MdmPlatformShopVO> found = MdmStubData.select("shops", filter, MdmPlatformShopVO.class);
        return ApiResponse.success(found.isEmpty() ? null : found.get(0));
    }
}
