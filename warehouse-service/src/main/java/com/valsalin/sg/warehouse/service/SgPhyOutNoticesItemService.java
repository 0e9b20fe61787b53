package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;

import java.util.List;
import java.util.Set;

/**
 * <p>
 * 出库通知单明细表（物理）
服务类
 * </p>
 *
 */
public interface SgPhyOutNoticesItemService extends IService<SgPhyOutNoticesItem> {

    /**
     * Matches items of one notice id against a set of skus. Because it is a Set, each sku is
     * passed once however often the caller listed it.
     */
    List<SgPhyOutNoticesItem> selectBySku(Long id, Set<String> skus);

    /**
     * 查询集合
     *
     * @param outNoticesId
     * @return
     */
    List<SgPhyOutNoticesItem> selectByParent(Long outNoticesId);


    /**
     * 根据出库通知单主表id和外部商品sku查询明细
     *
     * @param outNoticesId
     * @param orderByColumnName
     * @param desc
     * @return
     */
    List<SgPhyOutNoticesItem> selectByParentForPage(Long outNoticesId, String orderByColumnName, Boolean desc);

    /**
     * 合计
     *
     * @param id
     * @return
     */
    SgPhyOutNoticesItem selectSumAmt(Long id);

    /**
     * 查找成本价为空并且计划数大于实际数量的明细
     *
     * @param dto
     * @return
     */
    Page<SgPhyOutNoticesItem> selectByQtyDiffGtZero(SgBasicItemPageDto dto);




    /**
     * 根据主表id查询明细
     * @param noticesIds
     * @return
     */
    List<SgPhyOutNoticesItem> selectListByParentList(List<Long> noticesIds);
}
