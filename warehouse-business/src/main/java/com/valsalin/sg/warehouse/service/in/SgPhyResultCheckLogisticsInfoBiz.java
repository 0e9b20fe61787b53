/*
 * Resynchronises logistics information for audited sale and retail outbound results through the
 * audit service. checkLogisticsInfoTask pages through every result audited in a window ending now
 * and submits each page's ids, ignoring the reply. checkPostCostTask takes one batch of results
 * audited in a given window whose postage has not been checked and are in the listed process
 * states. It submits them with the flag set to true and writes back the success and failure
 * records it gets back. checkPostCostTaskParam parses that job's parameters and fills in defaults.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.ProcessStatusEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.CheckPostCostTaskJobDto;
import com.valsalin.sg.basic.model.dto.SgPhyOutResultSysncLogisticsInfoDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultAuditBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SgPhyResultCheckLogisticsInfoBiz {

    /**
     * Unit codes for timeType: "m" shifts the start by minutes, "d" by days, and any other value,
     * including null, by hours.
     */
    private static final String TIME_TYPE_M = "m";
    private static final String TIME_TYPE_D = "d";
    @Autowired
    private SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz;

    @Resource
    private SgPhyOutResultService sgPhyOutResultService;

    /**
     * The param is JSON with "time" as a signed integer offset, "timeType" and an optional
     * "pageSize"; the method returns success once a query comes back empty.
     */
    public ApiResponse<String> checkLogisticsInfoTask(String param) {
        JSONObject paramObj = JSONObject.parseObject(param);
        JSONObject timeObj = getTime(paramObj);
        log.info("timeObj: {}", timeObj);
        List<Integer> sourceBillTypes = Lists.newArrayList(Integer.valueOf(SourceBillTypeEnum.SALE.getCode()), Integer.valueOf(SourceBillTypeEnum.RETAIL.getCode()));
        int billStatus = OutEnum.OutResultStatusEnum.AUDIT.getCode();
        // A missing pageSize falls back to 200 rows per page.
        Integer pageSize = Optional.ofNullable(timeObj.getInteger("page_size")).orElse(200);
        int pageNum = 1;
        List<SgPhyOutResult> sgPhyOutResults;
        do {
            // PageHelper pages only the next query on this thread, so startPage must stay directly
            // before getListByAuditTime.
            PageHelper.startPage(pageNum, pageSize);
            sgPhyOutResults = sgPhyOutResultService.getListByAuditTime(sourceBillTypes, billStatus, timeObj.getString("start_time"), timeObj.getString("end_time"));
            if (CollectionUtils.isNotEmpty(sgPhyOutResults)) {
                // distinctByKey builds a new seen-map for each stream, so duplicate ids are
                // removed within this page only.
                List<Long> newList = sgPhyOutResults.stream()
                        .filter(distinctByKey(SgPhyOutResult::getId))
                        .map(SgPhyOutResult::getId)
                        .collect(Collectors.toList());
                SgPhyOutResultSysncLogisticsInfoDto dto = new SgPhyOutResultSysncLogisticsInfoDto();
                dto.setIds(newList);
                sgPhyOutResultAuditBiz.batchsysncLogisticsInfo(dto, CommonUtils.getRootUser(), false);
            }
            // The loop ends at the first empty page, so every run ends with one query that returns
            // nothing.
            ++pageNum;
        } while (CollUtil.isNotEmpty(sgPhyOutResults));
        return ApiResponse.success();
    }

    /**
     * The window ends at the current time and starts that time shifted by "time" units. For
     * example, time "-30" with timeType "m" at 10:00:00 gives a start of 09:30:00 and an end of
     * 10:00:00, while a positive value yields a start after the end. A missing or non-numeric
     * "time" makes parseInt throw NumberFormatException.
     */
    private JSONObject getTime(JSONObject paramObj) {
        JSONObject timeObj = new JSONObject();
        String timeStr = paramObj.getString("time");
        Integer amount = Integer.parseInt(timeStr);
        Calendar beforeTime = Calendar.getInstance();
        Date beforeD = beforeTime.getTime();
        // The end is formatted before the add because the same Calendar is then moved to the start
        // time.
        String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(beforeD);
        String timeType = paramObj.getString("timeType");
        if (StringUtils.equals(timeType, TIME_TYPE_M)) {
            beforeTime.add(Calendar.MINUTE, amount);
        } else if (StringUtils.equals(timeType, TIME_TYPE_D)) {
            beforeTime.add(Calendar.DAY_OF_MONTH, amount);
        } else {
            beforeTime.add(Calendar.HOUR, amount);
        }
        beforeD = beforeTime.getTime();
        String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(beforeD);
        // The value is copied under the key "page_size" and may be null; the caller supplies the
        // default.
        Integer pageSize = paramObj.getInteger("pageSize");
        timeObj.put("start_time", startTime);
        timeObj.put("end_time", endTime);
        timeObj.put("page_size", pageSize);
        return timeObj;
    }

    /**
     * Returns a stateful filter that keeps only the first element seen for each key; putIfAbsent
     * returns null just once per key. The concurrent map keeps it usable in parallel streams.
     */
    private static <T> Predicate<T> distinctByKey(Function<? super T, Object> keyExtractor) {
        Map<Object, Boolean> seen = new ConcurrentHashMap<>();
        return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }


    /**
     * @description 校验审核时间后是否回写过邮费
     */
    public ApiResponse<String> checkPostCostTask(CheckPostCostTaskJobDto timeObj) {
        log.info("checkPostCostTaskParamJobDto:{}", timeObj);
        List<Integer> sourceBillTypes = Lists.newArrayList(Integer.valueOf(SourceBillTypeEnum.SALE.getCode()), Integer.valueOf(SourceBillTypeEnum.RETAIL.getCode()));
        int billStatus = OutEnum.OutResultStatusEnum.AUDIT.getCode();
        // Only the first page is read, so each run handles at most batchSize results.
        PageHelper.startPage(1, timeObj.getBatchSize());
        List<SgPhyOutResult> sgPhyOutResults = sgPhyOutResultService.getUnCheckPostCostListByAuditTime(sourceBillTypes, billStatus, timeObj.getAuditStartTime(), timeObj.getAuditEndTime(), timeObj.getProcessStatusList());
        if (CollectionUtils.isEmpty(sgPhyOutResults)) {
            return ApiResponse.success("查无符合条件的数据");
        }
        List<Long> newList = sgPhyOutResults.stream()
                .filter(distinctByKey(SgPhyOutResult::getId))
                .map(SgPhyOutResult::getId)
                .collect(Collectors.toList());
        SgPhyOutResultSysncLogisticsInfoDto dto = new SgPhyOutResultSysncLogisticsInfoDto();
        dto.setIds(newList);
        // The reply content carries "successUpdateList" and "failUpdateList" arrays of result
        // records.
        ApiResponse<JSONObject> response = sgPhyOutResultAuditBiz.batchsysncLogisticsInfo(dto, CommonUtils.getRootUser(), true);
        JSONObject content = response.getContent();
        if (content != null) {
            JSONArray successUpdateListArray = content.getJSONArray("successUpdateList");
            if (CollUtil.isNotEmpty(successUpdateListArray)) {
                // Serialising the array and parsing it back turns the generic JSON into
                // SgPhyOutResult entities for batchUpdate.
                List<SgPhyOutResult> successUpdateList = JSONObject.parseArray(JSONObject.toJSONString(successUpdateListArray), SgPhyOutResult.class);
                sgPhyOutResultService.batchUpdate(successUpdateList);
            }

            JSONArray failUpdateListArray = content.getJSONArray("failUpdateList");
            if (CollUtil.isNotEmpty(failUpdateListArray)) {
                List<SgPhyOutResult> failUpdateList = JSONObject.parseArray(JSONObject.toJSONString(failUpdateListArray), SgPhyOutResult.class);
                // Failed records are written back too, so whatever state the audit service set on
                // them is stored.
                sgPhyOutResultService.batchUpdate(failUpdateList);
            }
        }
        return ApiResponse.success();
    }

    /**
     * When parsing yields null, an empty DTO is used so that every default below applies.
     */
    public CheckPostCostTaskJobDto checkPostCostTaskParam(String param) {
        CheckPostCostTaskJobDto jobDto = JSONObject.parseObject(param, CheckPostCostTaskJobDto.class);
        if (jobDto == null) {
            jobDto = new CheckPostCostTaskJobDto();
        }
        //审核时间区间有：起始日期和结束日期2个值，一旦其中有一个值没有接收到，则将起始日期和结束日期默认为上一个月的月初到月末。
        //批量条数：没有接收到或为0时，默认为200;
        //处理状态：processStatusList字段，一旦没有接收到，则默认为待处理、处理中、失败。
        String auditStartTime = jobDto.getAuditStartTime();
        String auditEndTime = jobDto.getAuditEndTime();
        Integer batchSize = jobDto.getBatchSize();
        List<Integer> processStatusList = jobDto.getProcessStatusList();
        // If either bound is blank, both are replaced by the whole previous calendar month, from
        // 00:00:00 on its first day to 23:59:59 on its last. Calendar.add handles the year change,
        // so a January run covers the previous December.
        if (StringUtils.isBlank(auditStartTime) || StringUtils.isBlank(auditEndTime)) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            String begin = DateUtil.format(DateUtil.beginOfMonth(calendar.getTime()), "yyyy-MM-dd HH:mm:ss");
            String end = DateUtil.format(DateUtil.endOfMonth(calendar.getTime()), "yyyy-MM-dd HH:mm:ss");
            jobDto.setAuditStartTime(begin);
            jobDto.setAuditEndTime(end);
        }
        // Zero is treated the same as absent, but a negative size is kept as given.
        if (batchSize == null || batchSize == 0) {
            jobDto.setBatchSize(200);
        }
        if (CollUtil.isEmpty(processStatusList)) {
            // Arrays.asList gives a fixed-size list, so the job cannot add to or remove from this
            // default list.
            List<Integer> statusList = Arrays.asList(
                    ProcessStatusEnum.WAIT.getCode(),
                    ProcessStatusEnum.PROCESSING.getCode(),
                    ProcessStatusEnum.FAIL.getCode()
            );
            jobDto.setProcessStatusList(statusList);
        }
        return jobDto;
    }
}
