/*
 * Stand-in for the outside WMS servers WDT, Qimen and Cainiao (outside HTTP servers that no registry serves):
 * the project's own WMS clients post to the warehouse's call_url and to valsalin.wms.special.wdt_dz_url,
 * which point at this endpoint. TTX is reached through the TTXClient stand-in instead. What the WMS holds and reports
 * comes from stub-data/wms.json, read once at start.
 */
package com.valsalin.stub.wms;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.resource.ResourceUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.json.XML;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * One address for every WMS post of this program, answered from the request it got, in the format its client parses:
 * <ul>
 * <li>Cainiao (form field msg_type, the order JSON in logistics_interface): JSON {"success":"true",...}, naming the
 * Cainiao order after the request's own order code; GIC_BATCH_INVENTORY_QUERY pages through the Cainiao stock of
 * the data file (item id to quantity).</li>
 * <li>WDT with format=json (stockout.query): JSON {"flag":"success","content":[...]}, the status of the order whose
 * WMS id is the request's stockOutNo (55 accepted, 5 cancelled), with the carrier and postage of the data file's
 * "stockOut" and the logistics no carrier code + stockOutNo.</li>
 * <li>WDT (query parameter method, XML body &lt;request&gt;): XML &lt;response&gt;&lt;flag&gt;success&lt;/flag&gt;...,
 * with an &lt;xxxId&gt; for every &lt;xxx&gt;&lt;xxxCode&gt; of the request (deliveryOrder, entryOrder, returnOrder,
 * item); inventory query answers each criteria from the WDT stock of the data file (an item not in it holds 0),
 * order process query from {@link #ORDERS}.</li>
 * </ul>
 * Every post is kept in {@link #RECEIVED}.
 */
@RestController
public class WmsPeerStubCtrl {

    public static final String PATH = "/stub/wms";

    /** One post as it came in: its query/form parameters and body. */
    public record Received(Map<String, String> params, String body, Date time) {
    }

    /** An order this WMS took: its WMS id, ACCEPT or CANCELED, and when. */
    public record Order(String wmsId, String status, Date time) {
    }

    public static final List<Received> RECEIVED = new CopyOnWriteArrayList<>();

    /** Orders taken, by the caller's order code. */
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();

    /** stub-data/wms.json: per WMS ("wdt", "cainiao") its "inventory" (item code to quantity); WDT's "stockOut". */
    private static final JSONObject DATA = JSONUtil.parseObj(ResourceUtil.readUtf8Str("stub-data/wms.json"));

    /** Cainiao order messages: request field with the caller's order code, reply field with Cainiao's. */
    private static final Map<String, String[]> CN_ORDER_CODES = Map.of(
            "GLOBAL_SALE_ORDER_NOTIFY", new String[]{"externalOrderCode", "cnOrderCode"},
            "GLOBAL_PLANING_ORDER_NOTIFY", new String[]{"bizOrderCode", "planOrderCode"},
            "GLOBAL_SALE_ORDER_REFUND_NOTIFY", new String[]{"refundOrderId", "refundOrderCode"});

    @PostMapping(PATH)
    public ResponseEntity<String> receive(@RequestParam Map<String, String> params, @RequestBody(required = false) String body) {
        RECEIVED.add(new Received(params, body, new Date()));
        if (params.containsKey("msg_type")) {
            return reply(MediaType.APPLICATION_JSON, cainiao(params.get("msg_type"), JSONUtil.parseObj(params.get("logistics_interface"))).toString());
        }
        if ("json".equals(params.get("format"))) {
            return reply(MediaType.APPLICATION_JSON, wdtStockOutQuery(JSONUtil.parseObj(body)).toString());
        }
        return reply(MediaType.APPLICATION_XML, XML.toXml(wdt(params.get("method"), body), "response"));
    }

    private static JSONObject cainiao(String msgType, JSONObject request) {
        JSONObject reply = new JSONObject().set("success", "true");
        String[] codes = CN_ORDER_CODES.get(msgType);
        if (codes != null) {
            String orderCode = request.getStr(codes[0]);
            reply.set(codes[1], "CN" + orderCode);
            ORDERS.put(orderCode, new Order("CN" + orderCode, "ACCEPT", new Date()));
        }
        if ("GIC_BATCH_INVENTORY_QUERY".equals(msgType)) {
            int pageNo = request.getInt("pageNo", 1);
            int pageSize = request.getInt("pageSize", 20);
            List<Map.Entry<String, Object>> stock = List.copyOf(DATA.getJSONObject("cainiao").getJSONObject("inventory").entrySet());
            JSONArray page = new JSONArray();
            stock.stream().skip((long) (pageNo - 1) * pageSize).limit(pageSize).forEach(e -> page.add(new JSONObject()
                    .set("ownerUserId", request.getStr("ownerUserId")).set("storeCode", request.getStr("storeCode"))
                    .set("itemId", e.getKey()).set("quantity", e.getValue()).set("availableQuantity", e.getValue())
                    .set("occupyQuantity", 0).set("inventoryType", "GOOD")));
            reply.set("batchInventoryList", page).set("totalCount", stock.size()).set("pageSize", pageSize);
        }
        return reply;
    }

    private static JSONObject wdtStockOutQuery(JSONObject request) {
        String stockOutNo = request.getStr("stockOutNo");
        JSONArray content = new JSONArray();
        ORDERS.values().stream().filter(o -> o.wmsId().equals(stockOutNo)).forEach(o -> {
            JSONObject stockOut = new JSONObject(DATA.getByPath("wdt.stockOut"));
            stockOut.set("logistics_no", stockOut.getStr("logistics_code") + stockOutNo);
            content.add(stockOut.set("stockout_no", stockOutNo).set("status", "CANCELED".equals(o.status()) ? 5 : 55));
        });
        return new JSONObject().set("flag", "success").set("code", 0).set("message", "success").set("content", content);
    }

    private static JSONObject wdt(String method, String body) {
        JSONObject request;
        try {
            request = XML.toJSONObject(body, true).getJSONObject("request");
        } catch (Exception e) {
            request = null;
        }
        if (request == null) {
            return new JSONObject().set("flag", "failure").set("code", "-1").set("message", "报文不是<request>XML");
        }
        JSONObject reply = new JSONObject().set("flag", "success").set("code", "0").set("message", "success");
        for (String key : request.keySet()) {
            if (request.get(key) instanceof JSONObject node && node.getStr(key + "Code") != null) {
                String code = node.getStr(key + "Code");
                reply.set(key + "Id", "WDT" + code);
                if (key.endsWith("Order")) {
                    ORDERS.put(code, new Order("WDT" + code, "ACCEPT", new Date()));
                }
            }
        }
        String orderCode = request.getStr("orderCode");
        if ("WDT_WMS_ORDER_CANCEL".equals(method) && ORDERS.containsKey(orderCode)) {
            ORDERS.put(orderCode, new Order(ORDERS.get(orderCode).wmsId(), "CANCELED", new Date()));
        }
        if ("WDT_WMS_ORDER_PROCESS_QUERY".equals(method)) {
            Order order = ORDERS.get(orderCode);
            JSONObject orderProcess = new JSONObject().set("orderCode", orderCode);
            if (order != null) {
                orderProcess.set("processes", new JSONObject().set("process", new JSONObject()
                        .set("processStatus", order.status()).set("operateTime", DateUtil.formatDateTime(order.time()))));
            }
            reply.set("orderProcess", orderProcess);
        }
        if ("WDT_WMS_INVENTORY_QUERY".equals(method)) {
            JSONArray items = new JSONArray();
            for (JSONObject criteria : list(request.getByPath("criteriaList.criteria"))) {
                items.add(new JSONObject().set("itemCode", criteria.getStr("itemCode"))
                        .set("warehouseCode", criteria.getStr("warehouseCode")).set("ownerCode", criteria.getStr("ownerCode"))
                        .set("inventoryType", "ZP").set("quantity", DATA.getJSONObject("wdt").getJSONObject("inventory").getInt(criteria.getStr("itemCode"), 0)));
            }
            reply.set("items", new JSONObject().set("item", items));
        }
        return reply;
    }

    /** A repeated XML node comes out of the conversion as an array, a single one as an object. */
    private static List<JSONObject> list(Object node) {
        if (node instanceof JSONArray array) {
            return array.toList(JSONObject.class);
        }
        return node instanceof JSONObject object ? List.of(object) : List.of();
    }

    private static ResponseEntity<String> reply(MediaType type, String body) {
        return ResponseEntity.ok().contentType(new MediaType(type, StandardCharsets.UTF_8)).body(body);
    }
}
