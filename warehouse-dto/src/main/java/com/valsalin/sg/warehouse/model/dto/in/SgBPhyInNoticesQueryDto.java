/*
 * Carries query filters for inbound notices: several source bill numbers, one source bill type and
 * one inbound type.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.dto.SgBasicDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgBPhyInNoticesQueryDto extends SgBasicDto implements Serializable {

    private static final long serialVersionUID = 1016979170221599655L;

    /**
     * 单据编号
     */
    private List<String> sourceBillNos;

    /**
     * 单据类型
     */
    private Integer sourceBillType;

    /**
     * 入库类型
     */
    private Integer inType;

}
