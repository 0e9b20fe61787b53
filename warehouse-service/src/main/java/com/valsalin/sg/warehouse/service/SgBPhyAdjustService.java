package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.warehouse.api.model.vo.adjust.SgBPhyAdjustInfoVO;
import com.valsalin.sg.warehouse.model.dto.adjust.SgBPhyAdjustExportDTO;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyAdjustItem;

import java.util.List;

/**
 * MyBatis-Plus service for stock adjustment headers. Save, void, item delete and batch insert each
 * touch header and detail tables together. Each count method pairs with the query method that
 * takes the same request type.
 */
public interface SgBPhyAdjustService extends IService<SgBPhyAdjust> {

    /**
     * 保存主子表
     *
     * @param parent   主表
     * @param itemList 子表
     */
    void saveAdjust(SgBPhyAdjust parent, List<SgBPhyAdjustItem> itemList);

    /**
     * 作废
     *
     * @param ids
     * @return
     */
    boolean voidPhyAdjust(List<Long> ids);

    /**
     * 删除子表
     *
     * @param phyAdjust
     * @param ids
     */
    void deletePhyAdjustItem(SgBPhyAdjust phyAdjust, List<Long> ids);

    /**
     * 批量新增主子表
     *
     * @param phyAdjustList     主表
     * @param phyAdjustItemList 子表
     */
    void insertBatchPhyAdjustAndItem(List<SgBPhyAdjust> phyAdjustList, List<SgBPhyAdjustItem> phyAdjustItemList);

    /**
     * 套条查询
     *
     * @param request
     * @return
     */
    int countItemPagingList(CommonMulSearchRequest request);

    /**
     * 套条查询
     *
     * @param request
     * @return
     */
    List<SgBPhyAdjustExportDTO> queryItemPagingList(CommonMulSearchRequest request);

    /**
     * 查询列表
     *
     * @param request
     * @return
     */
    List<SgBPhyAdjustInfoVO> queryPage(CommonSearchRequest request);

    /**
     * 套条查询
     *
     * @param request
     * @return
     */
    int countOrderPagingList(CommonMulSearchRequest request);
}
