/*
 * Feign client for storage queries, a storage rollback and a cost lookup on the valsalin-sg
 * service, all under one path prefix. Each method is a POST that sends its DTO as the JSON body
 * and gets the result back inside an ApiResponse envelope. The methods share no state and need no
 * call order. Several of them reuse the same request DTO, and in those cases only the mapped path
 * tells the server which query to run.
 */
package com.valsalin.sg.itface.api.storage;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.storage.SgBPhyStorageVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCostVo;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageQueryVo;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageHaveDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageOcQueryDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryBySupplyStrategyDto;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryDto;
import com.valsalin.sg.itface.model.dto.storage.SgStorageCostDto;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Prefix api/sg/itface/storage. For example, queryStorage posts to api/sg/itface/storage/v1/query.
 */
@FeignClient(name = "valsalin-sg", contextId = "sgStorageApi", path = "api/sg/itface/storage")
public interface SgStorageApi {

	/**
	 * Takes the same SgStorageQueryDto as queryPhyStorage and queryStorageBySku, and returns the
	 * same view list as queryStorageBySku.
	 */
	@RequestMapping(value = "/v1/query", method = RequestMethod.POST)
	ApiResponse<List<SgBStorageQueryVo>> queryStorage(@RequestBody SgStorageQueryDto queryDto);

	/**
	 * Declared with a raw ApiResponse that has no type argument, so the payload type is not
	 * checked at compile time.
	 */
	@RequestMapping(value = "/v1/rollBack", method = RequestMethod.POST)
	ApiResponse rollBackStorage(@Valid @RequestBody SgStorageRollBackDto rollBackDto);

	/**
	 * Returns SgBStorageCostVo rows, a view type that none of the query methods here use.
	 */
	@RequestMapping(value = "/v1/cost", method = RequestMethod.POST)
	ApiResponse<List<SgBStorageCostVo>> selectCostByWarehoseAndSku(@Valid @RequestBody SgStorageCostDto costDto);

	/**
	 * Answers with a single Boolean rather than storage rows.
	 */
	@RequestMapping(value = "/v1/have", method = RequestMethod.POST)
	ApiResponse<Boolean> haveStorage(@RequestBody SgStorageHaveDto haveDto);

	/**
	 * Same request DTO as queryStorage, but the reply is a list of SgBPhyStorageVO rather than
	 * SgBStorageQueryVo.
	 */
	@RequestMapping(value = "/v1/query_phy_storage", method = RequestMethod.POST)
	ApiResponse<List<SgBPhyStorageVO>> queryPhyStorage(@RequestBody SgStorageQueryDto queryDto);

	@RequestMapping(value = "/v1/query_storage_by_sku", method = RequestMethod.POST)
	ApiResponse<List<SgBStorageQueryVo>> queryStorageBySku(@RequestBody SgStorageQueryDto queryDto);

    /**
     * First of three calls that send SgStorageOcQueryDto and return SgBStorageQueryVo lists.
     */
    @RequestMapping(value = "/v1/query_storage_include_price_cost", method = RequestMethod.POST)
    ApiResponse<List<SgBStorageQueryVo>> queryStorageIncludePriceCost(@RequestBody SgStorageOcQueryDto queryDto);

    /**
     * Same body and result type as queryStorageIncludePriceCost. Only the mapped path tells the
     * server which variant to run.
     */
    @RequestMapping(value = "/v1/query_storage_include_price_cost_no_permission", method = RequestMethod.POST)
    ApiResponse<List<SgBStorageQueryVo>> queryStorageIncludePriceCostNoPermission(@RequestBody SgStorageOcQueryDto queryDto);

    /**
     * Third call on SgStorageOcQueryDto, told apart from the two price-cost calls only by its
     * path.
     */
    @RequestMapping(value = "/v1/query_storage_by_range", method = RequestMethod.POST)
    ApiResponse<List<SgBStorageQueryVo>> queryStorageByRange(@RequestBody SgStorageOcQueryDto queryDto);

	/**
	 * PostMapping is the shorthand for a RequestMapping with POST, so this call is sent the same
	 * way as the others.
	 */
	@PostMapping("/v1/query_store_by_supply_strategy")
	ApiResponse<List<SgBStorageQueryVo>> queryStoreBySupplyStrategy(@RequestBody SgStorageQueryBySupplyStrategyDto queryDto);
}
