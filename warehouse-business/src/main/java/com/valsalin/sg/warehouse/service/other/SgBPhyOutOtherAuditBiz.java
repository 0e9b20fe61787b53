/*
 * Audits "other outbound" bills. checkParams loads the requested bills and requires each to be
 * unchecked; auditOutOther then handles them one at a time, each under its own Redis lock. For
 * each bill it checks the items' brands against the bill's warehouse and groups the items by
 * logical store, then by physical warehouse. For each warehouse it first reserves stock through
 * sgSendOccupyBiz, then saves an outbound notice, then marks the bill checked with that notice's
 * id and number. Redis keys returned by the reservations are collected across all bills of the
 * call, so an exception releases every reservation made so far and marks the transaction
 * rollback-only.
 */
package com.valsalin.sg.warehouse.service.other;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemCompanyVO;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBrandQueryDTO;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBrandItemBiz;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSaveVo;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherItem;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesSaveBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * <p>
 * 其他出库单审核
 * </p>
 */
@Service
public class SgBPhyOutOtherAuditBiz {

	/**
	 * Logger for the debug request dump, the JSON payloads sent to occupancy and notice saving,
	 * and the lock release in the finally block.
	 */
	private static final Logger log = LoggerFactory.getLogger(SgBPhyOutOtherAuditBiz.class);


	/**
	 * Fills the system columns of the partial bill update before updateById writes it.
	 */
	@Autowired
	BaseDaoInitialService initialService;

    /**
     * Reads the bills in checkParams and writes the checked status, notice id and notice number
     * back after each notice is saved.
     */
    @Autowired
    SgBPhyOutOtherService phyOutOtherService;

    /**
     * Supplies a bill's item rows by parent id; an empty result fails the audit.
     */
    @Autowired
    SgBPhyOutOtherItemService phyOutOtherItemService;

    /**
     * Reserves stock for one warehouse's items; its response carries the Redis keys that the catch
     * block later hands to commonStorageRollBackBiz.
     */
    @Resource
    private SgSendOccupyBiz sgSendOccupyBiz;

    /**
     * Creates one outbound notice per warehouse pass; a failed save is turned into an exception so
     * that the catch block runs the rollback.
     */
    @Autowired
    SgPhyOutNoticesSaveBiz sgPhyOutNoticesSaveBiz;

    /**
     * Looks SKUs up by code; the result supplies every product, brand, price and WMS field on the
     * send and notice items.
     */
    @Autowired
    SkuApi skuApi;

    /**
     * Gives the current login user; when it returns null, the root user from CommonUtils is used
     * instead.
     */
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * Validates the de-duplicated brand list against the bill's physical warehouse; a failure is
     * written to the bill's log and stops the audit.
     */
    @Resource
    SgGoodsOwnerBrandItemBiz sgGoodsOwnerBrandItemBiz;

    /**
     * Looks SKUs up by id, and only when at least one item has no brand id, so that item's brand
     * can be taken from its SKU.
     */
    @Resource
    PsAdapter psAdapter;

    /**
     * Releases reserved stock by the collected Redis keys, both plain and per batch code, when
     * processing of any bill throws.
     */
    @Resource
    CommonStorageRollBackBiz commonStorageRollBackBiz;

