/*
 * Answers read-only queries about inbound notices, loading headers and items through the notice
 * services and copying them into view objects wrapped in ApiResponse. Bad or missing input mostly
 * comes back as a failed response rather than an exception. The paged selectByQtyDiffGtZero also
 * reads the confirmed inbound results for the notice's source bill and works out, per SKU, how
 * much amount and quantity are still open. The methods keep no shared state apart from the
 * injected services, so they need no call order.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.common.PageSumService;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.common.InNoticeFinishStatusEnum;
import com.valsalin.sg.basic.model.common.WmsStatusEnum;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.basic.model.dto.SgStoreBillBaseDto;
import com.valsalin.sg.basic.service.utils.BigDecimalFormatUtils;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesItemDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesItemPageSelectVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesPageSelectVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgInBillByWmsInfoVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgNoticesBillCompleteVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInNoticesVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesQueryDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBStoInNoticesPageSelectDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.SgPhyInConfirmService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 入库通知单 biz
 *
 */
@Service
public class SgBPhyInNoticesQueryBiz {
	/**
	 * Used only for the debug trace in selectNotices.
	 */
	private static final Logger log = LoggerFactory.getLogger(SgBPhyInNoticesQueryBiz.class);

	@Resource
	SgBPhyInNoticesService phyInNoticesService;
	@Resource
	SgBPhyInNoticesItemService phyInNoticesItemService;

	/**
	 * The result services are read only by the paged selectByQtyDiffGtZero, which sums what
	 * confirmed results have already settled.
	 */
	@Resource
	SgBPhyInResultService phyInResultService;
	@Resource
	SgBPhyInResultItemService phyInResultItemService;
	@Resource
	SgPhyInConfirmService sgPhyInConfirmService;

	/**
	 * Loads the header by dataId and rejects a missing or soft-deleted one before it reads any
	 * items, so items of a deleted notice are never returned.
	 */
	public ApiResponse<SgBStoInNoticesBillDetailVo> query(ApiRequest<SgBasicQueryDto> queryDto) {
		Long id = queryDto.getDataId();
		// 详情
		SgBStoInNoticesBillDetailVo vo = new SgBStoInNoticesBillDetailVo();
		SgBPhyInNotices main = phyInNoticesService.getById(id);
		if (main == null || main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)) {
			return ApiResponse.failed("当前记录不存在!");
		}

