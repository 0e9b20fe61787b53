/*
 * Carries a delivery order creation request to the WMS as a tree of Lombok beans: a DeliveryOrder
 * header, a list of OrderLine rows and a free-form extendProps map. The sender and receiver blocks
 * live inside the header rather than beside it. Most amounts, times and quantities are Strings, so
 * formatting and parsing are left to whoever fills or reads the bean. @Data is used without
 * callSuper, so the generated equals and hashCode compare only the three fields declared here, not
 * those of SgWmsBaseModel.
 */
package com.valsalin.sg.wms.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 发货单创建
 */
@Data
public class SgDeliveryOrderCreateDto extends SgWmsBaseModel implements Serializable {

    /**
     * 发货单信息
     */
    private DeliveryOrder deliveryOrder;
    /**
     * 单据明细
     */
    private List<OrderLine> orderLines;
    /**
     * 扩展属性
     */
    private Map<String, Object> extendProps;

    /**
     * Header of the order. The nested classes declare no serialVersionUID, so Java derives one
     * from the class shape, and adding or renaming a field changes it for streams written before
     * the change. Money fields such as totalAmount, payMoney and logisticsMoney are Strings, so an
     * amount like 12.50 is sent exactly as written and nothing here rounds it.
     */
    @Data
    public static class DeliveryOrder implements Serializable {
        /** 出库单号 */
        private String deliveryOrderCode;
        /** 原出库单号 */
        private String preDeliveryOrderCode;
        /** 出库单类型 */
        private String orderType;
        /** 仓库编码 */
        private String warehouseCode;
        /** 订单标记 */
        private String orderFlag;
        /** 订单来源平台编码 */
        private String sourcePlatformCode;
        /** 平台订单号 */
        private String sourceOrderCode;
        /** 订单来源编码(oaid) */
        private String oaidOrderSourceCode;
        /** 来源交易订单类型 */
        private Integer sourceTradeOrderType;
        /** 发货单创建时间 */
        private String createTime;
        /** 前台订单创建时间 */
        private String placeOrderTime;
        /** 操作时间 */
        private String operateTime;
        /** 订单支付时间 */
        private String payTime;
        /** 支付平台交易号 */
        private String payNo;
        /** 货主编码 */
        private String ownerCode;
        /** 店铺编码 */
        private String shopCode;
        /** 店铺名称 */
        private String shopName;
        /** 店铺昵称 */
        private String shopNick;
        /** 买家昵称 */
        private String buyerNick;
        /** 我的客户编码 */
        private String customerCode;
        /** 我的客户名称 */
        private String customerName;
        /** 供应商编码 */
        private String supplierCode;
        /** 供应商名称 */
        private String supplierName;
        /** 订单总金额 */
        private String totalAmount;
        /** 应收金额 */
        private String arAmount;
        /** 服务费 */
        private String serviceFee;
        /** 实付金额 */
        private String payMoney;
        /** 快递费用 */
        private String logisticsMoney;
        /** 商品总金额 */
        private String orderItemTotalMoney;
        /** 物流公司编码 */
        private String logisticsCode;
        /** 物流公司名称 */
        private String logisticsName;
        /** 运单号 */
        private String expressCode;
        /** 快递区域编码 */
        private String logisticsAreaCode;
        /** 服务编码 */
        private String serviceCode;
        /** 是否紧急(Y/N) */
        private String isUrgency;
        /** 买家留言 */
        private String buyerMessage;
        /** 卖家留言 */
        private String sellerMessage;
        /** 备注 */
        private String remark;
        /** 打印备注 */
        private String printRemark;
        /** 发件人信息 */
        private SenderInfo senderInfo;
        /** 收件人信息 */
        private ReceiverInfo receiverInfo;
    }

    /**
     * Sender address. It differs from ReceiverInfo only in carrying remark where the receiver
     * carries oaid, so the two types cannot be swapped for each other despite the shared fields.
     */
    @Data
    public static class SenderInfo implements Serializable {
        /** 姓名 */
        private String name;
        /** 邮编 */
        private String zipCode;
        /** 固定电话 */
        private String tel;
        /** 移动电话 */
        private String mobile;
        /** 国家二字码 */
        private String countryCode;
        /** 省份 */
        private String province;
        /** 城市 */
        private String city;
        /** 区域 */
        private String area;
        /** 村镇 */
        private String town;
        /** 详细地址 */
        private String detailAddress;
        /** 备注 */
        private String remark;
    }

    /**
     * Receiver address. The oaid field sits beside the plain name, phone and address fields, and
     * this bean does not check that either kind is filled.
     */
    @Data
    public static class ReceiverInfo implements Serializable {
        /** 姓名 */
        private String name;
        /** 邮编 */
        private String zipCode;
        /** 固定电话 */
        private String tel;
        /** 移动电话 */
        private String mobile;
        /** 国家二字码 */
        private String countryCode;
        /** 省份 */
        private String province;
        /** 城市 */
        private String city;
        /** 区域 */
        private String area;
        /** 村镇 */
        private String town;
        /** 详细地址 */
        private String detailAddress;
        /** oaid */
        private String oaid;
    }

    /**
     * One line of the order. planQty, the prices and amount are Strings, while isItemGift is an
     * Integer documented as 1 for a gift and 0 otherwise. A null isItemGift stays null rather than
     * becoming 0.
     */
    @Data
    public static class OrderLine implements Serializable {
        /** 单据行号 */
        private String orderLineNo;
        /** 交易平台订单 */
        private String sourceOrderCode;
        /** 货主编码 */
        private String ownerCode;
        /** 商品编码 */
        private String itemCode;
        /** 仓储系统商品编码 */
        private String itemId;
        /** 商品名称 */
        private String itemName;
        /** 商品品牌编码 */
        private String itemBrandCode;
        /** 库存类型 */
        private String inventoryType;
        /** 应发商品数量 */
        private String planQty;
        /** 零售价 */
        private String retailPrice;
        /** 实际成交价 */
        private String actualPrice;
        /** 金额 */
        private String amount;
        /** 是否赠品(1=是,0=否) */
        private Integer isItemGift;
        /** 备注 */
        private String remark;
    }
}
