/*
 * Scheduled job that resends stored outgoing-message rows. It loads up to a configured number of
 * rows with a given send status, optionally limited to a time slice. Each row's body goes to its
 * own topic, tag, key and sharding key through the ordered-shard producer, and the returned
 * message id is written back to the row. The count and elapsed time are reported through
 * XxlJobHelper.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.OrderMqProducerHelper;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.entity.SgStorageSendmqTask;
import com.valsalin.sg.basic.service.SgStorageSendmqTaskService;
import com.valsalin.sg.basic.service.business.SgStorageSendmqTaskBiz;
import com.valsalin.sg.basic.service.config.StorageSendMqTaskConfig;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class SgStorageSendMqTask {

    private static final Logger log = LoggerFactory.getLogger(SgStorageSendMqTask.class);

    @Resource
    private SgStorageSendmqTaskService sgStorageSendmqTaskService;

    @Resource
    private StorageSendMqTaskConfig storageSendMqTaskConfig;

    @Resource
    private OrderMqProducerHelper orderMqProducerHelper;

    @Resource
    private SgStorageSendmqTaskBiz sgStorageSendmqTaskBiz;

    /**
     * Chunk size for the send loop, and the row count above which the loop pauses one second after
     * each chunk. With the default limit of 200, the list fits in one chunk.
     */
    private static int MAX_LIMIT_NUM = 5000;

    @XxlJob("sgStorageSendMqTask")
    public ReturnT<String> sgStorageSendMqTask() {
        ReturnT result = new ReturnT();
        String param = XxlJobHelper.getJobParam();
        final JSONObject paramObj = JSON.parseObject(param);
        // When the parameter parses to null or has no sendStatus key, rows with status 0 are
        // loaded.
        Integer sendStatus = paramObj == null ? null : paramObj.getInteger("sendStatus");
        if (sendStatus == null) {
            sendStatus = 0;
        }
        // Missing config values fall back to 200 rows per run and time slicing off.
        Integer limitNum = storageSendMqTaskConfig.getLimitNum();
        if (limitNum == null) {
            limitNum = 200;
        }
        Integer timeSliceOpen = storageSendMqTaskConfig.getTimeSliceOpen();
        if (timeSliceOpen == null) {
            timeSliceOpen = 0;
        }
        List<SgStorageSendmqTask> list;
        //查询分片
        if (SgYesOrNoEnum.YES.getValue().equals(timeSliceOpen)) {
            // The slice string is derived from the configured unit and slice value against the
            // current time. It is passed to the query together with the status and the limit.
            String timeSlice = sgStorageSendmqTaskBiz.getTimeSlicing(sgStorageSendmqTaskBiz.getTimeSliceUnit(storageSendMqTaskConfig.getTimeSliceUnit()), storageSendMqTaskConfig.getTimeSlice(), new Date());
            list = sgStorageSendmqTaskService.selectSgStorageSendmqTaskListByTimeSlice(sendStatus, timeSlice, limitNum);
        } else {
            //普通查询
            list = sgStorageSendmqTaskService.selectSgStorageSendmqTaskList(sendStatus, limitNum);
        }

        // The queries run before this try, so an exception from them leaves the method instead of
        // going through handleFail.
        try {
            long startTime = System.currentTimeMillis();
            int totalSize = 0;
            if (!CollectionUtils.isEmpty(list)) {
                totalSize = list.size();
                List<List<SgStorageSendmqTask>> partitionList = Lists.partition(list, MAX_LIMIT_NUM);
                for (List<SgStorageSendmqTask> taskList : partitionList) {
                    for (SgStorageSendmqTask task : taskList) {
                        // A malformed body throws here, and the outer catch then ends the run as
                        // failed, so the remaining rows are not sent.
                        final JSONObject body = JSON.parseObject(task.getMsgBody());

                        try {
                            final String msgId = orderMqProducerHelper.sendOrderShardMsg(body, task.getMsgTopic(), task.getMsgTag(), task.getMsgKey(), task.getShardingKey());
                            sgStorageSendmqTaskBiz.updateSgStorageSendmqTask(task.getId(), msgId);
                            Thread.sleep(2L);
                        } catch (SendMqException e) {
                            log.error("SgStorageSendMqTask.sgStorageSendMqTask SgStorageSendmqTask:{}", JSON.toJSONString(task));
                            log.error("SgStorageSendMqTask.sgStorageSendMqTask SendMqException ", e);
                        } catch (InterruptedException e) {
                            log.error("SgStorageSendMqTask.sgStorageSendMqTask SgStorageSendmqTask:{}", JSON.toJSONString(task));
                            log.error("SgStorageSendMqTask.sgStorageSendMqTask InterruptedException ", e);
                            // The interrupt flag is restored and the exception is rethrown, so the
                            // outer catch fails the run with no further sends.
                            Thread.currentThread().interrupt();
                            throw e;
                        }
                    }
                    // Example: 12000 rows split into 5000, 5000 and 2000, with a sleep after every
                    // chunk, the last one included. 5000 rows or fewer never sleep.
                    if (totalSize > MAX_LIMIT_NUM) {
                        Thread.sleep(1000L);
                    }

                }
            }

            result.setCode(ReturnT.SUCCESS_CODE);
            // The count is the number of rows loaded, not the number sent. The time covers only
            // the send loop.
            result.setMsg("执行完毕." + " 数量:" + totalSize + ", 耗时: " + (System.currentTimeMillis() - startTime) + "ms");
            XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            return ReturnT.SUCCESS;

        } catch (Exception e) {
            log.error("SgStorageSendMqTask.sgStorageSendMqTask error", e);
            result.setCode(ReturnT.FAIL_CODE);
            result.setMsg("执行失败:" + e.getMessage());
            XxlJobHelper.handleFail(JSON.toJSONString(result));
            return ReturnT.FAIL;

        }

    }
}
