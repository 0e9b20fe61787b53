/*
 * Reads, pages, updates and deletes inbound result item rows through the MyBatis-Plus base mapper,
 * mostly keyed by the parent result id. The queries build lambda wrappers that restrict rows to
 * one parent and to a delete flag equal to IS_DELETE_N, then add optional conditions from the page
 * DTO. The paged query also appends a checked ORDER BY clause through setOrderby and attaches the
 * map that pageSumService builds from that same wrapper. The delete and update helpers filter by
 * parent, SKU or quantity but not by the delete flag. The remaining methods hand their arguments
 * straight to custom mapper statements.
 */
package com.valsalin.sg.warehouse.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.sg.basic.common.PageSumService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBPhyInResultUnReviewedItemDTO;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.in.SgInQueryDTO;
import com.valsalin.sg.basic.model.dto.report.SgBPhyResultItemCostPriceVo;
import com.valsalin.sg.basic.model.dto.report.SgResultItemCostPriceQueryDto;
import com.valsalin.sg.basic.service.PubilcService;
import com.valsalin.sg.basic.service.impl.WrapperServiceUtils;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResulItemSumVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgInItemQueryVO;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyInResultItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 入库结果单明细(SgBPhyInResultItem)表服务实现类
 *
 */
@Service
public class SgBPhyInResultItemServiceImpl extends ServiceImpl<SgBPhyInResultItemMapper, SgBPhyInResultItem> implements SgBPhyInResultItemService {

    /**
     * Supplies the like-condition helpers that both item queries apply to their wrappers, one for
     * each non-empty text filter.
     */
    @Autowired
    WrapperServiceUtils<SgBPhyInResultItem> wrapperServiceUtils;
    @Autowired
    PubilcService pubilcService;
    /**
     * Builds the map attached to each page returned by the paged item query, working from that
     * query's own wrapper.
     */
    @Autowired
    PageSumService pageSumService;



