/*
 * Maps one row of the sg_send_effective_item table to a bean whose getters, setters, equals,
 * hashCode and toString are generated by Lombok's @Data, with each field bound to its column by
 * @TableField. A row ties an outbound document and its line to a source line, a warehouse, a SKU
 * snapshot (product, three spec slots, brand, codes), batch data and three BigDecimal quantities:
 * effective, pre-out and sent. Production and expiry dates are held as plain strings, so the
 * entity neither parses nor checks them. The rank column name is wrapped in backquotes so the
 * generated SQL quotes it as an identifier rather than reading it as a keyword.
 */
package com.valsalin.sg.store.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * ( sg_send_effective_item)实体类
 */
@TableName("sg_send_effective_item")
@Data
public class SgSendEffectiveItem extends BaseDo implements Serializable {

  /**
   * Marks id as the primary key that MyBatis-Plus by-id selects, updates and deletes match on;
   * because no IdType is given, how a new id is filled follows the global MyBatis-Plus
   * configuration.
   */
  @TableId("id")
  private Long id;
  /**
   * 出库单ID
   */
  @TableField("sg_send_id")
  private Long sgSendId;
  /**
   * 出库单明细id
   */
  @TableField("sg_send_item_id")
  private Long sgSendItemId;
  /**
   * 来源单据明细ID
   */
  @TableField("source_bill_item_id")
  private Long sourceBillItemId;
  /**
   * 出库仓ID
   */
  @TableField("sg_store_id")
  private Long sgStoreId;
  /**
   * 出库仓编码
   */
  @TableField("sg_store_code")
  private String sgStoreCode;
  /**
   * 出库仓名称
   */
  @TableField("sg_store_name")
  private String sgStoreName;
  /**
   * 有效条码数量
   */
  @TableField("qty")
  private BigDecimal qty;
  /**
   * 预出库数量
   */
  @TableField("qty_pre_out")
  private BigDecimal qtyPreOut;
  /**
   * 已发货数量
   */
  @TableField("qty_send")
  private BigDecimal qtySend;
  /**
   * 货品条码
   */
  @TableField("ps_sku_id")
  private Long psSkuId;
  /**
   * 货品条码:吊牌码或条形码/箱码
   */
  @TableField("ps_sku_code")
  private String psSkuCode;
  /**
   * 商品id
   */
  @TableField("ps_pro_id")
  private Long psProId;
  /**
   * 商品编码
   */
  @TableField("ps_pro_code")
  private String psProCode;
  /**
   * 商品名称
   */
  @TableField("ps_pro_name")
  private String psProName;
  /**
   * 商品分类
   */
  @TableField("ps_pro_classify")
  private Integer psProClassify;
  /**
   * 商品规格id1
   */
  @TableField("ps_spec1_id")
  private Long psSpec1Id;
  /**
   * 规格1编码
   */
  @TableField("ps_spec1_code")
  private String psSpec1Code;
  /**
   * 规格1名称
   */
  @TableField("ps_spec1_name")
  private String psSpec1Name;
  /**
   * 商品规格id2
   */
  @TableField("ps_spec2_id")
  private Long psSpec2Id;
  /**
   * 规格2编码
   */
  @TableField("ps_spec2_code")
  private String psSpec2Code;
  /**
   * 规格2名称
   */
  @TableField("ps_spec2_name")
  private String psSpec2Name;
  /**
   * 商品规格id3
   */
  @TableField("ps_spec3_id")
  private Long psSpec3Id;
  /**
   * 规格3编码
   */
  @TableField("ps_spec3_code")
  private String psSpec3Code;
  /**
   * 规格3名称
   */
  @TableField("ps_spec3_name")
  private String psSpec3Name;
  /**
   * 排序
   */
  @TableField("`rank`")
  private Integer rank;
  /**
   * 工艺吊牌码
   */
  @TableField("gbcode")
  private String gbcode;
  /**
   * 品牌id
   */
  @TableField("ps_brand_id")
  private Long psBrandId;
  /**
   * 品牌code
   */
  @TableField("ps_brand_code")
  private String psBrandCode;
  /**
   * 品牌名称
   */
  @TableField("ps_brand_name")
  private String psBrandName;
  /**
   * 条形码
   */
  @TableField("bar_code")
  private String barCode;
  /**
   * 三方编码
   */
  @TableField("wms_third_code")
  private String wmsThirdCode;
  /**
   * 预出批次号
   */
  @TableField("preout_batch_code")
  private String preoutBatchCode;
  /**
   * 生产日期
   */
  @TableField("product_date")
  private String productDate;
  /**
   * 有效期至
   */
  @TableField("expire_date")
  private String expireDate;
  /**
   * 实出批次号
   */
  @TableField("actual_batch_code")
  private String actualBatchCode;
  /**
   * 明细行号
   */
  @TableField("row_no")
  private Integer rowNo;
  /**
   * 原单位折率
   */
  @TableField("ps_package_unit_qty")
  private Integer psPackageUnitQty;
  /**
   * exist = false tells MyBatis-Plus that no column backs this field, keeping it out of generated
   * SQL; the fixed value 1L keeps serialized instances compatible while it stays unchanged.
   */
  @TableField(exist = false)
  private static final long serialVersionUID=1L;


}
