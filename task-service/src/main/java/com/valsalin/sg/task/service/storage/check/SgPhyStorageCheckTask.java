/*
 * Scheduled XXL-JOB handler that alerts when physical-warehouse stock records still differ after a
 * second look. A first check returns the flagged records, the thread waits ten seconds, and
 * checkVo re-checks only those records, so short-lived differences raise no alert. The job
 * parameter is unused.
 */
package com.valsalin.sg.task.service.storage.check;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.sg.basic.api.model.vo.storage.check.SgBPhyStorageCheckVo;
import com.valsalin.sg.basic.enums.SgSendRebotTypeEnum;
import com.valsalin.sg.basic.service.business.storage.check.SgPhyStorageCheckBiz;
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
 * 定时任务    实体仓库存检查
 */
@Component
public class SgPhyStorageCheckTask {
    private static final Logger log = LoggerFactory.getLogger(SgPhyStorageCheckTask.class);

    @Autowired
    SgPhyStorageCheckBiz phyStorageCheckBiz;

    @Autowired
    RebootUtil rebootUtil;


    /**
     * 检查实体仓库的 缓存和实际数据是否一致   不一致就告警
     */
    @XxlJob("sgPhyStorageCheckTask")
    public ReturnT<String> sgPhyStorageCheckTaskJobHandler(String param) {
        try {
            // First pass; a null or empty result skips to the zero-count success below, since
            // CollectionUtils.isNotEmpty treats null as empty.
            List<SgBPhyStorageCheckVo> result = phyStorageCheckBiz.check("无延迟");
            if (CollectionUtils.isNotEmpty(result)) {
                // 等一会 再次查询
                Thread.sleep(10_000);
                // Only rows flagged by the first pass are re-checked, so an alert needs two hits
                // ten seconds apart.
                List<SgBPhyStorageCheckVo> storageCheckVoList = phyStorageCheckBiz.checkVo(result);
                if (CollectionUtils.isNotEmpty(storageCheckVoList)) {
                    if (log.isDebugEnabled()) {
                        log.info("SgStorageCheckTask.sgStorageCheckTaskJobHandler storageCheckVoList:{}", JSON.toJSONString(storageCheckVoList));
                    }
                    // The whole remaining list goes into the markdown body as JSON, tagged with
                    // the physical-storage difference type.
                    rebootUtil.sendMarkDown(false, "库存异常提醒", "实体仓库存异常：" + JSONObject.toJSONString(storageCheckVoList), null, SgSendRebotTypeEnum.REDIS_AND_DB_PHY_STORAGE_DIFF);
                    XxlJobHelper.handleSuccess("总条数：" + storageCheckVoList.size());
                    return ReturnT.SUCCESS;
                }
            }
            // Reached when either pass finds nothing; the run still succeeds with a count of 0.
            XxlJobHelper.handleSuccess("总条数：" + 0);
            return ReturnT.SUCCESS;
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【sgStorageCheckTask】执行出错...", e);
            }
            // An interrupted sleep also lands here, failing the run with the exception message.
            XxlJobHelper.handleFail(e.getMessage());
            return ReturnT.FAIL;
        }
    }

}
