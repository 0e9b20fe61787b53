/*
 * Sends warehouse outbound notices to the WMS, records each outcome on the notice, and reports
 * results to order-side consumers over MQ. The single and batch entry points all run doToWms. For
 * a notice that needs no WMS, doToWms marks it done; otherwise it calls toWms, which calls WMS
 * under a Redis lock per source bill. doToWms then fills a partial update entity and an MQ DTO
 * with status, fail count, reason and WMS bill number. Callers persist the update and pass the
 * DTOs to sendMqTag, which splits them into up to three tagged messages. A failure still under the
 * configured fail limit is re-coded 777 so its MQ reply is held back.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.sg.basic.enums.SgSendMqType;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.ToWmsStatusEnum;
import com.valsalin.sg.basic.model.dto.SgBasicDeleteDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.common.SgCommonBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.itface.api.model.vo.SgPhyOutNoticesBatchRePushWmsVo;
import com.valsalin.sg.itface.api.model.vo.SgPhyOutNoticesRePushWmsVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillBatchSaveVo;
import com.valsalin.sg.warehouse.model.dto.SgPhyOutNoticesWmsBackDto;
import com.valsalin.sg.warehouse.model.dto.out.SgOutNoticesBackMqDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBatchRePushWmsDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.out.loss.SgLossReprotOrderBiz;
import com.valsalin.sg.warehouse.service.wms.SgWmsRequestLogBiz;
import com.valsalin.sg.wms.model.dto.SgDeliveryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgStockOutCreateDto;
import com.valsalin.sg.wms.service.business.SgWmsService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @Description 出库通知单对接WMS并处理回传
 */
@Service
public class SgPhyOutNoticesToWmsBiz {

	private static final Logger log = LoggerFactory.getLogger(SgPhyOutNoticesToWmsBiz.class);

	@Resource
	private SgWmsService sgWmsService;
	@Resource
	private WmsSgStockOutCreateDtoBiz wmsSgStockOutCreateDtoBiz;
	@Resource
	private WmsSgDeliveryOrderCreateDtoBiz wmsSgDeliveryOrderCreateDtoBiz;
	@Resource
	private SgPhyOutNoticesService sgPhyOutNoticesService;
	@Resource
	private SgPhyOutNoticesItemService sgPhyOutNoticesItemService;
	@Resource
	private BaseDaoInitialService initialService;
	@Resource
	private MqProducerHelper mqProducerHelper;
	/**
	 * Source of the common topic, the sale and B2C receipt tags, and the fail-count limit that
	 * doToWms and isVoidOutNotices compare against.
	 */
	@Resource
	private SgResultMqConfig sgOutResultMqConfig;
	/**
	 * Reads system parameters: the comma-separated WMS_CALLBACK_ERROR_MESSAGE keywords and the
	 * '#'-separated WMS_CALLBACK_EXCEPTION_MESSAGE keywords.
	 */
	@Resource
	private MdmAdapter mdmAdapter;
	@Resource
	private SgPhyOutNoticesAutoOutResultBiz sgPhyOutNoticesAutoOutResultBiz;
	@Resource
	private SgCommonBiz sgCommonBiz;
	@Resource
	private SgWmsRequestLogBiz sgWmsRequestLogBiz;
	@Resource
	private SgLossReprotOrderBiz sgLossReprotOrderBiz;


	/**
	 * Same config type as sgOutResultMqConfig; here it is read only for the VIP tag that sendMqTag
	 * uses for distribution orders.
	 */
	@Resource
	SgResultMqConfig sgResultMqConfig;

