/*
 * Consumes storage cost adjustment messages and hands the payload found under param to the cost
 * adjust consumer service. A message is selected when its tag matches the configured cost tag,
 * ignoring letter case. Unlike the OA and notice processors, startProcess has no try/catch.
 * Malformed JSON or a service exception therefore propagates out of the method, and a completed
 * call reports only the service's success flag.
 */
package com.valsalin.sg.warehouse.service.mq;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.mq.AbstractMqProcessor;
import com.valsalin.framework.mq.MqProcessResult;
import com.valsalin.framework.mq.exception.ProcessMqException;
import com.valsalin.sg.basic.model.dto.SgBPhyCostAdjustFtpBatchItemDto;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.warehouse.service.cost.adjust.SgPhyCostAdjustConsumerBiz;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class SgStorageCostMessageMqProcessor extends AbstractMqProcessor {

    private static final Logger log = LoggerFactory.getLogger(SgStorageCostMessageMqProcessor.class);

    @Autowired
    SgPhyCostAdjustConsumerBiz costAdjustConsumerBiz;
    @Autowired
    SgResultMqConfig config;

    @Override
    public MqProcessResult startProcess(String messageTopic, String messageKey, String messageBody, String messageTag) throws ProcessMqException {
        if (log.isInfoEnabled()) {
            log.info("Start SgStorageCostMessageMqProcessor.startProcess.messageBody={};", JSONObject.toJSONString(messageBody));
        }
        // The cast requires the body to be a JSON object; a top-level array would raise a
        // ClassCastException.
        JSONObject json = (JSONObject) JSONObject.parse(messageBody);
        // The param value is written back to text and parsed again, which turns the generic JSON
        // node into the typed batch item DTO.
        SgBPhyCostAdjustFtpBatchItemDto dto = JSONObject.parseObject(JSONObject.toJSONString(json.get("param")), SgBPhyCostAdjustFtpBatchItemDto.class);
        MqProcessResult result = new MqProcessResult();
        ApiResponse consumerResult = costAdjustConsumerBiz.consumer(dto);
        // The response description is not copied; the result holds only success or failure.
        result.setSuccess(consumerResult.isSuccess());
        return result;
    }

    @Override
    public boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody, String messageTag) {
        return StringUtils.equalsIgnoreCase(messageTag, config.getSgToSgCostTag());
    }

    @Override
    public void initialMqOrderProcessor(ApplicationContext applicationContext) {

    }
}
