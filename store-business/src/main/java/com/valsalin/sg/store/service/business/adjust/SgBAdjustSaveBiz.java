/*
 * Records a stock adjustment bill and applies it to logical-warehouse stock, in one transaction.
 * saveAdjust validates the request and builds a header that is already in checked status, with the
 * current user as checker. It gives the header and each item a generated id and insert-time system
 * values, logs two operations, saves header and items, then passes them to updateSgStorage.
 * updateSgStorage turns the bill into one storage-update request keyed by the adjust tag and bill
 * number. A non-success stock response marks the transaction rollback-only but is still returned,
 * so the caller gets the failure details.
 */
package com.valsalin.sg.store.service.business.adjust;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.business.SgPhyStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.business.SgStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.store.model.dto.adjust.SgBAdjustItemSaveDTO;
import com.valsalin.sg.store.model.dto.adjust.SgBAdjustSaveDTO;
import com.valsalin.sg.store.model.dto.enums.SgBAdjustBillStatusEnum;
import com.valsalin.sg.store.model.entity.SgBAdjust;
import com.valsalin.sg.store.model.entity.SgBAdjustItem;
import com.valsalin.sg.store.service.SgBAdjustService;

import java.sql.Timestamp;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * 实体仓调整-更新库存
 */
@Service
public class SgBAdjustSaveBiz {

	private static final Logger log = LoggerFactory.getLogger(SgBAdjustSaveBiz.class);


	@Autowired
	IdSequenceGenerator idSequenceGenerator;

	@Autowired
	BaseDaoInitialService baseDaoInitialService;

	@Autowired
	SgOrderNoBiz orderNoBiz;

	@Autowired
	SgStorageRollBackBiz sgStorageRollBackBiz;

	@Autowired
	SgPhyStorageRedisBillUpdateBiz phyStorageRedisBillUpdateBiz;

	@Autowired
	SgBAdjustService adjustService;

	@Autowired
	SgStorageRedisBillUpdateBiz storageRedisBillUpdateBiz;

	@Autowired
	GateWayWebAuthService gateWayWebAuthService;

	@Autowired
	SgResultMqConfig sgResultMqConfig;


	/**
	 * 功能描述: 保存调整单
	 *
	 * @param adjustSaveDTO 保存参数
	 *
	 * @return 库存更新结果
	 */
	@LogAnnotation
	@Transactional(rollbackFor = Exception.class)
	public ApiResponse<SgStorageBatchUpdateVo> saveAdjust(SgBAdjustSaveDTO adjustSaveDTO) {

		// Runs before the try, so a rejected request is thrown before anything is built or logged.
		checkParams(adjustSaveDTO);

		try{
			// The header and its items are saved before stock is touched, in this method's
			// transaction: an exception or a failed stock update rolls the saved bill back.
			SgBAdjust adjust = new SgBAdjust();

			//登录用户信息
			LoginUserInfo currentUser = gateWayWebAuthService.getCurrentLoginUserInfo();

			// The copy comes first so that the id, bill number, status and checker values set
			// below overwrite any same-named values from the DTO.
			BeanConvertUtil.copyProperties(adjustSaveDTO,adjust);

			//主键id
			Long id = idSequenceGenerator.generateId(SgBAdjust.class);
			// The same id keys the header, each item's parent link and both log entries.
			adjust.setId(id);

			//单据号
			adjust.setBillNo(orderNoBiz.getAdjustOrderNo());
			//单据状态
			adjust.setBillStatus(SgBAdjustBillStatusEnum.CHECKED.getCode());

			//审核人信息
			adjust.setCheckerEname(currentUser.getName());
			// The bill is saved already checked, so checker name, id, full name and check time
			// come from the current login user and the moment of saving.
			adjust.setCheckerId(currentUser.getUserId());
			adjust.setCheckerName(currentUser.getFullName());
			adjust.setCheckTime(DateUtil.date());

			baseDaoInitialService.initialInsertBaseDaoSystemValue(adjust);

			// checkParams has already rejected an empty item list, so at least one item is
			// converted here.
			List<SgBAdjustItem> adjustItems = BeanConvertUtil.convertList(adjustSaveDTO.getItemSaveDTOList(), SgBAdjustItem.class);

			adjustItems.forEach(o->{
				// Each item gets its own id from the item sequence, while its parent link below
				// uses the header id set earlier.
				o.setId(idSequenceGenerator.generateId(SgBAdjustItem.class));

				baseDaoInitialService.initialInsertBaseDaoSystemValue(o);

				o.setSgBAdjustId(adjust.getId());
			});

			//保存操作日志
			InnerLog.addLog(id,"新增库存调整单","sg_b_adjust",null,"新增");
			// Both a creation entry and a review entry are logged under one id, since both steps
			// happen in this single call.
			InnerLog.addLog(id,"审核库存调整单","sg_b_adjust",null,"审核");

			//保存单据
			adjustService.saveAdjust(adjust,adjustItems);

			//更新逻辑仓库存
			ApiResponse<SgStorageBatchUpdateVo> storageResponse = updateSgStorage(adjust,adjustItems);
			// A failed stock update arrives as a response, not an exception, so rollbackFor does
			// not apply. Marking rollback-only undoes the saved bill while the response is still
			// returned.
			if (!storageResponse.isSuccess()) {
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			}
			return storageResponse;

		}catch (Exception e){
			// Assert failures inside the try are rethrown without an error log. Any other
			// exception is logged with its stack trace and rethrown, which lets the transaction
			// roll back.
			if( !(e instanceof IllegalArgumentException)){
				log.error("Adjust.SgBAdjustSaveBiz.saveAdjust Error:",e);
			}
			throw e;
		}

	}

