/*
 * Names a source document by its type, id and number, and carries the logistics company and
 * tracking number to record against it. Lombok @Data supplies the accessors.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import lombok.Data;

import java.io.Serializable;

/**
 * @desc: 更新物流
 */
@Data
public class SgBPhyUpdateLogisticDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible when this class is
     * recompiled.
     */
    private static final long serialVersionUID = 4549387444528843444L;
    /**
     * 单据类型
     */
    private Integer sourceBillType;

    /**
     * 单据id
     */
    private Long sourceBillId;

    /**
     * 单据编号
     */
    private String sourceBillNo;

    /**
     * 客户配置物流(快递信息)
     */
    private Long cpCLogisticsId;

    /**
     * 物流编码
     */
    private String cpCLogisticsEcode;

    /**
     * 物流名称
     */
    private String cpCLogisticsEname;

    /**
     * 物流单号
     */
    private String logisticNumber;
}
