/*
 * Seeds one store and one warehouse whose Redis counters differ from the database, and one of each
 * that agree. It then runs the logical and physical check jobs and reads the robot messages
 * captured in RobotWebhookStubCtrl.RECEIVED. Each alert is picked by its heading text and the
 * differing id, and it must not name the matching one.
 */
package com.valsalin.sg.task;

import com.valsalin.stub.webhook.RobotWebhookStubCtrl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Job 44, sgStorageCheckTask / sgPhyStorageCheckTask: DB storage rows whose Redis counters still differ after the
 * second look are alerted through the group robot; rows that agree are not.
 */
class StorageCheckTaskTest extends TaskTestBase {

    @Autowired
    StringRedisTemplate redis;

    @Test
    void alertsRowsWhoseRedisCountersDiffer() throws Exception {
        long diffStore = unique(), sameStore = unique(), diffWarehouse = warehouse("W" + unique(), "01", 0), sameWarehouse = warehouse("W" + unique(), "01", 0);
        // diffStore holds storage 10 in the database against 7 in Redis; sameStore holds 8 on both
        // sides, with preout 2 on both.
        storage(diffStore, 3, 10);
        storage(sameStore, 2, 8);
        redis.opsForHash().putAll("sg:storage:" + diffStore + ":1001", Map.of("preout", "3", "prein", "0", "storage", "7"));
        redis.opsForHash().putAll("sg:storage:" + sameStore + ":1001", Map.of("preout", "2", "prein", "0", "storage", "8"));
        phyStorage(diffWarehouse, 1001, 10);
        phyStorage(sameWarehouse, 1001, 5);
        // Physical counters are plain string values: 8 against a database quantity of 10 differs,
        // and 5 against 5 agrees.
        redis.opsForValue().set("sg:phystorage:" + diffWarehouse + ":1001", "8");
        redis.opsForValue().set("sg:phystorage:" + sameWarehouse + ":1001", "5");

        Run logical = runTask("sgStorageCheckTask", null);
        Run physical = runTask("sgPhyStorageCheckTask", null);

        // The logical run reports through its message, which must begin with the literal 总条数：; the
        // message is also the assertion's failure text.
        assertTrue(logical.msg().startsWith("总条数："), logical.msg());
        // RECEIVED can hold messages from other tests, so the alert is matched by heading and
        // store id together; orElseThrow fails the test when no such message exists.
        String logicalAlert = RobotWebhookStubCtrl.RECEIVED.stream().filter(m -> m.contains("逻辑仓库存异常") && m.contains(String.valueOf(diffStore))).findFirst().orElseThrow();
        assertFalse(logicalAlert.contains(String.valueOf(sameStore)));
        String physicalAlert = RobotWebhookStubCtrl.RECEIVED.stream().filter(m -> m.contains("实体仓库存异常") && m.contains(String.valueOf(diffWarehouse))).findFirst().orElseThrow();
        assertFalse(physicalAlert.contains(String.valueOf(sameWarehouse)));
        assertEquals(200, physical.code());
    }

    private void storage(long storeId, double preout, double qty) {
        // qty_available is derived as qty minus preout, e.g. 10-3=7 for diffStore.
        jdbc.update("insert into sg_b_storage(id,is_delete,cp_c_store_id,ps_c_sku_id,ps_c_sku_ecode,qty_preout,qty_prein,qty_storage,qty_available)"
                + " values(?,0,?,1001,'SKU001',?,0,?,?)", unique(), storeId, preout, qty, qty - preout);
    }
}
