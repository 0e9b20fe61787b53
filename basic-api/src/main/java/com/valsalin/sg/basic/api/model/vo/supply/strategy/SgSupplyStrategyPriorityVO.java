/*
 * Links a warehouse to a supply strategy and a store, with a priority, an enable status and a
 * scope of use, and also embeds the full warehouse entity. The flat warehouse id, code and name
 * fields sit beside that entity, and nothing in the class keeps the two in step.
 */
package com.valsalin.sg.basic.api.model.vo.supply.strategy;

import com.valsalin.sg.basic.model.entity.SgWarehouse;
import lombok.Data;

import java.io.Serializable;

@Data
public class SgSupplyStrategyPriorityVO implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3810933375936496151L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 策略id
     */
    private Long sgSupplyStrategyId;


    private String sgSupplyStrategyCode;

    /**
     * 仓库表中平台渠道
     */
    private Long cpCStoreId;

    /**
     * 店铺ecode
     */
    private String cpCStoreEcode;

    /**
     * 店铺ename
     */
    private String cpCStoreEname;

    /**
     * 仓库id
     */
    private Long sgWarehouseId;

    /**
     * 仓库编码
     */
    private String sgWarehouseCode;

    /**
     * 仓库名称
     */
    private String sgWarehouseName;

    /**
     * 仓库别名
     */
    private String warehouseAlias;

    /**
     * 优先级
     */
    private Integer priority;

    /**
     * 启用状态:0-禁用 1-启用
     */
    private Integer enableStatus;

    /**
     * 适用情形:0-定向仓库、1-共享仓库
     */
    private Integer applicationScope;

    //仓库信息
    private SgWarehouse sgWarehouseVo;

}
