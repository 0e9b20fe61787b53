/*
 * Holds one transfer, its item lines and the operator context as they pass between the audit
 * steps, plus warehouse and store lookups keyed by Long id; Lombok generates the accessors.
 */
package com.valsalin.sg.warehouse.service.transfer;

import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 调拨单 传递用的对象
 */
@Data
public class SgTransferRel {

  private SgBTransfer transfer;
  private List<SgBTransferItem> transferItemList;
  /**
   * Passed unchanged to both the send and the receive submit.
   */
  private Long serviceNode;
  private BizOperatorInfo userInfo;
  private Map<Long, SgWarehouse> warehouseMap;
  private Map<Long, SgStore> storeMap;
}
