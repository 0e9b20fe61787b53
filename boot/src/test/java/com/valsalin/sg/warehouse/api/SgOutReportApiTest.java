/*
 * Seeds two warehouses of a type unique to the test, with physical storage rows, an in-out sum row
 * and a department outbound sum row dated today, then queries four report endpoints and checks
 * per-sku quantities and sums. A last call without warehouse codes or type checks the validation
 * message.
 */
package com.valsalin.sg.warehouse.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Job 25: physical storage by warehouse and sku, summed with recent outbound, by warehouse type, and department outbound sums. */
class SgOutReportApiTest extends SgTestBase {

    private static final String API = "/api/sg/warehouse/out/report/v1/";

    /**
     * Wraps the query as jsonData, fails with the full answer unless code is "000", and returns
     * the content array.
     */
    private JSONArray report(String path, Map<String, Object> query) {
        JSONObject answer = post(API + path, Map.of("jsonData", query));
        assertEquals("000", answer.getString("code"), answer.toJSONString());
        return answer.getJSONArray("content");
    }

    @Test
    void reportsPhysicalStorage() {
        long n = unique() * 10;
        String type = "T" + n;
        // Both warehouses get type "T"+n, so the type query sees only these two.
        for (long w : List.of(n, n + 1)) {
            jdbc.update("insert into sg_warehouse (call_type, id, code, name, status, is_delete, warehouse_type) values (1, ?, ?, ?, 2, 0, ?)", w, "W" + w, "仓" + w, type);
        }
        // Warehouse n holds SKU001 5 and SKU002 7; warehouse n+1 holds SKU001 3.
        jdbc.update("insert into sg_b_phy_storage (id, is_delete, cp_c_phy_warehouse_id, cp_c_phy_warehouse_ecode, ps_c_sku_id, ps_c_sku_ecode, qty_storage)"
                + " values (?, 0, ?, ?, 1001, 'SKU001', 5), (?, 0, ?, ?, 1002, 'SKU002', 7), (?, 0, ?, ?, 1001, 'SKU001', 3)",
                n + 2, n, "W" + n, n + 3, n, "W" + n, n + 4, n + 1, "W" + (n + 1));
        // Dated curdate, so the 4 units out fall inside the one-month window read as
        // lastOneMonthSum.
        jdbc.update("insert into sg_b_phy_storage_in_out_sum_report (id, cp_c_phy_warehouse_id, ps_c_sku_ecode, total_qty_out, bill_date)"
                + " values (?, ?, 'SKU001', 4, curdate())", n + 5, n);
        jdbc.update("insert into sg_b_phy_out_result_dept_sum_report (id, mdm_dept_id, mdm_dept_name, ps_sku_ecode, total_qty_out, bill_date)"
                + " values (?, ?, '天猫部', 'SKU001', 6, curdate())", n + 6, n);

        // Warehouse n with both skus gives two rows; the first row is expected to be SKU001 with
        // 5.
        JSONArray byWarehouse = report("query_storage_sku_report", Map.of("warehouseIds", List.of(n), "skuEcodeList", List.of("SKU001", "SKU002")));
        assertEquals(2, byWarehouse.size());
        assertEquals(5, byWarehouse.getJSONObject(0).getIntValue("qtyStorage"));
        // With isSummation, SKU001 over both warehouses is 5+3=8.
        JSONObject sum = report("query_storage_sku_sum_report", Map.of("warehouseIdList", List.of(n, n + 1), "skuEcodeList", List.of("SKU001"), "isSummation", true)).getJSONObject(0);
        assertEquals(8, sum.getIntValue("qtyStorage"));
        assertEquals(4, sum.getIntValue("lastOneMonthSum"));
        assertEquals(8, report("query_phy_storage_by_type", Map.of("warehouseType", type, "skuEcodeList", List.of("SKU001"), "isSummation", true)).getJSONObject(0).getIntValue("qtyStorage"));
        // The department row's 6 units out appear as lastThreeMonthSum.
        assertEquals(6, report("query_out_result_dept_sku_sum", Map.of("mdmDeptId", n, "skuEcodeList", List.of("SKU001"))).getJSONObject(0).getIntValue("lastThreeMonthSum"));
        assertEquals("仓库编码和仓库类型不能同时为空！", post(API + "query_phy_storage_by_type", Map.of("jsonData", Map.of("isSummation", true))).getString("desc"));
    }
}
