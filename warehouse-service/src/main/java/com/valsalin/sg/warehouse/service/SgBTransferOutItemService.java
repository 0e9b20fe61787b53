/*
 * Service for SgBTransferOutItem rows. It adds to the inherited IService CRUD one lookup listing
 * the outbound item rows of a transfer bill by its id.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgBTransferOutItem;

import java.util.List;

public interface SgBTransferOutItemService extends IService<SgBTransferOutItem> {

    /**
     * 根据调拨单id查询出库明细
     *
     * @param transferId
     * @return
     */
    List<SgBTransferOutItem> getSgBTransferOutItemByTransferId(Long transferId);
}
