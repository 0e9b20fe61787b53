package com.valsalin.sg.store.model.dto.send;

import com.valsalin.sg.basic.model.dto.SgStoreBillItemBaseDtoBySend;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 发货单页面可修改字段
 */
@Data
public class SgSendItemSaveDto extends SgStoreBillItemBaseDtoBySend implements Serializable {
    /**
     * 发货单行id
     */
    private Long id;

    /**
     * 顺序号 和原单同步
     */
    private Integer rank;

    /**
     * 库存数量，占用单位库存=换算率*数量
     */
    private BigDecimal qty = BigDecimal.ZERO;

    /**
     * 预售警告限制  占可用用 0：全部,1：无可用库存,2：无库存,3：无可用库存和可销售库存,4：无可用库存和无库存/可用库存大于需求数量仓和无可用库存
     */
    private int preOutWarningType;

    /**
     * 是否发货送件
     */
    private Boolean isSendStorage = true;
}
