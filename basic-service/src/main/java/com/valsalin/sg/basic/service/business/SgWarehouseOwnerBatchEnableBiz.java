/*
 * Enables one warehouse owner as an item of a batch task built on the inherited processor. handle
 * rejects owners that are already enabled or deleted, then writes the new status and update audit
 * values. It then copies the owner's code, WMS account, call settings, app credentials, name and
 * third-party code onto every warehouse linked to the owner's id. When that copy changes rows, it
 * evicts cached entries for each linked warehouse and refreshes the store cache. The three small
 * overrides supply the per-item key, task label and bill number.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.data.dao.repository.DataRedisRepository;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.model.entity.SgWarehouseOwner;
import com.valsalin.sg.basic.service.SgWarehouseOwnerService;
import com.valsalin.sg.basic.service.SgWarehouseService;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.basic.service.common.SgBllRedisKeyResources;
import com.valsalin.sg.basic.service.utils.BllRedisHelper;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.StoreManager;

import jakarta.annotation.Resource;

import java.util.Arrays;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * 货主档案启用
 *
 */

@Service
@Slf4j
public class SgWarehouseOwnerBatchEnableBiz extends AbstractBatchHandleProcessor<SgWarehouseOwner, SgWarehouseOwnerService, SgBasicBatchDto> {


    @Resource
    private SgWarehouseOwnerService sgWarehouseOwnerService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private SgWarehouseService sgWarehouseService;
    @Resource
    private BllRedisHelper bllRedisHelper;

    @Resource
    private DataRedisRepository dataRedisRepository;

    @Override
    public ApiResponse<Void> handle(SgWarehouseOwner sgWarehouseOwner, SgBasicBatchDto sgBasicBatchDto, LoginUserInfo context) {
        // The status check runs before the delete check, so an owner that is both enabled and
        // deleted gets the "already enabled" message.
        if (SgStatusEnum.STATUS_ENABLED.getValue().equals(sgWarehouseOwner.getStatus())) {
            return ApiResponse.failed("数据已启用，无需启用");
        }
        // getIsDelete() is the receiver of equals, so a null isDelete throws NullPointerException
        // instead of returning a failure.
        if (sgWarehouseOwner.getIsDelete().equals(SgYesOrNoEnum.YES.getValue())) {
            return ApiResponse.failed("数据已作废，无法执行当前操作");
        }
        // A fresh entity carrying only id and status is updated, so MyBatis-Plus's default
        // not-null strategy leaves every other column as stored.
        SgWarehouseOwner model = new SgWarehouseOwner();
        model.setId(sgWarehouseOwner.getId());
        model.setStatus(SgStatusEnum.STATUS_ENABLED.getValue());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(model);
        sgWarehouseOwnerService.updateById(model);
        //删除缓存
        dataRedisRepository.deleteBaseData(SgBllRedisKeyResources.getWarehouseOwnerByCode(sgWarehouseOwner.getOwnerCode()));

        // The copied values come from the passed-in owner object, not from a re-read of the row
        // just updated. update is false when no warehouse references this owner, so an owner with
        // no warehouses skips all warehouse cache eviction and the store refresh.
        boolean update = sgWarehouseService.update(Wrappers.<SgWarehouse>lambdaUpdate()
                .eq(SgWarehouse::getSgWarehouseOwnerId, sgWarehouseOwner.getId())
                .set(SgWarehouse::getOwnerCode, sgWarehouseOwner.getOwnerCode())
                .set(SgWarehouse::getWmsAccount, sgWarehouseOwner.getWmsAccount())
                .set(SgWarehouse::getCallType, sgWarehouseOwner.getCallType())
                .set(SgWarehouse::getCallUrl, sgWarehouseOwner.getCallUrl())
                .set(SgWarehouse::getAppKey, sgWarehouseOwner.getAppKey())
                .set(SgWarehouse::getAppSecret, sgWarehouseOwner.getAppSecret())
                .set(SgWarehouse::getSgWarehouseOwnerName, sgWarehouseOwner.getOwnerName())
                .set(SgWarehouse::getThirdPartyCode, sgWarehouseOwner.getThirdPartyCode()));
        if(update){
            List<SgWarehouse> list = sgWarehouseService.list(Wrappers.<SgWarehouse>lambdaQuery().eq(SgWarehouse::getSgWarehouseOwnerId, sgWarehouseOwner.getId()));
            list.forEach(w->{
                if (StrUtil.isNotBlank(w.getMdmCompanyId())) {
                    // Company ids are split on "," without trimming; for example "A,B" evicts
                    // sale_company:A and sale_company:B, while "A, B" produces a key ending in "
                    // B".
                    List<String> mdmCompanyIds = Arrays.asList(w.getMdmCompanyId().split(","));
                    mdmCompanyIds.forEach(mId->{
                        bllRedisHelper.deleteKey("sg:goods_owner:sale_company:" + mId);
                    });
                }
                dataRedisRepository.deleteBaseData("sg:warehouse:code:" + w.getCode());
                dataRedisRepository.deleteBaseData("sg:warehouse:id:" + w.getId());
            });
            // The store cache is refreshed once, after every linked warehouse's keys are gone, not
            // once per warehouse.
            StoreManager.getBean().refreshCache(true);
        }
        return ApiResponse.success();
    }

    @Override
    public String getRedisKey(SgWarehouseOwner sgWarehouseOwner) {
        return SgRedisKey.getSgWarehouseOwnerRedisKey(sgWarehouseOwner);
    }

    @Override
    public String getTaskName() {
        return "货主档案启用";
    }

    @Override
    public String getBillNo(SgWarehouseOwner sgWarehouseOwner) {
        // The owner's name, not its code, serves as the bill number for this task.
        return sgWarehouseOwner.getOwnerName();
    }
}
