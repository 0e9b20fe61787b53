/*
 * Carries write-back data for one outbound notice, found by its id: ship time, tracking number,
 * exchange rate, item rows and a last-status caching flag, false by default.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class SgPhyOutNoticesBillWriteBackDto implements Serializable {

    /**
     * 发货通知单id
     */
    private Long id;

    /**
     * 是否缓存最后一次回写状态
     */
    private Boolean isLast = false;
    /**
     * 取源单-发货时间
     */
    private Date outTime;
    /**
     * Item-level write-back rows, which stay null unless set.
     */
    private List<SgPhyOutNoticesItemWriteBackDto> itemList;

    /**
     * 取源单-物流单号
     */
    private String logisticNumber;
    /**
     * 派单过来的发货通知单中的汇率
     */
    private BigDecimal paymentExchangeRate;
}
