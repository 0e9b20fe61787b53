/*
 * Serves the inbound-bill API. Creation, lookups and re-pushes go to SgInBiz, while voiding goes
 * to SgBPhyInNoticesVoidBiz. Every method returns the delegate's ApiResponse unchanged.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.itface.api.in.SgInApi;
import com.valsalin.sg.itface.api.model.vo.SgInBillVo;
import com.valsalin.sg.itface.api.model.vo.SgUnqualifiedBillVO;
import com.valsalin.sg.itface.model.dto.in.SgInBillDto;
import com.valsalin.sg.itface.model.dto.in.SgInMainDto;
import com.valsalin.sg.itface.service.business.SgInBiz;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesBillVoidDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesItemBatchRePushDto;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesVoidBiz;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 入库单 API 服务端
 */
@RestController
@RequestMapping("api/sg/itface/in")
public class SgInApiImpl implements SgInApi {

    @Resource
    private SgInBiz sgInBiz;
    /**
     * Used only by cleanIn.
     */
    @Resource
    private SgBPhyInNoticesVoidBiz sgBPhyInNoticesVoidBiz;

    /**
     * Creation is handed to createNoticeAndReceive. The interface method and the bean method have
     * different names, so look for both when tracing callers.
     */
    @Override
    public ApiResponse<SgInBillVo> createIn(SgInBillDto inBillDto) {
        return sgInBiz.createNoticeAndReceive(inBillDto);
    }

    /**
     * 作废入库通知单（连同收货单）；原样返回作废结果，成功时带回作废释放库存的redis流水key
     */
    @Override
    @SuppressWarnings("unchecked")
    public ApiResponse<SgInBillVo> cleanIn(SgBPhyInNoticesBillVoidDto billVoidDto) {
        return sgBPhyInNoticesVoidBiz.voidInNotices(billVoidDto);
    }

    @Override
    public ApiResponse<SgUnqualifiedBillVO> getCreditOrderUnconfirmedBySourceBill(SgInMainDto sgInMainDto) {
        return sgInBiz.getCreditOrderUnconfirmedBySourceBill(sgInMainDto);
    }

    /**
     * The re-push takes a batch DTO and returns no payload, only the outcome status.
     */
    @Override
    public ApiResponse<Void> rePushIn(SgBPhyInNoticesItemBatchRePushDto rePushDto) {
        return sgInBiz.rePushIn(rePushDto);
    }
}
