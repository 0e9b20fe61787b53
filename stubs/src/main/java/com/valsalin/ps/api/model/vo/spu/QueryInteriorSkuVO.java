/*
 * Stand-in for the product service (ps) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.ps.api.model.vo.spu;

import java.math.BigDecimal;
import java.util.Map;

import lombok.Data;

@Data
public class QueryInteriorSkuVO {

    private Long skuId;

    private String skuCode;

    private String skuName;

    private String barCode;

    private Long spuId;

    private String spuCode;

    private String spuName;

    private Long psBrandId;

    private String brandCode;

    private String psBrandName;

    /** 商品分类 */
    private Integer classify;

    /** sku类型: 0 普通, 2 箱规（上级sku为 pCode） */
    private Integer type;

    /** 1 未启用, 2 启用, 3 停用 */
    private Integer status;

    /** 是否效期管理: 1 是 */
    private Integer batchManage;

    /** 箱规数量 */
    private Integer packingQty;

    private BigDecimal counterPrice;

    private BigDecimal costPrice;

    private BigDecimal supplyPrice;

    /** 上级sku编码 */
    private String pCode;

    private String wmsThirdPlatformCode;

    /** 上级sku的wms第三方编码 */
    private String pWmsThirdPlatformCode;

    /** 三方平台（类型3）按货主的商品编码: ownerCode -> code */
    private Map<String, String> thirdPlatformCodeMap;

    /**
     * The code a WMS knows this sku by: for call type "3" the third-platform code of the owner,
     * otherwise the wms third-platform code.
     */
    public String getWmsThirdPlatformCode(String wmsCallType, String ownerCode) {
        if ("3".equalsIgnoreCase(wmsCallType)) {
            return thirdPlatformCodeMap == null ? null : thirdPlatformCodeMap.get(ownerCode);
        }
        return wmsThirdPlatformCode;
    }
}
