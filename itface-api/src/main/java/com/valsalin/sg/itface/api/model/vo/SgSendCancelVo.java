/*
 * Returns from a delivery cancel two lists of Redis keys for FTP write-back files, one plain and
 * one grouped by batch code; Lombok supplies accessors.
 */
package com.valsalin.sg.itface.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 取消发货返回
 */
@Data
public class SgSendCancelVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 回写ftp文件list
     */
    private List<String> redisBillFtpKeyList;

    /**
     * 按批次回写ftp文件list
     */
    private List<String> redisBillFtpKeyListByBatchCode;
}
