/*
 * Request bean for the GLOBAL_ERP_ORDER_CANCEL call, naming the order only by its outOrderCode.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalErpOrderCancel;

import lombok.Data;

import java.io.Serializable;

/*
对应cainiao接口协议: 订单取消 GLOBAL_ERP_ORDER_CANCEL
*/
@Data
public class CnGlobalErpOrderCancelModel implements Serializable {

    private static final long serialVersionUID = -8888888888888888888L;

    /** 商家单号 */
    private String outOrderCode;

    /*
    接口名称
    */
    public String getApiName() {
        // A constant rather than a field, so equals and hashCode never include it.
        return "GLOBAL_ERP_ORDER_CANCEL";
    }
}
