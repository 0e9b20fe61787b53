/*
 * Sends cost messages through the real MQ producer, then checks the database and Redis straight
 * after sendMessage with no wait, so the consumed effect is expected to be visible by then. Both
 * tests build their data with outResult, which ties an out-result to a goods owner whose id equals
 * the out-result id. The first test reuses that id as the cost-adjust owner company and as the
 * footprint's belong company. It expects the adjust batch to replace the in-footprint, recost the
 * out-result, move the adjust bill on and drop its lock key. The second expects an outbound line's
 * begin cost to recost one out-result line and its header.
 */
package com.valsalin.sg.mq;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.sg.SgTestBase;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** Job 50 (its MQ part): the cost consumers carry a new cost to the footprints and out-results it reaches. */
class SgCostMqConsumeTest extends SgTestBase {

    /**
     * mqProducerHelper sends the messages, config gives the common topic and the two cost tags,
     * and redis plants and checks the adjust lock key.
     */
    @Autowired
    MqProducerHelper mqProducerHelper;
    @Autowired
    SgResultMqConfig config;
    @Autowired
    StringRedisTemplate redis;

    /** A financial entity (goods owner) without foreign exchange, and its audited out-result of a sale with one line of qty units of sku 1001 at cost 50. */
    private void outResult(long id, Timestamp auditTime, int qty) {
        // goodsOwner gets the same id that the out-result stores as mdm_belong_company_id, so the
        // bill points at the owner just created.
        goodsOwner(jdbc, id);
        // The header total is qty * 50 and matches the single line, so a recost can be checked on
        // both; e.g. qty 2 gives 100.
        jdbc.update("insert into sg_phy_out_result (id, is_delete, bill_no, bill_status, audit_time, mdm_belong_company_id, source_bill_type,"
                + " source_bill_no, tot_qty_out, tot_amt_price_cost_actual) values (?, 0, ?, 2, ?, ?, 3, ?, ?, ?)", id, "OR" + id, auditTime, id, "XS" + id, qty, qty * 50);
        // The line id is id + 1, which the second test passes back as the bill item id.
        jdbc.update("insert into sg_phy_out_result_item (id, is_delete, sg_phy_out_result_id, ps_sku_id, ps_sku_code, qty, price_cost_actual, amt_price_cost_actual)"
                + " values (?, 0, ?, 1001, 'SKU001', ?, 50, ?)", id + 1, id, qty, qty * 50);
    }

