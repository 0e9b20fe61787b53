/*
 * Saves inbound bills made of one header row and item rows keyed by spec code, either from a
 * request or from Excel rows grouped into bills. The public saveInOther locks an existing bill in
 * Redis. It then runs checkParams, which asserts required fields, filters the item list through
 * checkItemParams and loads the stored header, which must still be unchecked. Null or negative
 * objIds go to insertInOther and the rest to the private saveInOther. Insert computes every line
 * and header total from scratch, while update starts from the stored header totals and shifts them
 * by each line's change. Failures before any write return a failed response, and exceptions roll
 * the Spring transaction back.
 */
package com.valsalin.sg.warehouse.service.other;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.TableIdBatchGet;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyInOtherBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.excel.mode.ImportPhyInOtherExcelOfModeDTO;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherItem;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;
import com.valsalin.sg.warehouse.service.handler.PhyInOtherExcelVerifyHandlerImpl;
import com.valsalin.sg.warehouse.service.helper.ImportHelper;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 其他入库单 保存/新建
 */
@Service
public class SgBPhyInOtherSaveBiz {

	private static final Logger log = LoggerFactory.getLogger(SgBPhyInOtherSaveBiz.class);

	/**
	 * Supplies the single id for a new header; item ids come in batches from tableIdBatchGet
	 * instead.
	 */
	@Autowired
	IdSequenceGenerator idSequenceGenerator;
	@Autowired
	TableIdBatchGet tableIdBatchGet;
	/**
	 * Issues the bill number for a new bill in insertInOther.
	 */
	@Autowired
	SgOrderNoBiz orderNoBiz;
	@Autowired
	BaseDaoInitialService initialService;
	@Autowired
	SgBPhyInOtherService phyInOtherService;
	@Autowired
	SgBPhyInOtherItemService phyInOtherItemService;
	@Autowired
	MdmAdapter mdmAdapter;
	@Autowired
	SkuApi skuApi;
	/**
	 * Looks up SKU details by id; a null map aborts either save path with a failed response before
	 * any line is written.
	 */
	@Resource
	private PsAdapter psAdapter;
	/**
	 * Resolves the physical warehouse whose call type and owner code pick each line's third-party
	 * code.
	 */
	@Resource
	private SgWarehouseAdapter sgWarehouseAdapter;

	/**
	 * Entry for both create and edit. Assert failures in checkParams throw
	 * IllegalArgumentException out of this method rather than returning a failed response, and
	 * rollbackFor rolls the transaction back. Exceptions from the save paths are caught below and
	 * returned as failures.
	 */
	@LogAnnotation
	@Transactional(rollbackFor = Exception.class)
	public ApiResponse<SgBPhyInOtherBillSaveVo> saveInOther(SgBPhyInOtherBillSaveDto dto, boolean isUpdate) {

		//打印入参信息
		if (log.isDebugEnabled()) {
			log.debug("Start SgBPhyInOtherSaveBiz.saveInOther.request={};", JSONObject.toJSONString(dto));
		}
		// An edit locks the bill before reading it, until the transaction ends, so the checks and
		// totals below start from the last committed bill.
		if (dto.getObjId() != null && dto.getObjId() >= 0) {
			try {
				// If taking the lock throws, its message is returned before any check or write.
				SgRedisLockUtils.unlockAfterCompletion(Collections.singletonList(SgRedisLockUtils.lock("sg_b_phy_in_other:" + dto.getObjId())));
			} catch (Exception e) {
				return ApiResponse.failed(e.getMessage());
			}
		}
		// checkParams also replaces dto's item list with the filtered list, so it must run before
		// either save path reads the items. Its content is the stored header, or null when the
		// header carries no id.
		ApiResponse<SgBPhyInOther> checkResponse = checkParams(dto);
		if (!checkResponse.isSuccess()) {
			return ApiResponse.failed(checkResponse.getDesc());
		}
		// Declared outside the try so the catch can tag the bill log with the id.
		Long objId = null;
		try {
			SgBPhyInOther orgPhyInOther = checkResponse.getContent();
			//单据头信息
			objId = dto.getObjId();
			// A null or negative objId creates a new bill. Zero or positive updates the existing
			// bill under the Redis lock keyed by objId, taken above.
			if (objId == null || objId < 0) {
				return insertInOther(dto);
			} else {//修改
				return saveInOther(dto, orgPhyInOther);
			}
		} catch (Exception e) {
			//打印日志
			log.error("SgBPhyInOtherSaveBiz.saveInOther.error:", e);
			// Only positive ids get an error entry in the bill log.
			if (null != objId && objId > 0) {
				InnerLog.addLog(objId, "保存异常", "sg_b_phy_in_other", null, "保存");
			}
			//事务回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			//统一返回失败
			return ApiResponse.failed(e.getMessage());
		}
	}

