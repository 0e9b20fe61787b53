/*
 * Maps one row of table sg_sap_result_flow_item to a MyBatis-Plus entity, holding one
 * material-document item line with its material, plant, storage, batch, dates, quantity, delivery
 * and reference numbers, movement type and status. Each row points to a main record through
 * sgSapResultFlowMainId.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok makes getters, setters, equals, hashCode and toString; equals and hashCode use only the
 * fields declared here, not those inherited from BaseDo.
 */
@Data
@TableName("sg_sap_result_flow_item")
public class SgSapResultFlowItem extends BaseDo implements Serializable {

    /**
     * No id type is set here, so the global MyBatis-Plus setting decides how ids are assigned on
     * insert.
     */
    @TableId(value = "id")
    private Long id;

    /**
     * The only link to the main record; the mapping itself enforces no foreign key.
     */
    @TableField(value = "sg_sap_result_flow_main_id")
    private Long sgSapResultFlowMainId;

    /**
     * Year, document number and item number are strings, so leading zeros are kept and sorting is
     * textual.
     */
    @TableField(value = "material_document_year")
    private String materialDocumentYear;

    @TableField(value = "material_document")
    private String materialDocument;

    /**
     * 公司码
     */
    @TableField(value = "company_code")
    private String companyCode;

    @TableField(value = "material_document_item")
    private String materialDocumentItem;

    /**
     * 物料号
     */
    @TableField(value = "material")
    private String material;

    /**
     * 工厂
     */
    @TableField(value = "plant")
    private String plant;

    /**
     * 库存地点
     */
    @TableField(value = "storage_location")
    private String storageLocation;

    @TableField(value = "batch")
    private String batch;

    /**
     * 制造日期/上架日期
     */
    @TableField(value = "manufacture_date")
    private java.util.Date manufactureDate;

    /**
     * 保质期到期日
     */
    @TableField(value = "shelf_life_expiration_date")
    private java.util.Date shelfLifeExpirationDate;

    /**
     * 基本计量单位
     */
    @TableField(value = "material_base_unit")
    private String materialBaseUnit;

    /**
     * 数量
     */
    @TableField(value = "total_gds_mvt_qty_in_base_unit")
    private BigDecimal totalGdsMvtQtyInBaseUnit;

    /**
     * 交货单号
     */
    @TableField(value = "delivery_document")
    private String deliveryDocument;

    /**
     * 交货单行号
     */
    @TableField(value = "delivery_document_item")
    private String deliveryDocumentItem;

    /**
     * 参考单号
     */
    @TableField(value = "referenceSD_document")
    private String referencesdDocument;

    /**
     * 参考单行号
     */
    @TableField(value = "referenceSD_document_item")
    private String referencesdDocumentItem;

    /**
     * 订购单号
     */
    @TableField(value = "purchase_order_by_customer")
    private String purchaseOrderByCustomer;

    /**
     * 移动类型
     */
    @TableField(value = "goods_movement_type")
    private String goodsMovementType;

    /**
     * 中转状态
     */
    @TableField(value = "transfer_status")
    private Integer transferStatus;

    /**
     * 头结果代码
     */
    @TableField(value = "result_code")
    private String resultCode;

    /**
     * Same java.util.Date type as the two dates above, imported instead of fully qualified.
     */
    @TableField(value = "document_date")
    private Date documentDate;

    /**
     * exist = false keeps this constant out of the column mapping; the fixed version 1 governs
     * serialized form.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

}
