package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherItem;

import java.util.List;

/**
 * MyBatis-Plus service for other-inbound detail rows. It adds id-list and parent-id reads and
 * deletes beyond IService.
 */
public interface SgBPhyInOtherItemService extends IService<SgBPhyInOtherItem> {

    /**
     * 根据父id，查询子表信息
     *
     * @param sgBPhyInOtherId
     * @return
     */
    List<SgBPhyInOtherItem> selectByParent(Long sgBPhyInOtherId);

    /**
     * 根据父id分页查询
     *
     * @param pageDto
     * @return
     */
    SgPage<SgBPhyInOtherItem> selectPageByParent(SgBasicItemPageDto pageDto);

    /**
     * 根据idList查询
     *
     * @param ids
     * @return
     */
    List<SgBPhyInOtherItem> selectBatchIds(List<Long> ids);

    /**
     * 根据idList删除子表信息
     *
     * @param ids
     * @return
     */
    int deleteBatchIds(List<Long> ids);

    /**
     * 根据父id删除子表信息
     *
     * @param parentId
     * @return
     */
    int deleteByParent(Long parentId);

    /**
     * Sets cpCStoreId on every live item of the bill sgBPhyInOtherId.
     */
    int updateSgBPhyInOtherItem(Long sgBPhyInOtherId, Long cpCStoreId);
}