	/**
	 * 类似定时待WMS
	 * @param dto      入参
	 * @return 成功和失败的出库通知单ID列表
	 */
	public ApiResponse<JSONObject> againToWms(SgBasicDeleteDto dto) {
		// A non-null id takes precedence over the ids list. Each id goes through the single-id
		// overload, and a rejected one lands in failList without stopping the rest, so the reply
		// itself is a success carrying both lists.
		if(dto == null){
			return ApiResponse.failed("入参不能为空");
		}
		List<Long> outNoticesIdList = new ArrayList<>();
		if(dto.getId() != null){
			outNoticesIdList.add(dto.getId());
		}else {
			outNoticesIdList = dto.getIds();
		}

		List<Long> successList = new ArrayList<>();
		List<Long> failList = new ArrayList<>();
		for (Long outNoticesId : outNoticesIdList) {
			ApiResponse apiResponse = againToWms(outNoticesId);
			if(!apiResponse.isSuccess()){
				failList.add(outNoticesId);
			}else {
				successList.add(outNoticesId);
			}
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("successList",successList);
		jsonObject.put("failList",failList);
		return ApiResponse.success(jsonObject);
	}

	/**
	 * 类似定时待WMS
	 * @param outNoticesId      出库通知单ID
	 * @return 出库通知单ID
	 */
	public ApiResponse<Long> againToWms(Long outNoticesId) {
		// Only resets the notice for resending; no WMS call happens in this method.
		SgPhyOutNotices sgPhyOutNotices = sgPhyOutNoticesService.getById(outNoticesId);
		if (sgPhyOutNotices == null) {
			return ApiResponse.failed("出库通知单不存在，outNoticesId：" + outNoticesId);
		}

		// Notices in PASSING or SUCCESS are refused so that a send in progress or already done is
		// not repeated.
		if (ToWmsStatusEnum.PASSING.getCode().equals(sgPhyOutNotices.getThirdPartyStatus())) {
			return ApiResponse.failed("出库通知单正在传WMS，outNoticesId：" + outNoticesId);
		}
		if (ToWmsStatusEnum.SUCCESS.getCode().equals(sgPhyOutNotices.getThirdPartyStatus())) {
			return ApiResponse.failed("出库通知单已经传WMS，outNoticesId：" + outNoticesId);
		}

		SgPhyOutNotices update = new SgPhyOutNotices();
		update.setId(sgPhyOutNotices.getId());
		update.setUpdateTime(new Date());
		// Fail count goes back to 0 and the reason to the '-' placeholder that doToWms also writes
		// on success, so the limit check in doToWms starts counting again.
		update.setThirdPartyFailCount(0L);
		update.setThirdPartyFailReason("-");
		update.setThirdPartyStatus(ToWmsStatusEnum.WAIT.getCode());
		// Fills the system update fields before the partial entity is written.
		initialService.initialUpdateBaseDaoSystemValue(update);
		sgPhyOutNoticesService.updateById(update);
		return ApiResponse.success(outNoticesId, "等待定时任务重传WMS");
	}


	/**
	 * 单个出库通知单传WMS
	 * @param outNoticesId 出库通知单id
	 * @return
	 */
	public ApiResponse<Void> singleOutNoticesToWmsById(Long outNoticesId, LoginUserInfo userInfo){
		// Same PASSING/SUCCESS guard as againToWms, but the notice is then sent at once instead of
		// only being reset.
		SgPhyOutNotices sgPhyOutNotices = sgPhyOutNoticesService.getById(outNoticesId);
		if (sgPhyOutNotices == null) {
			return ApiResponse.failed("出库通知单不存在，outNoticesId：" + outNoticesId);
		}

		if (ToWmsStatusEnum.PASSING.getCode().equals(sgPhyOutNotices.getThirdPartyStatus())) {
			return ApiResponse.failed("出库通知单正在传WMS，outNoticesId：" + outNoticesId);
		}
		if (ToWmsStatusEnum.SUCCESS.getCode().equals(sgPhyOutNotices.getThirdPartyStatus())) {
			return ApiResponse.failed("出库通知单已经传WMS，outNoticesId：" + outNoticesId);
		}
		return singleOutNoticesToWms(sgPhyOutNotices, userInfo);
	}

	/**
	 * 单个出库通知单传WMS
	 * @param sgPhyOutNotices 出库通知单
	 * @return
	 */
	public ApiResponse<Void> singleOutNoticesToWms(SgPhyOutNotices sgPhyOutNotices, LoginUserInfo userInfo){

		// retRes is handed to doToWms, which rewrites its description and, on failure, sets its
		// code to -1; it is what this method returns unless the MQ send below fails.
		ApiResponse<Void> retRes = ApiResponse.success();
		List<SgPhyOutNoticesItem> outNoticesItemList = sgPhyOutNoticesItemService.selectByParent(sgPhyOutNotices.getId());
		// A notice without items is refused before any update or MQ, so its stored status is left
		// unchanged.
		if(CollectionUtils.isEmpty(outNoticesItemList)){
			return ApiResponse.failed("出库通知单明细为空");
		}
		//初始化mq对象，为方法底部发送mq做准备
		SgOutNoticesBackMqDto sgOutNoticesBackMqDto = initSgOutNoticesBackMqDto(sgPhyOutNotices);

		//调用doToWms返回值
		ApiResponse<SgPhyOutNotices> toWmsRes;
		//初始化出库通知单对象，doToWms方法会对该对象属性赋值，为最后更新出库通知单做准备
		SgPhyOutNotices update = initSgPhyOutNotices(sgPhyOutNotices);

		// doToWms fills both update and sgOutNoticesBackMqDto, so they must be built before this
		// call and used only after it.
		toWmsRes = doToWms(sgPhyOutNotices, outNoticesItemList, sgOutNoticesBackMqDto, update, retRes);

		//更新出库通知单
		sgPhyOutNoticesService.updateById(update);

		/*
		 * 销售、零售、分销单回传结果；777表示失败次数未达上限，暂不回传
		 */
		if ((SourceBillTypeEnum.SALE.getCode() == sgPhyOutNotices.getSourceBillType() || SourceBillTypeEnum.RETAIL.getCode() == sgPhyOutNotices.getSourceBillType()
				|| SourceBillTypeEnum.DISTRIBUTION_ORDER.getCode() == sgPhyOutNotices.getSourceBillType()) && !"777".equals(toWmsRes.getCode())) {
			// Code 777 means the fail count is still under the limit. With a limit of 3, a second
			// failure (count 2) skips the MQ reply, while the third failure (count 3) sends it
			// with code -1.
			List<SgOutNoticesBackMqDto> sendMqList = new ArrayList<>();
			sendMqList.add(sgOutNoticesBackMqDto);
			// A failed MQ send turns the result into a failure even though the notice update above
			// is already written.
			ApiResponse mqRes = sendMqTag(sendMqList,userInfo);
			if(!mqRes.isSuccess()){
				retRes = ApiResponse.failed(mqRes.getDesc());
			}
		}
		//报损单更新传WMS状态
		if(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode() == sgPhyOutNotices.getSourceBillType()){
			// Loss-report orders get the raw doToWms response, including a 777 code.
			sgLossReprotOrderBiz.updateWmsStatus(toWmsRes);
		}
		// Notices that skip WMS were marked SUCCESS by doToWms and go straight on to the automatic
		// out-result step.
		Integer isPassThirdParty = sgPhyOutNotices.getIsPassThirdParty();
		if (isPassThirdParty == 0) {
			//自动出库结果初始化
			sgPhyOutNoticesAutoOutResultBiz.autoOutResult( sgPhyOutNotices.getId());
		}
		return retRes;
	}

	/**
	 * 处理调用wms,获取调用状态，如果调用失败，则需要记录失败原因
	 * @param sgPhyOutNotices
	 * @param outNoticesItemList
	 * @param sgOutNoticesBackMqDto
	 * @param update
	 * @param retRes
	 * @return
	 */
	@LogAnnotation
	private ApiResponse<SgPhyOutNotices> doToWms(SgPhyOutNotices sgPhyOutNotices, List<SgPhyOutNoticesItem> outNoticesItemList, SgOutNoticesBackMqDto sgOutNoticesBackMqDto, SgPhyOutNotices update, ApiResponse<Void> retRes) {
		// The returned response wraps the notice, and its code drives the callers: success,
		// failure, or failure re-coded to 777.
		ApiResponse<SgPhyOutNotices> response = new ApiResponse<>();
		// Order id and number are copied here because sendMqTag routes DTOs by whether an order
		// number is present.
		sgOutNoticesBackMqDto.setOrderId(sgPhyOutNotices.getOrderId());
		sgOutNoticesBackMqDto.setOrderNo(sgPhyOutNotices.getOrderNo());
		Integer isPassThirdParty = sgPhyOutNotices.getIsPassThirdParty();
		//1.无需传第三方，直接视为成功
		if (isPassThirdParty == 0) {
			// Recorded as SUCCESS with MQ code 1, which keeps it apart from code 0 for an actual
			// send.
			update.setThirdPartyStatus(ToWmsStatusEnum.SUCCESS.getCode());
			String msg = "实体仓:"+sgPhyOutNotices.getSgWarehouseName()+"非WMS管控仓，无需传WMS";
			update.setThirdPartyFailReason(msg);

			sgOutNoticesBackMqDto.setCode(1);
			sgOutNoticesBackMqDto.setMessage("无需传WMS");
			retRes.setDesc("无需传WMS");
			//日志
			InnerLog.addLog(update.getId(), "出库通知单无需传WMS", "sg_phy_out_notices", null, "传WMS");
			response = ApiResponse.success(sgPhyOutNotices, retRes.getDesc());
		} else {
			//2.需要传第三方

			/*
			* 可能存在WMS内部报错
			*/
			boolean isReturnSuccess = false;
			// msg stays empty unless WMS failed; it is appended to the success text only when a
			// failure is treated as a success.
			String msg = "";
			ApiResponse<SgPhyOutNoticesWmsBackDto> wmsRes = toWms(sgPhyOutNotices, outNoticesItemList);
			if (!wmsRes.isSuccess()) {
				//过滤WMS返回错误的信息无需再重传
				String configWmsCallbackErrorMessage =  mdmAdapter.selectMdmSystemConfig("WMS_CALLBACK_ERROR_MESSAGE");
				isReturnSuccess = isContainConfigWmsCallbackParams(wmsRes.getDesc(),configWmsCallbackErrorMessage);
				msg = " 系统参数中配置了过滤WMS返回错误信息的关键字。系统参数关键字（WMS_CALLBACK_ERROR_MESSAGE）:"+configWmsCallbackErrorMessage+" WMS返回的错误信息："+wmsRes.getDesc();
			}

			//传WMS失败
			if (!wmsRes.isSuccess() && !isReturnSuccess) {
				// A null stored count is read as 0, so the first failure stores 1.
				Long thirdPartyFailCount = sgPhyOutNotices.getThirdPartyFailCount() == null ? 0L : sgPhyOutNotices.getThirdPartyFailCount().longValue();
				update.setPassThirdPartyTime(new Date());
				update.setThirdPartyFailCount(thirdPartyFailCount + 1);
				// The warehouse owner code, when present, is appended to both the stored reason
				// and the MQ message.
				SgWarehouse warehouse = StoreManager.getBean().getWarehouse(sgPhyOutNotices.getSgWarehouseId());
				String ownerDesc = "";
				if (warehouse != null && StringUtils.isNotBlank(warehouse.getOwnerCode())) {
					ownerDesc = ",货主[" + warehouse.getOwnerCode() + "]";
				}
				update.setThirdPartyFailReason(wmsRes.getDesc() + ownerDesc);
				update.setThirdPartyStatus(ToWmsStatusEnum.FAILED.getCode());
				sgOutNoticesBackMqDto.setCode(-1);
				sgOutNoticesBackMqDto.setMessage(wmsRes.getDesc() + ownerDesc);

				// retRes gets code -1 here; the returned response keeps the failed code unless the
				// count check below replaces it.
				retRes.setCode("-1");
				retRes.setDesc(wmsRes.getDesc());
				response = ApiResponse.failed(sgPhyOutNotices, retRes.getDesc());
				// The count is compared with the limit from sgOutResultMqConfig. With a limit of 3
				// and a stored count of 1, the new count is 2, so the code becomes 777 and callers
				// skip the MQ reply.
				if (update.getThirdPartyFailCount() < sgOutResultMqConfig.getOutNoticesToWmsFailCount()) {
					response.setCode("777");
				}
				//日志
				InnerLog.addLog(update.getId(), "出库通知单传WMS失败：" + wmsRes.getDesc(), "sg_phy_out_notices", null, "传WMS");
			} else {
				//传WMS成功
				update.setPassThirdPartyTime(new Date());
				// Reached on a real success or on a keyword-filtered failure, so the stored status
				// is SUCCESS in both cases.
				update.setThirdPartyStatus(ToWmsStatusEnum.SUCCESS.getCode());
				//wms返回值可能为空
				String deliveryOrderId = "";
				// Content can be null, for example after a keyword-filtered failure, so the WMS
				// bill number then falls back to an empty string.
				if(wmsRes.getContent() != null){
					deliveryOrderId = wmsRes.getContent().getDeliveryOrderId();
				}
				update.setWmsBillNo(deliveryOrderId);
				/*
				* 若是上次处理失败,这里把失败原因置空
				*/
				update.setThirdPartyFailReason("-");
				// MQ code 0 means sent, against 1 for no WMS needed and -1 for failed.
				sgOutNoticesBackMqDto.setCode(0);
				sgOutNoticesBackMqDto.setWmsBillNo(deliveryOrderId);
				sgOutNoticesBackMqDto.setMessage("传WMS成功" + msg);
				retRes.setDesc("传WMS成功" + msg);

				//日志
				InnerLog.addLog(update.getId(), "出库通知单传WMS成功。WmsBillNo：" + deliveryOrderId, "sg_phy_out_notices", null, "传WMS");
				response = ApiResponse.success(sgPhyOutNotices, retRes.getDesc());
			}
		}

		return response;
	}

	/**
	 *
	 * @param sgPhyOutNoticesId sgPhyOutNoticesId
	 * @param orderNo orderNo
	 * @param wmsResDesc wmsResDesc
	 * @param thirdPartyFailCount thirdPartyFailCount
	 * @return
	 */
	public boolean voidOutNoticesProcess(Long sgPhyOutNoticesId, String orderNo, String wmsResDesc, Long thirdPartyFailCount) {
		// Only notices with an order number can be voided; for all others the result stays false.
		boolean result = false;
		// 有订单号时，按系统参数配置判断是否作废
		if (StringUtils.isNotEmpty(orderNo)) {
			// isVoidOutNotices decides from the WMS message and fail count; a true result means
			// the notice was set to void here.
			boolean isVoidOutNoticesFlag = isVoidOutNotices(wmsResDesc, thirdPartyFailCount);
			if (isVoidOutNoticesFlag) {
				voidOutNotices(sgPhyOutNoticesId);
				result = true;
			}
		}
		return result;
	}

	/**
	 * WMS返回信息命中系统参数WMS_CALLBACK_EXCEPTION_MESSAGE且失败次数未达上限时不作废，否则作废。
	 * @param wmsResDesc wmsResDesc
	 * @param thirdPartyFailCount thirdPartyFailCount
	 * @return boolean
	 */
	public boolean isVoidOutNotices( String wmsResDesc, Long thirdPartyFailCount){

		// Defaults to voiding; a keyword hit keeps the notice only while the count is below the
		// limit. With a limit of 3, a hit with count 2 keeps it, while a hit with count 3, or a
		// message with no hit, voids it.
		boolean isVoidOutNotices = true;
		String configs =  mdmAdapter.selectMdmSystemConfig("WMS_CALLBACK_EXCEPTION_MESSAGE");
		boolean flag = isContainConfig(wmsResDesc, configs);
		if (flag && thirdPartyFailCount<sgOutResultMqConfig.getOutNoticesToWmsFailCount()){
			isVoidOutNotices = false;
		}

		return isVoidOutNotices;
	}


	/**
	 * 作废出库通知单
	 * @param orgNoticeId 出库通知单id
	 */
	private void voidOutNotices(Long orgNoticeId){
		// Writes only bill status OUT_VOID plus the system update fields; third-party status and
		// fail count are not touched.
		SgPhyOutNotices updateNotices = new SgPhyOutNotices();
		updateNotices.setId(orgNoticeId);
		updateNotices.setBillStatus(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode());
		initialService.initialUpdateBaseDaoSystemValue(updateNotices);
		sgPhyOutNoticesService.updateById(updateNotices);
	}

	/**
	 * 判断WMS返回的错误信息中，过滤异常信息
	 * @param wmsCallbackErrorMessage
	 * @param configWmsCallbackErrorMessage
	 * @return
	 */
	private boolean isContainConfigWmsCallbackParams(String wmsCallbackErrorMessage, String configWmsCallbackErrorMessage) {

		// A null or blank config means nothing is filtered. Entries are split on commas without
		// trimming, so "a, b" searches for " b" with its leading space, and each match is a plain
		// substring test.
		if (configWmsCallbackErrorMessage != null && StringUtils.isNotEmpty(configWmsCallbackErrorMessage.trim())){
			String[] configWmsCallbackErrorMessageArray = configWmsCallbackErrorMessage.split(",");
			for (String config : configWmsCallbackErrorMessageArray) {
				if (wmsCallbackErrorMessage.indexOf(config) != -1) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * 判断配置是否包含该参数
	 * @param param 参数
	 * @param configs 配置
	 * @return
	 */
	private boolean  isContainConfig(String param,String configs){
		// Same substring test as isContainConfigWmsCallbackParams, but with '#' as the separator,
		// for the WMS_CALLBACK_EXCEPTION_MESSAGE keywords.
		if (configs != null && StringUtils.isNotEmpty(configs.trim())){
			String[] configArray = configs.split("#");
			for (String config : configArray) {
				if (param.indexOf(config) != -1) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * 根据出库通知单初始化回传mq对象
	 * @param sgPhyOutNotices sgPhyOutNotices
	 * @return
	 */
	private SgOutNoticesBackMqDto initSgOutNoticesBackMqDto(SgPhyOutNotices sgPhyOutNotices) {
		// Order id, order number, code and message stay unset here and are filled later by
		// doToWms.
		SgOutNoticesBackMqDto sgOutNoticesBackMqDto = new SgOutNoticesBackMqDto();
		sgOutNoticesBackMqDto.setNoticesId(sgPhyOutNotices.getId());
		sgOutNoticesBackMqDto.setNoticesBillNo(sgPhyOutNotices.getBillNo());
		sgOutNoticesBackMqDto.setSourceBilId(sgPhyOutNotices.getSourceBillId());
		sgOutNoticesBackMqDto.setSourceBilNo(sgPhyOutNotices.getSourceBillNo());
		sgOutNoticesBackMqDto.setSourceBillType(sgPhyOutNotices.getSourceBillType());
		return sgOutNoticesBackMqDto;
	}

	/**
	 * Starts the partial update that doToWms fills; until then it holds only the id and the system
	 * update values.
	 */
	private SgPhyOutNotices initSgPhyOutNotices(SgPhyOutNotices sgPhyOutNotices) {
		//1.更新出库通知单 2.为传wms的方法准备入参SgPhyOutNotices update对象。以供下一步wms调用。
		SgPhyOutNotices update = new SgPhyOutNotices();
		update.setId(sgPhyOutNotices.getId());
		/*
		 * 初始化系统更新字段
		 */
		initialService.initialUpdateBaseDaoSystemValue(update);
		return update;
	}

	/**
	 * 出库推送WMS
	 * @param sgPhyOutNoticesList
	 */
	public void batchOutNoticesToWms(List<SgPhyOutNotices> sgPhyOutNoticesList, LoginUserInfo userInfo){
		/*
		 * 5.0 这里把传给WMS传不同源单对应的不同的MQ标签，最后通过sendMqTag方法
		 */
		List<SgOutNoticesBackMqDto> sendMqList = Lists.newArrayList();
		// Unlike singleOutNoticesToWms, empty item lists are not checked here, and all updates are
		// written in one batch after the loop.
		List<SgPhyOutNotices> updateList=new ArrayList<>();
		for (SgPhyOutNotices sgPhyOutNotices : sgPhyOutNoticesList) {
			List<SgPhyOutNoticesItem> outNoticesItemList = sgPhyOutNoticesItemService.selectByParent(sgPhyOutNotices.getId());
			/*
			* 2.0在调用url之前，初始化mq对象，为方法底部发送mq做准备
			*/
			SgOutNoticesBackMqDto sgOutNoticesBackMqDto = initSgOutNoticesBackMqDto(sgPhyOutNotices);
			/*
			 * 3.0为方法底部更新出库通知单做准备。初始化出库通知单对象。
			 * doToWms方法会对该传参对象属性赋值。
			 */
			SgPhyOutNotices update = initSgPhyOutNotices(sgPhyOutNotices);
			// Each notice gets its own retRes, which doToWms uses only as scratch here.
			ApiResponse<Void> retRes = ApiResponse.success();
			/*
			 * 4.0 这里对结果进行组装和初始化。
			 */
			ApiResponse<SgPhyOutNotices> toWmsRes = doToWms(sgPhyOutNotices, outNoticesItemList, sgOutNoticesBackMqDto, update, retRes);
			// Same MQ rule as singleOutNoticesToWms: sale, retail and distribution orders, except
			// failures re-coded 777.
			if ((SourceBillTypeEnum.SALE.getCode() == sgPhyOutNotices.getSourceBillType() || SourceBillTypeEnum.RETAIL.getCode() == sgPhyOutNotices.getSourceBillType() || SourceBillTypeEnum.DISTRIBUTION_ORDER.getCode() == sgPhyOutNotices.getSourceBillType()) && !"777".equals(toWmsRes.getCode())) {
				sendMqList.add(sgOutNoticesBackMqDto);
			}
			//报损单更新传WMS状态
			if(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode() == sgPhyOutNotices.getSourceBillType()){
				sgLossReprotOrderBiz.updateWmsStatus(toWmsRes);
			}
			updateList.add(update);
		}
		if(CollectionUtils.isNotEmpty(updateList)){
			sgPhyOutNoticesService.updateBatchById(updateList);
		}
		if(CollectionUtils.isNotEmpty(sendMqList)){
			// Sent once for all collected DTOs, after the updates are written; its result is not
			// checked.
			sendMqTag(sendMqList,userInfo);
		}
		for (SgPhyOutNotices sgPhyOutNotices : sgPhyOutNoticesList) {
			Integer isPassThirdParty = sgPhyOutNotices.getIsPassThirdParty();
			// Sale notices are left out of the automatic out-result step here, unlike in the other
			// batch overload.
			if (isPassThirdParty == 0&&sgPhyOutNotices.getSourceBillType()!=SourceBillTypeEnum.SALE.getCode()) {
				//自动出库结果初始化
				sgPhyOutNoticesAutoOutResultBiz.autoOutResult(sgPhyOutNotices.getId());
			}
		}
	}




	/**
	 * 出库推送WMS
	 * @param sgPhyOutNoticesList
	 */
	public void batchOutNoticesToWms(SgPhyOutNoticesBillBatchSaveVo batchSaveVo,List<SgPhyOutNotices> sgPhyOutNoticesList, LoginUserInfo userInfo){
		/*
		 * 5.0 这里把传给WMS传不同源单对应的不同的MQ标签，最后通过sendMqTag方法
		 */
		List<SgOutNoticesBackMqDto> sendMqList = Lists.newArrayList();
		// Differs from the other overload in three ways: distribution orders get no MQ reply from
		// the loop, failed saves from batchSaveVo are reported too, and sale notices do go through
		// the automatic out-result step.
		List<SgPhyOutNotices> updateList=new ArrayList<>();
		for (SgPhyOutNotices sgPhyOutNotices : sgPhyOutNoticesList) {
			List<SgPhyOutNoticesItem> outNoticesItemList = sgPhyOutNoticesItemService.selectByParent(sgPhyOutNotices.getId());
			/*
			* 2.0在调用url之前，初始化mq对象，为方法底部发送mq做准备
			*/
			SgOutNoticesBackMqDto sgOutNoticesBackMqDto = initSgOutNoticesBackMqDto(sgPhyOutNotices);

			/*
			 * 3.0为方法底部更新出库通知单做准备。初始化出库通知单对象。
			 * doToWms方法会对该传参对象属性赋值。
			 */
			SgPhyOutNotices update = initSgPhyOutNotices(sgPhyOutNotices);
			ApiResponse<Void> retRes = ApiResponse.success();
			/*
			 * 4.0 这里对结果进行组装和初始化。
			 */
			ApiResponse<SgPhyOutNotices> toWmsRes = doToWms(sgPhyOutNotices, outNoticesItemList, sgOutNoticesBackMqDto, update, retRes);
			if ((SourceBillTypeEnum.SALE.getCode() == sgPhyOutNotices.getSourceBillType() || SourceBillTypeEnum.RETAIL.getCode() == sgPhyOutNotices.getSourceBillType()) && !"777".equals(toWmsRes.getCode())) {
				sendMqList.add(sgOutNoticesBackMqDto);
			}
			//报损单更新传WMS状态
			if(SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode() == sgPhyOutNotices.getSourceBillType()){
				sgLossReprotOrderBiz.updateWmsStatus(toWmsRes);
			}
			updateList.add(update);
		}
		if(CollectionUtils.isNotEmpty(updateList)){
			sgPhyOutNoticesService.updateBatchById(updateList);
		}

		// Notices in failList never reached WMS; each is still reported through MQ with code -1
		// and its save message.
		List<SgPhyOutNoticesBillBatchSaveVo.SaveResultVo> failList = batchSaveVo.getFailList();
		for (SgPhyOutNoticesBillBatchSaveVo.SaveResultVo saveResultVo : failList) {
			SgOutNoticesBackMqDto backMqDto=new SgOutNoticesBackMqDto();
			// Matching properties are copied first; order id, order number and message are then
			// set explicitly.
			BeanConvertUtil.copyProperties(saveResultVo,backMqDto);
			backMqDto.setOrderId(saveResultVo.getOrderId());
			backMqDto.setOrderNo(saveResultVo.getOrderNo());
			backMqDto.setMessage(saveResultVo.getMsg());
			backMqDto.setCode(-1);
			sendMqList.add(backMqDto);
		}

		if(CollectionUtils.isNotEmpty(sendMqList)){
			sendMqTag(sendMqList,userInfo);
		}

		for (SgPhyOutNotices sgPhyOutNotices : sgPhyOutNoticesList) {
			Integer isPassThirdParty = sgPhyOutNotices.getIsPassThirdParty();
			if (isPassThirdParty == 0) {
				//自动出库结果初始化
				sgPhyOutNoticesAutoOutResultBiz.autoOutResult(sgPhyOutNotices.getId());
			}
		}
	}

	/**
	 * 推送标签
	 * @param sendMqList
	 * @return
	 */
	public ApiResponse<Void> sendMqTag(List<SgOutNoticesBackMqDto> sendMqList,LoginUserInfo userInfo){
		// Groups the DTOs into at most three messages, one per tag. Distribution orders go to the
		// VIP tag whatever their order number, others with an order number use the B2C tag, and
		// the rest use the sale tag. A distribution DTO, a retail DTO with an order number and a
		// sale DTO without one give three sends of one DTO each.
		if(CollectionUtils.isNotEmpty(sendMqList)){
			List<SgOutNoticesBackMqDto> saleMqList = new ArrayList<>();
			List<SgOutNoticesBackMqDto> b2cMqList = new ArrayList<>();
			List<SgOutNoticesBackMqDto> b2cVipMqList = new ArrayList<>();
			for (SgOutNoticesBackMqDto sgOutNoticesBackMqDto : sendMqList) {
				Integer sourceBillType = sgOutNoticesBackMqDto.getSourceBillType();
				if (sourceBillType.equals(SourceBillTypeEnum.DISTRIBUTION_ORDER.getCode())) {
					b2cVipMqList.add(sgOutNoticesBackMqDto);
				} else if (StringUtils.isNotEmpty(sgOutNoticesBackMqDto.getOrderNo())) {
					b2cMqList.add(sgOutNoticesBackMqDto);
				} else {
					saleMqList.add(sgOutNoticesBackMqDto);
				}
			}
			// Descriptions of failed sends are concatenated; any non-empty text makes the whole
			// result a failure, but the remaining groups are still sent.
			String msg = "";
			if (CollectionUtils.isNotEmpty(b2cMqList)) {
				ApiResponse<Void> b2CRes = sendMq(true, b2cMqList,userInfo,null);
				if(!b2CRes.isSuccess()){
					msg = msg + b2CRes.getDesc();
				}
			}
			if (CollectionUtils.isNotEmpty(saleMqList)) {
				ApiResponse<Void> saleRes = sendMq(false, saleMqList,userInfo,null);
				if(!saleRes.isSuccess()){
					msg = msg +saleRes.getDesc();
				}
			}
			if (CollectionUtils.isNotEmpty(b2cVipMqList)) {
				ApiResponse<Void> b2CRes = sendMq(true, b2cVipMqList,userInfo,sgResultMqConfig.getSgToOcVipWmsOutNoticeCreateReceiptTag());
				if(!b2CRes.isSuccess()){
					msg = msg + b2CRes.getDesc();
				}
			}
			if(StringUtils.isNotEmpty(msg)){
				return ApiResponse.failed(msg);
			}
		}
		return ApiResponse.success();
	}

	/**
	 * Sends one message for the whole list. The body holds the list and the user as JSON strings
	 * under "param" and "user", and each send uses a fresh UUID as its message key.
	 */
	public ApiResponse<Void> sendMq(boolean isB2COrder,List<SgOutNoticesBackMqDto> sendMqList,LoginUserInfo userInfo,String sendTag){
		JSONObject body = new JSONObject();
		body.put("param", JSON.toJSONString(sendMqList));
		body.put("user", JSON.toJSONString(userInfo));
		String topic = sgOutResultMqConfig.getSgCommonTopic();
		String messageKey = UUID.randomUUID().toString();
		// Tag precedence: a non-blank sendTag, else the B2C tag when isB2COrder is true, else this
		// sale tag.
		String tag = sgOutResultMqConfig.getSgToOcSaleWmsOutNoticeCreateReceiptTag();

		try {
			if (isB2COrder) {
				tag = sgOutResultMqConfig.getSgToOcOmsWmsOutNoticeCreateReceiptTag();
			}
			if(CharSequenceUtil.isNotBlank(sendTag)){
				tag = sendTag;
			}
			String msg = mqProducerHelper.sendMessage(body, topic, tag, messageKey);
			// Pauses 2 milliseconds after each send, so a caller sending several groups waits
			// between them.
			Thread.sleep(2);
			return ApiResponse.successMsg(msg);
		} catch (SendMqException e) {
			// On a send error, the body, topic, key and tag are stored through saveErrorMsgLog
			// under type OUT_NOTICES_TO_WMS before the failure is returned.
			log.error("SgPhyOutNoticesToWmsBiz.sendMq.SendMqException={}", Throwables.getStackTraceAsString(e));
			//保存错误消息
			sgCommonBiz.saveErrorMsgLog(JSON.toJSONString(body),topic,messageKey,tag, SgSendMqType.OUT_NOTICES_TO_WMS.getType(),null);
			return ApiResponse.failed("发送MQ失败：" + e.getMessage());
		}catch (InterruptedException e) {
			// An interrupt can only come from the sleep, after the message was already sent, so
			// the method falls through to the success return.
			log.error("SgPhyOutNoticesToWmsBiz.sendMq.InterruptedException={}", Throwables.getStackTraceAsString(e));
		}catch (Exception e) {
			log.error("SgPhyOutNoticesToWmsBiz.sendMq.Exception={}", Throwables.getStackTraceAsString(e));
			return ApiResponse.failed("发送MQ失败：" + e.getMessage());
		}
		return ApiResponse.successMsg("success");
	}


	/**
	 * 调用wms
	 * @param sgPhyOutNotices
	 * @param outNoticesItemList
	 * @return
	 */
	public ApiResponse<SgPhyOutNoticesWmsBackDto> toWms(SgPhyOutNotices sgPhyOutNotices,
			List<SgPhyOutNoticesItem> outNoticesItemList) {
		//补充redis锁
		String lockRedisKey = SgRedisKey.getOutNoticeRedisKey(sgPhyOutNotices.getSourceBillNo(), sgPhyOutNotices.getSourceBillType());
		// The lock key is built from the source bill number and type, so notices that share a
		// source bill exclude each other during a send.
		RedisReentrantLock redisLock = SgRedisLockUtils.getReentrantLock(lockRedisKey);
		try {
			// 尝试加锁，失败则提示单据正在被操作
			if (redisLock.tryLock(0, TimeUnit.MINUTES)) {
				// A zero wait means the lock is either taken at once or the busy failure at the
				// end is returned. The status is re-read from the database because the notice
				// passed in may be stale.
				SgPhyOutNotices sgPhyOutNoticesDB = sgPhyOutNoticesService.getById(sgPhyOutNotices.getId());
				Integer billStatus = sgPhyOutNoticesDB.getBillStatus();
				// Only OUT_PENDING notices are sent; any other status becomes a failure that
				// doToWms handles like a WMS error, including the fail count.
				if(!billStatus.equals(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode())){
					return ApiResponse.failed("出库通知单状态非待出库，不允许传WMS。");
				}
				ApiResponse<String> apiResponse;
				// The RETAIL out type uses the delivery-order create call; every other out type
				// uses the stock-out create call.
				if (OutEnum.OutTypeEnum.RETAIL.getValue().equals(sgPhyOutNotices.getOutType())) {
					//组装出参
					SgDeliveryOrderCreateDto deliveryOrderCreateDto = wmsSgDeliveryOrderCreateDtoBiz.buildSgDeliveryOrderCreateDto(sgPhyOutNotices, outNoticesItemList);
					//wms记录
					log.info("WMS发货单创建入参：" + JSON.toJSONString(deliveryOrderCreateDto));
					apiResponse = sgWmsService.deliveryOrderCreate(deliveryOrderCreateDto);
				}else {
					// 组装出参
					SgStockOutCreateDto sgStockOutCreateDto = wmsSgStockOutCreateDtoBiz.buildSgStockOutCreateDto(sgPhyOutNotices, outNoticesItemList);
					//wms记录
					log.info("WMS出库单创建入参：" + JSON.toJSONString(sgStockOutCreateDto));
					apiResponse = sgWmsService.stockOutCreate(sgStockOutCreateDto);
				}
				log.info("WMS调用返回值：" + JSON.toJSONString(apiResponse));
				//调用成功失败都插入日志
				sgWmsRequestLogBiz.saveWmsRequestLog(sgPhyOutNotices,apiResponse);
				if (!apiResponse.isSuccess()) {
					return ApiResponse.failed(apiResponse.getDesc());
				}

				// The content is serialized and parsed back to map it onto
				// SgPhyOutNoticesWmsBackDto, whose delivery order id doToWms stores as the WMS
				// bill number.
				String content = JSON.toJSONString(apiResponse.getContent());
				SgPhyOutNoticesWmsBackDto dto = JSON.parseObject(content, SgPhyOutNoticesWmsBackDto.class);
				return ApiResponse.success(dto, apiResponse.getDesc());
			}
			return ApiResponse.failed("单据正在被操作，请稍后重试。");
		} catch (BizException e) {
			// Exceptions become failed responses carrying their message, so doToWms records them
			// as failures instead of letting them propagate.
			log.error("传WMS失败：", e);
			return ApiResponse.failed("传WMS失败，" + e.getMessage());
		} catch (Exception e) {
			log.error("传WMS异常：", e);
			return ApiResponse.failed("传WMS异常，" + e.getMessage());
		} finally {
			redisLock.unlock();
		}
	}

	/**
	 * Resets the fail count of FAILED notices looked up by order number; the status stays FAILED
	 * and no WMS call is made.
	 */
	public ApiResponse<SgPhyOutNoticesBatchRePushWmsVo> updatePhyOutNoticesToWms(SgPhyOutNoticesBatchRePushWmsDto sgPhyOutNoticesBatchRePushWmsDto) {

		if (log.isDebugEnabled()) {
			log.debug("SgPhyOutNoticesToWmsBiz.updatePhyOutNoticesToWms 入参:{}", JSON.toJSONString(sgPhyOutNoticesBatchRePushWmsDto));
		}
		try {

			// Null input or an empty order number list returns a failure rather than two empty
			// lists.
			if (sgPhyOutNoticesBatchRePushWmsDto == null || CollectionUtils.isEmpty(sgPhyOutNoticesBatchRePushWmsDto.getOrderNoList())) {
				return ApiResponse.failed("入参为空");
			}

			List<SgPhyOutNoticesRePushWmsVo> successList = new ArrayList<>();
			List<SgPhyOutNoticesRePushWmsVo> failList = new ArrayList<>();
			List<SgPhyOutNotices> updateOutNoticesList = new ArrayList<>();
			List<String> orderNoList = sgPhyOutNoticesBatchRePushWmsDto.getOrderNoList();
			for (String orderNo : orderNoList) {
				// Checks run in order, and the first one that fails gives the reason: not found,
				// not OUT_PENDING, no WMS needed (flag null or 0), or not FAILED.
				SgPhyOutNotices sgPhyOutNotices = sgPhyOutNoticesService.selectByOrderNo(orderNo);
				if (sgPhyOutNotices == null) {
					failList.add(buildSgPhyOutNoticesRePushWmsVo(orderNo,"出库通知单不存在。"));
					continue;
				}
				if (OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode() != sgPhyOutNotices.getBillStatus().intValue()) {
					failList.add(buildSgPhyOutNoticesRePushWmsVo(orderNo,"出库通知单状态非待出库。"));
					continue;
				}
				/*
				 * 如果是传第三方,才更新第三方传跳次数
				 */
				boolean isPassThirdParty = sgPhyOutNotices.getIsPassThirdParty() == null || sgPhyOutNotices.getIsPassThirdParty() == 0 ? false : true;
				if (!isPassThirdParty) {
					failList.add(buildSgPhyOutNoticesRePushWmsVo(orderNo,"出库通知单无需传WMS。"));
					continue;
				}
				if (!ToWmsStatusEnum.FAILED.getCode().equals(sgPhyOutNotices.getThirdPartyStatus())) {
					failList.add(buildSgPhyOutNoticesRePushWmsVo(orderNo,"出库通知单传WMS未失败。"));
					continue;
				}
				//这里仅需要更新传wms的次数
				SgPhyOutNotices update = new SgPhyOutNotices();
				// Only the id and a zero fail count are written, so the limit check in doToWms
				// starts counting again.
				update.setId(sgPhyOutNotices.getId());
				update.setThirdPartyFailCount(0L);
				updateOutNoticesList.add(update);
				successList.add(buildSgPhyOutNoticesRePushWmsVo(orderNo,"success"));
			}

			if(CollectionUtils.isNotEmpty(updateOutNoticesList)){
				// One batch write after all checks; order numbers that were rejected are not
				// touched.
				sgPhyOutNoticesService.updateBatchById(updateOutNoticesList);
			}
			SgPhyOutNoticesBatchRePushWmsVo vo = new SgPhyOutNoticesBatchRePushWmsVo();
			vo.setFailList(failList);
			vo.setSuccessList(successList);
			if (log.isDebugEnabled()) {
				log.debug("SgPhyOutNoticesToWmsBiz.updatePhyOutNoticesToWms 返回值:{}", JSON.toJSONString(vo));
			}
			return ApiResponse.success(vo);
		} catch (Exception e) {
			// Any exception, including one from the batch write, discards both lists and returns a
			// single failure.
			log.error("SgPhyOutNoticesToWmsBiz.updatePhyOutNoticesToWms ErrorInfo", e);
			return ApiResponse.failed("更新出库通知单传WMS失败：" + e.getMessage());
		}
	}


	//封装数据
	private SgPhyOutNoticesRePushWmsVo buildSgPhyOutNoticesRePushWmsVo(String orderNo, String msg){
		// Pairs an order number with the reason text shown in the success or fail list.
		SgPhyOutNoticesRePushWmsVo vo = new SgPhyOutNoticesRePushWmsVo();
		vo.setOrderNo(orderNo);
		vo.setMsg(msg);
		return vo;
	}


}
