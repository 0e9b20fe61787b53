/*
 * Handles entry-order creation by delegating to a global planning-order notify service, unless the
 * order already carries a plan order code. exec takes planOrderCode from extendProps and wmsCode
 * from the DTO, and gets a response from getGlobalPlaningOrderNotifyResponse. When that response's
 * content is a JSONObject, exec copies its planOrderCode into entryOrderId, so the reply carries
 * both keys with the same value.
 */
package com.valsalin.sg.wms.service.business.impl.cainiao;

import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.model.dto.SgEntryOrderCreateDto;
import com.valsalin.sg.wms.service.business.SgWmsExecCmd;
import com.valsalin.sg.wms.service.util.ApplicationContextProvider;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * @Description: 菜鸟：入库单创建<br>
 */
@Slf4j
@Service(value = "WMS_ENTRYORDER_CREATE3")
public class CnEntryOrderCreateServiceImpl implements SgWmsExecCmd {

	@Override
	public ApiResponse<Object> exec(Object dto) {
		log.info("CnEntryOrderCreateServiceImpl.exec.start");
		SgEntryOrderCreateDto createDto = (SgEntryOrderCreateDto) dto;
		Map<String, String> extendProps = createDto.getExtendProps();
		String planOrderCode = null;
		// extendProps may be absent; planOrderCode then stays null, counts as blank and sends the
		// order down the notify path.
		if (extendProps != null) {
			planOrderCode = extendProps.get("planOrderCode");
		}
		String wmsCode = createDto.getWmsCode();

		SgWmsExecCmd sgWmsExecCmd = null;
		ApiResponse globalPlaningOrderNotifyResponse = getGlobalPlaningOrderNotifyResponse(dto, planOrderCode, wmsCode);
		// 处理返回值，添加entryOrderId
		Object content = globalPlaningOrderNotifyResponse.getContent();
		if (content instanceof JSONObject) {
			((JSONObject) content).put("entryOrderId", ((JSONObject) content).getString("planOrderCode"));
		}
		return globalPlaningOrderNotifyResponse;
	}

	/**
	 * 获取国际化计划单创建 结果
	 */
	private ApiResponse getGlobalPlaningOrderNotifyResponse(Object dto, String planOrderCode, String wmsCode) {
		// A blank code (null, empty or whitespace) means the order has not been pushed yet. The
		// bean name is built from wmsCode: for example, wmsCode "3" resolves
		// "WMS_GLOBAL_PLANING_ORDER_NOTIFY3". The original dto is passed to it unchanged.
		if (CharSequenceUtil.isBlank(planOrderCode)) {
			// 初次推送，走国际计划单通知接口
			SgWmsExecCmd sgWmsExecCmd;
			try {
				sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_GLOBAL_PLANING_ORDER_NOTIFY" + wmsCode, SgWmsExecCmd.class);
			} catch (NullPointerException e) {
				log.error(this.getClass().getName(), e);
				return ApiResponse.failed("没有对应的实现，暂不支持！");
			} catch (Exception e) {
				log.error(this.getClass().getName(), e);
				return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
			}
			ApiResponse exec = sgWmsExecCmd.exec(dto);
			if (log.isDebugEnabled()) {
				log.debug("CnEntryOrderCreateServiceImpl.exec.WMS_GLOBAL_PLANING_ORDER_NOTIFY.result:{}", JSON.toJSONString(exec));
			}
			return exec;
		} else {
			// 已经推送了，不需要
			JSONObject jsonObject = new JSONObject();
			// Already pushed: reply success locally with only the known code, which exec then
			// mirrors into entryOrderId.
			jsonObject.put("planOrderCode", planOrderCode);
			return ApiResponse.success(jsonObject);
		}
	}

	/**
	 * 回调处理
	 */
	@Override
	public ApiResponse<Object> callback(Object request, String customerId) {
		return null;
	}

}
