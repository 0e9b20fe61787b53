/*
 * Reads the detail rows of a transfer bill by parent transfer id, either as full lists, as a
 * filtered and totalled page, or limited to a given set of SKU ids. Every query here excludes rows
 * flagged as deleted. The paged query builds one wrapper step by step: first the parent and
 * deleted conditions, then optional fuzzy filters from the DTO, then an optional order-by from
 * setOrderby. That same wrapper then drives both the page read and the totals from PageSumService.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.sg.basic.common.PageSumService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.service.impl.WrapperServiceUtils;
import com.valsalin.sg.warehouse.mapper.mysql.SgBTransferItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;
import com.valsalin.sg.warehouse.service.SgBTransferItemService;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 移仓单明细 服务实现类
 * </p>
 *
 */
@Service
public class SgBTransferItemServiceImpl extends ServiceImpl<SgBTransferItemMapper, SgBTransferItem> implements SgBTransferItemService {
    @Autowired
    PageSumService pageSumService;
    @Autowired
    WrapperServiceUtils<SgBTransferItem> wrapperServiceUtils;

    @Override
    public List<SgBTransferItem> getSgBTransferItemByTransferId(Long transferId) {
        // Compares the deleted flag with false, while selectTransferItemByTransferId below uses
        // StorageBasicDaoConstants.IS_DELETE_N; both filter on the same parent id.
        return list(Wrappers.<SgBTransferItem>lambdaQuery()
                .eq(SgBTransferItem::getSgBTransferId, transferId)
                .eq(SgBTransferItem::getIsDelete, false));
    }

    @Override
    public List<SgBTransferItem> selectTransferItemByTransferId(Long transferId) {
        return baseMapper.selectList(new QueryWrapper<SgBTransferItem>().lambda()
                .eq(SgBTransferItem::getSgBTransferId, transferId)
                .eq(SgBTransferItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    @Override
    @DataPermissionAnon(isSensitive = true)
    public SgPage<SgBTransferItem> selectPageByParent(SgBasicItemPageDto dto) {
        LambdaQueryWrapper<SgBTransferItem> wrapper = new QueryWrapper<SgBTransferItem>().lambda()
                .eq(SgBTransferItem::getSgBTransferId, dto.getMainId())
                .eq(SgBTransferItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        // A filter is added only for a non-empty field; null or an empty string adds nothing, so a
        // DTO with no filters returns all non-deleted rows of the bill.
        if (!StringUtils.isEmpty(dto.getBrandName())) {
            wrapperServiceUtils.likeWrapper(SgBTransferItem::getPsCBrandName, dto.getBrandName(), wrapper);
        }
        if (!StringUtils.isEmpty(dto.getProName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBTransferItem::getPsCProEname, dto.getProName(), wrapper);
        }
        if (!StringUtils.isEmpty(dto.getProCode())) {
            wrapperServiceUtils.likeWrapper(SgBTransferItem::getPsCProEcode, dto.getProCode(), wrapper);
        }
        if (!StringUtils.isEmpty(dto.getName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBTransferItem::getPsCSpec1Ename, dto.getName(), wrapper);
        }
        if (!StringUtils.isEmpty(dto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgBTransferItem::getPsCSkuEcode, dto.getCode(), wrapper);
        }
        if (!StringUtils.isEmpty(dto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgBTransferItem::getBarCode, dto.getBarCode(), wrapper);
        }
        if (!StringUtils.isEmpty(dto.getWmsThirdCode())) {
            wrapperServiceUtils.likeWrapper(SgBTransferItem::getWmsThirdCode, dto.getWmsThirdCode(), wrapper);
        }
        setOrderby(wrapper, dto);
        // The same wrapper, including any order clause, is used for the page read and for the
        // totals, so both reflect identical filters.
        SgPage<SgBTransferItem> page = new SgPage<>(dto.getPageNum(), -1L);
        this.page(page, wrapper);
        page.setMap(pageSumService.getSum(wrapper, SgBTransferItem.class));
        return page;
    }

    /**
     * 设置排序字段
     */
    private void setOrderby(LambdaQueryWrapper wrapper, SgBasicItemPageDto pageDto) {
        String orderByColumnName = pageDto.getOrderByColumnName();
        // A null or whitespace-only column name returns here and leaves the query unsorted.
        if (StringUtils.isBlank(orderByColumnName)) {
            return;
        }
        orderByColumnName = orderByColumnName.trim();
        // A missing isOrderByDesc defaults to ascending.
        boolean desc = Optional.ofNullable(pageDto.getIsOrderByDesc()).orElse(false);
        orderByColumnName = PageSumService.humpToUnderline(orderByColumnName);
        // only plain column names may be appended to the SQL
        if (orderByColumnName == null || !orderByColumnName.matches("[A-Za-z0-9_]+")) {
            // Anything the underscore conversion turns into null, or into text with characters
            // other than letters, digits and underscores, is ignored rather than sorted on.
            return;
        }
        String last = "order by " + orderByColumnName;
        if (desc) {
            last += " desc";
        }
        // last() appends raw, unbound text to the statement; for example a converted name bar_code
        // with desc false yields "order by bar_code".
        wrapper.last(last);
    }

    @Override
    public List<SgBTransferItem> queryExistItem(Long transferId, List<Long> newSkuIdList) {
        // Returns the non-deleted items of this transfer whose SKU id is in the list; SKUs absent
        // from the result have no non-deleted row on the bill.
        return baseMapper.selectList(new QueryWrapper<SgBTransferItem>().lambda()
                .eq(SgBTransferItem::getSgBTransferId, transferId)
                .in(SgBTransferItem::getPsCSkuId, newSkuIdList)
                .eq(SgBTransferItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }
}
