/*
 * Saves an order occupying 2, reoccupies it with 3 through voidSendAndOccupy, then releases it,
 * reading preout after each step; a reoccupy over stock fails with 501 and leaves preout at zero.
 */
package com.valsalin.sg.itface;

import com.valsalin.sg.store.StoreTestBase;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 12: an order's occupation is voided and taken again with new quantities, or released. */
class SgOutReleaseApiTest extends StoreTestBase {

    @Test
    void reoccupyAndReleaseAnOrder() throws Exception {
        stock(10);
        String no = "OR" + code;
        assertTrue(post("/api/sg/itface/out/v1/save", out(no, 2)).getBoolean("success"));

        assertTrue(post("/api/sg/itface/out/v1/voidSendAndOccupy", out(no, 3)).getBoolean("success"));
        // preout is 3 rather than 2 + 3, so the old occupation is voided before the new one is
        // taken.
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(3)));
        assertEquals(0, dbQty("qty_preout").compareTo(new BigDecimal(3)));

        assertTrue(post("/api/sg/itface/out/v1/releaseSendOccupy", out(no, 3)).getBoolean("success"));
        assertEquals(0, redisQty("preout").signum());
        assertEquals(0, dbQty("qty_preout").signum());

        // 30 exceeds the 10 in stock, so the call fails and takes nothing.
        assertEquals("501", post("/api/sg/itface/out/v1/voidSendAndOccupy", out(no + "x", 30)).getString("code"));
        assertEquals(0, redisQty("preout").signum());
    }
}