	/**
	 * Reads the uploaded sheet into row DTOs through ImportHelper, with the
	 * PhyInOtherExcelVerifyHandlerImpl bean as the row checker, then turns the rows into bills.
	 * All bills of one upload share this transaction, so one failed bill undoes the others.
	 */
	@LogAnnotation
	@Transactional(rollbackFor = Exception.class)
	public ApiResponse<Void> importPhyInOtherExcel(MultipartFile file, HttpServletResponse response) {
		// The verify handler is fetched from the Spring context at call time rather than injected.
		List<ImportPhyInOtherExcelOfModeDTO> importPhyInOtherList = ImportHelper.importExcelToBeanExport(file, ImportPhyInOtherExcelOfModeDTO.class, 0, SpringUtil.getBean(PhyInOtherExcelVerifyHandlerImpl.class), response, false);

		//转换单据数据，存入数据库
		return convertAndSavePhyInOther(importPhyInOtherList);
	}

    /**
     * Groups rows into bills, builds each bill's header from its first row and one line per row,
     * and saves the bills one by one. A null or empty list fails at once. Example: three rows with
     * equal header columns and quantities 2, 3 and 5 become one bill with three lines and totQty
     * 10, though insertInOther recounts the total from the lines it keeps.
     */
    private ApiResponse<Void> convertAndSavePhyInOther(List<ImportPhyInOtherExcelOfModeDTO> importPhyInOtherList) {
        if(CollUtil.isEmpty(importPhyInOtherList)){
            return ApiResponse.failed("数据校验失败，无有效数据");
        }
        // 分组合并单据头，组装明细
        Map<String, List<ImportPhyInOtherExcelOfModeDTO>> map = importPhyInOtherList.stream().
                collect(Collectors.groupingBy(o->o.getBillDate()+o.getBillTypeEnum().getCode()+o.getCpCPhyWarehouseEcode()
			                +o.getCpCStoreEcode()+o.getSendName()+o.getSendMobile()+o.getCpCRegionProvinceEname()
			                +o.getCpCRegionCityEname()+o.getCpCRegionAreaEname()+o.getSendAddress()+o.getCpCLogisticsEname()
			                +o.getLogisticNumber()+o.getRemark()));
        // Each map entry is one bill: rows whose header columns concatenate to the same key, with
        // no separator between values, are merged. Grouping runs on raw values, so the trimming
        // below does not join rows that differ only in spaces.
        for (Map.Entry<String, List<ImportPhyInOtherExcelOfModeDTO>> listEntry : map.entrySet()){
            SgBPhyInOtherBillSaveDto billSaveDto = new SgBPhyInOtherBillSaveDto();
            List<SgBPhyInOtherItemSaveDto> itemList = Lists.newArrayList();
            List<ImportPhyInOtherExcelOfModeDTO> list = listEntry.getValue();
            // 组装单据头
            boolean isFirst = true;
            // Sum of the group's raw row quantities, set on the header before saving.
            BigDecimal totQty = BigDecimal.ZERO;
			SgBPhyInOtherSaveDto main = new SgBPhyInOtherSaveDto();
            for(ImportPhyInOtherExcelOfModeDTO modeDTO : list){
                // Only the first row of a group fills the header; later rows add lines only.
                if(isFirst){
                    // Same-named properties are copied first, then the ones needing conversion are
                    // overwritten: the date text is trimmed and parsed by DateUtil, and the bill
                    // type comes from the enum's code.
                    BeanUtils.copyProperties(modeDTO,main);
                    main.setBillDate(DateUtil.parse(CharSequenceUtil.trim(modeDTO.getBillDate())));
                    main.setBillType(modeDTO.getBillTypeEnum().getCode());
                    main.setSendName(CharSequenceUtil.trim(modeDTO.getSendName()));
                    main.setSendMobile(CharSequenceUtil.trim(modeDTO.getSendMobile()));
                    main.setSendAddress(CharSequenceUtil.trim(modeDTO.getSendAddress()));
                    main.setRemark(CharSequenceUtil.trim(modeDTO.getRemark()));
                    isFirst = false;
                }
                // 组装明细
				SgBPhyInOtherItemSaveDto itemSaveDto = new SgBPhyInOtherItemSaveDto();
                BeanUtils.copyProperties(modeDTO,itemSaveDto);
                // Qty arrives as text; new BigDecimal throws NumberFormatException on non-numeric
                // text, which escapes this method and rolls the whole import back.
                totQty = totQty.add(new BigDecimal(modeDTO.getQty()));
				itemSaveDto.setQty(new BigDecimal(modeDTO.getQty()));
				// A null or empty cost price becomes zero instead of failing the parse.
				if(StringUtils.isEmpty(modeDTO.getPriceCostActual())){
					itemSaveDto.setPriceCostActual(BigDecimal.ZERO);
				}else{
					itemSaveDto.setPriceCostActual(new BigDecimal(modeDTO.getPriceCostActual()));
				}
                // Received quantity, difference and received list amount start at zero for a fresh
                // line.
                itemSaveDto.setQtyIn(BigDecimal.ZERO);
                itemSaveDto.setQtyDiff(BigDecimal.ZERO);
                itemSaveDto.setAmtListIn(BigDecimal.ZERO);
                // Row fields whose names differ from the item DTO are copied by hand, since
                // copyProperties only matches equal names.
                itemSaveDto.setPsCBrandId(modeDTO.getPsBrandId());
                itemSaveDto.setPsCBrandName(modeDTO.getPsBrandName());
                itemSaveDto.setPsProClassify(modeDTO.getClassifyCode());
                itemSaveDto.setBarCode(modeDTO.getPsBarCode());
                itemSaveDto.setWmsThirdCode(modeDTO.getWmsThirdCode());
                itemList.add(itemSaveDto);
            }
            // 保存
			main.setTotQty(totQty);
			billSaveDto.setMain(main);
			billSaveDto.setItemList(itemList);
            // No objId is set on this DTO. Being a self-call, it bypasses the Spring proxy and
            // runs inside this import's transaction.
            ApiResponse<SgBPhyInOtherBillSaveVo> saveResponse = saveInOther(billSaveDto,false);
            if (!saveResponse.isSuccess()) {
                // Marks the whole import for rollback, so bills saved for earlier groups are
                // undone too, and stops at the first failing group.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ApiResponse.failed(saveResponse.getDesc());
            }
        }
        return ApiResponse.success();
    }

