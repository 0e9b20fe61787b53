/*
 * Serves stock queries and rollback, spreading calls over four business beans. SgStorageBiz
 * answers the basic and physical stock queries, and SgStorageQueryBiz answers the SKU, price-cost,
 * range, existence and supply-strategy queries. SgStorageRollBackBiz handles rollback and
 * SgPhyStorageQueryBiz handles cost lookup. Every method returns its bean's ApiResponse unchanged.
 */
package com.valsalin.sg.itface.api.impl;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.storage.SgBPhyStorageVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCostVo;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageQueryVo;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageHaveDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageOcQueryDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryBySupplyStrategyDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryDto;
import com.valsalin.sg.basic.service.business.SgPhyStorageQueryBiz;
import com.valsalin.sg.basic.service.business.SgStorageQueryBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.itface.api.storage.SgStorageApi;
import com.valsalin.sg.itface.model.dto.storage.SgStorageCostDto;
import com.valsalin.sg.itface.service.business.SgStorageBiz;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 库存查询与回滚 API 服务端
 */
@RestController
@RequestMapping("api/sg/itface/storage")
public class SgStorageApiImpl implements SgStorageApi {

    @Resource
    private SgStorageBiz sgStorageBiz;
    @Resource
    private SgStorageQueryBiz sgStorageQueryBiz;
    /**
     * The same bean type also backs onlyRollBackRedis in SgStorageRepairCtrl; this class calls
     * only rollbackStorageBill.
     */
    @Resource
    private SgStorageRollBackBiz sgStorageRollBackBiz;
    @Resource
    private SgPhyStorageQueryBiz sgPhyStorageQueryBiz;

    @Override
    public ApiResponse<List<SgBStorageQueryVo>> queryStorage(SgStorageQueryDto queryDto) {
        return sgStorageBiz.queryStorage(queryDto);
    }

    /**
     * Declared with a raw ApiResponse, so the payload type is unchecked and callers get no generic
     * type to rely on.
     */
    @Override
    public ApiResponse rollBackStorage(SgStorageRollBackDto rollBackDto) {
        return sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
    }

    @Override
    public ApiResponse<List<SgBStorageCostVo>> selectCostByWarehoseAndSku(SgStorageCostDto costDto) {
        // The cost DTO is split into warehouse code, SKU codes and the isMost flag before the
        // call, so a null costDto throws here rather than in the bean.
        return sgPhyStorageQueryBiz.selectCostByWarehoseAndSku(costDto.getWarehouseCode(), costDto.getSkuCodes(), costDto.getIsMost());
    }

    @Override
    public ApiResponse<Boolean> haveStorage(SgStorageHaveDto haveDto) {
        return sgStorageQueryBiz.haveStorage(haveDto);
    }

    @Override
    public ApiResponse<List<SgBPhyStorageVO>> queryPhyStorage(SgStorageQueryDto queryDto) {
        return sgStorageBiz.queryPhyStorage(queryDto);
    }

    @Override
    public ApiResponse<List<SgBStorageQueryVo>> queryStorageBySku(SgStorageQueryDto queryDto) {
        return sgStorageQueryBiz.queryStorageBySku(queryDto);
    }

    /**
     * queryStorageIncludePriceCost and its NoPermission variant take the same DTO and differ only
     * in the bean method called.
     */
    @Override
    public ApiResponse<List<SgBStorageQueryVo>> queryStorageIncludePriceCost(SgStorageOcQueryDto queryDto) {
        return sgStorageQueryBiz.queryStorageIncludePriceCost(queryDto);
    }

    @Override
    public ApiResponse<List<SgBStorageQueryVo>> queryStorageIncludePriceCostNoPermission(SgStorageOcQueryDto queryDto) {
        return sgStorageQueryBiz.queryStorageIncludePriceCostNoPermission(queryDto);
    }

    @Override
    public ApiResponse<List<SgBStorageQueryVo>> queryStorageByRange(SgStorageOcQueryDto queryDto) {
        return sgStorageQueryBiz.queryStorageByRange(queryDto);
    }

    /**
     * Queries by supply strategy with its own DTO type rather than SgStorageQueryDto.
     */
    @Override
    public ApiResponse<List<SgBStorageQueryVo>> queryStoreBySupplyStrategy(SgStorageQueryBySupplyStrategyDto queryDto) {
        return sgStorageQueryBiz.queryStoreBySupplyStrategy(queryDto);
    }
}
