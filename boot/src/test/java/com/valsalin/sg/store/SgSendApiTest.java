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
        stock(5);
        String no = "SD" + code;
        JSONObject occupied = post("/api/sg/store/v1/send/occupy", send(no, 2));
        assertTrue(occupied.getBoolean("success"), occupied.toJSONString());
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(2)));
        assertEquals(0, dbQty("qty_preout").compareTo(new BigDecimal(2)));
        assertTrue(post("/api/sg/store/v1/send/void", sendKey(no)).getBoolean("success"));
        assertEquals(0, redisQty("preout").signum());
        assertEquals(0, dbQty("qty_preout").signum());
        assertEquals("CANCELED", sendStatus(no));

        JSONObject s = send(no + "s", 3);
        s.getJSONArray("itemList").getJSONObject(0).put("qtyPreOut", 3);
        assertTrue(post("/api/sg/store/v1/send/save", obj("sendSaveDto", s.get("main"), "sendItemSaveDtoList", s.get("itemList"),
                "userInfo", s.get("userInfo"))).getBoolean("success"));
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(3)));
        assertTrue(post("/api/sg/store/v1/send/clean", sendKey(no + "s")).getBoolean("success"));
        assertEquals(0, redisQty("preout").signum());

        assertTrue(post("/api/sg/store/v1/send/batchOccupy", obj("batchNo", "B" + code,
                "sgSendOccupyDtoList", List.of(send(no + "a", 1), send(no + "b", 2)))).getBoolean("success"));
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(3)));
        assertTrue(post("/api/sg/store/v1/send/batchVoid", List.of(sendKey(no + "a"), sendKey(no + "b"))).getBoolean("success"));
        assertEquals(0, redisQty("preout").signum());

        JSONObject shortOf = post("/api/sg/store/v1/send/occupy", send(no + "x", 9));
        assertFalse(shortOf.getBoolean("success"));
        assertEquals(4, shortOf.getJSONObject("content").getJSONArray("outStockItemList").getJSONObject(0).getIntValue("qty"));
        JSONObject unknown = post("/api/sg/store/v1/send/batchVoid", List.of(sendKey(no + "zz")));
        assertEquals("逻辑发货单不存在。来源单据编号：" + no + "zz", unknown.getString("desc"));
    }

    @Test
    void reoccupyingASendBillSetsItsHeaderPreOutToTheNewQuantity() {
        stock(10);
        String no = "SR" + code;
        assertTrue(post("/api/sg/store/v1/send/occupy", send(no, 2)).getBoolean("success"));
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
        String status = sendStatus(no + "v");
        jdbc.update("update sg_store set is_negative = 0 where id = ?", storeId);
        redis.opsForHash().put("sg:storage:" + storeId + ":" + SKU_ID, "preout", "1");

        assertFalse(post("/api/sg/store/v1/send/void", sendKey(no + "v")).getBoolean("success"));
        assertEquals(status, sendStatus(no + "v"));
        assertFalse(post("/api/sg/store/v1/send/clean", sendKey(no + "c")).getBoolean("success"));
        assertEquals(status, sendStatus(no + "c"));
        assertEquals(0, redisQty("preout").compareTo(BigDecimal.ONE));
    }
}
