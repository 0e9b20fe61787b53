/*
 * Carries filter criteria and sort options for a paged item lookup, with the paging fields
 * inherited from PageParam. Lombok's @Data generates getters, setters, toString, equals and
 * hashCode. The two company-id fields are lists, while every other criterion is a single value.
 */
package com.valsalin.sg.basic.model.dto;

import com.valsalin.sg.basic.model.common.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

/**
 * Because callSuper is false, equals and hashCode ignore the inherited paging fields, so two
 * queries on different pages compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class SgBasicItemPageDto extends PageParam implements Serializable {
    /**
     * A fixed version id keeps the serialized form compatible when fields change.
     */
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
     * 商品名称
     */
    private String name;
    /**
     * 商品编码
     */
    private String code;

    /**
     * 品牌名称
     */
    private String brandName;
    /**
     * 商品类型
     */
    private String type;


    /**
     * SKU条码
     */
    private String barCode;


    /**
     * 三方仓储编号
     */
    private String wmsThirdCode;

    /**
     * 排序字段名
     */
    private String orderByColumnName;
    /**
     * 是否为降序
     */
    private Boolean isOrderByDesc;
    /**
     * 是否已经添加过
     */
    private Boolean isAdd;

    /**
     * 品牌归属公司id
     */
    private List<Long> brandMdmCompanyId;
    /**
     * 品牌归属公司名称
     */
    private String brandMdmCompanyName;

    /**
     * 商品归属公司id
     */
    private List<Long> goodsCompanyId;
    /**
     * 商品归属公司名称
     */
    private String goodsCompanyName;

}
