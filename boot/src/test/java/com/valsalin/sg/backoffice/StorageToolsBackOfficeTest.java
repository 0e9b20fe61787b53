/*
 * Drives the storage repair and storage query endpoints over HTTP and checks their effects in
 * three places: Redis, the sg_b_storage and sg_b_phy_storage tables, and the query or export
 * answers. Redis is checked right after a repair, while the tables are checked only after the
 * storage outbox is sent, so that order of steps must be kept. Each test builds its own rows,
 * keeping ids and codes apart from other tests.
 */
package com.valsalin.sg.backoffice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.stream.StreamSupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 67: storage repair and statistics tools. */
class StorageToolsBackOfficeTest extends BackOfficeTestBase {

    /**
     * Used to read the Redis keys a repair writes, before the tables are updated.
     */
    @Autowired
    StringRedisTemplate redis;

    @Test
    void repairSetsStockThatStatisticsShow() throws Exception {
        Md md = md();
        // manual quantity repair of one sku in the store and its warehouse
        JSONObject fixed = post("/api/sg/storage_repair/v1/update", List.of(obj("storeCode", md.storeCode(), "skuCode", "SKU001", "qtyStorage", 10, "sourceBillNo", "REPAIR" + md.storeId())));
        // A valid row gets back an empty list. The unknown store below is instead answered with
        // code 999 and the message in content.
        assertEquals(0, ((List<?>) ok(fixed)).size(), fixed.toJSONString());
        // Store stock for sku 1001 sits in a Redis hash keyed by store id and sku id, with the
        // field storage as a decimal string. compareTo makes 10 and 10.00 both pass.
        assertEquals(0, BigDecimal.TEN.compareTo(new BigDecimal((String) redis.opsForHash().get("sg:storage:" + md.storeId() + ":1001", "storage"))));
        // Repairing the store also sets its warehouse's physical stock, held as a plain string
        // value keyed by warehouse id and sku id.
        assertEquals("10", redis.opsForValue().get("sg:phystorage:" + md.warehouseId() + ":1001"));
        // sg_b_storage and sg_b_phy_storage only show the repaired 10 after this send.
        sendStorageOutbox();
        assertEquals(0, BigDecimal.TEN.compareTo(jdbc.queryForObject("select qty_storage from sg_b_storage where cp_c_store_id=? and ps_c_sku_id=1001", BigDecimal.class, md.storeId())));
        assertEquals(0, BigDecimal.TEN.compareTo(jdbc.queryForObject("select qty_storage from sg_b_phy_storage where cp_c_phy_warehouse_id=? and ps_c_sku_id=1001", BigDecimal.class, md.warehouseId())));
        // A store code that matches no store is refused as a whole. The refusal text is the first
        // entry of content.
        JSONObject refused = post("/api/sg/storage_repair/v1/update", List.of(obj("storeCode", "NO-SUCH", "skuCode", "SKU001", "qtyStorage", 1)));
        assertEquals("999", refused.getString("code"));
        assertTrue(refused.getJSONArray("content").getString(0).contains("未找到逻辑仓"), refused.toJSONString());

        // statistics of the warehouse
        JSONObject query = obj("jsonData", obj("cpCPhyWarehouseId", String.valueOf(md.warehouseId()), "pageNum", 1, "pageSize", 10));
        // Exactly one warehouse row is listed, and the page's map carries qty_storage summed over
        // it: the repaired 10.
        JSONObject page = (JSONObject) ok(post("/api/sg/storage_query/v1/queryPage", query));
        assertEquals(1, page.getIntValue("totalCount"), page.toJSONString());
        assertEquals(0, BigDecimal.TEN.compareTo(page.getJSONObject("map").getBigDecimal("qtyStorageSum")));
        // The same query sent to queryPageSum answers the same sum at the top of its content.
        JSONObject sum = (JSONObject) ok(post("/api/sg/storage_query/v1/queryPageSum", query));
        assertEquals(0, BigDecimal.TEN.compareTo(sum.getBigDecimal("qtyStorageSum")), sum.toJSONString());

        // the warehouse/WMS difference export opens as a workbook holding the row
        long phyId = jdbc.queryForObject("select id from sg_b_phy_storage where cp_c_phy_warehouse_id=?", Long.class, md.warehouseId());
        // A difference row of 10 stored against 7 in WMS (difference 3) is tied to the warehouse's
        // physical storage row, so the export has a row to show.
        jdbc.update("insert into sg_b_phy_storage_contrast_wms(id,is_delete,sg_b_phy_storage_id,qty_storage,qty_wms,differences_qty,is_differences) values(?,0,?,10,7,3,1)", unique(), phyId);
        // The export answers raw workbook bytes, not JSON, so it is fetched as byte[] and opened
        // with POI.
        byte[] xlsx = rest.postForEntity("/api/sg/storage_repair/v1/exportDif", null, byte[].class).getBody();
        Sheet sheet = WorkbookFactory.create(new ByteArrayInputStream(xlsx)).getSheetAt(0);
        DataFormatter f = new DataFormatter();
        // Some row of the first sheet must hold the warehouse code in its first cell. Other
        // warehouses' rows may appear too, hence anyMatch.
        assertTrue(StreamSupport.stream(sheet.spliterator(), false).anyMatch(r -> f.formatCellValue(r.getCell(0)).equals(md.warehouseCode())));
        // A Redis-only rollback with no bill keys is refused with a fixed desc.
        assertEquals("redisBillFtpKeyList参数为空", post("/api/sg/storage_repair/v1/onlyRollBackRedis", obj()).getString("desc"));
    }

