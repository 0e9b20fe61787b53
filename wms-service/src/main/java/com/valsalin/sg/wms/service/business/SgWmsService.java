/*
 * Routes each warehouse (WMS) operation to a SgWmsExecCmd bean found through
 * ApplicationContextProvider, then hands the DTO or the raw callback body to that bean's exec or
 * callback. Outbound operations build the bean name from a fixed operation prefix followed by the
 * DTO's wmsCode, so each WMS type is served by one bean per operation. Inbound callbacks use the
 * caller's method string itself as the bean name. The XML-style callback first reshapes the parsed
 * JSON with castToObj, while the JSON callback passes the body on untouched. Lookup failures
 * become failed ApiResponse values, but Assert checks and casts run before the try blocks and
 * throw to the caller.
 */
package com.valsalin.sg.wms.service.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.wms.model.dto.SgEntryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgErpSkuGetDto;
import com.valsalin.sg.wms.model.dto.SgInventoryQueryDto;
import com.valsalin.sg.wms.model.dto.SgLogisticQueryDto;
import com.valsalin.sg.wms.model.dto.SgOrderCancelDto;
import com.valsalin.sg.wms.model.dto.SgOrderPendingDto;
import com.valsalin.sg.wms.model.dto.SgReturnOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgSingleItemSynchronizeDto;
import com.valsalin.sg.wms.model.dto.SgStockOutCreateDto;
import com.valsalin.sg.wms.model.dto.SgStockOutQueryDto;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.WmsOrderProcessQueryDto;
import com.valsalin.sg.wms.model.dto.cainiao.model.SgGlobalFulfillmentOrderNotifyDto;
import com.valsalin.sg.wms.service.util.ApplicationContextProvider;
import com.valsalin.sg.wms.service.util.JsonXmlUtils;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestBody;

@Slf4j
@Service
public class SgWmsService {

