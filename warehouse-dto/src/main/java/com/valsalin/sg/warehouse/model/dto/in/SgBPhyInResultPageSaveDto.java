/*
 * Carries the fields for saving an inbound receipt: header values such as dates, the last-receipt
 * flag, logistics details and tracking number, plus a list of item rows and a separate list of
 * effective-period rows.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.dto.SgBasicDto;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 采购入库保存实体
 *
 */
@Data
public class SgBPhyInResultPageSaveDto extends SgBasicDto implements Serializable {


    private Long id;

    private Long noticeId;

    /**
     * 是否最后一次收货
     */
    private Integer isLast;

    /**
     * 入库日期
     */
    private Date inTime;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 客户配置物流id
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

    private List<SgBPhyInResultItemPageSaveDto> itemList;

    private String remark;

    private String logisticNumber;

    private List<SgPhyInEffectiveSaveDto> itemEffectiveList;
}
