/*
 * Runs other-out bills from save through audit, reverse audit, cancel, import and export, then
 * through an outbound result and conversion into an other-in bill, checking tables and Redis stock
 * fields. main builds the header from the wh and store fields. save posts it for a new bill or,
 * given an id, as an edit, and status reads bill_status. One test strips the region names so the
 * out-notice step fails after stock is reserved, then checks that preout and available are back
 * where they were.
 */
package com.valsalin.sg.warehouse.bill;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 60: other-out bills (其他出库单) through the back-office screen. */
class OutOtherBillTest extends BillTestBase {

    /**
     * Prefix of the other-out endpoints.
     */
    private static final String API = "/api/sg/phy_out_other/v1/";

    /**
     * A null id means a new bill.
     */
    private JSONObject save(List<?> items) {
        return save(null, items);
    }

    /** the bill's header: the warehouse's store, the sender and the region with its names */
    private Map<String, Object> main() {
        // A mutable HashMap, since Map.of is immutable and takes at most ten pairs; one test also
        // removes keys from it.
        Map<String, Object> main = new HashMap<>(Map.of("cpCPhyWarehouseId", wh, "cpCPhyWarehouseEcode", "WH" + wh, "cpCPhyWarehouseEname", "仓" + wh, "cpCStoreId", store,
                "cpCStoreEcode", "ST" + store, "billDate", "2026-12-17", "billType", 2, "sendName", "张三", "sendMobile", "13800000000",
                "sendAddress", "西湖路1号"));
        // Region ids with their names; the failing-audit test removes the three names.
        main.putAll(Map.of("cpCStoreEname", "店仓" + store, "cpCRegionProvinceId", 1, "cpCRegionProvinceEname", "浙江省", "cpCRegionCityId", 11, "cpCRegionCityEname", "杭州市",
                "cpCRegionAreaId", 111, "cpCRegionAreaEname", "西湖区"));
        return main;
    }

    /** saves a new bill, or edits bill {@code id} when it is given */
    private JSONObject save(Long id, List<?> items) {
        Map<String, Object> main = main();
        // A new bill sends no objId, since Map.of takes no null values.
        if (id == null) {
            return post(API + "saveOutOther", Map.of("main", main, "itemList", items));
        }
        // An edit names the bill both as main.id and as objId.
        main.put("id", id);
        return post(API + "saveOutOther", Map.of("objId", id, "main", main, "itemList", items));
    }

    private int status(long id) {
        return jdbc.queryForObject("select bill_status from sg_b_phy_out_other where id=?", Integer.class, id);
    }

