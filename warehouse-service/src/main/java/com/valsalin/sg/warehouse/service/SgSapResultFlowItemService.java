package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgSapResultFlowItem;

import java.util.List;

/**
 * <p>
 * SAP值 服务类
 * </p>
 *
 */
public interface SgSapResultFlowItemService extends IService<SgSapResultFlowItem> {

    SgSapResultFlowItem getOneByMaterialDocument(Long resultFlowMainId, String deliveryDocument, String deliveryDocumentItem, String material);

    List<SgSapResultFlowItem> selectListByParentId(Long parentId);

    List<SgSapResultFlowItem> selectListByParentIdTransStatus(Long resultFlowMainId);

    int updateByIds(SgSapResultFlowItem entity, List<Long> ids);

    /**
     * Overloads the Long form. A bare null literal argument won't compile, because both overloads
     * accept it.
     */
    List<SgSapResultFlowItem> selectListByParentIdTransStatus(List<Long> resultFlowMainIds);

    /**
     * Looks up by main id and document item only. getOneByMaterialDocument takes a delivery
     * document, its item and a material instead.
     */
    SgSapResultFlowItem getOneByMaterialDocumentAndMaterialDocumentIem(Long resultFlowMainId, String materialDocumentItem);

    /**
     * 根据采购单明细 获取客户id
     * @param purchaseOrderCode
     * @return
     */
    List<SgSapResultFlowItem> selectListByPurchaseOrderByCustomer(String purchaseOrderCode);
}
