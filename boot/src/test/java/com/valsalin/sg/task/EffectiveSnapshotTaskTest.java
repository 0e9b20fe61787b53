/*
 * Creates one physical storage row of 12 units with one batch and runs the snapshot job for a
 * month far in the future, then checks the copied row. It runs the job again for the same month
 * and expects the job to decline because that month already has a snapshot.
 */
package com.valsalin.sg.task;

import org.junit.jupiter.api.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 47, sgBPhyStorageEffectiveSnapshotTask: every shelf-life storage row copied once into the month's snapshot. */
class EffectiveSnapshotTaskTest extends TaskTestBase {

    @Test
    void snapshotsShelfLifeStorageOncePerMonth() throws Exception {
        // The warehouse gets a unique code, and its storage row holds 12 units of sku 1002;
        // effectiveId doubles as the seed for the month offset below.
        long warehouseId = warehouse("W" + unique(), "01", 0), storageId = phyStorage(warehouseId, 1002, 12), effectiveId = unique();
        jdbc.update("insert into sg_b_phy_storage_effective(id,is_delete,sg_b_phy_storage_id,batch_code,product_date,expire_date,qty_wms)"
                + " values(?,0,?,'B1','2024-01-01','2026-01-01',0)", effectiveId, storageId);
        // a month no run of this test has used yet: the job snapshots the month "time" months from now
        int months = 1200 + (int) (effectiveId % 90_000);
        // Works out the same month the job targets, now plus the offset; since effectiveId %
        // 90_000 lies in 0 to 89,999, the offset is between 1,200 and 91,199 months, at least 100
        // years ahead.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, months);
        // The JSON parameter gives the job the month offset and a batch size of 500.
        String param = "{\"time\":" + months + ",\"batchSize\":500}";

        // Success is judged from the job's message text, not from its code.
        assertTrue(runTask("sgBPhyStorageEffectiveSnapshotTask", param).msg().contains("下载成功"));

        // The quantity is cast to signed so that 12 compares equal to 12L; source_from records
        // that the row came from the scheduled job.
        assertEquals(Map.of("snapshot_date", new SimpleDateFormat("yyyy-MM").format(month.getTime()), "qty_b_phy_storage", 12L, "ps_c_sku_ecode", "SKU002",
                        "cp_c_phy_warehouse_id", warehouseId, "batch_code", "B1", "qty_flag", true, "source_from", "XXL_JOB"),
                jdbc.queryForMap("select snapshot_date, cast(qty_b_phy_storage as signed) qty_b_phy_storage, ps_c_sku_ecode, cp_c_phy_warehouse_id,"
                        + " batch_code, qty_flag, source_from from sg_b_phy_storage_effective_snapshot where sg_b_phy_storage_effective_id=?", effectiveId));
        // The second run for the same month returns the job's message for an existing snapshot,
        // meaning nothing was copied again.
        assertTrue(runTask("sgBPhyStorageEffectiveSnapshotTask", param).msg().contains("已存在快照数据不执行"));
    }
}
