/*
 * Holds header-level update data: the source bill's type, id and number, plus the id, code and
 * name of the destination company and the brand company. @Data generates the accessors.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 物理出库单
 * </p>
 *
 */
@Data
public class SgPhyOutNoticesUpdateDto implements Serializable {
    /**
     * Keep this value when changing fields compatibly; altering it breaks deserialization of
     * previously serialized instances.
     */
    private static final long serialVersionUID = 2207074866644461120L;
    /**
     * 来源单据类型
     */
    private Integer sourceBillType;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * mdm_company_id
     */
    private Long destMdmCompanyId;

    /**
     * mdm_company_code
     */
    private String destMdmCompanyCode;

    /**
     * mdm_company_name
     */
    private String destMdmCompanyName;

    /**
     * mdm_company_id
     */
    private String brandMdmCompanyId;

    /**
     * mdm_company_code
     */
    private String brandMdmCompanyCode;

    /**
     * mdm_company_name
     */
    private String brandMdmCompanyName;
}
