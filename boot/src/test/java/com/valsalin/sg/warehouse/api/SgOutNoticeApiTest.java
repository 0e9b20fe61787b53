package com.valsalin.sg.warehouse.api;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.SgTestBase;
import com.valsalin.stub.wms.WmsPeerStubCtrl;
import com.xxl.job.core.context.XxlJobContext;
import com.xxl.job.core.executor.XxlJobExecutor;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SgOutNoticeApiTest extends SgTestBase {

    @Test
    void lifecycle() throws Exception {
        long n = unique() * 10;
        WarehouseFixture f = new WarehouseFixture(jdbc, n, 1);
        String no = "OO" + n;
        f.send(jdbc, n + 5, no, 8, 3);
        JSONObject saved = post("/api/sg/warehouse/out/notice/v1/createOutNotice", f.outNotice(no, 8, 3));
        System.out.println("S " + saved);
        System.out.println("DB " + jdbc.queryForList("select * from sg_phy_out_notices where source_bill_no=?", no));
        XxlJobContext.setXxlJobContext(new XxlJobContext(1, "", null, 0, 1));
        XxlJobExecutor.loadJobHandler("sgPhyOutNoticesToWmsTask").execute();
        System.out.println("DB " + jdbc.queryForList("select bill_status, third_party_status, wms_bill_no, third_party_fail_reason from sg_phy_out_notices where source_bill_no=?", no));
        System.out.println("R " + WmsPeerStubCtrl.RECEIVED);
        JSONObject q = post("/api/sg/warehouse/out/notice/v1/queryOutNotice", Map.of("sourceBillNo", no, "sourceBillType", 8));
        System.out.println("Q " + q);
        JSONObject v = post("/api/sg/warehouse/out/notice/v1/voidOutNotice", Map.of("sourceBillNo", no, "sourceBillType", 8));
        System.out.println("V " + v);
        System.out.println("R " + WmsPeerStubCtrl.RECEIVED);
        q = post("/api/sg/warehouse/out/notice/v1/queryOutNotice", Map.of("sourceBillNo", no, "sourceBillType", 8));
        System.out.println("Q " + q);
    }
}
