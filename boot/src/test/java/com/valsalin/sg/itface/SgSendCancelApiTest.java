/*
 * Creates two send bills occupying 1 and 2, then cancels one alone and the other through
 * batchCancelSend. Both must become CANCELED and preout must fall from 3 to 0, and cancelling an
 * unknown source number returns a description ending with that number.
 */
package com.valsalin.sg.itface;

import com.valsalin.sg.store.StoreTestBase;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 13: the order centre cancels send bills, alone or in a batch, and their occupation is released. */
class SgSendCancelApiTest extends StoreTestBase {

    @Test
    void cancelAndBatchCancelReleaseOccupation() throws Exception {
        stock(5);
        String no = "SC" + code;
        post("/api/sg/itface/out/v1/save", out(no + "a", 1));
        post("/api/sg/itface/out/v1/save", out(no + "b", 2));
        // The two saves occupy 1 + 2 = 3.
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(3)));

        assertTrue(post("/api/sg/itface/send/v1/cancel", sendKey(no + "a")).getBoolean("success"));
        assertEquals("CANCELED", sendStatus(no + "a"));
        assertTrue(post("/api/sg/itface/send/v1/batchCancelSend", obj("batchNo", "C" + code,
                "sgSendCancelDtoList", List.of(sendKey(no + "b")))).getBoolean("success"));
        assertEquals("CANCELED", sendStatus(no + "b"));
        // Both cancellations together release the whole 3, in the redisQty and the dbQty readings
        // alike.
        assertEquals(0, redisQty("preout").signum());
        assertEquals(0, dbQty("qty_preout").signum());

        assertEquals("取消逻辑发货单失败：逻辑发货单不存在。来源单据编号：" + no + "x", post("/api/sg/itface/send/v1/cancel", sendKey(no + "x")).getString("desc"));
    }
}
