/*
 * Exercises the itface storage endpoints on rows built with the base class helpers. It also
 * follows send-occupy through rollback: a repair sets stock, two occupy calls raise preout, and
 * rollBack must restore Redis at once and sg_b_storage after the outbox is sent. Further tests
 * cover batch stock, outbound averages by channel and department, and the department warning
 * count.
 */
package com.valsalin.sg.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 6-10: storage queries, Redis rollback, batch storage, outbound statistics and the department warning count. */
class SgStorageApiTest extends BasicTestBase {

    /**
     * Prefix shared by the itface storage paths; other endpoints are spelled out in full.
     */
    private static final String API = "/api/sg/itface/storage/v1/";

    @Autowired
    private StringRedisTemplate redis;

    @Test
    void storageQueries() {
        long wh = warehouse(owner());
        long store = store(wh);
        long dept = unique();
        strategy(dept, unique(), store, wh);
        // Storage 10 with preout 3 is stored with available 10 - 3 = 7, the value the queries
        // below expect.
        storage(store, wh, 1001, 10, 3);
        // The physical row holds 10 at price cost 60, the value the cost lookups answer.
        phyStorage(wh, 1001, 10, 60);
        refresh();
        Map<String, Object> byStore = Map.of("storeIds", List.of(store), "skuEcodes", List.of("SKU001"));
        // Both paths answer the same row shape, so one loop checks storage 10 and available 7 on
        // each.
        for (String path : List.of("query", "query_storage_by_sku")) {
            JSONObject row = post(API + path, byStore).getJSONArray("content").getJSONObject(0);
            assertEquals(10, row.getIntValue("qtyStorage"), path);
            assertEquals(7, row.getIntValue("qtyAvailable"), path);
        }
        assertTrue(post(API + "have", byStore).getBooleanValue("content"));
        assertEquals(10, post(API + "query_phy_storage", Map.of("phyWarehouseIds", List.of(wh))).getJSONArray("content").getJSONObject(0).getIntValue("qtyStorage"));
        // Cost is looked up by warehouse code (W plus id) and sku code rather than by ids.
        assertEquals(60, post(API + "cost", Map.of("warehouseCode", "W" + wh, "skuCodes", List.of("SKU001"))).getJSONArray("content").getJSONObject(0).getIntValue("priceCost"));
        for (String path : List.of("query_storage_include_price_cost", "query_storage_include_price_cost_no_permission")) {
            assertEquals(60, post(API + path, Map.of("storeId", store)).getJSONArray("content").getJSONObject(0).getIntValue("priceCost"), path);
        }
        assertEquals(store, post(API + "query_storage_by_range", Map.of("warehouseIds", List.of(wh), "psSkuIdList", List.of(1001)))
                .getJSONArray("content").getJSONObject(0).getLongValue("cpCStoreId"));
        // The department's strategy leads to the store through its priority row, so the store's
        // available 7 comes back.
        assertEquals(7, post(API + "query_store_by_supply_strategy", Map.of("mdmDepartmentId", dept, "businessType", 1, "psSkuIdList", List.of(1001)))
                .getJSONArray("content").getJSONObject(0).getIntValue("qtyAvailable"));
        // A query naming neither stores nor warehouses is refused, and so is one naming both.
        assertEquals("店仓或实体仓不能同时为空！", post(API + "query", Map.of()).getString("desc"));
        assertEquals("店仓和实体仓不能同时查询！", post(API + "query", Map.of("storeIds", List.of(store), "phyWarehouseIds", List.of(wh))).getString("desc"));
    }

    /**
     * Two send bills occupy the store's stock, the first already in sg_b_storage, the second still queued; their rollback
     * puts Redis back and, once the storage outbox is sent, the table too.
     */
    @Test
    void rollBackRestoresRedisAndTheTable() throws Exception {
        long wh = warehouse(owner());
        long store = store(wh);
        refresh();
        // The repair sets the store's SKU001 storage to 8; code 000 marks success.
        assertEquals("000", post("/api/sg/storage_repair/v1/update", List.of(Map.of("storeCode", "S" + store, "skuCode", "SKU001",
                "qtyStorage", 8, "sourceBillNo", "REPAIR" + store))).getString("code"));
        String key = "sg:storage:" + store + ":1001";
        // The first occupy of 3 is sent to the table. The second occupy of 2 stays queued, so
        // rollback must handle both states.
        String applied = occupy(store, wh, 3);
        sendStorageOutbox();
        String pending = occupy(store, wh, 2);
        // Redis preout holds both occupies: 3 + 2 = 5.
        assertEquals("5", redis.opsForHash().get(key, "preout"));

        // Both bill keys are rolled back in one call, with rollbackDBflag set so the table is
        // corrected too.
        assertEquals("000", post(API + "rollBack", Map.of("redisBillFtpKeyList", List.of(applied, pending), "rollbackDBflag", true)).getString("code"));
        // entries returns every field, so this checks that storage 8 and available 8 - 0 = 8 are
        // exactly what is left.
        assertEquals(Map.of("preout", "0", "prein", "0", "storage", "8", "available", "8"), redis.opsForHash().entries(key));
        // The applied bill's own Redis key is removed by the rollback.
        assertFalse(redis.hasKey(applied));
        // The outbox message for the applied bill is found by its key followed by _1. Its -3
        // preout change undoes the occupy already written to the table.
        String body = jdbc.queryForObject("select msg_body from sg_storage_sendmq_task where msg_body like ?", String.class, "%" + applied + "_1%");
        assertEquals(-3, JSONObject.parseObject(body).getJSONObject("param").getIntValue("qtyPreoutChange"));
        sendStorageOutbox();
        // queryForList keeps the select's column order, so values() lines up with storage, preout
        // and available.
        assertEquals(List.of(8, 0, 8), jdbc.queryForList("select qty_storage,qty_preout,qty_available from sg_b_storage where cp_c_store_id=?", store)
                .get(0).values().stream().map(v -> ((BigDecimal) v).intValue()).toList());
    }

