/*
 * Merges the send bills of three source numbers into one bill whose source number is the three
 * joined by commas. It then splits one back out and cancels the merge into per-order bills,
 * checking statuses and tot_qty_pre_out after each step. merge_send_and_ftp is checked to move
 * preout ledger rows to the merged number. A second test checks that a merge also moves a
 * pre-occupation used-item row to the merged number and order number.
 */
package com.valsalin.sg.itface;

import com.valsalin.sg.store.StoreTestBase;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 14: send bills of one order merge into one bill; a bill is split out again, or the merge is cancelled. */
class SgStorageMergeApiTest extends StoreTestBase {

    @Test
    void mergeSplitAndCancelMerge() throws Exception {
        stock(10);
        String no = "MG" + code;
        for (int i = 1; i <= 3; i++) {
            // Bill i occupies qty i, so the three hold 1, 2 and 3.
            post("/api/sg/itface/out/v1/save", out(no + i, i));
        }
        String merged = no + "1," + no + "2," + no + "3";
        assertTrue(post("/api/sg/itface/merge/v1/merge", obj("main", obj("tid", merged, "orderNo", "M" + code, "orderId", 1L, "sourceBillType", 1),
                "itemList", List.of(obj("sourceBillNo", no + "1", "sourceBillType", 1), obj("sourceBillNo", no + "2", "sourceBillType", 1),
                        obj("sourceBillNo", no + "3", "sourceBillType", 1)))).getBoolean("success"));
        // The merged-in bills are cancelled, and the merged bill carries 1 + 2 + 3 = 6.
        assertEquals("CANCELED", sendStatus(no + "2"));
        // order by id desc limit 1 reads the newest row when more than one send row carries the
        // same source number.
        String totQty = "select tot_qty_pre_out from sg_send where source_bill_no = ? order by id desc limit 1";
        assertEquals(0, jdbc.queryForObject(totQty, BigDecimal.class, merged).compareTo(new BigDecimal(6)));

        assertTrue(post("/api/sg/itface/merge/v1/split/merge", obj("sourceBillNo", no + "1", "sourceBillType", 1)).getBoolean("success"));
        // Splitting the first bill out brings its bill back as UPDATE and leaves 2 + 3 = 5 under
        // the remaining two numbers.
        assertEquals("UPDATE", sendStatus(no + "1"));
        String rest = no + "2," + no + "3";
        assertEquals(0, jdbc.queryForObject(totQty, BigDecimal.class, rest).compareTo(new BigDecimal(5)));

        // mappingDtoList gives each order its tid, order number and sku quantity, here 2 and 3.
        assertTrue(post("/api/sg/itface/merge/v1/cancel/merge", obj("sourceBillNo", rest, "sourceBillType", 1, "mappingDtoList",
                List.of(obj("tid", no + "2", "orderNo", "O2", "orderId", 2L, "itemList", List.of(obj("skuId", SKU_ID, "qty", 2))),
                        obj("tid", no + "3", "orderNo", "O3", "orderId", 3L, "itemList", List.of(obj("skuId", SKU_ID, "qty", 3)))))).getBoolean("success"));
        // The merged bill is cancelled, and the third order's bill again holds its 3.
        assertEquals("CANCELED", sendStatus(rest));
        assertEquals("UPDATE", sendStatus(no + "3"));
        assertEquals(0, jdbc.queryForObject(totQty, BigDecimal.class, no + "3").compareTo(new BigDecimal(3)));

        // merged with its storage ledger rows: the rows follow the new bill
        dbQty("qty_preout");
        assertTrue(post("/api/sg/itface/merge/v1/merge_send_and_ftp", obj("main", obj("tid", no + "1," + no + "2", "orderNo", "F" + code,
                "orderId", 4L, "sourceBillType", 1), "itemList", List.of(obj("sourceBillNo", no + "1", "sourceBillType", 1),
                obj("sourceBillNo", no + "2", "sourceBillType", 1)))).getBoolean("success"));
        // The two ledger rows of the first two bills now carry the merged source number and are
        // not deleted.
        assertEquals(2, jdbc.queryForObject("select count(*) from sg_b_storage_preout_ftp where source_bill_no = ? and is_delete = 0",
                Integer.class, no + "1," + no + "2"));

        // A source number with no send bill is refused with the same description by both merge
        // endpoints.
        assertEquals("来源单据不存在逻辑占用单", post("/api/sg/itface/merge/v1/merge_send_and_ftp", obj("main", obj("tid", "X"),
                "itemList", List.of(obj("sourceBillNo", no + "x", "sourceBillType", 1)))).getString("desc"));
        assertEquals("来源单据不存在逻辑占用单", post("/api/sg/itface/merge/v1/merge", obj("main", obj("tid", "X"),
                "itemList", List.of(obj("sourceBillNo", no + "x", "sourceBillType", 1)))).getString("desc"));
    }

    @Test
    void mergeMovesPreOccupationUseOfEveryMergedBill() {
        stock(10);
        String no = "MU" + code;
        for (int i = 1; i <= 2; i++) {
            post("/api/sg/itface/out/v1/save", out(no + i, i));
        }
        // only the second bill draws on a pre-occupation
        long used = unique();
        // A used-item row of qty 2 tied only to the second bill; the first bill has none.
        jdbc.update("insert into sg_pre_occupation_order_used_item (id, is_delete, source_bill_type, source_bill_no, qty) values (?, 0, 1, ?, 2)", used, no + "2");
        String merged = no + "1," + no + "2";
        assertTrue(post("/api/sg/itface/merge/v1/merge", obj("main", obj("tid", merged, "orderNo", "M" + code, "orderId", 1L, "sourceBillType", 1),
                "itemList", List.of(obj("sourceBillNo", no + "1", "sourceBillType", 1), obj("sourceBillNo", no + "2", "sourceBillType", 1)))).getBoolean("success"));
        // After the merge, the row carries the merged number and the order number given in main.
        assertEquals(List.of(merged, "M" + code), jdbc.queryForList("select source_bill_no, oms_oc_order_bill_no from sg_pre_occupation_order_used_item where id = ?",
                used).get(0).values().stream().toList());
    }
}
