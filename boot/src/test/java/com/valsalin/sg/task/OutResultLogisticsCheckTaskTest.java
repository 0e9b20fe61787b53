package com.valsalin.sg.task;

import com.valsalin.stub.wms.WmsPeerStubCtrl;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Job 37, sgPhyResultCheckLogisticsInfoTask / sgPhyResultCheckPostCostTask: audited sale and retail out-results of
 * WMS warehouses take over the carrier, logistics number and postage the WMS (WDT stockout.query) reports; the
 * postage check runs over last month's results not yet checked and marks them checked. The WMS reports for every stock-out
 * it took what its stand-in's data file says (stub-data/wms.json: carrier SF, logistics no SF + stock-out no, postage
 * 12.50).
 */
class OutResultLogisticsCheckTaskTest extends TaskTestBase {

    @Test
    void takesOverLogisticsAndPostageTheWmsReports() throws Exception {
        String code = "L" + unique();
        long warehouseId = warehouse(code, "01", 1);
        refresh();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        long recent = outResult(warehouseId, 3, LocalDateTime.now().minusMinutes(5).format(format));
        long lastMonth = outResult(warehouseId, 1, LocalDate.now().minusMonths(1).withDayOfMonth(10) + " 10:00:00");

        assertEquals(200, runTask("sgPhyResultCheckLogisticsInfoTask", "{\"time\":\"-30\",\"timeType\":\"m\"}").code());
        assertEquals(Map.of("logistics_id", 401L, "logistics_name", "顺丰速运", "logistic_number", "SFWDTOR" + recent, "post_cost", "12.50", "wms_secondary_logistics", 1),
                jdbc.queryForMap("select logistics_id, logistics_name, logistic_number, cast(cast(post_cost as decimal(10,2)) as char) post_cost,"
                        + " wms_secondary_logistics from sg_phy_out_result where id=?", recent));

        assertEquals(200, runTask("sgPhyResultCheckPostCostTask", "{}").code());
        assertEquals(Map.of("post_cost", "12.50", "wms_stock_out_status", 2), jdbc.queryForMap("select cast(cast(post_cost as decimal(10,2)) as char) post_cost,"
                + " wms_stock_out_status from sg_phy_out_result where id=?", lastMonth));
    }

    /**
     * An audited out-result (and its out-notice) whose stock-out the WMS (WDT) took: sent through the program's WMS
     * gateway, the WMS id it answered is the result's WMS bill no.
     */
    private long outResult(long warehouseId, int sourceBillType, String auditTime) {
        long id = unique();
        Map<String, Object> person = Map.of("name", "王五", "mobile", "13800000000", "province", "浙江省", "city", "杭州市", "area", "西湖区",
                "detailAddress", "文三路1号");
        Map<String, Object> order = Map.of("wmsCode", "1", "customerId", "C1", "appKey", "k", "appSecret", "s",
                "url", "http://127.0.0.1:" + System.getProperty("server.port") + WmsPeerStubCtrl.PATH,
                "deliveryOrder", Map.of("deliveryOrderCode", "OR" + id, "orderType", "JYCK", "warehouseCode", "WH01", "ownerCode", "OWNER01",
                        "placeOrderTime", "2024-05-01 10:00:00", "receiverInfo", person, "senderInfo", person),
                "orderLines", List.of(Map.of("orderLineNo", "1", "itemCode", "W-SKU001", "itemName", "精华液 30ml", "planQty", "1")));
        String wmsNo = post("/api/sg/wms/v1/delivery/order/create", order).getJSONObject("content").getString("deliveryOrderId");
        jdbc.update("insert into sg_phy_out_notices(id,is_delete,bill_no,bill_status,source_bill_type,source_bill_id,source_bill_no,order_no,sg_warehouse_id)"
                + " values(?,0,?,3,?,?,?,?,?)", id, "ON" + id, sourceBillType, id, "SO" + id, "DD" + id, warehouseId);
        jdbc.update("insert into sg_phy_out_result(id,is_delete,bill_no,bill_status,source_bill_type,source_bill_id,source_bill_no,sg_phy_out_notices_id,"
                + "sg_warehouse_id,audit_time,wms_bill_no,goods_owner,logistics_id,logistic_number,wms_stock_out_status) values(?,0,?,2,?,?,?,?,?,?,?,'OWNER01',402,'OLD',0)",
                id, "OR" + id, sourceBillType, id, "SO" + id, id, warehouseId, auditTime, wmsNo);
        return id;
    }
}
