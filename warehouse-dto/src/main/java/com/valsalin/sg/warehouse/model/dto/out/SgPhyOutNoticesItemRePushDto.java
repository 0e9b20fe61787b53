/*
 * Groups per-SKU price rows under one order number; lists of these entries make up the batch
 * re-push wrapper.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgPhyOutNoticesItemRePushDto implements Serializable {
	private static final long serialVersionUID = 602893413798107360L;

	private String orderNo;

	private List<SgPhyOutNoticesItemBySkuDto> sgPhyOutNoticesItemBySkuDtoList;
}
