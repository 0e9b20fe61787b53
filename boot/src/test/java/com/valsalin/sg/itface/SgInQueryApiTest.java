/*
 * Seeds an in-result with status 2 and one item line straight through JDBC. It then checks that
 * the query by source bill ids returns that line's sku, quantity 3 and bill number, and that an
 * empty id list is refused with a description.
 */
package com.valsalin.sg.itface;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.store.StoreTestBase;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Job 19: the audited in-result lines of source bills. */
class SgInQueryApiTest extends StoreTestBase {

    @Test
    void auditedResultLinesOfSourceBills() {
        long src = unique();
        long resultId = unique();
        // Status 2 is the state the class comment calls audited; the warehouse id ties the result
        // to the base class's warehouse.
        jdbc.update("insert into sg_b_phy_in_result (id, bill_no, bill_status, source_bill_id, source_bill_no, source_bill_type, cp_c_phy_warehouse_id)"
                + " values (?, ?, 2, ?, ?, 5, ?)", resultId, "IR" + code, src, "PO" + code, warehouseId);
        jdbc.update("insert into sg_b_phy_in_result_item (id, sg_b_phy_in_result_id, ps_c_sku_id, ps_c_sku_ecode, qty_in) values (?, ?, ?, ?, 3)",
                unique(), resultId, SKU_ID, SKU);

        // The ids go inside jsonData, and content is read as a list of result lines whose first
        // entry is checked.
        JSONObject line = post("/api/sg/itface/in/v1/query_in_result_by_source_bill",
                obj("jsonData", obj("sourceBillIdList", List.of(src), "sourceBillType", 5))).getJSONArray("content").getJSONObject(0);
        assertEquals(SKU, line.getString("psCSkuEcode"));
        assertEquals(3, line.getIntValue("qtyIn"));
        assertEquals("IR" + code, line.getString("billNo"));

        assertEquals("来源单据不能为空！", post("/api/sg/itface/in/v1/query_in_result_by_source_bill",
                obj("jsonData", obj("sourceBillIdList", List.of(), "sourceBillType", 5))).getString("desc"));
    }
}
