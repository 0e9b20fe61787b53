/*
 * Carries a creation request for a return into the warehouse, as a ReturnOrder header plus a list
 * of OrderLine rows. The header links back to the outbound shipment through preDeliveryOrderCode
 * and to the sales order through sourceOrderCode. It also nests the SenderInfo of the party
 * returning the goods. Unlike the delivery DTO, it has no extendProps map.
 */
package com.valsalin.sg.wms.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 退货入库单创建
 */
@Data
public class SgReturnOrderCreateDto extends SgWmsBaseModel implements Serializable {

    /**
     * 退货单信息
     */
    private ReturnOrder returnOrder;
    /**
     * 单据明细
     */
    private List<OrderLine> orderLines;

    /**
     * Header of the return. returnReason and remark are free text, and this bean validates none of
     * its fields, so a missing warehouseCode or ownerCode passes through unchanged.
     */
    @Data
    public static class ReturnOrder implements Serializable {
        /** 退货单号 */
        private String returnOrderCode;
        /** 单据类型 */
        private String orderType;
        /** 仓库编码 */
        private String warehouseCode;
        /** 货主编码 */
        private String ownerCode;
        /** 原出库单号 */
        private String preDeliveryOrderCode;
        /** 来源订单号 */
        private String sourceOrderCode;
        /** 客户代码 */
        private String customerCode;
        /** 客户名称 */
        private String customerName;
        /** 店铺名称 */
        private String shopNick;
        /** 物流公司编码 */
        private String logisticsCode;
        /** 物流公司名称 */
        private String logisticsName;
        /** 运单号 */
        private String expressCode;
        /** 退货原因 */
        private String returnReason;
        /** 备注 */
        private String remark;
        /** 发件人信息 */
        private SenderInfo senderInfo;
    }

    @Data
    public static class SenderInfo implements Serializable {
        /** 公司名称 */
        private String company;
        /** 姓名 */
        private String name;
        /** 移动电话 */
        private String mobile;
        /** 省份 */
        private String province;
        /** 城市 */
        private String city;
        /** 区域 */
        private String area;
        /** 详细地址 */
        private String detailAddress;
        /** 邮编 */
        private String zipCode;
    }

    /**
     * planQty is a Long, while actualPrice and settlementAmount are Strings. A line of 3 units at
     * 9.90 therefore carries planQty 3 and the price as the text 9.90, and any total is computed
     * outside this class.
     */
    @Data
    public static class OrderLine implements Serializable {
        /** 单据行号 */
        private String orderLineNo;
        /** 商品编码 */
        private String itemCode;
        /** 商品名称 */
        private String itemName;
        /** 应收商品数量 */
        private Long planQty;
        /** 实际成交价 */
        private String actualPrice;
        /** 结算金额 */
        private String settlementAmount;
        /** 批次编码 */
        private String batchCode;
        /** 生产日期 */
        private String productDate;
        /** 过期日期 */
        private String expireDate;
    }
}
