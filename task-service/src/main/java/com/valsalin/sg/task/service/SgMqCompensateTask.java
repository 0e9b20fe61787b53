/*
 * Runs as the XXL-Job handler "sgMqCompensateTask" and re-publishes MQ messages whose earlier send
 * was logged as failed. The job parameter is parsed into a SgSendMqErrorLog filter, which goes
 * with a configured range to SgCommonBiz to fetch the log rows. Each row is validated and looked
 * up on the broker by message key. If it is not there yet, it is sent through the shard-ordered
 * helper for the two Redis-to-storage sync types, or through the plain producer for other types.
 * The row is then marked YES with the returned message id.
 */
package com.valsalin.sg.task.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tea.TeaException;
import com.google.common.base.Throwables;
import com.valsalin.framework.mq.RocketMqSdkWrapper;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.response.SelectMqResponse;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.mq.util.OrderMqProducerHelper;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.entity.SgSendMqErrorLog;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.task.service.config.CommonTaskConfig;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * <p>
 * mq消息补偿表 定时任务
 * </p>
 */
@Component
public class SgMqCompensateTask {
    private static final Logger log = LoggerFactory.getLogger(SgMqCompensateTask.class);


    /**
     * Supplies the broker instance id used for the existence lookup and the range passed to the
     * log query.
     */
    @Resource
    private CommonTaskConfig commonTaskConfig;
    @Resource
    private SgCommonBiz sgCommonBiz;
    @Resource
    private MqProducerHelper mqProducerHelper;
    @Resource
    private RocketMqSdkWrapper mqSdkWrapper;
    @Resource
    private OrderMqProducerHelper orderMqProducerHelper;
    @Resource
    private MdmAdapter mdmAdapter;