	/**
	 * 功能描述: 参数检查
	 *
	 * @param adjustSaveDTO 保存参数
	 *
	 * @return void
	 */
	private void checkParams(SgBAdjustSaveDTO adjustSaveDTO){

		// Each Assert throws IllegalArgumentException with its message. The checks run in order
		// and the first failure stops the rest.
		Assert.notNull(adjustSaveDTO,"参数不能为空！");

		Assert.isTrue(ObjectUtil.isNotNull(adjustSaveDTO.getBillDate()),"单据日期不能为空！");

		Integer billType = adjustSaveDTO.getBillType();
		Assert.isTrue(ObjectUtil.isNotNull(billType),"调整类型不能为空！");

		// Only null is rejected for the warehouse and store names; an empty string passes.
		Assert.isTrue(ObjectUtil.isNotNull(adjustSaveDTO.getCpCPhyWarehouseEname()),"实体仓名称不能为空！");

		Assert.isTrue(ObjectUtil.isNotNull(adjustSaveDTO.getCpCStoreEname()),"逻辑仓名称不能为空！");

		List<SgBAdjustItemSaveDTO> itemSaveDTOList = adjustSaveDTO.getItemSaveDTOList();

		Assert.isTrue(CollUtil.isNotEmpty(itemSaveDTOList),"调整明细不能为空！");

	}

	/**
	 * 功能描述: 更新逻辑仓库存
	 */
	public ApiResponse<SgStorageBatchUpdateVo> updateSgStorage(SgBAdjust adjust, List<SgBAdjustItem> adjustItems) {

		SgStorageSingleUpdateDto dto = new SgStorageSingleUpdateDto();
		SgStorageUpdateBillDto billRequest = new SgStorageUpdateBillDto();
		billRequest.setBillId(adjust.getId());
		billRequest.setBillNo(adjust.getBillNo());
		// Source bill fields come from the header's physical-adjust id and bill number, as copied
		// from the request.
		billRequest.setSourceBillId(adjust.getSgBPhyAdjustId());
		billRequest.setSourceBillNo(adjust.getSgBPhyAdjustBillNo());
		billRequest.setBillDate(adjust.getBillDate());
		billRequest.setBillType(SourceBillTypeEnum.ADJUST.getCode());
		// Change date is the time of this call, while bill date keeps the date given on the bill.
		billRequest.setChangeDate(new Timestamp(System.currentTimeMillis()));
		billRequest.setServiceNode(ServiceNodeEnum.ADJUST_SUBMIT.getCode());

		//list item
		List<SgStorageUpdateBillItemDto> billItemList = Lists.newArrayList();
		adjustItems.forEach(adjustItem -> {
			SgStorageUpdateBillItemDto item = new SgStorageUpdateBillItemDto();
			// Same-named properties are copied first. The setters below then override store and
			// warehouse fields with the header's values and map the differently named quantity,
			// cost, list price and brand fields.
			BeanUtils.copyProperties(adjustItem, item);
			item.setBillItemId(adjustItem.getId());

			item.setCpCStoreId(adjust.getCpCStoreId());
			item.setCpCStoreEcode(adjust.getCpCStoreEcode());
			item.setCpCStoreEname(adjust.getCpCStoreEname());

			// The item quantity becomes the storage change unchanged; for example, a qty of 5
			// gives a change of 5.
			item.setQtyStorageChange(adjustItem.getQty());
			item.setPriceCost(adjustItem.getPriceCostActual());
			item.setPriceList(adjustItem.getPriceList());
			item.setPsCBrandId(adjustItem.getPsBrandId());
			item.setPsCBrandName(adjustItem.getPsBrandName());

			item.setCpCPhyWarehouseEcode(adjust.getCpCPhyWarehouseEcode());
			item.setCpCPhyWarehouseEname(adjust.getCpCPhyWarehouseEname());
			item.setCpCPhyWarehouseId(adjust.getCpCPhyWarehouseId());

			item.setWmsThirdCode(adjustItem.getWmsThirdCode());

			billItemList.add(item);
		});
		billRequest.setItemList(billItemList);
		// Control settings stay at the defaults of a new control DTO.
		SgStorageUpdateControlDto controlRequest = new SgStorageUpdateControlDto();
		// The key is the adjust tag, a colon and the bill number; for example, bill number AD001
		// gives the tag followed by ":AD001".
		String messageKey = sgResultMqConfig.MSG_TAG_ADJUST +  ":" + adjust.getBillNo();
		dto.setControlModel(controlRequest);
		dto.setMessageKey(messageKey);
		dto.setBill(billRequest);

		// The response is returned as is, and saveAdjust decides on rollback from its success
		// flag.
		return storageRedisBillUpdateBiz.updateStorageBill(dto);
	}

}
