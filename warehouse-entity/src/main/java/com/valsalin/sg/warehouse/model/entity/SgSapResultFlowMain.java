/*
 * Maps one row of table sg_sap_result_flow_main through MyBatis-Plus: a SAP goods movement keyed
 * by material document year and number, with customer purchase order, movement type, delivery
 * document and batch code, plus transfer status, count, message and next execution time. Lombok
 * @Data generates the accessors, equals, hashCode and toString, and shared columns come from
 * BaseDo.
 */
package com.valsalin.sg.warehouse.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 接收SAP发货结果流水
 * </p>
 *
 */
@Data
@TableName("sg_sap_result_flow_main")
public class SgSapResultFlowMain extends BaseDo implements Serializable {

    @TableId("id")
    private Long id;

    @TableField("material_document_year")
    private String materialDocumentYear;

    @TableField("material_document")
    private String materialDocument;

    @TableField("purchase_order_by_customer")
    private String purchaseOrderByCustomer;

    @TableField("goods_movement_type")
    private String goodsMovementType;

    @TableField("transfer_status")
    private Integer transferStatus;

    @TableField("next_exe_time")
    private Date nextExeTime;

    @TableField("transfer_count")
    private Integer transferCount;

    @TableField("transfer_msg")
    private String transferMsg;

    @TableField("batch_code")
    private String batchCode;

    @TableField("delivery_document")
    private String deliveryDocument;

    /**
     * exist = false tells MyBatis-Plus this field is not a table column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
