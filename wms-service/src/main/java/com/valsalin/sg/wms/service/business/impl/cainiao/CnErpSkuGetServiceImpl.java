/*
 * Fetches one item's details from the remote API. getResultResponse casts the request to
 * SgErpSkuGetDto and builds a model keyed by owner plus one item identifier. It signs the model
 * JSON with the app secret, builds parameters from that JSON and the signature, and posts to the
 * DTO's URL. There is no stub short-circuit in this path.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.model.dto.SgErpSkuGetDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.ErpSkuGet.CnErpSkuGetModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;

import java.util.Map;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * @Description: singleItemQuery 接口查询单个商品详情接口<br>
 */
@Slf4j
@Service(value = "WMS_SINGLEITEM_QUERY3")
public class CnErpSkuGetServiceImpl extends SgWmsExecAbstractService {

	@SneakyThrows
	@Override
	public <T> ApiResponse<Object> getResultResponse(T request) {
		if (log.isInfoEnabled()) {
			log.info(this.getClass().getSimpleName() + ".getResultResponse Params:{}", JSON.toJSONString(request, sensitiveFilter()));
		}
		SgErpSkuGetDto wmsDto = (SgErpSkuGetDto) request;

		// 转成菜鸟参数
		CnErpSkuGetModel cnModel = getModel(wmsDto);
		String requestJson = JSON.toJSONString(cnModel);
		// 签名
		final String sign = getCaiNiaoSign(requestJson, wmsDto.getAppSecret());
		// 菜鸟参数
		Map<String, String> params = getCaiNiaoParams(cnModel.getApiName(), requestJson, wmsDto.getCustomerId(),
				wmsDto.getToCode(), sign);
		//调用菜鸟接口 返回结果
		return getCaiNiaoResponse(wmsDto.getUrl(), requestJson, params, cnModel.getApiName());
		
	}
	
	/**
	 * Lookup key precedence: a non-blank itemId wins, and itemCode is then not sent. itemCode is
	 * used only when itemId is blank. When both are blank, the model carries only ownerUserId.
	 */
	private CnErpSkuGetModel getModel(SgErpSkuGetDto wmsDto) {
		CnErpSkuGetModel cnModel = new CnErpSkuGetModel();
		cnModel.setOwnerUserId(wmsDto.getOwnerUserId());
		if(StringUtils.isNotBlank(wmsDto.getItemId())){
			cnModel.setItemId(wmsDto.getItemId());
			return cnModel;
		}
		if (StringUtils.isNotBlank(wmsDto.getItemCode())){
			cnModel.setItemCode(wmsDto.getItemCode());
			return cnModel;
		}
		return cnModel;
	}

	
}
