/*
 * Runs transfer bills through the endpoints under API: save and read back, audit and cancel-audit
 * with Redis preout checks, void and a detail export. Other tests cover a transfer between two
 * stores of one warehouse, an out-result sent in two lines that feeds the transfer's qty_out and
 * the in-result's cost, and an item import from a workbook. saveTransfer builds the one payload
 * the first three tests use: 3 units of SKU002 from the fixture warehouse and store to the
 * destination they pass. Bill status is read straight from sg_b_transfer.bill_status.
 */
package com.valsalin.sg.warehouse.bill;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 61: transfer bills (调拨单) through the back-office screen. */
class TransferBillTest extends BillTestBase {

    private static final String API = "/api/sg/transfer/v1/";

    /**
     * The tests expect bill_status 1 after a save or a cancelled audit, 2 after an audit to
     * another warehouse, 7 after an audit within one warehouse and 8 after a void.
     */
    private int status(long id) {
        return jdbc.queryForObject("select bill_status from sg_b_transfer where id=?", Integer.class, id);
    }

    /**
     * The audit endpoints take raw JSON, so the body is assembled from the id and the base class's
     * USER JSON; method names the endpoint, e.g. singleAuditTransfer.
     */
    private JSONObject audit(String method, long id) {
        return post(API + method, "{\"id\":" + id + ",\"userInfo\":" + USER + "}");
    }

    /** a new transfer of 3 SKU002 from the first store to the given warehouse and store (code "ST" + destName): its id */
    private long saveTransfer(long destWh, long destStore, String destName) {
        // Map.of accepts at most ten key-value pairs, so the payload is gathered in a mutable
        // HashMap through several putAll calls.
        Map<String, Object> bill = new HashMap<>(Map.of("billDate", "2026-12-17", "transferType", 1, "cpCLogisticsId", 401, "cpCLogisticsEname", "顺丰速运",
                "receiverName", "李四", "receiverMobile", "13900000000", "receiverProvinceEname", "浙江省", "receiverCityEname", "杭州市", "receiverAddress", "文三路2号"));
        bill.putAll(Map.of("cpCPhyOrigWarehouseId", wh, "cpCPhyOrigWarehouseEname", "仓" + wh, "cpCOrigStoreId", store, "cpCOrigStoreEcode", "ST" + store,
                "cpCOrigStoreEname", "店仓" + store, "cpCPhyDestWarehouseId", destWh, "cpCPhyDestWarehouseEname", "仓" + destWh, "cpCDestStoreId", destStore,
                "cpCDestStoreEcode", "ST" + destName, "cpCDestStoreEname", "店仓" + destName));
        bill.putAll(Map.of("receiverDistrictEname", "西湖区", "cpCPhyOrigWarehouseEcode", "WH" + wh, "cpCPhyDestWarehouseEcode", "WH" + destWh));
        bill.put("itemList", List.of(Map.of("psCSkuEcode", "SKU002", "qty", 3)));
        // The answer's content is the new bill's id.
        return post(API + "saveTransfer?isCheckAll=true", bill).getLongValue("content");
    }

    @Test
    void transferBillGoesThroughItsLife() throws Exception {
        givenWarehouse();
        // warehouse() yields a second warehouse and its store; index 0 is passed as the
        // destination warehouse and index 1 as the destination store.
        long[] dest = warehouse();
        givenStock(store, 1002, "SKU002", 10);
        // The destination name is the store id as text, so the store code becomes "ST" + id, the
        // same pattern as the origin store's code.
        long id = saveTransfer(dest[0], dest[1], "" + dest[1]);
        JSONObject info = post(API + "getTransferInfo", Map.of("id", id, "isAdd", false)).getJSONObject("content");
        assertEquals(1, info.getIntValue("billStatus"));
        assertEquals(3, info.getIntValue("totQty"));
        assertEquals(1002, post(API + "queryItemPage", Map.of("mainId", id, "isAdd", false)).getJSONObject("content").getJSONArray("records").getJSONObject(0).getIntValue("psCSkuId"));
        // Unlike the pre-occupation screen, queryPage here answers with content as the array of
        // rows itself.
        assertEquals(id, post(API + "queryPage", search("cp_c_orig_store_id", store)).getJSONArray("content").getJSONObject(0).getLongValue("id"));

        // audit: the sending store's stock is occupied and an out-notice is made
        JSONObject audited = audit("singleAuditTransfer", id);
        // The whole answer is passed as the failure message, so a failed audit shows why.
        assertEquals("000", audited.getString("code"), audited.toJSONString());
        assertEquals(2, status(id));
        String billNo = jdbc.queryForObject("select bill_no from sg_b_transfer where id=?", String.class, id);
        // The audit must create exactly one out-notice for the transfer's bill_no, with
        // bill_status 1.
        assertEquals(1, jdbc.queryForObject("select count(*) from sg_phy_out_notices where source_bill_no=? and bill_status=1", Integer.class, billNo));
        // preout "3" equals the transfer's quantity, which is now occupied in the sending store.
        assertEquals("3", redisField(store, 1002, "preout"));
        // An audited bill cannot be voided; this refusal comes in the message field, not desc.
        assertEquals("当前单据状态异常，不允许取消！", post(API + "voidTransfer", List.of(id)).getString("message"));

        // cancel the audit (frees the stock), then cancel the bill
        assertEquals("000", audit("singleCancelAuditTransfer", id).getString("code"));
        assertEquals(1, status(id));
        // After the cancelled audit, preout returns to "0", which frees the 3 units so that the
        // void can proceed.
        assertEquals("0", redisField(store, 1002, "preout"));
        post(API + "voidTransfer", List.of(id));
        assertEquals(8, status(id));

        // The export is filtered on the origin store, and each row is bill number, sku code and
        // quantity as strings, e.g. [billNo, "SKU002", "3"].
        List<List<String>> sheet = export(API + "exportDetail", "cp_c_orig_store_id", store,
                "sg_b_transfer:bill_no", "sg_b_transfer_item:ps_c_sku_ecode", "sg_b_transfer_item:qty");
        assertTrue(sheet.contains(List.of(billNo, "SKU002", "3")));
    }

