package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 逻辑仓信息表 请求参数
 */

@Data
public class SgStoreDto implements Serializable {

    private Long id;

    /**
     * 逻辑仓编码
     */
    private String code;

    /**
     * 逻辑仓名称
     */
    private String name;

    /**
     * 物理仓
     */
    private Long sgWarehouseId;

    /**
     * 物理仓
     */
    private String sgWarehouseCode;

    /**
     * 物理仓
     */
    private String sgWarehouseName;

    /**
     * 是否主逻辑仓
     */
    private Integer isMain;

    /**
     * 是否允许自动入库
     */
    private Integer isAutoIn;

    /**
     * 是否允许自动出库
     */
    private Integer isAutoOut;

    /**
     * 是否允许负库存
     */
    private Integer isNegative;

    /**
     * 是否安全库存
     */
    private Integer isSecurity;

    /**
     * 是否WMS管控以及锁库后是否推送WMS
     */
    private Integer isWmsControl;

    /**
     * 状态  10：启用  20：禁用  30 出库禁用  40入库禁用
     */
    private Integer status;

    /**
     * 备注
     */
    private String remark;

    /**
     * 是否电商 0 不是 1 是
     */
    private Integer isEcp;

    /**
     * 电商仓代码
     */
    private String ecpCode;
}
