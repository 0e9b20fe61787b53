/*
 * Keeps logical-storage change messages in a send-task table so they can be sent and tracked
 * later. insertSendMq wraps the model as {"param": model}, derives a shard number from the store
 * and sku ids and a time-slice label from configuration, and saves the row as NOT_SEND. The
 * id-based updateSgStorageSendmqTask moves only a NOT_SEND row to SENDED with its broker message
 * id. The msgKey overload marks every row with that key CONSUMED, whatever its current status. The
 * two helper methods for time slices feed only insertSendMq.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.entity.SgStorageSendmqTask;
import com.valsalin.sg.basic.service.SgStorageSendmqTaskService;
import com.valsalin.sg.basic.service.common.SgCommonEnum;
import com.valsalin.sg.basic.service.config.SgStorageMqConfig;
import com.valsalin.sg.basic.service.config.StorageSendMqTaskConfig;

import jakarta.annotation.Resource;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgStorageSendmqTaskBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageSendmqTaskBiz.class);

    @Resource
    private SgStorageSendmqTaskService sgStorageSendmqTaskService;
    @Autowired
    private SgStorageMqConfig sgStorageMqConfig;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private StorageSendMqTaskConfig storageSendMqTaskConfig;


    /**
     * 获取时间分片单位
     *
     * @param timeSliceUnit 时间分片单位
     * @return SgCommonEnum.TimeSliceUnit
     */
    public SgCommonEnum.TimeSliceUnit getTimeSliceUnit(String timeSliceUnit) {
        if (SgCommonEnum.TimeSliceUnit.HOUR.getCode().equals(timeSliceUnit)) {
            return SgCommonEnum.TimeSliceUnit.HOUR;
        } else if (SgCommonEnum.TimeSliceUnit.MINUTE.getCode().equals(timeSliceUnit)) {
            return SgCommonEnum.TimeSliceUnit.MINUTE;
        } else if (SgCommonEnum.TimeSliceUnit.SECOND.getCode().equals(timeSliceUnit)) {
            return SgCommonEnum.TimeSliceUnit.SECOND;
        }
        return SgCommonEnum.TimeSliceUnit.SECOND;
    }

    /**
     * 根据时间分片大小以及现在时间进行时间分片
     *
     * @param timeSliceUnit 时间分片单位
     * @param timeSlice     时间分片大小
     * @param date          要分片的时间
     * @return String       返回时间分片的字符串
     */
    public String getTimeSlicing(SgCommonEnum.TimeSliceUnit timeSliceUnit, Integer timeSlice, Date date) {
        // 将Date对象转换为Instant
        Instant instant = date.toInstant();
        // 使用系统默认时区将Instant转换为LocalDateTime
        ZoneId zoneId = ZoneId.systemDefault();
        LocalDateTime localDateTime = instant.atZone(zoneId).toLocalDateTime();
        // A null or non-positive size becomes 1, so each field value forms its own slice and
        // division by zero is avoided.
        timeSlice = (timeSlice == null || timeSlice <= 0) ? 1 : timeSlice;

        // 按照尺寸将时间进行切分
        if (SgCommonEnum.TimeSliceUnit.HOUR.getCode().equals(timeSliceUnit.getCode())) {
            int hour = localDateTime.getHour();
            hour = hour / timeSlice;
            return SgCommonEnum.TimeSliceUnit.HOUR.getCode() + hour;
        } else if (SgCommonEnum.TimeSliceUnit.MINUTE.getCode().equals(timeSliceUnit.getCode())) {
            int minute = localDateTime.getMinute();
            minute = minute / timeSlice;
            return SgCommonEnum.TimeSliceUnit.MINUTE.getCode() + minute;
        } else if (SgCommonEnum.TimeSliceUnit.SECOND.getCode().equals(timeSliceUnit.getCode())) {
            int second = localDateTime.getSecond();
            second = second / timeSlice;
            return SgCommonEnum.TimeSliceUnit.SECOND.getCode() + second;
        }
        return null;
    }

    /**
     * 插入mq消息明细
     *
     * @param commonModel 公共模型
     */
    @Transactional(rollbackFor = Exception.class)
    public void insertSendMq(SgStorageItemUpdateCommonModelDto commonModel, String messageKey, String msgTag) {
        // 根据店铺和sku分片hash
        int sharding = (int) ((commonModel.getCpCStoreId() + commonModel.getPsCSkuId()) % sgStorageMqConfig.getSharding());

        // Set before serialization, so the stored body carries the same key as the msgKey column.
        // Consumers can then mark the row through the msgKey overload.
        commonModel.setMessageKey(messageKey);
        JSONObject body = new JSONObject();
        body.put("param", commonModel);

        SgStorageSendmqTask sgStorageSendmqTask = new SgStorageSendmqTask();

        sgStorageSendmqTask.setId(idSequenceGenerator.generateId(SgStorageSendmqTask.class));
        sgStorageSendmqTask.setBillId(commonModel.getBillId());
        sgStorageSendmqTask.setBillNo(commonModel.getBillNo());
        sgStorageSendmqTask.setMsgKey(messageKey);
        sgStorageSendmqTask.setMsgTopic(sgStorageMqConfig.getStorageUpdateTopic());
        sgStorageSendmqTask.setMsgTag(msgTag);
        sgStorageSendmqTask.setShardingKey(String.valueOf(sharding));
        sgStorageSendmqTask.setMsgBody(JSON.toJSONString(body));
        sgStorageSendmqTask.setSendStatus(SgCommonEnum.StorageSendMqTaskForSendStatus.NOT_SEND.getCode());
        // 时间分片
        String timeSlice = getTimeSlicing(getTimeSliceUnit(storageSendMqTaskConfig.getTimeSliceUnit()), storageSendMqTaskConfig.getTimeSlice(), new Date());
        sgStorageSendmqTask.setTimeSlice(timeSlice);

        initialService.initialInsertBaseDaoSystemValue(sgStorageSendmqTask);
        sgStorageSendmqTaskService.save(sgStorageSendmqTask);
    }

    /**
     * 更新mq任务明细已发送
     *
     * @param taskId 任务Id
     * @param msgId  消息Id
     */
    public void updateSgStorageSendmqTask(Long taskId, String msgId) {
        UpdateWrapper<SgStorageSendmqTask> updateWrapper = new UpdateWrapper<>();
        updateWrapper.lambda().eq(SgStorageSendmqTask::getId, taskId);
        // The status condition means a row that is already SENDED or CONSUMED is left unchanged. A
        // late send acknowledgement therefore cannot move a consumed task back to SENDED.
        updateWrapper.lambda().eq(SgStorageSendmqTask::getSendStatus, SgCommonEnum.StorageSendMqTaskForSendStatus.NOT_SEND.getCode());
        SgStorageSendmqTask sgStorageSendmqTask = new SgStorageSendmqTask();

        sgStorageSendmqTask.setSendStatus(SgCommonEnum.StorageSendMqTaskForSendStatus.SENDED.getCode());
        sgStorageSendmqTask.setSendMsgId(msgId);
        sgStorageSendmqTaskService.update(sgStorageSendmqTask, updateWrapper);
    }

    /**
     * 更新mq任务明细已消费
     *
     * @param msgKey 消息Key
     */
    public void updateSgStorageSendmqTask(String msgKey) {
        UpdateWrapper<SgStorageSendmqTask> updateWrapper = new UpdateWrapper<>();
        // Matches on the key only, so every row with this key becomes CONSUMED, including rows
        // still NOT_SEND.
        updateWrapper.lambda().eq(SgStorageSendmqTask::getMsgKey, msgKey);
        SgStorageSendmqTask sgStorageSendmqTask = new SgStorageSendmqTask();
        sgStorageSendmqTask.setSendStatus(SgCommonEnum.StorageSendMqTaskForSendStatus.CONSUMED.getCode());
        sgStorageSendmqTask.setUpdateTime(new Date());
        sgStorageSendmqTaskService.update(sgStorageSendmqTask, updateWrapper);
    }
}
