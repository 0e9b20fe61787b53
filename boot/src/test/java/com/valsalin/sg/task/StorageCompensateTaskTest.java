package com.valsalin.sg.task;

import com.valsalin.stub.webhook.RobotWebhookStubCtrl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Date;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Job 43, sgStorageCompensateTask / sgStorageCompensateTempTask: Redis storage changes still pending in the
 * sg:storage_log buckets after an hour are rolled back when their send bill is gone, alerted when their bill is
 * finished; the temp task alerts on every overdue entry of every bucket.
 */
class StorageCompensateTaskTest extends TaskTestBase {

    @Autowired
    StringRedisTemplate redis;

    @Test
    void rollsBackOrAlertsOverdueStorageLogEntries() throws Exception {
        if (LocalTime.now().getSecond() > 50) {
            Thread.sleep(11_000);
        }
        long n = unique();
        String old = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - 7_200_000));
        int minute = LocalTime.now().getMinute();
        String bucket = String.format("sg:storage_log:m%02d", minute), other = String.format("sg:storage_log:m%02d", (minute + 30) % 60);
        String storageKey = "sg:storage:" + n + ":1001";
        redis.opsForHash().putAll(storageKey, Map.of("preout", "10", "prein", "0", "storage", "20", "available", "10"));
        String gone = pending(bucket, old, "SN" + n, storageKey + ",4,0,0");
        jdbc.update("insert into sg_b_receive(id,is_delete,bill_no,bill_status) values(?,0,?,4)", n, "RN" + n);
        String received = pending(bucket, old, "RN" + n, storageKey + ",0,3,0");
        String elsewhere = pending(other, old, "SN" + (n + 1), storageKey + ",1,0,0");

        assertEquals(200, runTask("sgStorageCompensateTask", null).code());

        assertEquals(Map.of("preout", "6", "prein", "0", "storage", "20", "available", "14"), redis.opsForHash().entries(storageKey));
        assertFalse(redis.opsForHash().hasKey(bucket, gone));
        assertTrue(redis.opsForHash().hasKey(bucket, received));
        assertTrue(RobotWebhookStubCtrl.RECEIVED.stream().anyMatch(m -> m.contains("RN" + n)));

        assertEquals(200, runTask("sgStorageCompensateTempTask", null).code());
        assertTrue(RobotWebhookStubCtrl.RECEIVED.stream().anyMatch(m -> m.contains("SN" + (n + 1)) && m.contains("RN" + n)));
        assertTrue(redis.opsForHash().hasKey(other, elsewhere));
    }

    /** A bill item's change as UpdateRedisStorage.lua leaves it: ftp hash field and log bucket entry; answers the log field. */
    private String pending(String bucket, String time, String billNo, String change) {
        String ftpKey = "sg:storage_ftp:" + time + "_" + billNo + "_1700000000000";
        String billKey = billNo.substring(2) + "_1_SRC_1";
        redis.opsForHash().put(ftpKey, billKey, change);
        String field = ftpKey + ":" + billKey + ":1700000000001";
        redis.opsForHash().put(bucket, field, time);
        return field;
    }
}
