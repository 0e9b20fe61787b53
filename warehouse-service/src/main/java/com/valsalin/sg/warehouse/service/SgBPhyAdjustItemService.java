package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemCostDBVo;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjustItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * MyBatis-Plus service for stock adjustment detail rows. Besides parent lookups, it writes unit
 * and total cost back onto items, either one item by id or all items of an adjustment matched by
 * review window and company.
 */
public interface SgBPhyAdjustItemService extends IService<SgBPhyAdjustItem> {

    /**
     * 根据调整单查找子表信息
     *
     * @param sgPhyAdjustId
     * @return
     */
    List<SgBPhyAdjustItem> getSgBPhyAdjustItemBySgBPhyAdjustId(Long sgPhyAdjustId);

    /**
     * 修改调整单  单位成本和成本总额
     *
     * @param priceCost      单位成本
     * @param id             明细id
     * @param forexPriceCost 外币成本价
     * @return
     */
    Integer updateAdjustItemCost(BigDecimal priceCost, Long id, BigDecimal forexPriceCost);

    /**
     * 根据调整单id 修改子表的成本信息
     *
     * @param newCost
     * @param companyId
     * @param beginTime
     * @param endTime
     * @param sku
     * @param forexPriceCost
     * @param exchangeRate
     * @param currency
     * @return
     */
    int updateItemCostByCostAdjust(BigDecimal newCost, Long companyId, Date beginTime, Date endTime, String sku,
                                   BigDecimal forexPriceCost, BigDecimal exchangeRate, String currency);


    /**
     * Returns cost rows for one SKU code and company, audited after auditTime.
     */
    List<SgPhyOutResultItemCostDBVo> selectByAuditTimeAndCompany(Date auditTime, String sku, Long companyId);

    /**
     * 根据父id分页查询
     *
     * @param pageDto
     * @return
     */
    SgPage<SgBPhyAdjustItem> selectPageByParent(SgBasicItemPageDto pageDto);

}
