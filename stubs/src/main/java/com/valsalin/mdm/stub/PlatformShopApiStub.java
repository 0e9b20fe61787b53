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
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Answers platform shops from stub-data/mdm.json ("shops", with their shopCode). A shop names its goods owner (财务主体) by
 * code (sgGoodsOwnerCode); its sgGoodsOwnerId is the id that goods owner has in this service (the MDM takes the goods
 * owners from this service), none while no goods owner of that code exists.
 */
@Component
public class PlatformShopApiStub implements PlatformShopApi {

    private final JdbcTemplate jdbc;

    public PlatformShopApiStub(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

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
        return ApiResponse.success(shops(s -> MdmStubData.in(ids, s.getLong("id"))));
    }

    private ApiResponse<MdmPlatformShopVO> first(Predicate<JSONObject> filter) {
        List<MdmPlatformShopVO> found = shops(filter);
        return ApiResponse.success(found.isEmpty() ? null : found.get(0));
    }

    private List<MdmPlatformShopVO> shops(Predicate<JSONObject> filter) {
        return MdmStubData.select("shops", filter, JSONObject.class).stream().map(s -> {
            MdmPlatformShopVO shop = s.toJavaObject(MdmPlatformShopVO.class);
            shop.setSgGoodsOwnerId(jdbc.queryForList("select id from sg_goods_owner where code = ? and is_delete = 0 order by id",
                    Long.class, s.getString("sgGoodsOwnerCode")).stream().findFirst().orElse(null));
            return shop;
        }).collect(Collectors.toList());
    }
}
