/*
 * Reads and updates the detail rows of physical adjustment bills through the MyBatis-Plus base
 * mapper. The cost updates and the audit-time lookup hand their arguments straight to custom
 * mapper statements. The list query and the page query instead build lambda wrappers that restrict
 * rows to one parent bill and to rows whose delete flag is not set. The page query then layers
 * optional fuzzy filters and a caller-chosen sort onto that wrapper, runs the page, and attaches
 * sums computed from the same wrapper.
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
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemCostDBVo;
import com.valsalin.sg.warehouse.mapper.mysql.SgBPhyAdjustItemMapper;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjustItem;
import com.valsalin.sg.warehouse.service.SgBPhyAdjustItemService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 实体调整单明细 服务实现类
 * </p>
 *
 */
@Service
public class SgBPhyAdjustItemServiceImpl extends ServiceImpl<SgBPhyAdjustItemMapper, SgBPhyAdjustItem> implements SgBPhyAdjustItemService {

    /**
     * Builds the summary map attached to each page result from the query wrapper.
     */
    @Resource
    private PageSumService pageSumService;
    /**
     * Helper that adds the fuzzy-match conditions for the page query's optional filters.
     */
    @Autowired
    WrapperServiceUtils<SgBPhyAdjustItem> wrapperServiceUtils;


    @Override
    public List<SgBPhyAdjustItem> getSgBPhyAdjustItemBySgBPhyAdjustId(Long phyAdjustId) {
        // Only live rows of the given bill are returned, and no ordering is applied, so row order
        // is whatever the database yields.
        return this.baseMapper.selectList(Wrappers.<SgBPhyAdjustItem>lambdaQuery()
                .eq(SgBPhyAdjustItem::getSgBPhyAdjustId, phyAdjustId)
                .eq(SgBPhyAdjustItem::getIsDelete, false));
    }

    /**
     * 更新货品成本价
     *
     * @param priceCost      新成本价
     * @param id             id
     * @param forexPriceCost 外币成本价
     * @return 更新条数
     */
    @Override
    public Integer updateAdjustItemCost(BigDecimal priceCost, Long id, BigDecimal forexPriceCost) {
        return baseMapper.updateAdjustItemCost(priceCost, id,forexPriceCost);
    }

    /**
     * 根据成本调整更新调整单明细成本
     *
     * @param newCost        成本
     * @param companyId      公司id
     * @param beginTime      开始时间
     * @param endTime        结束时间
     * @param sku            sku编码
     * @param forexPriceCost 外币成本
     * @param exchangeRate   汇率
     * @param currency       币种
     * @return 更新条数
     */
    @Override
    public int updateItemCostByCostAdjust(BigDecimal newCost, Long companyId, Date beginTime, Date endTime, String sku,BigDecimal forexPriceCost, BigDecimal exchangeRate, String currency) {
        // Every selection value and every new value, including the exchange rate and currency,
        // goes to one mapper statement, so how the date range and SKU pick rows is decided there
        // rather than in Java.
        return baseMapper.updateItemCostByCostAdjust(newCost, companyId, beginTime, endTime, sku,forexPriceCost, exchangeRate, currency);
    }


    @Override
    public List<SgPhyOutResultItemCostDBVo> selectByAuditTimeAndCompany(Date auditTime, String sku, Long companyId) {
        return baseMapper.selectByAuditTimeAndCompany(auditTime, sku, companyId);
    }


    @DataPermissionAnon(isSensitive = true)
    @Override
    public SgPage<SgBPhyAdjustItem> selectPageByParent(SgBasicItemPageDto pageDto) {
        // Starts from a plain QueryWrapper turned into its lambda form, so later conditions can
        // name columns by getter.
        LambdaQueryWrapper<SgBPhyAdjustItem> wrapper = new QueryWrapper<SgBPhyAdjustItem>().lambda();
        // Base condition for every page: only live rows of the parent bill named by mainId, with
        // each optional filter below added after it.
        wrapper.eq(SgBPhyAdjustItem::getSgBPhyAdjustId, pageDto.getMainId()).eq(SgBPhyAdjustItem::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);

        // A filter is added only when its value is non-empty: StringUtils.isEmpty skips null and
        // "", but a value made only of spaces still adds a condition.
        if (!StringUtils.isEmpty(pageDto.getBrandName())) {
            wrapperServiceUtils.likeWrapper(SgBPhyAdjustItem::getPsBrandName, pageDto.getBrandName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBPhyAdjustItem::getPsCProEname, pageDto.getProName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getProCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyAdjustItem::getPsCProEcode, pageDto.getProCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getName())) {
            wrapperServiceUtils.likeWrapperByAnd(SgBPhyAdjustItem::getPsCSpec1Ename, pageDto.getName(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyAdjustItem::getPsCSkuEcode, pageDto.getCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getBarCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyAdjustItem::getBarCode, pageDto.getBarCode(), wrapper);
        }
        if (!StringUtils.isEmpty(pageDto.getWmsThirdCode())) {
            wrapperServiceUtils.likeWrapper(SgBPhyAdjustItem::getWmsThirdCode, pageDto.getWmsThirdCode(), wrapper);
        }
        // Sorting is set after all conditions; when no usable column is given, the query keeps the
        // database's default order.
        setOrderby(wrapper, pageDto);

        // The second argument is the fixed -1L rather than pageDto's page size, so the requested
        // size is not passed on here.
        SgPage<SgBPhyAdjustItem> page = new SgPage<>(pageDto.getPageNum(), -1L);
        page(page, wrapper);
        // getSum receives the same wrapper already used for the page, carrying the same filters
        // and any appended order clause.
        page.setMap(pageSumService.getSum(wrapper, SgBPhyAdjustItem.class));
        return page;
    }

    /**
     * Builds a raw ORDER BY suffix from the request. A blank column name, or one that fails the
     * character check, leaves the wrapper unordered, and a null descending flag means ascending.
     */
    private void setOrderby(LambdaQueryWrapper wrapper, SgBasicItemPageDto pageDto) {
        String orderByColumnName =pageDto.getOrderByColumnName();
        if(StringUtils.isBlank(orderByColumnName)){
            return;
        }
        // Trimming first lets " billDate " pass the pattern check below; untrimmed, the spaces
        // would fail it and the sort would be dropped.
        orderByColumnName = orderByColumnName.trim();
        boolean desc=Optional.ofNullable(pageDto.getIsOrderByDesc()).orElse(Boolean.FALSE);
        //驼峰字段名转为下划线列名
        orderByColumnName= PageSumService.humpToUnderline(orderByColumnName);
        //列名直接拼入SQL，只允许字母、数字和下划线
        if(!orderByColumnName.matches("[A-Za-z0-9_]+")){
            return;
        }
        // For example, column create_time with desc true yields "order by create_time desc", while
        // a value such as "id;x" fails the pattern and returns before reaching this point.
        String last="order by "+orderByColumnName;
        if(desc){
            last+= " desc";
        }
        // last() places the text verbatim at the very end of the statement, and a later last()
        // call on the same wrapper would replace it.
        wrapper.last(last);
    }
}
