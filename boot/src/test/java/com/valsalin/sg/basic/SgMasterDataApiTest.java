/*
 * Calls the basic-data lookup endpoints with rows built by the base class helpers: goods owners,
 * brand companies, stores, warehouses, warehouse owners and supply strategy priorities. Tests that
 * read brand or strategy data call refresh() after inserting and before querying. Answers are
 * checked for found values and for the refusal text or HTTP status carried in the body. The last
 * test wraps a small class in a proxy carrying the basic-data validation aspect, showing that a
 * method with a single annotated check is still checked.
 */
package com.valsalin.sg.basic;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.basic.model.common.SgCheckDataTypeEnum;
import com.valsalin.sg.basic.service.aop.ValidateBasicDataAspect;
import com.valsalin.sg.basic.service.aop.annotation.ValidateBasicData;
import org.junit.jupiter.api.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 1-5 and 28: goods owner, store, warehouse, warehouse owner and supply strategy lookups over HTTP. */
class SgMasterDataApiTest extends BasicTestBase {

    /**
     * Injected from the context, so the proxy below gets the aspect as configured there.
     */
    @Autowired
    ValidateBasicDataAspect validateBasicDataAspect;

    @Test
    void goodsOwnerListAndBrandSupplyCompany() {
        long owner = owner();
        long wh = warehouse(owner);
        brandItem(jdbc, unique(), owner);
        refresh();
        // Other tests' owners may be listed too, so the test only checks that this owner's code is
        // present.
        assertTrue(post("/api/sg/good_owner/v1/list", "").getJSONArray("content").toJSONString().contains("GO" + owner));
        Map<String, Object> query = Map.of("warehouseCode", "W" + wh, "reqParam", List.of(Map.of("psBrandId", 301)));
        // Both paths must name the same company: 101, the company warehouse() gives every
        // warehouse, with brand code BR01 for brand 301.
        for (String path : List.of("getBrandCompany", "query_company_ps_brand")) {
            JSONObject company = post("/api/sg/good_owner/brand_item/v1/" + path, query).getJSONArray("content").getJSONObject(0).getJSONObject("companyVO");
            assertEquals(101L, company.getLong("id"));
            assertEquals("BR01", company.getString("psBrandCode"));
        }
        // A missing warehouse code is refused for the whole request in desc.
        assertEquals("参数有误：仓库编码不能为空", post("/api/sg/good_owner/brand_item/v1/getBrandCompany",
                Map.of("reqParam", List.of(Map.of("psBrandId", 301)))).getString("desc"));
        // an unknown warehouse is reported on its entry
        assertEquals("订单的发货实体仓未启用，请检查实体仓档案", post("/api/sg/good_owner/brand_item/v1/getBrandCompany",
                Map.of("warehouseCode", "NO-SUCH", "reqParam", List.of(Map.of("psBrandId", 301)))).getJSONArray("content").getJSONObject(0).getString("errMsg"));
    }

    @Test
    void storeLookup() {
        long wh = warehouse(owner());
        long store = store(wh);
        // The store code is S plus the store id, as store() writes it.
        assertEquals("S" + store, post("/api/sg/store/v1/query_store_by_ids_for_api", Map.of("ids", List.of(store))).getJSONArray("content").getJSONObject(0).getString("code"));
        JSONObject byWarehouse = post("/api/sg/store/v1/query_store_by_warehouse_ids_for_api", Map.of("sgWarehouseIds", List.of(wh))).getJSONArray("content").getJSONObject(0);
        assertEquals(store, byWarehouse.getLongValue("id"));
        // The warehouse type 01 comes from the warehouse row warehouse() inserts.
        assertEquals("01", byWarehouse.getString("warehouseType"));
        assertTrue(post("/api/sg/store/v1/query_store_all", "").getJSONArray("content").toJSONString().contains("S" + store));
        // Names are matched exactly; store() names each store with a fixed prefix plus its id.
        assertEquals(store, post("/api/sg/store/v1/query_store_by_name", Map.of("storeNameList", List.of("店" + store))).getJSONArray("content").getJSONObject(0).getLongValue("id"));
        // A name that matches nothing is refused with a desc rather than an empty list.
        assertEquals("未查询到对应逻辑仓", post("/api/sg/store/v1/query_store_by_name", Map.of("storeNameList", List.of("无此店" + store))).getString("desc"));
    }

