/*
 * Reads out-notice item rows for one or more parent notices: plain lists by parent, by parent list
 * or by SKU codes, a sorted list and a single row from mapper methods, and a page of items whose
 * quantity difference is above zero. Four of the six methods build a MyBatis-Plus lambda wrapper
 * on the parent id and run it through baseMapper or the inherited page call, while the other two
 * delegate wholly to mapper methods.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.warehouse.mapper.mysql.SgPhyOutNoticesItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 发货通知单明细 服务实现类
 * </p>
 *
 */
@Service
public class SgPhyOutNoticesItemServiceImpl extends ServiceImpl<SgPhyOutNoticesItemMapper, SgPhyOutNoticesItem> implements SgPhyOutNoticesItemService {

    /**
     * Of the same mapper type as baseMapper; only selectByParentForPage goes through this field.
     */
    @Autowired
    SgPhyOutNoticesItemMapper sgPhyOutNoticesItemMapper;

    @Override
    public List<SgPhyOutNoticesItem> selectByParent(Long mainId) {
        // No delete-flag condition here, so the parent's rows come back whatever their delete
        // flag, unlike selectListByParentList.
        return baseMapper.selectList(new QueryWrapper<SgPhyOutNoticesItem>().lambda()
                .eq(SgPhyOutNoticesItem::getSgPhyOutNoticesId, mainId));
    }

    @Override
    @DataPermissionAnon(isSensitive = true)
    public List<SgPhyOutNoticesItem> selectByParentForPage(Long mainId, String orderByColumnName, Boolean desc) {
        // The column name and desc flag reach the mapper unchanged; this method does no trimming,
        // checking or null defaulting of them.
        return sgPhyOutNoticesItemMapper.selectByParentForPage(mainId, orderByColumnName, desc);
    }

    @Override
    public SgPhyOutNoticesItem selectSumAmt(Long mainId) {
        // The mapper supplies the whole query; its result comes back as one item entity, not a
        // list.
        return baseMapper.selectSumAmt(mainId);
    }

    /**
     * Rows are limited to one parent, to rows that are not deleted and to rows with a quantity
     * difference above zero. Brand, product name and spec name match partially. Product code and
     * SKU code must match exactly.
     */
    @Override
    public Page<SgPhyOutNoticesItem> selectByQtyDiffGtZero(SgBasicItemPageDto dto) {
        LambdaQueryWrapper<SgPhyOutNoticesItem> wrapper = new QueryWrapper<SgPhyOutNoticesItem>().lambda()
                .eq(SgPhyOutNoticesItem::getSgPhyOutNoticesId, dto.getMainId())
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .gt(SgPhyOutNoticesItem::getQtyDiff, BigDecimal.ZERO);
        // Each optional filter is skipped when its DTO value is null or empty, so an empty DTO
        // leaves only the three fixed conditions.
        if (!StringUtils.isEmpty(dto.getBrandName())) {
            wrapper.like(SgPhyOutNoticesItem::getPsBrandName, dto.getBrandName());
        }
        if (!StringUtils.isEmpty(dto.getProName())) {
            wrapper.like(SgPhyOutNoticesItem::getPsProName, dto.getProName());
        }
        if (!StringUtils.isEmpty(dto.getProCode())) {
            wrapper.eq(SgPhyOutNoticesItem::getPsProCode, dto.getProCode());
        }
        if (!StringUtils.isEmpty(dto.getName())) {
            wrapper.like(SgPhyOutNoticesItem::getPsSpec1Name, dto.getName());
        }
        if (!StringUtils.isEmpty(dto.getCode())) {
            wrapper.eq(SgPhyOutNoticesItem::getPsSkuCode, dto.getCode());
        }
        // Page number and size come straight from the DTO; page() runs the wrapper and returns
        // this same Page object filled with records.
        Page<SgPhyOutNoticesItem> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        return page(page, wrapper);
    }

    @Override
    public List<SgPhyOutNoticesItem> selectBySku(Long mainId, Set<String> skCode) {
        // Limited to one parent and to the given SKU codes, with no delete-flag condition, so
        // deleted rows that match are returned too.
        return baseMapper.selectList(new QueryWrapper<SgPhyOutNoticesItem>().lambda().eq(SgPhyOutNoticesItem::getSgPhyOutNoticesId, mainId).in(SgPhyOutNoticesItem::getPsSkuCode, skCode));
    }

    @Override
    public List<SgPhyOutNoticesItem> selectListByParentList(List<Long> parentList) {
        LambdaQueryWrapper<SgPhyOutNoticesItem> wrapper = new QueryWrapper<SgPhyOutNoticesItem>().lambda();
        // Every parent id in the list is matched through one IN condition, and only rows not
        // flagged deleted are kept.
        wrapper.in(SgPhyOutNoticesItem::getSgPhyOutNoticesId, parentList)
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        return baseMapper.selectList(wrapper);
    }
}
