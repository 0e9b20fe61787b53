/*
 * Serializable Lombok data holder that ties one price-adjustment item id and its main id to a
 * distributed lock key and the list of converted FTP item DTOs.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @desc : ftp实体
 */
@Data
public class SgBPhyCostAdjustFtpBatchItemDto implements Serializable {
    private static final long serialVersionUID = -8493124505089737273L;
    /**
     * 分布式锁key
     */
    private String lockKey;
    /**
     * 关联调价明细id
     */
    private Long itemId;

    /**
     * 关联调价管理id
     */
    private Long mainId;
    /**
     * 转换结果列表
     */
    private List<SgBPhyCostAdjustFtpItemDto> itemDtoList;
}
