/*
 * Serializable tree node for the supply strategy list, used at the business type, division and
 * child department levels; childrenList nests nodes of the same type.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 供货策略树节点（业务类型/事业部/子部门）
 */
@Data
public class SgSupplyStrategyListTreeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Identity of the node at whichever level it sits.
     */
    private Long id;

    private String code;

    private String name;

    /**
     * 部门层级
     */
    private Integer causeDeptLevel;

    /**
     * 供货策略数
     */
    private Integer strategyCount;

    /**
     * 下级节点
     */
    private List<SgSupplyStrategyListTreeDTO> childrenList;
}
