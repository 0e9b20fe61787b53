/*
 * Turns outbound result bills into calls on two downstream services. sendOut copies a result and
 * its items into a send-submit request for SgSendSubmitBiz and, when effective outbound is on,
 * adds effective items, first rebuilding their row-number info for other-out bills if it is
 * missing. updateSgPhyStorage converts the same data into a negative physical-warehouse stock
 * change for SgPhyStorageRedisBillUpdateBiz. Both methods read the configured negative-stock flag
 * and otherwise share only injected services. Neither calls the other, so callers choose which to
 * run and in what order.
 */
package com.valsalin.sg.warehouse.service.out.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.api.model.vo.SgPhyStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgPhyStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageUpdateBillItemDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.service.business.SgPhyStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.utils.SgExchangeRateHelper;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillQueryVO;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSubmitVo;
import com.valsalin.sg.store.api.model.vo.send.SgSendEffectiveItemVO;
import com.valsalin.sg.store.model.dto.send.SgPhyOutResultDto;
import com.valsalin.sg.store.model.dto.send.SgPhyOutResultItemDto;
import com.valsalin.sg.store.model.dto.send.SgSendBillSubmitDto;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.send.SgSendQueryBiz;
import com.valsalin.sg.store.service.business.send.SgSendSubmitBiz;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutEffective;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgPhyOutEffectiveService;

import jakarta.annotation.Resource;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @description 和出库/出库结果显示相关的biz(直接出库/差异出库/反品出库/调拨出库)
 */
