/*
 * Serializable query filter for storage lookups that inherits its paging fields from PageParam.
 * Single-value filters sit beside list filters, and two quantity ranges are held as begin/end
 * pairs. Lombok @Data supplies the accessors.
 */
package com.valsalin.sg.basic.model.dto.storage;

import com.valsalin.sg.basic.model.common.PageParam;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 实体
 * </p>
 */
@Data
public class SgStorageOcQueryDto extends PageParam implements Serializable {

    private static final long serialVersionUID = 9134784847408677136L;



    /**
     * 所属仓库
     */

    private Long warehouseId;

    /**
     * Single store filter; storeIds holds the list form.
     */
    private Long storeId;

    /**
     * 商品编码
     */
    private String skuCode;

    /**
     * 下发量
     */
    private BigDecimal qtyBegin;

    /**
     * Upper end of the 下发量 range that starts at qtyBegin.
     */
    private BigDecimal qtyEnd;

    /**
     * List form of skuCode, for matching several SKU codes at once.
     */
    private List<String> psSkuCodeList;

    private List<Long> psSkuIdList;

    /**
     * List form of warehouseId.
     */
    private List<Long> warehouseIds;

    private List<Long> storeIds;

    /**
     * Lower bound of a second quantity range, separate from the qtyBegin/qtyEnd pair.
     */
    private BigDecimal qtyStorageBegin;

    private BigDecimal qtyStorageEnd;

    /**
     * 查询有效库存？
     * true是可用库存，false是不可用库存
     */
    private Boolean isQueryEffectiveStorage;

    /**
     * 有效期标识 快过/过期（滞销）
     * push_sign
     */
    private String effectiveLabel;

    /**
     * 天数
     */
    private Integer redundantDays;
}
