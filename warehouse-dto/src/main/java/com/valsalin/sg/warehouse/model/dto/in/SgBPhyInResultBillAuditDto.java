/*
 * Carries input for auditing inbound result bills: one id or a list of ids, the related notice id,
 * the audit time, flags, and the actual item and effective lists.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.dto.SgBasicDto;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
public class SgBPhyInResultBillAuditDto extends SgBasicDto implements Serializable {

    /**
     * PK
     */
    private Long id;

    private List<Long> ids;

    private Boolean isOneClickLibrary;

    private Boolean isLast;

    private Long sgBPhyInNoticesId;

    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 实际入库明细
     */
    List<SgBPhyInResultItemSaveDto> itemList;

    /**
     * Starts as false rather than null, so an unset flag reads false.
     */
    private Boolean isSave = false;

    private Boolean isCheckCostPrice;

    List<SgPhyInEffectiveSaveDto> itemEffectiveList;
}