    @Test
    void outOtherBillGoesThroughItsLife() throws Exception {
        givenWarehouse();
        givenStock(store, 1002, "SKU002", 10);
        // The line carries a batch code, which is checked later on the out-notice line.
        long id = save(List.of(Map.of("psCSkuId", 1002, "psCSpec1Ecode", "SKU002", "qty", 2, "priceOut", 100, "batchCode", "B2601"))).getJSONObject("content").getLongValue("id");
        assertEquals(0, post(API + "query", Map.of("id", id, "isAdd", false)).getJSONObject("content").getJSONObject("main").getIntValue("billStatus"));
        assertEquals(2, post(API + "queryItemPapge", Map.of("mainId", id, "isAdd", false)).getJSONObject("content").getJSONArray("records").getJSONObject(0).getIntValue("qty"));
        // Here queryPage puts its rows as an array directly under content.
        assertEquals(id, post(API + "queryPage", search("cp_c_store_id", store)).getJSONArray("content").getJSONObject(0).getLongValue("id"));

        // audit: the store's stock is occupied and an out-notice is made
        assertEquals(1, post(API + "batchAudit", ids(id)).getJSONObject("content").getIntValue("successTotal"));
        assertEquals(1, status(id));
        String billNo = jdbc.queryForObject("select bill_no from sg_b_phy_out_other where id=?", String.class, id);
        // Exactly one out-notice with status 1 carries this bill's number.
        assertEquals(1, jdbc.queryForObject("select count(*) from sg_phy_out_notices where source_bill_no=? and bill_status=1", Integer.class, billNo));
        assertEquals("B2601", jdbc.queryForObject("select i.batch_code from sg_phy_out_notices_item i join sg_phy_out_notices n on n.id=i.sg_phy_out_notices_id"
                + " where n.source_bill_no=?", String.class, billNo));
        // 2 units are occupied, leaving 8 of the 10 available.
        assertEquals("2", redisField(store, 1002, "preout"));
        assertEquals("8", redisField(store, 1002, "available"));
        // Cancel is refused while the bill is audited.
        assertEquals("当前单据状态为【已审核待发货】不允许取消!", post(API + "batchCancel", ids(id)).getString("desc"));

        // reverse audit frees the stock, then cancel
        assertEquals(1, post(API + "batchReverseAudit", ids(id)).getJSONObject("content").getIntValue("successTotal"));
        assertEquals(0, status(id));
        assertEquals("0", redisField(store, 1002, "preout"));
        post(API + "batchCancel", ids(id));
        // Cancel after the reverse audit leaves status 4.
        assertEquals(4, status(id));

        // The row makes one bill of 1 unit of SKU002 at an out price of 50; "000" means success.
        assertEquals("000", upload(API + "importPhyOutOtherExcel", xlsx(
                new String[]{"*单据日期", "*单据类型", "*发货实体仓编码", "*发货逻辑仓编码", "*收货人", "*收货人手机", "*收货人省", "*收货人市", "*收货人区", "*详细地址", "规格编码", "*申请出库数量", "*出库单价"},
                new String[]{"2026-12-17", "其他", "WH" + wh, "ST" + store, "张三", "13800000000", "浙江省", "杭州市", "西湖区", "西湖路1号", "SKU002", "1", "50"})).getString("code"));
        // The first bill is cancelled, so the imported bill is the only status-0 row for this
        // store.
        assertEquals(1, jdbc.queryForObject("select tot_qty from sg_b_phy_out_other where cp_c_store_id=? and bill_status=0", Integer.class, store));

        // The arguments are the filter column and value, then table:column pairs.
        List<List<String>> sheet = export(API + "exportDetail", "cp_c_store_id", store,
                "sg_b_phy_out_other:bill_no", "sg_b_phy_out_other_item:ps_c_sku_ecode", "sg_b_phy_out_other_item:qty");
        // The cancelled bill is still exported with its 2 units.
        assertTrue(sheet.contains(List.of(billNo, "SKU002", "2")));

        // Saving with no lines succeeds, but audit refuses the bill; only the message's ending is
        // compared.
        long empty = save(List.of()).getJSONObject("content").getLongValue("id");
        assertTrue(post(API + "batchAudit", ids(empty)).getString("desc").endsWith("】出库明细不能为空！"));
    }

    @Test
    void anAuditWhoseOutNoticeFailsFreesTheStockItReserved() {
        givenWarehouse();
        givenStock(store, 1002, "SKU002", 10);
        // A fresh header from main(), so removing keys here leaves other tests unaffected.
        Map<String, Object> main = main();
        // no province, city or district names: the out-notice made after the reservation is refused
        main.keySet().removeAll(List.of("cpCRegionProvinceEname", "cpCRegionCityEname", "cpCRegionAreaEname"));
        // Posted directly, because save always builds the full header.
        long id = post(API + "saveOutOther", Map.of("main", main, "itemList", List.of(Map.of("psCSkuId", 1002, "psCSpec1Ecode", "SKU002", "qty", 2, "priceOut", 100))))
                .getJSONObject("content").getLongValue("id");
        assertEquals("省不能为空", post(API + "batchAudit", ids(id)).getString("desc"));
        // The bill stays unchecked and the 2 reserved units are back: preout 0, available 10.
        assertEquals(0, status(id));
        assertEquals("0", redisField(store, 1002, "preout"));
        assertEquals("10", redisField(store, 1002, "available"));
    }