    @XxlJob(value = "sgMqCompensateTask")
    public ReturnT<String> sgMqCompensateTaskJobHandler() {
        String param = XxlJobHelper.getJobParam();
        // The code is preset to SUCCESS and is replaced only in the outer catch, where the whole
        // run fails.
        ReturnT<String> result = new ReturnT();
        result.setCode(ReturnT.SUCCESS.getCode());
        SgSendMqErrorLog paramObj = JSON.parseObject(param, SgSendMqErrorLog.class);
        String mqInstanceId = commonTaskConfig.getMqInstanceId();
        Integer sgSendMqErrorLogRange = commonTaskConfig.getSgSendMqErrorLogRange();
        try {
            // Start time for the elapsed milliseconds reported in the result message.
            long start = System.currentTimeMillis();
            List<SgSendMqErrorLog> list = sgCommonBiz.getSgSendMqErrorLogList(paramObj, sgSendMqErrorLogRange);
            // With no rows to compensate, the run still reports success, with its count and
            // elapsed time.
            if (CollectionUtils.isEmpty(list)) {
                result.setMsg("执行完毕. 数量:" + list.size() + ", 耗时: " + (System.currentTimeMillis() - start) + "ms");
                XxlJobHelper.handleSuccess(JSON.toJSONString(result));
                return ReturnT.SUCCESS;
            }
            for (SgSendMqErrorLog sgSendMqErrorLog : list) {
                try {
                    String topic = sgSendMqErrorLog.getMsgTopic();
                    String tag = sgSendMqErrorLog.getMsgTag();
                    String messageKey = sgSendMqErrorLog.getMsgKey();
                    String msgBody = sgSendMqErrorLog.getMsgBody();
                    JSONObject body = JSON.parseObject(msgBody);
                    Integer type = sgSendMqErrorLog.getType();
                    String shardingKey = sgSendMqErrorLog.getShardingKey();
                    // A row missing its topic, tag, key, body or type, whose body parses to null,
                    // or of a sharded sync type without a sharding key, is skipped and left
                    // unmarked.
                    if (StringUtils.isEmpty(topic) || StringUtils.isEmpty(tag) || StringUtils.isEmpty(messageKey) || StringUtils.isEmpty(msgBody) || body == null || type == null ||
                            ((SgSendMqType.SYNC_REDIS_TO_STORAGE.getType().equals(type) || SgSendMqType.SYNC_REDIS_TO_PHY_STORAGE.getType().equals(type)) && StringUtils.isEmpty(shardingKey))) {
                        continue;
                    }
                    // 消息已存在时不再重发，只更新补偿记录
                    SelectMqResponse selectMqResponse = mqSdkWrapper.selectRocketMqByMessageKey(mqInstanceId, sgSendMqErrorLog.getMsgTopic(), sgSendMqErrorLog.getMsgKey());
                    // Stays null when the broker already has the key, so the row is marked done
                    // with no message id.
                    String msgId = null;
                    // Sends only when the lookup finds nothing, so one key is not published twice
                    // by this job.
                    if (!selectMqResponse.isExist()) {
                        if (SgSendMqType.SYNC_REDIS_TO_STORAGE.getType().equals(type) || SgSendMqType.SYNC_REDIS_TO_PHY_STORAGE.getType().equals(type)) {
                            // Both sync types take the shard-ordered path with the sharding key
                            // that was checked above.
                            msgId = orderMqProducerHelper.sendOrderShardMsg(body, topic, tag, messageKey, shardingKey);
                        } else {
                            msgId = mqProducerHelper.sendMessage(body, topic, tag, messageKey);
                        }
                    }
                    // Runs both after a fresh send and when the message already existed.
                    sgCommonBiz.update(sgSendMqErrorLog.getId(), SgYesOrNoEnum.YES.getValue(), msgId);
                } catch (SendMqException e) {
                    log.error("SgMqCompensateTask.sendMq.SendMqException={}", Throwables.getStackTraceAsString(e));
                } catch (InterruptedException e) {
                    log.error("SgMqCompensateTask.sendMq.InterruptedException={}", Throwables.getStackTraceAsString(e));
                    Thread.currentThread().interrupt();
                    // Leaves the loop, so control goes on to the summary at the end, which still
                    // reports success.
                    break;
                } catch (TeaException e) {
                    log.error("SgMqCompensateTask.sendMq.TeaException={}", Throwables.getStackTraceAsString(e));
                    // A TeaException whose message contains one of the configured fragments is
                    // resent here without the existence check. An exception thrown while resending
                    // is logged and the loop moves on to the next row.
                    try {
                    // The fragment list is read again from MDM for every TeaException.
                    List<String> errorMessageList = getErrorMessageList();
                    // A null or empty list means no fragments are configured, so nothing is
                    // resent.
                    if (CollectionUtils.isNotEmpty(errorMessageList)) {
                        boolean isSend = false;
                        for (String msg : errorMessageList) {
                            // A plain substring match, where one matching fragment is enough to
                            // resend.
                            if (e.getMessage().indexOf(msg) != -1) {
                                isSend = true;
                                break;
                            }
                        }
                        if (isSend) {
                            String topic = sgSendMqErrorLog.getMsgTopic();
                            String tag = sgSendMqErrorLog.getMsgTag();
                            Integer type = sgSendMqErrorLog.getType();
                            String messageKey = sgSendMqErrorLog.getMsgKey();
                            String msgBody = sgSendMqErrorLog.getMsgBody();
                            JSONObject body = JSON.parseObject(msgBody);
                            String shardingKey = sgSendMqErrorLog.getShardingKey();
                            String msgId;
                            if (SgSendMqType.SYNC_REDIS_TO_STORAGE.getType().equals(type) || SgSendMqType.SYNC_REDIS_TO_PHY_STORAGE.getType().equals(type)) {
                                msgId = orderMqProducerHelper.sendOrderShardMsg(body, topic, tag, messageKey, shardingKey);
                            } else {
                                msgId = mqProducerHelper.sendMessage(body, topic, tag, messageKey);
                            }
                            sgCommonBiz.update(sgSendMqErrorLog.getId(), SgYesOrNoEnum.YES.getValue(), msgId);
                        }
                    }
                    } catch (Exception ex) {
                        log.error("SgMqCompensateTask.sendMq.TeaException.resend={}", Throwables.getStackTraceAsString(ex));
                        // An interrupt raised during the resend also restores the flag and leaves
                        // the row loop.
                        if (ex instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any other per-row failure is logged and does not stop the loop.
                    log.error("SgMqCompensateTask.sendMq.Exception={}", Throwables.getStackTraceAsString(e));
                }
            }
            // The count is the number of rows fetched, not the number sent; skipped and failed
            // rows are included.
            result.setMsg("执行完毕. 数量:" + list.size() + ", 耗时: " + (System.currentTimeMillis() - start) + "ms");
            XxlJobHelper.handleSuccess(JSON.toJSONString(result));
        } catch (Exception e) {
            log.error("【SgMqCompensateTask】执行出错...", e);
            result.setCode(ReturnT.FAIL.getCode());
            result.setMsg(e.getMessage());
            XxlJobHelper.handleFail(JSON.toJSONString(result));
            return ReturnT.FAIL;
        }
        return ReturnT.SUCCESS;
    }

    /**
     * Returns null, not an empty list, when the MDM value "TeaExceptionMessage" is empty, and
     * callers check for both cases.
     */
    private List<String> getErrorMessageList() {
        String message = mdmAdapter.selectMdmSystemConfig("TeaExceptionMessage");
        if (!StringUtils.isEmpty(message)) {
            // 配置项以 ^ 分隔
            String[] msgArr = message.split("\\^");
            return Arrays.asList(msgArr);
        }
        return null;
    }

}
