/*
 * Inserts a logistics row for the fixture's warehouse and checks that the query returns its code
 * when given the warehouse code and the out_name. It also checks two error messages: one for an
 * unknown logistics name and one for an unknown warehouse code.
 */
package com.valsalin.sg.warehouse.api;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Job 26: a warehouse's logistics company code, looked up by warehouse code and outside logistics name. */
class SgWarehouseLogisticsApiTest extends SgTestBase {

    private static final String PATH = "/api/sg/warehouse/logistics/v1/query_code";

    @Test
    void looksUpTheLogisticsCode() {
        long n = unique() * 10;
        WarehouseFixture f = new WarehouseFixture(jdbc, n, 1);
        // The lookup name "顺丰" matches out_name rather than name, and code 'SF' is what the query
        // returns.
        jdbc.update("insert into sg_warehouse_logistics (id, is_delete, code, name, out_code, out_name, sg_warehouse_id, mdm_logistics_company_id)"
                + " values (?, 0, 'SF', '顺丰速运', 'SFEXP', '顺丰', ?, 401)", n + 2, f.warehouseId);
        JSONObject found = post(PATH, Map.of("warehouseCode", f.code, "logisticsName", "顺丰"));
        assertEquals("SF", found.getString("content"), found.toJSONString());
        // A logistics name with no row under this warehouse gives the missing-logistics message.
        assertEquals("实体仓档案物流不存在！", post(PATH, Map.of("warehouseCode", f.code, "logisticsName", "中通")).getString("desc"));
        // "NO"+n matches no warehouse code, so the missing-warehouse message comes first.
        assertEquals("实体仓档案不存在！", post(PATH, Map.of("warehouseCode", "NO" + n, "logisticsName", "顺丰")).getString("desc"));
    }
}
