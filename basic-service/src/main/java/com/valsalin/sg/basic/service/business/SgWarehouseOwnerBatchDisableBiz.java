/*
 * Disables warehouse-owner records one at a time as the handler of the shared batch processor.
 * handle rejects records that are already disabled or voided, writes the disabled status, and then
 * drops the cached owner entry keyed by owner code. Refusals come back as failed responses rather
 * than exceptions. The other overrides supply the Redis key, the task name, and the owner name
 * used as bill number.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.data.dao.repository.DataRedisRepository;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.model.entity.SgWarehouseOwner;
import com.valsalin.sg.basic.service.SgWarehouseOwnerService;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.common.SgBllRedisKeyResources;
import com.valsalin.sg.basic.service.utils.SgRedisKey;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SgWarehouseOwnerBatchDisableBiz extends AbstractBatchHandleProcessor<SgWarehouseOwner, SgWarehouseOwnerService, SgBasicBatchDto> {

	@Resource
	private SgWarehouseOwnerService sgWarehouseOwnerService;
	@Resource
	private BaseDaoInitialService baseDaoInitialService;
	@Resource
	private DataRedisRepository dataRedisRepository;
	@Override
	public ApiResponse<Void> handle(SgWarehouseOwner sgWarehouseOwner, SgBasicBatchDto dto, LoginUserInfo userInfo) {
		// Any status other than disabled may be disabled, including not enabled; voiding, by
		// contrast, requires the not-enabled state.
		if (SgStatusEnum.STATUS_DISABLE.getValue().equals(sgWarehouseOwner.getStatus())) {
			return ApiResponse.failed("数据已停用，无需停用");
		}
		if (sgWarehouseOwner.getIsDelete().equals(SgYesOrNoEnum.YES.getValue())) {
			return ApiResponse.failed("数据已作废，无法执行当前操作");
		}

		// Only the id and status are set on a fresh entity, so the update writes just those plus
		// the system values filled in next.
		SgWarehouseOwner model = new SgWarehouseOwner();
		model.setId(sgWarehouseOwner.getId());
		model.setStatus(SgStatusEnum.STATUS_DISABLE.getValue());
		baseDaoInitialService.initialUpdateBaseDaoSystemValue(model);
		// The cache entry is removed only after the database update, so the cached copy keyed by
		// owner code does not keep the old status.
		sgWarehouseOwnerService.updateById(model);
		//删除缓存
		dataRedisRepository.deleteBaseData(SgBllRedisKeyResources.getWarehouseOwnerByCode(sgWarehouseOwner.getOwnerCode()));

		return ApiResponse.success();
	}

	@Override
	public String getRedisKey(SgWarehouseOwner sgWarehouseOwner) {
		return SgRedisKey.getSgWarehouseOwnerRedisKey(sgWarehouseOwner);
	}

	@Override
	public String getTaskName() {
		return "货主档案停用";
	}

	@Override
	public String getBillNo(SgWarehouseOwner sgWarehouseOwner) {
		return sgWarehouseOwner.getOwnerName();
	}
}
