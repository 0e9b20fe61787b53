/*
 * Serves the detail rows of an other-outbound bill, each tied to its parent bill through the
 * parent id column, by delegating to the MyBatis-Plus base mapper. The two read-by-parent queries
 * skip rows flagged as deleted. The paged query stacks optional fuzzy filters from the page DTO
 * and then an optional order-by clause, then fills the page and attaches totals built by
 * PageSumService from that same wrapper. Batch deletes, the parent-level delete and the store
 * update pass straight through to the mapper.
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
import com.valsalin.sg.basic.service.impl.WrapperServiceUtils;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyOutOtherItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherItem;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherItemService;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 实体店单其它出库单明细 服务实现类
 * </p>
 *
 */
@Service
public class SgBPhyOutOtherItemServiceImpl extends ServiceImpl<SgBPhyOutOtherItemMapper, SgBPhyOutOtherItem> implements SgBPhyOutOtherItemService {
    /**
     * Builds the totals map for a page from the same query wrapper the page records were read
     * with.
     */
    @Resource
    private PageSumService pageSumService;
    @Autowired
    WrapperServiceUtils<SgBPhyOutOtherItem> wrapperServiceUtils;

    @Override
    @DataPermissionAnon(isSensitive = true)
    public List<SgBPhyOutOtherItem> selectByParent(Long mainId) {
        // The IS_DELETE_N condition keeps rows flagged as deleted out of the result.
        LambdaQueryWrapper<SgBPhyOutOtherItem> wrapper = new QueryWrapper<SgBPhyOutOtherItem>().lambda()
                .eq(SgBPhyOutOtherItem::getSgBPhyOutOtherId, mainId)
                .eq(SgBPhyOutOtherItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        return baseMapper.selectList(wrapper);
    }

    @Override
    @DataPermissionAnon(isSensitive = true)
    public SgPage<SgBPhyOutOtherItem> selectPageByParent(SgBasicItemPageDto pageDto) {
        LambdaQueryWrapper<SgBPhyOutOtherItem> wrapper = new QueryWrapper<SgBPhyOutOtherItem>().lambda()
                .eq(SgBPhyOutOtherItem::getSgBPhyOutOtherId, pageDto.getMainId())
                .eq(SgBPhyOutOtherItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        // Each filter is added only when its DTO field is non-empty; StringUtils.isEmpty counts
        // null and "" as empty but not " ", so a brand name of one space still adds a filter.
        if (!StringUtils.isEmpty(pageDto.getBrandName())) {
            wrapperServiceUtils.likeWrapper(SgBPhyOutOtherItem::getPsCBrandName, pageDto.getBrandName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBPhyOutOtherItem::getPsCProEname, pageDto.getProName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyOutOtherItem::getPsCProEcode, pageDto.getProCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBPhyOutOtherItem::getPsCSpec1Ename, pageDto.getName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyOutOtherItem::getPsCSkuEcode, pageDto.getCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyOutOtherItem::getBarCode, pageDto.getBarCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getWmsThirdCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyOutOtherItem::getWmsThirdCode, pageDto.getWmsThirdCode(), wrapper);
        }
        // Sorting is written into this same wrapper through last(), so it is already in place when
        // both the page query and the totals call below use the wrapper.
        this.setOrderby(wrapper, pageDto);

        SgPage<SgBPhyOutOtherItem> page = new SgPage<>(pageDto.getPageNum(), -1L);
        this.page(page, wrapper);
        page.setMap(pageSumService.getSum(wrapper, SgBPhyOutOtherItem.class));
        return page;
    }

    @Override
    public List<SgBPhyOutOtherItem> selectBatchIds(List<Long> ids) {
        // Unlike the read-by-parent methods, this has no data-permission annotation and adds no
        // deleted-flag condition.
        return baseMapper.selectBatchIds(ids);
    }

    @Override
    public int deleteBatchIds(List<Long> ids) {
        return baseMapper.deleteBatchIds(ids);
    }

    @Override
    public int deleteByParent(Long mainId) {
        // Matches on parent id alone, so rows already flagged as deleted are included; returns the
        // count the mapper reports.
        return baseMapper.delete(new QueryWrapper<SgBPhyOutOtherItem>().lambda()
                .eq(SgBPhyOutOtherItem::getSgBPhyOutOtherId, mainId));
    }

    @Override
    public int updateSgBPhyOutOtherItem(Long sgBPhyOutOtherId, Long cpCStoreId) {
        return baseMapper.updateSgBPhyOutOtherItem(sgBPhyOutOtherId, cpCStoreId);
    }

    /**
     * 设置排序字段
     */
    private void setOrderby(LambdaQueryWrapper wrapper, SgBasicItemPageDto pageDto) {
        String orderByColumnName = pageDto.getOrderByColumnName();
        // Null, empty and whitespace-only names all return here, leaving the query without an
        // explicit order.
        if (StringUtils.isBlank(orderByColumnName)) {
            return;
        }
        orderByColumnName = orderByColumnName.trim();
        // A null isOrderByDesc means ascending.
        boolean desc = Optional.ofNullable(pageDto.getIsOrderByDesc()).orElse(false);
        orderByColumnName = PageSumService.humpToUnderline(orderByColumnName);
        // only plain column names may be appended to the SQL
        if (orderByColumnName == null || !orderByColumnName.matches("[A-Za-z0-9_]+")) {
            // A name that converts to null, or that contains a space, dash or any other symbol
            // (for example "name desc"), is dropped and the page stays unsorted.
            return;
        }
        // last() inserts raw text rather than a bound parameter, which is why the name was checked
        // above; for example bar_code with desc true yields "order by bar_code desc".
        String last = "order by " + orderByColumnName;
        if (desc) {
            last += " desc";
        }
        wrapper.last(last);
    }
}
