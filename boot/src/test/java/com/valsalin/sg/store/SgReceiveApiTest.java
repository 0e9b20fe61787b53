package com.valsalin.sg.store;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 17: receive bills raise in-transit storage, a submit turns it into storage, clean and void release it. */
class SgReceiveApiTest extends StoreTestBase {

    @Test
    void saveSubmitCleanVoidAndQueryReceive() throws Exception {
        String no = "RC" + code;
        JSONObject saved = post("/api/sg/store/receive/v1/save", receive(no, 10));
        assertTrue(saved.getBoolean("success"), saved.toJSONString());
        assertEquals(0, redisQty("prein").compareTo(BigDecimal.TEN));

        assertTrue(post("/api/sg/store/receive/v1/submit", submit(no, 8, 10)).getBoolean("success"));
        assertEquals(0, redisQty("prein").signum());
        assertEquals(0, redisQty("storage").compareTo(new BigDecimal(8)));
        assertEquals(0, dbQty("qty_storage").compareTo(new BigDecimal(8)));
        assertEquals(4, jdbc.queryForObject("select bill_status from sg_b_receive where source_bill_no = ?", Integer.class, no));

        JSONObject key = obj("sourceBillNo", no + "c", "sourceBillType", 5, "sourceBillId", 1L, "serviceNode", 1L, "cpCPhyWarehouseId", warehouseId);
        post("/api/sg/store/receive/v1/save", receive(no + "c", 3));
        assertTrue(post("/api/sg/store/receive/v1/clean", key).getBoolean("success"));
        key.put("sourceBillNo", no + "v");
        post("/api/sg/store/receive/v1/save", receive(no + "v", 4));
        assertEquals(0, redisQty("prein").compareTo(new BigDecimal(4)));
        assertTrue(post("/api/sg/store/receive/v1/void", key).getBoolean("success"));
        assertEquals(0, redisQty("prein").signum());
        assertEquals(5, jdbc.queryForObject("select bill_status from sg_b_receive where source_bill_no = ?", Integer.class, no + "v"));

        long itemId = jdbc.queryForObject("select i.id from sg_b_receive_item i join sg_b_receive r on r.id = i.sg_b_receive_id"
                + " where r.source_bill_no = ?", Long.class, no);
        jdbc.update("insert into sg_b_receive_effective_item (id, sg_b_receive_item_id, ps_c_sku_id, batch_code, qty) values (?, ?, ?, 'B1', 8)",
                unique(), itemId, SKU_ID);
        JSONObject lines = post("/api/sg/store/receive/v1/queryReceiveffectiveItems", obj("jsonData", obj("sgReceiveItemId", itemId)));
        assertEquals("B1", lines.getJSONObject("content").getJSONArray("sgReceiveEffectiveItemList").getJSONObject(0).getString("batchCode"));

        assertEquals("主表为空", post("/api/sg/store/receive/v1/save", obj("itemList", new Object[0])).getString("desc"));
        assertEquals("逻辑收货单不存在", post("/api/sg/store/receive/v1/submit", submit("NONE" + code, 1, 1)).getString("desc"));
    }
}
