/*
 * Wraps the order numbers for one batch re-push request; Lombok generates accessors.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgPhyOutNoticesBatchRePushWmsDto implements Serializable {


    /**
     * 批量重推的订单列表
     */
    private List<String> orderNoList;
}
