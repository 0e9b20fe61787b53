/*
 * Thin query facade with two stock queries: one calls the shared query service with both boolean
 * flags set to false, and the other passes physical-storage queries straight through.
 */
package com.valsalin.sg.itface.service.business;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.storage.SgBPhyStorageVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageQueryVo;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryDto;
import com.valsalin.sg.basic.service.business.SgStorageQueryBiz;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 库存查询
 */
@Service
public class SgStorageBiz {

	@Autowired
	SgStorageQueryBiz storageQueryBiz;

	/**
	 * The response, failures included, comes straight from the delegate, and this method does no
	 * checking of dto.
	 */
	public ApiResponse<List<SgBStorageQueryVo>> queryStorage(SgStorageQueryDto dto) {
		return storageQueryBiz.queryStorage(dto,false,false);
	}

	public ApiResponse<List<SgBPhyStorageVO>> queryPhyStorage(SgStorageQueryDto dto) {
		return storageQueryBiz.queryPhyStorage(dto);
	}
}
