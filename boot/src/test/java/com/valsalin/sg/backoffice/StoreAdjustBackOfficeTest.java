/*
 * Saves store adjust bills through saveAdjust. A +7 line must show at once in the store's Redis
 * hash and, after the outbox is sent, in sg_b_storage. The saved bill must read back by id with
 * its items. An empty item list, or a line taking more stock than the store holds, must be
 * refused, and the stock refusal must leave no bill row behind.
 */
package com.valsalin.sg.backoffice;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 68: the logical (store) adjust bill, saved checked, moves the store's stock. */
class StoreAdjustBackOfficeTest extends BackOfficeTestBase {

    /**
     * Used to read the store's Redis hash right after the save.
     */
    @Autowired
    StringRedisTemplate redis;

    @Test
    void storeAdjustMovesStoreStock() throws Exception {
        Md md = md();
        // The physical adjust bill number is built from the store id, so each run's bill is
        // distinct. The one line adds 7 of SKU001 (sku 1001).
        JSONObject bill = obj("billDate", System.currentTimeMillis(), "billType", 1, "sgBPhyAdjustBillNo", "PA" + md.storeId(), "cpCPhyWarehouseId", md.warehouseId(),
                "cpCPhyWarehouseEcode", md.warehouseCode(), "cpCPhyWarehouseEname", md.warehouseName(),
                "cpCStoreId", md.storeId(), "cpCStoreEcode", md.storeCode(), "cpCStoreEname", "店" + md.storeCode(), "itemSaveDTOList",
                List.of(obj("psCSkuId", 1001, "psCSkuEcode", "SKU001", "qty", 7, "priceList", 199, "priceCostActual", 60, "psBrandId", 301)));
        JSONObject saved = (JSONObject) ok(post("/api/sg/store_adjust/v1/saveAdjust", bill));
        // The save answers Redis bill keys under sg:storage_ftp:, the same key list the rollback
        // endpoints take.
        assertTrue(saved.getJSONArray("redisBillFtpKeyList").getString(0).startsWith("sg:storage_ftp:"), saved.toJSONString());
        // The store's Redis storage for sku 1001 reads 7 once the +7 line is saved, before any
        // outbox send.
        assertEquals(0, new BigDecimal("7").compareTo(new BigDecimal((String) redis.opsForHash().get("sg:storage:" + md.storeId() + ":1001", "storage"))));
        sendStorageOutbox();
        assertEquals(0, new BigDecimal("7").compareTo(jdbc.queryForObject("select qty_storage from sg_b_storage where cp_c_store_id=? and ps_c_sku_id=1001", BigDecimal.class, md.storeId())));

        // queryForObject fails on zero or several rows, so this also checks that exactly one
        // adjust bill was kept for the store.
        long id = jdbc.queryForObject("select id from sg_b_adjust where cp_c_store_id=?", Long.class, md.storeId());
        // getAdjustInfo takes the id as a query parameter with no body.
        assertEquals(md.storeId(), ((JSONObject) ok(post("/api/sg/store_adjust/v1/getAdjustInfo?id=" + id, null))).getLongValue("cpCStoreId"));
        JSONObject items = (JSONObject) ok(post("/api/sg/store_adjust/v1/queryItemPage", obj("mainId", id, "pageNum", 1, "pageSize", 10)));
        assertEquals("SKU001", items.getJSONArray("records").getJSONObject(0).getString("psCSkuEcode"));

        // The same bill body is resent with an empty item list. This refusal is read from message,
        // not desc.
        bill.put("itemSaveDTOList", List.of());
        assertTrue(post("/api/sg/store_adjust/v1/saveAdjust", bill).getString("message").contains("调整明细不能为空！"));
    }

    @Test
    void storeAdjustShortOfStockKeepsNoBill() throws Exception {
        Md md = md();
        JSONObject bill = obj("billDate", System.currentTimeMillis(), "billType", 1, "sgBPhyAdjustBillNo", "PA" + md.storeId(), "cpCPhyWarehouseId", md.warehouseId(),
                "cpCPhyWarehouseEcode", md.warehouseCode(), "cpCPhyWarehouseEname", md.warehouseName(),
                "cpCStoreId", md.storeId(), "cpCStoreEcode", md.storeCode(), "cpCStoreEname", "店" + md.storeCode(), "itemSaveDTOList",
                List.of(obj("psCSkuId", 1001, "psCSkuEcode", "SKU001", "qty", -5, "priceList", 199, "priceCostActual", 60, "psBrandId", 301)));
        // A -5 line takes more than the store holds, so the save is refused with the shortage text
        // in desc.
        JSONObject answer = post("/api/sg/store_adjust/v1/saveAdjust", bill);
        assertTrue(answer.getString("desc").contains("库存不足"), answer.toJSONString());
        // Zero sg_b_adjust rows for the store shows the refused save keeps no bill.
        assertEquals(0, jdbc.queryForObject("select count(*) from sg_b_adjust where cp_c_store_id=?", Integer.class, md.storeId()));
    }
}
