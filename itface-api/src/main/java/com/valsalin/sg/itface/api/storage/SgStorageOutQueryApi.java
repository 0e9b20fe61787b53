/*
 * Declares a Feign client for two POST queries that share one request shape, an ApiRequest
 * wrapping SgStorageOutQueryDto. They differ only in path and in the row type of the returned
 * list.
 */
package com.valsalin.sg.itface.api.storage;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.storage.SgStorageOutChannelQueryVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgStorageOutDepartmentQueryVO;
import com.valsalin.sg.basic.model.dto.storage.SgStorageOutQueryDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Calls resolve under api/sg/storage on the valsalin-sg service, and contextId keeps this client's
 * bean distinct from other clients that target the same service name.
 */
@FeignClient(name = "valsalin-sg", contextId = "sgStorageOutQueryApi", path = "api/sg/storage")
public interface SgStorageOutQueryApi {

	/**
	 * Returns one list of per-channel result rows.
	 */
	@PostMapping("/v1/query_storage_out_by_channel")
	ApiResponse<List<SgStorageOutChannelQueryVO>> queryStorageOutByChannel(@RequestBody ApiRequest<SgStorageOutQueryDto> form);

	/**
	 * Takes the same request as the channel query but returns per-department rows.
	 */
	@PostMapping("/v1/query_storage_out_by_department")
	ApiResponse<List<SgStorageOutDepartmentQueryVO>> queryStorageOutByDepartment(@RequestBody ApiRequest<SgStorageOutQueryDto> form);

}
