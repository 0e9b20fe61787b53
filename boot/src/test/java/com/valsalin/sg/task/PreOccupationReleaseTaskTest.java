/*
 * Seeds a store's storage of 20 units in both the database and the Redis hash that occupations
 * update. It creates one timed-out and one expired pre-occupation, each occupying through a real
 * send bill, then runs both release jobs. It checks that each order became INVALID with its whole
 * quantity released automatically, and that Redis preout is back at 0.
 */
package com.valsalin.sg.task;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Job 55, SgPreOccupationOrderReleaseTimeoutTask / SgPreOccupationOrderReleaseInvalidTask: a pre-occupation left
 * in audit past the configured hours (24), or audited and past its expiring time, gives back all its unused
 * occupation automatically and becomes INVALID.
 */
class PreOccupationReleaseTaskTest extends TaskTestBase {

    /**
     * Redis holds the store's live storage hash, which the occupy call and the release jobs both
     * change.
     */
    @Autowired
    StringRedisTemplate redis;

    @Test
    void releasesTimedOutAndExpiredPreOccupations() throws Exception {
        String code = "P" + unique();
        long warehouseId = warehouse(code, "01", 0), storeId = mainStore(warehouseId, code);
        refresh();
        // The hash key joins the store id with sku 1001, the sku both orders occupy.
        String storageKey = "sg:storage:" + storeId + ":1001";
        jdbc.update("insert into sg_b_storage(id,is_delete,cp_c_store_id,cp_c_phy_warehouse_id,ps_c_sku_id,ps_c_sku_ecode,qty_storage,qty_preout,qty_prein,"
                + "qty_available) values(?,0,?,?,1001,'SKU001',20,0,0,20)", unique(), storeId, warehouseId);
        // The hash is seeded to match the database row, so preout starts at 0 and the 8 asserted
        // below comes only from the two orders.
        redis.opsForHash().putAll(storageKey, Map.of("preout", "0", "prein", "0", "storage", "20", "available", "20"));
        // Times are in milliseconds: 3_600_000 is one hour and 864_000_000 is ten days.
        long now = System.currentTimeMillis();
        // Still in audit with a status time 48 hours back, while its expiring time is ten days
        // ahead, so only the timeout job applies to it.
        long timedOut = order(warehouseId, code, storeId, "TO_BE_AUDIT", "AUDIT_ING", now - 48 * 3_600_000L, now + 864_000_000L, 5);
        // Audited one hour ago with an expiring time one minute past, so only the expiry job
        // applies.
        long expired = order(warehouseId, code, storeId, "AUDITED", "APPROVED", now - 3_600_000L, now - 60_000L, 3);
        // The two occupations add up to 5 + 3 = 8 units pre-out.
        assertEquals("8", redis.opsForHash().get(storageKey, "preout"));

        // The jobs' codes are not checked; the result is judged from the rows and the hash.
        runTask("SgPreOccupationOrderReleaseTimeoutTask", null);
        runTask("SgPreOccupationOrderReleaseInvalidTask", null);

        // Each pair holds an order id and the quantity it occupied.
        for (long[] order : new long[][]{{timedOut, 5}, {expired, 3}}) {
            // The automatically released total equals the order's quantity and nothing stays
            // unused.
            assertEquals(Map.of("bill_status", "INVALID", "auto", order[1], "unused", 0L), jdbc.queryForMap("select bill_status,"
                    + " cast(tot_auto_release_qty as signed) auto, cast(tot_unused_qty as signed) unused from sg_pre_occupation_order where id=?", order[0]));
            // The values come back in select order, auto_release_qty and then unused_qty, from the
            // order's single item.
            assertEquals(List.of(order[1], 0L), jdbc.queryForList("select cast(auto_release_qty as signed) a, cast(unused_qty as signed) u"
                    + " from sg_pre_occupation_order_item where sg_pre_occupation_order_id=?", order[0]).get(0).values().stream().toList());
        }
        // Once both orders are released, nothing stays pre-out.
        assertEquals("0", redis.opsForHash().get(storageKey, "preout"));
    }

    /** A pre-occupation of qty of sku 1001 in the store, occupying through the send bill its submission makes. */
    private long order(long warehouseId, String code, long storeId, String billStatus, String auditStatus, long statusTime, long expiringTime, int qty) {
        // The order id is also used as the send bill's source bill id, which links the occupation
        // back to this order.
        long id = unique(), itemId = unique();
        // tot_unused_qty starts equal to tot_qty, and the release is expected to bring it to 0.
        jdbc.update("insert into sg_pre_occupation_order(id,is_delete,bill_no,bill_status,audit_status,status_time,expiring_time,cp_c_phy_warehouse_id,"
                + "tot_qty,tot_unused_qty) values(?,0,?,?,?,?,?,?,?,?)", id, "PO" + id, billStatus, auditStatus, new Timestamp(statusTime),
                new Timestamp(expiringTime), warehouseId, qty, qty);
        // The item's sku, product and store fields match those sent in the send bill item below.
        jdbc.update("insert into sg_pre_occupation_order_item(id,is_delete,sg_pre_occupation_order_id,cp_c_store_id,cp_c_store_ecode,cp_c_store_ename,"
                + "ps_c_sku_id,ps_c_sku_ecode,ps_c_pro_id,ps_c_pro_ecode,ps_c_pro_ename,ps_c_spec1_id,ps_c_spec1_ecode,ps_c_spec1_ename,ps_pro_classify,"
                + "ps_c_brand_id,ps_c_brand_name,wms_third_code,qty,unused_qty) values(?,0,?,?,?,?,1001,'SKU001',2001,'SPU001','精华液',1001,'SKU001',"
                + "'精华液 30ml',1,301,'阿尔法','W-SKU001',?,?)", itemId, id, storeId, "S" + storeId, "店" + storeId, qty, qty);
        // the send bill the submission (SgPreOccupationOrderBiz.audit → createSend) makes for it
        JSONObject item = new JSONObject().fluentPut("sourceBillItemId", itemId).fluentPut("sgStoreId", storeId).fluentPut("sgStoreCode", "S" + storeId)
                .fluentPut("sgStoreName", "店" + storeId).fluentPut("psSkuId", 1001).fluentPut("psSkuCode", "SKU001").fluentPut("qty", qty)
                .fluentPut("psProId", 2001).fluentPut("psProCode", "SPU001").fluentPut("psProName", "精华液").fluentPut("psSpec1Id", 1001)
                .fluentPut("psSpec1Code", "SKU001").fluentPut("psSpec1Name", "精华液 30ml").fluentPut("psProClassify", 1).fluentPut("psBrandId", 301)
                .fluentPut("psBrandName", "阿尔法").fluentPut("wmsThirdCode", "W-SKU001");
        // The send bill refers to the order by sourceBillId and to its item by sourceBillItemId,
        // and it occupies qty in the store.
        JSONObject occupied = post("/api/sg/store/v1/send/occupy", Map.of(
                "main", Map.of("sourceBillId", id, "sourceBillNo", "PO" + id, "sourceBillType", 15, "serviceNode", 280, "sgWarehouseId", warehouseId,
                        "sgWarehouseCode", code, "sgWarehouseName", "仓" + code),
                "itemList", List.of(item), "userInfo", Map.of("id", 1, "userName", "admin", "name", "系统管理员")));
        // A failed occupation stops the setup here and shows the whole response.
        assertEquals(true, occupied.getBoolean("success"), occupied.toJSONString());
        return id;
    }
}
