/*
 * Carries the header fields of an adjustment bill to be saved, along with its item lines, as one
 * serializable value object.
 */
package com.valsalin.sg.store.model.dto.adjust;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so the item
 * list also takes part in equality checks and string output.
 */
@Data
public class SgBAdjustSaveDTO implements Serializable {
    /**
     * A fixed serial version means adding or removing fields does not by itself stop older
     * serialized instances from being read.
     */
    private static final long serialVersionUID = -2273575372072580292L;

    private Long id;

    private String billNo;

    private Long sgBPhyAdjustId;

    private String sgBPhyAdjustBillNo;

    private Long cpCPhyWarehouseId;

    private String cpCPhyWarehouseEcode;

    private String cpCPhyWarehouseEname;

    private Long cpCStoreId;

    private String cpCStoreEcode;

    private String cpCStoreEname;

    private Integer billType;

    private Date billDate;

    private Long sgBAdjustPropId;

    private Integer sourceBillType;

    private Long sourceBillId;

    private String sourceBillNo;

    private Integer billStatus;

    private BigDecimal totQty;

    private Long checkerId;

    private String checkerEname;

    private String checkerName;

    private Date checkTime;

    private String wmsBillNo;

    private String remark;

    private String personLiable;

    private String fullLink;

    private String tradeMark;

    private Long mdmBelongCompanyId;

    private String mdmBelongCompany;

    /**
     * This field has no initializer, so it stays null until a setter assigns a list.
     */
    private List<SgBAdjustItemSaveDTO> itemSaveDTOList;


}
