/*
 * Posts delivery orders to the outbound gateway at CREATE, where wmsCode picks the WMS
 * implementation. Each order's url points at the in-process WmsPeerStubCtrl on server.port. The
 * first test checks the answer for codes 1, 3 and 4; the TTX request is found in TTXClient.getSent
 * rather than in the answer. The second reads the Cainiao payload the stub recorded to check its
 * declared amounts. The third checks the two failure replies, for an unknown code and for a
 * missing one.
 */
package com.valsalin.sg.wms.api;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import com.valsalin.stub.wms.WmsPeerStubCtrl;
import com.valsalin.systemintegration.ttx.oms.TTXClient;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 29: the outbound WMS gateway sends a delivery order to the WMS the request names. */
class SgWmsApiTest extends SgTestBase {

    private static final String CREATE = "/api/sg/wms/v1/delivery/order/create";

    @Autowired
    TTXClient ttxClient;

    /**
     * Builds one delivery order of 2 units of SKU001 at 199.00 each; a null wmsCode leaves the
     * field out entirely.
     */
    private JSONObject order(String wmsCode, String code) {
        Map<String, Object> person = Map.of("name", "王五", "mobile", "13800000000", "province", "浙江省", "city", "杭州市",
                "area", "西湖区", "detailAddress", "文三路1号");
        Map<String, Object> head = Map.ofEntries(Map.entry("deliveryOrderCode", code), Map.entry("sourceOrderCode", code),
                Map.entry("orderType", "JYCK"), Map.entry("warehouseCode", "WH01"), Map.entry("ownerCode", "1001"),
                Map.entry("sourceTradeOrderType", 1), Map.entry("placeOrderTime", "2024-05-01 10:00:00"),
                Map.entry("customerCode", "SHOP001"), Map.entry("receiverInfo", person), Map.entry("senderInfo", person));
        Map<String, Object> line = Map.of("orderLineNo", "1", "itemCode", "SKU001", "itemName", "精华液 30ml", "planQty", "2",
                "retailPrice", "199.00", "actualPrice", "199.00", "amount", "398.00", "isItemGift", 0);
        JSONObject dto = new JSONObject();
        // The url sends the WMS call to the stub controller of this same server, on the port in
        // the server.port system property.
        dto.putAll(Map.of("deliveryOrder", head, "orderLines", List.of(line), "customerId", "C1",
                "appKey", "k", "appSecret", "s", "url", "http://127.0.0.1:" + System.getProperty("server.port") + WmsPeerStubCtrl.PATH));
        if (wmsCode != null) {
            dto.put("wmsCode", wmsCode);
        }
        return dto;
    }

    @Test
    void deliveryOrderReachesEachWmsAndItsAnswerComesBack() {
        String code = "DO" + unique();
        JSONObject wdt = post(CREATE, order("1", code));
        assertEquals("000", wdt.getString("code"), wdt.toJSONString());
        // Code 1 answers with deliveryOrderId "WDT" + code and code 3 with "CN" + code.
        assertEquals("WDT" + code, wdt.getJSONObject("content").getString("deliveryOrderId"));

        JSONObject cainiao = post(CREATE, order("3", code + "C"));
        assertEquals("000", cainiao.getString("code"), cainiao.toJSONString());
        assertEquals("CN" + code + "C", cainiao.getJSONObject("content").getString("deliveryOrderId"));

        JSONObject ttx = post(CREATE, order("4", code + "T"));
        assertEquals("000", ttx.getString("code"), ttx.toJSONString());
        // The TTX order is recognized by its code, code + "T", in the requests TTXClient recorded.
        assertTrue(ttxClient.getSent().stream().anyMatch(s -> s.request().toString().contains(code + "T")));
    }

    @Test
    void cainiaoDeclaresTheLineTotalOfAllUnits() {
        String code = "DO" + unique();
        assertEquals("000", post(CREATE, order("3", code)).getString("code"));
        // Finds, among the stub's received calls, the logistics_interface parameter that contains
        // this order's code and parses it; orElseThrow fails the test if the call never arrived.
        JSONObject sent = WmsPeerStubCtrl.RECEIVED.stream().map(r -> r.params().get("logistics_interface"))
                .filter(s -> s != null && s.contains(code)).map(JSONObject::parseObject).findFirst().orElseThrow();
        // 39800 is the 398.00 line amount (2 × 199.00) times 100, so the declared total covers all
        // units, not the 199.00 unit price.
        assertEquals(39800, sent.getJSONArray("orderItemList").getJSONObject(0).getJSONObject("declareInfo").getLongValue("itemTotalPrice"));
        assertEquals(39800, sent.getJSONObject("orderAmountInfo").getLongValue("actualPayment"));
    }

    @Test
    void wrongWmsTypeGetsTheGatewayFailure() {
        JSONObject unknown = post(CREATE, order("9", "DO" + unique()));
        assertEquals("获取对应的实现出错，请确认WMS类型是否正确！", unknown.getString("desc"));
        // A missing wmsCode gives an error with httpStatus 500 and a message field, a different
        // shape from the desc reply of an unknown code.
        JSONObject missing = post(CREATE, order(null, "DO" + unique()));
        assertEquals(500, missing.getIntValue("httpStatus"));
        assertEquals("wms类型必须传！", missing.getString("message"));
    }
}
