package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;

import java.util.List;

/**
 * MyBatis-Plus service for inbound result headers. getUncheckedBySource and
 * getCheckedResultBySource take the same id, type and code arguments, split by review state.
 */
public interface SgBPhyInResultService extends IService<SgBPhyInResult> {

    /**
     * 根据通知单id 和商品条码查询count,判断是否入库
     *
     * @param noticeId
     * @param id
     * @param status
     * @return
     */
    int selectCountByNoticeIdAndStatus(Long noticeId, Long id, Integer status);

    /**
     * 根据idList查询
     *
     * @param ids
     * @return
     */
    List<SgBPhyInResult> selectBatchIds(List<Long> ids);

    /**
     * 根据结果单单号查询
     *
     * @param billNo
     * @return
     */
    SgBPhyInResult selectByBillNo(String billNo);

    /**
     * 根据原单单据号查询
     * @param sourceBillNo
     * @return
     */
    List<SgBPhyInResult> selectListBySourceBillNo(String sourceBillNo);

    /**
     * 根据三方单号和仓库查询
     *
     * @param wmsBusNo
     * @param warehouseCode
     * @return
     */
    List<SgBPhyInResult> selectListByWmsBillNoAndWarehouse(String wmsBusNo, String warehouseCode);

    /**
     * 根据原单id、原单类型、原单编号查询
     * @param billId
     * @param billType
     * @param billCode
     * @return
     */
    List<SgBPhyInResult> getUncheckedBySource(Long billId, Integer billType, String billCode);

    /**
     * 根据原单id、原单类型、原单编号查询已审核的入库结果单
     * @param billId
     * @param billType
     * @param billCode
     * @return
     */
    List<SgBPhyInResult> getCheckedResultBySource(Long billId, Integer billType, String billCode);

    /**
     * Returns every result header created from one inbound notice, as a list.
     */
    List<SgBPhyInResult> selectByNoticeId(Long noticesId);

    /**
     * Updates the total settlement price on each header in resultIds. No price is passed, so the
     * value is derived inside the update.
     */
    int updateTotSettlementPrice(List<Long> resultIds);
}
