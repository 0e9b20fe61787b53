package com.valsalin.sg.wms.callback;

import com.valsalin.sg.SgTestBase;
import com.valsalin.stub.wms.WmsPeerStubCtrl;
import org.junit.jupiter.api.Test;

import static com.valsalin.sg.wms.callback.WmsFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

/** Job 36: the task asks the WMS how far an out-result without waybill has got and records the WMS process status. */
class WmsOutResultProcessQueryTest extends SgTestBase {

    @Test
    void processStatusOfOutResultIsTakenFromWms() throws Exception {
        long wh = warehouse(jdbc, unique(), 1);
        long id = unique();
        String billNo = outNotice(jdbc, id, unique(), wh, 3);
        runTask("sgPhyOutNoticesToWmsTask", null);
        jdbc.update("insert into sg_phy_out_result (id, is_delete, bill_no, bill_status, sg_phy_out_notices_id, sg_phy_out_notices_bill_no,"
                + " sg_warehouse_id, sg_warehouse_code, source_bill_type, source_bill_no, wms_bill_no, goods_owner) values (?, 0, ?, 2, ?, ?, ?, ?, 1,"
                + " 'ZY20250101001', ?, 'OWNER01')", id, "OR" + id, id, billNo, wh, "WH" + wh, "WDT" + billNo);

        runTask("sgPhyOutResultQueryWmsProcessTask", null);
        assertTrue(WmsPeerStubCtrl.RECEIVED.stream().anyMatch(r -> "WDT_WMS_ORDER_PROCESS_QUERY".equals(r.params().get("method")) && r.body().contains(billNo)));
        // the stand-in WMS has accepted the pushed order: WmsProcessStatusEnum.ACCEPT
        assertEquals(2, jdbc.queryForObject("select wms_process_status from sg_phy_out_result where id = ?", Integer.class, id));
    }
}
