/*
 * Consumes outbound storage cost adjustment messages and converts the param value into a storage
 * item update DTO. That DTO is passed to the outbound cost adjust consumer service. The processor
 * is chosen when the message tag equals the configured outbound cost tag, ignoring letter case.
 * Nothing logs the body or catches exceptions in startProcess, so parsing or service errors leave
 * the method as exceptions.
 */
package com.valsalin.sg.warehouse.service.mq;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.mq.AbstractMqProcessor;
import com.valsalin.framework.mq.MqProcessResult;
import com.valsalin.framework.mq.exception.ProcessMqException;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.warehouse.service.cost.adjust.SgPhyOutCostAdjustConsumerBiz;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class SgStorageOutCostMessageMqProcessor extends AbstractMqProcessor {

    private static final Logger log = LoggerFactory.getLogger(SgStorageOutCostMessageMqProcessor.class);

    @Autowired
    SgPhyOutCostAdjustConsumerBiz costAdjustConsumerBiz;

    @Autowired
    SgResultMqConfig config;

    @Override
    public MqProcessResult startProcess(String messageTopic, String messageKey, String messageBody, String messageTag) throws ProcessMqException {
        // A body that is not a JSON object fails this cast and throws out of startProcess.
        JSONObject json = (JSONObject) JSONObject.parse(messageBody);
        // A round trip through a JSON string turns the untyped param node into the typed DTO; the
        // inbound cost processor uses the same approach.
        SgPhyStorageItemUpdateCommonModelDto dto = JSONObject.parseObject(JSONObject.toJSONString(json.get("param")), SgPhyStorageItemUpdateCommonModelDto.class);
        MqProcessResult result = new MqProcessResult();
        ApiResponse consumerResult = costAdjustConsumerBiz.consumer(dto);
        // Only the success flag is passed back; the response description is dropped.
        result.setSuccess(consumerResult.isSuccess());
        return result;
    }

    @Override
    public boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody, String messageTag) {
        return StringUtils.equalsIgnoreCase(messageTag, config.getSgToSgOutCostTag());
    }

    @Override
    public void initialMqOrderProcessor(ApplicationContext applicationContext) {

    }
}
