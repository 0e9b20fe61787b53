package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 存货基础类
 */

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SgStoreBillItemBaseDto implements Serializable {

    //来源单据明细ID
    private Long sourceBillItemId;
    //仓库ID
    private Long cpCStoreId;
    //仓库编码
    private String cpCStoreEcode;
    //仓库名称
    private String cpCStoreEname;
    //SKU编码ID
    private Long psCSkuId;
    //SKU编码
    private String psCSkuEcode;
    //商品ID
    private Long psCProId;
    //商品编码
    private String psCProEcode;
    //商品名称
    private String psCProEname;
    //规格1ID
    private Long psCSpec1Id;
    //规格1编码
    private String psCSpec1Ecode;
    //规格1名称
    private String psCSpec1Ename;
    //规格2ID
    private Long psCSpec2Id;
    //规格2编码
    private String psCSpec2Ecode;
    //规格2名称
    private String psCSpec2Ename;
    //国标码
    private String gbcode;
    //吊牌价
    private BigDecimal priceList;
    //WMS第三方编码
    private String wmsThirdCode;
    //波次生成方式
    private Integer classifyCode;
    //品牌ID
    private Long psCBrandId;
    //品牌名称
    private String psCBrandName;
    //条码
    private String barCode;
    //批次号
    private String batchCode;
    //到期时间
    private String expireDate;
    //生产日期
    private String productDate;
}
