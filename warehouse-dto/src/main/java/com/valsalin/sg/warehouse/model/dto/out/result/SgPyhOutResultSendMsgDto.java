/*
 * Bundles a single delivery record, its result items, further delivery records and a nullable
 * logistics-back flag into one serializable message payload.
 */
package com.valsalin.sg.warehouse.model.dto.out.result;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgPyhOutResultSendMsgDto implements Serializable {

    private SgPhyOutDeliverySaveDto mqResult;
    private List<SgPhyOutResultItemSaveDto> mqResultItem;
    private List<SgPhyOutDeliverySaveDto> deliveryItem;
    private Boolean isLogisticsBack;

}
