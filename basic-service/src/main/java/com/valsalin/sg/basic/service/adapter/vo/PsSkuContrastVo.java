/*
 * Carries one SKU record returned by a remote call. Fastjson maps each snake_case JSON key onto a
 * camelCase field, and Lombok's Data generates the accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.basic.service.adapter.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

import lombok.Data;

/**
 * <p>
 *  调用 商品中心 的返回vo
 * </p>
 *
 */
@Data
public class PsSkuContrastVo  {

    @JSONField(name = "sku_id")
    private Long skuId;

    @JSONField(name = "sku_name")
    private String skuName;

    @JSONField(name = "sku_code")
    private String skuCode;

    @JSONField(name = "spu_id")
    private Long spuId;

    @JSONField(name = "spu_name")
    private String spuName;

    @JSONField(name = "spu_code")
    private String spuCode;

    @JSONField(name = "bar_code")
    private String barCode;

    @JSONField(name = "classify")
    private Integer classify;

    @JSONField(name = "ps_brand_id")
    private Long psBrandId;

    @JSONField(name = "ps_brand_name")
    private String psBrandName;

    @JSONField(name = "wms_third_platform_code")
    private String wmsThirdPlatformCode;

    @JSONField(name = "p_wms_third_platform_code")
    private String pWmsThirdPlatformCode;

    /**
     * The JSON key sku_type lands in a field named only type, so its accessor is getType rather
     * than getSkuType.
     */
    @JSONField(name = "sku_type")
    private Integer type;

    @JSONField(name = "contrast_spu_code")
    private String contrastSpuCode;

    @JSONField(name = "contrast_spu_type")
    private Integer contrastSpuType;

    @JSONField(name = "sort")
    private Integer sort;

    /**
     * BigDecimal keeps the counter price exact, avoiding the rounding a double would introduce.
     */
    @JSONField(name = "counter_price")
    private BigDecimal counterPrice;
}
