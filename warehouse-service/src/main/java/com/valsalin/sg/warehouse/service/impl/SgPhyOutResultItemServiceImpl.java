/*
 * Reads and writes the detail lines of a physical outbound result, each tied to its parent result
 * by id. Simple lookups and deletes build MyBatis-Plus lambda wrappers here. Every wrapper lookup
 * skips rows whose delete flag is set, while deleteByParent does not. Cost and audit-time queries
 * and updates go to the mapper unchanged. The paged search is the one multi-step path: it builds a
 * filter wrapper from the page DTO, lets setOrderby append an order clause, runs the page query,
 * then hands that same wrapper to PageSumService for the totals stored on the page.
 */
package com.valsalin.sg.warehouse.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.sg.basic.common.PageSumService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyResultItemCostPriceVo;
import com.valsalin.sg.basic.model.dto.report.SgResultItemCostPriceQueryDto;
import com.valsalin.sg.basic.service.impl.WrapperServiceUtils;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemCostDBVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemDBVo;
import com.valsalin.sg.warehouse.mapper.mysql.SgPhyOutResultItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 物理出库单明细 服务实现类
 *
 */
@Service
public class SgPhyOutResultItemServiceImpl extends ServiceImpl<SgPhyOutResultItemMapper, SgPhyOutResultItem> implements SgPhyOutResultItemService {

    /**
     * Used only at the end of selectPageByParentForPage, to compute the sums attached to the
     * returned page.
     */
    @Autowired
    PageSumService pageSumService;
    /**
     * Receives each non-empty text filter of the paged search together with the wrapper it should
     * extend.
     */
    @Autowired
    WrapperServiceUtils<SgPhyOutResultItem> wrapperServiceUtils;
    /**
     * Returns only the parent's lines whose delete flag is unset.
     */
    @Override
    public List<SgPhyOutResultItem> selectByParent(Long mainId) {
        return baseMapper.selectList(new QueryWrapper<SgPhyOutResultItem>().lambda().eq(SgPhyOutResultItem::getSgPhyOutResultId, mainId).eq(SgPhyOutResultItem::getIsDelete,StorageBasicDaoConstants.IS_DELETE_N));
    }