    /** A send bill occupying qty of SKU001 in the store; answers the Redis bill key it gives back for a rollback. */
    private String occupy(long store, long wh, int qty) {
        // Each occupy gets a fresh source bill id and number, so the two calls are separate bills.
        long n = unique();
        // The item is filled in two putAll calls because Map.of takes at most ten pairs.
        JSONObject item = new JSONObject();
        item.putAll(Map.of("sourceBillItemId", 1, "psSkuId", 1001, "psSkuCode", "SKU001", "psProId", 2001, "psProCode", "SPU001",
                "psProName", "精华液", "psSpec1Id", 1, "psSpec1Code", "30ml", "psSpec1Name", "30ml", "psProClassify", 1));
        item.putAll(Map.of("psBrandId", 301, "psBrandName", "阿尔法", "wmsThirdCode", "W-SKU001", "qty", qty, "sgStoreId", store, "sgStoreCode", "S" + store,
                "sgStoreName", "店" + store));
        JSONObject answer = post("/api/sg/store/v1/send/occupy", Map.of("userInfo", Map.of("userId", 1, "userName", "system"), "itemList", List.of(item),
                "main", Map.of("sourceBillNo", "RB" + n, "sourceBillType", 1, "sourceBillId", n, "serviceNode", 1, "sgWarehouseId", wh, "sgWarehouseCode", "W" + wh,
                        "sgWarehouseName", "仓" + wh)));
        // The bill key is read from the first entry of redisBillFtpKeyList in the answer.
        return answer.getJSONObject("content").getJSONArray("redisBillFtpKeyList").getString(0);
    }

    @Test
    void batchStorageQuery() {
        long wh = warehouse(owner());
        long store = store(wh);
        // A batch row of 6 (batch B01) is inserted straight into the table with no other setup.
        jdbc.update("insert into sg_b_storage_effective(id,is_delete,cp_c_store_id,cp_c_phy_warehouse_id,ps_c_sku_id,ps_c_sku_ecode,batch_code,"
                + "product_date,expire_date,qty_storage,qty_available) values(?,0,?,?,1001,'SKU001','B01','2026-01-01','2028-01-01',6,6)", unique(), store, wh);
        JSONObject batch = post("/api/sg/itface/storage/effective/v1/query_storage_effective_by_sku", Map.of("storeIds", List.of(store)))
                .getJSONArray("content").getJSONObject(0);
        assertEquals("B01", batch.getString("batchCode"));
        assertEquals(6, batch.getIntValue("qtyAvailable"));
        JSONArray codes = post("/api/sg/storage/effective/v1/queryBatchCode", Map.of("jsonData", Map.of("cpCStoreId", store, "psCSkuId", 1001))).getJSONArray("content");
        // queryBatchCode answers the batch's expiry date as a yyyy-MM-dd string.
        assertEquals("2028-01-01", codes.getJSONObject(0).getString("expireDate"));
        // the store is required (@NotNull on the request DTO): a request without it is refused
        JSONObject refused = post("/api/sg/storage/effective/v1/queryBatchCode", Map.of("jsonData", Map.of("psCSkuId", 1001)));
        assertEquals(400, refused.getIntValue("httpStatus"), refused.toJSONString());
        assertTrue(refused.toJSONString().contains("cpCStoreId 不能为空！"), refused.toJSONString());
    }

    @Test
    void outboundByChannelAndDepartment() {
        long dept = unique();
        // The channel row stores the department id in qty_out_ave, so the match below picks this
        // test's row out of any others by comparing qtyOutAve with it.
        jdbc.update("insert into sg_storage_out_channel(id,ps_sku_id,ps_sku_code,qty_out_ave,is_delete) values(?,1003,'SKU003',?,0)", unique(), dept);
        jdbc.update("insert into sg_storage_out_department(id,mdm_dept_id,ps_sku_id,ps_sku_code,qty_out_ave) values(?,?,1003,'SKU003',12)", unique(), dept);
        Map<String, Object> query = Map.of("jsonData", Map.of("mdmDeptId", dept, "skuCodeList", List.of("SKU003")));
        assertTrue(post("/api/sg/storage/v1/query_storage_out_by_channel", query).getJSONArray("content").stream()
                .anyMatch(o -> ((JSONObject) o).getLongValue("qtyOutAve") == dept));
        // The department row holds 12, answered as qtyOutAve for the department.
        assertEquals(12, post("/api/sg/storage/v1/query_storage_out_by_department", query).getJSONArray("content").getJSONObject(0).getIntValue("qtyOutAve"));
    }

    @Test
    void departmentWarningCount() {
        long wh = warehouse(owner());
        long store = store(wh);
        long dept = unique();
        strategy(dept, unique(), store, wh);
        // The store holds 5 of one sku and 100000 of the other; the department's warning count is
        // expected to be 1.
        storage(store, wh, 1001, 5, 0);
        storage(store, wh, 1002, 100000, 0);
        refresh();
        assertEquals(1, post("/api/sg/department_storage/warning/v1/count", Map.of("mdmDepartmentIds", List.of(dept))).getIntValue("content"));
    }
}
