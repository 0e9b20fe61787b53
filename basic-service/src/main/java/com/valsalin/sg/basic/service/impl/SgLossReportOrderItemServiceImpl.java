/*
 * Reads loss-report item rows, either all items of a parent order or one filtered, sorted page of
 * them. selectPageByParent builds one lambda wrapper from the page DTO, lets WrapperServiceUtils
 * add a condition for each non-empty text field, appends an optional ORDER BY, runs the page query
 * and then asks PageSumService for a map of sums built from that same wrapper.
 */
package com.valsalin.sg.basic.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.sg.basic.common.PageSumService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.mapper.mysql.SgLossReportOrderItemMapper;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.entity.SgLossReportOrderItem;
import com.valsalin.sg.basic.service.SgLossReportOrderItemService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 报损单明细 服务实现类
 */
@Service
public class SgLossReportOrderItemServiceImpl extends ServiceImpl<SgLossReportOrderItemMapper, SgLossReportOrderItem> implements SgLossReportOrderItemService {

    /**
     * Called once per non-empty text filter, always with the same wrapper.
     */
    @Autowired
    private WrapperServiceUtils<SgLossReportOrderItem> wrapperServiceUtils;

    /**
     * Supplies the sort-name conversion and the sums put into the page map.
     */
    @Autowired
    private PageSumService pageSumService;

    @Override
    public List<SgLossReportOrderItem> getByParentId(Long sgLossReportOrderId, Integer isDelete) {
        // A null isDelete adds no delete filter, so deleted and not-deleted items both return,
        // sorted by id.
        return list(Wrappers.<SgLossReportOrderItem>lambdaQuery()
                .eq(SgLossReportOrderItem::getSgLossReportOrderId, sgLossReportOrderId)
                .eq(isDelete != null, SgLossReportOrderItem::getIsDelete, isDelete)
                .orderByAsc(SgLossReportOrderItem::getId));
    }

    @Override
    public SgPage<SgLossReportOrderItem> selectPageByParent(SgBasicItemPageDto pageDto) {
        // Items are limited to the parent order and to not-deleted rows before any text filter.
        LambdaQueryWrapper<SgLossReportOrderItem> wrapper = new QueryWrapper<SgLossReportOrderItem>().lambda()
                .eq(SgLossReportOrderItem::getSgLossReportOrderId, pageDto.getMainId())
                .eq(SgLossReportOrderItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        // Each filter is added only when its field is non-empty, so a blank field never narrows
        // the result.
        if (!StringUtils.isEmpty(pageDto.getBrandName())) {
            wrapperServiceUtils.likeWrapper(SgLossReportOrderItem::getPsCBrandName, pageDto.getBrandName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgLossReportOrderItem::getPsCProEname, pageDto.getProName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProCode())) {
            wrapperServiceUtils.likeWrapper(SgLossReportOrderItem::getPsCProEcode, pageDto.getProCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgLossReportOrderItem::getPsCSpec1Ename, pageDto.getName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgLossReportOrderItem::getPsCSkuEcode, pageDto.getCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgLossReportOrderItem::getBarCode, pageDto.getBarCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getWmsThirdCode())) {
            wrapperServiceUtils.likeWrapper(SgLossReportOrderItem::getWmsThirdCode, pageDto.getWmsThirdCode(), wrapper);
        }
        // The converted name must hold only letters, digits and underscores, because last() pastes
        // it into the SQL text unchanged. Example: "ps_c_sku_ecode" gives "order by ps_c_sku_ecode
        // desc" when isOrderByDesc is TRUE and plain "order by ps_c_sku_ecode" otherwise; a name
        // with a space, comma or quote adds no ORDER BY.
        String orderByColumnName = StringUtils.trimToEmpty(pageDto.getOrderByColumnName());
        if (!orderByColumnName.isEmpty()) {
            String column = PageSumService.humpToUnderline(orderByColumnName);
            // 排序列拼入 SQL，只接受普通标识符
            if (column.matches("[A-Za-z0-9_]+")) {
                wrapper.last("order by " + column + (Boolean.TRUE.equals(pageDto.getIsOrderByDesc()) ? " desc" : ""));
            }
        }
        SgPage<SgLossReportOrderItem> page = new SgPage<>(pageDto.getPageNum(), pageDto.getPageSize());
        // page() fills the records and total first; the sum map is then built from the same
        // wrapper, conditions included.
        page(page, wrapper);
        page.setMap(pageSumService.getSum(wrapper, SgLossReportOrderItem.class));
        return page;
    }
}
