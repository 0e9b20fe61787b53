/*
 * Reads and updates logical-store batch (expiry) stock rows. Every query starts from notDeleted,
 * which limits rows to those flagged IS_DELETE_N. The helpers ocWrapper and byStoreSkuBatch add
 * shared filters on top of it. Most list queries sort by expire date and then id, so the
 * soonest-expiring batch comes first. Updates either overwrite label fields by id, set quantities
 * by SKU, store and batch code, or pass a DTO and negative-check flags to the mapper's own SQL.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.api.model.vo.storage.effective.SgBStorageEffectiveQueryVo;
import com.valsalin.sg.basic.api.model.vo.storage.effective.SgStorageEffectiveBatchCodeQueryVo;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgBStorageEffectiveMapper;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageOcQueryDto;
import com.valsalin.sg.basic.model.dto.storageeffective.SgStorageEffectiveQueryDto;
import com.valsalin.sg.basic.model.entity.SgBStorageEffective;
import com.valsalin.sg.basic.service.SgBStorageEffectiveService;
import com.valsalin.sg.basic.service.SgStorageEffectiveBiz;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 逻辑仓效期库存 服务实现类
 */
@Service
public class SgBStorageEffectiveServiceImpl extends ServiceImpl<SgBStorageEffectiveMapper, SgBStorageEffective> implements SgBStorageEffectiveService {

    /**
     * Value of the isExpired column that the label-based filters require; any other value is
     * treated as expired and dropped from those results.
     */
    private static final int NOT_EXPIRED = 0;

