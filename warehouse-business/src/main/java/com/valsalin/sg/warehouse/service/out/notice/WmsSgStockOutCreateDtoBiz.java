/*
 * Turns one outbound notice and its item lines into the request object sent to the physical
 * warehouse's WMS. buildSgStockOutCreateDto validates the inputs, loads the warehouse and fills
 * the common WMS fields, then attaches a delivery order and the order lines. buildDeliveryOrder
 * combines notice fields with warehouse fields and, when a logistics id is set, a
 * logistics-company lookup from master data. buildSenderInfo takes the sender block from either
 * the notice or the warehouse. getOrderLines emits one line per notice item, but only after a SKU
 * lookup for the distinct SKU ids returns data.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valsalin.mdm.api.model.vo.logisticscompany.LogisticsCompanyVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.common.SgConstantsIF;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.common.WmsOrderTypeBiz;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.wms.model.dto.SgStockOutCreateDto;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class WmsSgStockOutCreateDtoBiz {
  @Resource private PsAdapter psAdapter;
  @Resource private SgWarehouseAdapter sgWarehouseAdapter;
  @Resource private BuildWmsCommonParamsBiz buildWmsCommonParamsBiz;
  @Resource private WmsOrderTypeBiz wmsOrderTypeBiz;
  @Resource private MdmAdapter mdmAdapter;

  /**
   * Any failed check or lookup throws BizException before a DTO is returned, so callers never
   * receive a half-built request.
   */
  public SgStockOutCreateDto buildSgStockOutCreateDto(
      SgPhyOutNotices sgPhyOutNotices, List<SgPhyOutNoticesItem> outNoticesItemList)
      throws BizException {
    SgStockOutCreateDto sgStockOutCreateDto = new SgStockOutCreateDto();
    if (sgPhyOutNotices == null) {
      throw new BizException("出库通知单为空");
    }
    if (CollectionUtils.isEmpty(outNoticesItemList)) {
      throw new BizException("出库通知单明细为空");
    }
    // 实体仓信息
    SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(sgPhyOutNotices.getSgWarehouseId());
    // Every later step reads codes from the warehouse, such as the WMS warehouse code, owner code
    // and call type, so a missing warehouse stops the build here.
    if (sgWarehouse == null) {
      throw new BizException("查询实体仓信息异常");
    }
    // 构建WMS通用字段
    buildWmsCommonParamsBiz.initWmsBaseModel(sgWarehouse, sgStockOutCreateDto);
    // The delivery order and the order lines are built independently, and either one can throw
    // BizException.
    sgStockOutCreateDto.setDeliveryOrder(buildDeliveryOrder(sgPhyOutNotices, sgWarehouse));
    sgStockOutCreateDto.setOrderLines(getOrderLines(sgPhyOutNotices, outNoticesItemList));

    // The WMS code is the warehouse's call type rendered as a string, so warehouses with different
    // call types produce requests tagged for different WMS targets.
    sgStockOutCreateDto.setWmsCode(sgWarehouse.getCallType().toString());
    return sgStockOutCreateDto;
  }

  /**
   * Header fields come from the notice, while warehouse code and owner code come from the
   * warehouse; the order type is derived from the notice's source bill type.
   */
  private SgStockOutCreateDto.DeliveryOrder buildDeliveryOrder(
      SgPhyOutNotices model, SgWarehouse cPhyWarehouse) throws BizException {
    SgStockOutCreateDto.DeliveryOrder deliveryOrder = new SgStockOutCreateDto.DeliveryOrder();
    deliveryOrder.setDeliveryOrderCode(model.getBillNo());
    Integer sourceType = model.getSourceBillType();
    String oaidOrderSourceCode =
        StringUtils.isEmpty(model.getOaIdSourceCode())
            ? model.getSourceCode()
            : model.getOaIdSourceCode();
    // When the notice's OAID source code is empty, the plain source code is used instead.
    deliveryOrder.setOaidOrderSourceCode(oaidOrderSourceCode);
    deliveryOrder.setOrderType(wmsOrderTypeBiz.getOrderTypeForOutNotices(sourceType));
    deliveryOrder.setWarehouseCode(cPhyWarehouse.getWmsWarehouseCode());
    // The create time is the moment of building, with seconds; the schedule date is the notice's
    // preTime, date only.
    deliveryOrder.setCreateTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
    deliveryOrder.setScheduleDate(DateUtil.format(model.getPreTime(), "yyyy-MM-dd"));
    deliveryOrder.setSupplierCode(model.getOcSupplierCode());
    deliveryOrder.setSupplierName(model.getOcSupplierName());
    deliveryOrder.setSourcePlatformCode("OTHER");
    // The pre-delivery order code is the notice's customer order number.
    deliveryOrder.setPreDeliveryOrderCode(model.getCusCustomerOrderNo());
    if (StringUtils.isNotEmpty(model.getCusCustomerOrderNo())) {
      deliveryOrder.setPreDeliveryOrderCode(model.getCusCustomerOrderNo());
    }
    // With a logistics id, the code and name come from the master-data company, and the code is
    // that company's third code; a failed lookup throws rather than falling back to the notice.
    if (model.getLogisticsId() != null) {
      LogisticsCompanyVO logisticsCompanyVO = mdmAdapter.queryLogisticsCompanyDetail(model.getLogisticsId());
      if (logisticsCompanyVO == null) {
        throw new BizException("查询物流公司异常，LogisticsId:" + model.getLogisticsId());
      }
      deliveryOrder.setLogisticsCode(logisticsCompanyVO.getThirdCode());
      deliveryOrder.setLogisticsName(logisticsCompanyVO.getLogisticsCompanyName());
    } else {
      // Without a logistics id, the notice's own logistics code and name are passed through
      // unchanged.
      deliveryOrder.setLogisticsCode(model.getLogisticsCode());
      deliveryOrder.setLogisticsName(model.getLogisticsName());
    }
    deliveryOrder.setRemark(model.getRemark());
    deliveryOrder.setOwnerCode(cPhyWarehouse.getOwnerCode());
    // There is always exactly one related order, whose code is the notice's source bill number.
    List<SgStockOutCreateDto.RelatedOrder> relatedOrders = Lists.newArrayList();
    SgStockOutCreateDto.RelatedOrder relatedOrder = new SgStockOutCreateDto.RelatedOrder();
    relatedOrder.setOrderCode(model.getSourceBillNo());
    relatedOrders.add(relatedOrder);
    deliveryOrder.setRelatedOrders(relatedOrders);
    SgStockOutCreateDto.SenderInfo senderInfo = buildSenderInfo(model, cPhyWarehouse);
    deliveryOrder.setSenderInfo(senderInfo);
    SgStockOutCreateDto.ReceiverInfo receiverInfo = new SgStockOutCreateDto.ReceiverInfo();
    // Each receiver field is set only when the notice value is non-empty, so an empty string never
    // overwrites the field's default.
    if (StringUtils.isNotEmpty(model.getReceiverName())) {
      receiverInfo.setName(model.getReceiverName());
    }
    if (StringUtils.isNotEmpty(model.getReceiverZip())) {
      receiverInfo.setZipCode(model.getReceiverZip());
    }
    if (StringUtils.isNotEmpty(model.getReceiverPhone())) {
      receiverInfo.setTel(model.getReceiverPhone());
    }
    if (StringUtils.isNotEmpty(model.getReceiverMobile())) {
      receiverInfo.setMobile(model.getReceiverMobile());
    }
    if (StringUtils.isNotEmpty(model.getRegionProvinceName())) {
      receiverInfo.setProvince(model.getRegionProvinceName());
    }
    if (StringUtils.isNotEmpty(model.getRegionCityName())) {
      receiverInfo.setCity(model.getRegionCityName());
    }
    if (StringUtils.isNotEmpty(model.getRegionAreaName())) {
      receiverInfo.setArea(model.getRegionAreaName());
    }
    if (StringUtils.isNotEmpty(model.getReceiverAddress())) {
      receiverInfo.setDetailAddress(model.getReceiverAddress());
    }
    // The OAID is copied without an emptiness check, unlike the other receiver fields.
    receiverInfo.setOaid(model.getOaid());
    deliveryOrder.setReceiverInfo(receiverInfo);
    return deliveryOrder;
  }

  /**
   * The choice is all-or-nothing: the whole block comes from either the notice or the warehouse,
   * and fields from the two are never mixed.
   */
  private SgStockOutCreateDto.SenderInfo buildSenderInfo(
      SgPhyOutNotices outNotices, SgWarehouse sgWarehouse) {
    SgStockOutCreateDto.SenderInfo senderInfo = new SgStockOutCreateDto.SenderInfo();
    // Whether the notice's sender address is non-empty decides the source; for example, a notice
    // with a sender name but an empty address still gets the warehouse's contact and address.
    if (StringUtils.isNotEmpty(outNotices.getSenderAddress())) {
      senderInfo.setName(outNotices.getSenderName());
      senderInfo.setZipCode(outNotices.getSenderZip());
      senderInfo.setTel(outNotices.getSenderPhone());
      senderInfo.setMobile(outNotices.getSenderMobile());
      senderInfo.setProvince(outNotices.getSenderRegionProvinceName());
      senderInfo.setCity(outNotices.getSenderRegionCityName());
      senderInfo.setArea(outNotices.getSenderRegionAreaName());
      senderInfo.setDetailAddress(outNotices.getSenderAddress());
    } else {
      senderInfo.setName(sgWarehouse.getContactName());
      senderInfo.setZipCode(sgWarehouse.getSellerZip());
      senderInfo.setTel(sgWarehouse.getPhoneNum());
      senderInfo.setMobile(sgWarehouse.getMobilePhoneNum());
      senderInfo.setProvince(sgWarehouse.getSellerProvinceName());
      senderInfo.setCity(sgWarehouse.getSellerCityName());
      senderInfo.setArea(sgWarehouse.getSellerAreaName());
      senderInfo.setDetailAddress(sgWarehouse.getSendAddress());
    }
    return senderInfo;
  }

  /**
   * Each output line maps to exactly one notice item, in list order, and its line number is that
   * item's id.
   */
  private List<SgStockOutCreateDto.OrderLine> getOrderLines(
      SgPhyOutNotices model, List<SgPhyOutNoticesItem> outNoticesItemList) throws BizException {
    List<SgStockOutCreateDto.OrderLine> orderLines = new ArrayList<>();
    // This method enforces its own non-empty precondition even though buildSgStockOutCreateDto
    // already checks the same list.
    if (CollectionUtils.isEmpty(outNoticesItemList)) {
      throw new BizException("出库通知单明细为空");
    }
    // sku信息
    List<Long> skuIdList =
        outNoticesItemList.stream()
            .map(SgPhyOutNoticesItem::getPsSkuId)
            .distinct()
            .collect(Collectors.toList());
    // SKU ids are de-duplicated before the lookup, so three items sharing one SKU cause a single
    // id to be queried.
    Map<Long, QueryInteriorSkuVO> skuIdMap = psAdapter.getSkuInfoMap(skuIdList);
    // Lines are built only when the SKU lookup returns a non-empty map; otherwise the whole build
    // fails.
    if (skuIdMap != null && !skuIdMap.isEmpty()) {
      outNoticesItemList.forEach(
          noticesItem -> {
            SgStockOutCreateDto.OrderLine orderLine = new SgStockOutCreateDto.OrderLine();
            orderLine.setOrderLineNo(noticesItem.getId().toString());
            // The item code is the item's WMS third code with surrounding whitespace removed,
            // while the internal SKU code goes into the line remark.
            orderLine.setItemCode(noticesItem.getWmsThirdCode().trim());
            orderLine.setItemName(noticesItem.getPsSkuName());
            orderLine.setRemark(noticesItem.getPsSkuCode());
            // Every line is sent with the same inventory type constant.
            orderLine.setInventoryType(SgConstantsIF.TRADE_MARK_ZP);
            String qty =
                noticesItem.getQty() == null
                    ? ""
                    : noticesItem.getQty().setScale(0, BigDecimal.ROUND_HALF_UP).toString();
            // Quantity is rounded half-up to a whole number, so 2.5 becomes "3" and 2.4 becomes
            // "2"; a null quantity is sent as an empty string.
            orderLine.setPlanQty(qty);
            // Batch code, production date and expiry date are set only when they are non-empty.
            if (StringUtils.isNotEmpty(noticesItem.getBatchCode())) {
              orderLine.setBatchCode(noticesItem.getBatchCode());
            }
            if (StringUtils.isNotEmpty(noticesItem.getProductDate())) {
              orderLine.setProductDate(noticesItem.getProductDate());
            }
            if (StringUtils.isNotEmpty(noticesItem.getExpireDate())) {
              orderLine.setExpireDate(noticesItem.getExpireDate());
            }
            orderLines.add(orderLine);
          });
    } else {
      // The message includes the queried SKU ids as JSON so the failing lookup can be traced.
      throw new BizException("sku信息为空，skuIdList:" + JSON.toJSONString(skuIdList));
    }
    return orderLines;
  }
}