    /** Between two stores of one warehouse the audit moves the stock at once. */
    @Test
    void sameWarehouseTransferMovesTheStockAtOnce() {
        givenWarehouse();
        givenStock(store, 1002, "SKU002", 10);
        // Creates a second store in the same warehouse wh with code "ST" + wh + "B", the code
        // saveTransfer derives from the destName wh + "B".
        long dest = post("/api/sg/store/v1/saveStore", Map.of("code", "ST" + wh + "B", "name", "店仓" + wh + "B", "sgWarehouseId", wh, "sgWarehouseCode", "WH" + wh,
                "sgWarehouseName", "仓" + wh, "isMain", 0, "isSecurity", 0)).getLongValue("content");
        // The new store is enabled before the transfer names it as destination.
        assertEquals("000", post("/api/sg/store/v1/batchUpdateStatus?isEnable=true", List.of(dest)).getString("code"));
        long id = saveTransfer(wh, dest, wh + "B");
        // the screen's audit names its business node (调拨单出库审核), which the receive bill needs
        JSONObject audited = post(API + "singleAuditTransfer", "{\"id\":" + id + ",\"serviceNode\":56,\"userInfo\":" + USER + "}");
        assertEquals("000", audited.getString("code"), audited.toJSONString());
        assertEquals(7, status(id));
        // The origin store falls from 10 to 7 and the destination rises to 3, so the stock moves
        // at the audit with no out- or in-result.
        assertEquals(List.of("7", "3"), List.of(redisField(store, 1002, "storage"), redisField(dest, 1002, "storage")));
    }

