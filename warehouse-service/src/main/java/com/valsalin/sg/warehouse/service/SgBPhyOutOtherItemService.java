package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherItem;

import java.util.List;

/**
 * MyBatis-Plus service for other-outbound detail rows. It mirrors SgBPhyInOtherItemService method
 * for method, including the update keyed by SKU and bill.
 */
public interface SgBPhyOutOtherItemService extends IService<SgBPhyOutOtherItem> {

    /**
     * 根据父id，查询子表信息
     * @param mainId
     * @return
     */
    List<SgBPhyOutOtherItem> selectByParent(Long mainId);

    /**
     * 根据父id分页查询
     * @param pageDto
     * @return
     */
    SgPage<SgBPhyOutOtherItem> selectPageByParent(SgBasicItemPageDto pageDto);

    /**
     * 根据idList查询
     * @param ids
     * @return
     */
    List<SgBPhyOutOtherItem> selectBatchIds(List<Long> ids);

    /**
     * 根据idList删除
     * @param ids
     * @return
     */
    int deleteBatchIds(List<Long> ids);

    /**
     * 根据父id删除
     * @param parentId
     * @return
     */
    int deleteByParent(Long parentId);

    /**
     * 修改其他出库单明细
     * @param sgBPhyOutOtherId
     * @param cpCStoreId
     * @return
     */
    int updateSgBPhyOutOtherItem(Long sgBPhyOutOtherId, Long cpCStoreId);
}