    @DataPermissionAnon(isSensitive = true)
    @Override
    public List<SgPhyOutResultItem> selectByParentForPage(Long mainId){
        return baseMapper.selectList(new QueryWrapper<SgPhyOutResultItem>().lambda().
                eq(SgPhyOutResultItem::getSgPhyOutResultId, mainId).
                eq(SgPhyOutResultItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    /**
     * The parent id and delete flag always apply. The brand and goods company id lists become IN
     * filters only when non-empty, because MyBatis-Plus skips a condition whose boolean flag is
     * false.
     */
    @DataPermissionAnon(isSensitive = true)
    @Override
    public SgPage<SgPhyOutResultItem> selectPageByParentForPage(SgBasicItemPageDto pageDto) {
        LambdaQueryWrapper<SgPhyOutResultItem> wrapper=new QueryWrapper<SgPhyOutResultItem>().lambda().eq(SgPhyOutResultItem::getSgPhyOutResultId, pageDto.getMainId())
                .eq(SgPhyOutResultItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N).in(CollUtil.isNotEmpty(pageDto.getBrandMdmCompanyId()), SgPhyOutResultItem::getBrandMdmCompanyId,pageDto.getBrandMdmCompanyId()).
                in(CollUtil.isNotEmpty(pageDto.getGoodsCompanyId()),SgPhyOutResultItem::getGoodsCompanyId,pageDto.getGoodsCompanyId());
        // StringUtils.isEmpty skips only null and "", so a whitespace-only value such as " " still
        // reaches the wrapper helper.
        if(!StringUtils.isEmpty(pageDto.getBrandName())){
            wrapperServiceUtils.likeWrapper(SgPhyOutResultItem::getPsBrandName,pageDto.getBrandName(),wrapper);
        }
        // Product name and spec name go through likeWrapperByAnd, while brand name, product code,
        // SKU code, barcode and WMS third code go through likeWrapper.
        if(!StringUtils.isEmpty(pageDto.getProName())){
            wrapperServiceUtils.likeWrapperByAnd(SgPhyOutResultItem::getPsProName,pageDto.getProName(),wrapper);
        }
        if(!StringUtils.isEmpty(pageDto.getProCode())){
            wrapperServiceUtils.likeWrapper(SgPhyOutResultItem::getPsProCode,pageDto.getProCode(),wrapper);
        }
        if(!StringUtils.isEmpty(pageDto.getName())){
            wrapperServiceUtils.likeWrapperByAnd(SgPhyOutResultItem::getPsSpec1Name,pageDto.getName(),wrapper);
        }
        if(!StringUtils.isEmpty(pageDto.getCode())){
            wrapperServiceUtils.likeWrapper(SgPhyOutResultItem::getPsSkuCode,pageDto.getCode(),wrapper);
        }
        if(!StringUtils.isEmpty(pageDto.getBarCode())){
            wrapperServiceUtils.likeWrapper(SgPhyOutResultItem::getBarCode,pageDto.getBarCode(),wrapper);
        }
        if(!StringUtils.isEmpty(pageDto.getWmsThirdCode())){
            wrapperServiceUtils.likeWrapper(SgPhyOutResultItem::getWmsThirdCode,pageDto.getWmsThirdCode(),wrapper);
        }
        // The order clause must be on the wrapper before page runs, because page reads the wrapper
        // at that moment; setOrderby may also leave it unordered.
        setOrderby(wrapper, pageDto);
        SgPage<SgPhyOutResultItem> page = new SgPage<>(pageDto.getPageNum(),
                pageDto.getPageSize());
         // MyBatis-Plus fills the passed page object with the records and total, so the return
         // value is not needed.
         page(page,wrapper);
        // getSum receives the same wrapper, already carrying every filter and the order clause
        // built above.
        page.setMap(pageSumService.getSum(wrapper,SgPhyOutResultItem.class));
        return page;
    }

    /**
     * 设置排序
     *
     * @param wrapper
     * @param pageDto
     */
    private void setOrderby(LambdaQueryWrapper wrapper, SgBasicItemPageDto pageDto) {
        // A null or blank column name returns at once, leaving the wrapper with no order clause;
        // otherwise surrounding spaces are trimmed first.
        String orderByColumnName = pageDto.getOrderByColumnName();
        if (StringUtils.isBlank(orderByColumnName)) {
            return;
        }
        orderByColumnName = orderByColumnName.trim();
        // A null isOrderByDesc counts as ascending.
        boolean desc = Optional.ofNullable(pageDto.getIsOrderByDesc()).orElse(Boolean.FALSE);
        orderByColumnName = PageSumService.humpToUnderline(orderByColumnName);
        // 排序字段直接拼入SQL，只允许字段名字符
        if (orderByColumnName == null || !orderByColumnName.matches("[A-Za-z0-9_.]+")) {
            // A rejected name is dropped without an error, so the query runs unordered; for
            // example "create time" fails the pattern because of its space.
            return;
        }
        // Worked example: if the converted name is create_time and desc is true, the text becomes
        // "order by create_time desc", which last appends verbatim to the end of the generated
        // SQL.
        String last = "order by " + orderByColumnName;
        if (desc) {
            last += " desc";
        }
        wrapper.last(last);
    }

    /**
     * Delegates straight to the mapper, like the cost and audit-time methods below; this class
     * adds no conditions to any of them.
     */
    @Override
    public SgPhyOutResultItem selectSumAmt(Long outResultId) {
        return baseMapper.selectSumAmt(outResultId);
    }

    /**
     * Matches on the parent id alone with no delete-flag condition, so lines already flagged
     * deleted are included.
     */
    @Override
    public int deleteByParent(Long mainId) {
        return baseMapper.delete(new QueryWrapper<SgPhyOutResultItem>().lambda().eq(SgPhyOutResultItem::getSgPhyOutResultId, mainId));
    }

    @Override
    public List<SgPhyOutResultItemDBVo> selectByAduitTime(Date beginTime, Date endTime, String sku, Long companyId) {
        return baseMapper.selectByAuditTime(beginTime,endTime,sku,companyId);
    }

    @Override
    public int updateOutItemCost(BigDecimal newCost, Long companyId, Date beginTime, Date endTime, String sku, BigDecimal forexPriceCost, BigDecimal exchangeRate, String currency) {
        return baseMapper.updateOutItemCost(newCost,companyId,beginTime,endTime,sku,forexPriceCost,exchangeRate, currency);
    }

    @Override
    public List<SgPhyOutResult> getUpdateCostOutResult(Long companyId, Date beginTime, Date endTime, String sku) {
        return baseMapper.getUpdateCostOutResult(companyId,beginTime,endTime,sku);
    }

    @Override
    public Integer updateAdjustItemCostOne(BigDecimal priceCost, Long id,BigDecimal forexPriceCost) {
        return baseMapper.updateAdjustItemCostOne(priceCost,id,forexPriceCost);
    }
    @Override
    public List<SgPhyOutResultItemDBVo> selectBySource(String source, Integer sourceBillType, Long outResultBillId, String sku,Date auditTime,String retailOrderNo) {
        return baseMapper.selectBySource(source, sourceBillType, outResultBillId, sku,auditTime,retailOrderNo);
    }

    @Override
    public List<SgPhyOutResultItemCostDBVo> selectByAuditTimeAndCompany(Date auditTime, String sku, Long companyId) {
        return baseMapper.selectByAuditTimeAndCompany(auditTime,sku,companyId);
    }

    /**
     * MyBatis-Plus selectOne expects at most one match, so two live lines with the same SKU under
     * one parent make the call fail instead of returning either.
     */
    @Override
    public SgPhyOutResultItem selectOneByParentAndSku(Long mainId, String sku) {
        return baseMapper.selectOne(new QueryWrapper<SgPhyOutResultItem>().lambda().
                eq(SgPhyOutResultItem::getSgPhyOutResultId, mainId).
                eq(SgPhyOutResultItem::getPsSkuCode, sku).
                eq(SgPhyOutResultItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    @Override
    public List<SgPhyOutResultItem> selectByOutNoticesItemIdList(List<Long> outNoticesItemIds) {
        // A null or empty ID list matches no items, so an empty list is returned without a query.
        if (CollUtil.isEmpty(outNoticesItemIds)) {
            // A new mutable ArrayList is returned, so callers may add to the result.
            return new ArrayList<>();
        }
        // Matches lines by the notice item they came from, across every parent result.
        return baseMapper.selectList(new QueryWrapper<SgPhyOutResultItem>().lambda().
                in(SgPhyOutResultItem::getSgPhyOutNoticesItemId, outNoticesItemIds).
                eq(SgPhyOutResultItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    /**
     * 根据出库结果单ID列表和SKU编码列表查询明细数据
     * @param dtoList 查询参数列表
     * @return
     */
    @Override
    public List<SgBPhyResultItemCostPriceVo> queryCostPriceByResultIdAndSku(List<SgResultItemCostPriceQueryDto> dtoList) {
        return baseMapper.queryCostPriceByResultIdAndSku(dtoList);
    }

    /**
     * The result ids arrive as a single String, not a list, and are passed on unchanged.
     */
    @Override
    public List<SgPhyOutResultItemDBVo> selectByOutResultIdAndSku(String sgPhyOutResultIds, String psCSkuEcode) {
        return baseMapper.selectByOutResultIdAndSku(sgPhyOutResultIds,psCSkuEcode);
    }

    @Override
    public List<SgPhyOutResultItemDBVo> selectByAuditTimeToFc(Date beginTime, Date endTime, String psCSkuEcode, Long mdmBelongCompanyId, String sourceBillTypeStr) {
        return baseMapper.selectByAuditTimeToFc(beginTime,endTime,psCSkuEcode,mdmBelongCompanyId,sourceBillTypeStr);
    }
}
