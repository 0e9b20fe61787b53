/*
 * Serializable result of voiding an outbound notice bill, carrying its id and number plus a list
 * of key strings.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgPhyOutNoticesBillVoidVo implements Serializable {

    /**
     * 出库通知单id
     */
    private Long outNoticesId;

    private String outNoticesBillNo;

    /**
     * 分库存信息
     */
    private List<String> redisBillFtpKeyList;
}
