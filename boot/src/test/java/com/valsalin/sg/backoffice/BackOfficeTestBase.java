package com.valsalin.sg.backoffice;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Shared fixtures of the back-office tests: master data made through the program's own save
 * endpoints (goods owner with a brand item for brand 301 / company 101, an enabled warehouse whose
 * owner is that goods owner, its enabled main store) and a workbook upload.
 */
abstract class BackOfficeTestBase extends SgTestBase {

    /** The master data one test works on. */
    record Md(long ownerId, long warehouseId, String warehouseCode, String warehouseName, long storeId, String storeCode) {
    }

    /** The answer's content, after checking the answer is a success. */
    static Object ok(JSONObject answer) {
        assertEquals("000", answer.getString("code"), answer.toJSONString());
        return answer.get("content");
    }

    long newOwner(String code) {
        long ownerId = ((Number) ok(post("/api/sg/goods_owner/v1/saveGoods", obj("code", code, "name", "货主" + code, "isCalculateCosts", 1)))).longValue();
        ok(post("/api/sg/goods_owner/v1/batchUpdateStatus?isEnable=true", List.of(ownerId)));
        return ownerId;
    }

    long newBrandItem(long ownerId) {
        long id = ((Number) ok(post("/api/sg/goods_owner_brand_item/v1/saveOrUpdate", obj("goodsOwnerId", ownerId,
                "supplyCompanyId", 101, "supplyCompanyCode", "C001", "supplyCompanyName", "华东贸易有限公司",
                "psBrandId", 301, "psBrandCode", "BR01", "psBrandName", "阿尔法",
                "supplyStartTime", "2020-01-01T00:00:00.000Z", "supplyEndTime", "2099-12-31T00:00:00.000Z")))).longValue();
        ok(post("/api/sg/goods_owner_brand_item/v1/batchEnable", List.of(id)));
        return id;
    }

    JSONObject warehouseDto(String code, long ownerId) {
        return obj("code", code, "name", "仓" + code, "warehouseType", "01", "contactName", "张三", "mobilePhoneNum", "13800000001",
                "mdmBelongCompanyId", ownerId, "mdmBelongCompany", "货主", "sellerCountryId", 1, "sellerProvinceId", 1,
                "sellerCityId", 2, "sellerAreaId", 3, "sendAddress", "文一路1号", "wmsControlWarehouse", 0,
                "mdmCompanyId", List.of(101), "mdmCompanyName", List.of("华东贸易有限公司"), "mdmCompanyCode", List.of("C001"),
                "logisticList", List.of(obj("mdmLogisticsCompanyId", 401, "code", "SF", "name", "顺丰速运", "outCode", "SF", "outName", "顺丰")));
    }

    /** An enabled warehouse and its enabled main store, owned by a new enabled goods owner with brand 301. */
    Md md() {
        return md("W" + unique());
    }

    /** As md(), the warehouse with the given code. */
    Md md(String code) {
        long ownerId = newOwner("O" + code);
        newBrandItem(ownerId);
        long warehouseId = ((Number) ok(post("/api/sg/warehouse/v1/save", warehouseDto(code, ownerId)))).longValue();
        ok(post("/api/sg/warehouse/v1/updateStatus?isEnable=true&status=2", List.of(warehouseId)));
        long storeId = jdbc.queryForObject("select id from sg_store where sg_warehouse_id=?", Long.class, warehouseId);
        ok(post("/api/sg/store/v1/batchUpdateStatus?isEnable=true", List.of(storeId)));
        return new Md(ownerId, warehouseId, code, "仓" + code, storeId, code + "gyljc");
    }

    /** Posts a one-sheet workbook (header row = keys, each cell the value's text) as the multipart "file". */
    JSONObject upload(String path, List<String> header, List<List<Object>> rows) throws Exception {
        List<String[]> all = new ArrayList<>();
        all.add(header.toArray(String[]::new));
        rows.forEach(row -> all.add(row.stream().map(String::valueOf).toArray(String[]::new)));
        return upload(path, xlsx(all.toArray(String[][]::new)));
    }
}
