package com.valsalin.sg.task;

import com.valsalin.sg.SgTestBase;

/**
 * The master data the task tests share (their tasks run through SgTestBase.runTask):
 * warehouses, stores and storage of the stand-in skus (stub-data/ps.json: 1001 SKU001 ... 1004 SKU004).
 */
abstract class TaskTestBase extends SgTestBase {

    /** An enabled physical warehouse (company 101 of the stand-in data) with the given extra columns; answers its id. */
    protected long warehouse(String code, String type, int wmsControl) {
        long id = unique();
        jdbc.update("insert into sg_warehouse(call_type, id,is_delete,code,name,warehouse_type,status,wms_control_warehouse,mdm_belong_company_id,"
                + "mdm_belong_company,owner_code) values(1, ?,0,?,?,?,2,?,101,'华东贸易有限公司','1001')", id, code, "仓" + code, type, wmsControl);
        return id;
    }

    /**
     * An enabled warehouse of a new enabled goods owner (mdm_belong_company_id) whose brand 301 is supplied by
     * company 101 (C001), as the in/out bills' cost checks need; answers the warehouse id.
     */
    protected long ownedWarehouse(String code) {
        long owner = unique();
        goodsOwner(jdbc, owner);
        brandItem(jdbc, unique(), owner);
        long id = unique();
        jdbc.update("insert into sg_warehouse(call_type, id,is_delete,code,name,warehouse_type,status,wms_control_warehouse,mdm_belong_company_id,mdm_belong_company,"
                + "mdm_company_id,mdm_company_code,mdm_company_name,owner_code) values(1, ?,0,?,?,'01',2,0,?,?,'101','C001','华东贸易有限公司','OWNER01')",
                id, code, "仓" + code, owner, "主体" + owner);
        return id;
    }

    /** The main logical store of a warehouse; answers its id. */
    protected long mainStore(long warehouseId, String warehouseCode) {
        long id = unique();
        jdbc.update("insert into sg_store(id,is_delete,code,name,sg_warehouse_id,sg_warehouse_code,sg_warehouse_name,is_main,is_negative,status,store_type)"
                + " values(?,0,?,?,?,?,?,1,1,2,1)", id, "S" + id, "店" + id, warehouseId, warehouseCode, "仓" + warehouseCode);
        return id;
    }

    /** A physical storage row of a stand-in sku (1001..1004); answers its id. */
    protected long phyStorage(long warehouseId, long skuId, double qty) {
        long id = unique();
        jdbc.update("insert into sg_b_phy_storage(id,is_delete,cp_c_phy_warehouse_id,cp_c_phy_warehouse_ecode,ps_c_sku_id,ps_c_sku_ecode,qty_storage,"
                + "price_cost,mdm_belong_company_id) values(?,0,?,?,?,?,?,10,101)", id, warehouseId, "W" + warehouseId, skuId, "SKU00" + (skuId - 1000), qty);
        return id;
    }
}
