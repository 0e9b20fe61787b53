/*
 * Inserts a send bill for a retail source bill and posts a to-WMS batch naming that bill to
 * /stub/mq on the configured topic and tag. It checks that the message was delivered and consumed,
 * and that an out-notice of total 3 with one matching item line now exists. The send row's source
 * fields and item id line up with the message's main and item.
 */
package com.valsalin.sg.mq;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.store.StoreTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Job 22 (its MQ part): the order centre's to-WMS message, posted as the order centre sends it (the MQ stand-in's
 * /stub/mq), makes the out-notices of the bills it lists. The warehouse (not WMS-run) and its store are StoreTestBase's.
 */
class OmsToWmsMqConsumeTest extends StoreTestBase {

    @Autowired
    SgResultMqConfig config;

    /** A send bill occupying qty of the sku in the store for the source bill, which an out-notice needs before it is made. */
    private void send(long id, String sourceBillNo, int sourceBillType, long sourceBillId, int qty) {
        // Bill status CREATE, with tot_qty_pre_out equal to qty and nothing sent yet.
        jdbc.update("insert into sg_send (id, is_delete, bill_no, bill_status, source_bill_type, source_bill_id, source_bill_no, sg_warehouse_id,"
                + " sg_warehouse_code, sg_warehouse_name, tot_qty_pre_out, tot_qty_send, bill_date) values (?, 0, ?, 'CREATE', ?, ?, ?, ?, ?, ?, ?, 0, now())",
                id, "SN" + id, sourceBillType, sourceBillId, sourceBillNo, warehouseId, "W" + code, "仓" + code, qty);
        // The item row takes id + 1 and uses id as source_bill_item_id, the same value the
        // message's item sends as sourceBillItemId.
        jdbc.update("insert into sg_send_item (id, is_delete, sg_send_id, source_bill_item_id, sg_store_id, qty, qty_pre_out, qty_send, ps_sku_id, ps_sku_code)"
                + " values (?, 0, ?, ?, ?, ?, ?, 0, ?, ?)", id + 1, id, id, storeId, qty, qty, SKU_ID, SKU);
    }

    @Test
    void toWmsMessageCreatesOutNotice() throws Exception {
        // One unique value serves as send id, source bill id, item id and order number suffix.
        long u = unique();
        String orderNo = "ZY" + u;
        send(u, orderNo, SourceBillTypeEnum.RETAIL.getCode(), u, 3);
        // Map.ofEntries is used because Map.of takes at most ten pairs and main has sixteen.
        Map<String, Object> main = Map.ofEntries(Map.entry("sourceBillId", u), Map.entry("sourceBillNo", orderNo),
                Map.entry("sourceBillType", SourceBillTypeEnum.RETAIL.getCode()), Map.entry("sgWarehouseId", warehouseId),
                Map.entry("sgWarehouseCode", "W" + code), Map.entry("sgWarehouseName", "仓" + code), Map.entry("outType", 1),
                Map.entry("logisticsCode", "SF"), Map.entry("logisticsName", "顺丰速运"), Map.entry("mdmDeptId", "211"), Map.entry("mdmDeptName", "天猫部"),
                Map.entry("receiverName", "张三"), Map.entry("receiverMobile", "13800000000"), Map.entry("regionProvinceName", "浙江省"),
                Map.entry("regionCityName", "杭州市"), Map.entry("regionAreaName", "西湖区"));
        Map<String, Object> item = Map.of("sourceBillItemId", u, "psSkuId", SKU_ID, "psSkuCode", SKU, "qty", 3, "priceOut", 189);
        Map<String, Object> batch = Map.of("saveDtoList", List.of(Map.of("main", main, "itemList", List.of(item))),
                "userInfo", Map.of("userId", 1, "userName", "system", "fullName", "system"));
        JSONObject body = new JSONObject(Map.of("mqInfoList", batch));

        // The key is towms: plus the order number; the response reports the delivery status and
        // whether the message was consumed.
        JSONObject sent = post("/stub/mq?topic=" + config.getToWmsTopic() + "&tag=" + config.getToWmsTag() + "&key=towms:" + orderNo, body);
        // Comparing both fields in one list shows the whole response when either is wrong.
        assertEquals(List.of("DELIVERED", true), List.of(sent.getString("status"), sent.getBoolean("consumed")), sent.toJSONString());

        Map<String, Object> notice = jdbc.queryForMap("select id, tot_qty from sg_phy_out_notices where source_bill_no = ?", orderNo);
        // tot_qty is read through Number so the check does not depend on the column's Java type.
        assertEquals(3, ((Number) notice.get("tot_qty")).intValue());
        // Exactly one item line of the notice must carry qty 3.
        assertEquals(1, jdbc.queryForObject("select count(*) from sg_phy_out_notices_item where sg_phy_out_notices_id = ? and ps_sku_id = 1001 and qty = 3",
                Integer.class, notice.get("id")));
    }
}
