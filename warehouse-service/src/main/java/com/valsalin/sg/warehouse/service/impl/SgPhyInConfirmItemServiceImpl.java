/*
 * Reads inbound confirmation items, either through a mapper lookup by source bill or as a filtered
 * page with column totals. The paged query keeps only items of the given confirmation whose
 * quantity is above zero. It then adds one fuzzy condition for each non-empty text filter in the
 * DTO. The same wrapper drives both the page and the sums, so lines with a quantity of zero or
 * less appear in neither.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.sg.basic.common.PageSumService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.service.impl.WrapperServiceUtils;
import com.valsalin.sg.warehouse.mapper.mysql.SgPhyInConfirmItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirmItem;
import com.valsalin.sg.warehouse.service.SgPhyInConfirmItemService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class SgPhyInConfirmItemServiceImpl extends ServiceImpl<SgPhyInConfirmItemMapper, SgPhyInConfirmItem> implements SgPhyInConfirmItemService {

    @Resource
    private WrapperServiceUtils<SgPhyInConfirmItem> wrapperServiceUtils;

    @Resource
    private PageSumService pageSumService;

    @Override
    public List<SgPhyInConfirmItem> queryConfirmItemListBySourceBillId(String originalOrderNo, Integer confirmStatus, Long id, String originalRetailOrderNo) {
        // All four arguments are forwarded unchanged to the mapper statement of the same name.
        return getBaseMapper().queryConfirmItemListBySourceBillId(originalOrderNo, confirmStatus, id, originalRetailOrderNo);
    }

    @DataPermissionAnon(isSensitive = true)
    @Override
    public SgPage<SgPhyInConfirmItem> queryItemByPage(SgBasicItemPageDto pageDto) {
        LambdaQueryWrapper<SgPhyInConfirmItem> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SgPhyInConfirmItem::getSgPhyInConfirmId, pageDto.getMainId());
        // A line with qty 0 is left out here, and because the sums reuse this wrapper, it is also
        // left out of the totals.
        queryWrapper.gt(SgPhyInConfirmItem::getQty, BigDecimal.ZERO);
        // isNotEmpty lets a whitespace-only code through, and it then becomes a fuzzy condition.
        if (StringUtils.isNotEmpty(pageDto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyInConfirmItem::getPsCSpec1Ecode, pageDto.getCode(), queryWrapper);
        }

        if (StringUtils.isNotEmpty(pageDto.getName())) {
            // Spec name and product name go through likeWrapperByAnd, while the code, brand, type
            // and barcode filters use likeWrapper.
            wrapperServiceUtils.likeWrapperByAnd(SgPhyInConfirmItem::getPsCSpec1Ename, pageDto.getName(), queryWrapper);
        }

        if (StringUtils.isNotEmpty(pageDto.getProCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyInConfirmItem::getPsCProEcode, pageDto.getProCode(), queryWrapper);
        }

        if (StringUtils.isNotEmpty(pageDto.getProName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgPhyInConfirmItem::getPsCProEname, pageDto.getProName(), queryWrapper);
        }

        if (StringUtils.isNotEmpty(pageDto.getBrandName())) {
            wrapperServiceUtils.likeWrapper(SgPhyInConfirmItem::getPsCBrandName, pageDto.getBrandName(), queryWrapper);
        }

        if (StringUtils.isNotEmpty(pageDto.getType())) {
            // The DTO's type value is matched against the item's classify code.
            wrapperServiceUtils.likeWrapper(SgPhyInConfirmItem::getClassifyCode, pageDto.getType(), queryWrapper);
        }

        if (!StringUtils.isEmpty(pageDto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyInConfirmItem::getPsCBarcode, pageDto.getBarCode(), queryWrapper);
        }

        SgPage<SgPhyInConfirmItem> page = new SgPage(pageDto.getPageNum(), pageDto.getPageSize());
        // ServiceImpl.page returns the same page instance it was given, now holding the records
        // and the total.
        page = page(page, queryWrapper);
        // The totals are computed from the wrapper, so they cover every matching item and not just
        // this page.
        page.setMap(pageSumService.getSum(queryWrapper, SgPhyInConfirmItem.class));
        return page;
    }
}
