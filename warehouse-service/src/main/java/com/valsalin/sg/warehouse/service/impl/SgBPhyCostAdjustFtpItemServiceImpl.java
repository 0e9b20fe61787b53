/*
 * Reads the FTP-computed detail rows of a physical cost adjustment bill. Both queries restrict
 * rows to one parent bill, skip rows marked deleted, and sort by computing time ascending, so the
 * list and the pages show rows in calculation order. The page query adds optional fuzzy filters on
 * brand, product, spec, SKU, barcode and WMS code. It then runs the page with the request's page
 * size and attaches sums built from the same wrapper.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.sg.basic.common.PageSumService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.service.PubilcService;
import com.valsalin.sg.basic.service.impl.WrapperServiceUtils;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyCostAdjustFtpItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustFtpItem;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustFtpItemService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 实体出库成本调整单-FTP计算货品明细 服务实现类
 * </p>
 *
 */
@Service
public class SgBPhyCostAdjustFtpItemServiceImpl extends ServiceImpl<SgBPhyCostAdjustFtpItemMapper, SgBPhyCostAdjustFtpItem> implements ISgBPhyCostAdjustFtpItemService {

    /**
     * Adds the fuzzy-match conditions for the page query's optional filters.
     */
    @Autowired
    WrapperServiceUtils<SgBPhyCostAdjustFtpItem> wrapperServiceUtils;
    @Autowired
    PubilcService pubilcService;
    /**
     * Builds the summary map attached to each page from the query wrapper.
     */
    @Autowired
    PageSumService pageSumService;

    @Override
    public List<SgBPhyCostAdjustFtpItem> selectByParent(Long mainId) {
        // The earliest computing time comes first. Rows with equal times have no further sort key,
        // so their relative order can differ between calls.
        LambdaQueryWrapper<SgBPhyCostAdjustFtpItem> wrapper = new QueryWrapper<SgBPhyCostAdjustFtpItem>().lambda()
                .eq(SgBPhyCostAdjustFtpItem::getSgBPhyCostAdjustId, mainId)
                .eq(SgBPhyCostAdjustFtpItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .orderByAsc(SgBPhyCostAdjustFtpItem::getComputingTime);
        return baseMapper.selectList(wrapper);
    }

    @DataPermissionAnon(isSensitive = true)
    @Override
    public SgPage<SgBPhyCostAdjustFtpItem> selectPageByParent(SgBasicItemPageDto pageDto) {
        LambdaQueryWrapper<SgBPhyCostAdjustFtpItem> wrapper = new QueryWrapper<SgBPhyCostAdjustFtpItem>().lambda();
        // Ordering is declared before the filters are added, but MyBatis-Plus still renders ORDER
        // BY after the WHERE conditions, so the later conditions do not disturb the sort.
        wrapper.eq(SgBPhyCostAdjustFtpItem::getSgBPhyCostAdjustId, pageDto.getMainId())
                .eq(SgBPhyCostAdjustFtpItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .orderByAsc(SgBPhyCostAdjustFtpItem::getComputingTime);

        // Each filter applies only for a non-empty value: null and "" are skipped, while a string
        // of spaces still adds a condition.
        if (!StringUtils.isEmpty(pageDto.getBrandName())) {
            wrapperServiceUtils.likeWrapper(SgBPhyCostAdjustFtpItem::getPsCBrandName, pageDto.getBrandName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBPhyCostAdjustFtpItem::getPsCProEname, pageDto.getProName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyCostAdjustFtpItem::getPsCProEcode, pageDto.getProCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBPhyCostAdjustFtpItem::getPsCSpec1Ename, pageDto.getName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyCostAdjustFtpItem::getPsCSkuEcode, pageDto.getCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyCostAdjustFtpItem::getBarCode, pageDto.getBarCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getWmsThirdCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyCostAdjustFtpItem::getWmsThirdCode, pageDto.getWmsThirdCode(), wrapper);
        }
        // Unlike the adjustment item page, this passes the request's own page size to SgPage.
        SgPage<SgBPhyCostAdjustFtpItem> page = new SgPage<>(pageDto.getPageNum(), pageDto.getPageSize());
        page(page, wrapper);
        // getSum receives the wrapper after the page has run, still carrying the parent,
        // delete-flag, ordering and filter conditions.
        page.setMap(pageSumService.getSum(wrapper, SgBPhyCostAdjustFtpItem.class));
        return page;
    }
}
