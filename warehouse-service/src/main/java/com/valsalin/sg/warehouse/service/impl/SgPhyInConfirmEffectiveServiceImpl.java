/*
 * Pages the effective-record rows of one inbound confirmation and attaches column totals. The
 * query wrapper starts with the parent confirmation id and the not-deleted flag. Each non-empty
 * text filter in the page DTO then adds one fuzzy condition through WrapperServiceUtils. The same
 * wrapper is used to fill the page and to compute the sums, so both apply the same conditions.
 */
package com.valsalin.sg.warehouse.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.sg.basic.common.PageSumService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBasicEffectivePageDto;
import com.valsalin.sg.basic.service.impl.WrapperServiceUtils;
import com.valsalin.sg.warehouse.mapper.mysql.SgPhyInConfirmEffectiveMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirmEffective;
import com.valsalin.sg.warehouse.service.SgPhyInConfirmEffectiveService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgPhyInConfirmEffectiveServiceImpl extends ServiceImpl<SgPhyInConfirmEffectiveMapper, SgPhyInConfirmEffective> implements SgPhyInConfirmEffectiveService {

    @Autowired
    PageSumService pageSumService;

    @Autowired
    WrapperServiceUtils<SgPhyInConfirmEffective> wrapperServiceUtils;

    @DataPermissionAnon(
            isSensitive = true
    )
    @Override
    public SgPage<SgPhyInConfirmEffective> selectPageByParentForPage(SgBasicEffectivePageDto pageDto) {
        LambdaQueryWrapper<SgPhyInConfirmEffective> wrapper = new QueryWrapper<SgPhyInConfirmEffective>().lambda();
        wrapper.eq(SgPhyInConfirmEffective::getSgPhyInConfirmId, pageDto.getMainId())
                .eq(SgPhyInConfirmEffective::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        // StringUtils.isEmpty only skips null and "", so a filter of " " is still applied as a
        // fuzzy condition.
        if (!StringUtils.isEmpty(pageDto.getBrandName())) {
            wrapperServiceUtils.likeWrapper(SgPhyInConfirmEffective::getPsBrandName, pageDto.getBrandName(), wrapper);
        }

        if (!StringUtils.isEmpty(pageDto.getProName())) {
            // Product name and spec name go through likeWrapperByAnd, while brand, product code,
            // SKU code, barcode and the WMS code use likeWrapper.
            wrapperServiceUtils.likeWrapperByAnd(SgPhyInConfirmEffective::getPsProName, pageDto.getProName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyInConfirmEffective::getPsProCode, pageDto.getProCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgPhyInConfirmEffective::getPsSpec1Name, pageDto.getName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyInConfirmEffective::getPsSkuCode, pageDto.getCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyInConfirmEffective::getBarCode, pageDto.getBarCode(), wrapper);
        }

        if (!StringUtils.isEmpty(pageDto.getWmsThirdCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyInConfirmEffective::getWmsThirdCode, pageDto.getWmsThirdCode(), wrapper);
        }

        // Page number and size come straight from the DTO; the raw SgPage constructor is
        // unchecked.
        SgPage<SgPhyInConfirmEffective> page = new SgPage(pageDto.getPageNum(), pageDto.getPageSize());
        // page() fills the records and the total into this same object, which is why its return
        // value is not needed.
        page(page, wrapper);
        // getSum receives the wrapper and not the page, so the totals are computed over the
        // matching rows rather than only the current page slice.
        page.setMap(pageSumService.getSum(wrapper, SgPhyInConfirmEffective.class));
        return page;
    }
}