    /**
     * Returns the items of one result bill whose delete flag equals IS_DELETE_N, with no ordering
     * clause.
     */
    @Override
    public List<SgBPhyInResultItem> selectByParent(Long mainId) {
        return baseMapper.selectList(new QueryWrapper<SgBPhyInResultItem>().lambda()
                .eq(SgBPhyInResultItem::getSgBPhyInResultId, mainId)
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    /**
     * Runs the same query as selectByParent; the only difference is the DataPermissionAnon
     * annotation with isSensitive set.
     */
    @DataPermissionAnon(isSensitive = true)
    @Override
    public List<SgBPhyInResultItem> selectByParentByQuery(Long mainId) {
        return baseMapper.selectList(new QueryWrapper<SgBPhyInResultItem>().lambda()
                .eq(SgBPhyInResultItem::getSgBPhyInResultId, mainId)
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }


    /**
     * Builds one wrapper from the page DTO and uses it both for the page query and for the page's
     * map, so every filter and the order clause apply to both. The parent id and the delete flag
     * are always required. The company id lists add IN conditions only when they are non-empty,
     * and each text field adds a like condition only when it is non-empty.
     */
    @DataPermissionAnon(isSensitive = true)
    @Override
    public SgPage<SgBPhyInResultItem> selectByParentByQuery(SgBasicItemPageDto pageDto) {

        LambdaQueryWrapper<SgBPhyInResultItem> wrapper = new QueryWrapper<SgBPhyInResultItem>().lambda()
                .eq(SgBPhyInResultItem::getSgBPhyInResultId, pageDto.getMainId())
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .in(CollUtil.isNotEmpty(pageDto.getBrandMdmCompanyId()), SgBPhyInResultItem::getBrandMdmCompanyId, pageDto.getBrandMdmCompanyId())
                .in(CollUtil.isNotEmpty(pageDto.getGoodsCompanyId()), SgBPhyInResultItem::getGoodsCompanyId, pageDto.getGoodsCompanyId());

        if (!StringUtils.isEmpty(pageDto.getBrandName())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInResultItem::getPsCBrandName, pageDto.getBrandName(), wrapper);
        }
        // Product name and spec name go through likeWrapperByAnd here, whereas
        // selectAllByParentByQuery uses likeWrapper for both of them.
        if (!StringUtils.isEmpty(pageDto.getProName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBPhyInResultItem::getPsCProEname, pageDto.getProName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInResultItem::getPsCProEcode, pageDto.getProCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBPhyInResultItem::getPsCSpec1Ename, pageDto.getName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInResultItem::getPsCSkuEcode, pageDto.getCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInResultItem::getBarCode, pageDto.getBarCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getWmsThirdCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInResultItem::getWmsThirdCode, pageDto.getWmsThirdCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getType())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInResultItem::getClassifyCode, pageDto.getType(), wrapper);
        }

        // Runs before paging so that the order clause is already part of the wrapper that page and
        // getSum receive.
        setOrderby(wrapper,pageDto);

        // Page number and size come straight from the DTO; page() runs the wrapper against this
        // page object and returns it with its records.
        SgPage<SgBPhyInResultItem> page = new SgPage<>(pageDto.getPageNum(), pageDto.getPageSize());

        page = page(page, wrapper);

        // getSum receives the same wrapper, including all conditions and any order clause added
        // above.
        page.setMap(pageSumService.getSum(wrapper, SgBPhyInResultItem.class));

        return page;

    }

    /**
     * Turns the DTO's sort field into an ORDER BY clause appended with last(). Null, empty or
     * whitespace-only names, and names that fail the identifier check, leave the query unordered
     * instead of raising an error. For example, if the converted name is qty_in and isOrderByDesc
     * is true, the clause becomes order by qty_in desc; a null isOrderByDesc sorts ascending.
     */
    private void setOrderby(LambdaQueryWrapper wrapper, SgBasicItemPageDto pageDto) {
        String orderByColumnName = pageDto.getOrderByColumnName();
        if (StringUtils.isBlank(orderByColumnName)) {
            return;
        }
        // Trimming first lets a padded name such as " qty_in " pass the identifier check below.
        orderByColumnName = orderByColumnName.trim();
        boolean desc = Optional.ofNullable(pageDto.getIsOrderByDesc()).orElse(false);

        // Conversion happens before validation, so the check applies to the exact text that gets
        // appended.
        orderByColumnName = PageSumService.humpToUnderline(orderByColumnName);
        // the column name is appended to raw SQL, so only plain identifiers are accepted
        if (!orderByColumnName.matches("[A-Za-z0-9_]+")) {
            return;
        }

        String last = "order by " + orderByColumnName;
        if (desc) {
            last += " desc";
        }
        wrapper.last(last);
    }

    /**
     * Unpaged variant with the same parent and delete-flag conditions but fewer filters than the
     * paged query: no company id lists, WMS third code or classify code, and no ordering or sum
     * map.
     */
    @DataPermissionAnon(isSensitive = true)
    @Override
    public List<SgBPhyInResultItem> selectAllByParentByQuery(SgBasicItemPageDto pageDto) {
        LambdaQueryWrapper<SgBPhyInResultItem> wrapper = new QueryWrapper<SgBPhyInResultItem>().lambda();
        wrapper.eq(SgBPhyInResultItem::getSgBPhyInResultId, pageDto.getMainId())
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);

        if (!StringUtils.isEmpty(pageDto.getBrandName())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInResultItem::getPsCBrandName, pageDto.getBrandName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProName())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInResultItem::getPsCProEname, pageDto.getProName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInResultItem::getPsCProEcode, pageDto.getProCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getName())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInResultItem::getPsCSpec1Ename, pageDto.getName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInResultItem::getPsCSkuEcode, pageDto.getCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyInResultItem::getBarCode, pageDto.getBarCode(), wrapper);
        }

        return baseMapper.selectList(wrapper);
    }


    @DataPermissionAnon(isSensitive = true)
    @Override
    public List<SgBPhyInResultItem> selectBatchIds(List<Long> ids) {
        return baseMapper.selectBatchIds(ids);
    }

    /**
     * Deletes by primary key with no delete-flag or parent condition, and returns the count the
     * mapper reports.
     */
    @Override
    public int deleteBatchIds(List<Long> ids) {
        return baseMapper.deleteBatchIds(ids);
    }

    /**
     * Matches on the parent id only, so items already flagged as deleted are included.
     */
    @Override
    public int deleteByParent(Long mainId) {
        return baseMapper.delete(new QueryWrapper<SgBPhyInResultItem>().lambda()
                .eq(SgBPhyInResultItem::getSgBPhyInResultId, mainId));
    }

    /**
     * Removes only the parent's items whose qty_in equals zero; rows with a null quantity fail the
     * SQL equality and are kept.
     */
    @Override
    public int deleteZeroByParent(Long mainId) {
        return baseMapper.delete(new QueryWrapper<SgBPhyInResultItem>().lambda()
                .eq(SgBPhyInResultItem::getSgBPhyInResultId, mainId)
                .eq(SgBPhyInResultItem::getQtyIn, BigDecimal.ZERO));
    }

    /**
     * This method and the mapper pass-throughs after it add no conditions of their own; the
     * filtering lives in the mapper statements.
     */
    @Override
    public List<SgBStoInResulItemSumVo> selectByNoticeAndSku(Long noticeId, List<String> skuEcodeList) {
        return baseMapper.selectByNoticeAndSku(noticeId, skuEcodeList);
    }

    @Override
    public List<SgBStoInResulItemSumVo> selectSumBySource(Integer status, String source,Integer sourceBillType, String sku, Date auditTime, String retailNo) {
        return baseMapper.selectSumBySource( status,  source, sourceBillType,  sku, auditTime, retailNo);
    }

    /**
     * Applies the values in update to every item of the parent whose SKU code equals sku and
     * returns the affected row count; no delete-flag condition is added.
     */
    @Override
    public int updateByParentAndSku(SgBPhyInResultItem update, String sku, Long parent) {
        return baseMapper.update(update, new LambdaUpdateWrapper<SgBPhyInResultItem>().
                eq(SgBPhyInResultItem::getSgBPhyInResultId,parent).
                eq(SgBPhyInResultItem::getPsCSkuEcode,sku));
    }

    @Override
    public BigDecimal selectSumByParent(Long parentId) {
        return baseMapper.selectSumByParent(parentId);
    }

    /**
     * Fetches the non-deleted items of several result bills in a single IN query.
     */
    @Override
    public List<SgBPhyInResultItem> selectByParentList(List<Long> resultIdList) {
        return baseMapper.selectList(new QueryWrapper<SgBPhyInResultItem>().lambda()
                .in(SgBPhyInResultItem::getSgBPhyInResultId, resultIdList)
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    @Override
    public List<SgInItemQueryVO> querySgInResultBillBySourceBill(SgInQueryDTO dto) {
        return baseMapper.querySgInResultBillBySourceBill(dto);
    }

    @Override
    public List<SgBPhyInResultUnReviewedItemDTO> countUnReviewedItem() {
        return baseMapper.countUnReviewedItem();
    }

    @Override
    public List<SgBPhyResultItemCostPriceVo> queryCostPriceByResultIdAndSku(List<SgResultItemCostPriceQueryDto> dtoList) {
        return baseMapper.queryCostPriceByResultIdAndSku(dtoList);
    }
}
