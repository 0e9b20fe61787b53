/*
 * Consumes approval callback messages for loss report orders and passes the approval outcome to
 * the loss report order service. A message is picked when its tag matches the configured loss
 * report adjust tag, ignoring letter case. startProcess reads result, processInstanceId and status
 * from the JSON body. It copies the service's success flag and description onto the queue result.
 * Any exception, from parsing or from the service, is logged and turned into an unsuccessful
 * result that carries the exception message, so nothing is thrown to the caller.
 */
package com.valsalin.sg.warehouse.service.mq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.mq.AbstractMqProcessor;
import com.valsalin.framework.mq.MqProcessResult;
import com.valsalin.framework.mq.exception.ProcessMqException;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReprotOrderBiz;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class SgLossReportOrderOaMessageMqProcessor extends AbstractMqProcessor {

    private static final Logger log = LoggerFactory.getLogger(SgLossReportOrderOaMessageMqProcessor.class);

    @Autowired
    SgLossReprotOrderBiz sgLossReprotOrderBiz;

    @Autowired
    SgResultMqConfig config;

    @Override
    public MqProcessResult startProcess(String messageTopic, String messageKey, String messageBody, String messageTag) throws ProcessMqException {
        if (log.isInfoEnabled()) {
            log.info("Start SgLossReportOrderOaMessageMqProcessor.startProcess.messageBody={};", JSONObject.toJSONString(messageBody));
        }
        MqProcessResult mqResult = new MqProcessResult();
        try {

            JSONObject jsonObject = JSON.parseObject(messageBody);
            // Each field is read as a string and is null when its key is absent. The values are
            // handed on as they are.
            String result = jsonObject.getString("result");
            String processInstanceId = jsonObject.getString("processInstanceId");
            String nonce = jsonObject.getString("nonce");
            String status = jsonObject.getString("status");
            try {
                // Arguments go in the order instance id, result, status, which differs from the
                // order in which the fields are read above.
                ApiResponse response = sgLossReprotOrderBiz.oaCallback(processInstanceId, result, status);
                mqResult.setSuccess(response.isSuccess());
                mqResult.setMessage(response.getDesc());
            } catch (Exception ex) {
                log.error("SgLossReportOrderOaMessageMqProcessor.start.Error ", ex);
                mqResult.setSuccess(false);
                // The exception message takes the place of the service description, so the caller
                // still gets a reason for the failure.
                mqResult.setMessage(ex.getMessage());
            }
            return mqResult;
        } catch (Exception ex) {
            log.error("SgLossReportOrderOaMessageMqProcessor.StartProcess Error", ex);
            // Reached when the body cannot be read as a JSON object, for example when it is null.
            // The exception text follows a fixed prefix.
            return new MqProcessResult(false, "处理内容非法" + ex.getMessage());
        }
    }

    @Override
    public boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody, String messageTag) {
        return StringUtils.equalsIgnoreCase(messageTag, config.getLoosPortOrderAdjustTag());
    }

    @Override
    public void initialMqOrderProcessor(ApplicationContext applicationContext) {

    }
}
