/*
 * Builds monthly snapshots of physical warehouse stock changes on an XXL-Job schedule. The handler
 * turns the job parameter into a list of yyyy-MM month strings and passes it to
 * SgBPhyStorageChangeFtpMonthlyBiz.insertResultMonth. A successful response reports the elapsed
 * time, a failed one reports its description, and an exception reports its message. The months
 * come from one of four sources: the current month, explicit start and end months, a range looked
 * up by the biz service, or the day before now.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBPhyStorageChangeFtpTaskDTO;
import com.valsalin.sg.basic.service.business.SgBPhyStorageChangeFtpMonthlyBiz;
import com.valsalin.sg.basic.service.utils.DateUtils;
import com.valsalin.sg.warehouse.service.common.CommonConstants;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SgBPhyStorageChangeFtpMonthlyTask {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyStorageChangeFtpMonthlyTask.class);

    @Autowired
    SgBPhyStorageChangeFtpMonthlyBiz sgBPhyStorageChangeFtpMonthlyBiz;

    @XxlJob("SgBPhyStorageChangeFtpMonthlyTask")
    public void sgPhyStorageChangeFtpMonthlyTaskJobHandle(String param) {
        param = StringUtils.isNotBlank(param) ? param : XxlJobHelper.getJobParam();

        if (log.isDebugEnabled()) {
            log.debug("实体仓库存月快照表任务执行器执行：" + param);
        }

        long start = System.currentTimeMillis();
        try {
            List<String> dates = parseCommonMonthMulSearchRequest(param);
            ApiResponse<Void> response = sgBPhyStorageChangeFtpMonthlyBiz.insertResultMonth(dates);
            if (response.isSuccess()) {
                XxlJobHelper.handleSuccess("SgBPhyStorageChangeFtpMonthlyTask. 耗时: " + (System.currentTimeMillis() - start) + "ms");
            } else {
                XxlJobHelper.handleFail(response.getDesc());
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【SgBPhyStorageChangeFtpMonthlyTask】执行出错...", e);
            }
            XxlJobHelper.handleFail(e.getMessage());
        }
    }

    @SneakyThrows
    private List<String> parseCommonMonthMulSearchRequest(String param) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");

        List<String> dates;
        Date startDate;
        Date endDate;
        if (StringUtils.isEmpty(param)) {
            dates = new ArrayList<>(1);
            Date now = new Date();
            dates.add(format.format(now));
            return dates;

        }

        SgBPhyStorageChangeFtpTaskDTO queryDTO = JSONObject.parseObject(param, SgBPhyStorageChangeFtpTaskDTO.class);
        if (CommonConstants.YES_NUMBER.equals(queryDTO.getIsAll())) {
            SgBPhyStorageChangeFtpTaskDTO dto = sgBPhyStorageChangeFtpMonthlyBiz.queryDateRange();
            if (dto == null) {
                // A missing range aborts the run, and the message reaches handleFail through the
                // caller's catch.
                throw new IllegalArgumentException("未获取到待更新的数据日期范围!");
            }
            queryDTO.setStartTime(dto.getStartTime());
            queryDTO.setEndTime(dto.getEndTime());
        } else if (CommonConstants.YES_NUMBER.equals(queryDTO.getOpenDd())) {
            dates = new ArrayList<>(1);
            Date now = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(now);
            c.add(Calendar.DATE, -1);
            // This steps back one day and formats the result as a month. Run on the first of a
            // month it gives the previous month; on any other day it gives the current month.
            Date lastMonth = c.getTime();
            dates.add(format.format(lastMonth));
            return dates;
        }

        if (StringUtils.isEmpty(queryDTO.getStartTime())) {
            throw new IllegalArgumentException("开始时间 startTime 没有配置，请配置 yyyy-MM 格式的时间值");
        }
        startDate = format.parse(queryDTO.getStartTime());

        if (StringUtils.isEmpty(queryDTO.getEndTime())) {
            // Formatting and reparsing truncates now to the first day of the current month, so an
            // omitted endTime means this month.
            endDate = format.parse(format.format(new Date()));
        } else {
            endDate = format.parse(queryDTO.getEndTime());
        }

        // Both dates are first-of-month values here, so equal months compare equal. For example, a
        // startTime of the current month with no endTime yields just that month.
        if (endDate.before(startDate) || startDate.equals(endDate)) {
            //开始日 在 结束日之后 和 开始日-结束日为同一天
            dates = new ArrayList<>(1);
            dates.add(format.format(endDate));
            return dates;
        }

        //计算区间范围
        dates = DateUtils.getMonthBetween(startDate, endDate);
        return dates;
    }
}
