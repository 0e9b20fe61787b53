/*
 * Inserts a storage row of 30 units, then one audited in-result on the first day of a two-day
 * range and one audited out-result on the second day. It runs the report job over that range and
 * checks the per-day warehouse rows and the department outbound row. The second test passes a date
 * in an unreadable format and expects the job to fail.
 */
package com.valsalin.sg.task;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

/**
 * Job 54, sgPhyStorageInOutSumReportTask: per day of the range, the audited in-results and out-results summed per
 * warehouse, sku and source bill type beside the storage row, and the outbound per department.
 */
class InOutSumReportTaskTest extends TaskTestBase {

    @Test
    void summarisesTheDaysAuditedInAndOutResults() throws Exception {
        long warehouseId = warehouse("W" + unique(), "01", 0), dept = unique(), inResult = unique(), outResult = unique();
        // The storage quantity of 30 shows up unchanged as qty_storage on both day rows.
        phyStorage(warehouseId, 1001, 30);
        // bill_status 2 with an audit time inside the range makes this in-result count; its source
        // bill type is 1.
        jdbc.update("insert into sg_b_phy_in_result(id,is_delete,bill_no,bill_status,source_bill_type,cp_c_phy_warehouse_id,audit_time)"
                + " values(?,0,?,2,1,?,'2020-03-15 10:00:00')", inResult, "IR" + inResult, warehouseId);
        // The in-result's line takes in 5 units of SKU001 at an actual cost of 50.
        jdbc.update("insert into sg_b_phy_in_result_item(id,is_delete,sg_b_phy_in_result_id,ps_c_sku_id,ps_c_sku_ecode,qty_in,amt_price_cost_actual)"
                + " values(?,0,?,1001,'SKU001',5,50)", unique(), inResult);
        // The out-result keeps its warehouse in sg_warehouse_id rather than cp_c_phy_warehouse_id,
        // and it carries the department that the department report groups by.
        jdbc.update("insert into sg_phy_out_result(id,is_delete,bill_no,bill_status,source_bill_type,sg_warehouse_id,mdm_dept_id,mdm_dept_name,audit_time)"
                + " values(?,0,?,2,2,?,?,'部门','2020-03-16 11:00:00')", outResult, "OR" + outResult, warehouseId, dept);
        jdbc.update("insert into sg_phy_out_result_item(id,is_delete,sg_phy_out_result_id,ps_sku_id,ps_sku_code,qty,amt_price_cost_actual)"
                + " values(?,0,?,1001,'SKU001',2,20)", unique(), outResult);

        // The range covers both audit days, so the job writes one row for each day.
        assertEquals(200, runTask("sgPhyStorageInOutSumReportTask", "{\"startDate\":\"2020-03-15\",\"endDate\":\"2020-03-16\"}").code());

        // Comparing the whole list as text checks order and values together: day one has 5 in and
        // 0 out under type 1, day two has 0 in and 2 out under type 2; ifnull turns a missing
        // total into 0.
        assertEquals("[{day=2020-03-15, source_bill_type=1, qty_in=5, qty_out=0, qty_storage=30, bill_month=202003},"
                        + " {day=2020-03-16, source_bill_type=2, qty_in=0, qty_out=2, qty_storage=30, bill_month=202003}]",
                jdbc.queryForList("select date_format(bill_date,'%Y-%m-%d') day, source_bill_type, cast(ifnull(total_qty_in,0) as signed) qty_in,"
                        + " cast(ifnull(total_qty_out,0) as signed) qty_out, cast(qty_storage as signed) qty_storage, bill_month"
                        + " from sg_b_phy_storage_in_out_sum_report where cp_c_phy_warehouse_id=? order by bill_date", warehouseId).toString());
        // The department report sums the 2 units shipped out on the second day, for SKU001 and
        // this department.
        assertEquals(2, jdbc.queryForObject("select cast(total_qty_out as signed) from sg_b_phy_out_result_dept_sum_report"
                + " where mdm_dept_id=? and ps_sku_ecode='SKU001' and date(bill_date)='2020-03-16'", Integer.class, dept));
    }

    @Test
    void failsOnAnUnreadableBillDate() throws Exception {
        // A date written with slashes cannot be read; the test checks only that the code is not
        // 200.
        assertNotEquals(200, runTask("sgPhyStorageInOutSumReportTask", "{\"startDate\":\"2020/03/15\"}").code());
    }
}
