/*
 * Occupies 2 units with a fresh send bill, then queries it through the existence, effective-bill
 * and batch-line endpoints, each answering under content. The batch row is inserted directly
 * against the line id read back from the effective bill.
 */
package com.valsalin.sg.store;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 16: queries of send bills: existence, the effective bill with its lines, and the batch lines of one line. */
class SgSendQueryApiTest extends StoreTestBase {

    @Test
    void queriesAnswerFromTheOccupiedBill() {
        stock(2);
        String no = "SQ" + code;
        assertTrue(post("/api/sg/store/v1/send/occupy", send(no, 2)).getBoolean("success"));

        assertTrue(post("/api/sg/store/v1/send/isExistSend", sendKey(no)).getBoolean("content"));
        // A source number that was never occupied answers false rather than an error.
        assertFalse(post("/api/sg/store/v1/send/isExistSend", sendKey(no + "x")).getBoolean("content"));

        JSONObject bill = post("/api/sg/store/v1/send/queryEffectiveSend", sendKey(no)).getJSONObject("content");
        assertEquals(2, bill.getJSONObject("main").getIntValue("totQtyPreOut"));
        long itemId = bill.getJSONArray("itemList").getJSONObject(0).getLongValue("id");

        // One batch row B2 of 2 is attached, so effectiveItemTotal is expected at 1.
        jdbc.update("insert into sg_send_effective_item (id, sg_send_item_id, ps_sku_id, preout_batch_code, qty) values (?, ?, ?, 'B2', 2)",
                unique(), itemId, SKU_ID);
        JSONObject lines = post("/api/sg/store/querySendEffectiveItems", obj("jsonData", obj("sgSendItemId", itemId)));
        assertEquals(1, lines.getJSONObject("content").getIntValue("effectiveItemTotal"));

        // queryEffectiveSend on an unknown bill returns the same not-found desc as batchVoid.
        assertEquals("逻辑发货单不存在。来源单据编号：" + no + "x", post("/api/sg/store/v1/send/queryEffectiveSend", sendKey(no + "x")).getString("desc"));
    }
}
