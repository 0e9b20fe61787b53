package com.valsalin.sg.wms.callback;

import com.valsalin.sg.SgTestBase;
import com.valsalin.stub.wms.WmsPeerStubCtrl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.Map;

import static com.valsalin.sg.wms.callback.WmsFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

/** Job 32: a return in-notice goes to the WMS as a return order, the WMS confirms it, the task books the refund-in. */
class WmsRefundInCallbackTest extends SgTestBase {

    @Autowired
    private StringRedisTemplate redis;

    @Test
    void returnOrderConfirmedByWdtBecomesRefundIn() throws Exception {
        long wh = warehouse(jdbc, unique(), 1);
        long n = unique();
        stock(jdbc, redis, wh, 10, 0);
        String no = "RT" + n;
        System.out.println("SAVE " + post("/api/sg/itface/in/v1/save", inBill(wh, no, 4, n, 2)));
        String billNo = jdbc.queryForObject("select bill_no from sg_b_phy_in_notices where source_bill_no = ?", String.class, no);

        runTask("sgPhyInNoticesToWmsTask", null);
        System.out.println("NOTICE " + jdbc.queryForMap("select wms_status, wms_fail_reason, wms_bill_no, is_pass_wms from sg_b_phy_in_notices where bill_no = ?", billNo));
        System.out.println("RECV " + WmsPeerStubCtrl.RECEIVED.stream().filter(r -> r.body() != null && r.body().contains(billNo)).map(r -> r.params() + r.body()).toList());

        String reply = xmlCallback(rest, "WDT_WMS_RETURNORDER_CONFIRM", "<request><returnOrder><returnOrderCode>" + billNo
                + "</returnOrderCode><returnOrderId>WDT" + billNo + "</returnOrderId><warehouseCode>WWH" + wh
                + "</warehouseCode><orderType>THRK</orderType><orderConfirmTime>2025-01-02 10:00:00</orderConfirmTime></returnOrder>"
                + "<orderLines><orderLine><orderLineNo>1</orderLineNo><itemCode>" + WMS_SKU + "</itemCode><inventoryType>ZP</inventoryType>"
                + "<actualQty>2</actualQty></orderLine></orderLines></request>");
        System.out.println("REPLY " + reply);

        runTask("sgWmsToRefundInTask", null);
        System.out.println("MID " + jdbc.queryForList("select bill_status, failed_reason, third_type, return_bill_no, refund_in_id from sg_wms_to_refund_in_task where wms_bill_no = ?", "WDT" + billNo));
        System.out.println("RESULT " + jdbc.queryForList("select bill_status, tot_qty_in from sg_b_phy_in_result where sg_b_phy_in_notices_no = ?", billNo));
        assertEquals("12", redis.opsForValue().get(phyStorageKey(wh)));
    }
}
