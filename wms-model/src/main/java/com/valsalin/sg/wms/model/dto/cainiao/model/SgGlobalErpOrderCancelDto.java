/*
 * Cancel request that adds only the merchant order code to the shared base model. The generated
 * equals and hashCode skip inherited fields because callSuper is false.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model;

import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 菜鸟订单取消
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class SgGlobalErpOrderCancelDto extends SgWmsBaseModel {

    private static final long serialVersionUID = -8888888888888888888L;

    //商家单号
    private String outOrderCode;
}
