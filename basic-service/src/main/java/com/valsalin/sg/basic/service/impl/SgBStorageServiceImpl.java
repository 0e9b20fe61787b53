/*
 * Reads and updates logical-store stock rows, one per store and SKU. Queries start from
 * notDeleted. The shared ocWrapper drives the list, page and no-permission queries, and
 * byStoreAndSku drives the map-based lookups. Updates set cost fields per physical warehouse and
 * SKU, overwrite quantities per SKU and store, or pass a DTO with negative-check flags to the
 * mapper's SQL.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgBStorageMapper;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageHaveDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageOcQueryDto;
import com.valsalin.sg.basic.model.entity.SgBStorage;
import com.valsalin.sg.basic.service.SgBStorageService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 逻辑仓库存 服务实现类
 */
@Service
public class SgBStorageServiceImpl extends ServiceImpl<SgBStorageMapper, SgBStorage> implements SgBStorageService {

    /**
     * Each call returns a new wrapper limited to rows flagged IS_DELETE_N, so filters chained by
     * one query never leak into another.
     */
    private LambdaQueryWrapper<SgBStorage> notDeleted() {
        return Wrappers.<SgBStorage>lambdaQuery().eq(SgBStorage::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
    }

    /**
     * 查询条件：实体仓、逻辑仓、条码、可用数量区间、在库数量区间
     */
    private LambdaQueryWrapper<SgBStorage> ocWrapper(SgStorageOcQueryDto dto) {
        // Each filter is added only when its DTO field is set, and bounds are inclusive. Ordering
        // by id keeps page boundaries stable between calls of queryByOc.
        return notDeleted()
                .eq(dto.getWarehouseId() != null, SgBStorage::getCpCPhyWarehouseId, dto.getWarehouseId())
                .in(CollUtil.isNotEmpty(dto.getWarehouseIds()), SgBStorage::getCpCPhyWarehouseId, dto.getWarehouseIds())
                .eq(dto.getStoreId() != null, SgBStorage::getCpCStoreId, dto.getStoreId())
                .in(CollUtil.isNotEmpty(dto.getStoreIds()), SgBStorage::getCpCStoreId, dto.getStoreIds())
                .eq(StringUtils.isNotEmpty(dto.getSkuCode()), SgBStorage::getPsCSkuEcode, dto.getSkuCode())
                .in(CollUtil.isNotEmpty(dto.getPsSkuCodeList()), SgBStorage::getPsCSkuEcode, dto.getPsSkuCodeList())
                .in(CollUtil.isNotEmpty(dto.getPsSkuIdList()), SgBStorage::getPsCSkuId, dto.getPsSkuIdList())
                .ge(dto.getQtyBegin() != null, SgBStorage::getQtyAvailable, dto.getQtyBegin())
                .le(dto.getQtyEnd() != null, SgBStorage::getQtyAvailable, dto.getQtyEnd())
                .ge(dto.getQtyStorageBegin() != null, SgBStorage::getQtyStorage, dto.getQtyStorageBegin())
                .le(dto.getQtyStorageEnd() != null, SgBStorage::getQtyStorage, dto.getQtyStorageEnd())
                .orderByAsc(SgBStorage::getId);
    }

    /**
     * Only the map keys are used. Store and SKU are matched independently, so stores {1,2} with
     * SKUs {10,20} return all four pairs that exist.
     */
    private LambdaQueryWrapper<SgBStorage> byStoreAndSku(Map<Long, Long> storeMap, Map<Long, Long> skuMap) {
        return notDeleted()
                .in(SgBStorage::getCpCStoreId, storeMap.keySet())
                .in(SgBStorage::getPsCSkuId, skuMap.keySet());
    }

    /**
     * If either map is empty, an empty list is returned without querying; otherwise whole rows are
     * loaded.
     */
    @Override
    public List<SgBStorage> selectQtyByStoreAndSkuMap(Map<Long, Long> storeMap, Map<Long, Long> skuMap) {
        if (CollUtil.isEmpty(storeMap) || CollUtil.isEmpty(skuMap)) {
            return new ArrayList<>();
        }
        return list(byStoreAndSku(storeMap, skuMap));
    }

    /**
     * Same guard as the method above. Only id, store and SKU are selected, so quantity and cost
     * fields of the returned entities are unset.
     */
    @Override
    public List<SgBStorage> selectByStoreAndSkuMap(Map<Long, Long> storeMap, Map<Long, Long> skuMap) {
        if (CollUtil.isEmpty(storeMap) || CollUtil.isEmpty(skuMap)) {
            return new ArrayList<>();
        }
        return list(byStoreAndSku(storeMap, skuMap)
                .select(SgBStorage::getId, SgBStorage::getCpCStoreId, SgBStorage::getPsCSkuId));
    }

    /**
     * Every store row of the physical warehouse and SKU is updated. The amount columns are
     * recomputed in SQL as quantity on hand times price, with a null quantity counted as 0. For
     * example, qty_storage 4 and priceCost 2.5 give amt_cost 10. A null price sets price_cost to
     * null and the amount to 0.
     */
    @Override
    public int updateSgStoragePriceCost(Long cpCPhyWarehouseId, Long psCSkuId, BigDecimal forexPriceCost, BigDecimal exchangeRate, String currency, BigDecimal priceCost) {
        return baseMapper.update(null, Wrappers.<SgBStorage>lambdaUpdate()
                .set(SgBStorage::getPriceCost, priceCost)
                .setSql("amt_cost = IFNULL(qty_storage, 0) * {0}", priceCost == null ? BigDecimal.ZERO : priceCost)
                .set(SgBStorage::getForexPriceCost, forexPriceCost)
                .setSql("forex_amt_cost = IFNULL(qty_storage, 0) * {0}", forexPriceCost == null ? BigDecimal.ZERO : forexPriceCost)
                .set(SgBStorage::getExchangeRate, exchangeRate)
                .set(SgBStorage::getCurrency, currency)
                .set(SgBStorage::getUpdateTime, new Date())
                .eq(SgBStorage::getCpCPhyWarehouseId, cpCPhyWarehouseId)
                .eq(SgBStorage::getPsCSkuId, psCSkuId));
    }

    /**
     * The flags are passed to the mapper unchanged, and the negative checks live in its SQL. The
     * return value is the updated row count.
     */
    @Override
    public int updateSgStorageQty(SgStorageItemUpdateCommonModelDto dto, boolean checkPreoutNegative, boolean checkPreinNegative,
                                  boolean checkStorageNegative, boolean checkAvailableNegative) {
        return baseMapper.updateSgStorageQty(dto, checkPreoutNegative, checkPreinNegative, checkStorageNegative, checkAvailableNegative);
    }

    /**
     * Empty lists add no filter. excludeZero drops rows whose on-hand quantity equals zero, and
     * the second flag keeps only rows whose available quantity is above zero.
     */
    @Override
    public List<SgBStorage> selectQtyByStoreAndSku(List<Long> storeIds, List<String> skuEcodes, boolean excludeZero,
                                                   boolean excludeNonPositiveAvailable, List<Long> phyWarehouseIds) {
        return list(notDeleted()
                .in(CollUtil.isNotEmpty(storeIds), SgBStorage::getCpCStoreId, storeIds)
                .in(CollUtil.isNotEmpty(phyWarehouseIds), SgBStorage::getCpCPhyWarehouseId, phyWarehouseIds)
                .in(CollUtil.isNotEmpty(skuEcodes), SgBStorage::getPsCSkuEcode, skuEcodes)
                .ne(excludeZero, SgBStorage::getQtyStorage, BigDecimal.ZERO)
                .gt(excludeNonPositiveAvailable, SgBStorage::getQtyAvailable, BigDecimal.ZERO)
                .orderByAsc(SgBStorage::getId));
    }

    /**
     * Page number and size come straight from the DTO, and the ocWrapper order by id gives the
     * page boundaries.
     */
    @Override
    public Page<SgBStorage> queryByOc(SgStorageOcQueryDto dto) {
        return page(new Page<>(dto.getPageNum(), dto.getPageSize()), ocWrapper(dto));
    }

    /**
     * Counts live rows with a nonzero on-hand quantity. With all three lists empty, the count
     * covers the whole table.
     */
    @Override
    public Boolean haveStorage(SgStorageHaveDto dto) {
        Long count = baseMapper.selectCount(notDeleted()
                .in(CollUtil.isNotEmpty(dto.getStoreIds()), SgBStorage::getCpCStoreId, dto.getStoreIds())
                .in(CollUtil.isNotEmpty(dto.getPhyWarehouseIds()), SgBStorage::getCpCPhyWarehouseId, dto.getPhyWarehouseIds())
                .in(CollUtil.isNotEmpty(dto.getSkuEcodes()), SgBStorage::getPsCSkuEcode, dto.getSkuEcodes())
                .ne(SgBStorage::getQtyStorage, BigDecimal.ZERO));
        // A null count is treated as no stock.
        return count != null && count > 0;
    }

    /**
     * Runs the ocWrapper query without paging, so it returns every matching row.
     */
    @Override
    public List<SgBStorage> queryStorage(SgStorageOcQueryDto dto) {
        return list(ocWrapper(dto));
    }

    /**
     * Runs exactly the same query as queryStorage.
     */
    @Override
    public List<SgBStorage> queryStorageNoPermission(SgStorageOcQueryDto dto) {
        return list(ocWrapper(dto));
    }

    /**
     * Null quantities are stored as zero, and available is set to storage minus preout. For
     * example, storage 8 and preout 2 give 6. The row is matched on SKU and store, with no
     * is_delete condition.
     */
    @Override
    public int updateStorageQty(BigDecimal qtyPreout, BigDecimal qtyPrein, BigDecimal qtyStorage, Long psCSkuId, Long cpCStoreId) {
        BigDecimal preout = qtyPreout == null ? BigDecimal.ZERO : qtyPreout;
        BigDecimal storage = qtyStorage == null ? BigDecimal.ZERO : qtyStorage;
        return baseMapper.update(null, Wrappers.<SgBStorage>lambdaUpdate()
                .set(SgBStorage::getQtyPreout, preout)
                .set(SgBStorage::getQtyPrein, qtyPrein == null ? BigDecimal.ZERO : qtyPrein)
                .set(SgBStorage::getQtyStorage, storage)
                .set(SgBStorage::getQtyAvailable, storage.subtract(preout))
                .set(SgBStorage::getUpdateTime, new Date())
                .eq(SgBStorage::getPsCSkuId, psCSkuId)
                .eq(SgBStorage::getCpCStoreId, cpCStoreId));
    }

    /**
     * Loads every live row at once, with no filter or ordering.
     */
    @Override
    public List<SgBStorage> selectAllSkuStorage() {
        return list(notDeleted());
    }
}
