package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 财务主体保存参数
 */
@Data
public class SgGoodsSaveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键，为空时新增
     */
    private Long id;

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
     * 是否参与成本计算 1是 0否
     */
    private Integer isCalculateCosts;

    /**
     * 是否启用外汇 1是 0否
     */
    private Integer foreignExchange;
}
