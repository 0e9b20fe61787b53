/*
 * Reads out-result effective rows that are not flagged deleted, either by one parent result id, by
 * a list of result ids or by an in-notices id, and serves a filtered, sorted page of one result's
 * rows. The page method builds one lambda wrapper from the DTO and adds optional filters through
 * the injected wrapper helper. It then appends an ORDER BY through setOrderby, runs the page query
 * and asks PageSumService for totals over that same wrapper.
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
import com.valsalin.sg.warehouse.mapper.mysql.SgPhyOutEffectiveMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutEffective;
import com.valsalin.sg.warehouse.service.SgPhyOutEffectiveService;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class SgPhyOutEffectiveServiceImpl extends ServiceImpl<SgPhyOutEffectiveMapper, SgPhyOutEffective> implements SgPhyOutEffectiveService {

    /**
     * Used only by the page method, which passes it the finished wrapper and the entity class;
     * what it returns is stored as the page's map.
     */
    @Autowired
    PageSumService pageSumService;


    /**
     * Typed to this entity; each optional text filter in the page method hands it a column getter,
     * the search text and the wrapper to extend.
     */
    @Autowired
    WrapperServiceUtils<SgPhyOutEffective> wrapperServiceUtils;

    @Override
    public List<SgPhyOutEffective> selectByParent(Long sgPhyOutResultId) {
        return baseMapper.selectList(new QueryWrapper<SgPhyOutEffective>().lambda()
                .eq(SgPhyOutEffective::getSgPhyOutResultId, sgPhyOutResultId)
                .eq(SgPhyOutEffective::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
        );
    }

    @Override
    public List<SgPhyOutEffective> selectBySgBPhyInNoticesId(Long sgBPhyInNoticesId) {
        return baseMapper.selectList(new QueryWrapper<SgPhyOutEffective>().lambda()
                .eq(SgPhyOutEffective::getSgBPhyInNoticesId, sgBPhyInNoticesId)
                .eq(SgPhyOutEffective::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
        );
    }

    @Override
    public List<SgPhyOutEffective> selectByOutResultIds(List<Long> sgPhyOutResultIds) {
        return baseMapper.selectList(new QueryWrapper<SgPhyOutEffective>().lambda()
                .in(SgPhyOutEffective::getSgPhyOutResultId, sgPhyOutResultIds)
                .eq(SgPhyOutEffective::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N));
    }

    @Override
    @DataPermissionAnon(isSensitive = true)
    public SgPage<SgPhyOutEffective> selectPageByParentForPage(SgBasicEffectivePageDto pageDto) {
        // The parent id and the delete flag are always applied; pageDto.getMainId() is used as
        // given and is not checked for null here.
        LambdaQueryWrapper<SgPhyOutEffective> wrapper = new QueryWrapper<SgPhyOutEffective>().lambda()
                .eq(SgPhyOutEffective::getSgPhyOutResultId, pageDto.getMainId())
                .eq(SgPhyOutEffective::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);

        //增加查询条件
        if (!StringUtils.isEmpty(pageDto.getBrandName())) {
            // Brand, product code, SKU code, bar code and wmsThirdCode go through likeWrapper,
            // while product name and spec name go through likeWrapperByAnd; a null or empty DTO
            // value skips its condition.
            wrapperServiceUtils.likeWrapper(SgPhyOutEffective::getPsBrandName, pageDto.getBrandName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgPhyOutEffective::getPsProName, pageDto.getProName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyOutEffective::getPsProCode, pageDto.getProCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgPhyOutEffective::getPsSpec1Name, pageDto.getName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyOutEffective::getPsSkuCode, pageDto.getCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyOutEffective::getBarCode, pageDto.getBarCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getWmsThirdCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyOutEffective::getWmsThirdCode, pageDto.getWmsThirdCode(), wrapper);
        }
        // 排序
        this.setOrderby(wrapper, pageDto);
        // Ordering is set before this, so the page query carries it; page(page, wrapper) then
        // fills this SgPage through the inherited ServiceImpl page call.
        SgPage<SgPhyOutEffective> page = new SgPage<>(pageDto.getPageNum(), pageDto.getPageSize());
        page(page, wrapper);
        // The totals are taken from the same wrapper after paging, so they see the same filters,
        // and the order-by text added by setOrderby is still attached to it.
        page.setMap(pageSumService.getSum(wrapper, SgPhyOutEffective.class));
        return page;
    }

    /**
     * Adds an ORDER BY for the caller's column only when the name survives trimming, conversion
     * and the identifier check; every other case returns early and leaves the wrapper without
     * explicit ordering.
     */
    private void setOrderby(LambdaQueryWrapper<SgPhyOutEffective> wrapper, SgBasicEffectivePageDto pageDto) {
        String orderByColumnName = pageDto.getOrderByColumnName();
        if (StringUtils.isBlank(orderByColumnName)) {
            return;
        }
        orderByColumnName = orderByColumnName.trim();
        // A null isOrderByDesc counts as ascending.
        boolean desc = Optional.ofNullable(pageDto.getIsOrderByDesc()).orElse(Boolean.FALSE);
        orderByColumnName = PageSumService.humpToUnderline(orderByColumnName);
        // 列名直接拼入 SQL，只接受普通标识符
        if (orderByColumnName == null || !orderByColumnName.matches("[A-Za-z0-9_.]+")) {
            // For example, a name containing a space, comma or bracket fails the pattern, so no
            // ordering is added and no error is thrown.
            return;
        }
        String last = "order by " + orderByColumnName;
        if (desc) {
            last += " desc";
        }
        // The text is appended after the generated SQL; with desc true and a converted name such
        // as ps_sku_code, it reads "order by ps_sku_code desc".
        wrapper.last(last);
    }

}
