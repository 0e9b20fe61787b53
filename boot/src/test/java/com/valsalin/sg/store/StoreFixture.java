package com.valsalin.sg.store;

import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.context.XxlJobContext;
import com.xxl.job.core.executor.XxlJobExecutor;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.List;

/**
 * Data the storage tests share: a physical warehouse with one logical store, and bill bodies for the store APIs.
 * Skus come from the stand-in data (stub-data/ps.json).
 */
public final class StoreFixture {

    public static final long SKU_ID = 1001L;
    public static final String SKU_CODE = "SKU001";

    public final long warehouseId;
    public final long storeId;
    public final String code;

    /** Inserts warehouse and store rows with ids/codes from the given unique number. */
    public StoreFixture(JdbcTemplate jdbc, long n) {
        warehouseId = n;
        storeId = n + 1;
        code = "T" + n;
        jdbc.update("insert into sg_warehouse (id, code, name, warehouse_type, status, owner_code, wms_control_warehouse, mdm_belong_company_id, mdm_belong_company)"
                + " values (?, ?, ?, '01', 2, 'OWNER01', 0, 101, '华东贸易有限公司')", warehouseId, "W" + code, "仓" + code);
        jdbc.update("insert into sg_store (id, code, name, sg_warehouse_id, sg_warehouse_code, sg_warehouse_name, is_main, is_negative, status, store_type)"
                + " values (?, ?, ?, ?, ?, ?, 1, 1, 2, 1)", storeId, "S" + code, "店" + code, warehouseId, "W" + code, "仓" + code);
    }

    /** A JSON object from key/value pairs. */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Runs the storage outbox task as the executor would, so the storage MQ consumers apply the queued changes to the database. */
    public static void dispatchStorageMq() throws Exception {
        XxlJobContext.setXxlJobContext(new XxlJobContext(1L, null, null, 0, 1));
        try {
            XxlJobExecutor.loadJobHandler("sgStorageSendMqTask").execute();
        } finally {
            XxlJobContext.setXxlJobContext(null);
        }
    }

    /** A receive bill body (SgReceiveBillSaveDto) expecting qty of the stand-in sku into the store. */
    public JSONObject receive(String sourceBillNo, int sourceBillType, int qty) {
        JSONObject item = obj("psCSkuId", SKU_ID, "psCSkuEcode", SKU_CODE, "sourceBillItemId", 1L,
                "cpCStoreId", storeId, "cpCStoreEcode", "S" + code, "cpCStoreEname", "店" + code,
                "cpCPhyWarehouseId", warehouseId, "qtyPrein", qty, "qty", qty);
        JSONObject main = obj("sourceBillNo", sourceBillNo, "sourceBillType", sourceBillType, "sourceBillId", 1L,
                "cpCPhyWarehouseId", warehouseId, "cpCPhyWarehouseEcode", "W" + code, "cpCPhyWarehouseEname", "仓" + code, "serviceNode", 1L);
        return obj("main", main, "itemList", List.of(item));
    }

    /** A submit body (SgReceiveBillSubmitDto) receiving qty of what receive(...) expected. */
    public JSONObject submit(String sourceBillNo, int sourceBillType, int qty) {
        JSONObject main = obj("sourceBillNo", sourceBillNo, "sourceBillType", sourceBillType, "cpCPhyWarehouseId", warehouseId, "serviceNode", 1L);
        return obj("main", main, "isOpenEffective", false,
                "itemList", List.of(obj("psCSkuId", SKU_ID, "qtyIn", qty, "deductionQtyPrein", qty)));
    }

    /** A send occupy body (SgSendOccupyDto) taking qty of the stand-in sku from the store. */
    public JSONObject send(String sourceBillNo, int sourceBillType, int qty) {
        JSONObject item = obj("sourceBillItemId", 1L, "sgStoreId", storeId, "sgStoreCode", "S" + code, "sgStoreName", "店" + code,
                "psSkuId", SKU_ID, "psSkuCode", SKU_CODE, "qty", qty, "psProId", 2001L, "psProCode", "SPU001", "psProName", "精华液",
                "psSpec1Id", 1L, "psSpec1Code", "30ml", "psSpec1Name", "30ml", "psProClassify", 1, "psBrandId", 301L, "psBrandName", "阿尔法",
                "wmsThirdCode", "W-SKU001");
        JSONObject main = obj("sourceBillNo", sourceBillNo, "sourceBillType", sourceBillType, "sourceBillId", 1L, "serviceNode", 1L,
                "sgWarehouseId", warehouseId, "sgWarehouseCode", "W" + code, "sgWarehouseName", "仓" + code);
        return obj("main", main, "itemList", List.of(item), "userInfo", obj("userId", 1L, "userName", "system", "fullName", "system"));
    }
}
