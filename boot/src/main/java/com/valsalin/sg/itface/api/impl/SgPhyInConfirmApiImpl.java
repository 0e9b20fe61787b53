/*
 * Serves the physical inbound-confirmation API, forwarding each operation to SgPhyInConfirmBiz.
 * All methods but one return the bean's ApiResponse unchanged; getConfirmBillBySourceBill alone
 * wraps a plain result in ApiResponse.success.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.itface.api.in.SgPhyInConfirmApi;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmBillDto;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmBillUpdateDto;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmDto;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInConfirmDetailVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyUpdateLogisticDTO;
import com.valsalin.sg.warehouse.service.in.SgPhyInConfirmBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 物理仓入库确认 API 服务端
 */
@RestController
@RequestMapping("api/sg/confirm/in")
public class SgPhyInConfirmApiImpl implements SgPhyInConfirmApi {

    @Resource
    private SgPhyInConfirmBiz sgPhyInConfirmBiz;

    /**
     * saveInConfirm is called with null for its two trailing arguments, so calls through this API
     * supply only the bill itself.
     */
    @Override
    public ApiResponse<String> createConfirmBill(SgPhyInConfirmBillDto confirmBillDto) {
        return sgPhyInConfirmBiz.saveInConfirm(confirmBillDto, null, null);
    }

    @Override
    public ApiResponse<Void> cancelConfirmBill(SgPhyInConfirmDto confirmDto) {
        return sgPhyInConfirmBiz.cancelConfirmBill(confirmDto);
    }

    @Override
    public ApiResponse<Void> finishConfirmBill(SgPhyInConfirmDto confirmDto) {
        return sgPhyInConfirmBiz.finishConfirmBill(confirmDto);
    }

    /**
     * Batch creation goes to saveInConfirmList and yields a single String result for the whole
     * list, not one per bill.
     */
    @Override
    public ApiResponse<String> createConfirmBillList(List<SgPhyInConfirmBillDto> confirmBillDto) {
        return sgPhyInConfirmBiz.saveInConfirmList(confirmBillDto);
    }

    @Override
    public ApiResponse<List<SgPhyInConfirmDetailVo>> getConfirmBillBySourceBill(SgPhyInConfirmDto confirmDto) {
        return ApiResponse.success(sgPhyInConfirmBiz.getConfirmBillBySourceBillNo(confirmDto));
    }

    @Override
    public ApiResponse<String> updateLogistic(SgBPhyUpdateLogisticDTO sgBPhyUpdateLogisticDTO) {
        return sgPhyInConfirmBiz.updateLogistic(sgBPhyUpdateLogisticDTO);
    }

    /**
     * The interface method is named for salesman updates, but the bean method called is
     * updateConfirm, which takes the list of bill update DTOs.
     */
    @Override
    public ApiResponse<String> updateSalesman(List<SgPhyInConfirmBillUpdateDto> list) {
        return sgPhyInConfirmBiz.updateConfirm(list);
    }
}
