/*
 * Exercises the order out-interface against the store stock set up by the base class. Sourcing
 * reports per-sku shortages, and save and batchCreateOut create send bills whose quantities add up
 * in preout. Requests over stock or with empty fields are refused and leave preout unchanged. A
 * second test builds a goods owner, warehouse, store, stock and an approved pre-occupation bill
 * through the screens and the OA result message. It then checks that retail orders naming no
 * warehouse land in that warehouse and count against the bill, alone and in a batch.
 */
package com.valsalin.sg.itface;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.mdm.common.BllRedisKeyResources;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.store.StoreTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 11: an order's outbound sources storage in the warehouse and occupies it with a send bill. */
class SgOutApiTest extends StoreTestBase {

    /**
     * Sends the OA result message that approves the pre-occupation bill.
     */
    @Autowired
    MqProducerHelper mq;
    /**
     * Supplies the topic and tag that approval message is sent on.
     */
    @Autowired
    SgResultMqConfig config;

    @Test
    void sourcingAndOccupationOfOrders() throws Exception {
        stock(10);
        String no = "OD" + code;
        JSONObject sourcing = post("/api/sg/itface/out/v1/sourcingQueryStorage", out(no, 12));
        // With stock 10 and a request for 12, the shortage line reports 12 − 10 = 2.
        assertEquals(2, sourcing.getJSONObject("content").getJSONArray("outStockItemList").getJSONObject(0).getIntValue("qty"));
        // a second sku with no storage at all in the store is short by its full quantity
        JSONObject twoSkus = out(no, 12);
        // Keeps the first line of the original request and adds sku 1002 with qty 3 as a second
        // line.
        twoSkus.put("itemList", List.of(twoSkus.getJSONArray("itemList").get(0), obj("sourceBillItemId", 2L, "psSkuId", 1002L, "psSkuCode", "SKU002", "qty", 3)));
        JSONObject shortage = post("/api/sg/itface/out/v1/sourcingQueryStorage", twoSkus).getJSONObject("content");
        // The shortage line of sku 1002 is found by its id, so the order of the returned list does
        // not matter.
        assertEquals(3, shortage.getJSONArray("outStockItemList").stream().map(JSONObject.class::cast)
                .filter(i -> i.getLongValue("psSkuId") == 1002L).findFirst().orElseThrow().getIntValue("qty"));

        JSONObject saved = post("/api/sg/itface/out/v1/save", out(no, 4));
        assertTrue(saved.getBoolean("success"), saved.toJSONString());
        assertEquals("CREATE", sendStatus(no));
        // Saving qty 4 occupies 4 in both the redisQty and the dbQty readings of preout.
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(4)));
        assertEquals(0, dbQty("qty_preout").compareTo(new BigDecimal(4)));

        assertTrue(post("/api/sg/itface/out/v1/batchCreateOut", obj("batchNo", "B" + code,
                "sgOutBillDtoList", List.of(out(no + "a", 1), out(no + "b", 2)))).getBoolean("success"));
        // The two batch bills add 1 + 2 to the earlier 4, giving 7.
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(7)));

        // Only 10 − 7 = 3 remain, so a request for 9 fails with code 501.
        assertEquals("501", post("/api/sg/itface/out/v1/save", out(no + "x", 9)).getString("code"));
        assertEquals("参数不能为空", post("/api/sg/itface/out/v1/save", obj("main", obj("sourceBillNo", no + "y"))).getString("desc"));
        // Neither refused save occupies anything, so preout stays at 7.
        assertEquals(0, redisQty("preout").compareTo(new BigDecimal(7)));
    }

    /**
     * A retail order of shop 501 naming no warehouse draws on the approved retail pre-occupation bill of its customer, in a
     * warehouse of the shop's goods owner (GO001, stub-data/mdm.json); the master data is made through the screens.
     */
    @Test
    void retailOrderUsesTheApprovedPreOccupationOfItsCustomer() throws Exception {
        // The id returned in content is the new owner's id; it is enabled next and then given to
        // the warehouse as its belonging company.
        long owner = post("/api/sg/goods_owner/v1/saveGoods", obj("code", "GO001", "name", "阿尔法电商", "isCalculateCosts", 1)).getLongValue("content");
        post("/api/sg/goods_owner/v1/batchUpdateStatus?isEnable=true", List.of(owner));
        // The stock repair below addresses the warehouse's store by this code, the warehouse code
        // plus a fixed suffix.
        String wh = "WP" + code, storeCode = wh + "gyljc";
        long whId = post("/api/sg/warehouse/v1/save", obj("code", wh, "name", "仓" + wh, "warehouseType", "01", "contactName", "张三",
                "mobilePhoneNum", "13800000001", "mdmBelongCompanyId", owner, "mdmBelongCompany", "阿尔法电商", "sellerCountryId", 1,
                "sellerProvinceId", 1, "sellerCityId", 2, "sellerAreaId", 3, "sendAddress", "文一路1号", "wmsControlWarehouse", 0,
                "mdmCompanyId", List.of(101), "mdmCompanyName", List.of("华东贸易有限公司"), "mdmCompanyCode", List.of("C001"), "logisticList", List.of()))
                .getLongValue("content");
        // The warehouse is enabled before its store is looked up and enabled.
        post("/api/sg/warehouse/v1/updateStatus?isEnable=true&status=2", List.of(whId));
        // queryForObject needs exactly one store row for the new warehouse, which saving the
        // warehouse must have made.
        long store = jdbc.queryForObject("select id from sg_store where sg_warehouse_id=?", Long.class, whId);
        post("/api/sg/store/v1/batchUpdateStatus?isEnable=true", List.of(store));
        // Puts 10 units of the sku in that store under a repair bill number unique to the store.
        post("/api/sg/storage_repair/v1/update", List.of(obj("storeCode", storeCode, "skuCode", SKU, "qtyStorage", 10, "sourceBillNo", "REPAIR" + store)));
        // the customer's retail pre-occupation of the shop, submitted and approved in the OA
        long pre = post("/api/sg/pre_occupation/v1/save", obj("billDate", "2026-12-17", "effectiveTime", "2020-01-01", "expiringTime", "2099-12-31",
                "businessType", 2, "cpCShopId", 501, "cpCPhyWarehouseId", whId, "cusCustomerId", List.of("5002"), "orgSalesmanCauseDeptId", List.of("201"),
                "orgSalesmanCauseDeptCode", List.of("D01"), "orgSalesmanCauseDeptName", List.of("线上事业部"),
                "itemSaveDTOList", List.of(obj("psCSkuEcode", SKU, "qty", 3, "cpCStoreId", store, "cpCStoreEcode", storeCode, "cpCStoreEname", "仓" + wh + "公用逻辑仓"))))
                .getLongValue("content");
        // Audit gives the bill an oa_id; the agreeing message below carries that id as process
        // instance, nonce and key, after which the bill must read AUDITED.
        post("/api/sg/pre_occupation/v1/batchAudit", obj("ids", List.of(pre), "userInfo", obj("userId", 1L, "userName", "system", "fullName", "system")));
        String oaId = jdbc.queryForObject("select oa_id from sg_pre_occupation_order where id=?", String.class, pre);
        mq.sendMessage(new JSONObject(Map.of("processInstanceId", oaId, "result", "agree", "status", "COMPLETED", "nonce", oaId)),
                config.getSgCommonTopic(), config.getPreOccupationOrderAdjustTag(), oaId);
        assertEquals("AUDITED", jdbc.queryForObject("select bill_status from sg_pre_occupation_order where id=?", String.class, pre));
        // the program keeps a shop 15 minutes; its goods owner was made just now
        redis.delete(BllRedisKeyResources.getPlatformShopByIdKey("501"));

        JSONObject saved = post("/api/sg/itface/out/v1/save", retailOrder("RO" + code, 2));
        assertTrue(saved.getBoolean("success"), saved.toJSONString());
        // The response names the warehouse the service chose; since the order names none, it must
        // be the pre-occupation bill's warehouse.
        assertEquals(wh, saved.getJSONObject("content").getString("cpCPhyWarehouseEcode"), saved.toJSONString());
        // tot_used_qty holds the order's 2 of the bill's 3.
        assertEquals(0, new BigDecimal(2).compareTo(jdbc.queryForObject("select tot_used_qty from sg_pre_occupation_order where id=?", BigDecimal.class, pre)));

        // in a batch beside another customer's order, both are occupied, the retail one from the bill
        stock(1);
        JSONObject batch = post("/api/sg/itface/out/v1/batchCreateOut", obj("batchNo", "B" + code,
                "sgOutBillDtoList", List.of(retailOrder("RB" + code, 1), out("OD" + code, 1))));
        assertTrue(batch.getBoolean("success"), batch.toJSONString());
        // Only the retail order's 1 is added to the bill, giving 2 + 1 = 3, while the other
        // customer's order still gets a CREATE send bill.
        assertEquals(0, new BigDecimal(3).compareTo(jdbc.queryForObject("select tot_used_qty from sg_pre_occupation_order where id=?", BigDecimal.class, pre)));
        assertEquals("CREATE", sendStatus("OD" + code));
    }

    /** A retail order of customer 5002 at shop 501 that names no warehouse. */
    private JSONObject retailOrder(String sourceBillNo, int qty) {
        // Starts from the ordinary order body and drops its warehouse key so the service has to
        // choose one.
        JSONObject order = out(sourceBillNo, qty);
        order.remove("warehouse");
        // businessType 2 and customer 5002 match the pre-occupation bill saved in the test above.
        order.getJSONObject("main").putAll(obj("businessType", 2, "cusCustomerId", 5002L, "payTime", System.currentTimeMillis()));
        return order;
    }
}