    /** The batch message the cost-adjust audit sends for the in-footprints after its begin time. */
    @Test
    void costMessageReplacesFootprintAndRecostsOutResults() throws Exception {
        // All ids derive from one unique() value. outId = u is also the owner company of the
        // adjust and the footprint, and u + 1 is left for the out-result line.
        long u = unique(), outId = u, mainId = u + 2, itemId = u + 3, ftpId = u + 4;
        long now = System.currentTimeMillis();
        // begin is one day back and the in-footprint one hour back, so the footprint falls after
        // the adjust's begin time; the out-result is audited two hours back, between them.
        Timestamp begin = new Timestamp(now - 86_400_000L), in = new Timestamp(now - 3_600_000L);
        // The adjust header starts at bill_status 2 and is expected at 3 once the message is
        // consumed.
        jdbc.update("insert into sg_b_phy_cost_adjust (id, is_delete, bill_no, bill_status, owner_company_id, begin_time) values (?, 0, ?, 2, ?, ?)", mainId, "CA" + u, outId, begin);
        jdbc.update("insert into sg_b_phy_cost_adjust_item (id, is_delete, sg_b_phy_cost_adjust_id, ps_c_sku_id, ps_c_sku_ecode, handle_status) values (?, 0, ?, 1001, 'SKU001', 1)", itemId, mainId);
        // The existing footprint records an in of 10 at cost 50; the message carries the same row
        // id with cost 55.
        jdbc.update("insert into sg_b_cost_change_ftp (id, is_delete, bill_type, bill_id, bill_no, ps_c_sku_id, ps_c_sku_ecode, ps_c_brand_id, mdm_belong_company_id,"
                + " qty_begin, qty_change, qty_end, cost_begin, cost_change, cost_end, audit_time) values (?, 0, 5, ?, ?, 1001, 'SKU001', 301, ?, 0, 10, 10, 50, 50, 50, ?)",
                ftpId, u, "IR" + u, outId, in);
        // 2 units at 50 give a total of 100, which the test expects to become 2 × 55 = 110.
        outResult(outId, new Timestamp(now - 7_200_000L), 2);
        // The lock key is set beforehand so the test can check afterwards that the consumer
        // removed it.
        String lockKey = "sg_b_phy_cost_adjust:" + u;
        redis.opsForValue().set(lockKey, "1");
        // The footprint keeps the stored row's id and quantities but carries cost 55 instead of
        // 50, with previousAuditTime and auditTime as epoch millis. The last two keys go in
        // through fluentPut because Map.of takes at most ten pairs and ten are already used.
        JSONObject ftp = new JSONObject().fluentPutAll(Map.of("id", ftpId, "qtyBegin", 0, "qtyChange", 10, "qtyEnd", 10, "costBegin", 55, "costChange", 55, "costEnd", 55,
                "forexCostBegin", 55, "previousAuditTime", begin.getTime(), "auditTime", in.getTime()))
                .fluentPut("psCSkuEcode", "SKU001").fluentPut("mdmBelongCompanyId", outId);
        // Everything sits under param: the lock key, the adjust header and line ids, and a
        // one-element itemDtoList.
        JSONObject body = new JSONObject(Map.of("param", Map.of("lockKey", lockKey, "mainId", mainId, "itemId", itemId, "itemDtoList", List.of(ftp))));

        // The key embeds u, so each run sends a distinct message key.
        mqProducerHelper.sendMessage(body, config.getSgCommonTopic(), config.getSgToSgCostTag(), "cost:" + u);

        // The old row is expected to be soft-deleted while a live row with the same bill number
        // holds cost_change 55, so the footprint is replaced rather than edited in place.
        assertEquals(1, jdbc.queryForObject("select is_delete from sg_b_cost_change_ftp where id = ?", Integer.class, ftpId));
        assertEquals(0, new BigDecimal(55).compareTo(jdbc.queryForObject("select cost_change from sg_b_cost_change_ftp where bill_no = ? and is_delete = 0", BigDecimal.class, "IR" + u)));
        assertEquals(0, new BigDecimal(110).compareTo(jdbc.queryForObject("select tot_amt_price_cost_actual from sg_phy_out_result where id = ?", BigDecimal.class, outId)));
        assertEquals(3, jdbc.queryForObject("select bill_status from sg_b_phy_cost_adjust where id = ?", Integer.class, mainId));
        // hasKey can return null, so Boolean.TRUE.equals counts both null and false as the key
        // being gone.
        assertFalse(Boolean.TRUE.equals(redis.hasKey(lockKey)));
    }

    /** The message the physical-storage update sends for an outbound line, once its begin cost is known. */
    @Test
    void outCostMessageRecostsOutResultLine() throws Exception {
        long u = unique();
        // 4 units at 50: the line and the header both start at 200.
        outResult(u, new Timestamp(System.currentTimeMillis()), 4);
        SgPhyStorageItemUpdateCommonModelDto dto = new SgPhyStorageItemUpdateCommonModelDto();
        // The DTO points at the out-result built above, with bill id u, bill item id u + 1, and
        // the same OR and XS numbers.
        dto.setBillType(SourceBillTypeEnum.SALE.getCode());
        dto.setBillId(u);
        dto.setBillNo("OR" + u);
        dto.setBillItemId(u + 1);
        dto.setSourceBillNo("XS" + u);
        dto.setPsCSkuEcode("SKU001");
        // The quantity is negative for an outbound line, and the begin cost of 60 replaces the
        // stored 50.
        dto.setQtyChange(new BigDecimal(-4));
        dto.setBeginCostPrice(new BigDecimal(60));
        dto.setBeginForexCostPrice(new BigDecimal(60));
        JSONObject body = new JSONObject(Map.of("param", dto));

        mqProducerHelper.sendMessage(body, config.getSgCommonTopic(), config.getSgToSgOutCostTag(), "outcost:" + u);

        // 4 × 60 = 240 on the line, and the header total follows to 240 because the bill has only
        // this line.
        assertEquals(0, new BigDecimal(240).compareTo(jdbc.queryForObject("select amt_price_cost_actual from sg_phy_out_result_item where id = ?", BigDecimal.class, u + 1)));
        assertEquals(0, new BigDecimal(240).compareTo(jdbc.queryForObject("select tot_amt_price_cost_actual from sg_phy_out_result where id = ?", BigDecimal.class, u)));
    }
}
