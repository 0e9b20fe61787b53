/*
 * Lombok-generated getters, setters, equals and hashCode carry a global warehouse planning-order
 * cancel request: order codes, merchant, operator and reason; equality ignores fields inherited
 * from the base model.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model;

import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* <p>
 * 全球仓计划单取消实体
* </p>
*
*/
@Data
@EqualsAndHashCode(callSuper = false)
public class SgGlobalPlaningOrderCancelDto  extends SgWmsBaseModel {

    /**
     * Fixed version id that Java serialization uses to match instances of this class.
     */
    private static final long serialVersionUID = -8888888888888888888L;


    //仓内编号
    private String planOrderCode;

    //商家id
    private Long merchantId;

    //账号 id
    private String operatorId;

    //操作人名称
    private String operatorName;

    //取消原因
    private String reason;

    //面单NO
    private String bizOrderCode;

    //商家单号
    private String outOrderCode;

}
