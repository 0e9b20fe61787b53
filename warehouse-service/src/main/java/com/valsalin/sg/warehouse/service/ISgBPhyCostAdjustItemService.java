package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustItem;

import java.util.List;

/**
 * MyBatis-Plus service for cost adjustment detail rows. Its paged read returns a MyBatis-Plus
 * Page, while the sibling item services return SgPage, so callers cannot swap one for the other.
 */
public interface ISgBPhyCostAdjustItemService extends IService<SgBPhyCostAdjustItem> {

    /**
     * 根据成本调整单id查找明细
     *
     * @param costAdjustId
     * @return
     */
    List<SgBPhyCostAdjustItem> selectByParent(Long costAdjustId);

    /**
     * 分页根据成本调整单id查找明细
     *
     * @param pageDto
     * @return
     */
    Page<SgBPhyCostAdjustItem> selectPageByParent(SgBasicItemPageDto pageDto);

    /**
     * 根据idList查询
     *
     * @param ids
     * @return
     */
    List<SgBPhyCostAdjustItem> selectBatchIds(List<Long> ids);


    /**
     * 根据父id和回写状态查不符合条数
     *
     * @param parentId
     * @param rewriteStatus
     * @return
     */
    int findCountByHandleStatus(Long parentId, int rewriteStatus);

    /**
     * 根据idList删除
     *
     * @param ids
     * @return
     */
    int deleteBatchIds(List<Long> ids);

    /**
     * 根据父id删除
     *
     * @param parentId
     * @return
     */
    int deleteByParent(Long parentId);
}
