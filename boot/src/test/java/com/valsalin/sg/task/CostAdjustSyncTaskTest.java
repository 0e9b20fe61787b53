package com.valsalin.sg.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.InProcessMqBroker;
import com.valsalin.rc.stub.RcCostAdjustApiStub;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.sql.Timestamp;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * Job 50 (task part), sgPhyCostAdjustSyncTask / sgPhyCostAdjustSyncToFcTask: finished cost adjustments not yet
 * synced get a recalculation period at the report service (rc) and are marked synced; pending cost sync tasks send
 * their in-result lines' costs to FC and end FINISHED with the message id.
 */
class CostAdjustSyncTaskTest extends TaskTestBase {

    @Autowired
    RcCostAdjustApiStub rc;
    @Autowired
    InProcessMqBroker broker;

    @Test
    void marksRecalculationAndSendsResultCostsToFc() throws Exception {
        long adjust = unique(), inResult = unique(), task = unique();
        Timestamp begin = Timestamp.valueOf("2020-05-01 00:00:00");
        jdbc.update("insert into sg_b_phy_cost_adjust(id,is_delete,bill_no,bill_status,cost_is_sync,begin_time,update_time) values(?,0,?,3,'0',?,now())",
                adjust, "CA" + adjust, begin);
        jdbc.update("insert into sg_b_phy_in_result(id,is_delete,bill_no,bill_status,source_bill_type) values(?,0,?,2,1)", inResult, "IR" + inResult);
        jdbc.update("insert into sg_b_phy_in_result_item(id,is_delete,sg_b_phy_in_result_id,ps_c_sku_id,ps_c_sku_ecode,qty_in,price_cost_actual,"
                + "amt_price_cost_actual,exchange_rate) values(?,0,?,1001,'SKU001',2,10,20,1.5)", unique(), inResult);
        jdbc.update("insert into sg_b_phy_cost_adjust_sync_task(id,is_delete,create_time,sg_b_phy_cost_adjust_id,sg_phy_in_result_ids,bill_type,status,"
                + "error_count) values(?,0,now(),?,?,1,'INIT',0)", task, adjust, String.valueOf(inResult));

        assertEquals(200, run("sgPhyCostAdjustSyncTask", null).code());
        assertEquals("1", jdbc.queryForObject("select cost_is_sync from sg_b_phy_cost_adjust where id=?", String.class, adjust));
        assertFalse(rc.getMarkedPeriods().get(rc.getMarkedPeriods().size() - 1).getStartTime().after(begin));

        assertEquals(200, run("sgPhyCostAdjustSyncToFcTask", null).code());
        Map<String, Object> row = jdbc.queryForMap("select status, msg_id from sg_b_phy_cost_adjust_sync_task where id=?", task);
        assertEquals("FINISHED", row.get("status"));
        InProcessMqBroker.SentMessage sent = broker.getSentMessages().stream().filter(m -> m.getMessageId().equals(row.get("msg_id"))).findFirst().orElseThrow();
        assertEquals("sg_to_fc_cost_dev", sent.getTag());
        JSONObject line = JSON.parseObject(JSON.parseObject(sent.getBody()).getString("param")).getJSONArray("sgBPhyResultItemCostPriceVoList").getJSONObject(0);
        assertEquals(Map.of("resultId", inResult, "psSkuCode", "SKU001", "exchangeRate", "1.50000000"),
                Map.of("resultId", line.getLongValue("resultId"), "psSkuCode", line.getString("psSkuCode"), "exchangeRate", line.getString("exchangeRate")));
    }
}
