package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.entity.SgSapResultFlowMain;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * SAP值 服务类
 * </p>
 *
 */
public interface SgSapResultFlowMainService extends IService<SgSapResultFlowMain> {

    /**
     * Looks up one main row by purchase order code and delivery document.
     */
    SgSapResultFlowMain getOneByPurchaseOrder(String purchaseOrderCode, String deliveryDocument);

    SgSapResultFlowMain getOneByMaterialDocument(String materialDocumentYear, String materialDocument);

    /**
     * Polls by trans status list and the current time, with no limit argument.
     */
    List<SgSapResultFlowMain> selectListByTransStatus(List<Integer> transStatusList, Date currentTime);


    int updateByIds(SgSapResultFlowMain entity, List<Long> ids);
}
