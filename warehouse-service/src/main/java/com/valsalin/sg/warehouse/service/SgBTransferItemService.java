package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;

import java.util.List;

/**
 * MyBatis-Plus service for transfer detail rows. It has two reads by transfer id,
 * getSgBTransferItemByTransferId and selectTransferItemByTransferId; choose by whether voided rows
 * belong in the result.
 */
public interface SgBTransferItemService extends IService<SgBTransferItem> {

    /**
     * 根据移仓id查询移仓单明细
     *
     * @param transferId
     * @return
     */
    List<SgBTransferItem> getSgBTransferItemByTransferId(Long transferId);

    /**
     * 根据移仓id查询未作废的明细
     * @param parentId
     * @return
     */
    List<SgBTransferItem> selectTransferItemByTransferId(Long parentId);

    /**
     * 根据父id分页查询
     * @param pageDto
     * @return
     */
    SgPage<SgBTransferItem> selectPageByParent(SgBasicItemPageDto pageDto);

    /**
     * 查询已存在的明细
     * @param id
     * @param skuIds
     * @return
     */
    List<SgBTransferItem> queryExistItem(Long id, List<Long> skuIds);
}
