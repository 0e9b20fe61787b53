/*
 * Exercises the receive endpoints over HTTP, with bodies built by StoreTestBase's receive, submit
 * and obj helpers. Results are read from the Redis hash fields, from sg_b_storage and from the
 * receive tables. The first test walks one bill through save and submit and two more through clean
 * and void, then queries batch lines and checks two error messages. The second covers a full
 * update to zero, void after a re-save, and a negative line. The third saves one bill with lines
 * in two stores and submits part of it.
 */
package com.valsalin.sg.store;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 17: receive bills raise in-transit storage, a submit turns it into storage, clean and void release it. */
class SgReceiveApiTest extends StoreTestBase {

    @Test
    void saveSubmitCleanVoidAndQueryReceive() throws Exception {
        String no = "RC" + code;
        // Saving expects 10 into the store, so prein rises from 0 to 10.
        JSONObject saved = post("/api/sg/store/receive/v1/save", receive(no, 10));
        assertTrue(saved.getBoolean("success"), saved.toJSONString());
        assertEquals(0, redisQty("prein").compareTo(BigDecimal.TEN));

        // Submit receives 8 and deducts 10 from prein: prein returns to 0 while storage holds only
        // 8, so the 2 unreceived units are released rather than stored.
        assertTrue(post("/api/sg/store/receive/v1/submit", submit(no, 8, 10)).getBoolean("success"));
        assertEquals(0, redisQty("prein").signum());
        assertEquals(0, redisQty("storage").compareTo(new BigDecimal(8)));
        // dbQty flushes the storage outbox first, so the table also reads 8.
        assertEquals(0, dbQty("qty_storage").compareTo(new BigDecimal(8)));
        assertEquals(4, jdbc.queryForObject("select bill_status from sg_b_receive where source_bill_no = ?", Integer.class, no));

        // One key body serves both clean and void; only sourceBillNo changes between them.
        JSONObject key = obj("sourceBillNo", no + "c", "sourceBillType", 5, "sourceBillId", 1L, "serviceNode", 1L, "cpCPhyWarehouseId", warehouseId);
        // The c bill saves 3 and clean releases it, which is why prein next holds only the v
        // bill's 4.
        post("/api/sg/store/receive/v1/save", receive(no + "c", 3));
        assertTrue(post("/api/sg/store/receive/v1/clean", key).getBoolean("success"));
        key.put("sourceBillNo", no + "v");
        post("/api/sg/store/receive/v1/save", receive(no + "v", 4));
        assertEquals(0, redisQty("prein").compareTo(new BigDecimal(4)));
        assertTrue(post("/api/sg/store/receive/v1/void", key).getBoolean("success"));
        assertEquals(0, redisQty("prein").signum());
        // After void, the v bill's header is expected at status 5.
        assertEquals(5, jdbc.queryForObject("select bill_status from sg_b_receive where source_bill_no = ?", Integer.class, no + "v"));

        // The line of the submitted bill is looked up so a batch row can hang off it;
        // queryForObject needs exactly one match, and the bill has one line.
        long itemId = jdbc.queryForObject("select i.id from sg_b_receive_item i join sg_b_receive r on r.id = i.sg_b_receive_id"
                + " where r.source_bill_no = ?", Long.class, no);
        jdbc.update("insert into sg_b_receive_effective_item (id, sg_b_receive_item_id, ps_c_sku_id, batch_code, qty) values (?, ?, ?, 'B1', 8)",
                unique(), itemId, SKU_ID);
        // The query nests sgReceiveItemId inside jsonData, and the batch lines come back under
        // content.sgReceiveEffectiveItemList.
        JSONObject lines = post("/api/sg/store/receive/v1/queryReceiveffectiveItems", obj("jsonData", obj("sgReceiveItemId", itemId)));
        assertEquals("B1", lines.getJSONObject("content").getJSONArray("sgReceiveEffectiveItemList").getJSONObject(0).getString("batchCode"));

        // A body with lines but no main part is refused with this desc, and a submit for a source
        // bill never saved is refused with the next one.
        assertEquals("主表为空", post("/api/sg/store/receive/v1/save", obj("itemList", new Object[0])).getString("desc"));
        assertEquals("逻辑收货单不存在", post("/api/sg/store/receive/v1/submit", submit("NONE" + code, 1, 1)).getString("desc"));
    }

    @Test
    void aReceiveSetToZeroReleasesItsStockAFailedStorageChangeFailsTheSaveAndAnUpdatedReceiveCanBeVoided() {
        String no = "RZ" + code;
        assertTrue(post("/api/sg/store/receive/v1/save", receive(no, 10)).getBoolean("success"));
        JSONObject all = receive(no, 0);
        // updateMethod 1 with quantity 0 takes prein from 10 back to 0.
        all.put("updateMethod", 1);
        assertTrue(post("/api/sg/store/receive/v1/save", all).getBoolean("success"));
        assertEquals(0, redisQty("prein").signum());

        // Saving 4 on the same bill again and then voiding it also returns prein to 0.
        assertTrue(post("/api/sg/store/receive/v1/save", receive(no, 4)).getBoolean("success"));
        JSONObject key = obj("sourceBillNo", no, "sourceBillType", 5, "sourceBillId", 1L, "serviceNode", 1L, "cpCPhyWarehouseId", warehouseId);
        assertTrue(post("/api/sg/store/receive/v1/void", key).getBoolean("success"));
        assertEquals(0, redisQty("prein").signum());

        // A save with -3 fails, and no header is left for the n bill, so the failed storage change
        // leaves nothing written.
        assertFalse(post("/api/sg/store/receive/v1/save", receive(no + "n", -3)).getBoolean("success"));
        assertEquals(0, jdbc.queryForObject("select count(*) from sg_b_receive where source_bill_no = ?", Integer.class, no + "n"));
    }

    @Test
    void aPartReceiptOfASkuInTwoStoresReleasesTheRestFromWhatIsLeftOnEachRow() {
        // warehouseId + 1 is already the main store, so + 2 gives a second, non-main store in the
        // same warehouse.
        long store2 = warehouseId + 2;
        jdbc.update("insert into sg_store (id, code, name, sg_warehouse_id, sg_warehouse_code, sg_warehouse_name, is_main, is_negative, status,"
                + " store_type) values (?, ?, ?, ?, ?, ?, 0, 1, 2, 1)", store2, "S2" + code, "店2" + code, warehouseId, "W" + code, "仓" + code);
        refresh();
        String no = "RS" + code;
        JSONObject body = receive(no, 10);
        JSONObject line = body.getJSONArray("itemList").getJSONObject(0);
        // line2 is a deep copy made by a JSON round trip, so moving it to store2 leaves the first
        // line untouched.
        JSONObject line2 = JSONObject.parseObject(line.toJSONString());
        line2.putAll(obj("sourceBillItemId", 2L, "cpCStoreId", store2, "cpCStoreEcode", "S2" + code, "cpCStoreEname", "店2" + code));
        body.put("itemList", List.of(line, line2));
        assertTrue(post("/api/sg/store/receive/v1/save", body).getBoolean("success"));

        // Before the submit each store has 10 expected. After receiving 4 and deducting 10, the
        // main store's prein is expected at 5 while the header's tot_qty_prein reads 10.
        assertTrue(post("/api/sg/store/receive/v1/submit", submit(no, 4, 10)).getBoolean("success"));
        assertEquals(0, redisQty("prein").compareTo(new BigDecimal(5)));
        assertEquals(0, jdbc.queryForObject("select tot_qty_prein from sg_b_receive where source_bill_no = ?", BigDecimal.class, no)
                .compareTo(BigDecimal.TEN));
    }
}
