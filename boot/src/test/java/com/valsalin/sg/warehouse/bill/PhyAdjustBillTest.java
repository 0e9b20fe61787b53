/*
 * Takes stock-adjust bills through save, audit, void, import, batch audit and export. It checks
 * the physical storage table, a Redis key, and the codes copied onto the logical adjust bill and
 * the store storage row. save posts a header built from wh and store with the given lines, asserts
 * HTTP 200 and returns the new id. status reads bill_status, and phyQty reads the warehouse
 * quantity of one SKU.
 */
package com.valsalin.sg.warehouse.bill;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 57: phy-adjust bills (库存调整单) through the back-office screen. */
class PhyAdjustBillTest extends BillTestBase {

    /**
     * Prefix of the adjust endpoints.
     */
    private static final String API = "/api/sg/phy_adjust/v1/";

    private long save(Object items) {
        JSONObject answer = post(API + "saveAdjust", Map.of("billDate", "2026-12-17", "billType", 4,
                "cpCPhyWarehouseId", wh, "cpCPhyWarehouseEcode", "WH" + wh, "cpCPhyWarehouseEname", "仓" + wh,
                "cpCStoreId", store, "cpCStoreEcode", "ST" + store, "cpCStoreEname", "店仓" + store, "itemSaveDTOList", items));
        // Fails at once on any status other than 200, showing the whole answer; the id is content
        // itself.
        assertEquals(200, answer.getIntValue("httpStatus"), answer.toJSONString());
        return answer.getLongValue("content");
    }

    private int status(long id) {
        return jdbc.queryForObject("select bill_status from sg_b_phy_adjust where id=?", Integer.class, id);
    }

    private BigDecimal phyQty(long skuId) {
        // Callers compare this with compareTo so the column's scale does not matter.
        return jdbc.queryForObject("select qty_storage from sg_b_phy_storage where cp_c_phy_warehouse_id=? and ps_c_sku_id=?", BigDecimal.class, wh, skuId);
    }

    @Test
    void adjustBillGoesThroughItsLife() throws Exception {
        givenWarehouse();
        long id = save(List.of(Map.of("psCSkuId", 1002, "psCSkuEcode", "SKU002", "qty", 5, "priceList", 299)));
        assertEquals(5, post(API + "getPhyAdjustInfo", Map.of("id", id, "isAdd", false)).getJSONObject("content").getIntValue("totQty"));
        assertEquals("SKU002", post(API + "queryItemPage", Map.of("mainId", id)).getJSONObject("content").getJSONArray("records").getJSONObject(0).getString("psCSkuEcode"));
        assertEquals(id, post(API + "queryPage", search("cp_c_store_id", store)).getJSONArray("content").getJSONObject(0).getLongValue("id"));

        // audit: the physical storage (table and Redis) takes the quantity
        assertEquals("000", post(API + "auditPhyAdjust", List.of(id)).getString("code"));
        assertEquals(2, status(id));
        assertEquals(0, phyQty(1002).compareTo(new BigDecimal(5)));
        // The Redis key sg:phystorage:<wh>:<sku> holds the same 5.
        assertEquals("5", redis.opsForValue().get("sg:phystorage:" + wh + ":1002"));
        // the bill, its logical adjust bill and the store's storage row keep the codes the screen sent
        String codes = "WH" + wh + "/ST" + store;
        assertEquals(codes, jdbc.queryForObject("select concat(cp_c_phy_warehouse_ecode,'/',cp_c_store_ecode) from sg_b_phy_adjust where id=?", String.class, id));
        assertEquals(codes, jdbc.queryForObject("select concat(cp_c_phy_warehouse_ecode,'/',cp_c_store_ecode) from sg_b_adjust where sg_b_phy_adjust_id=?", String.class, id));
        sendStorageOutbox();
        // After sendStorageOutbox, the store's storage row for SKU002 carries the same codes.
        assertEquals(codes, jdbc.queryForObject("select concat(cp_c_phy_warehouse_ecode,'/',cp_c_store_ecode) from sg_b_storage where cp_c_store_id=? and ps_c_sku_id=1002", String.class, store));
        JSONObject wrongStatus = post(API + "voidPhyAdjust", List.of(id));
        // Void of an audited bill answers 500, with its text in message rather than desc.
        assertEquals(500, wrongStatus.getIntValue("httpStatus"));
        assertEquals("未审核单据才能取消，请确认单据状态！", wrongStatus.getString("message"));

        // cancel an unreviewed bill
        long cancelled = save(List.of(Map.of("psCSkuId", 1002, "psCSkuEcode", "SKU002", "qty", 3)));
        post(API + "voidPhyAdjust", List.of(cancelled));
        assertEquals(3, status(cancelled));

        // import a workbook, then audit the bill it made in a batch
        assertEquals("000", upload(API + "importPhyAdjustExcel", xlsx(
                new String[]{"单据日期", "调整类型", "实体仓名称", "逻辑仓名称", "规格编码", "调整数量", "成本"},
                new String[]{"2026-12-17", "库存盘点", "仓" + wh, "店仓" + store, "SKU003", "4", ""})).getString("code"));
        // The imported bill is found through its SKU003 line.
        long imported = jdbc.queryForObject("select sg_b_phy_adjust_id from sg_b_phy_adjust_item i join sg_b_phy_adjust m on m.id=i.sg_b_phy_adjust_id "
                + "where m.cp_c_store_id=? and i.ps_c_sku_id=1003", Long.class, store);
        assertEquals(1, post(API + "batchAudit", ids(imported)).getJSONObject("content").getIntValue("successTotal"));
        assertEquals(0, phyQty(1003).compareTo(new BigDecimal(4)));

        List<List<String>> sheet = export(API + "exportDetail", "cp_c_store_id", store,
                "sg_b_phy_adjust:bill_no", "sg_b_phy_adjust_item:ps_c_sku_ecode", "sg_b_phy_adjust_item:qty");
        // Four rows: the header plus one line each for the audited, the voided and the imported
        // bill.
        assertEquals(4, sheet.size());
        assertTrue(sheet.stream().anyMatch(row -> row.containsAll(List.of("SKU003", "4"))));

        // The same header without codes and with an empty list; the refusal comes back in message.
        JSONObject noItems = post(API + "saveAdjust", Map.of("billDate", "2026-12-17", "billType", 4, "cpCPhyWarehouseId", wh,
                "cpCPhyWarehouseEname", "仓" + wh, "cpCStoreId", store, "cpCStoreEname", "店仓" + store, "itemSaveDTOList", List.of()));
        assertEquals("调整明细不能为空！", noItems.getString("message"));
    }
}
