/*
 * Reads and updates finance-subject brand detail rows through MyBatis-Plus wrappers; every query
 * starts from notDeleted(). The reads resolve owner ids from companies or brands, find enabled
 * rows whose supply window overlaps a range, count brandless rows and pick rows valid for an owner
 * and brand now. The two batch methods change rows by id, stamp the update time and return the
 * number of rows updated.
 */
package com.valsalin.sg.basic.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.ps.model.dto.enums.StatusEnums;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgGoodsOwnerBrandItemMapper;
import com.valsalin.sg.basic.model.entity.SgGoodsOwnerBrandItem;
import com.valsalin.sg.basic.service.SgGoodsOwnerBrandItemService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 财务主体品牌明细 服务实现类
 */
@Service
public class SgGoodsOwnerBrandItemServiceImpl extends ServiceImpl<SgGoodsOwnerBrandItemMapper, SgGoodsOwnerBrandItem> implements SgGoodsOwnerBrandItemService {

    private LambdaQueryWrapper<SgGoodsOwnerBrandItem> notDeleted() {
        return Wrappers.<SgGoodsOwnerBrandItem>lambdaQuery().eq(SgGoodsOwnerBrandItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
    }

    @Override
    public List<String> queryBySupplyCompanyOrPsBrand(List<String> supplyCompanyIds, List<String> psBrandIds) {
        boolean hasCompany = CollUtil.isNotEmpty(supplyCompanyIds);
        boolean hasBrand = CollUtil.isNotEmpty(psBrandIds);
        // With both lists empty the method returns an empty list and runs no query.
        if (!hasCompany && !hasBrand) {
            return new ArrayList<>();
        }
        // Each IN is added only for a non-empty list, and or() only when both are present.
        // Example: companies [A] alone gives (supply_company_id IN (A)); adding brands [B] gives
        // (supply_company_id IN (A) OR ps_brand_id IN (B)).
        LambdaQueryWrapper<SgGoodsOwnerBrandItem> wrapper = notDeleted()
                .select(SgGoodsOwnerBrandItem::getGoodsOwnerId)
                .and(w -> w.in(hasCompany, SgGoodsOwnerBrandItem::getSupplyCompanyId, supplyCompanyIds)
                        .or(hasCompany && hasBrand)
                        .in(hasBrand, SgGoodsOwnerBrandItem::getPsBrandId, psBrandIds));
        // Only the owner id column is selected; null ids are dropped, duplicates removed in
        // first-seen order, and each id turned into a string.
        return list(wrapper).stream()
                .map(SgGoodsOwnerBrandItem::getGoodsOwnerId)
                .filter(Objects::nonNull)
                .distinct()
                .map(String::valueOf)
                .collect(Collectors.toList());
    }

    @Override
    public List<SgGoodsOwnerBrandItem> queryByBrandAndSupplyCompany(List<Long> psBrandIds, Long goodsOwnerId, Date supplyStartTime, Date supplyEndTime, Long excludeId) {
        // Ranges overlap when the stored start is not after the given end and the stored end not
        // before the given start. Example in days: stored 1 to 10 matches given 5 to 15, since 1
        // <= 15 and 10 >= 5, but not 11 to 15, since 10 >= 11 fails. A non-null excludeId leaves
        // that row out.
        return list(notDeleted()
                .in(SgGoodsOwnerBrandItem::getPsBrandId, psBrandIds)
                .eq(SgGoodsOwnerBrandItem::getGoodsOwnerId, goodsOwnerId)
                .eq(SgGoodsOwnerBrandItem::getStatus, StatusEnums.ENABLED.getCode())
                .ne(excludeId != null, SgGoodsOwnerBrandItem::getId, excludeId)
                .le(SgGoodsOwnerBrandItem::getSupplyStartTime, supplyEndTime)
                .ge(SgGoodsOwnerBrandItem::getSupplyEndTime, supplyStartTime));
    }

    @Override
    public int queryNullBrandCount(Long goodsOwnerId, Long excludeId) {
        Long count = baseMapper.selectCount(notDeleted()
                .eq(SgGoodsOwnerBrandItem::getGoodsOwnerId, goodsOwnerId)
                .isNull(SgGoodsOwnerBrandItem::getPsBrandId)
                .ne(excludeId != null, SgGoodsOwnerBrandItem::getId, excludeId));
        // A null count becomes 0.
        return count == null ? 0 : count.intValue();
    }

    @Override
    public int batchDelete(List<Long> ids) {
        if (CollUtil.isEmpty(ids)) {
            return 0;
        }
        // Soft delete: rows stay in the table, flagged as deleted; empty input returns 0 without
        // an update.
        return baseMapper.update(null, Wrappers.<SgGoodsOwnerBrandItem>lambdaUpdate()
                .set(SgGoodsOwnerBrandItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_Y)
                .set(SgGoodsOwnerBrandItem::getUpdateTime, new Date())
                .in(SgGoodsOwnerBrandItem::getId, ids));
    }

    @Override
    public int updateStatusByBatch(List<Long> ids, Integer status) {
        if (CollUtil.isEmpty(ids)) {
            return 0;
        }
        return baseMapper.update(null, Wrappers.<SgGoodsOwnerBrandItem>lambdaUpdate()
                .set(SgGoodsOwnerBrandItem::getStatus, status)
                .set(SgGoodsOwnerBrandItem::getUpdateTime, new Date())
                .in(SgGoodsOwnerBrandItem::getId, ids));
    }

    @Override
    public List<SgGoodsOwnerBrandItem> queryByBrandAndOwnerId(Long goodsOwnerId, Long psBrandId) {
        // now is read once so both window bounds are compared with the same instant.
        Date now = new Date();
        // Returns the owner's enabled rows that either have no brand, with no window check, or
        // have the given brand and a supply window containing now. A null psBrandId skips the or
        // branch, leaving only brandless rows; results are sorted by id.
        return list(notDeleted()
                .eq(SgGoodsOwnerBrandItem::getGoodsOwnerId, goodsOwnerId)
                .eq(SgGoodsOwnerBrandItem::getStatus, StatusEnums.ENABLED.getCode())
                .and(w -> w.isNull(SgGoodsOwnerBrandItem::getPsBrandId)
                        .or(psBrandId != null, o -> o.eq(SgGoodsOwnerBrandItem::getPsBrandId, psBrandId)
                                .le(SgGoodsOwnerBrandItem::getSupplyStartTime, now)
                                .ge(SgGoodsOwnerBrandItem::getSupplyEndTime, now)))
                .orderByAsc(SgGoodsOwnerBrandItem::getId));
    }
}
