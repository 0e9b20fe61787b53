/*
 * Queries inbound-notice detail rows by parent notice id: rows whose SKU codes are in a set, all
 * rows, rows with a positive quantity difference, a filtered page of those rows, rows in a chosen
 * order through a custom mapper method, and the row for one SKU. Of the queries built from
 * wrappers, only the paged one adds the not-deleted condition. The others match rows whatever
 * their deleted flag. The paged query starts from the parent, not-deleted and positive-difference
 * conditions and then appends optional text filters from the DTO.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.service.impl.WrapperServiceUtils;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyInNoticesItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 物理仓-入库通知单明细 服务实现类
 * </p>
 */
@Service
public class SgBPhyInNoticesItemServiceImpl extends ServiceImpl<SgBPhyInNoticesItemMapper, SgBPhyInNoticesItem> implements SgBPhyInNoticesItemService {
    /**
     * Injected for selectByParentByQuery, which calls a custom mapper method instead of building a
     * wrapper.
     */
    @Autowired
    SgBPhyInNoticesItemMapper sgBPhyInNoticesItemMapper;
    @Autowired
    WrapperServiceUtils<SgBPhyInNoticesItem> wrapperServiceUtils;
    @Override
    public List<SgBPhyInNoticesItem> selectBySku(Long mainId, Set<String> skCode) {

        LambdaQueryWrapper<SgBPhyInNoticesItem> query = Wrappers.lambdaQuery();
        // Returns every row of the notice whose SKU code appears in the given set.
        query.eq(SgBPhyInNoticesItem::getSgBPhyInNoticesId,mainId)
                .in(SgBPhyInNoticesItem::getPsCSkuEcode,skCode);
        return this.baseMapper.selectList(query);
    }

    @Override
    public List<SgBPhyInNoticesItem> selectByParent(Long mainId) {
        LambdaQueryWrapper<SgBPhyInNoticesItem> query = Wrappers.lambdaQuery();
        query.eq(SgBPhyInNoticesItem::getSgBPhyInNoticesId,mainId);
        return this.baseMapper.selectList(query);
    }

    @Override
    @DataPermissionAnon(isSensitive = true)
    public List<SgBPhyInNoticesItem> selectByQtyDiffGtZero(Long mainId) {
        LambdaQueryWrapper<SgBPhyInNoticesItem> query = Wrappers.lambdaQuery();
        // gt with zero is strict, so a row with qtyDiff 0 or -2 is left out and a row with 0.5 is
        // kept.
        query.eq(SgBPhyInNoticesItem::getSgBPhyInNoticesId,mainId).gt(SgBPhyInNoticesItem::getQtyDiff,BigDecimal.ZERO);
        return this.baseMapper.selectList(query);
    }

    @Override
    @DataPermissionAnon(isSensitive = true)
    public Page<SgBPhyInNoticesItem> selectByQtyDiffGtZero(SgBasicItemPageDto dto) {
        LambdaQueryWrapper<SgBPhyInNoticesItem> query = Wrappers.lambdaQuery();
        query.eq(SgBPhyInNoticesItem::getSgBPhyInNoticesId,dto.getMainId()).eq(SgBPhyInNoticesItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .gt(SgBPhyInNoticesItem::getQtyDiff,BigDecimal.ZERO);
        // A filter is added only for a non-null, non-empty DTO field, and whitespace still counts
        // as a value. Product code and spec name use likeWrapperByAnd; every other field uses
        // likeWrapper. This differs from the cost-adjustment item page, where product name uses
        // likeWrapperByAnd and product code does not.
        if (!StringUtils.isEmpty(dto.getBrandName())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInNoticesItem::getPsCBrandName, dto.getBrandName(), query);
        }
        if (!StringUtils.isEmpty(dto.getProName())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInNoticesItem::getPsCProEname, dto.getProName(), query);
        }
        if (!StringUtils.isEmpty(dto.getProCode())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBPhyInNoticesItem::getPsCProEcode, dto.getProCode(), query);
        }
        if (!StringUtils.isEmpty(dto.getName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBPhyInNoticesItem::getPsCSpec1Ename, dto.getName(), query);
        }
        if (!StringUtils.isEmpty(dto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInNoticesItem::getPsCSkuEcode, dto.getCode(), query);
        }
        if (!StringUtils.isEmpty(dto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInNoticesItem::getBarCode, dto.getBarCode(), query);
        }
        // The type field filters on the classify code column; isNotEmpty is the same test as
        // !isEmpty above.
        if (StringUtils.isNotEmpty(dto.getType())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInNoticesItem::getClassifyCode, dto.getType(), query);
        }
        if (!StringUtils.isEmpty(dto.getWmsThirdCode())){
            wrapperServiceUtils.likeWrapper(SgBPhyInNoticesItem::getWmsThirdCode, dto.getWmsThirdCode(), query);
        }
        Page<SgBPhyInNoticesItem> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        return page(page, query);
    }

    @Override
    @DataPermissionAnon(isSensitive = true)
    public List<SgBPhyInNoticesItem> selectByParentByQuery(Long mainId, String orderColumnName, Boolean desc) {
        // The ordering column and direction are passed straight to the mapper, which builds the
        // ordered query.
        return sgBPhyInNoticesItemMapper.selectByParentByQuery(mainId, orderColumnName, desc);
    }

    @Override
    public SgBPhyInNoticesItem selectByParentAndSku(Long mainId, String skuCode) {
        LambdaQueryWrapper<SgBPhyInNoticesItem> query = Wrappers.lambdaQuery();
        query.eq(SgBPhyInNoticesItem::getSgBPhyInNoticesId,mainId)
                .eq(SgBPhyInNoticesItem::getPsCSkuEcode,skuCode);
        // MyBatis selectOne returns null when no row matches and throws when more than one row
        // matches, so callers assume each SKU appears at most once in a notice.
        return this.baseMapper.selectOne(query);
    }



}
