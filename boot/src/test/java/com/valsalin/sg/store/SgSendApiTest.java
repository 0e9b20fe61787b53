/*
 * Exercises the send (occupy) endpoints over HTTP, first putting units into the test's store with
 * stock and building bodies with send and sendKey. Occupy moves the Redis preout field at once,
 * and dbQty flushes the storage outbox before reading sg_b_storage, so both sides can be checked.
 * The tests cover occupy, void, save, clean and the batch forms, plus a short-stock occupy and an
 * unknown void. They also cover re-occupying one bill, releases refused once negatives are
 * forbidden, and one sku taken from two stores.
 */
package com.valsalin.sg.store;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 15: send bills occupy storage (Redis, then sg_b_storage through the storage MQ); clean and void release it. */
class SgSendApiTest extends StoreTestBase {

    @Test
    void occupyCleanVoidAndBatchSendBills() throws Exception {
        // Each step below releases what it occupies, so the final shortfall check still sees all 5
        // units.
        stock(5);
        String no = "SD" + code;
        JSONObject occupied = post("/api/sg/store/v1/send/occupy", send(no, 2));
        assertTrue(occupied.getBoolean("success"), occupied.toJSONString());
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(2)));
        assertEquals(0, dbQty("qty_preout").compareTo(new BigDecimal(2)));
        assertTrue(post("/api/sg/store/v1/send/void", sendKey(no)).getBoolean("success"));
        assertEquals(0, redisQty("preout").signum());
        assertEquals(0, dbQty("qty_preout").signum());
        // A voided bill reads CANCELED.
        assertEquals("CANCELED", sendStatus(no));

        JSONObject s = send(no + "s", 3);
        // The save endpoint takes the same main, lines and user under other names, and the line
        // carries qtyPreOut 3, which is expected to show up in preout.
        s.getJSONArray("itemList").getJSONObject(0).put("qtyPreOut", 3);
        assertTrue(post("/api/sg/store/v1/send/save", obj("sendSaveDto", s.get("main"), "sendItemSaveDtoList", s.get("itemList"),
                "userInfo", s.get("userInfo"))).getBoolean("success"));
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(3)));
        assertTrue(post("/api/sg/store/v1/send/clean", sendKey(no + "s")).getBoolean("success"));
        assertEquals(0, redisQty("preout").signum());

        // A batch occupy of 1 + 2 gives preout 3, and batchVoid takes a plain list of keys.
        assertTrue(post("/api/sg/store/v1/send/batchOccupy", obj("batchNo", "B" + code,
                "sgSendOccupyDtoList", List.of(send(no + "a", 1), send(no + "b", 2)))).getBoolean("success"));
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(3)));
        assertTrue(post("/api/sg/store/v1/send/batchVoid", List.of(sendKey(no + "a"), sendKey(no + "b"))).getBoolean("success"));
        assertEquals(0, redisQty("preout").signum());

        // Asking for 9 against 5 in stock fails, and the first out-of-stock line reports 4, the 9
        // − 5 shortfall.
        JSONObject shortOf = post("/api/sg/store/v1/send/occupy", send(no + "x", 9));
        assertFalse(shortOf.getBoolean("success"));
        assertEquals(4, shortOf.getJSONObject("content").getJSONArray("outStockItemList").getJSONObject(0).getIntValue("qty"));
        JSONObject unknown = post("/api/sg/store/v1/send/batchVoid", List.of(sendKey(no + "zz")));
        // The not-found desc ends with the unknown source bill number.
        assertEquals("逻辑发货单不存在。来源单据编号：" + no + "zz", unknown.getString("desc"));
    }

    @Test
    void reoccupyingASendBillSetsItsHeaderPreOutToTheNewQuantity() {
        stock(10);
        String no = "SR" + code;
        assertTrue(post("/api/sg/store/v1/send/occupy", send(no, 2)).getBoolean("success"));
        // Occupying the same bill with 2 and then 5 leaves preout at 5, not 7, and the header
        // total at 5, so the second occupy replaces the first.
        assertTrue(post("/api/sg/store/v1/send/occupy", send(no, 5)).getBoolean("success"));
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(5)));
        assertEquals(0, jdbc.queryForObject("select tot_qty_pre_out from sg_send where source_bill_no = ?", BigDecimal.class, no)
                .compareTo(new BigDecimal(5)));
    }

    @Test
    void voidAndCleanFailAndKeepTheBillWhenStorageCannotBeReleased() {
        stock(5);
        String no = "SF" + code;
        assertTrue(post("/api/sg/store/v1/send/occupy", send(no + "v", 2)).getBoolean("success"));
        assertTrue(post("/api/sg/store/v1/send/occupy", send(no + "c", 2)).getBoolean("success"));
        // Both bills hold 2 each, and their status is kept here to check it is unchanged later.
        String status = sendStatus(no + "v");
        jdbc.update("update sg_store set is_negative = 0 where id = ?", storeId);
        // With negatives now forbidden and preout overwritten to 1, releasing either bill's 2
        // would take preout to -1.
        redis.opsForHash().put("sg:storage:" + storeId + ":" + SKU_ID, "preout", "1");

        assertFalse(post("/api/sg/store/v1/send/void", sendKey(no + "v")).getBoolean("success"));
        assertEquals(status, sendStatus(no + "v"));
        assertFalse(post("/api/sg/store/v1/send/clean", sendKey(no + "c")).getBoolean("success"));
        assertEquals(status, sendStatus(no + "c"));
        // Both releases are refused, the bills keep their status, and preout stays at 1.
        assertEquals(0, redisQty("preout").compareTo(BigDecimal.ONE));
    }

    @Test
    void sameSkuFromTwoStoresIsCheckedPerStore() {
        // other is storeId + 1, that is warehouseId + 2, a second store in the same warehouse.
        long other = storeId + 1;
        jdbc.update("insert into sg_store (id, code, name, sg_warehouse_id, sg_warehouse_code, sg_warehouse_name, is_main, is_negative, status,"
                + " store_type) values (?, ?, ?, ?, ?, ?, 0, 1, 2, 1)", other, "S2" + code, "店2" + code, warehouseId, "W" + code, "仓" + code);
        refresh();
        stock(3);
        JSONObject in = receive("STK2" + code, 3);
        // This receive's only line is moved to the other store, giving it 3 units beside the main
        // store's 3.
        in.getJSONArray("itemList").getJSONObject(0).putAll(obj("cpCStoreId", other, "cpCStoreEcode", "S2" + code, "cpCStoreEname", "店2" + code));
        assertTrue(post("/api/sg/store/receive/v1/save", in).getBoolean("success"));
        assertTrue(post("/api/sg/store/receive/v1/submit", submit("STK2" + code, 3, 3)).getBoolean("success"));

        // 2 from each store, 3 in each: enough, though 4 exceeds either store alone
        JSONObject s = send("SD2" + code, 2);
        // clone copies the first line, and the copy is then pointed at the other store with line
        // id 2.
        JSONObject first = s.getJSONArray("itemList").getJSONObject(0), second = (JSONObject) first.clone();
        second.putAll(obj("sourceBillItemId", 2L, "sgStoreId", other, "sgStoreCode", "S2" + code, "sgStoreName", "店2" + code));
        s.put("itemList", List.of(first, second));
        JSONObject occupied = post("/api/sg/store/v1/send/occupy", s);
        assertTrue(occupied.getBoolean("success"), occupied.toJSONString());
        // Only the main store is read, and its share is 2.
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(2)));
    }
}
