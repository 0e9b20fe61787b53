/*
 * Wraps a list of per-order re-push entries so that the notice items of several orders travel in
 * one payload.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgPhyOutNoticesItemBatchRePushDto implements Serializable {
	private static final long serialVersionUID = 602893413798107360L;

	private List<SgPhyOutNoticesItemRePushDto> sgPhyOutNoticesItemRePushDtoList;
}
