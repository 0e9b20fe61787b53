/*
 * Scheduled job that builds the goods in/out/stock summary one bill date at a time through
 * SgPhyStorageInOutSumBiz. With no parameter it summarizes yesterday. A JSON parameter may set
 * startDate and endDate in yyyy-MM-dd; when endDate is present, every date from start to end
 * inclusive is processed in order, with getDayDiff supplying the day count for that loop.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.service.report.SgPhyStorageInOutSumBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @title: 商品进销存统计定时任务
 */
@Component
@Slf4j
public class SgPhyStorageInOutSumReportTask {

    @Autowired
    SgPhyStorageInOutSumBiz sgPhyStorageInOutSumBiz;
    /**
     * Shared by the job method and main, and used for both formatting and the default start date;
     * thread-safe, so concurrent runs share it.
     */
    private static final FastDateFormat formatter = FastDateFormat.getInstance("yyyy-MM-dd");

    /**
     * 默认统计前一天，可通过入参指定起止日期
     */
    @XxlJob(value = "sgPhyStorageInOutSumReportTask")
    public void sgPhyStorageInOutSumReportTask() {
        try {
            //支持日期入参
            String param = XxlJobHelper.getJobParam();
            // The default start is yesterday in the server's time zone; it stays in effect when
            // the JSON sets only endDate.
            String startDateStr = formatter.format(DateUtils.addDays(new Date(), -1));
            String endDateStr = null;
            if (!StringUtils.isEmpty(param)) {
                // A non-empty parameter must be a JSON object; malformed text throws and the run
                // is reported as fail.
                JSONObject configJson = JSON.parseObject(param);
                if (configJson.containsKey("startDate")) {
                    startDateStr = configJson.getString("startDate");
                }
                if (configJson.containsKey("endDate")) {
                    endDateStr = configJson.getString("endDate");
                }
            }

            // Without an end date only one date is processed, and startDateStr is passed on as
            // given, without being parsed here.
            if (StringUtils.isEmpty(endDateStr)) {
                sgPhyStorageInOutSumBiz.handlePhyStorageInOutSum(startDateStr);
            } else {
                //循环处理
                Date startDate = DateUtils.parseDate(startDateStr, new String[]{"yyyy-MM-dd"});
                Date endDate = DateUtils.parseDate(endDateStr, new String[]{"yyyy-MM-dd"});
                // Example: a start on the 1st and an end on the 3rd of a month give days = 2, so i
                // runs 0, 1, 2 and three dates are processed. An end before the start gives a
                // negative count and nothing is processed.
                int days = getDayDiff(startDate, endDate);
                for (int i = 0; i <= days; i++) {
                    String billDate = formatter.format(DateUtils.addDays(startDate, i));
                    sgPhyStorageInOutSumBiz.handlePhyStorageInOutSum(billDate);
                }
            }
            XxlJobHelper.handleSuccess(JSON.toJSONString(ApiResponse.success()));
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【 商品进销存统计-sgPhyStorageInOutSumReportTask】执行出错...", e);
            }
            XxlJobHelper.handleFail("fail");
        }
        if (log.isInfoEnabled()) {
            log.info("【商品进销存统计-sgPhyStorageInOutSumReportTask】执行成功");
        }
    }

    /**
     * Formats and reparses each date to drop the time of day, then divides the millisecond gap by
     * 86,400,000 and truncates, giving whole days between the two midnights.
     */
    private static int getDayDiff(Date startDate, Date endDate) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long startDateTime = dateFormat.parse(dateFormat.format(startDate)).getTime();
        long endDateTime = dateFormat.parse(dateFormat.format(endDate)).getTime();
        return (int) ((endDateTime - startDateTime) / (1000 * 3600 * 24));
    }


    /**
     * Prints each date of a fixed two-day range with the same loop as the job, without calling the
     * biz service.
     */
    public static void main(String[] args) throws ParseException {
        Date startDate = DateUtils.parseDate("2021-11-01", new String[]{"yyyy-MM-dd"});
        Date endDate = DateUtils.parseDate("2021-11-02", new String[]{"yyyy-MM-dd"});
        int days = getDayDiff(startDate, endDate);
        for (int i = 0; i <= days; i++) {
            String billDate = formatter.format(DateUtils.addDays(startDate, i));
            System.out.println(billDate);
        }
    }
}