		// 明细
		SgBasicQueryDto sgBasicQueryDto = Optional.ofNullable(queryDto.getJsonData()).orElse(new SgBasicQueryDto());
		// jsonData is optional; without it the default dto gives no ordering column and the item
		// query runs with a null column.
		String orderByColumnName = sgBasicQueryDto.getOrderByColumnName();
		// A blank column is passed on unchanged; otherwise PageSumService.humpToUnderline rewrites
		// it before it reaches the item query as a column name.
		if (StringUtils.isNotBlank(orderByColumnName)) {
			orderByColumnName = PageSumService.humpToUnderline(orderByColumnName);
		}
		List<SgBPhyInNoticesItem> itemList = phyInNoticesItemService.selectByParentByQuery(id, orderByColumnName, sgBasicQueryDto.getIsOrderByDesc());
		SgBStoInNoticesDetailVo mainVo = new SgBStoInNoticesDetailVo();
		BeanConvertUtil.copyProperties(main, mainVo);
		// Header and items both go through formatAmt after conversion, so amounts in the response
		// are formatted the same way.
		BigDecimalFormatUtils.formatAmt(mainVo);
		List<SgBStoInNoticesItemDetailVo> voList = BeanConvertUtil.convertList(itemList, SgBStoInNoticesItemDetailVo.class);
		BigDecimalFormatUtils.formatAmt(voList);
		vo.setMain(mainVo);
		vo.setItemList(voList);
		return ApiResponse.success(vo);
	}

	/**
	 * 查询入库通知单
	 *
	 * @param dto
	 * @return
	 */
	public ApiResponse<List<SgBStoInNoticesPageSelectVo>> selectNotices(SgBStoInNoticesPageSelectDto dto) {
		// The guard keeps the JSON serialization of the whole dto from running when debug logging
		// is off.
		if (log.isDebugEnabled()) {
			log.debug("Start SgBPhyInNoticesQueryBiz.selectNotices:param={}", JSONObject.toJSONString(dto));
		}
		List<SgBPhyInNotices> noticesList = phyInNoticesService.selectNotices(dto);
		return ApiResponse.success(BeanConvertUtil.convertList(noticesList, SgBStoInNoticesPageSelectVo.class));
	}

	/**
	 * 根据入主表 id, 查询入库差异数 > 0 的入库通知单商品明细
	 *
	 * @param id 入库通知单 mainId
	 * @return
	 */
	public ApiResponse<List<SgBStoInNoticesItemPageSelectVo>> selectByQtyDiffGtZero(Long id) {
		// Plain list variant: it returns the converted items without the settlement figures the
		// paged overload adds.
		List<SgBPhyInNoticesItem> itemList = phyInNoticesItemService.selectByQtyDiffGtZero(id);
		return ApiResponse.success(BeanConvertUtil.convertList(itemList, SgBStoInNoticesItemPageSelectVo.class));
	}

	/**
	 * Pages the items with a positive difference, then sets maxSettlementPrice and
	 * maxSettlementQty on each record from the results already confirmed against the same source
	 * bill.
	 */
	public ApiResponse<Page<SgBStoInNoticesItemPageSelectVo>> selectByQtyDiffGtZero(SgBasicItemPageDto dto) {
		Page<SgBPhyInNoticesItem> pageInfo = phyInNoticesItemService.selectByQtyDiffGtZero(dto);
		Page<SgBStoInNoticesItemPageSelectVo> voPage = com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(pageInfo, SgBStoInNoticesItemPageSelectVo.class);
		List<SgBStoInNoticesItemPageSelectVo> records = voPage.getRecords();
		//根据通知单id查询源单
		Long inNoticesId = dto.getMainId();
		SgBPhyInNotices inNotices = phyInNoticesService.getById(inNoticesId);
		// Hutool's Assert throws IllegalArgumentException here instead of returning a failed
		// response, unlike the other lookups in this class.
		Assert.notNull(inNotices, "通知单不存在！");

		//获取源单对应的已确认入库结果单
		List<SgBPhyInResult> resultList = phyInResultService.getCheckedResultBySource(inNotices.getSourceBillId(), inNotices.getSourceBillType(), inNotices.getSourceBillNo());

		// Maps the SKU key to a JSON object that holds the summed settlementPrice and qtyIn of all
		// confirmed result items for that SKU; it stays empty when no confirmed result exists.
		Map<String, JSONObject> map = Maps.newHashMap();
		if (CollUtil.isNotEmpty(resultList)) {
			//查询明细
			List<Long> resultIdList = resultList.stream().map(SgBPhyInResult::getId).collect(Collectors.toList());
			// Items of every confirmed result are fetched in one call. The peek step then
			// overwrites psCSkuEcode with origSkuCode when that is present, so the result side is
			// keyed the same way as the notice records below.
			List<SgBPhyInResultItem> sgBPhyInResultItems = phyInResultItemService.selectByParentList(resultIdList);
			//根据 psCSkuEcode/origSkuCode 分组
			Map<String, List<SgBPhyInResultItem>> inResultItemMap = sgBPhyInResultItems.stream()
					.peek(o -> o.setPsCSkuEcode(CharSequenceUtil.isBlank(o.getOrigSkuCode()) ? o.getPsCSkuEcode() : o.getOrigSkuCode()))
					.collect(Collectors.groupingBy(SgBPhyInResultItem::getPsCSkuEcode));

			// Example: two result items for one SKU with settlementPrice 30 and 20 and qtyIn 1 and
			// 2 give hasSettlementPrice 50 and hasSettlementQty 3.
			for (Map.Entry<String, List<SgBPhyInResultItem>> entry : inResultItemMap.entrySet()) {
				String key = entry.getKey();
				List<SgBPhyInResultItem> value = entry.getValue();
				JSONObject jsonObject = new JSONObject();
				BigDecimal hasSettlementPrice = BigDecimal.ZERO;
				BigDecimal hasSettlementQty = BigDecimal.ZERO;
				for (SgBPhyInResultItem item : value) {
					hasSettlementPrice = hasSettlementPrice.add(item.getSettlementPrice());
					hasSettlementQty = hasSettlementQty.add(item.getQtyIn());
				}
				jsonObject.put("hasSettlementPrice", hasSettlementPrice);
				jsonObject.put("hasSettlementQty", hasSettlementQty);
				map.put(key, jsonObject);
			}
		}

		// For each notice item on the page, the settled totals are subtracted from its refund
		// amount and refund quantity, and a null refund value counts as zero.
		for (SgBStoInNoticesItemPageSelectVo record : records) {
			BigDecimal refundAmountAmt = record.getRefundAmountAmt() == null ? BigDecimal.ZERO : record.getRefundAmountAmt();
			BigDecimal refundQty = record.getRefundQty() == null ? BigDecimal.ZERO : record.getRefundQty();

			// The SKU key uses the same rule as the result side: origSkuCode if not blank, else
			// psCSkuEcode.
			String skuCode = CharSequenceUtil.isBlank(record.getOrigSkuCode()) ? record.getPsCSkuEcode() : record.getOrigSkuCode();
			JSONObject jsonObject = map.getOrDefault(skuCode, null);
			if (jsonObject != null) {
				BigDecimal hasSettlementPrice = jsonObject.getBigDecimal("hasSettlementPrice");
				BigDecimal hasSettlementQty = jsonObject.getBigDecimal("hasSettlementQty");

				// Continuing the example, refundAmountAmt 100 and refundQty 5 give
				// maxSettlementPrice 50 and maxSettlementQty 2. The result goes negative when more
				// has been settled than refunded.
				record.setMaxSettlementPrice(refundAmountAmt.subtract(hasSettlementPrice));
				record.setMaxSettlementQty(refundQty.subtract(hasSettlementQty));
			} else {
				// With no confirmed result for this SKU, the full refund amount and quantity stay
				// open.
				record.setMaxSettlementPrice(refundAmountAmt);
				record.setMaxSettlementQty(refundQty);
			}
		}
		// records are the objects inside voPage, so the values set above and the formatting both
		// show up in the returned page.
		BigDecimalFormatUtils.formatAmt(records);
		return ApiResponse.success(voPage);
	}

	/**
	 * Looks up one notice by its own bill number. It returns the entity and its raw item entities
	 * without converting them to view objects.
	 */
	public ApiResponse<SgPhyInNoticesVo> selectSgBPhyInNoticesByBillNo(String billNo) {
		if (StringUtils.isEmpty(billNo)) {
			return ApiResponse.failed("单据编号不能为空!");
		}
		SgBPhyInNotices notices = phyInNoticesService.selectByBillNo(billNo);
		if (notices == null) {
			return ApiResponse.failed("未找到对应的入库通知单！");
		}
		SgPhyInNoticesVo sgPhyInNoticesVo = new SgPhyInNoticesVo();
		sgPhyInNoticesVo.setNotices(notices);
		sgPhyInNoticesVo.setItemList(phyInNoticesItemService.selectByParent(notices.getId()));
		return ApiResponse.success(sgPhyInNoticesVo);
	}


	/**
	 * Several notices can share a source bill number; only the first one the service returns is
	 * used, together with its items.
	 */
	public ApiResponse<SgPhyInNoticesVo> selectSgBPhyInNoticesBySourceBillNo(String sourceBillNo) {
		if (StringUtils.isEmpty(sourceBillNo)) {
			return ApiResponse.failed("单据编号不能为空!");
		}
		List<SgBPhyInNotices> noticesList = phyInNoticesService.selectBySourceBillNo(sourceBillNo);
		if (CollectionUtils.isEmpty(noticesList)) {
			return ApiResponse.failed("未找到对应的入库通知单！");
		}
		//取第一条数据
		SgBPhyInNotices notices = noticesList.get(0);
		SgPhyInNoticesVo sgPhyInNoticesVo = new SgPhyInNoticesVo();
		sgPhyInNoticesVo.setNotices(notices);
		sgPhyInNoticesVo.setItemList(phyInNoticesItemService.selectByParent(notices.getId()));
		return ApiResponse.success(sgPhyInNoticesVo);
	}

	/**
	 * 查询 入库通知单
	 *
	 *
	 * @param sgStoreBillBaseDto
	 * @return
	 */
	public ApiResponse<List<SgBStoInNoticesDetailVo>> queryInNoticeBySourceBill(SgStoreBillBaseDto sgStoreBillBaseDto) {
		// The dto, source type and source id are each checked, and each failure gets its own
		// message.
		if (sgStoreBillBaseDto == null) {
			return ApiResponse.failed("入参不能为空！");
		}
		if (sgStoreBillBaseDto.getSourceBillType() == null) {
			return ApiResponse.failed("来源单据类型不能为空！");
		}
		if(sgStoreBillBaseDto.getSourceBillId() == null){
			return ApiResponse.failed("来源单据不能为空！");
		}

		List<SgBPhyInNotices> noticesList = phyInNoticesService.selectBySource(sgStoreBillBaseDto.getSourceBillId(),sgStoreBillBaseDto.getSourceBillType());

		if (CollectionUtils.isNotEmpty(noticesList)) {
			return ApiResponse.success(BeanConvertUtil.convertList(noticesList,SgBStoInNoticesDetailVo.class));
		}

		// Having no notices is not an error: the caller gets a success response with no data.
		return ApiResponse.success();
	}

	/**
	 * 根据来源信息查询入库单返回WMS相关信息
	 *
	 * @param dto
	 * @return
	 */
	public ApiResponse<List<SgInBillByWmsInfoVo>> queryInToWmsInfo(SgBPhyInNoticesQueryDto dto) {
		// An empty or null list of source numbers is rejected before the query, so the in-clause
		// never runs without values.
		if (CollUtil.isEmpty(dto.getSourceBillNos())) {
			return ApiResponse.failed("来源单据编号不能为空");
		}
		LambdaQueryWrapper<SgBPhyInNotices> wrapper = new LambdaQueryWrapper<>();
		// The query matches any of the given source numbers, leaves out voided notices, and
		// requires the source type and in type to equal the dto's values.
		wrapper
				.in(SgBPhyInNotices::getSourceBillNo, dto.getSourceBillNos())
				.ne(SgBPhyInNotices::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())
				.eq(SgBPhyInNotices::getSourceBillType, dto.getSourceBillType())
				.eq(SgBPhyInNotices::getInType, dto.getInType());
		List<SgBPhyInNotices> list = phyInNoticesService.list(wrapper);
		List<SgInBillByWmsInfoVo> sgInBillByWmsInfoVoList = new ArrayList<>(list.size());
		for (SgBPhyInNotices sgBPhyInNotices : list) {
			SgInBillByWmsInfoVo sgInBillByWmsInfoVo = new SgInBillByWmsInfoVo();
			// Spring BeanUtils copies the properties whose names and types match, including any
			// stored WMS status fields.
			BeanUtils.copyProperties(sgBPhyInNotices, sgInBillByWmsInfoVo);
			// A notice that is not passed to WMS gets the NO_NEED status and a fixed reason in
			// place of its copied values; other notices keep what was copied.
			if (SgYesOrNoEnum.NO.getValue() == sgBPhyInNotices.getIsPassWms()) {
				sgInBillByWmsInfoVo.setWmsStatus(WmsStatusEnum.NO_NEED.getCode());
				sgInBillByWmsInfoVo.setWmsFailReason("非管控仓，无需传WMS");
			}
			sgInBillByWmsInfoVoList.add(sgInBillByWmsInfoVo);
		}
		return ApiResponse.success(sgInBillByWmsInfoVoList);
	}


	/**
	 * 根据源单对应入库通知单返回完成状态
	 *
	 * @param sourceBillNos  来源单据单号
	 * @param sourceBillType 来源单据类型
	 * @return {@link ApiResponse <  SgNoticesBillCompleteVo >} 通知单完成状态
	 */
	public ApiResponse<List<SgNoticesBillCompleteVo>> queryBySourceBillNo (List<String> sourceBillNos, Integer sourceBillType) {
		//获取所有源单编码对应的通知单
		List<SgBPhyInNotices> inNoticeList = phyInNoticesService.queryBySourceBillNos(sourceBillNos, sourceBillType);
		//如果没有则状态为未生成通知单
		Map<String, SgBPhyInNotices> inNoticeResultMap = new HashMap<>();
		// The merge function keeps the first notice for each source number, so when there are
		// several, the status comes from whichever the service listed first.
		if (CollUtil.isNotEmpty(inNoticeList)){
			//根据源单编码分组，只获取一个通知单
			inNoticeResultMap = inNoticeList.stream().collect(Collectors.toMap(SgBPhyInNotices::getSourceBillNo, Function.identity(), (first, second) -> first));
		}

		//封装返回值
		List<SgNoticesBillCompleteVo> result = new ArrayList<>();
		// The loop runs over the input list, not the query result, so the output has one entry per
		// requested number in the same order. Example: for ["A","B"] with a notice only for A, A
		// gets FINISHED or UN_FINISH and B gets NO_RESULT.
		for (String sourceBillNo : sourceBillNos) {
			SgBPhyInNotices sgBPhyInNotices = inNoticeResultMap.get(sourceBillNo);
			if (sgBPhyInNotices == null){
				SgNoticesBillCompleteVo sgNoticesBillCompleteVo = new SgNoticesBillCompleteVo();
				sgNoticesBillCompleteVo.setSourceBillType(sourceBillType);
				sgNoticesBillCompleteVo.setBillStatus(InNoticeFinishStatusEnum.NO_RESULT.getCode());
				sgNoticesBillCompleteVo.setSourceBillNo(sourceBillNo);
				result.add(sgNoticesBillCompleteVo);
			} else {
				SgNoticesBillCompleteVo sgNoticesBillCompleteVo = new SgNoticesBillCompleteVo();
				sgNoticesBillCompleteVo.setSourceBillType(sourceBillType);
				// Only BILL_STATUS_IN_ALL counts as finished; any other status the service returns
				// is reported as UN_FINISH.
				if (InEnum.InNoticeStatusEnum.BILL_STATUS_IN_ALL.getCode() != sgBPhyInNotices.getBillStatus().intValue()){
					sgNoticesBillCompleteVo.setBillStatus(InNoticeFinishStatusEnum.UN_FINISH.getCode());
				} else {
					sgNoticesBillCompleteVo.setBillStatus(InNoticeFinishStatusEnum.FINISHED.getCode());
				}
				sgNoticesBillCompleteVo.setSourceBillNo(sourceBillNo);
				sgNoticesBillCompleteVo.setSourceBillId(sgBPhyInNotices.getSourceBillId());
				sgNoticesBillCompleteVo.setBillNo(sgBPhyInNotices.getBillNo());
				result.add(sgNoticesBillCompleteVo);
			}
		}
		return ApiResponse.success(result);
	}


}
