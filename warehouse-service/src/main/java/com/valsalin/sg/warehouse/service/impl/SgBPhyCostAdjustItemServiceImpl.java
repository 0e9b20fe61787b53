/*
 * Reads and removes cost-adjustment detail rows that belong to one parent adjustment, matched on
 * the parent id column, by building MyBatis-Plus lambda wrappers and running them through the
 * inherited baseMapper. The list, page and count queries also require the is-delete flag to equal
 * the not-deleted constant, while deleteByParent matches on the parent id alone and so removes
 * rows whatever their flag. The paged query starts from the parent and not-deleted conditions,
 * appends optional text filters taken from the page DTO, and then hands the wrapper to the
 * inherited page method.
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
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyCostAdjustItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustItem;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustItemService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 物理仓-成本调整明细 服务实现类
 */
@Service
public class SgBPhyCostAdjustItemServiceImpl extends ServiceImpl<SgBPhyCostAdjustItemMapper, SgBPhyCostAdjustItem> implements ISgBPhyCostAdjustItemService{
    /**
     * Appends the text-match conditions to the wrapper; only selectPageByParent uses it.
     */
    @Autowired
    WrapperServiceUtils<SgBPhyCostAdjustItem> wrapperServiceUtils;
    @Override
    public List<SgBPhyCostAdjustItem> selectByParent(Long mainId) {
        LambdaQueryWrapper<SgBPhyCostAdjustItem> query = Wrappers.lambdaQuery();
        query.eq(SgBPhyCostAdjustItem::getSgBPhyCostAdjustId, mainId).eq(SgBPhyCostAdjustItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        return this.baseMapper.selectList(query);
    }

    @Override
    @DataPermissionAnon(isSensitive = true)
    public Page<SgBPhyCostAdjustItem> selectPageByParent(SgBasicItemPageDto pageDto) {
        LambdaQueryWrapper<SgBPhyCostAdjustItem> lambdaQueryWrapper = Wrappers.lambdaQuery();
        lambdaQueryWrapper.eq(SgBPhyCostAdjustItem::getSgBPhyCostAdjustId, pageDto.getMainId()).eq(SgBPhyCostAdjustItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        // A filter is added only when its DTO field is neither null nor empty; a whitespace-only
        // value still counts as present. Brand, product code, SKU code and barcode go through
        // likeWrapper, while product name and spec name go through likeWrapperByAnd.
        if (!StringUtils.isEmpty(pageDto.getBrandName())) {
            wrapperServiceUtils.likeWrapper(SgBPhyCostAdjustItem::getPsCBrandName, pageDto.getBrandName(), lambdaQueryWrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBPhyCostAdjustItem::getPsCProEname, pageDto.getProName(), lambdaQueryWrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyCostAdjustItem::getPsCProEcode, pageDto.getProCode(), lambdaQueryWrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBPhyCostAdjustItem::getPsCSpec1Ename, pageDto.getName(), lambdaQueryWrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyCostAdjustItem::getPsCSkuEcode, pageDto.getCode(), lambdaQueryWrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyCostAdjustItem::getBarCode, pageDto.getBarCode(), lambdaQueryWrapper);
        }
        // page() runs the wrapper with this page number and size and returns the same Page object,
        // now holding the matching records.
        Page<SgBPhyCostAdjustItem> page = new Page<>(pageDto.getPageNum(), pageDto.getPageSize());
        System.out.printf(lambdaQueryWrapper.toString());
        return page(page, lambdaQueryWrapper);
    }

    @Override
    public List<SgBPhyCostAdjustItem> selectBatchIds(List<Long> ids) {
        return this.baseMapper.selectBatchIds(ids);
    }

    /**
     * Counts the live rows of the parent whose handle status differs from the given status. For
     * example, with 5 live rows of which 3 have status 2, findCountByHandleStatus(id, 2) returns
     * 2. A result of 0 means no live row is left in any other status.
     */
    @Override
    public int findCountByHandleStatus(Long mainId, int status) {
        LambdaQueryWrapper<SgBPhyCostAdjustItem> query = Wrappers.lambdaQuery();
        query.eq(SgBPhyCostAdjustItem::getSgBPhyCostAdjustId, mainId)
                .eq(SgBPhyCostAdjustItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .ne(SgBPhyCostAdjustItem::getHandleStatus, status);
        // selectCount yields a Long, which is narrowed to int here.
        return this.baseMapper.selectCount(query).intValue();
    }

    @Override
    public int deleteBatchIds(List<Long> ids) {
        // Returns the number of rows the delete affected.
        return this.baseMapper.deleteBatchIds(ids);
    }

    @Override
    public int deleteByParent(Long mainId) {
        LambdaQueryWrapper<SgBPhyCostAdjustItem> query = Wrappers.lambdaQuery();
        // No is-delete condition here, so deleted and live rows of the parent are both removed.
        query.eq(SgBPhyCostAdjustItem::getSgBPhyCostAdjustId, mainId);
        return this.baseMapper.delete(query);
    }
}
