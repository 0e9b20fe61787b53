/*
 * Result of auditing an outbound result bill, carrying its id and number and two key lists; unlike
 * the other result objects here, it does not implement Serializable.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.util.List;

/**
 * @description: 出库结果通知单审核
 */
@Data
public class SgPhyOutResultBillAuditVo {

    /**
     * 出库结果通知单ID
     */
    private Long outResultId;

    /**
     * 出库结果通知单单号
     */
    private String outResultBillNo;

    /**
     * FTP 文件path
     */
    private List<String> redisBillFtpKeyList;

    /**
     * Kept apart from redisBillFtpKeyList; both lists stay null until set.
     */
    private List<String> redisBillFtpKeyListByBatchCode;

}
