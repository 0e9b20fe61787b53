/*
 * Serializable Lombok data holder describing a completed notice bill by its source bill's type, id
 * and number plus its own status and number; @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.Data;

import java.io.Serializable;

/**
 * 通知单完成 SgNoticesBillCompleteVo
 */
@Data
public class SgNoticesBillCompleteVo implements Serializable {

    /**
     * A fixed version id lets serialized copies still load after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1176471588410599070L;
    /**
     * 来源单据类型
     */
    private Integer sourceBillType;

    /**
     * 单据状态
     */
    private Integer billStatus;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 单据编号
     */
    private String billNo;

}
