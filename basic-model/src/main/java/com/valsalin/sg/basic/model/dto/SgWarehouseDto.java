/*
 * Carries one warehouse record between layers: its codes and type, WMS and third-party links,
 * owner and contact details, the seller address from country down to area, status and callback
 * settings, audit fields, automation flags, and lists of logistics companies and MDM companies.
 * Lombok @Data generates the getters, setters and toString, while @EqualsAndHashCode compares
 * every field declared here, list contents included. Validation runs only when a Bean Validation
 * validator is invoked on the object, for example on a request body marked @Valid. @Valid on
 * logisticList then also validates each element. @NotNull on the three mdmCompany lists rejects a
 * null list but accepts an empty one. Nothing here checks that the id, name and code lists have
 * matching lengths or order, so callers must keep them aligned.
 */
package com.valsalin.sg.basic.model.dto;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
* <p>
    * 仓库 DTO对象
    * </p>
*/
@Data
@EqualsAndHashCode
public class SgWarehouseDto implements Serializable {
    /**
     * Java serialization compares this value when reading an object back. Keeping it fixed lets
     * data written with a different set of fields still load: fields that are no longer declared
     * are dropped, and new fields missing from the data are left null.
     */
    private static final long serialVersionUID=1L;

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
	* wms账号
	*/
    private String wmsAccount;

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
	* 国家id
	*/
    private Long sellerCountryId;

    /**
	* 国家代码
	*/
    private String sellerCountryCode;

    /**
	* 国家名称
	*/
    private String sellerCountryName;

    /**
	* 省id
	*/
    private Long sellerProvinceId;

    /**
	* 省代码
	*/
    private String sellerProvinceCode;

    /**
	* 省名称
	*/
    private String sellerProvinceName;

    /**
	* 市id
	*/
    private Long sellerCityId;

    /**
	* 市代码
	*/
    private String sellerCityCode;

    /**
	* 市名称
	*/
    private String sellerCityName;

    /**
	* 区域id
	*/
    private Long sellerAreaId;

    /**
	* 区域代码
	*/
    private String sellerAreaCode;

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
	* 是否启用(0启用, 1停用)
	*/
    private Integer status;

    /**
	* 回调地址
	*/
    private String callUrl;

    /**
	* 回调方式（0 post，1 webservice）
	*/
    private Integer callType;

    /**
	* 应用key
	*/
    private String appKey;

    /**
	* 应用密钥
	*/
    private String appSecret;

    /**
	* 所属公司id
	*/
    private Long sysCompanyId;

    /**
	* 所属部门id
	*/
    private Long sysDepartId;

    /**
	* 创建人id
	*/
    private Long createUserId;

    /**
	* 创建人名称
	*/
    private String createUserName;

    /**
	* 拥有者id
	*/
    private Long ownerUserId;

    /**
	* 拥有者名称
	*/
    private String ownerUserName;

    /**
	* 创建时间
	*/
    private Date createTime;

    /**
	* 修改人id
	*/
    private Long updateUserId;

    /**
	* 修改人名称
	*/
    private String updateUserName;

    /**
	* 修改时间
	*/
    private Date updateTime;

    /**
	* 是否自动入库（0否, 1是）
	*/
    private Integer isAutoIn;

    /**
	* 是否自动出库（0否, 1是）
	*/
    private Integer isAutoOut;

    /**
	* 是否自动审核入库结果单（0否, 1是）
	*/
    private Integer isAutoAuditInResult;
    /**
     * 物流公司
     */
    @Valid
    private List<SgWarehouseLogisticsDTO> logisticList;
    /**
     * mdm公司id
     */
    @NotNull(message = "所属公司id不能为空")
    private List<Long> mdmCompanyId;
    /**
     * mdm公司名称
     */
    @NotNull(message = "所属公司名称不能为空")
    private List<String> mdmCompanyName;
    /**
     * mdm公司编码
     */
    @NotNull(message = "所属公司code不能为空")
    private List<String> mdmCompanyCode;

    /**
     * 第三方仓库物理编码
     */
    private String thirdPartyCode;

    /**
     * 是否允许接单
     */
    private String isPermPickup;

    /**
     * 仓库简称
     */
    private String warehouseAlias;
}
