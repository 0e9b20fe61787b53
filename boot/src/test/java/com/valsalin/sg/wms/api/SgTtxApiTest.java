/*
 * Checks the TTX refund request of a return. An inbound bill with its in-notice is saved through
 * the itface in endpoint and pushed by sgPhyInNoticesToWmsTask; the refund request is then read
 * back, confirmed, and read again to see its status change. An unknown bill number gets an error
 * reply.
 */
package com.valsalin.sg.wms.api;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import com.valsalin.sg.warehouse.api.WarehouseFixture;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Job 27: the refund request of a return order pushed to TTX is read back and confirmed to TTX. */
class SgTtxApiTest extends SgTestBase {

    private static final String API = "/api/sg/wms/ttx/v1/";

    private JSONObject refundRequest(String no) {
        // The bill number travels as the sourceBillNo query parameter, with an empty body.
        return post(API + "selectReturnOrderRefundRequest?sourceBillNo=" + no, "");
    }

    @Test
    void confirmsTheRefundOfAReturnPushedToTtx() throws Exception {
        // A base number unique to this run feeds both the fixture and the return's number RT{n}.
        long n = unique() * 10;
        WarehouseFixture f = new WarehouseFixture(jdbc, n, 4);
        String no = "RT" + n;
        assertEquals("000", post("/api/sg/itface/in/v1/save", f.inBill(no, 2, n, 2)).getString("code"));
        runTask("sgPhyInNoticesToWmsTask", "");
        JSONObject header = refundRequest(no).getJSONObject("content").getJSONObject("header");
        assertEquals(no, header.getString("sourceReturnCode"));
        assertEquals("WAIT_BUYER_RETURN_GOODS", header.getString("sourceReturnStatus"));

        JSONObject confirmed = post(API + "confirmReturnOrderRefund?sourceBillNo=" + no, "");
        // The confirm answers with an array whose first entry carries the returnOrderCode
        // "TTX-RO-" + no.
        assertEquals("TTX-RO-" + no, confirmed.getJSONArray("content").getJSONObject(0).getString("returnOrderCode"), confirmed.toJSONString());
        assertEquals("SUCCESS", refundRequest(no).getJSONObject("content").getJSONObject("header").getString("sourceReturnStatus"));
        // A number with no pushed refund request gets a desc message that names the number.
        assertEquals("未找到退货单[NO" + n + "]推送TTX的退款申请！", post(API + "confirmReturnOrderRefund?sourceBillNo=NO" + n, "").getString("desc"));
    }
}
