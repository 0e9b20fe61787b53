/*
 * Serves the outbound API: single and batch outbound creation, voiding and releasing send
 * occupancy, sourcing queries, re-pushes, and completion of outbound notices. Each method hands
 * its input to one of seven business beans and returns that bean's ApiResponse unchanged. Single
 * creation goes through SgBatchOutBiz rather than SgOutBiz, which is used here only for rePushOut.
 * complete is the one method that unwraps an ApiRequest envelope and adds the current operator
 * before delegating.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BizOperatorService;
import com.valsalin.sg.basic.model.dto.SgBasicMultipleOperationsDto;
import com.valsalin.sg.itface.api.model.vo.SgOutBillVo;
import com.valsalin.sg.itface.api.model.vo.SgPhyOutNoticesBatchRePushWmsVo;
import com.valsalin.sg.itface.api.model.vo.SgSourcingStorageVO;
import com.valsalin.sg.itface.api.out.SgOutApi;
import com.valsalin.sg.itface.model.dto.out.SgBatchOutBillDto;
import com.valsalin.sg.itface.model.dto.out.SgOutBillDto;
import com.valsalin.sg.itface.service.business.SgStorageSourcingBiz;
import com.valsalin.sg.itface.service.business.SgVoidSendAndOccupyBiz;
import com.valsalin.sg.itface.service.business.out.SgBatchOutBiz;
import com.valsalin.sg.itface.service.business.out.SgOutBiz;
import com.valsalin.sg.itface.service.business.out.SgPreOccupationReleaseOccupyBiz;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillCompleteVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBatchRePushWmsDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemBatchRePushDto;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesCompleteBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesToWmsBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 出库（发货占用）API 服务端
 */
@RestController
@RequestMapping("api/sg/itface/out")
public class SgOutApiImpl implements SgOutApi {

    /**
     * Used only by rePushOut.
     */
    @Resource
    private SgOutBiz sgOutBiz;
    /**
     * Handles both createOut and batchCreateOut, so changes to either creation route belong in
     * this bean.
     */
    @Resource
    private SgBatchOutBiz sgBatchOutBiz;
    @Resource
    private SgVoidSendAndOccupyBiz sgVoidSendAndOccupyBiz;
    @Resource
    private SgPreOccupationReleaseOccupyBiz sgPreOccupationReleaseOccupyBiz;
    @Resource
    private SgStorageSourcingBiz sgStorageSourcingBiz;
    @Resource
    private SgPhyOutNoticesToWmsBiz sgPhyOutNoticesToWmsBiz;
    @Resource
    private SgPhyOutNoticesCompleteBiz sgPhyOutNoticesCompleteBiz;
    /**
     * Supplies the current business operator for complete; it is queried on each call and not
     * cached here.
     */
    @Resource
    private BizOperatorService bizOperatorService;

    /**
     * 单张出库：按 SgBatchOutBiz 对每张单的处理（预售单先寻源，再匹配预占单，出错时直接寻源占单）
     */
    @Override
    public ApiResponse<SgOutBillVo> createOut(SgOutBillDto out) {
        return sgBatchOutBiz.createOut(out);
    }

    @Override
    public ApiResponse<List<SgOutBillVo>> batchCreateOut(SgBatchOutBillDto outs) {
        return sgBatchOutBiz.batchCreateOut(outs);
    }

    @Override
    public ApiResponse<SgOutBillVo> voidSendAndOccupy(SgOutBillDto out) {
        return sgVoidSendAndOccupyBiz.voidSendAndOccupy(out);
    }

    /**
     * releaseSendOccupy maps to the bean's releaseSend method and returns no payload.
     */
    @Override
    public ApiResponse<Void> releaseSendOccupy(SgOutBillDto out) {
        return sgPreOccupationReleaseOccupyBiz.releaseSend(out);
    }

    /**
     * Reuses the outbound bill DTO as the sourcing input, passed unchanged to sourcingStorage.
     */
    @Override
    public ApiResponse<SgSourcingStorageVO> sourcingQueryStorage(SgOutBillDto out) {
        return sgStorageSourcingBiz.sourcingStorage(out);
    }

    @Override
    public ApiResponse<Void> rePushOut(SgPhyOutNoticesItemBatchRePushDto dto) {
        return sgOutBiz.rePushOut(dto);
    }

    /**
     * The WMS re-push delegates to updatePhyOutNoticesToWms.
     */
    @Override
    public ApiResponse<SgPhyOutNoticesBatchRePushWmsVo> rePushWms(SgPhyOutNoticesBatchRePushWmsDto dto) {
        return sgPhyOutNoticesToWmsBiz.updatePhyOutNoticesToWms(dto);
    }

    @Override
    public ApiResponse<SgPhyOutNoticesBillCompleteVo> complete(ApiRequest<SgBasicMultipleOperationsDto> form) {
        // Java evaluates arguments left to right, so the payload is unwrapped before the operator
        // lookup, and a null form throws before the operator is fetched.
        return sgPhyOutNoticesCompleteBiz.loopCompleteOutNotices(form.getJsonData(), bizOperatorService.selectCurrentBizOperator());
    }
}
