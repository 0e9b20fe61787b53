/*
 * Completes outbound notices one at a time as a batch handler. For each notice given to handle, it
 * builds a single-id request and passes it to loopCompleteOutNotices, along with the caller's
 * login info converted to an operator record. A successful response that still reports a failed
 * count becomes a failure carrying the reported reason. It also supplies a Redis key derived from
 * the notice's source bill and the task's display name.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import com.alibaba.fastjson.JSONPath;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.sg.basic.model.dto.SgBasicMultipleOperationsDto;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillCompleteVo;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SgPhyOutNoticesBatchCompleteBiz extends AbstractBatchHandleProcessor<SgPhyOutNotices, SgPhyOutNoticesService, SgBasicMultipleOperationsDto> {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutNoticesBatchCompleteBiz.class);

    @Resource
    private SgPhyOutNoticesCompleteBiz sgPhyOutNoticesCompleteBiz;


    /**
     * Succeeds only when the call succeeds and the returned content reports failNum 0. For
     * example, a successful call with failNum 1 becomes a failure carrying that content's
     * failReason.
     */
    @Override
    public ApiResponse<Void> handle(SgPhyOutNotices sgPhyOutNotices, SgBasicMultipleOperationsDto dto, LoginUserInfo userInfo) {

        BizOperatorInfo bizOperatorInfo = new BizOperatorInfo();
        // Operator info is copied from the login user, while the request itself carries the user
        // info from the batch dto.
        BeanConvertUtil.copyProperties(userInfo, bizOperatorInfo);

        SgBasicMultipleOperationsDto param = new SgBasicMultipleOperationsDto();

        param.setId(sgPhyOutNotices.getId());
        param.setServiceNode(dto.getServiceNode());
        param.setUserInfo(dto.getUserInfo());

        ApiResponse<SgPhyOutNoticesBillCompleteVo> response = sgPhyOutNoticesCompleteBiz.loopCompleteOutNotices(param, bizOperatorInfo);
        if (!response.isSuccess()) {
            return ApiResponse.failed(response.getDesc());
        }
        // Both fields are read by JSONPath from the response content, so failNum is expected there
        // as an integer.
        int failNum = (Integer) JSONPath.eval(response.getContent(), "$.failNum");
        if (failNum > 0) {
            String failReason = (String) JSONPath.eval(response.getContent(), "$.failReason");
            return ApiResponse.failed(failReason);
        }
        return ApiResponse.success();
    }

    @Override
    public String getRedisKey(SgPhyOutNotices sgPhyOutNotices) {
        // The key depends on the source bill number and type, not the notice id, so two notices
        // that share both produce the same key.
        return "sg_batch:" + SgRedisKey.getOutNoticeRedisKey(sgPhyOutNotices.getSourceBillNo(), sgPhyOutNotices.getSourceBillType());
    }

    /**
     * Display name of the batch task, meaning outbound notice completion.
     */
    public String getTaskName() {
        return "出库通知单完结";
    }
}
