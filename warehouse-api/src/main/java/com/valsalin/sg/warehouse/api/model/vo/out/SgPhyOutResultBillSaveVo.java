/*
 * Holds the data for creating an outbound bill: its id, bill number, linked outbound notice, and
 * write-back FTP keys.
 */
package com.valsalin.sg.warehouse.api.model.vo.out;

import lombok.Data;

import java.util.List;

/**
 * @description 创建出库单据
 */
@Data
public class SgPhyOutResultBillSaveVo {

    /**
     * A boxed Long, so it stays null until set.
     */
    private Long id;

    /**
     * 回写ftp文件list
     */
    private List<String> redisBillFtpKeyList;

    /**
     * 出库单据据编码
     */
    private String billNo;


    /**
     * 出库通知单据编码
     */
    private String OutNoticesBillNo;


    /**
     * 出库通知Id
     */
    private Long OutNoticesId;


}
