/*
 * Carries a transfer order for saving. Sender and receiver are each identified on two levels,
 * physical warehouse and logical store, each as id, code and name. The order also has a logistics
 * company, a receiver contact with an address split into province, city and district, totals for
 * planned, out, in and difference quantity, and item rows in itemList. Because of callSuper =
 * true, fields inherited from SgBasicDto also count in equals and hashCode. The class only holds
 * values: it neither checks that ids, codes and names agree nor computes totals from the rows.
 */
package com.valsalin.sg.warehouse.model.dto.transfer;

import com.valsalin.sg.basic.model.dto.SgBasicDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 调拨单保存
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SgTransferSaveDTO extends SgBasicDto implements Serializable {

    /**
     * An explicit serial version keeps Java serialization readable when fields are added; fields
     * missing from an older stream come back as null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed id that may be null; the class itself attaches no meaning to null versus a set
     * value.
     */
    private Long id;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 单据状态
     */
    private Integer billStatus;

    /**
     * 收货人-逻辑仓ECODE
     */
    private String cpCDestStoreEcode;

    /**
     * 收货人-逻辑仓名称
     */
    private String cpCDestStoreEname;

    /**
     * 收货人-逻辑仓ID
     */
    private Long cpCDestStoreId;

    /**
     * 物流公司名称
     */
    private String cpCLogisticsEname;

    /**
     * 发货人-逻辑仓ECODE
     */
    private String cpCOrigStoreEcode;

    /**
     * 发货人-逻辑仓名称
     */
    private String cpCOrigStoreEname;

    /**
     * 发货人-逻辑仓ID
     */
    private Long cpCOrigStoreId;

    /**
     * 收货人-实体仓ECODE
     */
    private String cpCPhyDestWarehouseEcode;

    /**
     * 收货人-实体仓名称
     */
    private String cpCPhyDestWarehouseEname;

    /**
     * 收货人-实体仓ID
     */
    private Long cpCPhyDestWarehouseId;

    /**
     * 发货人-实体仓ECODE
     */
    private String cpCPhyOrigWarehouseEcode;

    /**
     * 发货人-实体仓名称
     */
    private String cpCPhyOrigWarehouseEname;

    /**
     * 发货人-实体仓ID
     */
    private Long cpCPhyOrigWarehouseId;

    /**
     * 物理出库单单据明细
     */
    private List<SgTransferItemSaveDTO> itemList;

    /**
     * 详细地址
     */
    private String receiverAddress;

    /**
     * 市级ECODE
     */
    private String receiverCityEcode;

    /**
     * 市级名称
     */
    private String receiverCityEname;

    /**
     * 市级ID
     */
    private Long receiverCityId;

    /**
     * 区级ECODE
     */
    private String receiverDistrictEcode;

    /**
     * 区级名称
     */
    private String receiverDistrictEname;

    /**
     * 区级Id
     */
    private Long receiverDistrictId;

    /**
     * 手机
     */
    private String receiverMobile;

    /**
     * 收货人
     */
    private String receiverName;

    /**
     * 固话
     */
    private String receiverPhone;

    /**
     * 省级ECODE
     */
    private String receiverProvinceEcode;

    /**
     * 省级名称
     */
    private String receiverProvinceEname;

    /**
     * 省级ID
     */
    private Long receiverProvinceId;

    /**
     * 总数量
     */
    private BigDecimal totQty;

    /**
     * 出入库总数量差异
     */
    private BigDecimal totQtyDiff;

    /**
     * 入库总数量
     */
    private BigDecimal totQtyIn;

    /**
     * 出库总数量
     */
    private BigDecimal totQtyOut;

    /**
     * 调拨种类
     */
    private Integer transferType;

    /**
     * 物流公司ID
     */
    private Long cpCLogisticsId;

    /**
     * 物流公司ECODE
     */
    private String cpCLogisticsEcode;
}
