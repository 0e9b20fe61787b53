/*
 * Queries inbound result bill items for a list of source bills by delegating to
 * SgBPhyInResultItemService and converting the results to interface VOs.
 */
package com.valsalin.sg.itface.service.business;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Throwables;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.in.SgInQueryDTO;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.itface.api.model.vo.SgInItemQueryIfVO;
import com.valsalin.sg.warehouse.api.model.vo.in.SgInItemQueryVO;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;

import jakarta.annotation.Resource;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * 入库结果单查询
 */
@Slf4j
@Service
public class SgInQueryBiz  {

    @Resource
    private SgBPhyInResultItemService resultItemService;

    /**
     * 入库结果单查询
     */
    public ApiResponse<List<SgInItemQueryIfVO>> querySgInResultBillBySourceBill(SgInQueryDTO queryDto) {
        if (log.isDebugEnabled()){
            log.debug("入库结果单查询入参:{}",JSON.toJSONString(queryDto));
        }

        // Null input, an empty source bill id list or a missing source bill type is rejected
        // before any query runs.
        if (queryDto == null || CollUtil.isEmpty(queryDto.getSourceBillIdList()) || queryDto.getSourceBillType() == null){
            return ApiResponse.failed("来源单据不能为空！");
        }
        try {
            List<SgInItemQueryVO> itemQueryVOS = resultItemService.querySgInResultBillBySourceBill(queryDto);
            // No matching items gives a success without content rather than an empty list.
            if (CollUtil.isEmpty(itemQueryVOS)){
                return ApiResponse.success();
            }
            return ApiResponse.success(BeanConvertUtil.convertList(itemQueryVOS, SgInItemQueryIfVO.class));
        }catch (Exception e){
            e.printStackTrace();
            log.error("入库结果单查询异常:{}", Throwables.getStackTraceAsString(e));
            // Any exception is logged with its stack trace and returned as a failure carrying only
            // its message.
            return ApiResponse.failed(e.getMessage());
        }
    }
}
