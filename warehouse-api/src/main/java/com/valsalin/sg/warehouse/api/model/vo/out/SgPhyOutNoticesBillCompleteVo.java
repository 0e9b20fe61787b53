/*
 * Serializable summary of an outbound notice bill dispatch. The counts are primitive ints, so they
 * read as zero rather than null until set.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 出库通知单下发完成
 */
@Data
public class SgPhyOutNoticesBillCompleteVo implements Serializable {

    /**
     * 失败数量
     */
    private int failNum;

    /**
     * 成功数量
     */
    private int successNum;

    /**
     * 失败原因
     */
    private String failReason;
    /**
     * 分库存信息
     */
    private List<String> redisBillFtpKeyList;
    /**
     * A second key list, held apart from redisBillFtpKeyList and never merged with it here.
     */
    private List<String> redisBillFtpKeyListByBatchCode;
}
