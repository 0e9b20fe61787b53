package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.warehouse.api.model.vo.transfer.SgTransferPageVO;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferExportDTO;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;

import java.util.List;

/**
 * MyBatis-Plus service for transfer headers. saveTransferInfo returns a String, unlike the void
 * adjustment save. deleteTransferItem takes the header along with the item ids.
 * countItemPagingList pairs with queryItemPagingList, and countOrderPagingList sits beside
 * queryPage.
 */
public interface SgBTransferService extends IService<SgBTransfer> {

    /**
     * 保存主子表
     *
     * @param parent   主表
     * @param itemList 子表
     * @return
     */
    String saveTransferInfo(SgBTransfer parent, List<SgBTransferItem> itemList);

    /**
     * 作废
     *
     * @param ids
     * @return
     */
    boolean voidTransfer(List<Long> ids);

    /**
     * 删除子表
     *
     * @param transfer
     * @param itemIds
     */
    void deleteTransferItem(SgBTransfer transfer, List<Long> itemIds);

    /**
     * 更新主表
     *
     * @param transfer
     * @return
     */
    boolean updateTransferById(SgBTransfer transfer);

    /**
     * 商品查询
     *
     * @param request
     * @return
     */
    int countItemPagingList(CommonMulSearchRequest request);

    /**
     * 商品查询
     *
     * @param request
     * @return
     */
    List<SgTransferExportDTO> queryItemPagingList(CommonMulSearchRequest request);

    /**
     * 商品查询
     *
     * @param request
     * @return
     */
    int countOrderPagingList(CommonMulSearchRequest request);

    /**
     * 分页查询
     *
     * @param request
     * @return
     */
    List<SgTransferPageVO> queryPage(CommonSearchRequest request);
}
