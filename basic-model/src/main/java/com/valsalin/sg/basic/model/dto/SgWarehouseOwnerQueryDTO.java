package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.util.List;

/**
 * <p>
 * 货主配置 查询实体
 * </p>
 *
 */
@Data
public class SgWarehouseOwnerQueryDTO {

    private Long id;

    private String ownerName;
    /**
     * 货主编码
     */
    private String ownerCode;
    /**
     * 货主状态 1启用 2停用
     */
    private List<Integer> statusList;

    /**
     * 调用方式 1自有SaaS 2第三方SaaS
     */
    private List<Integer> callTypeList;
    /**
     * 第三方数据来源code
     */
    private String thirdPartyCode;

}
