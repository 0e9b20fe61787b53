package com.valsalin.sg.basic.model.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 库存更新单据明细基础信息
 * </p>
 */
@Data
public class SgStorageUpdateBillItemBaseDto implements Serializable {


    /**
     * 通知类型 见StorageType
     */
    private Integer storageType;

    /**
     * 单据明细主键
     */
    private Long billItemId;

    /**
     * 上游业务单据明细主键
     */
    private Long sourceItemId;

    /**
     * 逻辑仓id
     */
    private Long cpCStoreId;

    /**
     * 商品sku_id
     */
    private Long psCSkuId;

    /**
     * 预占变动数量
     */
    private BigDecimal qtyPreoutChange=BigDecimal.ZERO;

    /**
     * 在途变动数量
     */
    private BigDecimal qtyPreinChange=BigDecimal.ZERO;

    /**
     * 实物变动数量
     */
    private BigDecimal qtyStorageChange=BigDecimal.ZERO;

    /**
     * 逻辑仓库编码
     */
    private String cpCStoreEcode;

    /**
     * 逻辑仓库名称
     */
    private String cpCStoreEname;

    /**
     * 商品id
     */
    private Long psCProId;

    /**
     * 商品编码
     */
    private String psCProEcode;

    /**
     * 商品名称
     */
    private String psCProEname;

    /**
     * 商品SKU编码
     */

    private String psCSkuEcode;

    /**
     * 规格1id
     */

    private Long psCSpec1Id;

    /**
     * 规格1编码
     */
    private String psCSpec1Ecode;

    /**
     * 规格1名称
     */
    private String psCSpec1Ename;

    /**
     * 规格2id
     */
    private Long psCSpec2Id;

    /**
     * 规格2编码
     */
    private String psCSpec2Ecode;

    /**
     * 规格2名称
     */
    private String psCSpec2Ename;

    /**
     * 吊牌价
     */
    private BigDecimal priceList;

    /**
     * 成本价
     */
    private BigDecimal priceCost;

    /**
     * 条形码
     */
    private String gbcode;

    /**
     * 物理仓id
     */
    private Long cpCPhyWarehouseId;

    /**
     * 物理仓code
     */
    private String cpCPhyWarehouseEcode;

    /**
     * 物理仓name
     */
    private String cpCPhyWarehouseEname;

    /**
     * 品牌id
     */
    private Long psCBrandId;

    /**
     * 品牌名称
     */
    private String psCBrandName;

    /**
     * 商品分类标签
     */
    private String barCode;

    /**
     * 商品别名
     */
    private String wmsThirdCode;

    /**
     * 产品线
     */
    private Integer classifyCode;

    /**
     * 归属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 归属公司
     */
    private String mdmBelongCompany;

    /**
     * 外币单价
     */
    private BigDecimal forexPriceCost;

    /**
     * 外币成本金额合计
     */
    private BigDecimal forexAmtCost;

    /**
     * 外币币种编码
     */
    private String currency;

    /**
     * 汇率
     */
    private BigDecimal exchangeRate = BigDecimal.ONE;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 失效期
     */
    private String expireDate;

    /**
     * 生产日期
     */
    private String productDate;


    /**
     * 包装比率
     */
    private Integer psPackageUnitQty;

}
