/*
 * Drives other-in bills end to end over HTTP and through the audit, receipt and clear services,
 * then checks the outcome in the tables and in Redis stock fields. Each test calls givenWarehouse
 * before using the wh and store fields that the save helpers put in the bill header. save posts
 * that header with a line list, saved wraps it for one SKU002 line and returns the new id, receive
 * feeds a receipt straight into the audited service, and status reads bill_status. Two tests open
 * their own transaction and run a second request on another thread inside it, so another commit
 * lands between this transaction's read and its write.
 */
package com.valsalin.sg.warehouse.bill;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.warehouse.api.model.vo.ResultItemMqBackVo;
import com.valsalin.sg.warehouse.api.model.vo.ResultMqBackVo;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillAduitDto;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherAuditBiz;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherAuditedBiz;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherClearBiz;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 59: other-in bills (其他入库单) through the back-office screen. */
class InOtherBillTest extends BillTestBase {

    /**
     * Prefix of the other-in endpoints; every request path here is this plus an action name such
     * as saveInOther or batchAudit.
     */
    private static final String API = "/api/sg/phy_in_other/v1/";

    /**
     * Called directly in two tests so they can read isSuccess or getDesc, one of them inside a
     * transaction the test controls.
     */
    @Autowired
    private SgBPhyInOtherAuditBiz auditBiz;
    /**
     * Only receive uses it, to write a receipt back onto a bill.
     */
    @Autowired
    private SgBPhyInOtherAuditedBiz auditedBiz;
    /**
     * The reverse-audit service, called directly so a failed batch can be checked through
     * isSuccess.
     */
    @Autowired
    private SgBPhyInOtherClearBiz clearBiz;
    /**
     * Builds the TransactionTemplates that keep a read open while another thread commits.
     */
    @Autowired
    private PlatformTransactionManager txManager;

    /**
     * A null id makes save post a new bill without objId.
     */
    private JSONObject save(List<?> items) {
        return save(null, items);
    }

    /** a new bill, or with an id an edit of that bill */
    private JSONObject save(Long id, List<?> items) {
        // Copied into a HashMap because Map.of is immutable and takes at most ten pairs, so the
        // rest of the header is added by putAll and the id by put.
        Map<String, Object> main = new HashMap<>(Map.of("cpCPhyWarehouseId", wh, "cpCPhyWarehouseEcode", "WH" + wh, "cpCPhyWarehouseEname", "仓" + wh, "cpCStoreId", store,
                "cpCStoreEcode", "ST" + store, "billDate", "2026-12-17", "billType", 2, "sendName", "张三", "sendMobile", "13800000000",
                "sendAddress", "西湖路1号"));
        // Region ids only; this header carries no province, city or area names.
        main.putAll(Map.of("cpCStoreEname", "店仓" + store, "cpCRegionProvinceId", 1, "cpCRegionCityId", 11, "cpCRegionAreaId", 111));
        // An edit names the bill twice, as main.id here and as objId at the top level.
        if (id != null) {
            main.put("id", id);
        }
        // Map.of rejects null values, so the new-bill request leaves objId out instead of sending
        // it as null.
        return post(API + "saveInOther", id == null ? Map.of("main", main, "itemList", items) : Map.of("objId", id, "main", main, "itemList", items));
    }

    private long saved(int qty) {
        // One SKU002 line at a cost price of 80, so saved(6) makes a bill of 6 units; the id is
        // read from content.id.
        return save(List.of(Map.of("psCSkuId", 1002, "psCSpec1Ecode", "SKU002", "qty", qty, "priceCostActual", 80))).getJSONObject("content").getLongValue("id");
    }

    /** a WMS receipt of SKU002 written back to the bill */
    private void receive(long id, int qty) {
        // The line carries only the SKU code and the received quantity, no sku id.
        ResultItemMqBackVo item = new ResultItemMqBackVo();
        item.setPsCSkuEcode("SKU002");
        item.setQtyIn(BigDecimal.valueOf(qty));
        ResultMqBackVo back = new ResultMqBackVo();
        // sourceBillId ties the receipt to the bill; the total equals the single line's quantity.
        back.setSourceBillId(id);
        back.setTotQtyIn(BigDecimal.valueOf(qty));
        back.setItemList(List.of(item));
        // Asserted at once, so a refused receipt fails the calling test here rather than at a
        // later quantity check.
        assertTrue(auditedBiz.auditedInOther(back).isSuccess());
    }

    private int status(long id) {
        // The tests expect 0 after save, 1 after audit, 3 once fully received and 4 after cancel.
        return jdbc.queryForObject("select bill_status from sg_b_phy_in_other where id=?", Integer.class, id);
    }

