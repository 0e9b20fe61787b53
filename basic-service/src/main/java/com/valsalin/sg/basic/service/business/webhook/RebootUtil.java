/*
 * Sends robot webhook messages as JSON over HTTP POST and records failed sends. setMessage only
 * builds a text payload string. sendMarkDown assembles a markdown payload, posts it through
 * sendPost and passes the outcome to saveSendErrorLog. On an I/O error or a missing body, sendPost
 * returns a code -1 result instead of throwing, and it stamps every result it returns with the one
 * configured endpoint.
 */
package com.valsalin.sg.basic.service.business.webhook;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.enums.SgSendRebotTypeEnum;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.entity.SgSendRebotErrorLog;
import com.valsalin.sg.basic.service.SgSendRebotErrorLogService;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class RebootUtil {
    private static final Logger log = LoggerFactory.getLogger(RebootUtil.class);

    /**
     * Complete POST URL from property valsalin.webhook, with a built-in default when the property
     * is unset.
     */
    @Value("${valsalin.webhook:https://oapi.dingtalk.com/robot/send?access_token=}")
    private String webhook_token;

    @Resource
    private SgSendRebotErrorLogService sgSendRebotErrorLogService;

    @Resource
    private IdSequenceGenerator idSequenceGenerator;


    @Resource
    BaseDaoInitialService baseDaoInitialService;


    public static void main(String[] args) {
    }
    /**
     * Builds a text-type payload JSON without sending it; isAt fills isAtAll and telList fills the
     * mentioned list.
     */
    public static String setMessage(boolean isAt, String msgContent, List<String> telList) {
        TextRebootModel model = new TextRebootModel();
        AtMobiles atMobiles = new AtMobiles();
        atMobiles.setIsAtAll(isAt);
        atMobiles.setAtMobiles(telList);
        ContentModel contentModel = new ContentModel();
        contentModel.setContent(msgContent);
        model.setAt(atMobiles);
        model.setText(contentModel);
        return JSON.toJSONString(model);
    }

    /**
     * Runs synchronously; title goes both into the markdown body and into the error log, while
     * sendRebotTypeEnum only sets the logged msgType.
     */
    public void sendMarkDown(boolean isAt, String title, String msgContent, List<String> telList,
                             SgSendRebotTypeEnum sendRebotTypeEnum) {
        MarkDownRebootModel model = new MarkDownRebootModel();
        AtMobiles atMobiles=new AtMobiles();
        atMobiles.setIsAtAll(isAt);
        atMobiles.setAtMobiles(telList);
        MarkDownModel markDownModel=new MarkDownModel();
        markDownModel.setTitle(title);
        markDownModel.setText(msgContent);
        model.setAt(atMobiles);
        model.setMarkdown(markDownModel);
        String message=JSON.toJSONString(model);
        RebotSendResult rebotSendResult= sendPost(message );
        saveSendErrorLog( title, message, rebotSendResult,sendRebotTypeEnum);
    }

    private void saveSendErrorLog(String  title, String message, RebotSendResult rebotSendResult,SgSendRebotTypeEnum sendRebotTypeEnum) {
        // Writes a row only for failed results; the row keeps the exact JSON sent and the
        // serialized result.
        if(!rebotSendResult.isSuccess()){
            log.info("RebootUtil.sendMarkDown.fail");
            SgSendRebotErrorLog sgSendRebotErrorLog=new SgSendRebotErrorLog();
            sgSendRebotErrorLog.setId(idSequenceGenerator.generateId(SgSendRebotErrorLog.class));
            baseDaoInitialService.initialInsertBaseDaoSystemValue(sgSendRebotErrorLog);
            sgSendRebotErrorLog.setSendMsg(message);
            sgSendRebotErrorLog.setSendResult(JSON.toJSONString(rebotSendResult));
            sgSendRebotErrorLog.setStatus(SgYesOrNoEnum.NO.getValue());
            // The URL comes from the result, which sendPost has already stamped with the
            // configured endpoint.
            sgSendRebotErrorLog.setSendUrl(rebotSendResult.getUrl());
            sgSendRebotErrorLog.setSendTitle(title);
            sgSendRebotErrorLog.setMsgType(sendRebotTypeEnum.getType());
            sgSendRebotErrorLogService.save(sgSendRebotErrorLog);
        }

    }

    /**
     * Returns the parsed body on HTTP 200; otherwise it returns a code -1 result when the status
     * is not 200, the body parses to null, or an IOException occurs.
     */
    public RebotSendResult sendPost(String message) {
        if(log.isDebugEnabled()){
            log.info("RebootUtil.sendPost");
        }
        // A new client is created for each call and closed in the finally block, so no connection
        // is shared between sends.
        CloseableHttpClient httpclient = HttpClients.createDefault();
        HttpPost httppost = new HttpPost(webhook_token);
        httppost.addHeader("Content-Type", "application/json; charset=utf-8");
        String textMsg = message;
        StringEntity se = new StringEntity(textMsg, "utf-8");
        httppost.setEntity(se);
        String result=null;
        HttpResponse response = null;
        try {
            CloseableHttpResponse closeableResponse = httpclient.execute(httppost);
            if(log.isDebugEnabled()){
                log.info("RebootUtil.sendPost response:{}",JSON.toJSONString(closeableResponse));
            }
            // Non-200 responses leave result null, which later yields the -1 fallback.
            if (closeableResponse.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(closeableResponse.getEntity(), "utf-8");
            }
            if(log.isDebugEnabled()){
                log.info("RebootUtil.sendPost result:{}",JSON.toJSONString(result));
            }
            RebotSendResult rebotSendResult=JSON.parseObject(result,RebotSendResult.class);
            // A nonzero errcode is only logged here; the result is still returned, and the
            // caller's success check decides whether it is logged as a failure.
            if(rebotSendResult!=null&&!rebotSendResult.getErrcode().equals(0L)){
                log.info("RebootUtil.sendPost.error:{}",JSON.toJSONString(rebotSendResult));
            }
            // Example: a 500 response leaves result null, parseObject returns null, and the caller
            // receives errcode -1 with the configured URL.
            if(rebotSendResult==null){
                rebotSendResult=new RebotSendResult("返回结果为空",-1L,webhook_token);

            }

            // Overwrites any url parsed from the body, so the result always carries the endpoint
            // actually posted to.
            rebotSendResult.setUrl(webhook_token);
            return rebotSendResult;
        } catch (IOException e) {
            e.printStackTrace();
            if(log.isDebugEnabled()){
                log.info("RebootUtil.sendPost error ",e);
            }
        }finally {
            try {
                httpclient.close();
            } catch (IOException e) {
                e.printStackTrace();
                if(log.isDebugEnabled()){
                    log.info("RebootUtil.sendPost IOException error ",e);
                }
            }
        }
        // Reached only after an IOException, once the client has been closed.
        return new RebotSendResult("返回结果为空",-1L,webhook_token);
    }

    /**
     * Wrapper over sendPost without error logging; because sendPost handles IOException itself,
     * only runtime exceptions reach the caller.
     */
    public RebotSendResult sendErrorReboot(String message) throws Exception {
        //发送消息到群机器人
        try {
            return sendPost(message);
        } catch (Exception e) {
            throw e;
        }
    }

}