	/**
	 * Creates a bill: fills the header's id, status, node and bill number, builds lines keyed by
	 * spec code, sums the totals from those lines, then writes the lines before the header.
	 * Returns a failed response without writing when the warehouse or SKU map is missing.
	 */
	private ApiResponse<SgBPhyInOtherBillSaveVo> insertInOther(SgBPhyInOtherBillSaveDto dto) {

		//数据转换
		SgBPhyInOther inOther = new SgBPhyInOther();
		BeanUtils.copyProperties(dto.getMain(), inOther);
		Long id = idSequenceGenerator.generateId(SgBPhyInOther.class);
		inOther.setId(id);
		if (inOther.getInTime() == null) {
			inOther.setInTime(new Date());
		}
		// New bills start unchecked, the only status under which checkParams lets a later edit
		// save.
		inOther.setBillStatus(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode());
		inOther.setServiceNode(ServiceNodeEnum.OTHER_IN_CREATE.getCode());
		inOther.setBillNo(orderNoBiz.getInOtherOrderNo());

		//明细
		List<SgBPhyInOtherItemSaveDto> itemList = dto.getItemList();

		// 按规格编码建立明细映射
		Map<String, SgBPhyInOtherItemSaveDto> itemQtyMap = itemList.stream().collect(Collectors.toMap(SgBPhyInOtherItemSaveDto::getPsCSpec1Ecode, Function.identity()));
		//仓库 配置授权第三方编码
		String thirdPartyType = "2";

        // 实体仓
        SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(inOther.getCpCPhyWarehouseId());
        // The third-party type stays "2" unless the warehouse has a call type, whose string form
        // then replaces it.
        if (sgWarehouse == null) {
			return ApiResponse.failed("未查询到实体仓信息 实体仓ID" + inOther.getCpCPhyWarehouseId());
        } else {
            if (sgWarehouse.getCallType() != null) {
                thirdPartyType = sgWarehouse.getCallType().toString();
            }
        }

		// 查询商品配置的第三方编码
		List<Long> skuIdList = itemList.stream().map(SgBPhyInOtherItemSaveDto::getPsCSkuId).distinct().collect(Collectors.toList());
		// Each distinct SKU id is looked up once. A SKU missing from the map keeps the third-party
		// code copied from the request line.
		Map<Long, QueryInteriorSkuVO> skuInfoMap = psAdapter.getSkuInfoMap(skuIdList);
		if (skuInfoMap == null) {
			return ApiResponse.failed("未查询到SKU信息。skuIdList:" + JSON.toJSONString(skuIdList));
		}

		BigDecimal totQty = BigDecimal.ZERO;
		BigDecimal totAmtList = BigDecimal.ZERO;
		BigDecimal totAmtPriceCostActual = BigDecimal.ZERO;

		List<SgBPhyInOtherItem> insertList = Lists.newArrayList();
		int i = 0;
		// Lines are keyed by spec code through Collectors.toMap, which throws
		// IllegalStateException on a repeated code; the public save catches it and returns a
		// failed response. One id is fetched per distinct code, so itemIdArr matches the loop
		// length.
		int itemSize = itemQtyMap.keySet().size();
		Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBPhyInOtherItem.class, itemSize);
		// Lines are visited in HashMap order, so the request's line order is not kept and batch
		// ids are handed out in that order.
		for (String key : itemQtyMap.keySet()) {
			SgBPhyInOtherItemSaveDto item = itemQtyMap.get(key);
			SgBPhyInOtherItem itemInsert = new SgBPhyInOtherItem();
			// A null quantity counts as zero in both the line and the header total;
			// checkItemParams already asserts a positive quantity whenever lines are sent.
			BigDecimal qty = item.getQty() == null ? BigDecimal.ZERO : item.getQty();
			totQty = totQty.add(qty);
			BeanUtils.copyProperties(item, itemInsert);
			itemInsert.setSgBPhyInOtherId(id);
			// The SKU code column is filled from the spec code, which checkItemParams later
			// compares new lines against.
			itemInsert.setPsCSkuEcode(itemInsert.getPsCSpec1Ecode());
			Long itemId = itemIdArr[i];
			itemInsert.setId(itemId);
			// Every line takes the header's store id, overriding any store sent on the line.
			itemInsert.setCpCStoreId(inOther.getCpCStoreId());
			itemInsert.setQty(qty);
			// Cost amount is cost price times quantity, with a null price counting as zero; for
			// example, price 12.5 and qty 4 give 50, which is added to the header cost total.
			itemInsert.setAmtPriceCostActual(Optional.ofNullable(itemInsert.getPriceCostActual()).orElse(BigDecimal.ZERO).multiply(qty));
			BigDecimal qtyIn = Optional.ofNullable(itemInsert.getQtyIn()).orElse(BigDecimal.ZERO);
			itemInsert.setQtyIn(qtyIn);
			totAmtPriceCostActual = totAmtPriceCostActual.add(itemInsert.getAmtPriceCostActual());

			// The difference equals qty unless the request sent a received quantity.
			itemInsert.setQtyDiff(qty.subtract(qtyIn));
			BigDecimal priceList = itemInsert.getPriceList() == null ? BigDecimal.ZERO : itemInsert.getPriceList();
			// List amount uses the line's list price, or zero when none is sent.
			itemInsert.setAmtList(qty.multiply(priceList));
			totAmtList = totAmtList.add(itemInsert.getAmtList());
			initialService.initialInsertBaseDaoSystemValue(itemInsert);

			// 获取萨摩耶、聚水潭
			QueryInteriorSkuVO skuVO = skuInfoMap.get(item.getPsCSkuId());
			if (skuVO != null) {
				// sgWarehouse is non-null here because the null case returned above.
				itemInsert.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(thirdPartyType, sgWarehouse.getOwnerCode()));
			}
			insertList.add(itemInsert);
			i++;
		}

		inOther.setTotAmtList(totAmtList);
		inOther.setTotQty(totQty);
		// A new header records nothing received, so its difference total equals its quantity
		// total; the totQty sent in the request is replaced by the recomputed sum.
		inOther.setTotQtyIn(BigDecimal.ZERO);
		inOther.setTotQtyDiff(inOther.getTotQty().subtract(inOther.getTotQtyIn()));
		inOther.setTotAmtListIn(BigDecimal.ZERO);
		inOther.setTotAmtPriceCostActual(totAmtPriceCostActual);

		if (!CollectionUtils.isEmpty(insertList)) {
			// Lines are written before the header, in pages of SG_COMMON_INSERT_PAGE_SIZE, and
			// both writes share the caller's transaction.
			phyInOtherItemService.saveBatch(insertList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
		}
		initialService.initialInsertBaseDaoSystemValue(inOther);
		phyInOtherService.save(inOther);

		SgBPhyInOtherBillSaveVo vo = new SgBPhyInOtherBillSaveVo();
		vo.setBillNo(inOther.getBillNo());
		vo.setId(inOther.getId());
		vo.setInTime(inOther.getInTime());

		//添加日志
		InnerLog.addLog(inOther.getId(), "新增成功", "sg_b_phy_in_other", null, "新增");
		return ApiResponse.success(vo);
	}

	/**
	 * Edits an unchecked bill without recomputing it from scratch. Each header total starts from
	 * the stored value and moves by the difference between a line's new and stored amounts. Lines
	 * absent from the request keep their stored values and stay in the totals. The header is
	 * rewritten even when no lines are sent; in that case only its difference total is recomputed,
	 * against the stored received quantity.
	 */
	private ApiResponse<SgBPhyInOtherBillSaveVo> saveInOther(SgBPhyInOtherBillSaveDto dto, SgBPhyInOther orgPhyInOther) {
		SgBPhyInOtherSaveDto mainRequest = dto.getMain();
		List<SgBPhyInOtherItemSaveDto> itemList = dto.getItemList();
		//数据转换
		BigDecimal totQty = orgPhyInOther.getTotQty();
		BigDecimal totAmtList = orgPhyInOther.getTotAmtList();
		// The cost total starts from the stored header and moves by each line's change.
		BigDecimal totAmtPriceCostActual = Optional.ofNullable(orgPhyInOther.getTotAmtPriceCostActual()).orElse(BigDecimal.ZERO);
		// update takes the request's header fields, then the stored bill's id.
		SgBPhyInOther update = new SgBPhyInOther();
		if (mainRequest != null) {
			BeanUtils.copyProperties(mainRequest, update);
		}
		//单据主键id
		update.setId(orgPhyInOther.getId());
		initialService.initialUpdateBaseDaoSystemValue(update);

		// Warehouse, SKU and line work runs only when lines were sent; mainRequest is non-null
		// here because checkParams asserts it.
		if (!CollectionUtils.isEmpty(itemList)) {
			//仓库 配置授权第三方编码
			String thirdPartyType = "2";

            // 实体仓
            SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(mainRequest.getCpCPhyWarehouseId());
            if (sgWarehouse == null) {
				return ApiResponse.failed("未查询到实体仓信息 实体仓ID" + mainRequest.getCpCPhyWarehouseId());
            } else {
                if (sgWarehouse.getCallType() != null) {
                    thirdPartyType = sgWarehouse.getCallType().toString();
                }
            }

			// 查询商品配置的第三方编码
			List<Long> skuIdList = itemList.stream().map(SgBPhyInOtherItemSaveDto::getPsCSkuId).distinct().collect(Collectors.toList());
			Map<Long, QueryInteriorSkuVO> skuInfoMap = psAdapter.getSkuInfoMap(skuIdList);
			if (skuInfoMap == null) {
				return ApiResponse.failed("未查询到SKU信息。skuIdList:" + JSON.toJSONString(skuIdList));
			}

			// 更新
			List<SgBPhyInOtherItem> orgItemList = phyInOtherItemService.selectByParent(orgPhyInOther.getId());
			//根据规格编码分组更新
			Map<String, SgBPhyInOtherItem> orgItemBySpec1Ecode = null;
			if (!CollectionUtils.isEmpty(orgItemList)) {
				// Stored lines are matched by spec code; a repeated code among stored lines makes
				// toMap throw.
				orgItemBySpec1Ecode = orgItemList.stream().collect(Collectors.toMap(SgBPhyInOtherItem::getPsCSpec1Ecode, Function.identity()));
			}
			List<SgBPhyInOtherItem> insertList = Lists.newArrayList();
			List<SgBPhyInOtherItem> updateList = Lists.newArrayList();
			for (SgBPhyInOtherItemSaveDto itemSaveRequest : itemList) {
				// A request line whose spec code already exists updates that stored line, and any
				// other line is inserted. Id-less lines repeating a stored code were already
				// dropped by checkItemParams.
				if (!CollectionUtils.isEmpty(orgItemBySpec1Ecode) && orgItemBySpec1Ecode.containsKey(itemSaveRequest.getPsCSpec1Ecode())) {
					SgBPhyInOtherItem updateItem = new SgBPhyInOtherItem();
					BeanUtils.copyProperties(itemSaveRequest, updateItem);
					initialService.initialUpdateBaseDaoSystemValue(updateItem);

					// 萨摩耶、聚水潭
					QueryInteriorSkuVO skuVO = skuInfoMap.get(updateItem.getPsCSkuId());
					if (skuVO != null) {
						updateItem.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(thirdPartyType, sgWarehouse.getOwnerCode()));
					}

					//原明细
					SgBPhyInOtherItem queryItem = orgItemBySpec1Ecode.get(updateItem.getPsCSpec1Ecode());
					BigDecimal qty = Optional.ofNullable(updateItem.getQty()).orElse(BigDecimal.ZERO);
					BigDecimal preQty = Optional.ofNullable(queryItem.getQty()).orElse(BigDecimal.ZERO);
					// The quantity total moves by the change only: stored 10 and new 7 take 3 off
					// totQty.
					totQty = totQty.add(qty.subtract(preQty));
					BigDecimal newPriceCostActual = Optional.ofNullable(updateItem.getPriceCostActual()).orElse(BigDecimal.ZERO);
					BigDecimal oldPriceCostActual = Optional.ofNullable(queryItem.getPriceCostActual()).orElse(BigDecimal.ZERO);
					// Prices are compared at 8 decimals with half-up rounding (BigDecimal mode 4),
					// so 1.000000001 and 1.0 count as equal.
					newPriceCostActual = newPriceCostActual.setScale(8, 4);
					oldPriceCostActual = oldPriceCostActual.setScale(8, 4);
					// An absent or unchanged price keeps the stored value untouched; only a real
					// change writes the rounded new price.
					if (null == updateItem.getPriceCostActual() || newPriceCostActual.compareTo(oldPriceCostActual) == 0) {
						updateItem.setPriceCostActual(queryItem.getPriceCostActual());
					} else {
						updateItem.setPriceCostActual(newPriceCostActual);
					}
					// The stored line's id, not the request's, decides which row is updated.
					updateItem.setId(queryItem.getId());
					updateItem.setSgBPhyInOtherId(update.getId());
					updateItem.setCpCStoreId(update.getCpCStoreId());

					updateItem.setPsCSkuEcode(updateItem.getPsCSpec1Ecode());
					updateItem.setQty(qty);
					updateItem.setAmtPriceCostActual(Optional.ofNullable(updateItem.getPriceCostActual()).orElse(BigDecimal.ZERO).multiply(qty));
					// The cost total moves by new cost amount minus stored cost amount: price 2
					// with a stored qty of 10 gives 20, and a new qty of 7 gives 14, so the total
					// drops by 6.
					totAmtPriceCostActual = totAmtPriceCostActual.add(updateItem.getAmtPriceCostActual().subtract(Optional.ofNullable(queryItem.getAmtPriceCostActual()).orElse(BigDecimal.ZERO)));
					// Received quantity is taken from the stored line, so an edit cannot change
					// what was already received.
					BigDecimal qtyIn = Optional.ofNullable(queryItem.getQtyIn()).orElse(BigDecimal.ZERO);

					updateItem.setQtyIn(qtyIn);

					//数量差异=数量-入库数量
					updateItem.setQtyDiff(updateItem.getQty().subtract(updateItem.getQtyIn()));

					// List price comes from the stored line, so a list price sent in the request
					// does not change amtList here.
					BigDecimal priceList = Optional.ofNullable(queryItem.getPriceList()).orElse(BigDecimal.ZERO);
					BigDecimal newAmtList = qty.multiply(priceList);
					//置价金额
					updateItem.setAmtList(newAmtList);
					// The list total moves by new minus stored list amount, like the cost total.
					totAmtList = totAmtList.add(newAmtList.subtract(Optional.ofNullable(queryItem.getAmtList()).orElse(BigDecimal.ZERO)));
					updateList.add(updateItem);
				} else {
					SgBPhyInOtherItem insertItem = new SgBPhyInOtherItem();
					BeanUtils.copyProperties(itemSaveRequest, insertItem);
					// New lines get update-style system values here, not the insert ones
					// insertInOther uses.
					initialService.initialUpdateBaseDaoSystemValue(insertItem);

					// 萨摩耶、聚水潭
					QueryInteriorSkuVO skuVO = skuInfoMap.get(insertItem.getPsCSkuId());
					if (skuVO != null) {
						insertItem.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(thirdPartyType, sgWarehouse.getOwnerCode()));
					}

					BigDecimal amtList = BigDecimal.ZERO;
					// New lines join this bill and take its header store.
					insertItem.setCpCStoreId(update.getCpCStoreId());
					insertItem.setSgBPhyInOtherId(update.getId());
					insertItem.setPsCSkuEcode(insertItem.getPsCSpec1Ecode());

					BigDecimal qty = Optional.ofNullable(insertItem.getQty()).orElse(BigDecimal.ZERO);
					totQty = totQty.add(qty);
					// List amount is qty times the line's list price, or zero when no list price
					// is sent.
					amtList = amtList.add(qty.multiply(Optional.ofNullable(insertItem.getPriceList()).orElse(BigDecimal.ZERO)));
					insertItem.setQty(qty);
					insertItem.setAmtPriceCostActual(Optional.ofNullable(insertItem.getPriceCostActual()).orElse(BigDecimal.ZERO).multiply(qty));
					totAmtPriceCostActual = totAmtPriceCostActual.add(insertItem.getAmtPriceCostActual());
					// New lines keep a received quantity sent in the request, zero otherwise,
					// unlike matched lines, which reuse the stored one.
					BigDecimal qtyIn = Optional.ofNullable(insertItem.getQtyIn()).orElse(BigDecimal.ZERO);
					insertItem.setQtyIn(qtyIn);

					insertItem.setQtyDiff(insertItem.getQty().subtract(insertItem.getQtyIn()));

					insertItem.setAmtList(amtList);
					totAmtList = totAmtList.add(amtList);

					insertList.add(insertItem);
				}
			}

			int i = 0;
			int itemSize = insertList.size();
			// Ids for new lines are fetched in one batch after the loop, once their count is
			// known; the call runs even when the count is zero.
			Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBPhyInOtherItem.class, itemSize);
			for (SgBPhyInOtherItem item : insertList) {
				Long itemId = itemIdArr[i];
				item.setId(itemId);
				i++;
			}
			if (!CollectionUtils.isEmpty(insertList)) {
				phyInOtherItemService.saveBatch(insertList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
			}
			if (!CollectionUtils.isEmpty(updateList)) {
				// Matched lines are written by id in pages of 500.
				phyInOtherItemService.updateBatchById(updateList, 500);
			}
			//刷新入库单明细
			phyInOtherItemService.updateSgBPhyInOtherItem(update.getId(), update.getCpCStoreId());
		}
		update.setTotAmtList(totAmtList);
		update.setTotQty(totQty);

		//未入库数量需重新计算
		BigDecimal lastTotQtyIn = Optional.ofNullable(orgPhyInOther.getTotQtyIn()).orElse(BigDecimal.ZERO);
		// The difference total is the new quantity total minus the received total stored on the
		// header; for example, 17 minus 5 gives 12.
		update.setTotQtyDiff(totQty.subtract(lastTotQtyIn));

		update.setTotAmtPriceCostActual(totAmtPriceCostActual);

		// The header is written after its lines, using the stored bill's id.
		phyInOtherService.saveOrUpdate(update);


		SgBPhyInOtherBillSaveVo vo = new SgBPhyInOtherBillSaveVo();
		// Bill number, id and in time are returned as stored, not taken from the request.
		vo.setBillNo(orgPhyInOther.getBillNo());
		vo.setId(orgPhyInOther.getId());
		vo.setInTime(orgPhyInOther.getInTime());
		InnerLog.addLog(orgPhyInOther.getId(), "保存成功", "sg_b_phy_in_other", null, "保存");
		return ApiResponse.success(vo);
	}


	/**
	 * Validates a save request and returns the stored header for an edit, or null content for a
	 * create. Missing header fields fail through Spring's Assert, which throws
	 * IllegalArgumentException with the message instead of returning a failed response. Item
	 * checks run only when lines were sent, and they replace dto's item list.
	 */
	public ApiResponse<SgBPhyInOther> checkParams(SgBPhyInOtherBillSaveDto dto) {
		//单据主信息
		SgBPhyInOtherSaveDto mainDto = dto.getMain();
		String msg = "不能为空";
		Assert.notNull(mainDto, "入库单基础信息" + msg);
		Assert.notNull(mainDto.getCpCPhyWarehouseEcode(), " 实体仓编码" + msg);
		Assert.notNull(mainDto.getCpCStoreEcode(), " 收货逻辑仓编码" + msg);
		Assert.notNull(mainDto.getBillDate(), "单据日期" + msg);
		Assert.notNull(mainDto.getBillType(), " 单据类型" + msg);
		//收/退货地址信息
		Assert.notNull(mainDto.getSendName(), "发货人" + msg);
		Assert.notNull(mainDto.getSendMobile(), "发货人手机" + msg);
		// The region checks require ids, not names.
		Assert.notNull(mainDto.getCpCRegionProvinceId(), "联系地址省份" + msg);
		Assert.notNull(mainDto.getCpCRegionCityId(), "联系地址城市" + msg);
		Assert.notNull(mainDto.getCpCRegionAreaId(), "联系地址区" + msg);
		Assert.notNull(mainDto.getSendAddress(), "详细地址" + msg);

		//明细信息
		List<SgBPhyInOtherItemSaveDto> itemList = dto.getItemList();
		if (!CollectionUtils.isEmpty(itemList)) {
			checkItemParams(dto, msg, mainDto);
		}


		//查询原来单据
		SgBPhyInOther orgPhyInOther = null;
		// The stored bill is looked up by the header id, not by objId; it must exist and still be
		// unchecked, or a failed response is returned.
		if (null != mainDto.getId()) {
			orgPhyInOther = phyInOtherService.getById(mainDto.getId());
			if (orgPhyInOther == null) {
				return ApiResponse.failed("入库单不存在!");
			} else {
				//判断单据状态
				if (!orgPhyInOther.getBillStatus().equals(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode())) {
					return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许保存！", StoragenumUtils.InOtherStatusEnum.getName(orgPhyInOther.getBillStatus())));
				}
			}
		}
		return ApiResponse.success(orgPhyInOther);
	}

    /**
     * Checks each line's spec code and positive quantity, then rewrites dto's item list so an edit
     * only adds lines for new spec codes. Lines with an id are kept only when no id-less line was
     * sent; otherwise only id-less lines whose code is not already stored remain. Example: stored
     * code X and request A (id 5), B (no id, X) and C (no id, Y) leave only C; without C the call
     * throws.
     */
    public void checkItemParams(SgBPhyInOtherBillSaveDto dto, String errMsg, SgBPhyInOtherSaveDto mainDto ) {
        List<SgBPhyInOtherItemSaveDto> itemList = dto.getItemList();
		// 明细编辑保存时，只允许新增明细，不允许更新重复商品，需要校验重复
		Long inOtherId = mainDto.getId();
		// The stored lines' SKU codes are compared below with the spec codes of new lines; both
		// save paths set the SKU code equal to the spec code.
		List<SgBPhyInOtherItem> sgBPhyInOtherItems = phyInOtherItemService.selectByParent(inOtherId);
		List<String> existSkuCodes = new ArrayList<>();
		if (CollUtil.isNotEmpty(sgBPhyInOtherItems)) {
			existSkuCodes = sgBPhyInOtherItems.stream().map(SgBPhyInOtherItem::getPsCSkuEcode).collect(Collectors.toList());
		}


		for (SgBPhyInOtherItemSaveDto item : itemList) {
            Assert.notNull(item.getPsCSpec1Ecode(), "规格编码" + errMsg);
            Assert.notNull(item.getQty(), "申请入库数量" + errMsg);
			// A quantity of zero or less fails, for example 0 or -1.
			Assert.isTrue(item.getQty().compareTo(BigDecimal.ZERO) > 0, "申请入库数量必须大于0！");
        }

		List<SgBPhyInOtherItemSaveDto> filteredList = new ArrayList<>();
		// Lines are split by whether they carry an id.
		List<SgBPhyInOtherItemSaveDto> existItemList = itemList.stream().filter(t -> t.getId() != null).collect(Collectors.toList());
		List<SgBPhyInOtherItemSaveDto> newItemList = itemList.stream().filter(t -> t.getId() == null).collect(Collectors.toList());

		if (CollUtil.isEmpty(newItemList)) {
			filteredList.addAll(existItemList);
		} else {
			Iterator<SgBPhyInOtherItemSaveDto> iterator = newItemList.iterator();
			while (iterator.hasNext()) {
				SgBPhyInOtherItemSaveDto sgBPhyInOtherItemSaveDto = iterator.next();
				String psCSpec1Ecode = sgBPhyInOtherItemSaveDto.getPsCSpec1Ecode();
				if (existSkuCodes.contains(psCSpec1Ecode)) {
					iterator.remove();
				}
			}

			if (CollUtil.isEmpty(newItemList)) {
				// Reached when every id-less line repeats a stored code; throws
				// IllegalArgumentException with the duplicate message.
				Assert.isTrue(false, "新增的商品明细不能重复!");
			}
			filteredList.addAll(newItemList);
        }
		// The filtered list replaces the request's list in place, so both save paths see only
		// these lines.
		dto.setItemList(filteredList);
    }
}
