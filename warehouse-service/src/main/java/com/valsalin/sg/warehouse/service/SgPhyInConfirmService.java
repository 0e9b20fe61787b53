package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirm;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirmEffective;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirmItem;

import java.util.List;

/**
 * MyBatis-Plus service for inbound confirm headers. In one call, insertPhyInConfirmAndItem writes
 * the confirm and its items, an effective confirm and its items, and the effective rows.
 * queryConfirmBySource puts the bill type first, while the getUnconfirmedConfirmBySource overloads
 * put it last.
 */
public interface SgPhyInConfirmService   extends IService<SgPhyInConfirm> {

    /**
     * 根据保存主子表
     *
     * @param insertMain                  入库确认单主表
     * @param insertItemList              入库确认单子表
     * @param updateMain                  入库确认单临时主表
     * @param updateItemList              入库确认单临时子表
     * @param sgPhyInConfirmEffectiveList
     */
    void insertPhyInConfirmAndItem(SgPhyInConfirm insertMain, List<SgPhyInConfirmItem> insertItemList,
                                   SgPhyInConfirm updateMain,
                                   List<SgPhyInConfirmItem> updateItemList,
                                   List<SgPhyInConfirmEffective> sgPhyInConfirmEffectiveList);

    /**
     * 根据id修改主子表
     *
     * @param parent
     * @param items
     * @param updateConfirm
     */
    void updateConfirmAndItem(SgPhyInConfirm parent, List<SgPhyInConfirmItem> items, SgPhyInConfirm updateConfirm);

    /**
     * 修改原单id、原单单据号
     *
     * @param userId
     * @param userName
     * @param confirmId     入库确认单id
     * @param parentConfirm
     * @param updateList
     */
    void transferOriginal(Long userId, String userName, Long confirmId, SgPhyInConfirm parentConfirm, List<SgPhyInConfirmItem> updateList);

    /**
     * 根据原单id、原单类型 查询通知单对应确认单
     *
     * @param billId
     * @param billType
     * @return
     */
    List<SgPhyInConfirm> queryConfirmBySource(Integer billType, Long billId);

    /**
     * 根据原单单据号、原单类型查询入库确认单
     *
     * @param billNo
     * @param billType
     * @return
     */
    List<SgPhyInConfirm> queryConfirmBySource(Integer billType, String billNo);

    /**
     * Overload keyed by source id; the String overload below matches by source bill number
     * instead.
     */
    List<SgPhyInConfirm> getUnconfirmedConfirmBySource(Long sourceId, Integer billType);

    /**
     * Same lookup keyed by source bill number, filtered by orgBillType.
     */
    List<SgPhyInConfirm> getUnconfirmedConfirmBySource(String sourceBillNo, Integer orgBillType);

    /**
     * Batch lookup for many source bill numbers of a single bill type.
     */
    List<SgPhyInConfirm> queryBySourceBillNos(List<String> sourceBillNos, Integer purInBillType);

}
