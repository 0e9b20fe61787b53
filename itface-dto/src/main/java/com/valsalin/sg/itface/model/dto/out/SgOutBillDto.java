/*
 * Carries one outbound stock bill: a main record and its item list. It also holds request-only
 * settings that are not stored in the database: the operator, supply-strategy priorities, a named
 * warehouse, an external occupy type, and shelf-life options. Lombok's @Data supplies the
 * accessors, and the class has no logic of its own. Partial occupation defaults to false, while
 * the other Boolean flags stay null until a caller sets them.
 */
package com.valsalin.sg.itface.model.dto.out;

import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto;
import com.valsalin.sg.basic.model.dto.out.SgOutMainDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 库存传输对象
 */
@Data
public class SgOutBillDto implements Serializable {

    /**
     * A fixed version id keeps Java serialization of this holder compatible across compatible
     * field changes.
     */
    private static final long serialVersionUID = -7376881672611411469L;

    /*****************************主表********************************/
    /**
     * 主表数据
     */
    private SgOutMainDto main;

    /*****************************明细表********************************/
    /**
     * 明细表数据
     */
    private List<SgOutItemSaveDto> itemList;

    /*********************************非数据库存入数据********************************/
    /**
     * 当前操作人信息
     */
    private LoginUserInfo userInfo;

    /**
     * 供货优先策略
     */
    private List<SgSupplyStrategyPriorityDto> priorityList;

    /**
     * 指定仓库编码
     */
    private String warehouse;

    /**
     * 外部下达的占用类型
     */
    private String occupyType;

    /**
     * 是否指定仓下达
     */
    private Boolean isSpecifiedWarehouse;

    /**
     * 是否预订单
     */
    private Boolean isPreOrder;

    /**
     * 是否支持不满足数量，部分占用
     */
    private Boolean isSupportPartialOccupy = false;

    /**
     * 是否需要遍历所有供货策略
     */
    private Boolean isOccupyAllSupplyStrategy;

    /**
     * 是否开启有效期
     */
    private Boolean isOpenEffective;

    /**
     * 有效期标签
     */
    private String effectiveLabel;

    /**
     * 多余天数
     */
    private Integer redundantDays;
}
