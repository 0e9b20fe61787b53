package com.valsalin.sg.basic.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class SgStoreVO implements Serializable {

    /** 逻辑仓主键 */
    private Long id;
    /** 逻辑仓编号 */
    private String code;
    /** 逻辑仓名称 */
    private String name;
    /** mix查询用的名称 */
    private String mixName;
    /** 逻辑仓类型(0实体仓、1虚拟仓、2货主仓、3VMI仓、4代销仓、5云仓) */
    private Integer storeType;
    /** 所属实体仓的id */
    private Long sgWarehouseId;
    /** 所属实体仓的编号 */
    private String sgWarehouseCode;
    /** 所属实体仓的名称 */
    private String sgWarehouseName;
    /** 是否是主仓【否:0、是:1】 */
    private Integer isMain;
    /** 是否可自动入库【是：1，否：0】 */
    private Integer isAutoIn;
    /** 是否可自动出库 【是：1，否：0】 */
    private Integer isAutoOut;
    /** 是否可负库存 【是：1，否：0】 */
    private Integer isNegative;
    /**是否性能测试 [是:1、否:0] */
    private Integer isSecurity;
    /** 是否纳入wms平台逻辑仓[0：否、1：是] */
    private Integer isWmsControl;
    /** 状态【启用0、禁用1】 */
    private Integer status;
    /** 逻辑仓描述 */
    private String remark;
    /** 所属公司ID */
    private Long sysCompanyId;
    /** 所属部门ID */
    private Long sysDepartId;
    /** 逻辑仓创建人id */
    private Long createUserId;
    /** 创建人名称 */
    private String createUserName;
    /** 逻辑仓创建时间 */
    private Date createTime;
    /** 逻辑仓负责人id */
    private Long ownerUserId;
    /** 负责人名称 */
    private String ownerUserName;
    /**逻辑仓更新人id */
    private Long updateUserId;
    /** 更新人姓名 */
    private String updateUserName;
    /** 逻辑仓更新时间 */
    private Date updateTime;
    /** 是否已同步到供应链中台[0:否,1:是] */
    private Integer isEcp;
    /** 同步到供应链中台的逻辑仓的编号 */
    private String ecpCode;
    /** 仓库类型(1-寄售代销类,2-直营类,3-虚拟逻辑仓类) */
    private String warehouseType;
    /** 仓库类型描述 */
    private String warehouseTypeDesc;
    /** 供应链中台仓库类型描述--仓库侧 */
    private String warehouseTypeForPur;
    /** 供应链中台仓库名称--仓库侧 */
    private String nameForPur;
    /** 此仓库是否支持自提[0-否,1-是] */
    private String isPermPickup;
    /** 物流寄售仓用来区分平台的仓库 */
    private String warehouseAlias;
}