    @Test
    void inOtherBillGoesThroughItsLife() throws Exception {
        givenWarehouse();
        long id = save(List.of(Map.of("psCSkuId", 1002, "psCSpec1Ecode", "SKU002", "qty", 6, "priceCostActual", 80))).getJSONObject("content").getLongValue("id");
        // A freshly saved bill reads back through the query endpoint with status 0.
        assertEquals(0, post(API + "query", Map.of("id", id, "isAdd", false)).getJSONObject("content").getJSONObject("main").getIntValue("billStatus"));
        assertEquals(6, post(API + "queryItemPapge", Map.of("mainId", id, "isAdd", false)).getJSONObject("content").getJSONArray("records").getJSONObject(0).getIntValue("qty"));
        // Here queryPage puts the rows as a JSON array directly under content, filtered by the
        // store id.
        assertEquals(id, post(API + "queryPage", search("cp_c_store_id", store)).getJSONArray("content").getJSONObject(0).getLongValue("id"));

        // audit: an in-notice is made and the store expects the goods (prein)
        assertEquals(1, post(API + "batchAudit", ids(id)).getJSONObject("content").getIntValue("successTotal"));
        assertEquals(1, status(id));
        String billNo = jdbc.queryForObject("select bill_no from sg_b_phy_in_other where id=?", String.class, id);
        // Exactly one in-notice with status 1 carries this bill's number as its source_bill_no.
        assertEquals(1, jdbc.queryForObject("select count(*) from sg_b_phy_in_notices where source_bill_no=? and bill_status=1", Integer.class, billNo));
        // prein for this store and SKU 1002 rises to the line's 6 units.
        assertEquals("6", redisField(store, 1002, "prein"));
        // Cancel is refused while the bill is audited; the message is compared word for word.
        assertEquals("当前单据状态为【已审核待收货】不允许取消!", post(API + "batchCancel", ids(id)).getString("desc"));

        // reverse audit, then cancel
        assertEquals(1, post(API + "batchReverseAudit", ids(id)).getJSONObject("content").getIntValue("successTotal"));
        // Reverse audit returns the bill to 0, and the next line checks that prein drops back to
        // 0.
        assertEquals(0, status(id));
        assertEquals("0", redisField(store, 1002, "prein"));
        post(API + "batchCancel", ids(id));
        // Cancel is allowed only after the reverse audit, and it leaves the bill at status 4.
        assertEquals(4, status(id));

        // The import answers code "000" on success; the row makes one bill of 3 units of SKU003 at
        // cost 30.
        assertEquals("000", upload(API + "importPhyInOtherExcel", xlsx(
                new String[]{"*单据日期", "*单据类型", "*收货实体仓编码", "*收货逻辑仓编码", "*发货人", "*发货人手机", "*发货人省", "*发货人市", "*发货人区", "*详细地址", "规格编码", "*申请入库数量", "成本单价"},
                new String[]{"2026-12-17", "其他", "WH" + wh, "ST" + store, "张三", "13800000000", "浙江省", "杭州市", "西湖区", "西湖路1号", "SKU003", "3", "30"})).getString("code"));
        // The first bill is now at 4, so the imported bill is the only status-0 row for this store
        // and queryForObject finds a single row.
        assertEquals(3, jdbc.queryForObject("select tot_qty from sg_b_phy_in_other where cp_c_store_id=? and bill_status=0", Integer.class, store));

        // The arguments are the filter column and value, then table:column pairs; the first sheet
        // row holds the bare column names.
        List<List<String>> sheet = export(API + "exportDetail", "cp_c_store_id", store,
                "sg_b_phy_in_other:bill_no", "sg_b_phy_in_other_item:ps_c_sku_ecode", "sg_b_phy_in_other_item:qty");
        assertEquals(List.of("bill_no", "ps_c_sku_ecode", "qty"), sheet.get(0));
        // The cancelled bill still appears in the export with its 6 units.
        assertTrue(sheet.contains(List.of(billNo, "SKU002", "6")));

        // An empty item list is refused with a message naming the empty sku id list.
        assertEquals("未查询到SKU信息。skuIdList:[]", save(List.of()).getString("desc"));
    }

    @Test
    void editedLinesKeepTheCostTotal() {
        givenWarehouse();
        long id = saved(6);
        // The bill has one line, so this single-row query finds its id.
        long itemId = jdbc.queryForObject("select id from sg_b_phy_in_other_item where sg_b_phy_in_other_id=?", Long.class, id);
        String cost = "select tot_amt_price_cost_actual from sg_b_phy_in_other where id=?";
        // the stored line sent again without its cost price keeps it (5 x 80); then a new line only adds 3 x 30
        save(id, List.of(Map.of("id", itemId, "psCSkuId", 1002, "psCSpec1Ecode", "SKU002", "qty", 5)));
        assertEquals(400, jdbc.queryForObject(cost, Integer.class, id));
        // This edit omits the SKU002 line yet does not drop it: 400 plus 3 × 30 gives 490.
        save(id, List.of(Map.of("psCSkuId", 1003, "psCSpec1Ecode", "SKU003", "qty", 3, "priceCostActual", 30)));
        assertEquals(490, jdbc.queryForObject(cost, Integer.class, id));
    }

