/*
 * Service for SgBTransferInItem rows. It adds to the inherited IService CRUD one lookup listing
 * the inbound item rows of a transfer bill by its id.
 */
package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgBTransferInItem;

import java.util.List;

public interface SgBTransferInItemService extends IService<SgBTransferInItem> {

    /**
     * 根据调拨单id查询入库明细
     *
     * @param transferId
     * @return
     */
    List<SgBTransferInItem> getSgBTransferInItemByTransferId(Long transferId);
}
