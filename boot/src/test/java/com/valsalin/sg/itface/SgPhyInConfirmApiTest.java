/*
 * Walks a return's pre-inbound confirm bill through the confirm endpoints: save and a refused
 * duplicate, lookup by source bill, logistic and salesman updates, then finish. A second bill is
 * saved through the list endpoint and cancelled. Each step addresses the bill by source number,
 * type 4 and source id, so the later steps depend on the first save.
 */
package com.valsalin.sg.itface;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.store.StoreTestBase;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 20: pre-inbound confirm bills of returns: created (alone or in a list), queried, updated, finished and cancelled. */
class SgPhyInConfirmApiTest extends StoreTestBase {

    /**
     * Builds a save request for one sku line of qty 2 in the base class's store, with an effective
     * row pairing the sku with a third-party code of W- plus the sku.
     */
    private JSONObject confirm(String no, long src) {
        return obj("main", obj("sourceBillNo", no, "sourceBillId", src, "sourceBillType", 4, "inType", 1, "cpCPhyWarehouseId", warehouseId,
                        "cpCPhyWarehouseEcode", "W" + code, "cpCPhyWarehouseEname", "仓" + code, "originalOrderNo", "SO" + code, "originalBillType", 3),
                "itemList", List.of(obj("psCSkuEcode", SKU, "cpCStoreId", storeId, "qty", 2, "sourceBillItemId", 1L)),
                "effectiveList", List.of(obj("psSkuCode", SKU, "wmsThirdCode", "W-" + SKU)));
    }

    @Test
    void confirmBillsFromUpstream() {
        long src = unique();
        String no = "RT" + code;
        JSONObject key = obj("sourceBillNo", no, "sourceBillType", 4, "sourceBillId", src);
        JSONObject saved = post("/api/sg/confirm/in/v1/save_confirm", confirm(no, src));
        assertTrue(saved.getBoolean("success"), saved.toJSONString());
        // A second save for the same source bill is refused while the first is still valid.
        assertEquals("已存在有效的预入库单，不允许重复生成！", post("/api/sg/confirm/in/v1/save_confirm", confirm(no, src)).getString("desc"));
        // concat joins sku code and third-party code with a slash, so one string checks both
        // columns of the effective row.
        assertEquals(SKU + "/W-" + SKU, jdbc.queryForObject("select concat(e.ps_sku_code, '/', e.wms_third_code) from sg_phy_in_confirm_effective e"
                + " join sg_phy_in_confirm c on c.id = e.sg_phy_in_confirm_id where c.source_bill_no = ?", String.class, no));
        // The bill number that save returned in content is what the lookup by source bill must
        // return.
        assertEquals(saved.getString("content"), post("/api/sg/confirm/in/v1/get_confirm_by_source_bill", key)
                .getJSONArray("content").getJSONObject(0).getString("billNo"));

        JSONObject logistic = obj("cpCLogisticsId", 401L, "cpCLogisticsEcode", "SF", "cpCLogisticsEname", "顺丰速运", "logisticNumber", "SF" + code);
        // The logistic update request carries the bill key fields beside the logistic fields.
        logistic.putAll(key);
        assertTrue(post("/api/sg/confirm/in/v1/update_logistic", logistic).getBoolean("success"));
        assertTrue(post("/api/sg/confirm/in/v1/update_salesman", List.of(obj("main", key, "itemList",
                List.of(obj("psCSkuEcode", SKU, "orgSalesmanId", 601L, "orgSalesmanCode", "S001", "orgSalesmanName", "张三"))))).getBoolean("success"));
        assertTrue(post("/api/sg/confirm/in/v1/finish_confirm", key).getBoolean("success"));
        // Spring's queryForMap keeps the select's column order, so values() lists logistic_number
        // then confirm_status; after finishing, confirm_status is 3 and the pushed logistic number
        // is kept.
        assertEquals(List.of("SF" + code, 3), List.copyOf(jdbc.queryForMap("select logistic_number, confirm_status from sg_phy_in_confirm"
                + " where source_bill_no = ?", no).values()));
        assertEquals("S001", jdbc.queryForObject("select i.org_salesman_code from sg_phy_in_confirm_item i join sg_phy_in_confirm c"
                + " on c.id = i.sg_phy_in_confirm_id where c.source_bill_no = ?", String.class, no));

        // A different source number under the same source id is accepted as a new bill, and
        // cancelling it sets bill_status to 4.
        assertTrue(post("/api/sg/confirm/in/v1/save_confirm_list", List.of(confirm(no + "b", src))).getBoolean("success"));
        assertTrue(post("/api/sg/confirm/in/v1/cancel_confirm", obj("sourceBillNo", no + "b", "sourceBillType", 4)).getBoolean("success"));
        assertEquals(4, jdbc.queryForObject("select bill_status from sg_phy_in_confirm where source_bill_no = ?", Integer.class, no + "b"));

        // A request with no item list is refused with a description.
        assertEquals("入参明细不能为空！", post("/api/sg/confirm/in/v1/save_confirm", obj("main", obj("sourceBillNo", no + "x"))).getString("desc"));
    }
}
