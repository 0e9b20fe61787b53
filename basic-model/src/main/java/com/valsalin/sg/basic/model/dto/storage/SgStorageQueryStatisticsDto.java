/*
 * Carries storage statistics query filters (company, physical warehouse, store, brand, product,
 * barcode, classification) on top of the paging parameters inherited from PageParam. All filters
 * are plain Strings, including the ids, so an unset filter stays null.
 */
package com.valsalin.sg.basic.model.dto.storage;

import com.valsalin.sg.basic.model.common.PageParam;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * Lombok generates the accessors, and equals/hashCode compare only the fields declared here
 * because callSuper is false. Two queries that differ only in inherited PageParam fields therefore
 * count as equal, and toString also leaves those fields out.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class SgStorageQueryStatisticsDto extends PageParam implements Serializable {

    /**
     * A fixed value keeps the serialized form compatible across recompiles; changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 9134784847408677136L;

    /**
     * mdm归属公司(id)
     */
    private String mdmBelongCompanyId;

    /**
     * mdm归属公司(code)
     */
    private String mdmBelongCompanyCode;

    /**
     * mdm归属公司(name)
     */
    private String mdmBelongCompanyName;

    /**
     * cp_c_phy_warehouse_id
     */
    private String cpCPhyWarehouseId;
    /**
     * cp_c_phy_warehouse 物理仓code
     */
    private String cpCPhyWarehouseCode;
    /**
     * cp_c_phy_warehouse 物理仓名称
     */
    private String cpCPhyWarehouseName;
    /**
     * cp_c_store_id
     */
    private String cpCStoreId;
    /**
     * ps_c_brand_id
     */
    private String psCBrandId;
    /**
     * ps_c_spec1_id
     */
    private String psCSpec1Id;
    /**
     * ps_c_spec1_ecode
     */
    private String psCSpec1Ecode;
    /**
     * 商品spu(模糊查询)
     */
    private String psCSpec1Ecodes;
    /**
     * ps_c_spec1_ename
     */
    private String psCSpec1Ename;
    /**
     * ps_c_pro_id
     */
    private String psCProId;
    /**
     * ps_c_pro_ecode
     */
    private String psCProEcode;
    /**
     * ps_c_pro_ecode(模糊查询)
     */
    private String psCProEcodes;
    /**
     * ps_c_pro_ename
     */
    private String psCProEname;

    /**
     * 商品条码(模糊查询)
     */
    private String barCode;

    /**
     * wms_third_code
     */
    private String wmsThirdCode;

    /**
     * ps_product_classify_code
     */
    private String classifyCode;
}
