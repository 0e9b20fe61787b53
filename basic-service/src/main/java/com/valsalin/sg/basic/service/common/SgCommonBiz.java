/*
 * Keeps a table of failed message sends. saveErrorMsgLog inserts a row, getSgSendMqErrorLogList
 * reads rows back by example with a limit, and update records the outcome of a later resend by id
 * and status.
 */
package com.valsalin.sg.basic.service.common;

import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.entity.SgSendMqErrorLog;
import com.valsalin.sg.basic.service.SgSendMqErrorLogService;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;

import jakarta.annotation.Resource;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SgCommonBiz {

    @Resource
    private SgSendMqErrorLogService sgSendMqErrorLogService;

    @Resource
    private BaseDaoInitialService initialService;

    @Resource
    private IdSequenceGenerator idSequenceGenerator;


    /**
     * Properties copied from obj come first, so the explicit setters after it win on any shared
     * field name. Status starts as NO, and a fresh id is generated before the insert. Any
     * exception from copying, id generation or saving is logged and swallowed, so the caller never
     * sees a failure and the row may simply be missing.
     */
    public void saveErrorMsgLog(String jsonStr, String msgTopic, String msgKey, String msgTag, Integer type, Object obj,String shardingKey) {
        try {
            SgSendMqErrorLog errorLog = new SgSendMqErrorLog();
            if (obj != null) {
                BeanConvertUtil.copyProperties(obj, errorLog);
            }
            errorLog.setMsgBody(jsonStr);
            errorLog.setMsgTopic(msgTopic);
            errorLog.setMsgKey(msgKey);
            errorLog.setMsgTag(msgTag);

            errorLog.setStatus(SgYesOrNoEnum.NO.getValue());
            errorLog.setType(type);
            errorLog.setShardingKey(shardingKey);
            errorLog.setId(idSequenceGenerator.generateId(SgSendMqErrorLog.class));
            initialService.initialInsertBaseDaoSystemValue(errorLog);
            sgSendMqErrorLogService.save(errorLog);
        } catch (Exception e) {
            log.error("SgCommonBiz.saveErrorMsgLog errorInfo", e);
        }
    }


    /**
     * Passes a null shardingKey to the full overload.
     */
    public void saveErrorMsgLog(String jsonStr, String msgTopic, String msgKey, String msgTag, Integer type, Object obj) {
        saveErrorMsgLog(jsonStr,msgTopic,msgKey,msgTag,type,obj,null);
    }


    public List<SgSendMqErrorLog> getSgSendMqErrorLogList(SgSendMqErrorLog params, Integer limit) {
        // A null filter becomes an empty entity, so selectList always receives an object.
        if (params == null) {
            params = new SgSendMqErrorLog();
        }
        return sgSendMqErrorLogService.selectList(params, limit);
    }


    public void update(Long id, Integer status, String msgId) {
        // Only id, status and the resend message id are set here, plus whatever the update
        // initialiser fills in.
        SgSendMqErrorLog errorLog = new SgSendMqErrorLog();
        errorLog.setId(id);
        errorLog.setStatus(status);
        errorLog.setAgainSendMsgId(msgId);
        initialService.initialUpdateBaseDaoSystemValue(errorLog);
        sgSendMqErrorLogService.updateById(errorLog);

    }


}
