package com.valsalin.sg.task;

import com.valsalin.stub.wms.WmsPeerStubCtrl;
import com.xxl.job.core.biz.model.ReturnT;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Job 45, inventoryQueryTask / sgPhyStorageContrastWmsTask: the stock of the Cainiao warehouses is pulled page by
 * page into sg_inventory_query_from_third, and every physical storage row is compared with its WMS stock (for
 * Cainiao from that table), the difference kept in sg_b_phy_storage_contrast_wms. The WMS holds what its stand-in's data
 * file says (stub-data/wms.json: 7 of Cainiao item 60001001, which stub-data/ps.json names for SKU001 of owner 2088000001).
 */
class WmsInventoryTaskTest extends TaskTestBase {

    @Test
    void pullsWmsStockAndContrastsItWithStorage() throws Exception {
        ReturnT<?> noParam = (ReturnT<?>) runTask("inventoryQueryTask", null).returned();
        assertEquals(ReturnT.FAIL_CODE, noParam.getCode());
        assertTrue(noParam.getMsg().endsWith("入参不能为空"), noParam.getMsg());

        long n = unique(), warehouseId = unique();
        jdbc.update("insert into sg_warehouse(id,is_delete,code,name,warehouse_type,status,wms_control_warehouse,wms_warehouse_code,owner_code,wms_account,"
                + "call_url,call_type,app_key,app_secret,mdm_belong_company_id) values(?,0,?,?,'01',2,1,?,'2088000001','sid',?,3,'key','secret',101)",
                warehouseId, "CN" + n, "菜鸟仓" + n, "CNWH" + n, "http://127.0.0.1:" + System.getProperty("server.port") + WmsPeerStubCtrl.PATH);
        long storageId = phyStorage(warehouseId, 1001, 5);

        assertEquals(ReturnT.SUCCESS_CODE, ((ReturnT<?>) runTask("inventoryQueryTask", "{\"thirdType\":\"3\",\"pageSize\":50}").returned()).getCode());
        assertEquals(7, jdbc.queryForObject("select cast(quantity as signed) from sg_inventory_query_from_third where store_code=? and owner_id='2088000001'"
                + " and item_id='60001001' and inventory_type='GOOD'", Integer.class, "CNWH" + n));

        runTask("sgPhyStorageContrastWmsTask", null);
        assertEquals(Map.of("qty_storage", 5L, "qty_wms", 7L, "differences_qty", 2L, "is_differences", 1, "remark", "对比完成"),
                jdbc.queryForMap("select cast(qty_storage as signed) qty_storage, cast(qty_wms as signed) qty_wms, cast(differences_qty as signed)"
                        + " differences_qty, is_differences, remark from sg_b_phy_storage_contrast_wms where sg_b_phy_storage_id=?", storageId));
    }
}