    @Test
    void anAuditThatReadTheBillBeforeAnotherAuditCommittedDoesNotAuditItAgain() {
        givenWarehouse();
        long id = saved(6);
        // The dto is given one id instead of ids, the single-bill form of the audit call.
        SgBPhyInOtherBillAduitDto dto = new SgBPhyInOtherBillAduitDto();
        dto.setId(id);
        boolean auditedAgain = new TransactionTemplate(txManager).execute(tx -> {
            status(id); // this audit's transaction has read while the bill was unchecked
            // join waits until the HTTP audit on another thread has audited and committed the bill
            // before the direct audit runs.
            CompletableFuture.runAsync(() -> post(API + "batchAudit", ids(id))).join();
            // Rollback-only, so anything this transaction writes is discarded when the template
            // ends.
            tx.setRollbackOnly();
            return auditBiz.auditInOther(dto).isSuccess();
        });
        // The direct audit must fail because the bill is already audited, even though its own
        // earlier read saw status 0.
        assertFalse(auditedAgain);
    }

    @Test
    void aBillThatFailsInABatchAuditUndoesTheStockExpectedForTheBillsBeforeIt() {
        givenWarehouse();
        long first = saved(6);
        // Keeps the first store so its Redis field can still be read after store is reassigned.
        long firstStore = store;
        // The returned pair becomes wh and store for the second bill's save.
        long[] other = warehouse();
        wh = other[0];
        store = other[1];
        long second = saved(4);
        // the second bill's store is gone before the audit
        jdbc.update("delete from sg_store where id=?", store);
        refresh();
        SgBPhyInOtherBillAduitDto dto = new SgBPhyInOtherBillAduitDto();
        // The first bill is listed ahead of the one that will fail.
        dto.setIds(List.of(first, second));
        assertEquals("逻辑仓不存在或未启用！", auditBiz.auditInOther(dto).getDesc());
        // The first bill is back at 0 and its store's prein is 0 again, so its part of the batch
        // was undone.
        assertEquals(0, status(first));
        assertEquals("0", redisField(firstStore, 1002, "prein"));
    }

    @Test
    void aBatchReverseAuditThatFailsOnALaterBillKeepsTheEarlierBillsAudited() {
        givenWarehouse();
        long first = saved(6);
        long second = saved(4);
        // Each bill is audited in its own request, so each commits alone; prein reaches 6 + 4 =
        // 10.
        post(API + "batchAudit", ids(first));
        post(API + "batchAudit", ids(second));
        // the second bill's in-notice is partly received, so it cannot be voided
        jdbc.update("update sg_b_phy_in_notices set bill_status=2 where id=(select sg_b_phy_in_notices_id from sg_b_phy_in_other where id=?)", second);
        SgBPhyInOtherBillAduitDto dto = new SgBPhyInOtherBillAduitDto();
        dto.setIds(List.of(first, second));
        assertFalse(clearBiz.clearInOther(dto).isSuccess());
        // The first bill stays audited, and prein still holds 10, the 6 of the first plus the 4 of
        // the second.
        assertEquals(1, status(first));
        assertEquals("10", redisField(store, 1002, "prein"));
    }

    @Test
    void receiptsAddUpAndCompleteTheBill() {
        givenWarehouse();
        long id = saved(10);
        post(API + "batchAudit", ids(id));
        // the caller's transaction has read before another receipt of 4 commits
        new TransactionTemplate(txManager).executeWithoutResult(tx -> {
            status(id);
            // The 4-unit receipt commits on another thread while this transaction is open, then 3
            // more arrive inside it.
            CompletableFuture.runAsync(() -> receive(id, 4)).join();
            receive(id, 3);
        });
        // 7 = 4 + 3: the later receipt adds to the committed one instead of overwriting it from
        // the earlier read.
        assertEquals(7, jdbc.queryForObject("select qty_in from sg_b_phy_in_other_item where sg_b_phy_in_other_id=?", Integer.class, id));
        receive(id, 3);
        // A final 3 brings the received total to the ordered 10, and the bill moves to status 3.
        assertEquals(10, jdbc.queryForObject("select tot_qty_in from sg_b_phy_in_other where id=?", Integer.class, id));
        assertEquals(3, status(id));
    }
}
