/*
 * Carries one transfer bill between a source and a destination warehouse and store as a plain
 * serializable data holder. It holds the header identifiers and status codes, location references,
 * logistics and receiver address details, quantity totals, the user and time for each lifecycle
 * step, and three nested detail lists. Lombok generates every getter and setter, a toString, and
 * an equals/hashCode over all instance fields, so two instances are equal only when every field,
 * including the three lists, compares equal. No code here ties the totals to the lists or checks
 * any field, so callers fill and read each field on their own.
 */
package com.valsalin.sg.warehouse.api.model.vo.transfer;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 调拨单表
 * </p>
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SgTransferInfoVO implements Serializable {

    /**
     * Fixes the serialized class version so that instances written by one build can be read by
     * another. If a field is added and this value is kept, older data still deserializes and the
     * new field is left null. If the value is changed, older streams fail with
     * InvalidClassException. Serializing an instance also serializes the three lists, so their
     * element types and list implementations must be serializable, or writing fails with
     * NotSerializableException.
     */
    private static final long serialVersionUID = 6962637682642910745L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 单据序号
     */
    private Long orderNo;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 单据状态
     */
    private Integer billStatus;

    /**
     * 调拨类型
     */
    private Integer transferType;

    /**
     * 原逻辑实体仓ID
     */
    private Long cpCPhyOrigWarehouseId;

    /**
     * 原逻辑实体仓编码
     */
    private String cpCPhyOrigWarehouseEcode;

    /**
     * 原逻辑实体仓名称
     */
    private String cpCPhyOrigWarehouseEname;

    /**
     * 原逻辑店仓ID
     */
    private Long cpCOrigStoreId;

    /**
     * 原逻辑店仓编码
     */
    private String cpCOrigStoreEcode;

    /**
     * 原逻辑店仓名称
     */
    private String cpCOrigStoreEname;

    /**
     * 目标逻辑实体仓ID
     */
    private Long cpCPhyDestWarehouseId;

    /**
     * 目标逻辑实体仓编码
     */
    private String cpCPhyDestWarehouseEcode;

    /**
     * 目标逻辑实体仓名称
     */
    private String cpCPhyDestWarehouseEname;

    /**
     * 目标逻辑店仓ID
     */
    private Long cpCDestStoreId;

    /**
     * 目标逻辑店仓编码
     */
    private String cpCDestStoreEcode;

    /**
     * 目标逻辑店仓名称
     */
    private String cpCDestStoreEname;

    /**
     * 出库时间
     */
    private Date outDate;

    /**
     * 入库时间
     */
    private Date inDate;

    /**
     * 是否自动入库
     */
    private String isAutoIn;

    /**
     * 是否自动出库
     */
    private String isAutoOut;

    /**
     * 备注
     */
    private String remark;

    /**
     * 运输方式
     */
    private Long transWay;

    /**
     * 物流公司ID
     */
    private Long cpCLogisticsId;

    /**
     * 物流公司编码
     */
    private String cpCLogisticsEcode;

    /**
     * 物流公司名称
     */
    private String cpCLogisticsEname;

    /**
     * 物流单号
     */
    private String transWayNo;

    /**
     * 物流备注
     */
    private String logisticsRemark;

    /**
     * 总数量
     */
    private BigDecimal totQty;

    /**
     * 总出库数量
     */
    private BigDecimal totQtyOut;

    /**
     * 总入库数量
     */
    private BigDecimal totQtyIn;

    /**
     * 差异数量
     */
    private BigDecimal totQtyDiff;

    /**
     * 收件人
     */
    private String receiverName;

    /**
     * 手机
     */
    private String receiverMobile;

    /**
     * 固定电话
     */
    private String receiverPhone;

    /**
     * 省
     */
    private Long receiverProvinceId;

    /**
     * 省编码
     */
    private String receiverProvinceEcode;

    /**
     * 省名称
     */
    private String receiverProvinceEname;

    /**
     * 市
     */
    private Long receiverCityId;

    /**
     * 市编码
     */
    private String receiverCityEcode;

    /**
     * 市名称
     */
    private String receiverCityEname;

    /**
     * 区
     */
    private Long receiverDistrictId;

    /**
     * 区编码
     */
    private String receiverDistrictEcode;

    /**
     * 区名称
     */
    private String receiverDistrictEname;

    /**
     * 地址
     */
    private String receiverAddress;

    /**
     * 邮编
     */
    private String receiverZip;

    /**
     * 出库状态
     */
    private Integer outStatus;

    /**
     * 出库人ID
     */
    private Long outerId;

    /**
     * 出库人登录名
     */
    private String outerEname;

    /**
     * 出库人姓名
     */
    private String outerName;

    /**
     * 出库时间
     */
    private Date outTime;

    /**
     * 入库状态
     */
    private Integer inStatus;

    /**
     * 入库人ID
     */
    private Long inerId;

    /**
     * 入库人登录名
     */
    private String inerEname;

    /**
     * 入库人姓名
     */
    private String inerName;

    /**
     * 入库时间
     */
    private Date inTime;

    /**
     * 完成人ID
     */
    private Long statusId;

    /**
     * 完成人登录名
     */
    private String statusEname;

    /**
     * 完成人姓名
     */
    private String statusName;

    /**
     * 完成时间
     */
    private Date statusTime;

    /**
     * 反审核人ID
     */
    private Long uncheckId;

    /**
     * 反审核人登录名
     */
    private String uncheckEname;

    /**
     * 反审核人姓名
     */
    private String uncheckName;

    /**
     * 反审核时间
     */
    private Date uncheckTime;

    /**
     * 作废人ID
     */
    private Long delerId;

    /**
     * 作废人登录名
     */
    private String delerEname;

    /**
     * 作废人姓名
     */
    private String delerName;

    /**
     * 作废时间
     */
    private Date delTime;

    /**
     * 所属公司ID
     */
    private Long sysCompanyId;

    /**
     * 所属部门ID
     */
    private Long sysDepartId;

    /**
     * 创建人ID
     */
    private Long createUserId;

    /**
     * 创建人名称
     */
    private String createUserName;

    /**
     * 归属人ID
     */
    private Long ownerUserId;

    /**
     * 归属人名称
     */
    private String ownerUserName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新人ID
     */
    private Long updateUserId;

    /**
     * 更新人名称
     */
    private String updateUserName;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 是否删除
     */
    private Integer isDelete;
    /**
     * 发货通知单ID
     */
    private Long sgPhyOutNoticesId;

    /**
     * 发货通知单号
     */
    private String sgPhyOutNoticesBillNo;

    /**
     * 入库通知单id
     */
    private Long sgBPhyInNoticesId;

    /**
     * 入库通知单号
     */
    private String sgBPhyInNoticesNo;
    /**
     * 调拨单明细
     */
    private List<SgTransferItemInfoVO> itemList;

    /**
     * 入库单明细
     */
    private List<SgTransferInItemInfoVO> inItemList;

    /**
     * 出库单明细
     */
    private List<SgTransferOutItemInfoVO> outItemList;


}
