/*
 * Stand-in for the product service (ps) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.ps.model.dto.sku;

import java.util.List;

import lombok.Data;

@Data
public class InteriorSkuDTO {

    private Long skuId;

    private List<Long> skuIdList;

    private List<String> skuCodeList;

    /** 上级sku编码 */
    private List<String> skuPCodeList;

    private List<Integer> skuTypes;

    private Integer status;

    private String sceneCode;

    private List<String> wmsThirdPlatformCodeList;

    /** 上级wms第三方编码 */
    private List<String> upWmsThirdPlatformCodeList;

    private String thirdPlatformType;

    private List<String> thirdPlatformOwnerList;

    private List<String> thirdPlatformCodeList;
}
