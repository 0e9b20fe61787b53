/*
 * Pairs one outbound notice header with its item lines and the saving user.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import com.valsalin.framework.auth.model.LoginUserInfo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 物理通知单dto
 * </p>
 *
 */
@Data
public class SgPhyOutNoticesBillSaveDto implements Serializable {

	/**
	 * 物理出库单
	 */
	private SgPhyOutNoticesSaveDto main;
	/**
	 * 物理出库单单据明细
	 */
	private List<SgPhyOutNoticesItemSaveDto> itemList;

	/**
	 * Inside a batch save this sits beside the batch-level userInfo.
	 */
	private LoginUserInfo userInfo;

}
