/*
 * Holds a refund notification for a sale order: the refund and source order identifiers, the
 * shipping channel, warehouse and carrier, sender and receiver details sharing one Sender type,
 * and a list of packages. Lombok generates accessors and toString, and the class extends
 * SgWmsBaseModel.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model;

import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderRefundNotify.PackageItem;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderRefundNotify.Sender;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * With callSuper false, the generated equals and hashCode compare only the fields declared here,
 * so two objects differing only in inherited SgWmsBaseModel state count as equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class SgGlobalSaleOrderRefundNotifyDto extends SgWmsBaseModel {
    /**
     * 退货订单id(我方网单号退货）
     */
    private String refundOrderId;
    /**
     * 原渠道订单号
     */
    private String srcOrderCode;
    /**
     * 外部业务id 平台唯一索引,ERP外部业务id，由系统解析单下发,如果为分销则是分销商id
     */
    private String srcOutOrderId;
    /**
     * 淘宝用戶id  平台唯一索引,ERP外部用戶id，由系统解析单下发,如果为分销则是分销商用户id
     */
    private Long userId;
    /**
     * 发货订单渠道编码
     */
    private String channelCode;
    /**
     * 发货订单渠道店铺id
     */
    private String channelShopId;
    /**
     * 运单号(发货运单号)
     */
    private String mailNo;
    /**
     * 发货仓库编码，由我方提供
     */
    private String storeCode;
    /**
     * 发货物流商名称
     */
    private String distributionCompanyName;
    /**
     * 发货物流商名称编码
     */
    private String distributionCompanyCode;
    /**
     * 发件人
     */
    private Sender sender;
    /**
     * 收件人
     */
    private Sender receiver;
    /**
     * 包裹信息（可以有多个包裹）
     */
    private List<PackageItem> PackageItems;
    /**
     * Java serialization rejects a stream whose stored version identifier differs from this value.
     */
    private static final long serialVersionUID = -2112931233736122529L;

}
