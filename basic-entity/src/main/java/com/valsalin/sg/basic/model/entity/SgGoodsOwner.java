package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 财务主体（货主）
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("sg_goods_owner")
public class SgGoodsOwner extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 主财务主体ID
     */
    private Long pGoodsOwnerId;

    /**
     * 状态 1未启用 2启用 3停用
     */
    private Integer status;

    /**
     * 是否参与成本计算 1是 0否
     */
    private Integer isCalculateCosts;

    /**
     * 是否启用外汇 1是 0否
     */
    private Integer foreignExchange;
}