@Component
public class SgPhyOutBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutBiz.class);

	/**
	 * Defaults to false when the property is absent. sendOut sends it as the negative pre-out
	 * flag, and updateSgPhyStorage copies it into the stock control model.
	 */
	@Value("${sg.control.is_negative_send:false}")
	private Boolean isNegativeOutStorage;

	@Resource
	private SgSendSubmitBiz sgSendSubmitBiz;
	@Resource
	private SgPhyStorageRedisBillUpdateBiz sgPhyStorageRedisBillUpdateBiz;
	@Resource
	SgResultMqConfig sgResultMqConfig;
	@Resource
	private SgExchangeRateHelper sgExchangeRateHelper;
	@Resource
	private SgPhyOutEffectiveService sgPhyOutEffectiveService;
	@Resource
	private SgSendService sgSendService;
	@Resource
	private SgSendItemService sgSendItemService;
	@Resource
	private SgSendQueryBiz sgSendQueryBiz;
	/**
	 * 直接出库, 差异出库(出库和出库调整合并), 采购退货出库
	 *  @param outResult
	 * @param outResultItems
	 * @param isOpenEffective
	 * @param isWmsReturn
	 */
	public ApiResponse<SgSendBillSubmitVo> sendOut(Long serviceNode,
												   SgPhyOutResult outResult,
												   List<SgPhyOutResultItem> outResultItems,
												   LoginUserInfo userInfo,
												   Boolean isOpenEffective,
												   Boolean isWmsReturn){
		// The header and items are copied to DTOs by matching property names. Properties whose
		// names differ stay unset.
		SgPhyOutResultDto sgPhyOutResultDto = new SgPhyOutResultDto();
		BeanUtils.copyProperties(outResult, sgPhyOutResultDto);
		List<SgPhyOutResultItemDto> list = BeanConvertUtil.convertList(outResultItems, SgPhyOutResultItemDto.class);
		//-------------调用发货领域服务
		SgSendBillSubmitDto request = new SgSendBillSubmitDto();
		request.setSourceBillId(outResult.getSourceBillId());
		request.setSourceBillType(outResult.getSourceBillType());
		request.setSourceBillNo(outResult.getSourceBillNo());
		request.setOrderId(outResult.getOrderId());
		request.setOrderNo(outResult.getOrderNo());
		request.setIsNegativePreOut(isNegativeOutStorage);
		request.setPhyOutResult(sgPhyOutResultDto);
		request.setPhyOutResultItems(list);
		request.setUserInfo(userInfo);
		request.setServiceNode(serviceNode);
		// 开启有效实出时, 组装有效实出明细
		if(isOpenEffective){
			List<SgPhyOutResultItemDto> phyOutResultEffectiveItems = new ArrayList<>();
			// Effective rows are loaded by the result bill id. An empty list skips the repair
			// below and sends an empty effective item list.
			List<SgPhyOutEffective> sgPhyOutEffectiveList = sgPhyOutEffectiveService.selectByParent(outResult.getId());
			Boolean isUpdatePhyOutEffective = false;
			if(CollectionUtils.isNotEmpty(sgPhyOutEffectiveList)){
				// Only the first row's rowNoInfo is checked. For an OTHER_OUT source bill, an
				// empty value there triggers rebuilding row info for the matched rows from the
				// send service.
				SgPhyOutEffective item = sgPhyOutEffectiveList.get(0);
				//WMS有效实出容错处理,当第一次更新有效实出rowNoInfo为空时,做兼容,拉取WMS的行号处理
				if(outResult.getSourceBillType() == SourceBillTypeEnum.OTHER_OUT.getCode() && StringUtils.isEmpty(item.getRowNoInfo())){
					SgSendBillVoidDto billVoidDto = new SgSendBillVoidDto();
					billVoidDto.setSourceBillNo(outResult.getSourceBillNo());
					billVoidDto.setSourceBillType(outResult.getSourceBillType());
					if(log.isDebugEnabled()){
						log.debug("sendOut.Start.Query.VoidDto.Request={}",JSON.toJSONString(billVoidDto));
					}
					// Fetches the effective send for this source bill number and type. Its
					// effective item list supplies the row numbers and quantities.
					ApiResponse<SgSendBillQueryVO> sgSend = sgSendQueryBiz.queryEffectiveSend(billVoidDto);
					if(log.isDebugEnabled()){
						log.debug("sendOut.Start.Query.VoidDto.Response={}",JSON.toJSONString(sgSend));
					}
					Map<Object, JSONObject> rowInfoById = new HashMap<>();
					for(SgSendEffectiveItemVO itemVO : sgSend.getContent().getItemEffectiveList()){
						SgPhyOutEffective updateItem = new SgPhyOutEffective();
						// Matches on SKU id and takes the first effective row found. Send items
						// whose SKU has no effective row are skipped.
						SgPhyOutEffective findEffectItem = sgPhyOutEffectiveList.stream().filter(x->Objects.equals(x.getPsSkuId(), itemVO.getPsSkuId())).findFirst().orElse(null);
						if(findEffectItem!=null){
							updateItem.setId(findEffectItem.getId());
							// Keyed by effective row id, so send items that share a SKU accumulate
							// their rows into one object across loop iterations.
							JSONObject rowInfoJson = rowInfoById.computeIfAbsent(findEffectItem.getId(), k -> new JSONObject());
							// rowNoInfo collects one entry per row, e.g. rowNo 3, qty 5 gives
							// {"3":5}. Items that share a SKU add their rows to the same object.
							rowInfoJson.put(String.valueOf(itemVO.getRowNo()),itemVO.getQty());
							// Each update writes the whole accumulated object, so the last write
							// for a row holds every row number seen for its SKU.
							updateItem.setRowNoInfo(rowInfoJson.toJSONString());
							sgPhyOutEffectiveService.updateById(updateItem);
						}
					}
					// Set even when no SKU matched, so the list is reloaded whenever the repair
					// branch ran.
					isUpdatePhyOutEffective = true;
				}
			}
			if(isUpdatePhyOutEffective){
				// Reloads so the copied items carry the rowNoInfo just written, not the empty
				// values read earlier.
				sgPhyOutEffectiveList = sgPhyOutEffectiveService.selectByParent(outResult.getId());
			}
			for(SgPhyOutEffective item : sgPhyOutEffectiveList){
				SgPhyOutResultItemDto itemSubmitDto = new SgPhyOutResultItemDto();
				// Effective rows are copied by property name into the same DTO type used for
				// regular result items.
				BeanUtils.copyProperties(item,itemSubmitDto);
				phyOutResultEffectiveItems.add(itemSubmitDto);
			}
			request.setPhyOutResultEffectiveItems(phyOutResultEffectiveItems);
		}
		request.setIsOpenEffective(isOpenEffective);
		request.setIsWmsReturn(isWmsReturn);
		if(log.isDebugEnabled()){
			log.debug("SgPhyOutBiz.sendOut 来源单据id:{} 调用submitSend入参:{}", outResult.getSourceBillId(),JSON.toJSONString(request));
		}
		// The send service's response is logged and returned as is, and its success is not checked
		// here.
		ApiResponse<SgSendBillSubmitVo> ret = sgSendSubmitBiz.submitSend(request);
		if(log.isDebugEnabled()){
			log.debug("SgPhyOutBiz.sendOut 来源单据id:{} 调用submitSend返回值:{}", outResult.getSourceBillId(),JSON.toJSONString(ret));
		}
		return ret;
	}


	/**
	 * 更新实体仓实物库存, 用于以下场景(报损出库, 直接出库, 调整出库, 采购退货出库):
	 *
	 * @param outResult
	 * @param outResultItems
	 * @return
	 */
	public ApiResponse<SgPhyStorageBatchUpdateVo> updateSgPhyStorage(SgPhyOutResult outResult, List<SgPhyOutResultItem> outResultItems) {
		long start = System.currentTimeMillis();
		// 数据准备, 组装实体仓实物库存更新实体
		SgPhyStorageSingleUpdateDto request = new SgPhyStorageSingleUpdateDto();
		// 调用基础服务组件的库存更新服务, 构造更新库存单据对象
		SgPhyStorageUpdateBillDto billRequest = new SgPhyStorageUpdateBillDto();
		billRequest.setBillId(outResult.getId());
		billRequest.setBillNo(outResult.getBillNo());
		billRequest.setSourceBillId(outResult.getSourceBillId());
		billRequest.setSourceBillNo(outResult.getSourceBillNo());
		billRequest.setBillDate(outResult.getBillDate());
		// 售前售后属性
		billRequest.setBillType(outResult.getSourceBillType());

		// 企业库存更新 业务发生时间, 直接通过时间戳来得到
		billRequest.setChangeDate(new Timestamp(System.currentTimeMillis()));
		// Warehouse id, code and name come from the bill header and are stamped on every item
		// below.
		Long warehouseId = outResult.getSgWarehouseId();
		String warehouseCode = outResult.getSgWarehouseCode();
		String warehouseName = outResult.getSgWarehouseName();

		outResult.getMdmBelongCompanyId();

		// 组装出库结果单子表数据(审核后更新库存)
		List<SgPhyStorageUpdateBillItemDto> itemList = new ArrayList<>();
		SgPhyStorageUpdateBillItemDto item;
		for (SgPhyOutResultItem resultItem : outResultItems) {
			item = new SgPhyStorageUpdateBillItemDto();
			BeanUtils.copyProperties(resultItem, item);
			// Runs after the generic copy to fill fields whose names differ between the two types,
			// such as psSkuId to psCSkuId. It overwrites any value the generic copy set on those
			// fields.
			copyProperties(resultItem, item);
			item.setBillItemId(resultItem.getId());
			item.setCpCPhyWarehouseId(warehouseId);
			item.setCpCPhyWarehouseEcode(warehouseCode);
			item.setCpCPhyWarehouseEname(warehouseName);
			// For example, qty 5 becomes qtyChange -5. A null qty throws here.
			item.setQtyChange(resultItem.getQty().negate());// 出库数量存储时都取负数
			// Cleared after both copies, so no cost price taken from the result item is sent.
			item.setPriceCostActual(null);
			
			item.setWmsThirdCode( resultItem.getWmsThirdCode() );
			// 冗余设值出库单单据行汇率给实物仓库项
			item.setExchangeRate(resultItem.getExchangeRate() );
			itemList.add(item);
		}
		billRequest.setItemList(itemList);

		// 组装库存更新控制类
		SgStorageUpdateControlDto controlModel = new SgStorageUpdateControlDto();
		// The flag is set only when true; otherwise the control model keeps its own default.
		if (isNegativeOutStorage) {
			controlModel.setNegativeStorage(isNegativeOutStorage);
		}

		request.setControlModel(controlModel);

		// Message key is the phy-out result tag, a colon and the bill number, giving one key per
		// result bill.
		request.setMessageKey(sgResultMqConfig.MSG_TAG_PHY_OUT_RESULT + ":" + outResult.getBillNo());

		request.setBill(billRequest);
		// 调用实体仓库存更新服务组件api更新库存
		ApiResponse<SgPhyStorageBatchUpdateVo> updateResponse = sgPhyStorageRedisBillUpdateBiz.updateStorageBill(request);

		// 记录日志
		if (log.isInfoEnabled()) {
			log.info("来源单据id[" +
					outResult.getSourceBillId() +
					"],出库结果单审核更新实体仓库存:" +
					"spend time:{}ms,result:{};",
					(System.currentTimeMillis() - start),
					JSONObject.toJSONString(updateResponse));
		}

		return updateResponse;
	}

	/**
	 * Maps the SKU, product, spec1, brand and classification fields whose names differ between the
	 * result item and the stock item. Same-named fields are left to BeanUtils.
	 */
	private void copyProperties(SgPhyOutResultItem outResultItem, SgPhyStorageUpdateBillItemDto storageUpdateBillItem) {
		storageUpdateBillItem.setPsCSkuId(outResultItem.getPsSkuId());
		storageUpdateBillItem.setPsCSkuEcode(outResultItem.getPsSkuCode());

		storageUpdateBillItem.setPsCProId(outResultItem.getPsProId());
		storageUpdateBillItem.setPsCProEcode(outResultItem.getPsProCode());
		storageUpdateBillItem.setPsCProEname(outResultItem.getPsProName());

		storageUpdateBillItem.setPsCSpec1Id(outResultItem.getPsSpec1Id());
		storageUpdateBillItem.setPsCSpec1Ecode(outResultItem.getPsSpec1Code());
		storageUpdateBillItem.setPsCSpec1Ename(outResultItem.getPsSpec1Name());

		storageUpdateBillItem.setPsCBrandId(outResultItem.getPsBrandId());
		storageUpdateBillItem.setPsCBrandName(outResultItem.getPsBrandName());

		// 产品线, 取自商品
		storageUpdateBillItem.setClassifyCode(outResultItem.getPsProClassify());
	}

}
