/*
 * Posts WMS callbacks to the xml and json endpoints and checks each reply. An inventory report,
 * including one whose wrapper holds repeated text-only elements, must get the exact OK XML. An
 * unknown method, an empty body and a delivery confirm with an empty deliveryOrder each get a
 * failure reply. XML or JSON that cannot be parsed gives HTTP 500.
 */
package com.valsalin.sg.wms.callback;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import java.util.Map;

import static com.valsalin.sg.wms.callback.WmsFixtures.xmlCallback;
import static org.junit.jupiter.api.Assertions.*;

/** Job 33 and the callback endpoint's failure replies. */
class WmsCallbackReplyTest extends SgTestBase {

    /**
     * The exact success reply, compared as a whole string: code 0, flag success.
     */
    private static final String OK = "<response><code>0</code><flag>success</flag><message>成功</message></response>";

    @Test
    void inventoryReportIsAcknowledged() {
        assertEquals(OK, xmlCallback(rest, "WDT_WMS_INVENTORY_REPORT", "<request><warehouseCode>WWH1</warehouseCode><items><item>"
                + "<itemCode>W-SKU001</itemCode><inventoryType>ZP</inventoryType><quantity>5</quantity></item></items></request>"));
    }

    @Test
    void wrapperOfPlainTextValuesIsAcknowledged() {
        // The remarks element holds repeated plain-text children with no nested fields, and the
        // report must still be acknowledged.
        assertEquals(OK, xmlCallback(rest, "WDT_WMS_INVENTORY_REPORT", "<request><warehouseCode>WWH1</warehouseCode><remarks>"
                + "<remark>盘点</remark><remark>复核</remark></remarks></request>"));
    }

    @Test
    void unknownMethodOrBadBodyGetsFailureReply() {
        assertEquals("<response><code>-1</code><flag>failure</flag><message>没有找到对应的实现!</message></response>",
                xmlCallback(rest, "WDT_WMS_NO_SUCH_CONFIRM", "<request><a>1</a></request>"));
        // The JSON endpoint answers an unknown method with code "999" and the message under
        // content, not with XML.
        JSONObject json = post("/api/sg/wms/callback/v1/json?method=GLOBAL_NO_SUCH_CONFIRM&sid=s", Map.of("a", 1));
        assertEquals("999", json.getString("code"));
        assertEquals("没有找到对应的实现!", json.getJSONObject("content").getString("message"));
        // An empty body is refused before any handler runs, with the "parameters must not be
        // empty" reply.
        assertEquals("<response><code>-1</code><flag>failure</flag><message>请求参数不能为空!</message></response>",
                xmlCallback(rest, "WDT_WMS_INVENTORY_REPORT", ""));
        // A delivery confirm whose deliveryOrder is empty gets the out-notice callback error
        // reply.
        assertEquals("<response><code>-1</code><flag>failure</flag><message>出库通知单回传异常!</message></response>",
                xmlCallback(rest, "WDT_WMS_DELIVERYORDER_CONFIRM", "<request><deliveryOrder/></request>"));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_XML);
        // The XML is posted directly instead of through xmlCallback, because that helper returns
        // only the body and the status code is needed here.
        ResponseEntity<String> notXml = rest.postForEntity("/api/sg/wms/callback/v1/xml?method=WDT_WMS_INVENTORY_REPORT&sid=s",
                new HttpEntity<>("<request><a>1</request>", headers), String.class);
        assertEquals(500, notXml.getStatusCode().value(), notXml.getBody());
        // A body that is not JSON gives httpStatus 500.
        assertEquals(500, post("/api/sg/wms/callback/v1/json?method=GLOBAL_STOCK_IN_ORDER_CONFIRM&sid=s", "{not json").getIntValue("httpStatus"));
    }
}
