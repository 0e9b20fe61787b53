package com.valsalin.sg.store.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillCleanVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillQueryVO;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSaveVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendEffectiveItemQueryVO;
import com.valsalin.sg.store.model.dto.send.SgBatchSendOccupyDto;
import com.valsalin.sg.store.model.dto.send.SgSendBillCleanDto;
import com.valsalin.sg.store.model.dto.send.SgSendBillSaveDto;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.model.dto.send.SgSendEffectiveItemQueryDto;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 发货
 *
 */
@FeignClient(name = "valsalin-sg", contextId = "sgSendApi", path = "api/sg/store")
public interface SgSendApi {

    /**
     * 保存单据
     *
     * @param dto 参数
     * @return vo
     */
    @Deprecated
    @PostMapping("/v1/send/save")
    ApiResponse<SgSendBillSaveVo> saveSend(@RequestBody SgSendBillSaveDto dto);

    /**
     * 保存发货单 占用库存
     *
     * @param dto 参数
     * @return SgSendBillSaveVo
     */
    @PostMapping("/v1/send/occupy")
    ApiResponse<SgSendBillSaveVo> occupySend(@RequestBody SgSendOccupyDto dto);
    /**
     * 批量保存发货单 占用库存
     *
     * @param dto 参数
     * @return SgSendBillSaveVo
     */
    @PostMapping("/v1/send/batchOccupy")
    ApiResponse<List<SgSendBillSaveVo>> batchOccupy(@RequestBody SgBatchSendOccupyDto dto);

    /**
     * 取消发货单
     *
     * @param dto 参数
     * @return SgSendBillCleanVo
     */
    @PostMapping("/v1/send/clean")
    ApiResponse<SgSendBillCleanVo> cleanSend(@RequestBody SgSendBillCleanDto dto);


    /**
     * 撤销取消发货单
     *
     * @param dto 参数
     * @return SgSendBillVoidVo
     */
    @PostMapping("/v1/send/void")
    ApiResponse<SgSendBillVoidVo> voidSend(@RequestBody SgSendBillVoidDto dto);

    /**
     * 批量撤销取消发货单
     *
     * @param dtoList 参数集合
     * @return SgSendBillVoidVo
     */
    @PostMapping("/v1/send/batchVoid")
    ApiResponse<List<SgSendBillVoidVo>> batchVoidSend(@RequestBody List<SgSendBillVoidDto> dtoList);

    /**
     * 是否存在该版本的发货单
     *
     * @param dto 参数
     * @return Boolean
     */
    @PostMapping("/v1/send/isExistSend")
    ApiResponse<Boolean> isExistSend(@RequestBody SgSendBillVoidDto dto);

    /**
     * 查询有效发货单
     *
     * @param dto 参数
     * @return 发货单
     */
    @PostMapping("/v1/send/queryEffectiveSend")
    ApiResponse<SgSendBillQueryVO> queryEffectiveSend(SgSendBillVoidDto dto);


    /**
     * 查询发货单有效商品明细
     *
     * @param request 过滤参数
     * @return 发货单有效商品信息集合
     */
    @PostMapping("/querySendEffectiveItems")
    ApiResponse<SgSendEffectiveItemQueryVO> querySendEffectiveItems(@RequestBody ApiRequest<SgSendEffectiveItemQueryDto> request);

}
