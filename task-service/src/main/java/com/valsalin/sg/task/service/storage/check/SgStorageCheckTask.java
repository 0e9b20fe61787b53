/*
 * Scheduled XXL-JOB handler that alerts when logical-warehouse stock records still differ after a
 * second look. Records flagged by check are re-checked through checkVo after a ten-second pause,
 * so differences that clear within that time send nothing. Remaining records are sent as one
 * markdown alert, and their count is reported to the job context.
 */
package com.valsalin.sg.task.service.storage.check;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.basic.api.model.vo.storage.check.SgBStorageCheckVo;
import com.valsalin.sg.basic.enums.SgSendRebotTypeEnum;
import com.valsalin.sg.basic.service.business.storage.check.SgStoregeCheckBiz;
import com.valsalin.sg.basic.service.business.webhook.RebootUtil;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 定时任务   库存检查
 */
@Component
public class SgStorageCheckTask {
    private static final Logger log = LoggerFactory.getLogger(SgStorageCheckTask.class);

    @Autowired
    SgStoregeCheckBiz storegeCheckBiz;

    @Autowired
    RebootUtil rebootUtil;


    /**
     * 检查逻辑仓库的 缓存和实际数据是否一致   不一致就告警
     */
    @XxlJob("sgStorageCheckTask")
    public ReturnT<String> sgStorageCheckTaskJobHandler(String param) {
        try {
            // First pass; null and empty both count as "nothing flagged" and go straight to the
            // zero result.
            List<SgBStorageCheckVo> result = storegeCheckBiz.check("无延迟");
            if (CollectionUtils.isNotEmpty(result)) {
                    // 等一会 再次查询
                    Thread.sleep(10_000);
                    // Takes the first pass's rows as input, so the second pass can only narrow
                    // what was found, never add new rows.
                    List<SgBStorageCheckVo> storageCheckVoList = storegeCheckBiz.checkVo(result);
                    if (CollectionUtils.isNotEmpty(storageCheckVoList)) {
                        // The list is logged only when debug logging is enabled.
                        if (log.isDebugEnabled()) {
                            log.info("SgStorageCheckTask.sgStorageCheckTaskJobHandler storageCheckVoList:{}", JSON.toJSONString(storageCheckVoList));
                        }
                        // The alert carries the full list as JSON under the logical-storage
                        // difference type.
                        rebootUtil.sendMarkDown(false, "库存异常提醒", "逻辑仓库存异常" + JSONObject.toJSONString(storageCheckVoList), null, SgSendRebotTypeEnum.REDIS_AND_DB_STORAGE_DIFF);
                        XxlJobHelper.handleSuccess("总条数：" + storageCheckVoList.size());
                        return ReturnT.SUCCESS;
                    }
            }
            // A zero count is still a success.
            XxlJobHelper.handleSuccess("总条数：" + 0);
            return ReturnT.SUCCESS;
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgStorageCheckTask】执行出错...", e);
            }
            // Any exception, including an interrupted sleep, fails the run with its message.
            XxlJobHelper.handleFail(e.getMessage());
            return ReturnT.FAIL;
        }
    }

}
