package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;

import java.util.List;
import java.util.Set;

/**
 * MyBatis-Plus service for inbound notice detail rows. selectBySku takes a Set, so duplicate SKU
 * codes collapse before the query. selectByQtyDiffGtZero is overloaded: the warehouse-id form
 * returns a full list and the page-DTO form returns a Page.
 */
public interface SgBPhyInNoticesItemService extends IService<SgBPhyInNoticesItem> {

    /**
     * 根据通知单id和sku查询
     *
     * @param noticeId
     * @param skuCode
     * @return
     */
    List<SgBPhyInNoticesItem> selectBySku(Long noticeId, Set<String> skuCode);

    /**
     * 根据单据id，查询子表信息
     *
     * @param mainId
     * @return
     */
    List<SgBPhyInNoticesItem> selectByParent(Long mainId);

    /**
     * 查询差异数量大于0的明细
     *
     * @param mainId
     * @return
     */
    List<SgBPhyInNoticesItem> selectByQtyDiffGtZero(Long mainId);

    /**
     * 分页查询差异数量大于0的明细
     *
     * @param pageDto
     * @return
     */
    Page<SgBPhyInNoticesItem> selectByQtyDiffGtZero(SgBasicItemPageDto pageDto);


    /**
     * 根据父id查询
     *
     * @param mainId
     * @param orderColumnName
     * @param desc
     * @return
     */
    List<SgBPhyInNoticesItem> selectByParentByQuery(Long mainId, String orderColumnName, Boolean desc);

    /**
     * 根据通知单id和sku code查询
     *
     * @param warehouseNoticeId
     * @param skuCode
     * @return
     */
    SgBPhyInNoticesItem selectByParentAndSku(Long warehouseNoticeId, String skuCode);
}
