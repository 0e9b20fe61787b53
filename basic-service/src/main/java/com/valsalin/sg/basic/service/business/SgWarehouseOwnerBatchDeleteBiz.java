/*
 * Voids warehouse-owner records one at a time as the handler of the shared batch processor. handle
 * accepts only records that are still not enabled and not yet voided, then writes the delete flag
 * and reports refusals as failed responses rather than exceptions. The other overrides supply the
 * Redis key, the task name, and the owner name that serves as bill number.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.model.entity.SgWarehouseOwner;
import com.valsalin.sg.basic.service.SgWarehouseOwnerService;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.utils.SgRedisKey;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SgWarehouseOwnerBatchDeleteBiz extends AbstractBatchHandleProcessor<SgWarehouseOwner, SgWarehouseOwnerService, SgBasicBatchDto> {

    @Resource
    private SgWarehouseOwnerService sgWarehouseOwnerService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    @Override
    public ApiResponse<Void> handle(SgWarehouseOwner sgWarehouseOwner, SgBasicBatchDto dto, LoginUserInfo userInfo) {
        // The status check runs first, so a voided record that is not in the not-enabled state
        // gets the status message.
        if (!SgStatusEnum.STATUS_NOT_ENABLE.getValue().equals(sgWarehouseOwner.getStatus())) {
            return ApiResponse.failed("数据非未启用状态，无法执行当前操作");
        }
        if (sgWarehouseOwner.getIsDelete().equals(SgYesOrNoEnum.YES.getValue())) {
            return ApiResponse.failed("数据已作废，无法执行当前操作");
        }
        // A fresh entity carrying only the id and the delete flag keeps the update from writing
        // back other fields of the loaded record, since MyBatis-Plus skips null fields by default.
        SgWarehouseOwner model = new SgWarehouseOwner();
        model.setId(sgWarehouseOwner.getId());
        model.setIsDelete(SgYesOrNoEnum.YES.getValue());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(model);
        sgWarehouseOwnerService.updateById(model);
        return ApiResponse.success();
    }

    @Override
    public String getRedisKey(SgWarehouseOwner sgWarehouseOwner) {
        return SgRedisKey.getSgWarehouseOwnerRedisKey(sgWarehouseOwner);
    }

    @Override
    public String getTaskName() {
        return "货主档案作废";
    }

    @Override
    public String getBillNo(SgWarehouseOwner sgWarehouseOwner) {
        return sgWarehouseOwner.getOwnerName();
    }
}
