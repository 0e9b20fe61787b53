/*
 * Scheduled job that pushes pending outbound notices to the WMS side. Each run first resets the
 * notices the service reports as timed out back to WmsStatusEnum.WSM_NO. It then loads notices
 * awaiting dispatch, stamps them WSM_ING and hands the whole list to SgPhyOutNoticesToWmsBiz under
 * the root user. Both status writes go through the batchWmsStatus helper.
 */
package com.valsalin.sg.task.service;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.ToWmsStatusEnum;
import com.valsalin.sg.basic.model.common.WmsStatusEnum;
import com.valsalin.sg.task.service.config.CommonTaskConfig;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesToWmsBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class SgPhyOutNoticesToWmsTask {

    @Resource
    private CommonTaskConfig commonTaskConfig;
    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;
    @Resource
    private SgPhyOutNoticesToWmsBiz sgPhyOutNoticesToWmsBiz;




    @XxlJob(value = "sgPhyOutNoticesToWmsTask")
    public ReturnT<String> toWms(String ignore) {
        try {

            //-----传WMS超时重置
            try {
                // The reset step has its own try, so a failure here is only logged and the
                // dispatch below still runs.
                List<SgPhyOutNotices> timeoutList = sgPhyOutNoticesService.selectToWmsTimeoutList();
                if(CollUtil.isNotEmpty(timeoutList)){
                    batchWmsStatus(timeoutList,WmsStatusEnum.WSM_NO);
                }
            }catch (Exception e){
                log.error("传wms超时重置失败",e);
            }


            // Candidates must be in out-pending bill status with a third-party status of WAIT or
            // FAILED, so failed notices are picked up again on later runs; the range and
            // fail-count limits come from CommonTaskConfig.
            List<Integer> billStatusList = new ArrayList<>();
            billStatusList.add(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode());
            List<Long> thirdPartyStatusList = new ArrayList<>();
            thirdPartyStatusList.add(ToWmsStatusEnum.WAIT.getCode());
            thirdPartyStatusList.add(ToWmsStatusEnum.FAILED.getCode());

            List<SgPhyOutNotices> outNoticesList = this.sgPhyOutNoticesService.selectToWmsOutNoticeList(null, billStatusList, thirdPartyStatusList,null,
                    commonTaskConfig.getOutNoticesRange(),commonTaskConfig.getOutNoticesToWmsFailCount());
            if (CollectionUtils.isNotEmpty(outNoticesList)) {
                //更新传中间件状态为中间件处理中
                batchWmsStatus(outNoticesList,WmsStatusEnum.WSM_ING);
                // The status is written before dispatch, so the notices already read as in
                // progress while the biz call runs; if that call throws, the outer catch reports
                // FAIL.
                sgPhyOutNoticesToWmsBiz.batchOutNoticesToWms(outNoticesList, CommonUtils.getRootUser());
            }

            XxlJobHelper.handleSuccess(JSON.toJSONString(ApiResponse.success()));
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【SgPhyOutNoticesToWmsTask】执行出错...", e);
            }
            XxlJobHelper.handleFail("fail");
            return ReturnT.FAIL;
        }
        return ReturnT.SUCCESS;
    }



    /**
     * Builds one update object per notice holding only its id, a new update time and the status
     * code, and writes them all in a single updateBatchById call; both callers check that the list
     * is non-empty first.
     */
    private  void batchWmsStatus(List<SgPhyOutNotices> outNoticesList,WmsStatusEnum wmsStatusEnum){
        List<SgPhyOutNotices> updateOutNoticesList=new ArrayList<>();
        for(SgPhyOutNotices org:outNoticesList){
            SgPhyOutNotices update = new SgPhyOutNotices();
            update.setId(org.getId());
            update.setUpdateTime(new Date());
            update.setThirdPartyStatus(wmsStatusEnum.getCode());
            updateOutNoticesList.add(update);
        }
        sgPhyOutNoticesService.updateBatchById(updateOutNoticesList);
    }



}