	/**
	 * Accepts any DTO type but casts it to SgWmsBaseModel to read wmsCode, so a DTO of another
	 * type fails with ClassCastException before any lookup. With wmsCode "3" the bean looked up is
	 * "WMS_DELIVERYORDER_CREATE3", and the result of its exec is returned unchanged.
	 */
	public <T> ApiResponse<String> deliveryOrderCreate(@RequestBody T dto) {
        SgWmsBaseModel wmsBaseModel = (SgWmsBaseModel) dto;
        String wmsCode = wmsBaseModel.getWmsCode();
        // Assert.hasText throws IllegalArgumentException for a null, empty or whitespace-only
        // code. It sits outside the try, so the caller gets the exception rather than a failed
        // response; the same holds for every Assert in this class.
        Assert.hasText(wmsCode, "wms类型必须传！");
        SgWmsExecCmd<T, String> sgWmsExecCmd = null;
		try {
			// A NullPointerException from the lookup is answered as an unsupported type, and any
			// other exception as a lookup error asking to check the WMS type. In both cases the
			// stack trace is logged and exec is not reached.
			sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_DELIVERYORDER_CREATE" + wmsCode, SgWmsExecCmd.class);
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		return sgWmsExecCmd.exec(dto);
	}


	/**
	 * Same validate, look up, exec order under the prefix "WMS_SINGLEITEM_SYNCHRONIZE". The
	 * command's result type is Object, so whatever the bean returns is passed through without
	 * conversion.
	 */
	public ApiResponse<Object> singleItemSynchronize(@RequestBody SgSingleItemSynchronizeDto dto) {
		String wmsCode = dto.getWmsCode();
		Assert.hasText(wmsCode, "wms类型必须传！");
		SgWmsExecCmd<SgSingleItemSynchronizeDto, Object> sgWmsExecCmd = null;
		try {
			sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_SINGLEITEM_SYNCHRONIZE" + wmsCode, SgWmsExecCmd.class);
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		return sgWmsExecCmd.exec(dto);
	}

	/**
	 * Entry orders use the prefix "WMS_ENTRYORDER_CREATE", so wmsCode "1" resolves the bean
	 * "WMS_ENTRYORDER_CREATE1".
	 */
	public ApiResponse<String> entryOrderCreate(@RequestBody SgEntryOrderCreateDto dto) {
        String wmsCode = dto.getWmsCode();
        Assert.hasText(wmsCode, "wms类型必须传！");
        SgWmsExecCmd<SgEntryOrderCreateDto, String> sgWmsExecCmd = null;
		try {
			sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_ENTRYORDER_CREATE" + wmsCode, SgWmsExecCmd.class);
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		return sgWmsExecCmd.exec(dto);
	}
	
	/**
	 * Stock-out creation uses the prefix "WMS_STOCKOUT_CREATE" and otherwise follows the same flow
	 * as the other creation methods.
	 */
	public ApiResponse<String> stockOutCreate(@RequestBody SgStockOutCreateDto dto) {
        String wmsCode = dto.getWmsCode();
        Assert.hasText(wmsCode, "wms类型必须传！");
        SgWmsExecCmd<SgStockOutCreateDto, String> sgWmsExecCmd = null;
		try {
			sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_STOCKOUT_CREATE" + wmsCode, SgWmsExecCmd.class);
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		return sgWmsExecCmd.exec(dto);
	}

	/**
	 * Return orders use the prefix "WMS_RETURNORDER_CREATE". The cancel counterpart below uses a
	 * differently spelled prefix with an extra underscore, so the two are separate beans.
	 */
	public ApiResponse<String> returnOrderCreate(SgReturnOrderCreateDto dto) {
        String wmsCode = dto.getWmsCode();
        Assert.hasText(wmsCode, "wms类型必须传！");
        SgWmsExecCmd<SgReturnOrderCreateDto, String> sgWmsExecCmd = null;
		try {
			sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_RETURNORDER_CREATE" + wmsCode, SgWmsExecCmd.class);
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		return sgWmsExecCmd.exec(dto);
	}


	public ApiResponse<String> inventoryQuery(SgInventoryQueryDto dto) {
		if (log.isInfoEnabled()){
			// The DTO is serialized only when info logging is on, which skips the JSON cost
			// otherwise. It goes through SgWmsExecAbstractService.sensitiveFilter() rather than
			// plain serialization.
			log.info("{}, 调wms库存查询接口入参: {}", this.getClass().getName(), JSON.toJSONString(dto, SgWmsExecAbstractService.sensitiveFilter()));
		}
		String wmsCode = dto.getWmsCode();
		Assert.hasText(wmsCode, "wms类型必须传！");
		SgWmsExecCmd<SgInventoryQueryDto, String> sgWmsExecCmd = null;
		try {
			sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_INVENTORY_QUERY" + wmsCode, SgWmsExecCmd.class);
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		return sgWmsExecCmd.exec(dto);
	}


	/**
	 * Unlike the single-prefix methods, this one chooses the bean by wmsCode. Codes "1" and "4"
	 * use "WMS_ORDER_CANCEL" plus the code, and "3" splits by notice type. Any other code leaves
	 * the command null, and the check after the try answers that as unsupported.
	 */
	public ApiResponse<String> orderCancel(SgOrderCancelDto dto) {

		log.info("SgWmsService.orderCancel.start");
		if (log.isDebugEnabled()){
			log.debug("SgWmsService.orderCancel.param:{}", JSON.toJSONString(dto, SgWmsExecAbstractService.sensitiveFilter()));
		}

		String wmsCode = dto.getWmsCode();
		Assert.hasText(wmsCode, "wms类型必须传！");

		SgWmsExecCmd<SgOrderCancelDto, String> sgWmsExecCmd = null;
		try {

			if ("1".equals(wmsCode)) {
				sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_ORDER_CANCEL" + wmsCode, SgWmsExecCmd.class);
			}

			if ("3".equals(wmsCode)) {

				dto.getNoticesDirection();
				Integer noticesType = dto.getNoticesType();


				// For wmsCode "3", a noticesType equal to the RETAIL out-type value goes to
				// "WMS_ORDER_CANCEL3". Any other value, including null, goes to
				// "WMS_GLOBAL_PLANING_ORDER_CANCEL3".
				if (OutEnum.OutTypeEnum.RETAIL.getValue().equals(noticesType)){
					sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_ORDER_CANCEL" + wmsCode, SgWmsExecCmd.class);
				}else {
					sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_GLOBAL_PLANING_ORDER_CANCEL" + wmsCode, SgWmsExecCmd.class);
				}


			}
			if (StringUtils.equalsIgnoreCase("4", wmsCode)) {
				sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_ORDER_CANCEL" + wmsCode, SgWmsExecCmd.class);
			}

		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		// 不支持的WMS类型没有取到实现
		if (sgWmsExecCmd == null) {
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		}
		return sgWmsExecCmd.exec(dto);
	}


	/**
	 * Only wmsCode "4" has a return-order cancel bean, "WMS_RETURN_ORDER_CANCEL4". Every other
	 * code leaves the command null and ends in the unsupported response below.
	 */
	public ApiResponse<String> returnOrderCancel(SgReturnOrderCreateDto returnOrderCreateDto) {

		log.info("SgWmsService.returnOrderCancel.start");
		if (log.isDebugEnabled()){
			log.debug("SgWmsService.returnOrderCancel.param:{}", JSON.toJSONString(returnOrderCreateDto, SgWmsExecAbstractService.sensitiveFilter()));
		}

		String wmsCode = returnOrderCreateDto.getWmsCode();
		Assert.hasText(wmsCode, "wms类型必须传！");
		SgWmsExecCmd<SgReturnOrderCreateDto, String> sgWmsExecCmd = null;
		try {

			if (StringUtils.equalsIgnoreCase("4", wmsCode)) {
				sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_RETURN_ORDER_CANCEL" + wmsCode, SgWmsExecCmd.class);
			}
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		// 不支持的WMS类型没有取到实现
		if (sgWmsExecCmd == null) {
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		}
		return sgWmsExecCmd.exec(returnOrderCreateDto);
	}


	/**
	 * Besides wmsCode, the action type, warehouse code, order code and order type must all have
	 * text. The first blank one throws IllegalArgumentException with its own message before any
	 * lookup. The bean is "WMS_ORDER_PENDING" plus wmsCode, and it answers with a JSONObject.
	 */
	public ApiResponse<JSONObject> orderPending(SgOrderPendingDto dto) {
		String wmsCode = dto.getWmsCode();
		Assert.hasText(wmsCode, "wms类型必须传！");
		Assert.hasText(dto.getActionType(), "操作类型必须传！");
		Assert.hasText(dto.getWarehouseCode(), "仓库编码必须传！");
		Assert.hasText(dto.getOrderCode(), "单据编码必须传！");
		Assert.hasText(dto.getOrderType(), "单据类型必须传！");
		SgWmsExecCmd<SgOrderPendingDto, JSONObject> sgWmsExecCmd = null;
		try {
			sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_ORDER_PENDING" + wmsCode, SgWmsExecCmd.class);
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		return sgWmsExecCmd.exec(dto);
	}

	/**
	 * Uses the same required fields as orderPending except the action type, and looks up
	 * "WMS_ORDER_PROCESS_QUERY" plus wmsCode.
	 */
	public ApiResponse<JSONObject> orderProcessQuery(WmsOrderProcessQueryDto dto) {
		String wmsCode = dto.getWmsCode();
		Assert.hasText(wmsCode, "wms类型必须传！");
		Assert.hasText(dto.getWarehouseCode(), "仓库编码必须传！");
		Assert.hasText(dto.getOrderCode(), "单据编码必须传！");
		Assert.hasText(dto.getOrderType(), "单据类型必须传！");
		SgWmsExecCmd<WmsOrderProcessQueryDto, JSONObject> sgWmsExecCmd = null;
		try {
			sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_ORDER_PROCESS_QUERY" + wmsCode, SgWmsExecCmd.class);
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		return sgWmsExecCmd.exec(dto);
	}

	/**
	 * This prefix is dotted lower case, so code "1" looks up "stockout.query1". A bean registered
	 * under the upper-case naming used by the other methods would not be found here.
	 */
	public ApiResponse<String> stockoutQuery(SgStockOutQueryDto dto) {
        String wmsCode = dto.getWmsCode();
        Assert.hasText(wmsCode, "wms类型必须传！");
        SgWmsExecCmd<SgStockOutQueryDto, String> sgWmsExecCmd = null;
        try {
            sgWmsExecCmd = ApplicationContextProvider.getBean("stockout.query" + wmsCode, SgWmsExecCmd.class);
        } catch (NullPointerException e) {
            log.error(this.getClass().getName(), e);
            return ApiResponse.failed("没有对应的实现，暂不支持！");
        } catch (Exception e) {
            log.error(this.getClass().getName(), e);
            return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
        }
        return sgWmsExecCmd.exec(dto);
    }

    /**
     * Handles an inbound callback whose method string is the whole bean name, with no wmsCode
     * suffix. Each failure is returned as an XML document with root "response" holding code -1,
     * flag failure and a message, built by JsonXmlUtils.jsonToXml from the same JSON object.
     */
    public ApiResponse<String> wmsCallback(String method, String sid, String request) {
		try {
			JSONObject wmsResultVo = new JSONObject();
			// StringUtils.isEmpty is true only for null and "", so a whitespace-only body gets
			// past this check and reaches JSON parsing.
			if (StringUtils.isEmpty(request)) {
				// 请求参数不能为空
				wmsResultVo.put("code", "-1");
				wmsResultVo.put("flag", "failure");
				wmsResultVo.put("message", "请求参数不能为空!");
				return ApiResponse.failed(JsonXmlUtils.jsonToXml(wmsResultVo.toJSONString(), "response"));
			}
			SgWmsExecCmd<String, String> sgWmsExecCmd = null;
			try {
				// A missing bean (NoSuchBeanDefinitionException) is logged only at debug level and
				// answered "not found". Any other lookup exception is logged as an error and
				// answered as an internal error.
				sgWmsExecCmd = ApplicationContextProvider.getBean(method, SgWmsExecCmd.class);
			} catch (NoSuchBeanDefinitionException ne) {
				log.debug(this.getClass().getName(), ne);
				wmsResultVo.put("code", "-1");
				wmsResultVo.put("flag", "failure");
				wmsResultVo.put("message", "没有找到对应的实现!");
				return ApiResponse.failed(JsonXmlUtils.jsonToXml(wmsResultVo.toJSONString(), "response"));
			} catch (Exception e) {
				log.error(this.getClass().getName(), e);
				wmsResultVo.put("code", "-1");
				wmsResultVo.put("flag", "failure");
				wmsResultVo.put("message", "内部错误!");
				return ApiResponse.failed(JsonXmlUtils.jsonToXml(wmsResultVo.toJSONString(), "response"));
			}
			// ObjectUtils.isEmpty is true for a null command, which covers a lookup that returns
			// null instead of throwing.
			if (ObjectUtils.isEmpty(sgWmsExecCmd)) {
				wmsResultVo.put("code", "-1");
				wmsResultVo.put("flag", "failure");
				wmsResultVo.put("message", "没有找到对应的实现!");
				return ApiResponse.failed(JsonXmlUtils.jsonToXml(wmsResultVo.toJSONString(), "response"));
			}
            // A malformed body makes parseObject throw here, outside every catch, so the exception
            // reaches the caller. castToObj then changes sendObj in place, so both the log line
            // and the callback see the reshaped form.
            JSONObject sendObj = JSONObject.parseObject(request);
            castToObj(sendObj);
            log.info("{}, WMS回传数据: {}", method, sendObj);
			// The reshaped JSON is serialized again, so the command receives normalized text
			// rather than the original body; sid is passed along unchanged.
			return sgWmsExecCmd.callback(sendObj.toJSONString(), sid);
        } finally {
        }
    }
    
    /**
     * JSON counterpart of wmsCallback. Failures come back as JSON objects rather than XML, and
     * every lookup exception is answered as "not found". The body is neither parsed nor reshaped
     * before it reaches the bean's callback.
     */
    public ApiResponse<JSONObject> wmsJsonCallback(String method, String sid, String request) {
    	try {
    		JSONObject wmsResultVo = new JSONObject();
    		if (StringUtils.isEmpty(request)) {
    			// 请求参数不能为空
    			wmsResultVo.put("code", "-1");
    			wmsResultVo.put("flag", "failure");
    			wmsResultVo.put("message", "请求参数不能为空!");
    			return ApiResponse.failed(wmsResultVo);
    		}
    		SgWmsExecCmd<String, JSONObject> sgWmsExecCmd = null;
    		try {
    			sgWmsExecCmd = ApplicationContextProvider.getBean(method, SgWmsExecCmd.class);
    		} catch (Exception e) {
    			log.error(this.getClass().getName(), e);
    			wmsResultVo.put("code", "-1");
    			wmsResultVo.put("flag", "failure");
    			wmsResultVo.put("message", "没有找到对应的实现!");
    			return ApiResponse.failed(wmsResultVo);
    		}
    		if (ObjectUtils.isEmpty(sgWmsExecCmd)) {
    			wmsResultVo.put("code", "-1");
    			wmsResultVo.put("flag", "failure");
    			wmsResultVo.put("message", "没有找到对应的实现!");
    			return ApiResponse.failed(JSON.toJSONString(wmsResultVo));
    		}
    		// The raw body is logged together with sid as the message id, since it is forwarded
    		// exactly as received.
    		log.info("{}, WMS回传数据: {} msgId:{}", method, request, sid);
    		return sgWmsExecCmd.callback(request, sid);
    	} finally {
    	}
    }
    
    /**
     * Recursively reshapes a parsed payload in place so that wrapper objects become arrays of
     * single-key objects. For an object-valued key ending in "s", other than extendProps, process
     * and attributes compared ignoring case, the singular child is unwrapped. So "items": {"item":
     * [a, b]} becomes "items": [{"item": a}, {"item": b}], and "items": {"item": {...}} becomes a
     * one-element array. A key ending in "List" is handled the same way, with the child named by
     * dropping "List".
     */
    private void castToObj(JSONObject jsonObject){
        Set<String> keySet = jsonObject.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()){
            String next = iterator.next();
            Object o = jsonObject.get(next);
            // Arrays are never reshaped themselves. Only their JSON object elements are walked,
            // and arrays nested directly inside an array are not visited.
            if (o instanceof JSONArray){
                JSONArray arr = (JSONArray) o;
                for (int i=0; i< arr.size(); i++){
                    // String elements are only logged. JSON object elements are walked, and other
                    // elements are left as they are.
                    if (arr.get(i) instanceof String){
                        log.debug(arr.get(i).toString());
                    }else if (arr.get(i) instanceof JSONObject){
                        castToObj(arr.getJSONObject(i));
                    }
                }
            }else if (o instanceof JSONObject){
                JSONObject object = (JSONObject) o;
                if (next.endsWith("s") && !"extendProps".equalsIgnoreCase(next) && !"process".equalsIgnoreCase(next) && !"attributes".equalsIgnoreCase(next)){
                    // Only the singular child is carried into the new array, so any sibling fields
                    // of the wrapper object are dropped when the key is replaced.
                    JSONArray jsonArray  = new JSONArray();
                    // The singular name is the key minus its last character, so "items" looks up
                    // "item". Any object-valued key ending in "s" is treated as a wrapper,
                    // whatever the word.
                    Object childObj = object.get(next.substring(0, next.length() - 1));
                    if (childObj instanceof JSONArray){
                        JSONArray array = (JSONArray) childObj;
                        for (int i=0; i< array.size(); i++){
                            JSONObject jObj = new JSONObject();
                            // The new wrappers hold the same element references as the child
                            // array. The recursive walk of the old object at the end therefore
                            // still reshapes those elements, even though the old object no longer
                            // sits under this key.
                            jObj.put(next.substring(0, next.length() - 1), array.get(i));
                            jsonArray.add(jObj);
                        }
                    }else if (childObj instanceof JSONObject){
                        JSONObject jObj = new JSONObject();
                        jObj.put(next.substring(0, next.length() - 1), childObj);
                        jsonArray.add(jObj);
                    }
                    // If the singular child is neither an object nor an array, or the wrapper is
                    // empty, the key gets an empty array. A non-empty object without the singular
                    // child is kept as it is. Replacing the value of a key that already exists
                    // adds or removes no keys, so the key iterator above stays usable.
                    if (childObj != null || object.isEmpty()){
                        jsonObject.put(next, jsonArray);
                    }
                }

                if (next.endsWith("List")){
                    // Dropping the four characters of "List" gives the child name, so
                    // "orderLineList" looks up "orderLine".
                    Object oList = object.get(next.substring(0, next.length() -4));
                    JSONArray listArr = new JSONArray();
                    if (oList instanceof JSONArray){
                        JSONArray list = (JSONArray) oList;
                        for (int j=0; j< list.size(); j++){
                            JSONObject tempObj = new JSONObject();
                            tempObj.put(next.substring(0, next.length() -4), list.get(j));
                            listArr.add(tempObj);
                        }
                    }else if (oList instanceof JSONObject){
                        JSONObject objList = (JSONObject) oList;
                        JSONObject tempObj = new JSONObject();
                        tempObj.put(next.substring(0, next.length() -4), objList);
                        listArr.add(tempObj);
                    }
                    // Unlike the plural branch, this replacement always happens. When the child is
                    // missing or is neither an array nor an object, the key ends up holding an
                    // empty array.
                    jsonObject.put(next, listArr);
                }

                // Recursion runs on the original object, so its own nested keys are reshaped as
                // well. The elements shared with the new arrays change along with it.
                castToObj(object);
            }
        }
    }

	/**
	 * 通知wms新建订单
	 */
	public ApiResponse<String> globalPlaningOrderNotify(SgEntryOrderCreateDto dto) {
		// Reuses the entry-order DTO but resolves "WMS_GLOBAL_PLANING_ORDER_NOTIFY" plus wmsCode.
		// The same prefix family as the global planning cancel bean chosen in orderCancel.
		String wmsCode = dto.getWmsCode();
		Assert.hasText(wmsCode, "wms类型必须传！");
		SgWmsExecCmd<SgEntryOrderCreateDto, String> sgWmsExecCmd = null;
		try {
			sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_GLOBAL_PLANING_ORDER_NOTIFY" + wmsCode, SgWmsExecCmd.class);
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		return sgWmsExecCmd.exec(dto);
	}


	/**
	 * 通知wms实际订单
	 */
	public ApiResponse<String> globalFulfillmentOrderNotify(SgGlobalFulfillmentOrderNotifyDto dto) {
		// Looks up "WMS_GLOBAL_FULFILLMENT_ORDER_NOTIFY" plus wmsCode, with the same failure
		// mapping as the other outbound methods.
		String wmsCode = dto.getWmsCode();
		Assert.hasText(wmsCode, "wms类型必须传！");
		SgWmsExecCmd<SgGlobalFulfillmentOrderNotifyDto, String> sgWmsExecCmd = null;
		try {
			sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_GLOBAL_FULFILLMENT_ORDER_NOTIFY" + wmsCode, SgWmsExecCmd.class);
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		return sgWmsExecCmd.exec(dto);
	}

	/**
	 * 物流详情查询
	 */
	public ApiResponse<String> logisticsDetailQuery(SgLogisticQueryDto dto) {
		// The cross-border logistics query uses the prefix
		// "WMS_CROSSBORDER_LOGISTICS_DETAIL_QUERY", so wmsCode "3" resolves
		// "WMS_CROSSBORDER_LOGISTICS_DETAIL_QUERY3".
		String wmsCode = dto.getWmsCode();
		Assert.hasText(wmsCode, "wms类型必须传！");
		SgWmsExecCmd<SgLogisticQueryDto, String> sgWmsExecCmd = null;
		try {
			sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_CROSSBORDER_LOGISTICS_DETAIL_QUERY" + wmsCode, SgWmsExecCmd.class);
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		return sgWmsExecCmd.exec(dto);
	}

	/**
	 * Looks up "WMS_SINGLEITEM_QUERY" plus wmsCode. This is a separate bean from the single-item
	 * synchronize command, even for the same WMS type.
	 */
	public ApiResponse<String> wmsSingleItemQuery(SgErpSkuGetDto dto) {
		String wmsCode = dto.getWmsCode();
		Assert.hasText(wmsCode, "wms类型必须传！");
		SgWmsExecCmd<SgErpSkuGetDto, String> sgWmsExecCmd = null;
		try {
			sgWmsExecCmd = ApplicationContextProvider.getBean("WMS_SINGLEITEM_QUERY" + wmsCode, SgWmsExecCmd.class);
		} catch (NullPointerException e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("没有对应的实现，暂不支持！");
		} catch (Exception e) {
			log.error(this.getClass().getName(), e);
			return ApiResponse.failed("获取对应的实现出错，请确认WMS类型是否正确！");
		}
		return sgWmsExecCmd.exec(dto);
	}

    /**
     * Builds one multi-line entry from sourceFrom, every header, every request parameter and the
     * body, and writes it at info level in a single call. getHeader and getParameter return only
     * the first value of a repeated name, so extra values are absent. sourceFrom is followed
     * directly by the separator with no line break.
     */
    public void getRequestInfo(HttpServletRequest request, String body, String sourceFrom){
        StringBuilder sb = new StringBuilder();
        sb.append("sourceFrom:").append(sourceFrom);
        sb.append("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++\r\n");
        sb.append("【headers】\r\n");
        Enumeration<String> enumerationHeaders = request.getHeaderNames();
        while (enumerationHeaders.hasMoreElements()) {
            String name = enumerationHeaders.nextElement();
            String value = request.getHeader(name);
            sb.append(name + ":" + value + "\r\n");
        }
        sb.append("【Parameters】\r\n");
        Enumeration<String> enumerationParams = request.getParameterNames();
        while (enumerationParams.hasMoreElements()) {
            String name = enumerationParams.nextElement();
            String value = request.getParameter(name);
            sb.append(name + "=" + value + "\r\n");
        }
        sb.append("【body】" + body + "\r\n");
        sb.append("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++\r\n");
        log.info(sb.toString());
    }
}
