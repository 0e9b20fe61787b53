/*
 * Serializable Lombok bean carrying warehouse query filters, with single-value fields such as id
 * beside list filters such as ids and typeList; @Data generates the accessors.
 */
package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgWarehouseQueryDto implements Serializable {
    /**
     * Fixed serialization id that Java checks when deserializing.
     */
    private static final long serialVersionUID = -6946216834906359611L;

    private Long id;


    private List<Long> ids;
    /**
     * 所属仓库
     */
    private Long warehouseId;
    /**
     * 仓库编码
     */
    private String keyword;

    private List<String> typeList;

    /**
     * 集团公司id
     */
    private List<Long> mdmCompanyIds;

    /**
     * 业务类型
     */
    private String businessType;
}
