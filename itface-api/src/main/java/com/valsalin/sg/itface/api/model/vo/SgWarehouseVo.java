/*
 * Carries one warehouse's details for interface callers: codes and names, WMS settings, owner,
 * contact, owning company, address, status and auto in/out switches. Flag fields such as
 * wmsControlWarehouse, isAutoIn and isAutoOut are Integers using 0 for no and 1 for yes, while
 * isPermPickup is a String with no values given. Lombok @Data generates the accessors.
 */
package com.valsalin.sg.itface.api.model.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 仓库信息
 */
@Data
public class SgWarehouseVo implements Serializable {

    /**
     * Pinned at 1; changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    private Long id;

    /**
     * 仓库编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 仓库简称
     */
    private String warehouseAlias;

    /**
     * 备注
     */
    private String remark;

    /**
     * 仓库类型
     */
    private String warehouseType;

    /**
     * 第三方仓库编码
     */
    private String thirdWarehouseCode;

    /**
     * 第三方仓库物理编码
     */
    private String thirdPartyCode;

    /**
     * 管控wms仓库(0否, 1是)
     */
    private Integer wmsControlWarehouse;

    /**
     * wms仓库代码
     */
    private String wmsWarehouseCode;

    /**
     * 仓库货主id
     */
    private Long sgWarehouseOwnerId;

    /**
     * 仓库货主名称
     */
    private String sgWarehouseOwnerName;

    /**
     * 货主代码
     */
    private String ownerCode;

    /**
     * 联系人
     */
    private String contactName;

    /**
     * 移动电话
     */
    private String mobilePhoneNum;

    /**
     * 电话
     */
    private String phoneNum;

    /**
     * 所属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属公司
     */
    private String mdmBelongCompany;

    /**
     * 国家名称
     */
    private String sellerCountryName;

    /**
     * 省名称
     */
    private String sellerProvinceName;

    /**
     * 市名称
     */
    private String sellerCityName;

    /**
     * 区域名称
     */
    private String sellerAreaName;

    /**
     * 邮编
     */
    private String sellerZip;

    /**
     * 发货地址
     */
    private String sendAddress;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 是否自动入库（0否, 1是）
     */
    private Integer isAutoIn;

    /**
     * 是否自动出库（0否, 1是）
     */
    private Integer isAutoOut;

    /**
     * 是否允许接单
     */
    private String isPermPickup;
}
