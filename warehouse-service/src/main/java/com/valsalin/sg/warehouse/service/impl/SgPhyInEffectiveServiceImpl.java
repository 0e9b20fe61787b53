/*
 * Queries the expiry-detail rows of physical-warehouse inbound results. It returns either all rows
 * of one or several results, or a filtered and sorted page with column totals. The paged query
 * builds one lambda wrapper, adds optional fuzzy filters through WrapperServiceUtils and appends
 * an optional ORDER BY via setOrderby. It then pages with that wrapper and passes the same wrapper
 * to PageSumService for the totals map. Every query keeps only rows whose delete flag equals
 * IS_DELETE_N.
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
import com.valsalin.sg.warehouse.mapper.mysql.SgPhyInEffectiveMapper;
import com.valsalin.sg.warehouse.model.entity.SgPhyInEffective;
import com.valsalin.sg.warehouse.service.SgPhyInEffectiveService;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 进销存-实体仓入库结果单-效期明细 服务实现类
 * </p>
 *
 */
@Service
public class SgPhyInEffectiveServiceImpl extends ServiceImpl<SgPhyInEffectiveMapper, SgPhyInEffective> implements SgPhyInEffectiveService {

    /**
     * Field-injected helpers, both used only by selectPageByParentForPage: wrapperServiceUtils
     * adds the fuzzy filters and pageSumService builds the totals map.
     */
    @Autowired
    WrapperServiceUtils<SgPhyInEffective> wrapperServiceUtils;
    @Autowired
    PageSumService pageSumService;

    @Override
    public List<SgPhyInEffective> selectByParent(Long sgPhyInResultId) {
        LambdaQueryWrapper<SgPhyInEffective> wrapper = new QueryWrapper<SgPhyInEffective>().lambda();
        wrapper.eq(SgPhyInEffective::getSgPhyInResultId, sgPhyInResultId)
                .eq(SgPhyInEffective::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        return baseMapper.selectList(wrapper);
    }

    /**
     * Multi-parent form of selectByParent, using an IN condition over the given result ids.
     */
    @Override
    public List<SgPhyInEffective> selectByInResultIds(List<Long> sgPhyInResultIds) {
        LambdaQueryWrapper<SgPhyInEffective> wrapper = new QueryWrapper<SgPhyInEffective>().lambda();
        wrapper.in(SgPhyInEffective::getSgPhyInResultId, sgPhyInResultIds)
                .eq(SgPhyInEffective::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        return baseMapper.selectList(wrapper);
    }

    @Override
    @DataPermissionAnon(isSensitive = true)
    public SgPage<SgPhyInEffective> selectPageByParentForPage(SgBasicEffectivePageDto pageDto) {
        // The main id always scopes the page to one inbound result. Each filter below is added
        // only when its text is non-empty. Brand, product code, SKU code, barcode and WMS third
        // code go through likeWrapper; product name and spec1 name go through likeWrapperByAnd.
        LambdaQueryWrapper<SgPhyInEffective> wrapper = new QueryWrapper<SgPhyInEffective>().lambda();
        wrapper.eq(SgPhyInEffective::getSgPhyInResultId, pageDto.getMainId())
                .eq(SgPhyInEffective::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);

        if (!StringUtils.isEmpty(pageDto.getBrandName())) {
            wrapperServiceUtils.likeWrapper(SgPhyInEffective::getPsBrandName, pageDto.getBrandName(), wrapper);
        }

        if (!StringUtils.isEmpty(pageDto.getProName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgPhyInEffective::getPsProName, pageDto.getProName(), wrapper);
        }

        if (!StringUtils.isEmpty(pageDto.getProCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyInEffective::getPsProCode, pageDto.getProCode(), wrapper);
        }


        if (!StringUtils.isEmpty(pageDto.getName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgPhyInEffective::getPsSpec1Name, pageDto.getName(), wrapper);
        }

        if (!StringUtils.isEmpty(pageDto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyInEffective::getPsSkuCode, pageDto.getCode(), wrapper);
        }

        if (!StringUtils.isEmpty(pageDto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyInEffective::getBarCode, pageDto.getBarCode(), wrapper);
        }

        if (!StringUtils.isEmpty(pageDto.getWmsThirdCode())) {
            wrapperServiceUtils.likeWrapper(SgPhyInEffective::getWmsThirdCode, pageDto.getWmsThirdCode(), wrapper);
        }

        // The order clause is attached before paging so the page rows come back sorted. The same
        // wrapper, with that clause still on it, is then handed to getSum.
        setOrderby(wrapper, pageDto);

        // page fills this SgPage in place with the rows for pageNum and pageSize. The totals map
        // is then set on the same object before it is returned.
        SgPage<SgPhyInEffective> page = new SgPage<>(pageDto.getPageNum(), pageDto.getPageSize());

        page(page, wrapper);

        page.setMap(pageSumService.getSum(wrapper, SgPhyInEffective.class));

        return page;
    }

    /**
     * Appends an ORDER BY through wrapper.last, which MyBatis-Plus adds at the very end of the
     * SQL. A blank column name returns early and leaves the default order. Otherwise the name is
     * trimmed and converted by PageSumService.humpToUnderline before the character check, and a
     * null isOrderByDesc counts as ascending. For example, a converted name that contains a space,
     * comma or parenthesis fails the match, and no clause is added.
     */
    private void setOrderby(LambdaQueryWrapper wrapper, SgBasicEffectivePageDto pageDto) {
        String orderByColumnName = pageDto.getOrderByColumnName();
        if (StringUtils.isBlank(orderByColumnName)) {
            return;
        }
        orderByColumnName = orderByColumnName.trim();
        boolean desc = Optional.ofNullable(pageDto.getIsOrderByDesc()).orElse(Boolean.FALSE);
        orderByColumnName = PageSumService.humpToUnderline(orderByColumnName);
        // 排序列名直接拼入SQL，只接受普通列名
        if (!orderByColumnName.matches("[A-Za-z0-9_]+")) {
            return;
        }
        String last = "order by " + orderByColumnName;

        // With desc true and a column a_b, the clause becomes "order by a_b desc"; with desc false
        // it stays "order by a_b".
        if (desc){
            last = last + " desc";
        }
        wrapper.last(last);
    }


}