    /**
     * Each call returns a new wrapper, so conditions chained by one query never carry over into
     * another.
     */
    private LambdaQueryWrapper<SgBStorageEffective> notDeleted() {
        return Wrappers.<SgBStorageEffective>lambdaQuery().eq(SgBStorageEffective::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
    }

    /**
     * Each filter is added only when its DTO field is set, and all added filters are joined with
     * AND. For example, warehouseId 5 together with warehouseIds [6] matches nothing, because a
     * row would need both values. The quantity bounds are inclusive on both ends.
     */
    private LambdaQueryWrapper<SgBStorageEffective> ocWrapper(SgStorageOcQueryDto dto) {
        LambdaQueryWrapper<SgBStorageEffective> wrapper = notDeleted()
                .eq(dto.getWarehouseId() != null, SgBStorageEffective::getCpCPhyWarehouseId, dto.getWarehouseId())
                .in(CollUtil.isNotEmpty(dto.getWarehouseIds()), SgBStorageEffective::getCpCPhyWarehouseId, dto.getWarehouseIds())
                .eq(dto.getStoreId() != null, SgBStorageEffective::getCpCStoreId, dto.getStoreId())
                .in(CollUtil.isNotEmpty(dto.getStoreIds()), SgBStorageEffective::getCpCStoreId, dto.getStoreIds())
                .eq(StringUtils.isNotEmpty(dto.getSkuCode()), SgBStorageEffective::getPsCSkuEcode, dto.getSkuCode())
                .in(CollUtil.isNotEmpty(dto.getPsSkuCodeList()), SgBStorageEffective::getPsCSkuEcode, dto.getPsSkuCodeList())
                .in(CollUtil.isNotEmpty(dto.getPsSkuIdList()), SgBStorageEffective::getPsCSkuId, dto.getPsSkuIdList())
                .ge(dto.getQtyBegin() != null, SgBStorageEffective::getQtyAvailable, dto.getQtyBegin())
                .le(dto.getQtyEnd() != null, SgBStorageEffective::getQtyAvailable, dto.getQtyEnd())
                .ge(dto.getQtyStorageBegin() != null, SgBStorageEffective::getQtyStorage, dto.getQtyStorageBegin())
                .le(dto.getQtyStorageEnd() != null, SgBStorageEffective::getQtyStorage, dto.getQtyStorageEnd());
        // When no label is given, neither the unexpired check nor the ratio floor is applied.
        if (StringUtils.isNotEmpty(dto.getEffectiveLabel())) {
            // 效期标签（如 3/4）折算为比值，批次评级比值不低于它才算满足
            wrapper.eq(SgBStorageEffective::getIsExpired, NOT_EXPIRED)
                    .ge(SgBStorageEffective::getReserveDecimal01, SgStorageEffectiveBiz.getEffectiveLabelValue(dto.getEffectiveLabel()));
        }
        // Null, zero or negative values add no filter. For example, 30 keeps only batches whose
        // residueShelfLife is at least 30.
        if (dto.getRedundantDays() != null && dto.getRedundantDays() > 0) {
            wrapper.ge(SgBStorageEffective::getResidueShelfLife, dto.getRedundantDays());
        }
        // Earliest expiry first, with id breaking ties, so callers that consume batches in list
        // order take the oldest stock first.
        return wrapper.orderByAsc(SgBStorageEffective::getExpireDate).orderByAsc(SgBStorageEffective::getId);
    }

    /**
     * Only the map keys are used and the values are ignored. The three IN lists are independent,
     * so any combination of the keys can match, not just the intended triples. For example, stores
     * {1,2} and SKUs {10,20} also return store 1 with SKU 20. Callers must filter the result
     * further if they need exact pairs.
     */
    private LambdaQueryWrapper<SgBStorageEffective> byStoreSkuBatch(Map<Long, Long> storeMap, Map<Long, Long> skuMap, Map<String, String> batchCodeMap) {
        return notDeleted()
                .in(SgBStorageEffective::getCpCStoreId, storeMap.keySet())
                .in(SgBStorageEffective::getPsCSkuId, skuMap.keySet())
                .in(SgBStorageEffective::getBatchCode, batchCodeMap.keySet());
    }

    /**
     * Returns every live batch of one SKU in one store, soonest expiry first, whatever its
     * quantity or expiry flag.
     */
    @Override
    public List<SgBStorageEffective> getListBatchCodeBySkuIdAndStoreId(Long psCSkuId, Long cpCStoreId) {
        return list(notDeleted()
                .eq(SgBStorageEffective::getPsCSkuId, psCSkuId)
                .eq(SgBStorageEffective::getCpCStoreId, cpCStoreId)
                .orderByAsc(SgBStorageEffective::getExpireDate)
                .orderByAsc(SgBStorageEffective::getId));
    }

    /**
     * Unlike ocWrapper, this always requires unexpired batches. A null label value skips only the
     * ratio floor, and redundantDays filters only when it is above zero.
     */
    @Override
    public List<SgBStorageEffective> getListBySkuIdAndStoreIdAndEffectiveLabelAndRedundantDays(Long psCSkuId, Long cpCStoreId, BigDecimal effectiveLabelValue, Integer redundantDays) {
        return list(notDeleted()
                .eq(SgBStorageEffective::getPsCSkuId, psCSkuId)
                .eq(SgBStorageEffective::getCpCStoreId, cpCStoreId)
                .eq(SgBStorageEffective::getIsExpired, NOT_EXPIRED)
                .ge(effectiveLabelValue != null, SgBStorageEffective::getReserveDecimal01, effectiveLabelValue)
                .ge(redundantDays != null && redundantDays > 0, SgBStorageEffective::getResidueShelfLife, redundantDays)
                .orderByAsc(SgBStorageEffective::getExpireDate)
                .orderByAsc(SgBStorageEffective::getId));
    }

    /**
     * Runs the shared ocWrapper query without paging, so it returns every matching batch.
     */
    @Override
    public List<SgBStorageEffective> queryStorage(SgStorageOcQueryDto dto) {
        return list(ocWrapper(dto));
    }

    /**
     * Runs the same query as queryStorage; the two results do not differ.
     */
    @Override
    public List<SgBStorageEffective> queryStorageNoPermission(SgStorageOcQueryDto dto) {
        return list(ocWrapper(dto));
    }

    /**
     * Every filter is optional. A DTO with all three lists empty returns all live batch rows.
     */
    @Override
    public List<SgBStorageEffective> queryStorageEffectiveBySku(SgStorageEffectiveQueryDto dto) {
        return list(notDeleted()
                .in(CollUtil.isNotEmpty(dto.getStoreIds()), SgBStorageEffective::getCpCStoreId, dto.getStoreIds())
                .in(CollUtil.isNotEmpty(dto.getPhyWarehouseIds()), SgBStorageEffective::getCpCPhyWarehouseId, dto.getPhyWarehouseIds())
                .in(CollUtil.isNotEmpty(dto.getSkuEcodes()), SgBStorageEffective::getPsCSkuEcode, dto.getSkuEcodes())
                .orderByAsc(SgBStorageEffective::getExpireDate)
                .orderByAsc(SgBStorageEffective::getId));
    }

    /**
     * The delegate takes the SKU id before the store id, which is why the arguments are swapped
     * here. The entity rows are then copied into the VO type.
     */
    @Override
    public List<SgStorageEffectiveBatchCodeQueryVo> selectBatchCodeByStoreIdAndSkuId(Long cpCStoreId, Long psCSkuId) {
        return BeanConvertUtil.convertList(getListBatchCodeBySkuIdAndStoreId(psCSkuId, cpCStoreId), SgStorageEffectiveBatchCodeQueryVo.class);
    }

    /**
     * If any map is empty, a new empty list is returned without querying. Only id, store, SKU and
     * batch code are selected, so every other field of the returned entities is left unset.
     */
    @Override
    public List<SgBStorageEffective> selectByStoreAndSkuAndBatchCodeMap(Map<Long, Long> storeMap, Map<Long, Long> skuMap, Map<String, String> batchCodeMap) {
        if (CollUtil.isEmpty(storeMap) || CollUtil.isEmpty(skuMap) || CollUtil.isEmpty(batchCodeMap)) {
            return new ArrayList<>();
        }
        return list(byStoreSkuBatch(storeMap, skuMap, batchCodeMap)
                .select(SgBStorageEffective::getId, SgBStorageEffective::getCpCStoreId, SgBStorageEffective::getPsCSkuId, SgBStorageEffective::getBatchCode));
    }

    /**
     * Same guard and match as the method above, but whole rows are loaded, including the
     * quantities.
     */
    @Override
    public List<SgBStorageEffective> selectQtyByStoreAndSkuAndBatchCodeMap(Map<Long, Long> storeMap, Map<Long, Long> skuMap, Map<String, String> batchCodeMap) {
        if (CollUtil.isEmpty(storeMap) || CollUtil.isEmpty(skuMap) || CollUtil.isEmpty(batchCodeMap)) {
            return new ArrayList<>();
        }
        return list(byStoreSkuBatch(storeMap, skuMap, batchCodeMap));
    }

    /**
     * Delegates to the mapper's selectLabelList with the flag true and no id list; the mapper's
     * SQL decides which rows come back.
     */
    @Override
    public List<SgBStorageEffectiveQueryVo> selectLisAll() {
        return baseMapper.selectLabelList(true, null);
    }

    /**
     * Same mapper query as selectLisAll, but with the flag false and the given ids.
     */
    @Override
    public List<SgBStorageEffectiveQueryVo> selectListByIds(List<Long> ids) {
        return baseMapper.selectLabelList(false, ids);
    }

    /**
     * An empty SKU id list returns an empty list without querying. No ordering is applied.
     */
    @Override
    public List<SgBStorageEffective> selectListByPsSkuCodeAndStoreId(Long cpCStoreId, List<Long> psCSkuIds) {
        if (CollUtil.isEmpty(psCSkuIds)) {
            return new ArrayList<>();
        }
        return list(notDeleted()
                .eq(SgBStorageEffective::getCpCStoreId, cpCStoreId)
                .in(SgBStorageEffective::getPsCSkuId, psCSkuIds));
    }

    /**
     * Rows are grouped by SKU id, and within each SKU the batch with the largest on-hand quantity
     * comes first.
     */
    @Override
    public List<SgBStorageEffective> selectListByPsSkuCodeAndStoreIdAndCount(Long cpCStoreId, List<Long> psCSkuIds) {
        if (CollUtil.isEmpty(psCSkuIds)) {
            return new ArrayList<>();
        }
        return list(notDeleted()
                .eq(SgBStorageEffective::getCpCStoreId, cpCStoreId)
                .in(SgBStorageEffective::getPsCSkuId, psCSkuIds)
                .orderByAsc(SgBStorageEffective::getPsCSkuId)
                .orderByDesc(SgBStorageEffective::getQtyStorage));
    }

    /**
     * The null entity means only the wrapper's SET clauses apply. All five label fields are
     * written as given, so a null in the VO is written as null. The return value is the number of
     * rows updated for that id.
     */
    @Override
    public int updateEffectiveLabel(SgBStorageEffectiveQueryVo vo) {
        return baseMapper.update(null, Wrappers.<SgBStorageEffective>lambdaUpdate()
                .set(SgBStorageEffective::getShelfLife, vo.getShelfLife())
                .set(SgBStorageEffective::getResidueShelfLife, vo.getResidueShelfLife())
                .set(SgBStorageEffective::getIsExpired, vo.getIsExpired())
                .set(SgBStorageEffective::getEffectiveLabel, vo.getEffectiveLabel())
                .set(SgBStorageEffective::getReserveDecimal01, vo.getReserveDecimal01())
                .set(SgBStorageEffective::getUpdateTime, new Date())
                .eq(SgBStorageEffective::getId, vo.getId()));
    }

    /**
     * The four flags are passed to the mapper unchanged, and any negative-quantity checks live in
     * its SQL. The return value is the number of rows updated.
     */
    @Override
    public int updateSgStorageEffectiveQty(SgStorageItemUpdateCommonModelDto dto, boolean checkPreoutNegative, boolean checkPreinNegative,
                                           boolean checkStorageNegative, boolean checkAvailableNegative) {
        return baseMapper.updateSgStorageEffectiveQty(dto, checkPreoutNegative, checkPreinNegative, checkStorageNegative, checkAvailableNegative);
    }

    /**
     * Null quantities are stored as zero. Available quantity is recomputed as storage minus
     * preout, and prein does not count toward it. For example, storage 10, preout 3 and prein 5
     * store an available quantity of 7. The row is matched on SKU, store and batch code only, with
     * no is_delete condition.
     */
    @Override
    public int updateStorageQty(BigDecimal qtyPreout, BigDecimal qtyPrein, BigDecimal qtyStorage, Long psCSkuId, Long cpCStoreId, String batchCode) {
        BigDecimal preout = qtyPreout == null ? BigDecimal.ZERO : qtyPreout;
        BigDecimal storage = qtyStorage == null ? BigDecimal.ZERO : qtyStorage;
        return baseMapper.update(null, Wrappers.<SgBStorageEffective>lambdaUpdate()
                .set(SgBStorageEffective::getQtyPreout, preout)
                .set(SgBStorageEffective::getQtyPrein, qtyPrein == null ? BigDecimal.ZERO : qtyPrein)
                .set(SgBStorageEffective::getQtyStorage, storage)
                .set(SgBStorageEffective::getQtyAvailable, storage.subtract(preout))
                .set(SgBStorageEffective::getUpdateTime, new Date())
                .eq(SgBStorageEffective::getPsCSkuId, psCSkuId)
                .eq(SgBStorageEffective::getCpCStoreId, cpCStoreId)
                .eq(SgBStorageEffective::getBatchCode, batchCode));
    }
}
