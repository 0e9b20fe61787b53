/*
 * Consumes queue messages that carry a batch of outbound notices and passes them to the batch-save
 * service, which also sends them on to the warehouse system. checkCanExecuteProcess selects
 * messages whose tag matches the configured to-WMS tag, ignoring letter case. startProcess then
 * unpacks the nested payload and reports success only when the service response does. Parse
 * failures and service failures both end as an unsuccessful result rather than a thrown exception,
 * so the caller always gets a flag back.
 */
package com.valsalin.sg.warehouse.service.mq;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.mq.AbstractMqProcessor;
import com.valsalin.framework.mq.MqProcessResult;
import com.valsalin.framework.mq.exception.ProcessMqException;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillBatchSaveDto;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesBatchSaveBiz;

import jakarta.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class OmsToWmsMqProcessor extends AbstractMqProcessor {

    private static final Logger log = LoggerFactory.getLogger(OmsToWmsMqProcessor.class);

    @Resource
    private SgPhyOutNoticesBatchSaveBiz sgPhyOutNoticesBatchSaveBiz;

    @Autowired
    SgResultMqConfig config;

    @Override
    public MqProcessResult startProcess(String messageTopic, String messageKey, String messageBody, String messageTag) throws ProcessMqException {
        if (log.isInfoEnabled()) {
            // The body string is serialized again before logging, so it appears in the log as a
            // quoted, escaped JSON string.
            log.info("Start OmsToWmsMqProcessor.startProcess.messageBody={};", JSONObject.toJSONString(messageBody));
        }

        MqProcessResult result = new MqProcessResult();
        try {

            JSONObject jsonObject = JSON.parseObject(messageBody);
            // The batch payload sits under the mqInfoList key and is read as raw text, then parsed
            // a second time into the typed DTO below.
            String mqInfoList = jsonObject.getString("mqInfoList");
            String ladderTaskModel = jsonObject.getString("ladderTaskModel");

            //解析为出库通知单批量保存参数
            SgPhyOutNoticesBillBatchSaveDto param = JSON.parseObject(mqInfoList, SgPhyOutNoticesBillBatchSaveDto.class);
            //判断是否为空 如果为空不进行后续的request
            if (ObjectUtil.isEmpty(param)) {
                // Returning here skips the service call. This result carries a message, while the
                // normal path returns only a success flag.
                return new MqProcessResult(false, "OperateOrderMqInfo解析为null");
            }
            try {
                ApiResponse consumerResult = sgPhyOutNoticesBatchSaveBiz.batchSaveOutNoticesAndToWms(param);
                // Only the success flag is copied from the response; its description is not put on
                // the result.
                result.setSuccess(consumerResult.isSuccess());
            } catch (Exception ex) {
                log.error("OmsToWmsMqProcessor.start.Detail.Error.OrderMqInfo={}", param);
                log.error("OmsToWmsMqProcessor.start.Error ", ex);
                // Service exceptions are logged together with the parsed parameter and swallowed
                // here, so they never reach the outer catch.
                result.setSuccess(false);
            }
            return result;
        } catch (Exception ex) {
            log.error("OmsToWmsMqProcessor.StartProcess Error", ex);
            // Reached for errors before the service call, such as a body that is null or not a
            // JSON object. The exception text is appended to a fixed prefix.
            return new MqProcessResult(false, "处理内容非法" + ex.getMessage());
        }
    }

    @Override
    public boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody, String messageTag) {
        // Tags that differ only in letter case are treated as equal.
        return StringUtils.equalsIgnoreCase(messageTag, config.getToWmsTag());
    }

    @Override
    public void initialMqOrderProcessor(ApplicationContext applicationContext) {

    }


}
