/*
 * Builds daily snapshots of physical warehouse stock changes on an XXL-Job schedule. The handler
 * reads the last update time stored in Redis and turns the job parameter, or that stored time,
 * into a list of day strings. It hands the list, a first-run flag and the parsed parameter to
 * SgBPhyStorageChangeFtpDayBiz.insertResultDay. Only runs without a parameter move the Redis time
 * forward, so runs with a date range or the openDd switch leave the stored time unchanged.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.data.dao.repository.DataRedisRepository;
import com.valsalin.sg.basic.model.dto.SgBPhyStorageChangeFtpTaskDTO;
import com.valsalin.sg.basic.service.business.SgBPhyStorageChangeFtpDayBiz;
import com.valsalin.sg.basic.service.utils.BllRedisHelper;
import com.valsalin.sg.basic.service.utils.DateUtils;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.warehouse.service.common.CommonConstants;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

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
public class SgBPhyStorageChangeFtpDayTask {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyStorageChangeFtpDayTask.class);

    @Autowired
    private SgBPhyStorageChangeFtpDayBiz sgBPhyStorageChangeFtpDayBiz;

    @Resource
    private BllRedisHelper bllRedisHelper;
    @Resource
    private DataRedisRepository dataRedisRepository;

    @XxlJob("sgBPhyStorageChangeFtpDayMainTask")
    public void sgBPhyStorageChangeFtpDayMainTask(String param) {

        param = StringUtils.isNotBlank(param) ? param : XxlJobHelper.getJobParam();

        if (log.isDebugEnabled()) {
            log.debug("实体仓库存日快照表任务执行器执行：" + param);
        }

        long start = System.currentTimeMillis();
        try {
            String lastUpdateKey = SgRedisKey.getBPhyStorageChangeFtpDayUpdateTimeKey();
            // This can be blank, for example before any run without a parameter has succeeded.
            String time = dataRedisRepository.selectBaseData(lastUpdateKey);

            SgBPhyStorageChangeFtpTaskDTO queryDTO = null;
            if (StringUtils.isNotEmpty(param)) {
                queryDTO = JSONObject.parseObject(param, SgBPhyStorageChangeFtpTaskDTO.class);
            }

            // True only when there is neither a stored time nor a parameter, and insertResultDay
            // receives the flag to mark that case.
            boolean blank = StringUtils.isBlank(time) && StringUtils.isBlank(param);

            // Without a parameter the key is moved to this time only after the insert succeeds.
            String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            List<String> dates = parseCommonDayMulSearchRequest(param, time);
            // Errors raised while building the list also land in the catch below, and their
            // message becomes the failure text. These include the IllegalArgumentException for a
            // missing startTime and parse errors passed through by @SneakyThrows.
            ApiResponse<Void> response = sgBPhyStorageChangeFtpDayBiz.insertResultDay(dates, blank, queryDTO);
            if (response.isSuccess()) {
                if (StringUtils.isEmpty(param)) {
                    // When a parameter was given, the key keeps its previous value.
                    bllRedisHelper.saveBllRedis(updateTime, lastUpdateKey);
                }
                XxlJobHelper.handleSuccess("sgBPhyStorageChangeFtpDayMainTask. 耗时: " + (System.currentTimeMillis() - start) + "ms");
            } else {
                XxlJobHelper.handleFail(response.getDesc());
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgBPhyStorageChangeFtpDayMainTask】执行出错...", e);
            }
            XxlJobHelper.handleFail(e.getMessage());
        }
    }

    @SneakyThrows
    private List<String> parseCommonDayMulSearchRequest(String param, String rangeUpdateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        List<String> dates = null;
        Date now = new Date();
        if (StringUtils.isNotEmpty(param)) {
            Calendar c = Calendar.getInstance();
            c.setTime(now);
            // This is yesterday at the current time of day, used both for the openDd case and as
            // the replacement end date.
            c.add(Calendar.DATE, -1);
            Date lastDay = c.getTime();

            SgBPhyStorageChangeFtpTaskDTO queryDTO = JSONObject.parseObject(param, SgBPhyStorageChangeFtpTaskDTO.class);
            if (CommonConstants.YES_NUMBER.equals(queryDTO.getOpenDd())) {
                dates = new ArrayList<>(1);
                dates.add(format.format(lastDay));
                return dates;
            }

            Date startDate;
            Date endDate = null;
            if (StringUtils.isEmpty(queryDTO.getStartTime())) {
                throw new IllegalArgumentException("开始时间 startTime 没有配置，请配置 yyyy-MM-dd 格式的时间值");
            }
            startDate = format.parse(queryDTO.getStartTime());

            if (StringUtils.isNotEmpty(queryDTO.getEndTime())) {
                endDate = format.parse(queryDTO.getEndTime());
            }
            // Formatting and reparsing now drops the time of day, so an endTime of today is kept
            // and only a later day is replaced.
            if (endDate == null || endDate.after(format.parse(format.format(now)))) {
                //未选择结束时间 或 结束日期 在 当前日期之后，结束日期改为 昨天
                endDate = lastDay;
            }
            // Example: a startTime three days ahead with no endTime gives an end of yesterday,
            // which is before the start, so the result is yesterday alone. Equality in practice
            // needs an explicit endTime, because the replacement end keeps its time of day.
            if (endDate.before(startDate) || startDate.equals(endDate)) {
                //开始日 在 结束日之后 和 开始日-结束日为同一天
                dates = new ArrayList<>(1);
                dates.add(format.format(endDate));
                return dates;
            }

            //计算区间范围
            dates = DateUtils.getDayBetween(startDate, endDate);
        } else {
            dates = new ArrayList<>(1);

            // A stored time is passed on exactly as read from Redis, without reformatting.
            if (StringUtils.isNotBlank(rangeUpdateTime)) {
                dates.add(rangeUpdateTime);
            } else {
                dates.add(format.format(now));
            }

        }
        return dates;
    }
}
