package com.valsalin.sg.mq;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Job 22 (its MQ part): the order centre's to-WMS message, posted as the order centre sends it (the MQ stand-in's
 * /stub/mq), makes the out-notices of the bills it lists.
 */
class OmsToWmsMqConsumeTest extends SgTestBase {

    @Autowired
    SgResultMqConfig config;

    @Test
    void toWmsMessageCreatesOutNotice() throws Exception {
        long u = unique();
        MqFixture f = new MqFixture(jdbc, u);
        String orderNo = "ZY" + u;
        f.send(jdbc, u, orderNo, SourceBillTypeEnum.RETAIL.getCode(), u, 3);
        Map<String, Object> main = Map.ofEntries(Map.entry("sourceBillId", u), Map.entry("sourceBillNo", orderNo),
                Map.entry("sourceBillType", SourceBillTypeEnum.RETAIL.getCode()), Map.entry("sgWarehouseId", f.warehouseId),
                Map.entry("sgWarehouseCode", f.code), Map.entry("sgWarehouseName", "仓" + f.code), Map.entry("outType", 1),
                Map.entry("logisticsCode", "SF"), Map.entry("logisticsName", "顺丰速运"), Map.entry("mdmDeptId", "211"), Map.entry("mdmDeptName", "天猫部"),
                Map.entry("receiverName", "张三"), Map.entry("receiverMobile", "13800000000"), Map.entry("regionProvinceName", "浙江省"),
                Map.entry("regionCityName", "杭州市"), Map.entry("regionAreaName", "西湖区"));
        Map<String, Object> item = Map.of("sourceBillItemId", u, "psSkuId", MqFixture.SKU, "psSkuCode", MqFixture.SKU_CODE, "qty", 3, "priceOut", 189);
        Map<String, Object> batch = Map.of("saveDtoList", List.of(Map.of("main", main, "itemList", List.of(item))),
                "userInfo", Map.of("userId", 1, "userName", "system", "fullName", "system"));
        JSONObject body = new JSONObject(Map.of("mqInfoList", batch));

        JSONObject sent = post("/stub/mq?topic=" + config.getToWmsTopic() + "&tag=" + config.getToWmsTag() + "&key=towms:" + orderNo, body);
        assertEquals(List.of("DELIVERED", true), List.of(sent.getString("status"), sent.getBoolean("consumed")), sent.toJSONString());

        Map<String, Object> notice = jdbc.queryForMap("select id, tot_qty from sg_phy_out_notices where source_bill_no = ?", orderNo);
        assertEquals(3, ((Number) notice.get("tot_qty")).intValue());
        assertEquals(1, jdbc.queryForObject("select count(*) from sg_phy_out_notices_item where sg_phy_out_notices_id = ? and ps_sku_id = 1001 and qty = 3",
                Integer.class, notice.get("id")));
    }
}