    @Test
    void uncheckedOutOtherBillIsEditedAndCancelledByItem() {
        givenWarehouse();
        long id = save(List.of(Map.of("psCSkuId", 1002, "psCSpec1Ecode", "SKU002", "qty", 2, "priceOut", 100))).getJSONObject("content").getLongValue("id");
        // an item without list price added while editing: counted as zero, stamped as created
        assertEquals("000", save(id, List.of(Map.of("psCSkuId", 1003, "psCSpec1Ecode", "SKU003", "qty", 3, "priceOut", 50))).getString("code"));
        // 2 + 3 = 5: the edit sent only the new line, and the stored SKU002 line still counts.
        assertEquals(5, jdbc.queryForObject("select tot_qty from sg_b_phy_out_other where id=?", Integer.class, id));
        assertEquals(1, jdbc.queryForObject("select count(*) from sg_b_phy_out_other_item where sg_b_phy_out_other_id=? and ps_c_sku_ecode='SKU003'"
                + " and create_time is not null", Integer.class, id));
        // an existing item's quantity changed while another item is added: both are saved
        long sku3 = jdbc.queryForObject("select id from sg_b_phy_out_other_item where sg_b_phy_out_other_id=? and ps_c_sku_ecode='SKU003'", Long.class, id);
        // One edit sends the SKU003 line with its id and quantity 4, plus a new SKU001 line
        // without an id.
        assertEquals("000", save(id, List.of(Map.of("id", sku3, "psCSkuId", 1003, "psCSpec1Ecode", "SKU003", "qty", 4, "priceOut", 50),
                Map.of("psCSkuId", 1001, "psCSpec1Ecode", "SKU001", "qty", 1, "priceOut", 60))).getString("code"));
        // The line is 4 and the total is 7 = 2 + 4 + 1 across the three lines.
        assertEquals(List.of(4, 7), List.of(jdbc.queryForObject("select qty from sg_b_phy_out_other_item where id=?", Integer.class, sku3),
                jdbc.queryForObject("select tot_qty from sg_b_phy_out_other where id=?", Integer.class, id)));

        // cancel naming one of its items, the bill given in ids
        long itemId = jdbc.queryForObject("select id from sg_b_phy_out_other_item where sg_b_phy_out_other_id=? and ps_c_sku_ecode='SKU002'", Long.class, id);
        // The request carries both the bill id and one item id; the whole bill ends at status 4.
        post(API + "batchCancel", Map.of("ids", List.of(id), "itemList", List.of(itemId)));
        assertEquals(4, status(id));

        // An id from unique() is expected to match no bill, so query answers with the not-found
        // message naming it.
        long missing = unique();
        assertEquals("当前记录不存在！出库单ID【" + missing + "】", post(API + "query", Map.of("id", missing, "isAdd", false)).getString("desc"));
    }

    @Test
    void auditedOutOtherBillTakesItsOutResultAndTurnsIntoAnInOtherBill() {
        givenWarehouse();
        // Stock comes from the storage repair endpoint here, giving the store 10 units of SKU002.
        post("/api/sg/storage_repair/v1/update", List.of(Map.of("storeCode", "ST" + store, "skuCode", "SKU002", "qtyStorage", 10, "sourceBillNo", "REPAIR" + store)));
        long id = save(List.of(Map.of("psCSkuId", 1002, "psCSpec1Ecode", "SKU002", "qty", 2, "priceOut", 100))).getJSONObject("content").getLongValue("id");
        post(API + "batchAudit", ids(id));
        String billNo = jdbc.queryForObject("select bill_no from sg_b_phy_out_other where id=?", String.class, id);
        // Exactly one out-notice carries this bill's number.
        long noticeId = jdbc.queryForObject("select id from sg_phy_out_notices where source_bill_no=?", Long.class, billNo);

        // the out-result of its out-notice, made, confirmed and audited on the out-result screen
        long resultId = post("/api/sg/out_result/v1/saveOutResultForPage", Map.of("outNoticesId", noticeId)).getJSONObject("content").getLongValue("id");
        post("/api/sg/out_result/v1/batchConfirm", Map.of("ids", List.of(resultId)));
        JSONObject audited = post("/api/sg/out_result/v1/batchAudit", ids(resultId)).getJSONObject("content");
        // The whole answer is the failure message, so any error shows its reason.
        assertEquals(0, audited.getIntValue("errorTotal"), audited.toJSONString());
        // The audited result moves the bill to 3 and sets tot_qty_out to the 2 shipped.
        assertEquals(3, status(id));
        assertEquals(2, jdbc.queryForObject("select tot_qty_out from sg_b_phy_out_other where id=?", Integer.class, id));

        assertEquals("000", post(API + "transformOut2InOther", Map.of("ids", List.of(id))).getString("code"));
        // The other-in bill made by the transform carries the out bill's number and its 2 units.
        assertEquals(2, jdbc.queryForObject("select tot_qty from sg_b_phy_in_other where sg_b_phy_out_other_no=?", Integer.class, billNo));
    }
}
