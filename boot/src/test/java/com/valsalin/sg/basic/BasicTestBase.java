package com.valsalin.sg.basic;

import com.valsalin.sg.SgTestBase;

/**
 * Master data for the basic/itface jobs: an enabled goods owner, a physical warehouse owning company 101 (C001)
 * and a logical store in it, plus logical/physical storage rows for stub skus (ps.json: 1001 SKU001 ... 1004 SKU004).
 */
abstract class BasicTestBase extends SgTestBase {

    protected long owner() {
        long id = unique();
        jdbc.update("insert into sg_goods_owner(id,code,name,status,is_delete) values(?,?,?,2,0)", id, "GO" + id, "主体" + id);
        return id;
    }

    protected long warehouse(long ownerId) {
        long id = unique();
        jdbc.update("insert into sg_warehouse(call_type, id,code,name,warehouse_type,status,is_delete,mdm_belong_company_id,mdm_company_id,"
                + "mdm_company_code,mdm_company_name) values(1, ?,?,?,'01',2,0,?,'101','C001','华东贸易有限公司')",
                id, "W" + id, "仓" + id, ownerId);
        return id;
    }

    protected long store(long warehouseId) {
        long id = unique();
        jdbc.update("insert into sg_store(id,code,name,sg_warehouse_id,sg_warehouse_code,status,is_main,is_delete) values(?,?,?,?,?,2,1,0)",
                id, "S" + id, "店" + id, warehouseId, "W" + warehouseId);
        return id;
    }

    /** Logical store storage: storage qty and preout qty of one stub sku. */
    protected void storage(long storeId, long warehouseId, long skuId, double storage, double preout) {
        jdbc.update("insert into sg_b_storage(id,is_delete,cp_c_store_id,cp_c_store_ecode,cp_c_phy_warehouse_id,cp_c_phy_warehouse_ecode,"
                + "ps_c_sku_id,ps_c_sku_ecode,ps_c_brand_id,qty_storage,qty_preout,qty_prein,qty_available) values(?,0,?,?,?,?,?,?,301,?,?,0,?)",
                unique(), storeId, "S" + storeId, warehouseId, "W" + warehouseId, skuId, "SKU00" + (skuId - 1000), storage, preout, storage - preout);
    }

    protected void phyStorage(long warehouseId, long skuId, double storage, double priceCost) {
        jdbc.update("insert into sg_b_phy_storage(id,is_delete,cp_c_phy_warehouse_id,cp_c_phy_warehouse_ecode,ps_c_sku_id,ps_c_sku_ecode,"
                + "qty_storage,price_cost) values(?,0,?,?,?,?,?,?)", unique(), warehouseId, "W" + warehouseId, skuId, "SKU00" + (skuId - 1000), storage, priceCost);
    }

    /** An enabled supply strategy of a department/child department (business type 1) whose one priority row is the store. */
    protected void strategy(long dept, long childDept, long storeId, long warehouseId) {
        long id = unique();
        jdbc.update("insert into sg_supply_strategy(id,is_delete,code,name,mdm_department_id,mdm_child_department_id,enable_status,business_type)"
                + " values(?,0,?,?,?,?,2,1)", id, "SS" + id, "策略" + id, dept, childDept);
        jdbc.update("insert into sg_supply_strategy_priority(id,is_delete,sg_supply_strategy_id,cp_c_store_id,cp_c_store_ecode,sg_warehouse_id,"
                + "sg_warehouse_code,priority,enable_status,application_scope) values(?,0,?,?,?,?,?,10,2,3)",
                unique(), id, storeId, "S" + storeId, warehouseId, "W" + warehouseId);
    }
}
