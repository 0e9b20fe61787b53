/*
 * Declares a Spring Cloud OpenFeign client whose proxy turns each method call into an HTTP POST.
 * The argument is serialized as the JSON request body, and the reply is decoded into the
 * framework's ApiResponse wrapper. The interface holds no state and imposes no call order. Most
 * methods send their DTO bare, while complete alone wraps its payload in an ApiRequest envelope.
 */
package com.valsalin.sg.itface.api.out;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.dto.SgBasicMultipleOperationsDto;
import com.valsalin.sg.itface.api.model.vo.SgOutBillVo;
import com.valsalin.sg.itface.api.model.vo.SgPhyOutNoticesBatchRePushWmsVo;
import com.valsalin.sg.itface.api.model.vo.SgSourcingStorageVO;
import com.valsalin.sg.itface.model.dto.out.SgBatchOutBillDto;
import com.valsalin.sg.itface.model.dto.out.SgOutBillDto;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillCompleteVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBatchRePushWmsDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemBatchRePushDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Every call goes to the valsalin-sg service. The path prefix is joined to each mapping, so
 * createOut posts to api/sg/itface/out/v1/save.
 */
@FeignClient(name = "valsalin-sg", contextId = "sgOutApi", path = "api/sg/itface/out")
public interface SgOutApi {

	/**
	 * Sends a single bill and expects the created bill view back as the response data.
	 */
	@RequestMapping(value = "/v1/save", method = RequestMethod.POST)
	ApiResponse<SgOutBillVo> createOut(@RequestBody SgOutBillDto out);

	/**
	 * Batch form of createOut: one SgBatchOutBillDto goes out in a single request, and a list of
	 * SgOutBillVo comes back.
	 */
	@RequestMapping(value = "/v1/batchCreateOut", method = RequestMethod.POST)
	ApiResponse<List<SgOutBillVo>> batchCreateOut(@RequestBody SgBatchOutBillDto outs);

	/**
	 * Takes the same SgOutBillDto as createOut and also returns a bill view.
	 */
	@RequestMapping(value = "/v1/voidSendAndOccupy", method = RequestMethod.POST)
	ApiResponse<SgOutBillVo> voidSendAndOccupy(@RequestBody SgOutBillDto out);

	/**
	 * Returns ApiResponse<Void>, so callers can read only the wrapper's status, with no payload.
	 */
	@RequestMapping(value = "/v1/releaseSendOccupy", method = RequestMethod.POST)
	ApiResponse<Void> releaseSendOccupy(@RequestBody SgOutBillDto out);

	/**
	 * A query that still uses POST, so the whole bill DTO can travel in the body.
	 */
	@RequestMapping(value = "/v1/sourcingQueryStorage", method = RequestMethod.POST)
	ApiResponse<SgSourcingStorageVO> sourcingQueryStorage(@RequestBody SgOutBillDto out);

	/**
	 * The Java name rePushOut differs from its mapped path, /v1/rePush.
	 */
	@RequestMapping(value = "/v1/rePush", method = RequestMethod.POST)
	ApiResponse<Void> rePushOut(@RequestBody SgPhyOutNoticesItemBatchRePushDto dto);

	/**
	 * Unlike rePushOut, this call returns a result view rather than Void.
	 */
	@RequestMapping(value = "/v1/rePushWms", method = RequestMethod.POST)
	ApiResponse<SgPhyOutNoticesBatchRePushWmsVo> rePushWms(@RequestBody SgPhyOutNoticesBatchRePushWmsDto dto);

    /**
     * The only method here whose body is an ApiRequest envelope around the DTO, so the server
     * receives the wrapper rather than the bare DTO.
     */
    @RequestMapping(value = "/v1/complete", method = RequestMethod.POST)
	ApiResponse<SgPhyOutNoticesBillCompleteVo> complete(@RequestBody ApiRequest<SgBasicMultipleOperationsDto> form);
}
