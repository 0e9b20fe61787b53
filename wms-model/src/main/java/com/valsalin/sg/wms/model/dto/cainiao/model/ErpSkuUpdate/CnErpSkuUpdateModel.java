package com.valsalin.sg.wms.model.dto.cainiao.model.ErpSkuUpdate;

import lombok.Data;

import java.io.Serializable;

/*
对应cainiao接口协议: 商品更新 ERP_SKU_UPDATE
*/
@Data
public class CnErpSkuUpdateModel implements Serializable {

    private static final long serialVersionUID = -8888888888888888888L;

    /** 货主编码 */
    private String ownerUserId;
    /** SKU在erp系统的外部编码ID */
    private String itemId;
    /** 条形码 */
    private String barCode;
    /** 货号 */
    private String goodsNo;
    /** 商品名称 */
    private String name;
    /** 商品标题 */
    private String title;
    /** 类目 */
    private String category;
    /** 类目名称 */
    private String categoryName;
    /** 品牌 */
    private String brand;
    /** 品牌名称 */
    private String brandName;
    /** 规格 */
    private String specification;
    /** 颜色 */
    private String color;
    /** 尺码 */
    private String size;
    /** 毛重 */
    private Long grossWeight;
    /** 净重 */
    private Long netWeight;
    /** 长(mm) */
    private Long length;
    /** 宽(mm) */
    private Long width;
    /** 高(mm) */
    private Long height;
    /** 体积 */
    private Long volume;
    /** 箱规 */
    private Long pcs;
    /** 产地 */
    private String originAddress;
    /** 是否序列号管理 */
    private Boolean isSnMgt;
    /** 是否批次管理 */
    private Boolean isBatchMgt;
    /** 是否生产批号管理 */
    private Boolean isProduceCodeMgt;
    /** 吊牌价(分) */
    private Long tagPrice;
    /** 零售价(分) */
    private Long itemPrice;
    /** 采购价(分) */
    private Long purchasePrice;
    /** 单位 */
    private String unit;
    /** 包装单位 */
    private String packageUnit;
    /** 温度要求 */
    private String temperatureRequirement;
    /** 序列号模式 */
    private String snMode;

    /*
    接口名称
    */
    public String getApiName() {
        return "ERP_SKU_UPDATE";
    }
}
