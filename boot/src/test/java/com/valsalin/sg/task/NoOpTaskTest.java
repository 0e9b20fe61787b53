package com.valsalin.sg.task;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Jobs 49 (SgStorageChangeToEcpTask, sgCostChangeToEcpTask) and 53 (calcAveOutOnTreeMonth): their Biz methods have
 * no processing in this code ("暂无处理, 直接返回成功"; the 3-month average only reads its month parameter), so a run
 * changes nothing and reports success.
 */
class NoOpTaskTest extends TaskTestBase {

    @Test
    void runAndReportSuccess() throws Exception {
        assertEquals("{\"code\":200}", runTask("SgStorageChangeToEcpTask", null).msg());
        assertEquals("{\"code\":\"000\",\"desc\":\"success\",\"success\":true}", runTask("sgCostChangeToEcpTask", null).msg());
        assertEquals(200, runTask("calcAveOutOnTreeMonth", "{\"month\":3}").code());
    }
}
