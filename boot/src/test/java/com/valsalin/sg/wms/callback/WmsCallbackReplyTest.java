package com.valsalin.sg.wms.callback;

import com.valsalin.sg.SgTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

import static com.valsalin.sg.wms.callback.WmsFixtures.*;

class WmsCallbackReplyTest extends SgTestBase {

    private String raw(String path, String body, MediaType type) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(type);
        var r = rest.postForEntity(path, new HttpEntity<>(body, headers), String.class);
        return r.getStatusCode().value() + " " + r.getHeaders().getContentType() + " " + r.getBody();
    }

    @Test
    void explore() {
        System.out.println("R1 " + xmlCallback(rest, "WDT_WMS_INVENTORY_REPORT", "<request><warehouseCode>W1</warehouseCode><items><item><itemCode>W-SKU001</itemCode><quantity>5</quantity></item></items></request>"));
        System.out.println("R2 " + xmlCallback(rest, "WDT_WMS_NO_SUCH", "<request><a>1</a></request>"));
        System.out.println("R3 " + raw("/api/sg/wms/callback/v1/xml?method=WDT_WMS_INVENTORY_REPORT&sid=s", "not xml <<", MediaType.APPLICATION_XML));
        System.out.println("R4 " + raw("/api/sg/wms/callback/v1/xml?method=WDT_WMS_INVENTORY_REPORT&sid=s", "", MediaType.APPLICATION_XML));
        System.out.println("R5 " + raw("/api/sg/wms/callback/v1/xml?method=WDT_WMS_DELIVERYORDER_CONFIRM&sid=s", "<request><x>1</x></request>", MediaType.APPLICATION_XML));
        System.out.println("R6 " + raw("/api/sg/wms/callback/v1/json?method=GLOBAL_NO_SUCH&sid=s", "{\"a\":1}", MediaType.APPLICATION_JSON));
        System.out.println("R7 " + raw("/api/sg/wms/callback/v1/json?method=GLOBAL_STOCK_IN_ORDER_CONFIRM&sid=s", "{\"a\":1}", MediaType.APPLICATION_JSON));
        System.out.println("R8 " + raw("/api/sg/wms/callback/v1/json?method=GLOBAL_STOCK_IN_ORDER_CONFIRM&sid=s", "{bad json", MediaType.APPLICATION_JSON));
        System.out.println("R9 " + raw("/api/sg/wms/callback/v1/json?method=GLOBAL_SALE_ORDER_CONFIRM&sid=s", "", MediaType.APPLICATION_JSON));
        System.out.println("R10 " + raw("/api/sg/wms/callback/v1/json?method=TTX_WMS_DELIVERYORDER_CONFIRM&sid=s", "{\"request\":{}}", MediaType.APPLICATION_JSON));
        System.out.println("R11 " + raw("/api/sg/wms/callback/v1/json?method=GLOBAL_SALE_ORDER_CONFIRM&sid=s", "{\"orderCode\":\"X1\",\"lgOrderCode\":\"LG1\"}", MediaType.APPLICATION_JSON));
    }
}