    /**
     * Audits every bill chosen by the dto and returns success only after all of them pass; the
     * first failure ends the loop. An exception from any step (unknown store, duplicate SKU code,
     * failed notice save and so on) is caught below, which releases the reserved stock, marks the
     * transaction rollback-only and turns the exception into a failed response.
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse auditOutOther(SgBPhyOutOtherBillAduitDto dto){
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyOutOtherAuditBiz.auditOutOther.request={};", JSONObject.toJSONString(dto));
        }
        // If any one bill is not in the unchecked status, the whole batch is rejected before any
        // lock is taken.
        ApiResponse<List<SgBPhyOutOther>> checkResponse = checkParams(dto);
        if(!checkResponse.isSuccess()){
            return ApiResponse.failed(checkResponse.getDesc());
        }
        List<SgBPhyOutOther> orgOutOtherList = checkResponse.getContent();
        // 用于失败回滚传递参数. Kept across the bills, because a failure also rolls back the
        // database writes of the bills audited before it in this call.
        List<String> redisBillFtpKeyList = Lists.newArrayList();
        // Batch-code keys are kept in a separate list because they are released through
        // rollBackStorageEffective, not rollBackStorage.
        List<String> redisBillFtpKeyListByBatchCode = Lists.newArrayList();
        for (SgBPhyOutOther orgOutOther : orgOutOtherList) {
            Long sourceBillId = orgOutOther.getId();
            Integer sourceBillType = SourceBillTypeEnum.OTHER_OUT.getCode();
            // The key combines the bill id with the OTHER_OUT source type, so concurrent audits of
            // the same bill are serialised while different bills lock independently.
            String lockKey = "sg_b_phy_out_other:" + sourceBillId + ":" + sourceBillType;
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                //查询明细
                List<SgBPhyOutOtherItem> list = phyOutOtherItemService.selectByParent(orgOutOther.getId());
                if (CollectionUtils.isEmpty(list)) {
                    return ApiResponse.failed(MessageFormat.format("当前单据【{0}】出库明细不能为空！", String.valueOf(orgOutOther.getId())));
                }
                // check 出库明细中品牌是否存在为空
                SgBPhyOutOtherItem nullBrandId = list.stream().filter(item -> item.getPsCBrandId() == null).findAny().orElse(null);
                Map<Long, QueryInteriorSkuVO> skuMap = new HashMap<>();
                if (nullBrandId != null) {
                    // 查询出库单明细的品牌
                    List<Long> skuIds = list.stream().map(SgBPhyOutOtherItem::getPsCSkuId).collect(Collectors.toList());
                    List<QueryInteriorSkuVO> skuInfoList = psAdapter.getSkuInfoList(skuIds);
                    if (CollUtil.isNotEmpty(skuInfoList)) {
                        // Keyed by SKU id; if the lookup returns the same SKU twice, the later
                        // entry wins. An empty lookup leaves the map empty, so brandless items
                        // keep a null brand.
                        skuMap = skuInfoList.stream().collect(Collectors.toMap(QueryInteriorSkuVO::getSkuId, Function.identity(), (oldValue, newValue) -> newValue));
                    }
                }
                Set<Long> existBrandId = new HashSet<>();
                List<SgBrandQueryDTO> brandCompanyQueryList = new ArrayList<>();
                // Builds one query per distinct brand id. An item without a brand takes its SKU's
                // brand when that SKU was found, otherwise its own fields. Items with brand A, no
                // brand (SKU carrying A) and brand B give a list of A and B only. The set accepts
                // null, so unresolved brandless items add a single null-brand entry.
                for (SgBPhyOutOtherItem outItem : list) {
                    // 按品牌去重组装品牌校验参数
                    SgBrandQueryDTO sgBrandQueryDTO = new SgBrandQueryDTO();
                    if (outItem.getPsCBrandId() == null && skuMap.get(outItem.getPsCSkuId()) != null) {
                        sgBrandQueryDTO.setPsCBrandId(skuMap.get(outItem.getPsCSkuId()).getPsBrandId());
                        sgBrandQueryDTO.setPsCBrandName(skuMap.get(outItem.getPsCSkuId()).getPsBrandName());
                    } else {
                        sgBrandQueryDTO.setPsCBrandId(outItem.getPsCBrandId());
                        sgBrandQueryDTO.setPsCBrandName(outItem.getPsCBrandName());
                    }
                    if (!existBrandId.contains(sgBrandQueryDTO.getPsCBrandId())) {
                        existBrandId.add(sgBrandQueryDTO.getPsCBrandId());
                        brandCompanyQueryList.add(sgBrandQueryDTO);
                    }
                }
                // The check uses the bill's own physical warehouse id, not the warehouses of the
                // item stores that are grouped further down.
                ApiResponse<Map<Long, SgGoodsOwnerBrandItemCompanyVO>> checkItemBrandSupplyCompany = sgGoodsOwnerBrandItemBiz.checkItemBrandSupplyCompany(brandCompanyQueryList, orgOutOther.getCpCPhyWarehouseId());
                if (!checkItemBrandSupplyCompany.isSuccess()) {
                    InnerLog.addLog(orgOutOther.getId(), "审核失败。" + checkItemBrandSupplyCompany.getDesc(),
                            "sg_b_phy_out_other", null, "审核");
                    return ApiResponse.failed(checkItemBrandSupplyCompany.getDesc());
                }
                //信息初始化
                SgSendOccupyDto sgSendBillSaveDto = new SgSendOccupyDto();
                SgSendOccupyDto.SgSendDto main = new SgSendOccupyDto.SgSendDto();
                // copyProperties copies fields with matching property names first, so the setters
                // that follow overwrite any copied value of the same name.
                BeanUtils.copyProperties(orgOutOther, main);
                main.setSourceBillId(orgOutOther.getId());
                main.setSourceBillType(sourceBillType);
                main.setSourceBillNo(orgOutOther.getBillNo());
                main.setSgWarehouseId(orgOutOther.getCpCPhyWarehouseId());
                main.setSgWarehouseCode(orgOutOther.getCpCPhyWarehouseEcode());
                main.setSgWarehouseName(orgOutOther.getCpCPhyWarehouseEname());
                main.setServiceNode(ServiceNodeEnum.OTHER_OUT_SUBMIT.getCode());
                sgSendBillSaveDto.setMain(main);
                Map<Long, List<SgBPhyOutOtherItem>> storeMap = Maps.newHashMap();
                List<String> skuCodeList = Lists.newArrayList();
                //校验逻辑仓
                List<SgStore> sgStoreList = new ArrayList<>();
                // Groups items by logical store id, fetching each store only the first time its id
                // appears. Assert.notNull throws IllegalArgumentException for an unknown store,
                // which lands in the catch block and rolls back. skuCodeList keeps one code per
                // item, duplicates included.
                for (SgBPhyOutOtherItem item : list) {
                    List<SgBPhyOutOtherItem> storeInItemList;
                    if (storeMap.containsKey(item.getCpCStoreId())) {
                        storeInItemList = storeMap.get(item.getCpCStoreId());
                    } else {
                        SgStore store = StoreManager.getBean().getStore(item.getCpCStoreId());
                        Assert.notNull(store, "逻辑仓不存在或未启用！");
                        sgStoreList.add(store);
                        storeInItemList = Lists.newArrayList();
                    }
                    storeInItemList.add(item);
                    skuCodeList.add(item.getPsCSkuEcode());
                    storeMap.put(item.getCpCStoreId(), storeInItemList);
                }
                Assert.notEmpty(sgStoreList, "逻辑仓不存在！");
                //查询条码
                InteriorSkuDTO skuDTO = new InteriorSkuDTO();
                skuDTO.setSkuCodeList(skuCodeList);
                // A single query fetches the SKUs for all item codes of the bill.
                ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
                if (!skuResult.isSuccess()) {
                    return ApiResponse.failed(skuResult.getDesc());
                }
                List<QueryInteriorSkuVO> skuVOList = skuResult.getContent();
                Assert.notEmpty(skuVOList, "条码不存在！");
                // Collectors.toMap has no merge function here, so two SKUs with the same code in
                // the response throw IllegalStateException, which also goes to the catch block.
                Map<String, QueryInteriorSkuVO> skuVOMap = skuVOList.stream().collect(Collectors.toMap(QueryInteriorSkuVO::getSkuCode, Function.identity()));
                // Groups the logical stores by physical warehouse id; a bill whose stores sit in
                // two warehouses gets two passes, with two occupancy calls and two notices.
                Map<Long, List<SgStore>> warehouseMap = sgStoreList.stream().collect(Collectors.groupingBy(SgStore::getSgWarehouseId));
                for (Long key : warehouseMap.keySet()) {
                    SgPhyOutNoticesBillSaveDto sgPhyOutNoticesBillSaveDto = new SgPhyOutNoticesBillSaveDto();
                    SgPhyOutNoticesSaveDto sgPhyOutNoticesSaveDto = new SgPhyOutNoticesSaveDto();
                    // The notice header starts as a copy of the send main, then takes the
                    // large-goods out type, the current warehouse id and the bill's logistics,
                    // address and region data; the bill's send contact fields become the receiver
                    // fields.
                    BeanUtils.copyProperties(sgSendBillSaveDto.getMain(), sgPhyOutNoticesSaveDto);
                    sgPhyOutNoticesSaveDto.setOutType(OutEnum.OutTypeEnum.LARGE_GOODS.getValue());
                    sgPhyOutNoticesSaveDto.setSourceBillType(sourceBillType);
                    sgPhyOutNoticesSaveDto.setSgWarehouseId(key);
                    sgPhyOutNoticesSaveDto.setLogisticsCode(orgOutOther.getCpCLogisticsEcode());
                    sgPhyOutNoticesSaveDto.setLogisticNumber(orgOutOther.getLogisticNumber());
                    sgPhyOutNoticesSaveDto.setLogisticsId(orgOutOther.getCpCLogisticsId());
                    sgPhyOutNoticesSaveDto.setLogisticsName(orgOutOther.getCpCLogisticsEname());
                    sgPhyOutNoticesSaveDto.setReceiverAddress(orgOutOther.getSendAddress());
                    sgPhyOutNoticesSaveDto.setReceiverMobile(orgOutOther.getSendMobile());
                    sgPhyOutNoticesSaveDto.setReceiverName(orgOutOther.getSendName());
                    sgPhyOutNoticesSaveDto.setReceiverPhone(orgOutOther.getSendPhone());
                    sgPhyOutNoticesSaveDto.setReceiverZip(orgOutOther.getSendZip());
                    sgPhyOutNoticesSaveDto.setRegionAreaCode(orgOutOther.getCpCRegionAreaEcode());
                    sgPhyOutNoticesSaveDto.setRegionAreaId(orgOutOther.getCpCRegionAreaId());
                    sgPhyOutNoticesSaveDto.setRegionAreaName(orgOutOther.getCpCRegionAreaEname());
                    sgPhyOutNoticesSaveDto.setRegionCityCode(orgOutOther.getCpCRegionCityEcode());
                    sgPhyOutNoticesSaveDto.setRegionCityId(orgOutOther.getCpCRegionCityId());
                    sgPhyOutNoticesSaveDto.setRegionCityName(orgOutOther.getCpCRegionCityEname());
                    sgPhyOutNoticesSaveDto.setRegionProvinceCode(orgOutOther.getCpCRegionProvinceEcode());
                    sgPhyOutNoticesSaveDto.setRegionProvinceId(orgOutOther.getCpCRegionProvinceId());
                    sgPhyOutNoticesSaveDto.setRegionProvinceName(orgOutOther.getCpCRegionProvinceEname());
                    sgPhyOutNoticesSaveDto.setRemark(orgOutOther.getRemark());
                    sgPhyOutNoticesSaveDto.setOutTime(orgOutOther.getOutTime());
                    List<SgBPhyOutOtherItem> inItemDtoListByWarehouse = Lists.newArrayList();
                    List<SgSendOccupyDto.SgSendItemDto> itemSaveDtoList = Lists.newArrayList();

                    // WMS第三方平台编码
                    SgWarehouse warehouse = StoreManager.getBean().getWarehouse(sgPhyOutNoticesSaveDto.getSgWarehouseId());
                    String wmsCallType = Optional.ofNullable(warehouse).map(sgWarehouse -> String.valueOf(sgWarehouse.getCallType())).orElse(null);
                    String ownerCode = Optional.ofNullable(warehouse).map(sgWarehouse -> String.valueOf(sgWarehouse.getOwnerCode())).orElse(null);

                    // Each store overwrites the header's warehouse code and name, which agree
                    // within one group because all its stores share the warehouse id.
                    for (SgStore store : warehouseMap.get(key)) {
                        sgPhyOutNoticesSaveDto.setSgWarehouseCode(store.getSgWarehouseCode());
                        sgPhyOutNoticesSaveDto.setSgWarehouseName(store.getSgWarehouseName());
                        List<SgBPhyOutOtherItem> inItemDtoList = storeMap.get(store.getId());
                        // Adds one send item per bill item, keeping the item's qty and fixing the
                        // package unit qty at 1. Product fields come from the SKU looked up by
                        // code, so an item whose code is missing from skuVOMap throws a
                        // NullPointerException into the catch block.
                        for (SgBPhyOutOtherItem item : inItemDtoList) {
                            SgSendOccupyDto.SgSendItemDto itemSubmitDto = new SgSendOccupyDto.SgSendItemDto();
                            BeanUtils.copyProperties(item, itemSubmitDto);
                            itemSubmitDto.setSourceBillItemId(item.getId());
                            itemSubmitDto.setPsSkuCode(item.getPsCSkuEcode());
                            itemSubmitDto.setSgStoreId(item.getCpCStoreId());
                            itemSubmitDto.setSgStoreCode(store.getCode());
                            itemSubmitDto.setSgStoreName(store.getName());
                            itemSubmitDto.setQty(item.getQty());
                            QueryInteriorSkuVO skuVO = skuVOMap.get(item.getPsCSkuEcode());
                            Integer packingQty = skuVO.getPackingQty() == null ? 1 : skuVO.getPackingQty();
                            itemSubmitDto.setPsSkuId(skuVO.getSkuId());
                            itemSubmitDto.setPsProId(skuVO.getSpuId());
                            itemSubmitDto.setPsProCode(skuVO.getSpuCode());
                            itemSubmitDto.setPsProName(skuVO.getSpuName());
                            itemSubmitDto.setPsSpec1Id(skuVO.getSkuId());
                            itemSubmitDto.setPsSpec1Code(skuVO.getSkuCode());
                            itemSubmitDto.setPsSpec1Name(skuVO.getSkuName());
                            itemSubmitDto.setPsProClassify(skuVO.getClassify());
                            itemSubmitDto.setPsBrandId(skuVO.getPsBrandId());
                            itemSubmitDto.setPsBrandName(skuVO.getPsBrandName());
                            itemSubmitDto.setBarCode(skuVO.getBarCode());
                            itemSubmitDto.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(wmsCallType, ownerCode));
                            itemSubmitDto.setPsPackageUnitQty(1);
                            itemSaveDtoList.add(itemSubmitDto);
                        }
                        inItemDtoListByWarehouse.addAll(storeMap.get(store.getId()));
                    }

                    // The item list is replaced on each warehouse pass, so each sendOccupy call
                    // covers only the current warehouse's items.
                    sgSendBillSaveDto.setItemList(itemSaveDtoList);
                    LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
                    if (null == userInfo) {
                        userInfo = CommonUtils.getRootUser();
                    }
                    sgSendBillSaveDto.setUserInfo(userInfo);
                    log.info("其他出库单-提交审核入参【{}】", JSON.toJSONString(sgSendBillSaveDto));
                    // A failed reservation returns its description as the failed response.
                    ApiResponse<SgSendBillSaveVo> sgSendBillSaveResponse = sgSendOccupyBiz.sendOccupy(sgSendBillSaveDto);
                    if (!sgSendBillSaveResponse.isSuccess()) {
                        return ApiResponse.failed(sgSendBillSaveResponse.getDesc());
                    }
                    // 用于失败回滚传递参数
                    redisBillFtpKeyList.addAll(sgSendBillSaveResponse.getContent().getRedisBillFtpKeyList());
                    // Batch (effective) keys come back only when effective storage is on.
                    if (CollectionUtils.isNotEmpty(sgSendBillSaveResponse.getContent().getRedisBillFtpKeyListByBatchCode())) {
                        redisBillFtpKeyListByBatchCode.addAll(sgSendBillSaveResponse.getContent().getRedisBillFtpKeyListByBatchCode());
                    }
                    // Merges the warehouse's items by SKU code into one notice item each. Copied
                    // fields, the source item id and the price out come from the first item of the
                    // group, and qty is the group's sum. Two items of one SKU with qty 2 and 3,
                    // the first priced out at 10, give qty 5 and amtCost 50.
                    Map<String, List<SgBPhyOutOtherItem>> outItemDtoMap = inItemDtoListByWarehouse.stream().collect(Collectors.groupingBy(SgBPhyOutOtherItem::getPsCSkuEcode));
                    List<SgPhyOutNoticesItemSaveDto> noticesItemSaveDtoList = Lists.newArrayList();
                    for (String codekey : outItemDtoMap.keySet()) {
                        if (null != outItemDtoMap && outItemDtoMap.containsKey(codekey)) {
                            List<SgBPhyOutOtherItem> skuInItemDto = outItemDtoMap.get(codekey);
                            SgPhyOutNoticesItemSaveDto outNoticesItemSaveDto = new SgPhyOutNoticesItemSaveDto();
                            BeanUtils.copyProperties(skuInItemDto.get(0), outNoticesItemSaveDto);
                            BigDecimal totQty = skuInItemDto.stream().map(SgBPhyOutOtherItem::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
                            outNoticesItemSaveDto.setQty(totQty);
                            QueryInteriorSkuVO skuVO = skuVOMap.get(codekey);
                            Assert.notNull(skuVO, String.format("%s条码信息不存在！", codekey));
                            outNoticesItemSaveDto.setSourceBillItemId(skuInItemDto.get(0).getId());
                            outNoticesItemSaveDto.setPsSkuId(skuVO.getSkuId());
                            outNoticesItemSaveDto.setPsSkuCode(skuVO.getSkuCode());
                            outNoticesItemSaveDto.setPsProCode(skuVO.getSpuCode());
                            outNoticesItemSaveDto.setPsProName(skuVO.getSpuName());
                            outNoticesItemSaveDto.setPsProId(skuVO.getSpuId());
                            outNoticesItemSaveDto.setPsSpec1Code(skuVO.getSkuCode());
                            outNoticesItemSaveDto.setPsSpec1Name(skuVO.getSkuName());
                            outNoticesItemSaveDto.setPsBrandId(skuVO.getPsBrandId());
                            outNoticesItemSaveDto.setPsBrandCode(skuVO.getBrandCode());
                            outNoticesItemSaveDto.setPsBrandName(skuVO.getPsBrandName());
                            outNoticesItemSaveDto.setPriceCost(skuVO.getCostPrice());
                            BigDecimal priceOut = Optional.ofNullable(skuInItemDto.get(0).getPriceOut()).orElse(BigDecimal.ZERO);
                            outNoticesItemSaveDto.setPriceOut(priceOut);
                            BigDecimal qty = Optional.ofNullable(totQty).orElse(BigDecimal.ZERO);
                            // amtCost is price out times total qty, with a missing price out
                            // counted as zero; the SKU's cost price goes separately into
                            // priceCost.
                            outNoticesItemSaveDto.setAmtCost(priceOut.multiply(qty));
                            outNoticesItemSaveDto.setPriceSupply(skuVO.getSupplyPrice());
                            // A missing counter price becomes zero; the supply price is passed on
                            // unchanged.
                            outNoticesItemSaveDto.setPriceList(skuVO.getCounterPrice() == null ? BigDecimal.ZERO : skuVO.getCounterPrice());
                            outNoticesItemSaveDto.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(wmsCallType, ownerCode));
                            outNoticesItemSaveDto.setPsProClassify(skuVO.getClassify());
                            noticesItemSaveDtoList.add(outNoticesItemSaveDto);
                        } else {
                            return ApiResponse.failed(String.format("%s条码信息不存在！", codekey));
                        }
                    }
                    sgPhyOutNoticesBillSaveDto.setMain(sgPhyOutNoticesSaveDto);
                    sgPhyOutNoticesBillSaveDto.setItemList(noticesItemSaveDtoList);
                    sgPhyOutNoticesBillSaveDto.setUserInfo(sgSendBillSaveDto.getUserInfo());
                    log.info("生成出库单通知入参【{}】", JSON.toJSONString(sgPhyOutNoticesBillSaveDto));
                    // The notice reuses the user chosen for the occupancy call, so both writes are
                    // attributed to the same user.
                    ApiResponse<SgPhyOutNoticesBillSaveVo> saveOutNoticesResponse = sgPhyOutNoticesSaveBiz.saveOutNotices(sgPhyOutNoticesBillSaveDto);
                    if (!saveOutNoticesResponse.isSuccess()) {
                        // Throwing here instead of returning sends control to the catch block, so
                        // the stock reserved by sendOccupy just before is released and the
                        // transaction is marked rollback-only.
                        throw new IllegalStateException(saveOutNoticesResponse.getDesc());
                    }
                    //修改出库状态
                    SgBPhyOutOther update = new SgBPhyOutOther();
                    update.setId(orgOutOther.getId());
                    update.setBillStatus(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_CHECKED.getCode());
                    update.setServiceNode(ServiceNodeEnum.OTHER_OUT_SUBMIT.getCode());
                    SgPhyOutNoticesBillSaveVo content = saveOutNoticesResponse.getContent();
                    update.setSgPhyOutNoticesId(content.getId());
                    update.setSgPhyOutNoticesBillNo(content.getBillNo());
                    // The partial entity carries only the id, status, service node and notice
                    // reference, plus the system values filled in here.
                    initialService.initialUpdateBaseDaoSystemValue(update);
                    phyOutOtherService.updateById(update);
                }
                // Written once per bill, after every warehouse pass has reserved stock and saved
                // its notice.
                InnerLog.addLog(orgOutOther.getId(), "审核成功",
                        "sg_b_phy_out_other", null, "审核");
            } catch (Exception e) {
                // Any exception while processing this bill ends the whole call; later bills are
                // not processed.
                e.printStackTrace();
                InnerLog.addLog(orgOutOther.getId(), "审核失败",
                        "sg_b_phy_out_other", null, "审核");
                // The key lists hold the reservations of every bill handled so far in this call,
                // not only those of the failing bill.
                commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
                // 存在可用批次时回滚批次库存
                commonStorageRollBackBiz.rollBackStorageEffective(redisBillFtpKeyListByBatchCode);
                // Marks the surrounding transaction rollback-only, so database writes for every
                // bill already handled in this call are undone, as the stock reserved for them in
                // Redis is above. The caller still gets a failed response instead of the exception.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ApiResponse.failed(e.getMessage());
            } finally {
                // Runs on every exit from the try block, including the early returns, so the
                // bill's lock is always released.
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        // Reached only when every bill has passed all checks and been saved.
        return ApiResponse.success();
    }

    /**
     * Resolves the bills to audit; a single id takes precedence over the id list when both are
     * set. An unknown single id leaves the list empty and produces the not-found failure.
     */
    private ApiResponse<List<SgBPhyOutOther>> checkParams(SgBPhyOutOtherBillAduitDto dto) {
        if (dto == null || (dto.getIds() == null && dto.getId() == null)) {
            return ApiResponse.failed("参数不能为空不能为空!");
        }
        List<SgBPhyOutOther> orgOutOtherList;
        if (dto.getId() != null) {
            orgOutOtherList = new ArrayList<>();
            SgBPhyOutOther orgOutOther = phyOutOtherService.getById(dto.getId());
            if (orgOutOther != null) {
                orgOutOtherList.add(orgOutOther);
            }
        } else {
            orgOutOtherList = phyOutOtherService.selectBatchIds(dto.getIds());
        }

        if (CollectionUtils.isEmpty(orgOutOtherList)) {
            return ApiResponse.failed("查询不到出库单!");
        }

        // Every loaded bill must be unchecked; a single bill in any other status fails the whole
        // request, and the message names that status.
        for (SgBPhyOutOther orgPhyOutOther : orgOutOtherList) {
            if (StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode() != orgPhyOutOther.getBillStatus().intValue()) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许审核!",
                        StoragenumUtils.OutOtherStatusEnum.getName(orgPhyOutOther.getBillStatus().intValue())));
            }
        }
        return ApiResponse.success(orgOutOtherList);
    }
}
