package com.valsalin.sg.store.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillCleanVo;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSaveVo;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSubmitVo;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillVoidVo;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveEffectiveItemQueryVO;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillCleanDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSaveDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSubmitDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillVoidDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveEffectiveItemQueryDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 收货
 *
 */
@FeignClient(name = "valsalin-sg", contextId = "sgReceiveApi", path = "api/sg/store/receive")
public interface SgReceiveApi {

    /**
     * 保存单据
     *
     * @param dto 参数
     * @return vo
     */
    @PostMapping("/v1/save")
    ApiResponse<SgReceiveBillSaveVo> saveReceive(@RequestBody SgReceiveBillSaveDto dto);

    /**
     * 收货单提交
     *
     * @param dto 提交收货单dto
     * @return 收货单提交vo
     */
    @PostMapping("/v1/submit")
    ApiResponse<SgReceiveBillSubmitVo> submitSgBReceive(SgReceiveBillSubmitDto dto);

    /**
     * 收货单-取消收货
     *
     * @param dto 取消收货单dto
     * @return 收货单取消vo
     */
    @PostMapping("/v1/clean")
    ApiResponse<SgReceiveBillCleanVo> cleanSgBReceive(SgReceiveBillCleanDto dto);

    /**
     * 收货单-撤销收货
     *
     * @param dto 撤销取消收货单dto
     * @return 收货单撤销vo
     */
    @PostMapping("/v1/void")
    ApiResponse<SgReceiveBillVoidVo> voidSgBReceive(SgReceiveBillVoidDto dto);

    /**
     * 查询收货单有效商品明细
     *
     * @param request 过滤参数
     * @return 收货单有效商品信息集合
     */
    @PostMapping("/v1/queryReceiveffectiveItems")
    ApiResponse<SgReceiveEffectiveItemQueryVO> queryReceiveEffectiveItems(@RequestBody ApiRequest<SgReceiveEffectiveItemQueryDto> request);

}
