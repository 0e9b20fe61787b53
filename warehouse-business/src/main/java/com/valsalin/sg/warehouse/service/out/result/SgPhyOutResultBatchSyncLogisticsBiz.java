/*
 * Batch step that syncs logistics and postage cost for one outbound result bill. It calls the
 * audit service's batch sync with a list holding a single id. The batch outcome is then reduced to
 * one pass or fail for that bill. getRedisKey groups bills by source bill, as the other outbound
 * result steps do.
 */
package com.valsalin.sg.warehouse.service.out.result;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.SgPhyOutResultSysncLogisticsInfoDto;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;

import jakarta.annotation.Resource;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 同步出库单物流/邮资成本
 */
@Service
public class SgPhyOutResultBatchSyncLogisticsBiz extends AbstractBatchHandleProcessor<SgPhyOutResult, SgPhyOutResultService, SgPhyOutResultSysncLogisticsInfoDto> {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultBatchSyncLogisticsBiz.class);

    @Resource
    private SgPhyOutResultAuditBiz sgPhyOutResultAuditBiz;

    @Override
    public ApiResponse<Void> handle(SgPhyOutResult sgPhyOutResult, SgPhyOutResultSysncLogisticsInfoDto dto, LoginUserInfo userInfo) {
        SgPhyOutResultSysncLogisticsInfoDto param = new SgPhyOutResultSysncLogisticsInfoDto();
        // A one-element id list lets the batch sync serve a single bill.
        param.setIds(Lists.newArrayList(sgPhyOutResult.getId()));
        param.setUserInfo(dto.getUserInfo());

        // Both the request's user and the userInfo argument reach the sync call.
        ApiResponse<JSONObject> response = sgPhyOutResultAuditBiz.batchsysncLogisticsInfo(param, userInfo, false);
        JSONObject content = response.getContent();
        // Only the fail array in the content decides the result. No content, or an empty fail
        // array, counts as success, and the response code is not read.
        if (Objects.nonNull(content)) {
            JSONArray failUpdateListArray = content.getJSONArray("fail");
            if (CollUtil.isNotEmpty(failUpdateListArray)) {
                // When there are several failures, only the first entry's msg is reported, read
                // with the JSONPath $.msg.
                return ApiResponse.failed((String) JSONPath.eval(failUpdateListArray.get(0), "$.msg"));
            }
        }

        return ApiResponse.success();
    }

    @Override
    public String getRedisKey(SgPhyOutResult sgPhyOutResult) {
        // The key comes from the source bill number and type, so result bills sharing a source
        // bill get the same key.
        return "sg_batch:" + SgRedisKey.getOutResultRedisKey(sgPhyOutResult.getSourceBillNo(), sgPhyOutResult.getSourceBillType());
    }

    public String getTaskName() {
        return "出库结果单同步物流/邮资成本";
    }
}
