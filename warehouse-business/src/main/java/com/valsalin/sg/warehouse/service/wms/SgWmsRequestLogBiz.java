/*
 * Records the raw request and response of WMS calls as SgWmsRequestLog rows, and soft-deletes them
 * by notice bill number. Each saveWmsRequestLog overload reads the ApiResponse debug message as
 * JSON with the keys method, requestStr and responseBodyStr. It copies the bill references from
 * its own source document. The overloads differ only in where the WMS bill number comes from. A
 * blank debug message produces no row, and errors inside the save are logged rather than thrown,
 * so a logging failure does not reach the calling WMS flow. delRequestLog marks all rows of one
 * notice as deleted.
 */
package com.valsalin.sg.warehouse.service.wms;

import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgWmsRequestLog;
import com.valsalin.sg.warehouse.service.SgWmsRequestLogService;

import jakarta.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SgWmsRequestLogBiz {
    private static final Logger log = LoggerFactory.getLogger(SgWmsRequestLogBiz.class);

    @Resource
    private SgWmsRequestLogService sgWmsRequestLogService;

    @Resource
    private BaseDaoInitialService initialService;

    /**
     * Supplies the id of each new log row before it is inserted.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;


    /**
     * Handles outbound notices. The WMS bill number is read from the deliveryOrderId key of the
     * response content, but only when the call succeeded and the content is a JSONObject.
     * Otherwise it stays unset.
     */
    public void saveWmsRequestLog(SgPhyOutNotices sgPhyOutNotices, ApiResponse wmsRes) {
        if (log.isDebugEnabled()) {
            log.debug("SgWmsRequestLogBiz.saveWmsRequestLog.noticesNo:{}", sgPhyOutNotices.getBillNo());
        }

        // The debug message holds the serialized exchange. Without it there is nothing to record,
        // so the method returns before an id is generated.
        String debugMessage = wmsRes.getDebugMessage();
        if (CharSequenceUtil.isBlank(debugMessage)) {
            if (log.isDebugEnabled()) {
                log.debug("SgWmsRequestLogBiz.saveWmsRequestLog:debugMessage is null");
            }
            return;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(debugMessage);
            String method = jsonObject.getString("method");
            String requestStr = jsonObject.getString("requestStr");
            String responseBodyStr = jsonObject.getString("responseBodyStr");

            SgWmsRequestLog wmsRequestLog = new SgWmsRequestLog();
            // Every call inserts a new row with a fresh id, so repeated sends for the same notice
            // build up several log rows.
            wmsRequestLog.setId(idSequenceGenerator.generateId(SgWmsRequestLog.class));
            wmsRequestLog.setNoticesBillNo(sgPhyOutNotices.getBillNo());
            wmsRequestLog.setSourceBillId(sgPhyOutNotices.getSourceBillId());
            wmsRequestLog.setSourceBillNo(sgPhyOutNotices.getSourceBillNo());
            wmsRequestLog.setSourceBillType(sgPhyOutNotices.getSourceBillType());
            wmsRequestLog.setRequestMethod(method);
            wmsRequestLog.setRequestParam(requestStr);
            wmsRequestLog.setResponseBody(responseBodyStr);

            if (wmsRes.isSuccess() && wmsRes.getContent() != null && wmsRes.getContent() instanceof JSONObject) {
                JSONObject result = (JSONObject) wmsRes.getContent();
                wmsRequestLog.setWmsBillNo(result.getString("deliveryOrderId"));
            }

            // Insert-time system columns must be filled before save, which always creates a row
            // here and never updates one.
            initialService.initialInsertBaseDaoSystemValue(wmsRequestLog);
            sgWmsRequestLogService.save(wmsRequestLog);
        } catch (Exception e) {
            // Errors in parsing or saving are only logged, so the caller continues as if the log
            // had been written.
            log.error("wms报文保存失败！", e);
        }
    }

    /**
     * Handles inbound notices, where wmsBillNoKey names the response field that holds the WMS bill
     * number. With a blank key, the notice's stored wmsBillNo is recorded. With the key
     * "orderCode", a successful call and content {"orderCode":"W9"}, W9 is recorded instead. If
     * that key is missing from the content, null is recorded.
     */
    public void saveWmsRequestLog(SgBPhyInNotices notices, ApiResponse wmsRes,
                                  String wmsBillNoKey) {
        if (log.isDebugEnabled()) {
            log.debug("SgWmsRequestLogBiz.saveWmsRequestLog.noticesNo:{}", notices.getBillNo());
        }

        String debugMessage = wmsRes.getDebugMessage();
        if (CharSequenceUtil.isBlank(debugMessage)) {
            if (log.isDebugEnabled()) {
                log.debug("SgWmsRequestLogBiz.saveWmsRequestLog:debugMessage is null");
            }
            return;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(debugMessage);
            String method = jsonObject.getString("method");
            String requestStr = jsonObject.getString("requestStr");
            String responseBodyStr = jsonObject.getString("responseBodyStr");

            SgWmsRequestLog wmsRequestLog = new SgWmsRequestLog();
            wmsRequestLog.setId(idSequenceGenerator.generateId(SgWmsRequestLog.class));
            wmsRequestLog.setNoticesBillNo(notices.getBillNo());
            wmsRequestLog.setSourceBillId(notices.getSourceBillId());
            wmsRequestLog.setSourceBillNo(notices.getSourceBillNo());
            wmsRequestLog.setSourceBillType(notices.getSourceBillType());
            wmsRequestLog.setRequestMethod(method);
            wmsRequestLog.setRequestParam(requestStr);
            wmsRequestLog.setResponseBody(responseBodyStr);

            String wmsBillNo = notices.getWmsBillNo();
            if (StringUtils.isNotBlank(wmsBillNoKey)) {
                if (wmsRes.isSuccess() && wmsRes.getContent() != null) {
                    // The content must be a JSONObject here. Any other type makes the cast throw,
                    // the catch logs it, and no log row is saved.
                    JSONObject result = (JSONObject) wmsRes.getContent();
                    wmsBillNo = result.getString(wmsBillNoKey);
                }
            }
            wmsRequestLog.setWmsBillNo(wmsBillNo);

            initialService.initialInsertBaseDaoSystemValue(wmsRequestLog);
            sgWmsRequestLogService.save(wmsRequestLog);
        } catch (Exception e) {
            log.error("wms报文保存失败！", e);
        }
    }

    /**
     * Handles outbound results. These carry their own WMS bill number and their notice bill
     * number, so the response content is not read at all.
     */
    public void saveWmsRequestLog(SgPhyOutResult outResult, ApiResponse wmsRes) {
        if (log.isDebugEnabled()) {
            log.debug("SgWmsRequestLogBiz.saveWmsRequestLog.noticesNo:{}", outResult.getBillNo());
        }

        String debugMessage = wmsRes.getDebugMessage();
        if (CharSequenceUtil.isBlank(debugMessage)) {
            if (log.isDebugEnabled()) {
                log.debug("SgWmsRequestLogBiz.saveWmsRequestLog:debugMessage is null");
            }
            return;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(debugMessage);
            String method = jsonObject.getString("method");
            String requestStr = jsonObject.getString("requestStr");
            String responseBodyStr = jsonObject.getString("responseBodyStr");

            SgWmsRequestLog wmsRequestLog = new SgWmsRequestLog();
            wmsRequestLog.setId(idSequenceGenerator.generateId(SgWmsRequestLog.class));
            // Storing the notice bill number links this result log to its notice, so delRequestLog
            // for that notice marks this row as well.
            wmsRequestLog.setNoticesBillNo(outResult.getSgPhyOutNoticesBillNo());
            wmsRequestLog.setSourceBillId(outResult.getSourceBillId());
            wmsRequestLog.setSourceBillNo(outResult.getSourceBillNo());
            wmsRequestLog.setSourceBillType(outResult.getSourceBillType());
            wmsRequestLog.setRequestMethod(method);
            wmsRequestLog.setRequestParam(requestStr);
            wmsRequestLog.setResponseBody(responseBodyStr);
            wmsRequestLog.setWmsBillNo(outResult.getWmsBillNo());

            initialService.initialInsertBaseDaoSystemValue(wmsRequestLog);
            sgWmsRequestLogService.save(wmsRequestLog);
        } catch (Exception e) {
            log.error("wms报文保存失败！", e);
        }
    }

    /**
     * Soft delete: sets isDelete to YES on every row whose noticesBillNo matches, whichever
     * overload wrote it. The rows stay in the table.
     */
    public void delRequestLog(String noticesBillNo) {
        if (log.isDebugEnabled()) {
            log.debug("SgWmsRequestLogBiz.delRequestLog.noticesBillNo:{}", noticesBillNo);
        }

        try {

            sgWmsRequestLogService.update(Wrappers.<SgWmsRequestLog>lambdaUpdate().eq(SgWmsRequestLog::getNoticesBillNo, noticesBillNo)
                    .set(BaseDo::getIsDelete, SgYesOrNoEnum.YES.getValue()));
        } catch (Exception e) {
            // Failures are logged and not thrown, so the caller cannot tell whether the rows were
            // marked.
            log.error("删除wms请求日志失败！noticesBillNo：{}", noticesBillNo, e);
        }
    }
}
