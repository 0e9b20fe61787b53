package com.valsalin.sg.wms.model.dto.cainiao.model;

import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.cainiao.model.GlobalFulfillmentOrderNotify.*;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * Flat notify payload: order codes plus optional section blocks typed by the classes in package
 * GlobalFulfillmentOrderNotify; any block left unset stays null. Lombok's generated equals and
 * hashCode compare only the fields declared here, not those inherited from SgWmsBaseModel.
 */
@Data
public class SgGlobalFulfillmentOrderNotifyDto extends SgWmsBaseModel {

    /**
     * Fixed so that adding or removing fields does not change the serialization identity; changing
     * this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7506626518568355006L;

    /**
     * 计划单编码
     */
    private String planOrderCode;


    /**
     * 履约订单编码
     */
    private String focOrderCode;

    /**
     * 业务订单编码
     */
    private String bizOrderCode;

    /**
     * 出库单编码
     */
    private String outOrderCode;

    /**
     * 业务线
     */
    private Long merchantId;

    /**
     * 渠道编码
     */
    private String channelCode;

    /**
     * 业务来源
     */
    private String bizSource;

    /**
     * 出库单类型
     */
    private String bizType;

    /**
     * 货主类型
     */
    private String businessUnitId;

    // ---------------
    //   分段信息块
    // ---------------

    /**
     * 收发件人信息
     */
    private List<Party> contactList;

    /**
     * 交易信息块
     */
    private Trade trade;

    /**
     * 运输指令块
     */
    private Transport transport;

    /**
     * 计划单货品集合
     */
    private Cargo cargo;

    /**
     * 国际段服务
     */
    private IntlShipmentService intlShipmentService;

    /**
     * 国内报关服务（进境）
     */
    private FirstLineInClearanceService firstLineInClearanceService;

    /**
     * 国内报关服务（出境）
     */
    private FirstLineOutClearanceService firstLineOutClearanceService;

    /**
     * 国内段入仓服务
     */
    private SecondLineInService secondLineInService;

    /**
     * 国内段送货服务
     */
    private SecondLineOutService secondLineOutService;

    /**
     * 本地运输服务
     */
    private LocalTransportService localTransportService;

    /**
     * 仓间调拨服务
     */
    private WarehouseTransferService warehouseTransferService;

    /**
     * 出库服务
     */
    private WarehouseOutboundService warehouseOutboundService;

    /**
     * 入库服务
     */
    private WarehouseInboundService warehouseInboundService;

    /**
     * 保险服务
     */
    private InsuranceService insuranceService;

    /**
     * 客户信息块
     */
    private ClientInfo clientInfo;

    /**
     * 货主信息
     */
    private String consignor;

    /**
     * 流转订单号
     */
    private String circulationOrderNo;

    /**
     * 出库单创建时间
     */
    private Date outOrderCreateTime;

    /**
     * 报关类型
     */
    private String cusTomsType;

    /**
     * 入仓单编码
     */
    private String enterWarehouseOrderCode;
}
