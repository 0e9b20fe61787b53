/*
 * Spring Cloud OpenFeign client for physical-warehouse inbound confirmation on the valsalin-sg
 * service under api/sg/confirm/in. Every call is an HTTP POST with a JSON body, and every result
 * is wrapped in ApiResponse. Confirmation bills are created singly or as a list, and both forms
 * return a String. Cancel, finish and lookup by source bill all take an SgPhyInConfirmDto, so only
 * the chosen path tells them apart. Two further calls update logistics or salesman data.
 */
package com.valsalin.sg.itface.api.in;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmBillDto;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmBillUpdateDto;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmDto;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInConfirmDetailVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyUpdateLogisticDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 物理仓入库确认API接口
 *
 */
@FeignClient(name = "valsalin-sg", contextId = "sgPhyInConfirmApi", path = "api/sg/confirm/in")
public interface SgPhyInConfirmApi {


    /**
     * 创建物理仓确认单
     *
     * @param confirmBillDto   确认单数据
     * @return 确认单编码
     */
    @PostMapping("/v1/save_confirm")
    ApiResponse<String> createConfirmBill(@RequestBody SgPhyInConfirmBillDto confirmBillDto);

    /**
     * 取消物理确认单
     *
     * @param confirmDto 确认单条件
     */
    @PostMapping("/v1/cancel_confirm")
    ApiResponse<Void> cancelConfirmBill(@RequestBody SgPhyInConfirmDto confirmDto);

    /**
     * 完成物理确认单
     *
     * @param confirmDto 确认单条件
     */
    @PostMapping("/v1/finish_confirm")
    ApiResponse<Void> finishConfirmBill(@RequestBody SgPhyInConfirmDto confirmDto);

    /**
     * 创建物理仓确认单 批量
     *
     * @return 确认单编码
     */
    @PostMapping("/v1/save_confirm_list")
    ApiResponse<String> createConfirmBillList(@RequestBody List<SgPhyInConfirmBillDto> confirmBillDtoList);


    /**
     * 获取 物理仓入库确认结果单 列表
     * @param confirmDto
     * @return
     */
    @PostMapping("/v1/get_confirm_by_source_bill")
    ApiResponse<List<SgPhyInConfirmDetailVo>> getConfirmBillBySourceBill(@RequestBody SgPhyInConfirmDto confirmDto);

    /**
     * 更新物流信息
     */
    @PostMapping("/v1/update_logistic")
    ApiResponse<String> updateLogistic(@RequestBody SgBPhyUpdateLogisticDTO sgBPhyUpdateLogisticDTO);

    /**
     * Sends a bare JSON array of SgPhyInConfirmBillUpdateDto rather than a wrapper object. Like
     * the logistics update, it returns a String inside ApiResponse.
     */
    @PostMapping("/v1/update_salesman")
    ApiResponse<String> updateSalesman(@RequestBody  List<SgPhyInConfirmBillUpdateDto> list);
}
