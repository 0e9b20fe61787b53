package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalErpSkuCreate;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 【菜鸟】菜鸟推送创建sku接口
 **/
@Data
public class CnGlobalErpSkuCreateModel implements Serializable {
    /**
     * 自定义货主用户id
     */
    private Long ownerUserId;

    /**
     * 商品编码
     */
    private String itemCode;

    /**
     * 商品条码
     */
    private String barCode;

    /**
     * skuCode
     */
    private String goodsNo;

    /**
     * 商品英文名
     */
    private String name;

    /**
     * 商品中文名
     */
    private String title;

    /**
     * 商品类型,非必填
     *
     * 1:普货
     * 2:化妆品
     * 3:手机
     * 4:食品
     * 5:医药保健
     * 6:品牌箱包
     * 7:高值品
     * 8:液体/膏体
     * 9:配件
     * 10:平板电脑
     * 11:笔记本电脑
     * 12:保健品
     */
    private String type;

    /**
     * 品牌ID
     */
    private String brand;

    /**
     * 商品品牌信息
     */
    private String brandName;

    /**
     * 规格信息
     */
    private String specification;

    /**
     * 颜色
     */
    private String color;

    /**
     * 尺寸
     */
    private String size;

    /**
     * 毛重，单位：g
     */
    private Long grossWeight;

    /**
     * 净重，单位：g
     */
    private Long netWeight;

    /**
     * 长，单位：mm
     */
    private Long length;

    /**
     * 宽，单位：mm
     */
    private Long width;

    /**
     * 高，单位：mm
     */
    private Long height;

    /**
     * 体积，单位：毫升
     */
    private Long transVolume;

    /**
     * 装箱长 单位mm
     */
    private Long transLength;

    /**
     * 装箱宽 单位mm
     */
    private Long transWidth;

    /**
     * 装箱高 单位mm
     */
    private Long transHeight;

    /**
     * 装箱重 单位mg
     */
    private Long transWeight;

    /**
     * 箱规
     */
    private Long pcs;

    /**
     * 产地
     */
    private String originAddress;

    /**
     * 商品只是否有效期管理
     */
    private Boolean isShelflife;

    /**
     * 入库到出库时限，单位：天
     */
    private Integer lifecycle;

    /**
     * 出库拒收时限，单位：天
     */
    private Integer rejectLifecycle;

    /**
     * 入库锁定时限，单位：天
     */
    private Integer lockupLifecycle;

    /**
     * 出库预警时限，单位：天
     */
    private Integer adventLifecycle;

    /**
     * 是否启用商品序列号管理
     */
    private Boolean isSNMgt;

    /**
     * 是否吸湿类商品
     */
    private Boolean isHygroscopic;

    /**
     * 是否是危险品
     */
    private Boolean isDanger;

    /**
     * 单位
     */
    private String unit;

    /**
     * 温度条件(物理单位℃)
     *
     * 1:常温,
     * 2:冷藏（2~8℃）,
     * 3:阴凉（8~18℃）,
     * 4:冷冻（0°以下）,
     * 5:干藏（15°-25°）
     */
    private String temperatureRequirement;

    /**
     * 是否为带电产品
     * 当入参为带电且无法解析时抛出异常OpenApiEnumC3012
     *
     * 1:不带电,
     * 2:带电内置,
     * 3:带电货物
     */
    private String includeBattery;

    /**
     * 是否启用生产码/有效期管理，
     * 启用后需维护生产批次信息，
     * 且维护有效期或者生产日期≥1个; 否则将抛出异常。
     */
    private Boolean isProduceCodeMgt;

    /**
     * 包装单位
     *
     * 1:箱,
     * 2:托
     */
    private String packageUnit;

    /**
     * 是否无税品
     */
    private Boolean isDutyFree;

    /**
     * SN管理方式
     *
     * 0:不管理,
     * 1:同时管出库,入库
     * 2.出库唯一,
     * 3.入库唯一
     */
    private String snMode;

    /**
     * 对SN 进行校验的规则
     */
    private List<SnSample> snSampleList;

    /**
     * 扩展属性
     */
    private Map<String, String> extendFields;

    /**
     * Changing this value makes instances serialized before the change fail to deserialize with
     * InvalidClassException. Keep it unchanged when fields are added or removed if stored or
     * transmitted instances must still be read.
     */
    private static final long serialVersionUID = -8888888888888888888L;

    public String getApiName() {
        return "GLOBAL_ERP_SKU_CREATE";
    }
}
