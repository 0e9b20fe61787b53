package com.valsalin.sg.mq;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Rows the MQ consumer tests share: a physical warehouse (not WMS-run) with one logical store, and an occupying
 * send bill of the stand-in sku 1001 (SKU001, stub-data/ps.json), which an out-notice needs before it is made.
 */
final class MqFixture {

    static final long SKU = 1001L;
    static final String SKU_CODE = "SKU001";

    final long warehouseId;
    final long storeId;
    final String code;

    MqFixture(JdbcTemplate jdbc, long n) {
        warehouseId = n;
        storeId = n + 1;
        code = "W" + n;
        jdbc.update("insert into sg_warehouse (call_type, id, is_delete, code, name, warehouse_type, status, owner_code, wms_control_warehouse, mdm_belong_company_id, mdm_belong_company)"
                + " values (1, ?, 0, ?, ?, '01', 2, 'OWNER01', 0, 101, '华东贸易有限公司')", warehouseId, code, "仓" + code);
        jdbc.update("insert into sg_store (id, is_delete, code, name, sg_warehouse_id, sg_warehouse_code, sg_warehouse_name, is_main, is_negative, status, store_type)"
                + " values (?, 0, ?, ?, ?, ?, ?, 1, 1, 2, 1)", storeId, "S" + code, "店" + code, warehouseId, code, "仓" + code);
    }

    /** A send bill occupying qty of sku 1001 in the store for the source bill. */
    void send(JdbcTemplate jdbc, long id, String sourceBillNo, int sourceBillType, long sourceBillId, int qty) {
        jdbc.update("insert into sg_send (id, is_delete, bill_no, bill_status, source_bill_type, source_bill_id, source_bill_no, sg_warehouse_id,"
                + " sg_warehouse_code, sg_warehouse_name, tot_qty_pre_out, tot_qty_send, bill_date) values (?, 0, ?, 'CREATE', ?, ?, ?, ?, ?, ?, ?, 0, now())",
                id, "SN" + id, sourceBillType, sourceBillId, sourceBillNo, warehouseId, code, "仓" + code, qty);
        jdbc.update("insert into sg_send_item (id, is_delete, sg_send_id, source_bill_item_id, sg_store_id, qty, qty_pre_out, qty_send, ps_sku_id, ps_sku_code)"
                + " values (?, 0, ?, ?, ?, ?, ?, 0, ?, ?)", id + 1, id, id, storeId, qty, qty, SKU, SKU_CODE);
    }
}
