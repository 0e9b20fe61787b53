/*
 * Serializable carrier of an inbound notice's WMS notification result, linking its bill number to
 * the source bill; Lombok generates accessors, equals/hashCode and toString.
 */
package com.valsalin.sg.warehouse.api.model.vo.in;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@SuppressWarnings("ALL")
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class SgInBillByWmsInfoVo implements Serializable {
    //入库通知单编码
    private String billNo;
    //来源单据id
    private Long sourceBillId;
    //来源单据编码
    private String sourceBillNo;
    //通知WMS状态
    private Long wmsStatus;
    //WMS失败原因
    private String wmsFailReason;
    //是否已通知WMS
    private Integer isPassWms;

}
