package com.valsalin.sg.itface;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.store.StoreTestBase;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 11: an order's outbound sources storage in the warehouse and occupies it with a send bill. */
class SgOutApiTest extends StoreTestBase {

    @Test
    void sourcingAndOccupationOfOrders() throws Exception {
        stock(10);
        String no = "OD" + code;
        JSONObject sourcing = post("/api/sg/itface/out/v1/sourcingQueryStorage", out(no, 12));
        assertEquals(2, sourcing.getJSONObject("content").getJSONArray("outStockItemList").getJSONObject(0).getIntValue("qty"));

        JSONObject saved = post("/api/sg/itface/out/v1/save", out(no, 4));
        assertTrue(saved.getBoolean("success"), saved.toJSONString());
        assertEquals("CREATE", sendStatus(no));
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(4)));
        assertEquals(0, dbQty("qty_preout").compareTo(new BigDecimal(4)));

        assertTrue(post("/api/sg/itface/out/v1/batchCreateOut", obj("batchNo", "B" + code,
                "sgOutBillDtoList", List.of(out(no + "a", 1), out(no + "b", 2)))).getBoolean("success"));
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(7)));

        assertEquals("501", post("/api/sg/itface/out/v1/save", out(no + "x", 9)).getString("code"));
        assertEquals("参数不能为空", post("/api/sg/itface/out/v1/save", obj("main", obj("sourceBillNo", no + "y"))).getString("desc"));
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(7)));
    }
}
