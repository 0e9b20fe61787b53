package com.valsalin.sg.basic.service.mq;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.mq.AbstractOrderMqProcessor;
import com.valsalin.framework.mq.MqProcessResult;
import com.valsalin.framework.mq.exception.ProcessMqException;
import com.valsalin.sg.basic.api.model.vo.SgStorageUpdateCommonVo;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.service.business.SgStorageMqItemBatchUpdateBiz;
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
public class SgStorageMessageMqProcessor extends AbstractOrderMqProcessor {

    private static final Logger log = LoggerFactory.getLogger(SgStorageMessageMqProcessor.class);

    @Resource
    SgStorageMqConfig sgStorageMqConfig;

    /**
     * Receives every accepted message as a single-item list.
     */
    @Resource
    SgStorageMqItemBatchUpdateBiz sgStorageMQItemBatchUpdateBiz;

    @Resource
    SgResultMqConfig sgResultMqConfig;

    @Override
    public MqProcessResult startProcess(String messageTopic, String messageKey, String messageBody, String messageTag, String shardingKey) throws ProcessMqException {
        // A non-object JSON body makes this cast throw ClassCastException before any update runs.
        JSONObject json = (JSONObject) JSONObject.parse(messageBody);
        List<SgStorageItemUpdateCommonModelDto> list = new ArrayList<>();
        // The serialize-then-parse step binds the loosely typed "param" value to the DTO type with
        // fastjson.
        SgStorageItemUpdateCommonModelDto dto = JSONObject.parseObject(JSONObject.toJSONString(json.get("param")), SgStorageItemUpdateCommonModelDto.class);

        list.add(dto);
        MqProcessResult result = new MqProcessResult();
        ApiResponse<SgStorageUpdateCommonVo> response = sgStorageMQItemBatchUpdateBiz.consumer(list);

        // The result carries just the success flag; the returned VO is not used.
        result.setSuccess(response.isSuccess());
        return result;
    }

    @Override
    public void initialMqOrderProcessor(ApplicationContext applicationContext) {

    }

    @Override
    public boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody, String messageTag) {
        //如果不是库存消息主题
        if (!StringUtils.equalsIgnoreCase(messageTopic, sgStorageMqConfig.getStorageUpdateTopic())) {
            // Messages on any other topic, including the physical storage topic, are rejected
            // here.
            return false;
        }
        //如果不是支持的消息TAG
        if (!(StringUtils.equalsIgnoreCase(messageTag, sgResultMqConfig.getMSG_TAG_ADJUST()) || StringUtils.equalsIgnoreCase(messageTag, sgResultMqConfig.getMSG_TAG_SEND())
                || StringUtils.equalsIgnoreCase(messageTag, sgResultMqConfig.getMSG_TAG_RECEIVE())
                || StringUtils.equalsIgnoreCase(messageTag, sgResultMqConfig.getMSG_TAG_PHY_OUT_SDTZ()))) {
            // Accepted tags are adjust, send, receive and the SDTZ-out tag; the SDTZ-out tag is
            // also accepted by SgPhyStorageMessageMqProcessor, so the two processors are kept
            // apart by the topic check above.
            return false;
        }
        return true;
    }
}
