/*
 * Carries cargo details for a fulfillment order notification: readiness date and time zone, cargo
 * type, container load, temperature, the Container and PackageItem lists, and total weight and
 * volume.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalFulfillmentOrderNotify;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field. The weight
 * and volume are Double wrappers, so they can be null.
 */
@Data
public class Cargo implements Serializable {


    private static final long serialVersionUID = -6077865093400334921L;
    /**
     * 货物预计就绪日期[sync=Y]
     */
    private String cargoReadyDate;

    /**
     * 时区
     */
    private String cargoReadyTimezone;

    /**
     * 货物类型
     */
    private String cargoType;

    /**
     * 集装箱负重
     */
    private String containerLoad;

    /**
     * 温度
     */
    private String temperature;

    /**
     * 温度单位[DOM=CONTAINER_TEMPERATURE_UOM]
     */
    private String temperatureUom;

    /**
     * 集装箱参数
     */
    private List<Container> containerList;

    /**
     * 包裹列表
     */
    private List<PackageItem> packageList;

    /**
     * 总重[DEFAULT=KG]
     */
    private Double totalWeight;

    /**
     * 体积[DEFAULT=CBM]
     */
    private Double totalVolume;
}
