/*
 * Creates or updates one item's master data in the remote system. getResultResponse casts the
 * request to SgSingleItemSynchronizeDto and returns a canned success when the shared stub switch
 * is on. Otherwise it maps the DTO's nested item into the API model, signs its JSON with the app
 * secret, builds parameters from that JSON and the signature, and posts to the DTO's URL. A
 * successful reply is enriched in place with flag and itemId before it is returned. Both the stub
 * branch and getModel dereference getItem() without a null check, so a request must carry an item.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgSingleItemSynchronizeDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.ErpSkuUpdate.CnErpSkuUpdateModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.DataTypeConvertUtils;

import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * @Description: Singleitemsynchronize 新增/更新商品资料<br>
 */
@Slf4j
@Service(value = "WMS_ERP_SKU_UPDATE3")
public class CnErpSkuUpdateServiceImpl extends SgWmsExecAbstractService {

	@SneakyThrows
	@Override
	public <T> ApiResponse<Object> getResultResponse(T request) {
		if (log.isInfoEnabled()) {
			log.info(this.getClass().getSimpleName() + ".getResultResponse Params:{}", JSON.toJSONString(request, sensitiveFilter()));
		}
		SgSingleItemSynchronizeDto wmsDto = (SgSingleItemSynchronizeDto) request;

		// 是否开启挡板
		if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
			// Stub reply: code "000", with the item's itemCode under the itemId key plus the
			// customerId, and the filtered request recorded in debugMessage; nothing is sent.
			ApiResponse<Object> resultRes = new ApiResponse<>();
			SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
			sgWmsResponseVo.setMethod("ERP_SKU_UPDATE");
			sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
			sgWmsResponseVo.setResponseBodyStr("挡板已开启");
			JSONObject result = new JSONObject();
			result.put("itemId", wmsDto.getItem().getItemCode());
			result.put("customerId", wmsDto.getCustomerId());
			result.put("code", 0);
			result.put("message", "success");
			resultRes.setCode("000");
			resultRes.setContent(result);
			resultRes.setDesc("success");
			resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
			return resultRes;
		}
		// 转成菜鸟参数
		CnErpSkuUpdateModel cnModel = getModel(wmsDto);
		String requestJson = JSON.toJSONString(cnModel);
		// 签名
		final String sign = getCaiNiaoSign(requestJson, wmsDto.getAppSecret());
		// 菜鸟参数
		Map<String, String> params = getCaiNiaoParams(cnModel.getApiName(), requestJson, wmsDto.getCustomerId(),
				wmsDto.getToCode(), sign);
		//调用菜鸟接口 返回结果
		ApiResponse<Object> caiNiaoResponse = getCaiNiaoResponse(wmsDto.getUrl(), requestJson, params, cnModel.getApiName());


		// The body's success field is compared with "true" ignoring case, so "TRUE" also matches,
		// while a missing field reads as null and leaves the content untouched. Only on a match
		// are flag "success" and the request's own itemId added to the content object that is
		// returned.
		if (caiNiaoResponse.isSuccess()) {
			JSONObject content = (JSONObject) caiNiaoResponse.getContent();
			String success = content.getString("success");
			if (StringUtils.equalsIgnoreCase(success, "true")) {
				content.put("flag", "success");
				content.put("itemId", wmsDto.getItem().getItemId());
			}
		}
		return caiNiaoResponse;
	}
	
	private CnErpSkuUpdateModel getModel(SgSingleItemSynchronizeDto wmsDto) {
		// Every model field comes from the nested item except ownerUserId, which takes the DTO's
		// ownerCode. Plain string fields pass through as they are.
		SgSingleItemSynchronizeDto.Item innerItem = wmsDto.getItem();
		CnErpSkuUpdateModel cnModel = new CnErpSkuUpdateModel();
		// 货主编码
		cnModel.setOwnerUserId(wmsDto.getOwnerCode());
		cnModel.setItemId(innerItem.getItemId());
		cnModel.setBarCode(innerItem.getBarCode());
		cnModel.setGoodsNo(innerItem.getGoodsCode());
		cnModel.setName(innerItem.getItemName());
		cnModel.setTitle(innerItem.getShortName());
		cnModel.setCategory(innerItem.getCategoryId());
		cnModel.setCategoryName(innerItem.getCategoryName());
		cnModel.setBrand(innerItem.getBrandCode());
		cnModel.setBrandName(innerItem.getBrandName());
		cnModel.setSpecification(innerItem.getSkuProperty());
		cnModel.setColor(innerItem.getColor());
		cnModel.setSize(innerItem.getSize());
		// Numeric text fields go through DataTypeConvertUtils: weights, volume and pcs use
		// string2LongValue, and length, width and height use stringCm2LongMm, so the model holds
		// longs rather than the DTO's strings.
		cnModel.setGrossWeight(DataTypeConvertUtils.string2LongValue(innerItem.getGrossWeight()));
		cnModel.setNetWeight(DataTypeConvertUtils.string2LongValue(innerItem.getNetWeight()));
		cnModel.setLength(DataTypeConvertUtils.stringCm2LongMm(innerItem.getLength()));
		cnModel.setWidth(DataTypeConvertUtils.stringCm2LongMm(innerItem.getWidth()));
		cnModel.setHeight(DataTypeConvertUtils.stringCm2LongMm(innerItem.getHeight()));
		cnModel.setVolume(DataTypeConvertUtils.string2LongValue(innerItem.getVolume()));
		cnModel.setPcs(DataTypeConvertUtils.string2LongValue(innerItem.getPcs()));
		cnModel.setOriginAddress(innerItem.getOriginAddress());
		// Flag fields supplied as strings are converted with string2BooleanValue; isSnMgt is read
		// from isSNMgmt.
		cnModel.setIsSnMgt(DataTypeConvertUtils.string2BooleanValue(innerItem.getIsSNMgmt()));
		// 吊牌价：元转分
		cnModel.setTagPrice(DataTypeConvertUtils.priceYuan2Fen(innerItem.getTagPrice()));
		// 零售价：元转分
		cnModel.setItemPrice(DataTypeConvertUtils.priceYuan2Fen(innerItem.getRetailPrice()));
		// 采购价：元转分
		cnModel.setPurchasePrice(DataTypeConvertUtils.priceYuan2Fen(innerItem.getPurchasePrice()));
		cnModel.setIsBatchMgt(DataTypeConvertUtils.string2BooleanValue(innerItem.getIsBatchMgmt()));
		cnModel.setUnit(innerItem.getUnit());
		// 温度要求
		cnModel.setTemperatureRequirement(innerItem.getTempRequirement());
		cnModel.setIsProduceCodeMgt(DataTypeConvertUtils.string2BooleanValue(innerItem.getIsBatchMgmt()));
		// packageUnit is filled from stockUnit, while unit keeps the item's own unit value.
		cnModel.setPackageUnit(innerItem.getStockUnit());
		// 序列号模式
		cnModel.setSnMode(innerItem.getSnMode());
		
		return cnModel;
	}
	
}
