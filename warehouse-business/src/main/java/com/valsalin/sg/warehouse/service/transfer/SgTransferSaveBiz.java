/*
 * Creates and updates stock transfer bills, made of a header plus item rows, and checks Excel rows
 * before they are imported as transfer items. saveTransfer runs checkParam first; the checks
 * enrich the request DTO with SKU data and totals, and that DTO is then copied into the entity and
 * handed to the transfer service. Saves of an existing bill hold a Redis lock on the bill id, and
 * changes to its warehouse names are written to the business log. stockoutGenerationTransfer
 * builds a default header from system config values, merges stockout rows into one item per SKU,
 * and saves the result as a new bill through the same path.
 */
package com.valsalin.sg.warehouse.service.transfer;

import cn.afterturn.easypoi.excel.entity.result.ExcelImportResult;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.mdm.api.model.vo.logisticscompany.LogisticsCompanyVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.TransferBillStatusEnum;
import com.valsalin.sg.basic.model.common.WarehouseTypeEnum;
import com.valsalin.sg.basic.model.dto.IdCodeNameDto;
import com.valsalin.sg.basic.model.dto.SgStoreNameQueryDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.SgStoreService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.model.dto.transfer.SgStockoutDTO;
import com.valsalin.sg.warehouse.model.dto.transfer.SgStockoutToTransferDTO;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferItemSaveDTO;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferSaveDTO;
import com.valsalin.sg.warehouse.model.dto.transfer.excel.ImportSgTransferItemExcelDTO;
import com.valsalin.sg.warehouse.model.dto.transfer.excel.ImportSgTransferItemExcelOfModeDTO;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;
import com.valsalin.sg.warehouse.service.SgBTransferItemService;
import com.valsalin.sg.warehouse.service.SgBTransferService;
import com.valsalin.sg.warehouse.service.common.enums.TransferTypeEnum;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SgTransferSaveBiz {

	private static final Logger log = LoggerFactory.getLogger(SgTransferSaveBiz.class);

	@Resource
	private IdSequenceGenerator idSequenceGenerator;
	@Resource
	private BaseDaoInitialService baseDaoInitialService;
	@Resource
	private SgOrderNoBiz orderNoBiz;
	@Resource
	private SgBTransferService transferService;
	/**
	 * Injected as a lazy proxy, so the item service is only resolved on first use rather than when
	 * this bean is created.
	 */
	@Resource
	@Lazy
	private SgBTransferItemService sgBTransferItemService;
	/**
	 * Loads physical warehouses by id, for the company and type checks and for the receiver
	 * address on generated bills.
	 */
	@Resource
	private SgWarehouseBiz sgPhyWarehouseBiz;
	@Resource
	private PsAdapter psAdapter;
	@Resource
	private SgStoreService sgStoreService;
	/**
	 * Supplies system config strings by key and logistics company lookups.
	 */
	@Resource
	private MdmAdapter mdmAdapter;


	/**
	 * A null objId creates a bill with a new id, a generated bill number and unaudited status;
	 * otherwise the bill with that id is updated under a lock. The flags pick which checks run
	 * (see checkParam). Returns whatever transferService.saveTransferInfo returns.
	 */
	@LogAnnotation
	public String saveTransfer(SgTransferSaveDTO transferSaveDTO, boolean isItemInsert, boolean isCheckAll) {
		// This must stay before copyProperties. The checks write totals and product fields onto
		// the DTO, and the copy carries them into the entity and item rows.
		checkParam(transferSaveDTO, isItemInsert, isCheckAll);
		String lockKey = null;
		RedisReentrantLock lock = null;
		try {
			SgBTransfer transfer = new SgBTransfer();
			BeanConvertUtil.copyProperties(transferSaveDTO, transfer);
			if (transferSaveDTO.getObjId() == null) {
				Long id = idSequenceGenerator.generateId(SgBTransfer.class);
				transfer.setId(id);
				transfer.setBillNo(orderNoBiz.getTransferOrderNo());
				transfer.setBillStatus(TransferBillStatusEnum.UN_AUDITED.getCode());
				baseDaoInitialService.initialInsertBaseDaoSystemValue(transfer);
				InnerLog.addLog(id, "新增调拨单", "sg_b_transfer", null, "新增");
			} else {
				// The key combines the bill id and the transfer source type, so concurrent saves
				// of the same bill are serialized. New bills take no lock.
				lockKey = SgRedisKey.getTransferRedisKey(transferSaveDTO.getObjId(), SourceBillTypeEnum.TRANSFER.getCode());
				lock = SgRedisLockUtils.lock(lockKey);
				// Runs while the lock is held, so the stored items it compares against cannot
				// change before the save.
				checkDuplicateSku(transferSaveDTO);
				transfer.setId(transferSaveDTO.getObjId());
				// Using objId as the entity id makes this an update of the stored header; only
				// update system fields are filled.
				baseDaoInitialService.initialUpdateBaseDaoSystemValue(transfer);
				//保存日志
				saveWarehouseChangeLog(transferSaveDTO);
				InnerLog.addLog(transferSaveDTO.getObjId(), "保存调拨单", "sg_b_transfer", null, "保存");
			}
			List<SgTransferItemSaveDTO> itemList = transferSaveDTO.getItemList();
			List<SgBTransferItem> transferItems = BeanConvertUtil.convertList(itemList, SgBTransferItem.class);
			transferItems.forEach(o -> {
				// Item rows without an id are new and get a generated id and insert system fields;
				// rows with an id keep it and only get update fields.
				if (o.getId() == null) {
					o.setId(idSequenceGenerator.generateId(SgBTransferItem.class));
					baseDaoInitialService.initialInsertBaseDaoSystemValue(o);
				} else {
					baseDaoInitialService.initialUpdateBaseDaoSystemValue(o);
				}
				// Amount is quantity times list price, e.g. qty 3 at 19.90 gives 59.70. It is left
				// untouched when no price is set.
				Optional.ofNullable(o.getPriceList()).ifPresent(price -> o.setAmtList(o.getQty().multiply(price)));
				// Links every row to the header; for a new bill this is the id generated above.
				o.setSgBTransferId(transfer.getId());
			});
			return transferService.saveTransferInfo(transfer, transferItems);
		} catch (BusinessException e) {
			log.error("transfer.SgTransferSaveBiz.saveTransfer BusinessException:", e);
			// Rethrown as IllegalArgumentException with the same message, so callers get the same
			// exception type that the Assert checks throw.
			throw new IllegalArgumentException(e.getMessage());
		} catch (Exception e) {
			// IllegalArgumentException, which the validation asserts throw, is passed on without
			// an error log; any other exception is logged and then rethrown.
			if (!(e instanceof IllegalArgumentException)) {
				log.error("transfer.SgTransferSaveBiz.saveTransfer Error:", e);
			}
			throw e;
		} finally {
			// The lock is null for new bills, and also when locking failed before assignment, so
			// unlock only runs for a lock that was taken.
			if (null != lock) {
				SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
			}
		}
	}

	/**
	 * Gathers the SKU ids of request rows that have no id. It asks the item service for stored
	 * rows of this bill that match those SKU ids, and fails listing their SKU codes if any come
	 * back. Returns early for new bills or when no new rows are sent.
	 */
	private void checkDuplicateSku(SgTransferSaveDTO transferSaveDTO) {
		List<SgTransferItemSaveDTO> itemList = transferSaveDTO.getItemList();
		//过滤出当前将要添加的条目
		List<Long> newSkuIdList = itemList.stream().filter(t -> t.getId() == null).map(t -> t.getPsCSkuId()).collect(Collectors.toList());
		//如果当前添加的条目为空 或者 当前为新增单据，则直接返回
		if(CollUtil.isEmpty(newSkuIdList) || transferSaveDTO.getObjId() == null){
			return;
		}else{
			//检查新条目是否出现重复
			List<SgBTransferItem> sgBTransferItems = sgBTransferItemService.queryExistItem(transferSaveDTO.getObjId(),newSkuIdList);
			// The message is built before the assert is evaluated; on an empty result it just
			// lists no codes.
			Assert.isTrue(CollUtil.isEmpty(sgBTransferItems),"规格编码["+sgBTransferItems.stream().map(t -> t.getPsCSkuEcode()).collect(Collectors.toList()) + "]已存在");
		}

	}

	/**
	 * Compares the stored header with the request and adds one log entry for each of the four
	 * warehouse or store names that differ. It has to run before saveTransferInfo writes the new
	 * values. StrUtil.equals treats two nulls as equal, so no entry is logged then.
	 */
	private void saveWarehouseChangeLog(SgTransferSaveDTO transferSaveDTO) {
		SgBTransfer oldTransfer = transferService.getById(transferSaveDTO.getObjId());
		if (!StrUtil.equals(transferSaveDTO.getCpCPhyOrigWarehouseEname(), oldTransfer.getCpCPhyOrigWarehouseEname())) {
			InnerLog.addLog(transferSaveDTO.getObjId(), StrUtil.format("修改前发货实体仓[{}]，修改后[{}]", oldTransfer.getCpCPhyOrigWarehouseEname(), transferSaveDTO.getCpCPhyOrigWarehouseEname()), "sg_b_transfer", null, "变更仓库");
		}
		if (!StrUtil.equals(transferSaveDTO.getCpCPhyDestWarehouseEname(), oldTransfer.getCpCPhyDestWarehouseEname())) {
			InnerLog.addLog(transferSaveDTO.getObjId(), StrUtil.format("修改前收货实体仓[{}]，修改后[{}]", oldTransfer.getCpCPhyDestWarehouseEname(), transferSaveDTO.getCpCPhyDestWarehouseEname()), "sg_b_transfer", null, "变更仓库");
		}
		if (!StrUtil.equals(transferSaveDTO.getCpCOrigStoreEname(), oldTransfer.getCpCOrigStoreEname())) {
			InnerLog.addLog(transferSaveDTO.getObjId(), StrUtil.format("修改前发货逻辑仓[{}]，修改后[{}]", oldTransfer.getCpCOrigStoreEname(), transferSaveDTO.getCpCOrigStoreEname()), "sg_b_transfer", null, "变更仓库");
		}
		if (!StrUtil.equals(transferSaveDTO.getCpCDestStoreEname(), oldTransfer.getCpCDestStoreEname())) {
			InnerLog.addLog(transferSaveDTO.getObjId(), StrUtil.format("修改前收货逻辑仓[{}]，修改后[{}]", oldTransfer.getCpCDestStoreEname(), transferSaveDTO.getCpCDestStoreEname()), "sg_b_transfer", null, "变更仓库");
		}
	}

	/**
	 * With isCheckAll, header and item checks both run, and items are not compared with stored
	 * rows. For a new bill (null objId) only the header is checked. For an existing bill,
	 * isItemInsert checks items only; otherwise the header and items are both checked.
	 * stockoutGenerationTransfer passes isCheckAll=true.
	 */
	private void checkParam(SgTransferSaveDTO transferSaveDTO, boolean isItemInsert, boolean isCheckAll) {
		Long objId = transferSaveDTO.getObjId();
		if (isCheckAll) {
			checkMainParam(transferSaveDTO);
			checkItem(transferSaveDTO);
			return;
		}
		if (objId == null) {
			//新增
			checkMainParam(transferSaveDTO);
		} else {
			if (isItemInsert) {
				checkItemParam(transferSaveDTO);
			} else {
				// The order matters: checkMainParam resets the totals to zero, and checkItemParam
				// then sets the real totals.
				checkMainParam(transferSaveDTO);
				checkItemParam(transferSaveDTO);
			}
		}
	}

	/**
	 * Validates the request rows on their own, fills null quantity and amount fields with zero,
	 * and sums the totals from these rows only. For example, qty 2 and 5 give totQty 7.
	 */
	private void checkItem(SgTransferSaveDTO transferSaveDTO) {
		List<SgTransferItemSaveDTO> itemList = transferSaveDTO.getItemList();
		List<String> skuCodeList = Lists.newArrayList();
		BigDecimal countQty = BigDecimal.ZERO;
		BigDecimal countOutQty = BigDecimal.ZERO;
		BigDecimal countInQty = BigDecimal.ZERO;
		BigDecimal countDiffQty = BigDecimal.ZERO;
		for (SgTransferItemSaveDTO dto : itemList) {
			Assert.isTrue(CharSequenceUtil.isNotBlank(dto.getPsCSkuEcode()), "规格编码不能为空！");
			Assert.notNull(dto.getQty(), "调拨数量不能为空！");
			// Integer test: 2.00 strips to 2 with scale 0 and passes, 2.50 strips to 2.5 with
			// scale 1 and fails, and 1E+1 has scale -1 and passes.
			Assert.isTrue(dto.getQty().stripTrailingZeros().scale() <= 0, "调拨数量必须为整数！");
			Assert.isTrue(dto.getQty().compareTo(BigDecimal.ZERO) > 0, "调拨数量必须为大于0的整数！");
			// SKU codes must be unique within the request; the first occurrence is kept and a
			// repeat fails the whole save.
			Assert.isTrue(!skuCodeList.contains(dto.getPsCSkuEcode()), "sku记录重复！");
			skuCodeList.add(dto.getPsCSkuEcode());
			// Zero defaults keep the sums below from failing on null and store zero rather than
			// null.
			if (dto.getQtyDiff() == null) {dto.setQtyDiff(BigDecimal.ZERO);}
			if (dto.getQtyIn() == null) {dto.setQtyIn(BigDecimal.ZERO);}
			if (dto.getQtyOut() == null) {dto.setQtyOut(BigDecimal.ZERO);}
			if (dto.getAmtListIn() == null) {dto.setAmtListIn(BigDecimal.ZERO);}
			if (dto.getAmtListOut() == null) {dto.setAmtListOut(BigDecimal.ZERO);}
			countQty = countQty.add(dto.getQty());
			countOutQty = countOutQty.add(dto.getQtyOut());
			countInQty = countInQty.add(dto.getQtyIn());
			countDiffQty = countDiffQty.add(dto.getQtyDiff());
		}
		// Runs after the loop, so the product lookup only sees codes that passed the checks.
		assignSkuInfo(itemList, skuCodeList);
		transferSaveDTO.setTotQty(countQty);
		transferSaveDTO.setTotQtyIn(countInQty);
		transferSaveDTO.setTotQtyOut(countOutQty);
		transferSaveDTO.setTotQtyDiff(countDiffQty);
	}

	/**
	 * Used for edits of an existing bill. Stored rows whose ids are resent are dropped from the
	 * comparison, since the request replaces them. The remaining stored rows keep their SKU codes
	 * reserved and are added into the totals. Example: stored A(id1, qty 3) and B(id2, qty 4); the
	 * request resends id1 with qty 5 and adds new C with qty 2; B remains, so totQty is 5+2+4=11.
	 */
	private void checkItemParam(SgTransferSaveDTO transferSaveDTO) {
		Long objId = transferSaveDTO.getObjId();
		Assert.notNull(objId, "缺少必须参数[objId]！");
		List<SgTransferItemSaveDTO> itemList = transferSaveDTO.getItemList();
		Assert.notEmpty(itemList, "调拨单明细不能为空！");

		// When the DTO has no id, the bill number and transfer type are taken from the stored
		// header named by objId.
		Long id = transferSaveDTO.getId();
		if (id == null) {
			SgBTransfer transfer = transferService.getById(objId);
			transferSaveDTO.setBillNo(transfer.getBillNo());
			transferSaveDTO.setTransferType(transfer.getTransferType());
		}

		//验证数据库明细数据
		List<SgBTransferItem> oldItem = sgBTransferItemService.getSgBTransferItemByTransferId(objId);
		List<Long> ids = itemList.stream().map(SgTransferItemSaveDTO::getId).collect(Collectors.toList());
		List<String> oldSkuIds = Lists.newArrayList();
		if (CollUtil.isNotEmpty(oldItem)) {
			// New rows carry a null id, which matches no stored id, so only resent rows are
			// removed here.
			oldItem = oldItem.stream().filter(o -> !ids.contains(o.getId())).collect(Collectors.toList());
			oldSkuIds = oldItem.stream().map(SgBTransferItem::getPsCSkuEcode).collect(Collectors.toList());
		}

		List<String> skuCodeList = Lists.newArrayList();
		BigDecimal countQty = BigDecimal.ZERO;
		BigDecimal countOutQty = BigDecimal.ZERO;
		BigDecimal countInQty = BigDecimal.ZERO;
		BigDecimal countDiffQty = BigDecimal.ZERO;
		for (SgTransferItemSaveDTO dto : itemList) {
			Assert.isTrue(CharSequenceUtil.isNotBlank(dto.getPsCSkuEcode()), "规格编码不能为空！");
			Assert.notNull(dto.getQty(), "调拨数量不能为空！");
			Assert.isTrue(dto.getQty().stripTrailingZeros().scale() <= 0, "调拨数量必须为整数！");
			Assert.isTrue(dto.getQty().compareTo(BigDecimal.ZERO) > 0, "调拨数量必须为大于0的整数！");
			Assert.isTrue(!skuCodeList.contains(dto.getPsCSkuEcode()), "sku记录重复！");
			// A new or changed row may not reuse the SKU code of a stored row that stays on the
			// bill.
			Assert.isTrue(!oldSkuIds.contains(dto.getPsCSkuEcode()), "sku记录重复！");
			skuCodeList.add(dto.getPsCSkuEcode());

			if (dto.getQtyDiff() == null) {dto.setQtyDiff(BigDecimal.ZERO);}
			if (dto.getQtyIn() == null) {dto.setQtyIn(BigDecimal.ZERO);}
			if (dto.getQtyOut() == null) {dto.setQtyOut(BigDecimal.ZERO);}
			if (dto.getAmtListIn() == null) {dto.setAmtListIn(BigDecimal.ZERO);}
			if (dto.getAmtListOut() == null) {dto.setAmtListOut(BigDecimal.ZERO);}
			countQty = countQty.add(dto.getQty());
			countOutQty = countOutQty.add(dto.getQtyOut());
			countInQty = countInQty.add(dto.getQtyIn());
			countDiffQty = countDiffQty.add(dto.getQtyDiff());
		}
		assignSkuInfo(itemList, skuCodeList);

		for (SgBTransferItem item : oldItem) {
			countQty = countQty.add(item.getQty());
			countOutQty = countOutQty.add(item.getQtyOut());
			countInQty = countInQty.add(item.getQtyIn());
			countDiffQty = countDiffQty.add(item.getQtyDiff());
		}

		transferSaveDTO.setTotQty(countQty);
		transferSaveDTO.setTotQtyIn(countInQty);
		transferSaveDTO.setTotQtyOut(countOutQty);
		transferSaveDTO.setTotQtyDiff(countDiffQty);
	}

	/**
	 * Sorts the parsed Excel rows into the result's success and fail lists and returns true only
	 * if every row passes. Failing rows get their message in errorMsg, and the check moves on to
	 * the next row instead of stopping. SKU data is fetched once for all codes.
	 */
	public Boolean checkItemParam(Long objId, ExcelImportResult<ImportSgTransferItemExcelOfModeDTO> result) {
		List<ImportSgTransferItemExcelOfModeDTO> successList = Lists.newArrayList();
		List<ImportSgTransferItemExcelOfModeDTO> itemList = result.getList();
		List<ImportSgTransferItemExcelOfModeDTO> failList = result.getFailList() == null ? Lists.newArrayList() : result.getFailList();
		// The result's lists are replaced before the verify check. On an early return the success
		// list is empty and the parsed rows are no longer in it.
		result.setFailList(failList);
		result.setList(successList);

		if(result.isVerifyFail()){
			return false;
		}

		Boolean flag = true;
		Assert.notEmpty(itemList, "调拨单明细不能为空！");
		List<String> skuCodeList = Lists.newArrayList();

		List<String> skuCodes = itemList.stream().map(ImportSgTransferItemExcelDTO::getPsCSkuEcode).collect(Collectors.toList());
		Map<String, QueryInteriorSkuVO> skuInfoMapByCode = psAdapter.getSkuInfoMapByCode(skuCodes);
		// A null lookup result is treated as an empty map, so each row fails with the not-found
		// message.
		if(skuInfoMapByCode == null) { skuInfoMapByCode = Maps.newHashMap();}

		for (ImportSgTransferItemExcelOfModeDTO dto : itemList) {
			try {
				Assert.isTrue(CharSequenceUtil.isNotBlank(dto.getPsCSkuEcode()), "规格编码不能为空！");
				Assert.notNull(dto.getQty(), "调拨数量不能为空！");
				Assert.isTrue(dto.getQty().stripTrailingZeros().scale() <= 0, "调拨数量必须为整数！");
				Assert.isTrue(dto.getQty().compareTo(BigDecimal.ZERO) > 0, "调拨数量必须为大于0的整数！");
				// A repeated code fails only on its later rows; the first row with that code can
				// still succeed.
				Assert.isTrue(!skuCodeList.contains(dto.getPsCSkuEcode()), "sku记录重复！");
				skuCodeList.add(dto.getPsCSkuEcode());

				QueryInteriorSkuVO skuVO = skuInfoMapByCode.get(dto.getPsCSkuEcode());
				Assert.notNull(skuVO, "编码:" + dto.getPsCSkuEcode() + ",商品信息不存在，请确认！");
				successList.add(dto);
			} catch (Exception e) {
				dto.setErrorMsg(e.getMessage());
				flag = false;
				failList.add(dto);
			}
		}
		return flag;

	}


	/**
	 * Fetches product data for all codes in one call and overwrites each item's brand, product,
	 * SKU, spec, barcode and price fields from it. The whole request fails if nothing is found or
	 * any item's code is missing from the result. The item's SKU code is replaced by the code from
	 * the product record.
	 */
	public void assignSkuInfo(List<SgTransferItemSaveDTO> itemList, List<String> skuCodeList) {
		Map<String, QueryInteriorSkuVO> skuInfoMapByCode = psAdapter.getSkuInfoMapByCode(skuCodeList);
		Assert.notEmpty(skuInfoMapByCode, "商品信息不存在，请确认！");

		for (SgTransferItemSaveDTO item : itemList) {
			QueryInteriorSkuVO skuVO = skuInfoMapByCode.get(item.getPsCSkuEcode());
			Assert.notNull(skuVO, "商品信息不存在，请确认！");
			item.setPsCBrandCode(skuVO.getBrandCode());
			item.setPsCBrandId(skuVO.getPsBrandId());
			item.setPsCBrandName(skuVO.getPsBrandName());
			item.setPsCProEcode(skuVO.getSpuCode());
			item.setPsCProEname(skuVO.getSpuName());
			item.setPsCProId(skuVO.getSpuId());
			item.setPsCSkuEcode(skuVO.getSkuCode());
			item.setPsCSkuId(skuVO.getSkuId());
			item.setPsCSpec1Ecode(skuVO.getSkuCode());
			item.setPsCSpec1Ename(skuVO.getSkuName());
			item.setPsCSpec1Id(skuVO.getSkuId());
			item.setClassifyCode(skuVO.getClassify());
			item.setBarCode(skuVO.getBarCode());
			item.setWmsThirdCode(skuVO.getWmsThirdPlatformCode());
			item.setPriceList(skuVO.getCounterPrice());
			// Example: qty 4 at a counter price of 25 gives an amount of 100.
			item.setAmtList(item.getQty().multiply(skuVO.getCounterPrice()));
		}
	}


	/**
	 * For a DTO with an id, the stored bill must exist and be unaudited. It then requires the
	 * header fields and loads both physical warehouses by id. They must belong to the same
	 * company, and a WarehouseTypeEnum.JD warehouse may only transfer with another of that type.
	 */
	private void checkMainParam(SgTransferSaveDTO transferSaveDTO) {
		if (transferSaveDTO.getId() != null) {
			SgBTransfer transfer = transferService.getById(transferSaveDTO.getId());
			Assert.notNull(transfer, "当前记录已不存在，请刷新！");
			Assert.isTrue(TransferBillStatusEnum.UN_AUDITED.getCode().equals(transfer.getBillStatus()), "当前单据状态不允许编辑！");
		}
		Assert.notNull(transferSaveDTO, "参数不能为空！");
		Assert.notNull(transferSaveDTO.getBillDate(), "单据日期不能为空！");
		Assert.notNull(transferSaveDTO.getTransferType(), "调拨类型不能为空！");
		Assert.notNull(transferSaveDTO.getCpCPhyOrigWarehouseEname(), "发货实体仓不能为空！");
		Assert.notNull(transferSaveDTO.getCpCOrigStoreEname(), "发货逻辑仓不能为空！");
		Assert.notNull(transferSaveDTO.getCpCPhyDestWarehouseEname(), "收货实体仓不能为空！");
		Assert.notNull(transferSaveDTO.getCpCDestStoreEname(), "收货逻辑仓不能为空！");
		Assert.notNull(transferSaveDTO.getCpCLogisticsEname(), "物流公司不能为空！");
		Assert.notNull(transferSaveDTO.getReceiverName(), "收货人不能为空！");
		Assert.notNull(transferSaveDTO.getReceiverMobile(), "收货人手机不能为空！");
		Assert.notNull(transferSaveDTO.getReceiverProvinceEname(), "收货人省不能为空！");
		Assert.notNull(transferSaveDTO.getReceiverCityEname(), "收货人市不能为空！");
		Assert.notNull(transferSaveDTO.getReceiverAddress(), "详细地址不能为空！");
		// Totals are reset here, so a header-only save stores zero totals, and any item check must
		// run after this to set them.
		transferSaveDTO.setTotQty(BigDecimal.ZERO);
		transferSaveDTO.setTotQtyIn(BigDecimal.ZERO);
		transferSaveDTO.setTotQtyOut(BigDecimal.ZERO);
		transferSaveDTO.setTotQtyDiff(BigDecimal.ZERO);

		//检验发货仓和收货仓的主体是否一致
		IdCodeNameDto param = new IdCodeNameDto();
		param.setId(transferSaveDTO.getCpCPhyDestWarehouseId());
		SgWarehouse destWarehouse = sgPhyWarehouseBiz.selectSgWarehouse(param);
		param.setId(transferSaveDTO.getCpCPhyOrigWarehouseId());
		SgWarehouse origWarehouse = sgPhyWarehouseBiz.selectSgWarehouse(param);
		Assert.notNull(destWarehouse, "收货实体仓不存在！");
		Assert.notNull(origWarehouse, "发货实体仓不存在！");
		// Compares the owning company ids of the destination and origin warehouses; different ids
		// stop the transfer.
		Assert.isTrue(destWarehouse.getMdmBelongCompanyId().equals(origWarehouse.getMdmBelongCompanyId()), "收发货主体不同，不能进行调拨");

		// Example: JD to JD passes, JD to another type fails, and if neither is JD the check is
		// skipped.
		if (WarehouseTypeEnum.JD.getCode().equals(destWarehouse.getWarehouseType()) || WarehouseTypeEnum.JD.getCode().equals(origWarehouse.getWarehouseType())) {
			Assert.isTrue(destWarehouse.getWarehouseType().equals(origWarehouse.getWarehouseType()), "jd类型仓库不能与其他类型仓库进行调拨！");
		}
	}

	/**
	 * Needs SUPPORT_AUTO_TRANSFER_WAREHOUSE to be set. Only stockout rows whose warehouse name
	 * contains one of its comma-separated entries are kept. The kept rows become items on a
	 * default header, which is saved as a new bill with full checks, and the new bill's id is
	 * returned.
	 */
	@LogAnnotation
	public ApiResponse<String> stockoutGenerationTransfer(SgStockoutToTransferDTO jsonData) {
		List<SgStockoutDTO> stockoutList = jsonData.getStockoutList();

		String config = mdmAdapter.selectMdmSystemConfig("SUPPORT_AUTO_TRANSFER_WAREHOUSE");
		if (CharSequenceUtil.isNotBlank(config)) {
			// This is a substring match: with config "A,B" a warehouse named "East A" is kept. At
			// least one row must remain.
			stockoutList = stockoutList.stream().filter(o -> StrUtil.containsAny(o.getSgWarehouseName(), config.split(","))).collect(Collectors.toList());
			Assert.notEmpty(stockoutList, CharSequenceUtil.format("所选仓库不可生成调拨单,当前配置仓库[{}]", config));
		} else {
			// A blank config aborts before any bill is built.
			throw new RuntimeException("系统配置[SUPPORT_AUTO_TRANSFER_WAREHOUSE]支持调拨仓库未配置，请先维护！");
		}

		SgTransferSaveDTO sgTransferSaveDTO = getDefaultSgTransferSaveDTO();
		Collection<SgTransferItemSaveDTO> values = convertItemSaveDTO(stockoutList);
		sgTransferSaveDTO.setItemList(Lists.newArrayList(values));
		// The default DTO has no objId, so this takes the new-bill path; isCheckAll runs the
		// header check, the item check and SKU enrichment.
		String transferId = saveTransfer(sgTransferSaveDTO, false, true);
		return ApiResponse.success(transferId, "发货仓为零售仓的明细已自动生成调拨单");
	}


	/**
	 * Each stockout row's qtyDiff becomes the transfer quantity. Rows with the same SKU code merge
	 * into one item with the summed quantity, e.g. X 3 and X 2 give X 5. The items come out in map
	 * order, not input order.
	 */
	private Collection<SgTransferItemSaveDTO> convertItemSaveDTO(List<SgStockoutDTO> stockoutList) {
		return stockoutList.stream().map(o -> {
			SgTransferItemSaveDTO dto = new SgTransferItemSaveDTO();
			dto.setQty(o.getQtyDiff());
			dto.setPsCSkuEcode(o.getPsSkuCode());
			return dto;
		}).collect(Collectors.toMap(SgTransferItemSaveDTO::getPsCSkuEcode, a -> a, (a1, a2) -> {
			a2.setQty(a1.getQty().add(a2.getQty()));
			return a2;
		})).values();
	}

	/**
	 * Builds a normal, unaudited header dated now. The origin and destination stores are found by
	 * the names in the TRANSFER_DELIVERY_WAREHOUSE and TRANSFER_HARVEST_WAREHOUSE configs. The
	 * physical warehouse fields come from each store's warehouse, the logistics fields from the
	 * first company matching TRANSFER_DEFAULT_LOGISTICS, and the receiver details from the
	 * destination warehouse.
	 */
	private SgTransferSaveDTO getDefaultSgTransferSaveDTO() {
		SgTransferSaveDTO sgTransferSaveDTO = new SgTransferSaveDTO();
		sgTransferSaveDTO.setBillDate(new Date());
		sgTransferSaveDTO.setTransferType(TransferTypeEnum.NORMAL.getCode());
		sgTransferSaveDTO.setBillStatus(TransferBillStatusEnum.UN_AUDITED.getCode());
		//获取系统配置发货仓
		String transferDeliveryWarehouse = mdmAdapter.selectMdmSystemConfig("TRANSFER_DELIVERY_WAREHOUSE");
		Assert.isTrue(StrUtil.isNotBlank(transferDeliveryWarehouse), "系统参数[TRANSFER_DELIVERY_WAREHOUSE]默认发货仓未配置");
		String transferHarvestWarehouse = mdmAdapter.selectMdmSystemConfig("TRANSFER_HARVEST_WAREHOUSE");
		Assert.isTrue(StrUtil.isNotBlank(transferHarvestWarehouse), "系统参数[TRANSFER_HARVEST_WAREHOUSE]默认收货仓未配置");
		SgStoreNameQueryDto queryDto = new SgStoreNameQueryDto();
		queryDto.setStoreNameList(Lists.newArrayList(transferDeliveryWarehouse, transferHarvestWarehouse));
		List<SgStore> sgStores = sgStoreService.queryStoreByName(queryDto);

		// If two stores share a name, the first one returned is kept.
		Map<String, SgStore> storeMap = sgStores.stream().collect(Collectors.toMap(SgStore::getName, a -> a, (a1, a2) -> a1));
		SgStore origSgStore = storeMap.get(transferDeliveryWarehouse);
		Assert.notNull(origSgStore, StrUtil.format("调拨发货仓[{}]不存在", transferDeliveryWarehouse));
		sgTransferSaveDTO.setCpCPhyOrigWarehouseId(origSgStore.getSgWarehouseId());
		sgTransferSaveDTO.setCpCPhyOrigWarehouseEcode(origSgStore.getSgWarehouseCode());
		sgTransferSaveDTO.setCpCPhyOrigWarehouseEname(origSgStore.getSgWarehouseName());
		sgTransferSaveDTO.setCpCOrigStoreId(origSgStore.getId());
		sgTransferSaveDTO.setCpCOrigStoreEcode(origSgStore.getCode());
		sgTransferSaveDTO.setCpCOrigStoreEname(origSgStore.getName());
		SgStore destSgStore = storeMap.get(transferHarvestWarehouse);
		Assert.notNull(destSgStore, StrUtil.format("调拨收货仓[{}]不存在", transferHarvestWarehouse));
		sgTransferSaveDTO.setCpCPhyDestWarehouseId(destSgStore.getSgWarehouseId());
		sgTransferSaveDTO.setCpCPhyDestWarehouseEcode(destSgStore.getSgWarehouseCode());
		sgTransferSaveDTO.setCpCPhyDestWarehouseEname(destSgStore.getSgWarehouseName());
		sgTransferSaveDTO.setCpCDestStoreId(destSgStore.getId());
		sgTransferSaveDTO.setCpCDestStoreEcode(destSgStore.getCode());
		sgTransferSaveDTO.setCpCDestStoreEname(destSgStore.getName());

		//获取系统配置物流公司
		String transferDefaultLogistics = mdmAdapter.selectMdmSystemConfig("TRANSFER_DEFAULT_LOGISTICS");
		Assert.isTrue(StrUtil.isNotBlank(transferDefaultLogistics), "系统参数[TRANSFER_DEFAULT_LOGISTICS]默认物流未配置");
		List<LogisticsCompanyVO> logisticsCompanyVOS = mdmAdapter.queryLogisticsCompanyList(transferDefaultLogistics);
		// When no logistics company is found the logistics fields stay null, and checkMainParam
		// then rejects the bill for a missing logistics name.
		if (CollUtil.isNotEmpty(logisticsCompanyVOS)) {
			LogisticsCompanyVO vo = logisticsCompanyVOS.get(0);
			sgTransferSaveDTO.setCpCLogisticsId(vo.getId());
			sgTransferSaveDTO.setCpCLogisticsEcode(vo.getLogisticsCode());
			sgTransferSaveDTO.setCpCLogisticsEname(vo.getLogisticsCompanyName());
		}

		//设置收货人信息
		IdCodeNameDto param = new IdCodeNameDto();
		// Receiver fields come from the destination warehouse's seller address and contact, so the
		// later receiver checks need those values to be set on that warehouse.
		param.setId(destSgStore.getSgWarehouseId());
		SgWarehouse destWarehouse = sgPhyWarehouseBiz.selectSgWarehouse(param);
		sgTransferSaveDTO.setReceiverProvinceId(destWarehouse.getSellerProvinceId());
		sgTransferSaveDTO.setReceiverProvinceEcode(destWarehouse.getSellerProvinceCode());
		sgTransferSaveDTO.setReceiverProvinceEname(destWarehouse.getSellerProvinceName());
		sgTransferSaveDTO.setReceiverCityId(destWarehouse.getSellerCityId());
		sgTransferSaveDTO.setReceiverCityEcode(destWarehouse.getSellerCityCode());
		sgTransferSaveDTO.setReceiverCityEname(destWarehouse.getSellerCityName());
		sgTransferSaveDTO.setReceiverDistrictId(destWarehouse.getSellerAreaId());
		sgTransferSaveDTO.setReceiverDistrictEcode(destWarehouse.getSellerAreaCode());
		sgTransferSaveDTO.setReceiverDistrictEname(destWarehouse.getSellerAreaName());
		sgTransferSaveDTO.setReceiverName(destWarehouse.getContactName());
		sgTransferSaveDTO.setReceiverMobile(destWarehouse.getMobilePhoneNum());
		sgTransferSaveDTO.setReceiverPhone(destWarehouse.getPhoneNum());
		sgTransferSaveDTO.setReceiverAddress(destWarehouse.getSendAddress());
		return sgTransferSaveDTO;
	}
}
