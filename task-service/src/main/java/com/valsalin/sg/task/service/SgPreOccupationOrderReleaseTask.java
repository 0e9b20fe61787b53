/*
 * Two scheduled jobs that release pre-occupation orders in full through
 * SgPreOccupationOrderBiz.manualRelease. One releases orders left awaiting audit longer than an
 * hour offset read from MDM system config. The other releases audited orders whose expiring time
 * has passed. Both query the matching orders, build one release DTO per order with type ALL and a
 * source code naming the trigger, and report SUCCESS or FAIL to XXL-Job.
 */
package com.valsalin.sg.task.service;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationReleaseFromEnum;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationReleaseTypeEnum;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationOrderReleaseDTO;
import com.valsalin.sg.warehouse.service.out.preOccupation.SgPreOccupationOrderBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/**
 * @desc: 预占释放任务
 */
@Slf4j
@Component
public class SgPreOccupationOrderReleaseTask {

    @Resource
    private SgPreOccupationOrderBiz sgPreOccupationOrderBiz;
    @Resource
    SgPreOccupationOrderService sgPreOccupationOrderService;

    @Resource
    MdmAdapter mdmAdapter;


    @XxlJob(value = "SgPreOccupationOrderReleaseTimeoutTask")
    public ReturnT<String> SgPreOccupationOrderReleaseTimeoutTask(String ignore) {
        try {
            // 24 is the fallback: if the config value is null or not an integer, Integer.valueOf
            // throws, the error is logged and 24 hours stays in use.
            int hourOff=24;
            String hourOffStr=mdmAdapter.selectMdmSystemConfig("SG_PREOCCUPATION_RELEASE_AUDIT_TIMEOUT_HOUROFF");
            try {
                 hourOff=Integer.valueOf(hourOffStr);
            }catch (Exception e){
                log.error("SgPreOccupationOrderReleaseTimeoutTask.houroff{}",hourOff);
            }

            // Selects orders awaiting audit whose status time is at or before now minus hourOff
            // hours. With the default 24, an order whose status changed 25 hours ago qualifies and
            // one from 23 hours ago does not.
            List<SgPreOccupationOrder> list = sgPreOccupationOrderService.list(Wrappers.<SgPreOccupationOrder>lambdaQuery()
                    .eq(SgPreOccupationOrder::getBillStatus, SgPreOccupationOrderBillStatusEnum.TO_BE_AUDIT.getCode())
                    .le(SgPreOccupationOrder::getStatusTime, DateUtil.offsetHour(DateUtil.date(), -hourOff)));

            // Orders are released one by one; an exception from any release ends the loop, leaves
            // the rest for a later run and returns FAIL. The release result is not inspected here.
            for (SgPreOccupationOrder order : list) {
                SgPreOccupationOrderReleaseDTO dto = new SgPreOccupationOrderReleaseDTO();
                dto.setId(order.getId());
                dto.setType(SgPreOccupationReleaseTypeEnum.ALL.getCode());
                dto.setReleaseFrom(SgPreOccupationReleaseFromEnum.AUTO_TIMEOUT.getCode());

                //手动释放预占单
                sgPreOccupationOrderBiz.manualRelease(dto);
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【SgPreOccupationOrderReleaseBiz】执行出错...", e);
            }
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return ReturnT.FAIL;
        }
        XxlJobHelper.handleSuccess(JSON.toJSONString(ReturnT.SUCCESS));
        return ReturnT.SUCCESS;
    }
    /**
     * Releases audited orders whose expiring time is at or before the current time, tagging each
     * release as AUTO_INVALID.
     */
    @XxlJob(value = "SgPreOccupationOrderReleaseInvalidTask")
    public ReturnT<String> SgPreOccupationOrderReleaseInvalidTask(String ignore) {
        try {
            List<SgPreOccupationOrder> list = sgPreOccupationOrderService.list(Wrappers.<SgPreOccupationOrder>lambdaQuery()
                    .eq(SgPreOccupationOrder::getBillStatus, SgPreOccupationOrderBillStatusEnum.AUDITED.getCode())
                    .le(SgPreOccupationOrder::getExpiringTime, new Date()));

            for (SgPreOccupationOrder order : list) {
                SgPreOccupationOrderReleaseDTO dto = new SgPreOccupationOrderReleaseDTO();
                dto.setId(order.getId());
                dto.setType(SgPreOccupationReleaseTypeEnum.ALL.getCode());
                dto.setReleaseFrom(SgPreOccupationReleaseFromEnum.AUTO_INVALID.getCode());

                //手动释放预占单
                ApiResponse<String> result = sgPreOccupationOrderBiz.manualRelease(dto);
                if (log.isInfoEnabled()) {
                    log.info("【SgPreOccupationOrderReleaseBiz】执行结果: {}", result.toJsonObject());
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【SgPreOccupationOrderReleaseBiz】执行出错...", e);
            }
            XxlJobHelper.handleFail(JSON.toJSONString(ReturnT.FAIL));
            return ReturnT.FAIL;
        }
        XxlJobHelper.handleSuccess(JSON.toJSONString(ReturnT.SUCCESS));
        return ReturnT.SUCCESS;
    }
}
