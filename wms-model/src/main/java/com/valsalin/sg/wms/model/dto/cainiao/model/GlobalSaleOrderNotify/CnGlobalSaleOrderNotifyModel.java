/*
 * Holds an order-sync request as a tree of values: plain order fields, nested receiver, sender,
 * refunder, amount, customs, departure and logistics objects, a list of item lines, and a string
 * map of extra fields. Lombok @Data generates the accessors, so the class does no checking or
 * converting of its own, and any field may stay null. Times are kept as text, with no format
 * enforced here.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderNotify;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 同步订单 -  Model
 *
 */
@Data
public class CnGlobalSaleOrderNotifyModel implements Serializable {

    /**
     * Fixed serialization version. Default Java serialization of a filled object also needs its
     * nested objects, list and map to be serializable.
     */
    private static final long serialVersionUID = 3166834349844938974L;

    /**
     * Returns a constant API name that has no backing field, so setters, equals and hashCode
     * ignore it.
     */
    public String getApiName() {
        return "GLOBAL_SALE_ORDER_NOTIFY";
    }

    /**
     * 货主用户ID
     */
    private String ownerUserId;

    /**
     * 作战单元ID
     */
    private String businessUnitId;

    /**
     * 外部订单号
     */
    private String externalOrderCode;

    /**
     * 平台交易单号
     */
    private String externalTradeCode;

    /**
     *订单类型
     */
    private String orderType;

    /**
     *仓库代码
     */
    private String storeCode;

    /**
     *外部实体店编码
     */
    private String externalShopId;

    /**
     *外部实体店名称
     */
    private String externalShopName;

    /**
     * 订单来源
     */
    private String orderSource;

    /**
     *子来源
     */
    private String orderSubSource;

    /**
     *下单时间
     */
    private String orderCreateTime;

    /**
     *订单支付时间
     */
    private String orderPayTime;

    /**
     *销售模式
     */
    private String saleMode;

    /**
     * 收件人信息
     */
    private ReceiverInfo receiverInfo;

    /**
     *发件人信息
     */
    private SenderInfo senderInfo;

    /**
     *退款人信息
     */
    private RefunderInfo refunderInfo;

    /**
     * 订单商品行信息
     */
    private List<OrderItem> orderItemList;

    /**
     * 订单金额信息
     */
    private OrderAmountInfo orderAmountInfo;

    /**
     * 清关申报信息
     */
    private CustomsDeclareInfo customsDeclareInfo;

    /**
     * 扩展字段
     */
    private Map<String, String> extendFields;

    /**
     *订单备注
     */
    private String remark;

    /**
     * 服务编码
     */
    private String serviceId;

    /**
     *出发信息
     */
    private DepartureInfo departureInfo;

    /**
     *卖家备注
     */
    private String sellerRemark;

    /**
     *买家备注
     */
    private String buyerRemark;

    /**
     * 物流服务
     */
    private LogisticsServices logisticsServices;

}
