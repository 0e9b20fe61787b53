/*
 * Holds one planning-order notice as a serializable Lombok @Data bean. It carries departure and
 * destination codes for country, channel, warehouse and business unit, and lists of parties, item
 * lines and contacts. Dates stay strings, so nothing is parsed here. For the boolean isCrossDock,
 * Lombok drops the is prefix, which gives isCrossDock() and setCrossDock().
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalPlaningOrderNotify;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/*
对应cainiao接口协议: 需求单通知接口（wms）
*/
@Data
public class CnGlobalPlaningOrderNotifyModel implements Serializable {

	/**
	 * Fixes the serialization identity, so serialized copies stay readable after recompiles that
	 * leave the field set unchanged.
	 */
	private static final long serialVersionUID = -54526976499348470L;
	/*
	类型 BTOB，BTOC，CTOC，CRT，REVERSE,BONDED(保税)
	*/
	private String bizType;

	/*
	起运国代码（比如中国-->CN)
	*/
	private String depCountry;

	/*
	起运渠道
	*/
	private String depChannelCode;

	/*
	申请系统(NEIGHBORHOOD：社区协同补货等)
	*/
	private String sysSource;

	/*
	是否直推发货
	*/
	private boolean isCrossDock;

	/*
	AOP订单号
	*/
	private String outOrderCode;

	/*
	起运仓编码
	*/
	private String depWareHouse;

	/*
	出入仓商业伙伴信息
	*/
	private List<Party> planParty;

	/*
	操作人姓名
	*/
	private String operatorName;

	/*
	自定义托运单号，供TMS设置下发，调用方不传
	*/
	private String tmsOrderCode;

	/*
	跨仓物流协议
	*/
	private String logisticsProtocol;

	/*
	扩展信息
	*/
	private String feature;


	/*
	商家id
	*/
	private String merchantId;

	/*
	签收国代码（比如中国-->CN)
	*/
	private String dstCountry;

	/*
	签收仓编码
	*/
	private String dstWareHouse;

	/*
	操作人userid
	*/
	private String operatorId;

	/*
	签收渠道的事业群
	*/
	private String dstBusinessUnitId;

	/*
	库存类型
	*/
	private String inventoryType;

	/*
	预计入库时间
	*/
	private String estInboundDate;

	/*
	主单号，POP订单就是POP订单号，BTB就是JIT合单id
	*/
	private String bizOrderCode;

	/*
	货品
	*/
	private List<PlanItem> planItemList;

	/*
	供应商id
	*/
	private String supplierMerchantId;

	/*
	预计出库时间
	*/
	private String estOutboundDate;

	/*
	起运渠道的事业群
	*/
	private String depBusinessUnitId;

	/*
	规划单号
	*/
	private String planOrderCode;

	/*
	签收渠道
	*/
	private String dstChannelCode;

	/*
	联系人信息
	*/
	private List<ContactVO> contactList;

	/*
	接口名称
	*/
	public String getApiName() {
		// Fixed interface name with no backing field, so Lombok's generated equals, hashCode and
		// toString ignore it.
		return "GLOBAL_PLANING_ORDER_NOTIFY";
	}
}
