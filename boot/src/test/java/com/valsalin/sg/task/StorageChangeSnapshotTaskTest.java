/*
 * Writes four rows of sg_b_phy_storage_change_ftp for a new warehouse and sku 1001, runs the day
 * and month snapshot jobs over fixed ranges, and reads each snapshot row back as begin, change and
 * end. A second test seeds the two Redis keys the day job uses, a last-update time and a lock held
 * by another run, then checks that a run without parameters fails and leaves the stored time as it
 * was.
 */
package com.valsalin.sg.task;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Job 46, sgBPhyStorageChangeFtpDayMainTask / SgBPhyStorageChangeFtpMonthlyTask: the physical storage change flow
 * summed per warehouse and sku into one row per day (month) of the range: opening, change within, closing.
 */
class StorageChangeSnapshotTaskTest extends TaskTestBase {

    @Autowired
    StringRedisTemplate redis;

    @Test
    void snapshotsTheChangeFlowPerDayAndMonth() throws Exception {
        long warehouseId = unique();
        // Day one gets +5, day two gets +3 and -1, and February gets +4, which lies outside the
        // day range but inside the month range.
        change(warehouseId, "2020-01-01 10:00:00", 5);
        change(warehouseId, "2020-01-02 09:00:00", 3);
        change(warehouseId, "2020-01-02 15:00:00", -1);
        change(warehouseId, "2020-02-10 08:00:00", 4);

        assertEquals(200, runTask("sgBPhyStorageChangeFtpDayMainTask", "{\"startTime\":\"2020-01-01\",\"endTime\":\"2020-01-02\"}").code());
        assertEquals(200, runTask("SgBPhyStorageChangeFtpMonthlyTask", "{\"startTime\":\"2020-01\",\"endTime\":\"2020-02\"}").code());

        // Days: 0+5=5, then 5+(3-1)=7; each day's end is the next day's begin.
        assertEquals(List.of(List.of(0, 5, 5), List.of(5, 2, 7)), rows("select qty_begin, qty_change, qty_end from sg_b_phy_storage_change_ftp_day"
                + " where cp_c_phy_warehouse_id=? and ps_c_sku_id=1001 order by bill_day", warehouseId));
        // Months: January sums to 5+3-1=7, and February opens at 7 and adds 4, giving 11.
        assertEquals(List.of(List.of(0, 7, 7), List.of(7, 4, 11)), rows("select qty_begin, qty_change, qty_end from sg_b_phy_storage_change_ftp_monthly"
                + " where cp_c_phy_warehouse_id=? and ps_c_sku_id=1001 order by bill_month", warehouseId));
    }

    @Test
    void aFailedRunWithoutParameterKeepsTheDayStoredForTheNextRun() throws Exception {
        String timeKey = "sg_b_phy_storage_change_ftp_day:last:update:time", lockKey = "sg_b_phy_storage_change_ftp_day:task:key";
        redis.opsForValue().set(timeKey, "\"2020-01-02 00:00:00\"");
        // This lock value makes the run find the job already held by someone else.
        redis.opsForValue().set(lockKey, "another run");
        try {
            assertEquals(500, runTask("sgBPhyStorageChangeFtpDayMainTask", null).code());
            // The time is stored JSON-quoted, and the failed run leaves it untouched, so the next
            // run starts again from that day.
            assertEquals("\"2020-01-02 00:00:00\"", redis.opsForValue().get(timeKey));
        } finally {
            // Removed in finally so that the held lock cannot block day runs in other tests, even
            // when an assertion fails.
            redis.delete(List.of(timeKey, lockKey));
        }
    }

    private void change(long warehouseId, String time, int qty) {
        jdbc.update("insert into sg_b_phy_storage_change_ftp(id,is_delete,change_date,cp_c_phy_warehouse_id,cp_c_phy_warehouse_ecode,ps_c_sku_id,"
                + "ps_c_sku_ecode,qty_change) values(?,0,?,?,?,1001,'SKU001',?)", unique(), time, warehouseId, "W" + warehouseId, qty);
    }

    private List<List<Integer>> rows(String sql, long warehouseId) {
        // Snapshot columns come back as BigDecimal; intValueExact throws if a value has a fraction
        // or is out of int range, and each row keeps the select's column order.
        return jdbc.queryForList(sql, warehouseId).stream()
                .map(r -> r.values().stream().map(v -> ((BigDecimal) v).intValueExact()).toList()).toList();
    }
}