    @Test
    void warehouseInfo() {
        long wh = warehouse(owner());
        assertEquals("W" + wh, post("/api/sg/warehouse_info/v1/queryInfo", Map.of("id", wh)).getJSONObject("content").getString("code"));
        assertEquals("仓" + wh, post("/api/sg/warehouse_info/v1/batchQueryById", Map.of("ids", List.of(wh))).getJSONArray("content").getJSONObject(0).getString("name"));
        assertTrue(post("/api/sg/warehouse_info/v1/select/all", "").getJSONArray("content").toJSONString().contains("W" + wh));
        // An empty request is not refused at the transport level. The body carries httpStatus 500
        // and the message.
        JSONObject empty = post("/api/sg/warehouse_info/v1/batchQueryById", Map.of());
        assertEquals(500, empty.getIntValue("httpStatus"));
        assertEquals("ids不能为空", empty.getString("message"));
    }

    @Test
    void warehouseOwnerSaveAndQuery() {
        long n = unique();
        Map<String, Object> owner = Map.of("ownerCode", "OW" + n, "ownerName", "货主" + n, "wmsAccount", "acc", "thirdPartyCode", "TP" + n, "callType", 1);
        // The save answers the new owner's id as content.
        long id = post("/api/sg/warehouse_owner/v1/save", Map.of("jsonData", owner)).getLongValue("content");
        // The request sets no status, yet the saved row holds 1.
        assertEquals(1, jdbc.queryForObject("select status from sg_warehouse_owner where id=?", Integer.class, id));
        JSONObject found = post("/api/sg/warehouse_owner/v1/query", Map.of("jsonData", Map.of("ownerCode", "OW" + n, "statusList", List.of(1))))
                .getJSONArray("content").getJSONObject(0);
        assertEquals(id, found.getLongValue("id"));
        assertEquals("货主" + n, found.getString("ownerName"));
        // callType 1 is answered with its fixed display name in callTypeName.
        assertEquals("旺店通", found.getString("callTypeName"));
        // A save without ownerCode is refused with httpStatus 500 in the body.
        assertEquals(500, post("/api/sg/warehouse_owner/v1/save", Map.of("jsonData", Map.of("ownerName", "x"))).getIntValue("httpStatus"));
    }

    @Test
    void supplyStrategyPriority() {
        long wh = warehouse(owner());
        long store = store(wh);
        long dept = unique(), child = unique();
        strategy(dept, child, store, wh);
        refresh();
        String base = "/api/sg/supply_strategy/v1/";
        // The department-only query is used once; the child-department query also names the
        // warehouse and is reused for five paths.
        Map<String, Object> byDept = Map.of("mdmDepartmentId", dept, "businessType", 1);
        Map<String, Object> byChild = Map.of("mdmDepartmentId", dept, "mdmChildDepartmentId", child, "businessType", 1, "sgWarehouseId", wh);
        assertEquals(wh, post(base + "queryPrioritiyByDepartment", byDept).getJSONArray("content").getJSONObject(0).getLongValue("sgWarehouseId"));
        for (String path : List.of("queryPrioritiyByChildDepartment", "queryPrioritiyStoreByChildDepartment", "queryPrioritiyStoreByWarehouse",
                "queryPrioritiyByDepartmentNodup", "queryPrioritiyStoreByDepartmentNodup")) {
            // The path is passed as the failure message, so a failing assertion names the
            // endpoint.
            assertEquals(store, post(base + path, byChild).getJSONArray("content").getJSONObject(0).getLongValue("cpCStoreId"), path);
        }
        // An empty request is refused for the missing department id, and an unknown department for
        // having no strategy.
        assertEquals("所属事业部id不能为空", post(base + "queryPrioritiyByDepartment", Map.of()).getString("desc"));
        assertEquals("没有找到逻辑仓供货策略", post(base + "queryPrioritiyByDepartment", Map.of("mdmDepartmentId", unique())).getString("desc"));
    }

    @Test
    void testPing() {
        // The ping only echoes the id it is given.
        assertEquals(42L, rest.getForObject("/api/sg/v1/query?id=42", JSONObject.class).getLong("id"));
    }

    /** One basic-data check on a method is applied like several. */
    @Test
    void singleBasicDataCheckIsApplied() {
        // The aspect is added to a plain proxy rather than a Spring bean, so only the annotated
        // method and the aspect are in play.
        AspectJProxyFactory factory = new AspectJProxyFactory(new WarehouseTaker());
        factory.addAspect(validateBasicDataAspect);
        WarehouseTaker taker = factory.getProxy();
        // The warehouse id is a fresh unique value with no warehouse row, so the single-id check
        // throws before take runs.
        assertThrows(IllegalArgumentException.class, () -> taker.take(Map.of("warehouseId", unique())));
    }

    /**
     * take is empty; only its annotation matters, naming the JSON path, data type and value type
     * the aspect reads.
     */
    static class WarehouseTaker {
        @ValidateBasicData(idPath = "$.warehouseId", checkDataType = SgCheckDataTypeEnum.WAREHOUSE, checkValueType = "SINGLE_BASIC_DATA_ID")
        public void take(Map<String, Object> param) {
        }
    }
}
