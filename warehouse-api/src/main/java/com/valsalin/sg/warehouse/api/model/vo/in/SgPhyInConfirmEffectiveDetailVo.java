package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SgPhyInConfirmEffectiveDetailVo implements Serializable {

    /**
     * id
     */
    private Long id;

    /**
     * 联动SgPhyInConfirm-id
     */
    private Long sgPhyInConfirmId;

    /**
     * 批次号
     */
    private String batchCode;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 失效日期
     */
    private String expireDate;

    /**
     * 货品id
     */
    private Long psProId;

    /**
     * 商品编码
     */
    private String psProCode;

    /**
     * 商品名称
     */
    private String psProName;

    /**
     * SKU_id
     */
    private Long psSkuId;

    /**
     * SKU编码
     */
    private String psSkuCode;

    /**
     * 数量
     */
    private BigDecimal qty;

    /**
     * 国标码
     */
    private String gbcode;

    /**
     * 规格1 id
     */
    private Long psSpec1Id;

    /**
     * 规格1 编码
     */
    private String psSpec1Code;

    /**
     * 规格1 名称
     */
    private String psSpec1Name;

    /**
     * 规格2 id
     */
    private Long psSpec2Id;

    /**
     * 规格2 编码
     */
    private String psSpec2Code;

    /**
     * 规格2 名称
     */
    private String psSpec2Name;

    /**
     * 规格3 id
     */
    private Long psSpec3Id;

    /**
     * 规格3 编码
     */
    private String psSpec3Code;

    /**
     * 规格3 名称
     */
    private String psSpec3Name;

    /**
     * 条形码
     */
    private String barCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 品牌ID
     */
    private Long psBrandId;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 货品分类
     */
    private Integer psProClassify;

    /**
     * 第三方系统编码
     */
    private String wmsThirdCode;

    /**
     * Keep this value fixed, because changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;

}
