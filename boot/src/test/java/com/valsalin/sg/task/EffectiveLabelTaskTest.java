/*
 * Inserts three shelf-life storage rows directly, runs the label job, and reads back the shelf
 * life, days left, expiry flag, label and ratio it wrote.
 */
package com.valsalin.sg.task;

import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Job 48, sgStorageEffectiveLabelTask: shelf life, days left, expiry flag and the label of the dictionary's ratios. */
class EffectiveLabelTaskTest extends TaskTestBase {

    @Test
    void labelsShelfLifeStorageByTheShareOfShelfLifeLeft() throws Exception {
        LocalDate today = LocalDate.now();
        // Produced 100 days ago and expiring 300 days ahead, so the shelf life is 100 + 300 = 400
        // days with 300 left.
        long fresh = effective(today.minusDays(100), today.plusDays(300).toString());
        // Produced 400 days ago and expired 10 days ago, so the shelf life is 390 days, none is
        // left, and the row is flagged expired.
        long expired = effective(today.minusDays(400), today.minusDays(10).toString());
        // The expire date cannot be read as a date, so no label is written; ifnull turns the null
        // label into "-".
        long undated = effective(today, "unknown");

        assertEquals(200, runTask("sgStorageEffectiveLabelTask", null).code());

        assertEquals(Map.of("shelf_life", 400, "residue_shelf_life", 300, "is_expired", 0, "effective_label", "2/3", "rate", "0.6667"), label(fresh));
        assertEquals(Map.of("shelf_life", 390, "residue_shelf_life", 0, "is_expired", 1, "effective_label", "0/1", "rate", "0.0000"), label(expired));
        assertEquals("-", jdbc.queryForObject("select ifnull(effective_label,'-') from sg_b_storage_effective where id=?", String.class, undated));
    }

    private long effective(LocalDate product, String expire) {
        long id = unique();
        // The row id also serves as its store id, which keeps each row in a store of its own.
        jdbc.update("insert into sg_b_storage_effective(id,is_delete,cp_c_store_id,ps_c_sku_id,ps_c_sku_ecode,batch_code,product_date,expire_date)"
                + " values(?,0,?,1001,'SKU001','B1',?,?)", id, id, product.toString(), expire);
        return id;
    }

    private Map<String, Object> label(long id) {
        // The ratio is cast to decimal(10,4) and then to text, so it compares as a fixed
        // four-decimal string such as "0.6667".
        return jdbc.queryForMap("select shelf_life, residue_shelf_life, is_expired, effective_label, cast(cast(reserve_decimal01 as decimal(10,4)) as char) rate"
                + " from sg_b_storage_effective where id=?", id);
    }
}
