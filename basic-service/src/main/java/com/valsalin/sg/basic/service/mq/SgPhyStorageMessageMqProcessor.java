/*
 * Consumes physical-storage update messages. checkCanExecuteProcess accepts a message only when
 * its topic equals the configured physical storage update topic and its tag is one of four
 * configured result tags, compared without regard to case. startProcess parses the JSON body,
 * binds its "param" object to one item-update DTO, wraps that DTO in a single-element list and
 * passes it to the batch update business bean. The success flag of that response becomes the MQ
 * result, and startProcess does not repeat the topic or tag check itself.
 */
package com.valsalin.sg.basic.service.mq;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.mq.AbstractOrderMqProcessor;
import com.valsalin.framework.mq.MqProcessResult;
import com.valsalin.framework.mq.exception.ProcessMqException;
import com.valsalin.sg.basic.api.model.vo.SgPhyStorageUpdateCommonVo;
import com.valsalin.sg.basic.model.dto.SgPhyStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.service.business.SgPhyStorageMqItemBatchUpdateBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.config.SgStorageMqConfig;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class SgPhyStorageMessageMqProcessor extends AbstractOrderMqProcessor {

    private static final Logger log = LoggerFactory.getLogger(SgPhyStorageMessageMqProcessor.class);

    @Resource
    SgStorageMqConfig sgStorageMqConfig;

    /**
     * The batch update bean always receives a list of exactly one element here, built from one
     * message.
     */
    @Resource
    SgPhyStorageMqItemBatchUpdateBiz sgStorageMQItemBatchUpdateBiz;

    @Resource
    SgResultMqConfig sgResultMqConfig;

    @Override
    public MqProcessResult startProcess(String messageTopic, String messageKey, String messageBody, String messageTag, String shardingKey) throws ProcessMqException {
        // The cast assumes the body is a JSON object; a body that parses to a JSON array fails
        // this cast with ClassCastException.
        JSONObject json = (JSONObject) JSONObject.parse(messageBody);
        List<SgPhyStorageItemUpdateCommonModelDto> list = new ArrayList<>();
        // The "param" value is written back to a JSON string and parsed again so fastjson can bind
        // it to the DTO class, whatever map type it was first parsed into.
        SgPhyStorageItemUpdateCommonModelDto dto = JSONObject.parseObject(JSONObject.toJSONString(json.get("param")), SgPhyStorageItemUpdateCommonModelDto.class);

        list.add(dto);
        MqProcessResult result = new MqProcessResult();
        // Only the response's success flag is used below; its data is not carried into the MQ
        // result.
        ApiResponse<SgPhyStorageUpdateCommonVo> response = sgStorageMQItemBatchUpdateBiz.consumer(list);

        result.setSuccess(response.isSuccess());
        return result;
    }

    /**
     * Left empty: this processor takes nothing from the application context at startup.
     */
    @Override
    public void initialMqOrderProcessor(ApplicationContext applicationContext) {

    }

    @Override
    public boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody, String messageTag) {
        //如果不是库存消息主题
        if (!StringUtils.equalsIgnoreCase(messageTopic, sgStorageMqConfig.getPhyStorageUpdateTopic())) {
            // equalsIgnoreCase matches two nulls, so a null topic passes only if the configured
            // topic is also null.
            return false;
        }
        //如果不是支持的消息TAG
        if (!(StringUtils.equalsIgnoreCase(messageTag, sgResultMqConfig.getMSG_TAG_PHY_IN_RESULT()) || StringUtils.equalsIgnoreCase(messageTag, sgResultMqConfig.getMSG_TAG_PHY_OUT_RESULT())
                || StringUtils.equalsIgnoreCase(messageTag, sgResultMqConfig.getMSG_TAG_PHY_ADJUST())
                || StringUtils.equalsIgnoreCase(messageTag, sgResultMqConfig.getMSG_TAG_PHY_OUT_SDTZ()))) {
            // Reached when the tag matches none of the in-result, out-result, adjust and SDTZ-out
            // tags from SgResultMqConfig.
            return false;
        }
        return true;
    }
}
