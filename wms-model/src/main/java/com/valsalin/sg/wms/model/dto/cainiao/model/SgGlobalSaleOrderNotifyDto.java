/*
 * Carries one sale order notification as a plain data bean. Scalar fields identify the order,
 * shop, warehouse, source and remarks, while nested types from GlobalSaleOrderNotify hold the
 * party, item, amount, customs, departure and logistics-service details. Lombok @Data generates
 * the getters, setters, equals, hashCode and toString. The generated equals and hashCode compare
 * only fields declared here, not those inherited from SgWmsBaseModel. Setters store the given
 * list, map and nested objects by reference, so a caller that mutates them after setting also
 * changes this object.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model;

import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.OrderItem;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.CustomsDeclareInfo;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.DepartureInfo;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.LogisticsServices;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.OrderAmountInfo;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.ReceiverInfo;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.RefunderInfo;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify.SenderInfo;
import lombok.Data;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 菜鸟物流相关的实体
 *
 */
@Data
public class SgGlobalSaleOrderNotifyDto extends SgWmsBaseModel {

	/**
	 * If instances are serialized, changing this value makes forms written earlier fail to read
	 * back, so keep it when adding or removing fields.
	 */
	private static final long serialVersionUID = -6374334659307983667L;
	/**
	 * 货主ID
	 */
	private String ownerUserId;
	
	/**
	 * 经营单位业务码
	 */
	private String businessUnitId;
	
	/**
	 * 平台订单号
	 */
	private String externalOrderCode;
	
	/**
	 * 外部交易订单号
	 */
	private String externalTradeCode;
	
	/**
	 * 订单类型
	 */
	private String orderType;
	
	/**
	 * 下单仓库
	 */
	private String storeCode;
	
	/**
	 * 外部店铺编码
	 */
	private String externalShopId;
	
	/**
	 * 外部店铺名称
	 */
	private String externalShopName;
	
	/**
	 * 订单来源
	 */
	private String orderSource;
	
	/**
	 * 订单子来源
	 */
	private String orderSubSource;

	/**
	 * 订单创建时间
	 */
	private Date orderCreateTime;

	/**
	 * 订单支付时间
	 */
	private Date orderPayTime;
	
	/**
	 * 经销模式
	 */
	private String saleMode;

	/**
	 * 收货人信息
	 */
	private ReceiverInfo receiverInfo;

	/**
	 * 发货人信息
	 */
	private SenderInfo senderInfo;

	/**
	 * 退货人信息
	 */
	private RefunderInfo refunderInfo;

	/**
	 * 子单详细信息
	 */
	private List<OrderItem> orderItemList;
	
	/**
	 * 订单金额
	 */
	private OrderAmountInfo orderAmountInfo;
	
	/**
	 * 报关信息
	 */
	private CustomsDeclareInfo customsDeclareInfo;

	/**
	 * 扩展字段
	 */
	private Map<String,String> extendFields;
	
	/**
	 * 仓库备注
	 */
	private String remark;

	/**
	 * 唯一事务编码
	 */
	private String serviceId;

	/**
	 * 发货信息
	 */
	private DepartureInfo departureInfo;

	/**
	 * 渠道卖家备注
	 */
	private String sellerRemark;

	/**
	 * 渠道买家备注
	 */
	private String buyerRemark;

	/**
	 * 物流服务集合
	 */
	private LogisticsServices logisticsServices;

}
