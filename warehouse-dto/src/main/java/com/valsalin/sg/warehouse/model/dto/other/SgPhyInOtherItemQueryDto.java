/*
 * Filter for a paged lookup of the items of one inbound "other" bill, narrowed by product, spec,
 * brand and SKU fields. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.warehouse.model.dto.other;

import com.valsalin.sg.basic.model.common.PageParam;
import lombok.Data;

import java.io.Serializable;

@Data
public class SgPhyInOtherItemQueryDto extends PageParam implements Serializable {

    /**
     * 其他入库单 id
     */
    private Long             phyInOtherId;

    /**
     * 商品编码
     */
    private String           psCProEcode;

    /**
     * 商品名称
     */
    private String           psCProEname;

    /**
     * 规格编码
     */
    private String           psCSpec1Ecode;

    /**
     * 规格名称
     */
    private String           psCSpec1Ename;

    /**
     * 品牌
     */
    private Long             psCBrandId;

    private String           psCSkuEcode;
}
