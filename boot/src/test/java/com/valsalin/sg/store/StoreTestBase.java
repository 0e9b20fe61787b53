package com.valsalin.sg.store;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.math.BigDecimal;
import java.util.List;

/**
 * Shared data for the storage tests (send/receive, order out, in bills): each test gets its own physical warehouse with one
 * main logical store, and bill bodies for the store and itface APIs. The sku is the stand-in's SKU001 (stub-data/ps.json).
 */
public abstract class StoreTestBase extends SgTestBase {

    protected static final long SKU_ID = 1001L;
    protected static final String SKU = "SKU001";

    @Autowired
    protected StringRedisTemplate redis;

    protected long warehouseId;
    protected long storeId;
    /** Unique code part of this test's warehouse (W+code), store (S+code) and bill numbers. */
    protected String code;

    @BeforeEach
    void newWarehouseAndStore() {
        warehouseId = unique() * 10;
        storeId = warehouseId + 1;
        code = "T" + warehouseId;
        jdbc.update("insert into sg_warehouse (call_type, id, code, name, warehouse_type, status, owner_code, wms_control_warehouse, mdm_belong_company_id,"
                + " mdm_belong_company) values (1, ?, ?, ?, '01', 2, 'OWNER01', 0, 101, '华东贸易有限公司')", warehouseId, "W" + code, "仓" + code);
        jdbc.update("insert into sg_store (id, code, name, sg_warehouse_id, sg_warehouse_code, sg_warehouse_name, is_main, is_negative, status,"
                + " store_type) values (?, ?, ?, ?, ?, ?, 1, 1, 2, 1)", storeId, "S" + code, "店" + code, warehouseId, "W" + code, "仓" + code);
        refresh();
    }

    /** The Redis storage hash field (preout, prein, storage, available) of the sku in this test's store. */
    protected BigDecimal redisQty(String field) {
        Object v = redis.opsForHash().get("sg:storage:" + storeId + ":" + SKU_ID, field);
        return v == null ? BigDecimal.ZERO : new BigDecimal(v.toString());
    }

    /** A sg_b_storage column of the sku in this test's store, after the storage outbox task (200 rows a run, oldest first) has sent every queued change to the consumers. */
    protected BigDecimal dbQty(String column) throws Exception {
        sendStorageOutbox();
        return jdbc.queryForObject("select " + column + " from sg_b_storage where cp_c_store_id = ? and ps_c_sku_id = ?", BigDecimal.class, storeId, SKU_ID);
    }

    /** Status of the effective send bill of a source bill. */
    protected String sendStatus(String sourceBillNo) {
        return jdbc.queryForObject("select bill_status from sg_send where source_bill_no = ? order by id desc limit 1", String.class, sourceBillNo);
    }

    /** A receive bill body (SgReceiveBillSaveDto, purchase source) expecting qty of the sku into the store. */
    protected JSONObject receive(String sourceBillNo, int qty) {
        return obj("main", obj("sourceBillNo", sourceBillNo, "sourceBillType", 5, "sourceBillId", 1L, "serviceNode", 1L,
                        "cpCPhyWarehouseId", warehouseId, "cpCPhyWarehouseEcode", "W" + code, "cpCPhyWarehouseEname", "仓" + code),
                "itemList", List.of(obj("psCSkuId", SKU_ID, "psCSkuEcode", SKU, "sourceBillItemId", 1L, "cpCStoreId", storeId,
                        "cpCStoreEcode", "S" + code, "cpCStoreEname", "店" + code, "cpCPhyWarehouseId", warehouseId, "qtyPrein", qty, "qty", qty)));
    }

    /** A receive submit body (SgReceiveBillSubmitDto): qtyIn received, deduct released from what is expected. */
    protected JSONObject submit(String sourceBillNo, int qtyIn, int deduct) {
        return obj("main", obj("sourceBillNo", sourceBillNo, "sourceBillType", 5, "cpCPhyWarehouseId", warehouseId, "serviceNode", 1L),
                "itemList", List.of(obj("psCSkuId", SKU_ID, "qtyIn", qtyIn, "deductionQtyPrein", deduct)));
    }

    /** Puts qty of the sku in stock in the store: a receive bill saved and submitted. */
    protected void stock(int qty) {
        String no = "STK" + unique();
        if (!post("/api/sg/store/receive/v1/save", receive(no, qty)).getBoolean("success")
                || !post("/api/sg/store/receive/v1/submit", submit(no, qty, qty)).getBoolean("success")) {
            throw new IllegalStateException("stock not received");
        }
    }

    private static JSONObject skuLine(int qty) {
        return obj("sourceBillItemId", 1L, "psSkuId", SKU_ID, "psSkuCode", SKU, "qty", qty, "psProId", 2001L, "psProCode", "SPU001",
                "psProName", "精华液", "psSpec1Id", 1L, "psSpec1Code", "30ml", "psSpec1Name", "30ml", "psProClassify", 1, "psBrandId", 301L,
                "psBrandName", "阿尔法", "wmsThirdCode", "W-SKU001");
    }

    private static JSONObject user() {
        return obj("userId", 1L, "userName", "system", "fullName", "system");
    }

    /** A store send occupy body (SgSendOccupyDto, retail source) taking qty of the sku from the store. */
    protected JSONObject send(String sourceBillNo, int qty) {
        JSONObject item = skuLine(qty);
        item.putAll(obj("sgStoreId", storeId, "sgStoreCode", "S" + code, "sgStoreName", "店" + code));
        return obj("main", obj("sourceBillNo", sourceBillNo, "sourceBillType", 1, "sourceBillId", 1L, "serviceNode", 1L,
                "sgWarehouseId", warehouseId, "sgWarehouseCode", "W" + code, "sgWarehouseName", "仓" + code), "itemList", List.of(item), "userInfo", user());
    }

    /** A send bill key body (SgSendBillVoidDto and alike) for a retail source bill. */
    protected static JSONObject sendKey(String sourceBillNo) {
        return obj("sourceBillNo", sourceBillNo, "sourceBillType", 1, "sourceBillId", 1L, "serviceNode", 1L);
    }

    /** An order outbound body (SgOutBillDto, retail source of a stand-in shop) for qty of the sku from this warehouse's main store. */
    protected JSONObject out(String sourceBillNo, int qty) {
        return obj("main", obj("sourceBillNo", sourceBillNo, "sourceBillType", 1, "sourceBillId", 1L, "serviceNode", 1L, "shopId", 501L),
                "itemList", List.of(skuLine(qty)), "warehouse", "W" + code, "userInfo", user());
    }
}
