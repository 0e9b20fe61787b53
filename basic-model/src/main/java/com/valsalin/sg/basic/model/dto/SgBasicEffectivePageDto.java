/*
 * Serializable query for a paged list of SKU records, adding a main id, text filters for product,
 * SKU, brand, type, barcode and WMS code, and a sort column and direction to PageParam.
 */
package com.valsalin.sg.basic.model.dto;

import com.valsalin.sg.basic.model.common.PageParam;
import lombok.Data;

import java.io.Serializable;

@Data
public class SgBasicEffectivePageDto extends PageParam implements Serializable {

    private static final long serialVersionUID = -3338700890363235723L;
    private Long mainId;
    /**
     * 产品名称
     */
    private String proName;
    /**
     * 产品编码
     */
    private String proCode;
    /**
     * sku名称
     */
    private String name;
    /*
    货号
    */
    private String code;
    /**
     * 品牌
     */
    private String brandName;
    /**
     * 商品类型
     */
    private String type;
    /**
     * 商品条形码
     */
    private String barCode;
    /**
     * Wms中sku编码
     */
    private String wmsThirdCode;

    /**
     * 排序字段名
     */
    private String orderByColumnName;

    /**
     * 是否倒序
     */
    private Boolean isOrderByDesc;

}
