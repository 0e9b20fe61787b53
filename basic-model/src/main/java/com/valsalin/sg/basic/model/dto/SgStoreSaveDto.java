/*
 * Carries the input for adding or modifying a store: its code and name, the receiving warehouse's
 * id, code and name, integer flags for stock handling, status, remark and ECP channel settings.
 * Lombok generates getters, setters, equals, hashCode and toString, plus no-argument and
 * all-arguments constructors and a builder.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 店铺新增修改
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SgStoreSaveDto implements Serializable {
    /**
     * The all-arguments constructor takes the fields in declaration order from here down, so
     * adding, removing or reordering fields changes its parameter list and shifts positional
     * callers.
     */
    private Long id;

    /**
     * 店铺编码
     */
    private String code;

    /**
     * 店铺名称
     */
    private String name;

    /**
     * 收货仓id
     */
    private Long sgWarehouseId;

    /**
     * 收货仓编码
     */
    private String sgWarehouseCode;

    /**
     * 收货仓名称
     */
    private String sgWarehouseName;

    /**
     * 是否总仓
     */
    private Integer isMain;

    /**
     * 是否自动入库
     */
    private Integer isAutoIn;

    /**
     * 是否自动出库
     */
    private Integer isAutoOut;

    /**
     * 是否允许负库存
     */
    private Integer isNegative;

    /**
     * 是否控制安全库存
     */
    private Integer isSecurity;

    /**
     * 是否wms交互
     */
    private Integer isWmsControl;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 备注
     */
    private String remark;

    /**
     * 是否ECP渠道
     */
    private Integer isEcp;

    /**
     * ECP渠道编码
     */
    private String ecpCode;

    /**
     * 关联逻辑仓（构造器默认 0，builder 不带默认值）
     */
    private Integer isWarehouse = 0;
}
