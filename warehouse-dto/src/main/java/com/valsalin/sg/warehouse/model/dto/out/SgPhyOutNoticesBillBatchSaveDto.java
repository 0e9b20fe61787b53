/*
 * Batches several single-bill save requests under one login user.
 */
package com.valsalin.sg.warehouse.model.dto.out;

import com.valsalin.framework.auth.model.LoginUserInfo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 通知单批量保存
 * </p>
 *
 */
@Data
public class SgPhyOutNoticesBillBatchSaveDto implements Serializable {

	/**
	 * 保存通知单列表
	 */
	private List<SgPhyOutNoticesBillSaveDto> saveDtoList;

	/**
	 * Each SgPhyOutNoticesBillSaveDto in saveDtoList has its own userInfo as well.
	 */
	private LoginUserInfo userInfo;
}