    /** Job 47: last month's shelf-life snapshot imported for the warehouse the system config allows (XQ01, stub-data/mdm.json). */
    @Test
    void effectiveSnapshotImportSaves() throws Exception {
        Md md = md("XQ01");
        // Stock of SKU002 (8) and SKU001 (5) is set in the XQ01 store and sent to the tables
        // before the snapshot import.
        ok(post("/api/sg/storage_repair/v1/update", List.of(obj("storeCode", md.storeCode(), "skuCode", "SKU002", "qtyStorage", 8, "sourceBillNo", "REPAIR" + md.storeId()),
                obj("storeCode", md.storeCode(), "skuCode", "SKU001", "qtyStorage", 5, "sourceBillNo", "REPAIR" + md.storeId()))));
        sendStorageOutbox();
        // The snapshot month is the previous month as yyyy-MM. Calendar rolls the year back too,
        // so a run in January imports December of the year before.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        String month = new SimpleDateFormat("yyyy-MM").format(lastMonth.getTime());
        // the month's task snapshot of another warehouse holds SKU001 undated
        long otherId = unique();
        jdbc.update("insert into sg_b_phy_storage_effective_snapshot(id,is_delete,snapshot_date,cp_c_phy_warehouse_ecode,ps_c_sku_ecode,qty_wms,source_from)"
                + " values(?,0,?,?,'SKU001',9,'XXL_JOB')", otherId, month, "W" + otherId);

        // Two rows for XQ01 are uploaded: SKU002 with its WMS code given, and SKU001 with the WMS
        // code left empty.
        JSONObject answer = upload("/api/sg/storage_repair/v1/importEffectiveSnapshot", List.of("snapshotDate", "psCSkuEcode", "wmsThirdCode",
                "cpCPhyWarehouseEcode", "qtyWms", "productDate", "expireDate", "batchCode"), List.of(List.of(month, "SKU002", "W-SKU002", "XQ01", "6", "2026-01-01", "2028-01-01", "B1"),
                List.of(month, "SKU001", "", "XQ01", "4", "2026-02-01", "2028-02-01", "B2")));
        assertEquals(0, ((List<?>) ok(answer)).size(), answer.toJSONString());
        assertEquals(6, jdbc.queryForObject("select qty_wms from sg_b_phy_storage_effective_snapshot where cp_c_phy_warehouse_id=? and snapshot_date=?"
                + " and batch_code='B1'", Integer.class, md.warehouseId(), month));
        // a row with only the sku code takes the sku's WMS code
        assertEquals("W-SKU001", jdbc.queryForObject("select wms_third_code from sg_b_phy_storage_effective_snapshot where cp_c_phy_warehouse_id=?"
                + " and snapshot_date=? and batch_code='B2'", String.class, md.warehouseId(), month));
        // The other warehouse's row for the same month and sku still holds 9, so the import
        // changes only XQ01's rows.
        assertEquals(9, jdbc.queryForObject("select qty_wms from sg_b_phy_storage_effective_snapshot where id=?", Integer.class, otherId));
    }

    /** The sku list of a warehouse: two storage rows of one sku and store make one store child holding both. */
    @Test
    void skuListStoreChildHoldsAllRowsOfItsStore() {
        // The store id is derived as warehouse id plus one, so a single unique value serves both.
        long wh = unique(), store = wh + 1;
        // The warehouse row holds 10 of sku 1001.
        jdbc.update("insert into sg_b_phy_storage(id,is_delete,cp_c_phy_warehouse_id,ps_c_sku_id,ps_c_sku_ecode,ps_c_pro_id,ps_c_spec1_id,qty_storage) values(?,0,?,1001,'SKU001',2001,11,10)", wh, wh);
        // Two store rows of the same store and sku hold 4 and 6. Their ids, wh+4 and wh+6, are
        // derived from the quantity, so they differ.
        for (int qty : new int[]{4, 6}) {
            jdbc.update("insert into sg_b_storage(id,is_delete,cp_c_phy_warehouse_id,cp_c_store_id,ps_c_sku_id,ps_c_pro_id,ps_c_spec1_id,qty_storage,qty_available) values(?,0,?,?,1001,2001,11,?,?)",
                    wh + qty, wh, store, qty, qty);
        }
        // The first entry is sku 1001, the only sku inserted for this warehouse.
        JSONObject sku = ((JSONArray) ok(post("/api/sg/storage_query/v1/querySkuAll", obj("jsonData", obj("cpCPhyWarehouseId", String.valueOf(wh)))))).getJSONObject(0);
        assertEquals(1, sku.getJSONArray("childrenList").size());
        // With one child, the sku's available must equal that child's, which holds both rows: 4 +
        // 6 = 10.
        assertEquals(0, sku.getBigDecimal("qtyAvailable").compareTo(sku.getJSONArray("childrenList").getJSONObject(0).getBigDecimal("qtyAvailable")), sku.toJSONString());
        // the sku's storage is its stores' storage, not counted again on top of the warehouse row's
        assertEquals(0, BigDecimal.TEN.compareTo(sku.getBigDecimal("qtyStorage")), sku.toJSONString());
    }
}