    /** A sku shipped in two out lines (two parcels) is counted out on its one transfer line, and received at their cost. */
    @Test
    void aSkuShippedInTwoOutLinesIsTransferredOutAndReceivedAtItsCost() throws Exception {
        givenWarehouse();
        long[] dest = warehouse();
        // Stock of 10 SKU002 is set through the storage-repair endpoint, and sendStorageOutbox
        // runs right after it, before the transfer is saved.
        post("/api/sg/storage_repair/v1/update", List.of(Map.of("storeCode", "ST" + store, "skuCode", "SKU002", "qtyStorage", 10, "sourceBillNo", "REPAIR" + store)));
        sendStorageOutbox();
        long id = saveTransfer(dest[0], dest[1], "" + dest[1]);
        assertEquals("000", audit("singleAuditTransfer", id).getString("code"));
        String billNo = jdbc.queryForObject("select bill_no from sg_b_transfer where id=?", String.class, id);
        long notice = jdbc.queryForObject("select id from sg_phy_out_notices where source_bill_no=?", Long.class, billNo);
        // the notice's line as the out-result screen lists it, sent as two lines of 1 and 2
        JSONObject line = post("/api/sg/out_notices/v1/skuList", Map.of("dataId", notice)).getJSONArray("content").getJSONObject(0);
        // The out-result line wants the notice line's id under sgPhyOutNoticesItemId, so the key
        // is renamed.
        line.put("sgPhyOutNoticesItemId", line.remove("id"));
        // Each copy gets its own HashMap, so setting qty on one copy does not change the other;
        // quantities 1 and 2 total the transfer's 3.
        List<JSONObject> lines = List.of(1, 2).stream().map(qty -> new JSONObject(new HashMap<>(line)).fluentPut("qty", qty)).toList();
        JSONObject saved = post("/api/sg/out_result/v1/saveOutResultForPageAll", Map.of("main", Map.of("sgPhyOutNoticesId", notice), "itemList", lines));
        assertEquals("000", saved.getString("code"), saved.toJSONString());
        long outResult = saved.getJSONObject("content").getLongValue("id");
        // The out-result is confirmed before its audit, and the audit must report errorTotal 0.
        post("/api/sg/out_result/v1/batchConfirm", Map.of("ids", List.of(outResult)));
        JSONObject outAudited = post("/api/sg/out_result/v1/batchAudit", ids(outResult)).getJSONObject("content");
        assertEquals(0, outAudited.getIntValue("errorTotal"), outAudited.toJSONString());
        // Both out lines point at the same notice line, so the one transfer line is counted out 1
        // + 2 = 3.
        assertEquals(3, jdbc.queryForObject("select qty_out from sg_b_transfer_item where sg_b_transfer_id=?", Integer.class, id));

        // the out lines' cost, set on the out-result screen
        List<Map<String, Object>> costs = post("/api/sg/out_result/v1/queryItemPage", Map.of("mainId", outResult, "pageNum", 1, "pageSize", 10)).getJSONObject("content")
                .getJSONArray("records").toJavaList(JSONObject.class).stream().map(l -> Map.<String, Object>of("id", l.getLongValue("id"), "psSkuCode", "SKU002",
                        "psBrandId", 301, "qty", l.getIntValue("qty"), "priceCostActual", 5, "amtPriceCostActual", 5 * l.getIntValue("qty"))).toList();
        assertEquals("000", post("/api/sg/out_result/v1/updatePriceCostActual", Map.of("objId", outResult, "itemList", costs)).getString("code"));
        // an in-result of the receiving warehouse's in-notice, its one line for the sku: its cost is the out lines' unit cost
        long inNotice = jdbc.queryForObject("select id from sg_b_phy_in_notices where source_bill_no=?", Long.class, billNo);
        JSONObject inNoticeBill = post("/api/sg/in_notices/v1/query", Map.of("dataId", inNotice)).getJSONObject("content");
        JSONObject inMain = inNoticeBill.getJSONObject("main");
        // The in-notice's main becomes the in-result's main: its id and billNo move to the
        // sgBPhyInNotices fields, and id and billStatus are dropped so that a new bill is saved.
        inMain.fluentPut("sgBPhyInNoticesId", inNotice).fluentPut("sgBPhyInNoticesNo", inMain.remove("billNo")).fluentRemove("id").fluentRemove("billStatus");
        // The line's id is dropped and all 3 units are received.
        JSONObject inLine = inNoticeBill.getJSONArray("itemList").getJSONObject(0).fluentRemove("id").fluentPut("qtyIn", 3).fluentPut("qty", 3);
        JSONObject inSaved = post("/api/sg/in_result/v1/saveInResult", Map.of("main", inMain, "itemList", List.of(inLine)));
        assertEquals("000", inSaved.getString("code"), inSaved.toJSONString());
        JSONObject inResult = post("/api/sg/in_result/v1/query?id=" + inSaved.getJSONObject("content").getLongValue("id"), "{}");
        assertEquals("000", inResult.getString("code"), inResult.toJSONString());
        // compareTo ignores scale, so 5.00 matches 5; the expected cost is 15 / 3 = 5, the out
        // lines' unit cost.
        assertEquals(0, new BigDecimal(5).compareTo(inResult.getJSONObject("content").getJSONArray("itemList").getJSONObject(0).getBigDecimal("priceCostActual")));
    }

    /** The item import validates its rows through easypoi, which needs a javax Bean Validation provider. */
    @Test
    void transferItemsImportFromAWorkbook() throws Exception {
        // The workbook has only the spec-code and quantity columns, with two rows.
        JSONObject answer = upload(API + "importTransferItem", xlsx(new String[]{"规格编码", "数量"}, new String[]{"SKU002", "2"}, new String[]{"SKU003", "1"}));
        assertEquals("000", answer.getString("code"), answer.toJSONString());
        List<JSONObject> items = JSON.parseArray(answer.getString("content"), JSONObject.class);
        // Sku codes resolve to ids 1002 and 1003, in the workbook's row order.
        assertEquals(List.of(1002L, 1003L), items.stream().map(i -> i.getLong("psCSkuId")).toList());
        // The workbook has no amount column, so amtList comes from the import's own sku lookup.
        assertEquals(598, items.get(0).getIntValue("amtList"));
    }
}
