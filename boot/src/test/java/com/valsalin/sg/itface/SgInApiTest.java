/*
 * Drives one inbound source bill through the in-interface endpoints in order. Save creates an
 * in-notice and raises the prein quantity, and rePush rewrites a line's settlement amount. A
 * hand-inserted in-result is then found as unconfirmed, and clean closes the notice and returns
 * prein to zero. The steps share the source id, the bill number and the base class's store, so
 * they only hold in this order within one method.
 */
package com.valsalin.sg.itface;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.store.StoreTestBase;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 18: an upstream inbound bill becomes an in-notice and a receive bill (storage in transit); amounts are re-pushed; it is cleaned. */
class SgInApiTest extends StoreTestBase {

    @Test
    void createRePushQueryAndCleanAnInboundBill() {
        long src = unique();
        String no = "IN" + code;
        JSONObject created = post("/api/sg/itface/in/v1/save", obj("isCreateNotice", true,
                "main", obj("serviceNode", 1L, "sourceBillId", src, "sourceBillNo", no, "sourceBillType", 5, "inType", 1),
                "itemList", List.of(obj("psCSkuEcode", SKU, "cpCStoreId", storeId, "qty", 6, "sourceBillItemId", 1L, "settlementPrice", 60))));
        assertTrue(created.getBoolean("success"), created.toJSONString());
        // Right after save, prein must equal the line qty 6; compareTo is used so the scale of the
        // returned BigDecimal does not matter.
        assertEquals(0, redisQty("prein").compareTo(new BigDecimal(6)));
        String notice = "select bill_status from sg_b_phy_in_notices where source_bill_no = ?";
        assertEquals(1, jdbc.queryForObject(notice, Integer.class, no));

        assertTrue(post("/api/sg/itface/in/v1/rePush", obj("sgBPhyInNoticesItemRePushDtoList", List.of(obj("sourceBillNo", no,
                "inNoticesItemRePushBySkuDtoList", List.of(obj("psCSkuECode", SKU, "settlementUnitPrice", 11)))))).getBoolean("success"));
        // The assertion expects 66, the pushed unit price 11 times the line qty 6, so
        // settlement_price is checked as a line amount.
        assertEquals(0, jdbc.queryForObject("select i.settlement_price from sg_b_phy_in_notices_item i join sg_b_phy_in_notices n"
                + " on n.id = i.sg_b_phy_in_notices_id where n.source_bill_no = ?", BigDecimal.class, no).compareTo(new BigDecimal(66)));

        // Status 1 lets this in-result show up in the unconfirmed query below, which must return
        // its bill number as its first entry.
        jdbc.update("insert into sg_b_phy_in_result (id, bill_no, bill_status, source_bill_id, source_bill_no, source_bill_type) values (?, ?, 1, ?, ?, 5)",
                unique(), "IR" + code, src, no);
        JSONObject unconfirmed = post("/api/sg/itface/in/v1/get_credit_order_unconfirmed_by_source_bill",
                obj("sourceBillId", src, "sourceBillNo", no, "sourceBillType", 5)).getJSONObject("content");
        assertEquals("IR" + code, unconfirmed.getJSONArray("inResultList").getJSONObject(0).getString("billNo"));

        assertTrue(post("/api/sg/itface/in/v1/clean", obj("sourceBillId", src, "sourceBillNo", no, "sourceBillType", 5, "serviceNode", 1L,
                "isCleanReceive", true)).getBoolean("success"));
        // Cleaning with isCleanReceive moves the notice to status 4 and releases all 6 of prein.
        assertEquals(4, jdbc.queryForObject(notice, Integer.class, no));
        assertEquals(0, redisQty("prein").signum());

        // A store id other than the base class's store is refused with a description, even under a
        // fresh bill number.
        assertEquals("逻辑仓不存在或未启用！", post("/api/sg/itface/in/v1/save", obj("main", obj("serviceNode", 1L, "sourceBillId", src,
                "sourceBillNo", no + "x", "sourceBillType", 5), "itemList", List.of(obj("psCSkuEcode", SKU, "cpCStoreId", storeId + 5,
                "qty", 1, "sourceBillItemId", 1L)))).getString("desc"));
    }
}
