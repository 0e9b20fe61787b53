package com.valsalin.sg.warehouse.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillBatchSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillVoidVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillBatchSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillQueryDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillUpdateDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillVoidDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 出库通知单相关api
 */
@FeignClient(name = "valsalin-sg", contextId = "sgOutNoticeApi", path = "api/sg/warehouse/out/notice")
public interface SgOutNoticeApi {


    /**
     * 创建出库通知单【流程中台】
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/createOutNotice")
    ApiResponse<SgPhyOutNoticesBillSaveVo> createOutNotice(@RequestBody SgPhyOutNoticesBillSaveDto createNoticesBillDto);

    /**
     * 创建出库通知单句柄作废【流程中台】
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/voidOutNotice")
    ApiResponse<SgPhyOutNoticesBillVoidVo> voidOutNotice(@RequestBody SgPhyOutNoticesBillVoidDto getNotice);

    /**
     * 查询出库通知单【销售平台】
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/queryOutNotice")
    ApiResponse<SgPhyOutNoticesBillDetailVo> queryOutNotice(@RequestBody SgPhyOutNoticesBillQueryDto getNoticeDto);

    /**
     * 批量创建出库通知单【流程中台】
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/batchCreateOutNotice")
    ApiResponse<SgPhyOutNoticesBillBatchSaveVo> batchCreateOutNotice(@RequestBody SgPhyOutNoticesBillBatchSaveDto createNoticesBillDto);


    /**
     * 创建出库通知单句柄作废【oms未审核状态】
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/oms/voidOutNotice")
    ApiResponse<SgPhyOutNoticesBillVoidVo> voidOmsOutNotice(@RequestBody SgPhyOutNoticesBillVoidDto getNotice);

    /**
     * 业务员调整
     */
    @RequestMapping(method = RequestMethod.POST, value = "/v1/update_salesman")
    ApiResponse<Void> updateSalesman(@RequestBody List<SgPhyOutNoticesBillUpdateDto> updateDtoList);
}
