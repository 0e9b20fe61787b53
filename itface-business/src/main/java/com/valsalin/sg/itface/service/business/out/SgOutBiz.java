/*
 * Reserves stock for an outbound request and records it as a send bill, and separately rewrites
 * prices and cost amounts on existing outbound notice and result lines. sourcingSend first has
 * checkParams validate and fill in the request. It then optionally runs stock sourcing to find
 * short items: plain sourcing, plus batch-level sourcing when the effective-date config is on.
 * Next it calls createSend, which picks supply strategies by department, orders their logical
 * stores by priority and asks SgSendOccupyBiz to occupy stock one physical warehouse at a time,
 * falling back to a main or general store when no strategy applies. insertOrUnpdateSendItem then
 * reconciles the saved send items with the per-store occupation results, and the Redis keys
 * returned by occupation are kept so a later exception can roll that stock back. rePushOut
 * recomputes costs and calls its @Transactional update methods through the Spring bean so the
 * transaction proxy applies.
 */
package com.valsalin.sg.itface.service.business.out;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.SupplyStrategyPriorityApplicationScopeEnum;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.model.dto.SgSupplyStrategyPriorityDTO;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategy;
import com.valsalin.sg.basic.model.entity.SgSupplyStrategyPriority;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgSupplyStrategyService;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgStorageEffectiveRollBackBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.business.SgSupplyStrategyBiz;
import com.valsalin.sg.basic.service.config.SgStorageEffectiveConfig;
import com.valsalin.sg.basic.service.config.SgStoreConfig;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.itface.api.model.vo.SgOutBillVo;
import com.valsalin.sg.itface.api.model.vo.SgSourcingStorageVO;
import com.valsalin.sg.itface.model.dto.common.SupplyStrategyBusinessTypeEnum;
import com.valsalin.sg.itface.model.dto.out.SgOutBillDto;
import com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto;
import com.valsalin.sg.basic.model.dto.out.SgOutMainDto;
import com.valsalin.sg.itface.model.dto.out.SgSupplyStrategyPriorityDto;
import com.valsalin.sg.itface.service.business.SgStorageEffectiveSourcingBiz;
import com.valsalin.sg.itface.service.business.SgStorageSourcingBiz;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSaveVo;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.business.send.SgSendSaveBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;
import com.valsalin.sg.store.service.business.utils.StoreUtils;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemBatchRePushDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemBySkuDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemRePushDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.utils.BigDecimalUtil;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * 出库通知
 */
@Service
public class SgOutBiz {
    private static final Logger log = LoggerFactory.getLogger(SgOutBiz.class);

    @Autowired
    SgSupplyStrategyService supplyStrategyService;
    @Autowired
    SgSendSaveBiz sgSendSaveBiz;
    @Autowired
    SgSendItemService sendItemService;
    /**
     * Supplies ids for new send item rows, both for items built before occupation and for copies
     * created when one line is split across several logical stores.
     */
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;
    @Autowired
    SgStorageRollBackBiz sgStorageRollBackBiz;
    @Autowired
    SgStoreConfig sgStoreConfig;
    @Autowired
    private SgSendOccupyBiz sgSendOccupyBiz;
    @Autowired
    private SgStorageSourcingBiz sgStorageSourcingBiz;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private SgPhyOutNoticesItemService sgPhyOutNoticesItemService;
    @Autowired
    private SgPhyOutNoticesService sgPhyOutNoticesService;
    @Autowired
    private SgPhyOutResultItemService sgPhyOutResultItemService;
    /**
     * Used only by checkParams, to confirm that a caller-supplied businessType has a known
     * description.
     */
    @Resource
    private SgSupplyStrategyBiz supplyStrategyBiz;
    @Autowired
    private SgPhyOutResultService sgPhyOutResultService;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Its isOpenEffective flag switches on batch (effective-date) stock handling; sourcingSend
     * treats a null flag as off.
     */
    @Resource
    private SgStorageEffectiveConfig sgStorageEffectiveConfig;
    /**
     * Runs batch-level sourcing and resolves the batch codes to occupy for each SKU and store.
     */
    @Resource
    private SgStorageEffectiveSourcingBiz sgStorageEffectiveSourcingBiz;

    @Resource
    private PsAdapter psAdapter;

    /**
     * Undoes batch-level Redis stock changes, using the batch-code keys kept separately from the
     * plain keys.
     */
    @Autowired
    private SgStorageEffectiveRollBackBiz sgStorageEffectiveRollBackBiz;



    /**
     * 逻辑仓库存调整
     * @param dto {@link SgOutBillDto#isSupportPartialOccupy}标识是否支持部分占用库存，true：支持部分占用.false：不支持
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgOutBillVo> sourcingSend(SgOutBillDto dto) {
        // A missing redundantDays becomes 0 and is written back into the request, so sourcing,
        // batch lookup and occupation downstream always receive a number.
        Integer redundantDays = dto.getRedundantDays() == null ? 0 : dto.getRedundantDays();

        dto.setRedundantDays(redundantDays);

        if (log.isDebugEnabled()) {
            log.debug("Start SgOutBiz.saveSgBStoIn.sourcingSend.request={};", JSONObject.toJSONString(dto));
        }
        SgOutBillVo result = new SgOutBillVo();
        // checkParams also fills the request: it builds the child department list and derives
        // businessType. It must therefore run before sourcing and strategy selection. A failed
        // check is returned unchanged.
        ApiResponse checkResponse = this.checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return checkResponse;
        }
        // Null is treated as "not supported" wherever this flag is tested below.
        Boolean isSupportPartialOccupy = dto.getIsSupportPartialOccupy(); //是否支持部分占用库存

        // The switch is read once here and stored on the request; createSend reads it back from
        // the dto rather than from config.
        Boolean isOpenEffective = sgStorageEffectiveConfig.isOpenEffective != null && sgStorageEffectiveConfig.isOpenEffective;
        dto.setIsOpenEffective(isOpenEffective);

        try {
            // The sourcing pre-check runs when this MDM config value is empty or equals the YES
            // string value; any other value skips straight to occupation.
            String isOpenSourcingStorage = mdmAdapter.selectMdmSystemConfig("IS_OPEN_SOURCING_STORAGE");

            if (StringUtils.isEmpty(isOpenSourcingStorage) || SgYesOrNoEnum.YES.getStrValue().equals(isOpenSourcingStorage)) {
                // Sourcing reports short items without occupying them through this class; its
                // failure response is passed on with the empty result object.
                ApiResponse<SgSourcingStorageVO> sourcingStorageResultRes = sgStorageSourcingBiz.sourcingStorage(dto);
                if (!sourcingStorageResultRes.isSuccess()) {
                    return ApiResponse.failed(result, sourcingStorageResultRes.getCode(), sourcingStorageResultRes.getDesc());
                }

                SgSourcingStorageVO sgSourcingStorageVO = sourcingStorageResultRes.getContent();
                // Short items are copied into the result so the caller sees them even when the
                // call succeeds. Unless partial occupation is explicitly true, any shortage ends
                // the call with OUT_OF_STOCK before createSend is reached.
                if (sgSourcingStorageVO != null && !CollectionUtils.isEmpty(sgSourcingStorageVO.getOutStockItemList())) {
                    List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList = new ArrayList<>();
                    for (SgSourcingStorageVO.OutStockItem outStockItem : sgSourcingStorageVO.getOutStockItemList()) {
                        SgStorageBatchUpdateVo.OutStockItem newOutStockItem = new SgStorageBatchUpdateVo.OutStockItem();
                        BeanUtils.copyProperties(outStockItem, newOutStockItem);
                        outStockItemList.add(newOutStockItem);
                    }
                    result.setOutStockItemList(outStockItemList);
                    //不支持部分占用库存
                    if (isSupportPartialOccupy == null || !isSupportPartialOccupy) {
                        return ApiResponse.failed(result, SgErrorCodeEnum.OUT_OF_STOCK.getCode(), sgSourcingStorageVO.getOutStockItemMsg());
                    }
                }

                // Batch-level sourcing repeats the same check per batch. When it reports
                // shortages, its list replaces the one set by plain sourcing.
                if(isOpenEffective){

                    ApiResponse<SgSourcingStorageVO> sourcingStorageEffectiveResultRes = sgStorageEffectiveSourcingBiz.sourcingStorage(dto);
                    if (!sourcingStorageEffectiveResultRes.isSuccess()) {
                        return ApiResponse.failed(result, sourcingStorageEffectiveResultRes.getCode(), sourcingStorageEffectiveResultRes.getDesc());
                    }

                    SgSourcingStorageVO sgSourcingStorageEffectiveVO = sourcingStorageEffectiveResultRes.getContent();
                    if (sgSourcingStorageEffectiveVO != null && !CollectionUtils.isEmpty(sgSourcingStorageEffectiveVO.getOutStockItemList())) {
                        List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList = new ArrayList<>();
                        for (SgSourcingStorageVO.OutStockItem outStockItem : sgSourcingStorageEffectiveVO.getOutStockItemList()) {
                            SgStorageBatchUpdateVo.OutStockItem newOutStockItem = new SgStorageBatchUpdateVo.OutStockItem();
                            BeanUtils.copyProperties(outStockItem, newOutStockItem);
                            outStockItemList.add(newOutStockItem);
                        }
                        result.setOutStockItemList(outStockItemList);
                        //不支持部分占用库存
                        if (isSupportPartialOccupy == null || !isSupportPartialOccupy) {
                            return ApiResponse.failed(result, SgErrorCodeEnum.OUT_OF_STOCK.getCode(), sgSourcingStorageEffectiveVO.getOutStockItemMsg());
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any exception here becomes a generic failure. createSend has not run yet, so there
            // are no Redis keys to roll back.
            log.error("SgOutBiz.sourcingSend error:", e);
            return ApiResponse.failed("调用寻源方法失败");
        }

        // Keys of the Redis stock changes made by occupation; the catch block below uses them to
        // undo those changes if a later step throws.
        List<String> redisBillFtpKeyList = Lists.newArrayList();

        // Batch-level keys are kept apart because they are rolled back through a different
        // rollback service.
        List<String> redisBillFtpKeyListByBatchCode = Lists.newArrayList();

        ApiResponse<SgOutBillVo> response;
        try {
            // Captured before createSend, because createSend may replace the request's item list
            // with a merged, shortage-reduced copy.
            List<SgOutItemSaveDto> origOutItemList = dto.getItemList();
            // createSend reads result.getOutStockItemList() to subtract shortages from the lines
            // it occupies, so sourcing must have filled the result first.
            ApiResponse<SgSendBillSaveVo> apiResponse = createSend(dto, result);
            if (apiResponse.isSuccess()) {
                //新增占用库存
                SgSendBillSaveVo vo = apiResponse.getContent();
                // The keys are collected before item reconciliation, so that if reconciliation
                // throws, the stock already changed can still be rolled back.
                redisBillFtpKeyList.addAll(vo.getRedisBillFtpKeyList());

                if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(vo.getRedisBillFtpKeyListByBatchCode())){
                    redisBillFtpKeyListByBatchCode.addAll(vo.getRedisBillFtpKeyListByBatchCode());
                }

                // Called on this, not through the proxy, so it runs inside sourcingSend's own
                // transaction rather than through a separate interception.
                this.insertOrUnpdateSendItem(vo, dto, origOutItemList);

                if (isSupportPartialOccupy != null && !isSupportPartialOccupy) {

                }

                response = ApiResponse.success(result);
            } else {
                // On failure the result still carries any shortage list that createSend wrote into
                // it, together with the code and description of the occupation failure.
                response = ApiResponse.failed(result, apiResponse.getCode(), apiResponse.getDesc());
            }
            // The keys are returned to the caller even on success, so the caller can roll back the
            // occupation later.
            result.setRedisBillFtpKeyList(redisBillFtpKeyList);

            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)){
                result.setRedisBillFtpKeyListByBatchCode(redisBillFtpKeyListByBatchCode);
            }

            if (log.isDebugEnabled()) {
                log.debug("SgOutBiz.sourcingSend result:{}", JSON.toJSONString(result));
            }
        }catch (Exception ex) {
            // Any exception after occupation starts is handled here.
            ex.printStackTrace();
            SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
            // Plain keys are always rolled back; batch keys only when occupation produced some.
            rollBackDto.setRollbackDBflag(true);
            rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
            sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);

            //回滚有效期库存
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(redisBillFtpKeyListByBatchCode)) {
                SgStorageRollBackDto rollBackEffectiveDto = new SgStorageRollBackDto();
                rollBackEffectiveDto.setRollbackDBflag(true);
                rollBackEffectiveDto.setRedisBillFtpKeyList(redisBillFtpKeyListByBatchCode);
                sgStorageEffectiveRollBackBiz.rollbackStorageBill(rollBackEffectiveDto);
            }

            // Marks the Spring transaction rollback-only, so the database writes are discarded
            // while the method still returns a failure response instead of throwing.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            response = ApiResponse.failed(result, ex.getMessage());
        }
        if (log.isDebugEnabled()) {
            log.debug("End SgOutBiz.saveSgBStoIn.sourcingSend.result={};", JSONObject.toJSONString(response));
        }
        return response;
    }

    /**
     * 扣减库存是基于如下关系：行号（或sku编码）在内存中一一对应，当同一个SKU对应多个逻辑仓时，会导致扣减库存错误。
     * 解决方案是逻辑仓库有优先级维度。
     */
    @Transactional(rollbackFor = Exception.class)
    public void insertOrUnpdateSendItem(SgSendBillSaveVo vo, SgOutBillDto dto,  List<SgOutItemSaveDto> origOutItemList){
        // Occupation can split one bill item across several logical stores, and reports one Redis
        // sync entry per store, keyed by billItemId. This method rewrites the saved rows to match.
        // The row's own store keeps the existing row, and other stores get copied rows. Duplicate
        // rows per SKU and store are then merged, quantities are cut to what was occupied, and
        // rows with no occupation are removed. The current rows are loaded here and mapped by id.
        Map<Long, SgSendItem> itemQtyMap = sendItemService.selectSendItemList(vo.getId()).stream().collect(Collectors.toMap(SgSendItem::getId, Function.identity()));
        //对于多个逻辑仓对应的SKU数据，查询逻辑仓优先级
        Map<Long, List<SgStorageItemUpdateCommonModelDto>> commonModelDtoListMap = vo.getRedisSynchMqItemList().stream().collect(Collectors.groupingBy(SgStorageItemUpdateCommonModelDto::getBillItemId));
        List<SgSendItem> updateItemList = Lists.newArrayList();
        List<SgSendItem> insertItemList = Lists.newArrayList();
        // Each group must match a saved row, otherwise the assertion below stops processing.
        for (Long key : commonModelDtoListMap.keySet()) {
            List<SgStorageItemUpdateCommonModelDto> list = commonModelDtoListMap.get(key);
            SgSendItem orgItem = itemQtyMap.get(key);
            Assert.notNull(orgItem, "明细不存在！");
            boolean flag = true;
            for (SgStorageItemUpdateCommonModelDto itemUpdateCommonModelDto : list) {


                // An entry for the row's own store updates that row in place: in the example, qty
                // and qtyPreOut become 3 and qtySend 0. Under INCREMENT occupy type no update is
                // queued, so the row keeps its stored quantities.
                if (itemUpdateCommonModelDto.getCpCStoreId().equals(orgItem.getSgStoreId())) {
                    flag = false;
                    //锁定库存不累加，只更新
                    if(!SgBizEnum.SendItemOccupyType.INCREMENT.getValue().equals(dto.getOccupyType())){
                        SgSendItem update = new SgSendItem();
                        update.setId(orgItem.getId());
                        update.setQty(itemUpdateCommonModelDto.getQtyPreoutChange());
                        update.setQtyPreOut(itemUpdateCommonModelDto.getQtyPreoutChange());
                        update.setQtySend(BigDecimal.ZERO);
                        updateItemList.add(update);
                    }



                    continue;
                }
                // Entries for any other store need the strategy priorities to set the new row's
                // rank; a missing list fails the assertion.
                List<SgSupplyStrategyPriorityDTO> strategyPriorityList = vo.getStrategyPriorityList();
                Assert.notNull(strategyPriorityList, "逻辑仓优先级不能为空！");
                // Collectors.toMap rejects duplicate keys, so the priority list must hold each
                // store id at most once.
                Map<Long, SgSupplyStrategyPriorityDTO> supplyStrategyPriorityMap = strategyPriorityList.stream().collect(Collectors.toMap(SgSupplyStrategyPriorityDTO::getCpCStoreId, Function.identity()));
                SgSendItem insertItem = new SgSendItem();
                // The new row copies the original and then replaces store, quantities, rank and
                // id; in the example, it is a store B row with qty 2.
                BeanUtils.copyProperties(orgItem, insertItem);
                // The store must resolve through StoreManager, otherwise the assertion fails with
                // a store-missing message.
                SgStore store = StoreManager.getBean().getStore(itemUpdateCommonModelDto.getCpCStoreId() );
                Assert.notNull(store, "逻辑仓不存在或未启用！");
                insertItem.setSgStoreId(store.getId());
                insertItem.setQty(itemUpdateCommonModelDto.getQtyPreoutChange());
                insertItem.setQtyPreOut(itemUpdateCommonModelDto.getQtyPreoutChange());
                insertItem.setQtySend(BigDecimal.ZERO);
                insertItem.setSgStoreCode(store.getCode());
                insertItem.setSgStoreName(store.getName());
                insertItem.setRank(supplyStrategyPriorityMap.get(store.getId()).getPriority());
                insertItem.setId(idSequenceGenerator.generateId(SgSendItem.class));
                insertItemList.add(insertItem);
            }
        }


        if (log.isDebugEnabled()) {
            log.info("SgOutBiz.insertOrUnpdateSendItem updateItemList:{} insertItemList:{}", JSON.toJSONString(updateItemList), JSON.toJSONString(insertItemList));
        }

        // 新增其他逻辑仓的明细并更新原明细
        if (insertItemList.size() > 0) {
            // Fetched from the application context so the call passes through the Spring proxy and
            // its @Transactional applies. The queued own-store updates are written inside that
            // call, together with the inserts.
            SgOutBiz sgOutBizBean = ApplicationContextHelper.getBean(SgOutBiz.class);
            sgOutBizBean.insertOrUpdateForMergeSkuIdAndStoreIdSameData(vo.getId(), updateItemList, insertItemList);
        }

        // 更新数据库中的数据的库存、占用库存
        // 处理同一个 skuId相同 storeId相同的数据
       List<SgSendItem> samelistDB = sendItemService.selectSendItemList(vo.getId());

        // Rows are reloaded after the inserts and grouped by the SKU and store key, so rows that
        // now share both can be merged.
        Map<String, List<SgSendItem>> sendItemDBMap = samelistDB.stream().collect(Collectors.groupingBy(obj -> StoreUtils.getSendItemMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId())));
        if (log.isDebugEnabled()) {
            log.info("SgOutBiz.insertOrUnpdateSendItem sendItemDBMap:{}", JSON.toJSONString(sendItemDBMap));
        }

        /**
         * 需要删除的明细
         */
        List<SgSendItem> deleteQtyItemList = Lists.newArrayList();
        /**
         * 需要更新库存和预占库存的明细
         */
        List<SgSendItem> updateQtyItemList = Lists.newArrayList();

        // For each SKU and store group with more than one row, the first row takes the sum of
        // every qtyPreOut as both qty and qtyPreOut. The other rows are zeroed and flagged
        // deleted. Example: rows of 2 and 3 for the same SKU in store B become one row of 5 plus
        // one flagged row.
        Iterator<String> it = sendItemDBMap.keySet().iterator();
        while (it.hasNext()) {
            List<SgSendItem> sgSendItemList = sendItemDBMap.get(it.next());
            if(sgSendItemList.size()>1){
                SgSendItem firstSendItem = sgSendItemList.get(0);
                // 累加总的占用库存
                BigDecimal totalQtyPreOut = sgSendItemList.stream().map(SgSendItem::getQtyPreOut).reduce(BigDecimal.ZERO, BigDecimal::add);
                // 获取第一个明细作为更新的对象 更新预占库存数量 更新库存数量
                SgSendItem updateSendItem =new SgSendItem();
                updateSendItem.setId(firstSendItem.getId());
                updateSendItem.setQty(totalQtyPreOut);
                updateSendItem.setQtyPreOut(totalQtyPreOut);
                updateQtyItemList.add(updateSendItem);

                // 其他相同的商品的明细需要删除 除了第一个id相同的明细
                for (SgSendItem sgSendItemAll : sgSendItemList) {
                    if(!sgSendItemAll.getId().equals(firstSendItem.getId())){
                        SgSendItem deleteSendItem =new SgSendItem();
                        deleteSendItem.setId(sgSendItemAll.getId());
                        deleteSendItem.setQty(BigDecimal.ZERO);
                        deleteSendItem.setQtyPreOut(BigDecimal.ZERO);
                        deleteSendItem.setIsDelete(SgYesOrNoEnum.YES.getValue());
                        deleteQtyItemList.add(deleteSendItem);

                    }
                }
            }
        }

        if (log.isDebugEnabled()) {
            log.info("SgOutBiz.insertOrUnpdateSendItem updateQtyItemList:{} deleteQtyItemList:{}", JSON.toJSONString(updateQtyItemList), JSON.toJSONString(deleteQtyItemList));
        }

        // The merged totals are written before the flagged rows, and both are written before the
        // quantities are reloaded for the trim step below.
        if(!CollectionUtils.isEmpty(updateQtyItemList)){
            sendItemService.updateBatchById(updateQtyItemList);
        }

        if(!CollectionUtils.isEmpty(deleteQtyItemList)){
            sendItemService.updateBatchById(deleteQtyItemList);
        }

        // Any row whose qty exceeds qtyPreOut has qty lowered to qtyPreOut, so the bill only asks
        // for what was actually reserved; for example, qty 5 with qtyPreOut 3 becomes qty 3. When
        // partial occupation is true, this happens only for ALL occupy type. Otherwise it always
        // happens.
        List<SgSendItem> waitUpdateQtyItemList = Lists.newArrayList();
        Boolean isSupportPartialOccupy = dto.getIsSupportPartialOccupy(); //是否支持部分占用库存
        if (isSupportPartialOccupy != null && isSupportPartialOccupy) {
            if (SgBizEnum.SendItemOccupyType.ALL.getValue().equals(dto.getOccupyType())) {
                sgStorageSourcingBiz.mergeSameSkuIdQty(origOutItemList);

                List<SgSendItem> listDB = sendItemService.selectSendItemList(vo.getId());
                for(SgSendItem sgSendItem : listDB){
                    // A null qtyPreOut counts as zero, so such a row's qty is trimmed to 0 and the
                    // row is then removed by the final cleanup.
                    if(sgSendItem.getQtyPreOut() == null){
                        sgSendItem.setQtyPreOut(BigDecimal.ZERO);
                    }
                    if(sgSendItem.getQty().compareTo(sgSendItem.getQtyPreOut())>0){
                        SgSendItem waitSgSendItem = new SgSendItem();
                        waitSgSendItem.setId(sgSendItem.getId());
                        waitSgSendItem.setQty(sgSendItem.getQtyPreOut());//  qty设置为预占用数
                        waitUpdateQtyItemList.add(waitSgSendItem);
                    }
                }
            }
        } else {

            // The same trim as above, applied whenever partial occupation is null or false.
            List<SgSendItem> listDB = sendItemService.selectSendItemList(vo.getId());
            for(SgSendItem sgSendItem : listDB){
                if(sgSendItem.getQtyPreOut() == null){
                    sgSendItem.setQtyPreOut(BigDecimal.ZERO);
                }
                if(sgSendItem.getQty().compareTo(sgSendItem.getQtyPreOut())>0){
                    SgSendItem waitSgSendItem = new SgSendItem();
                    waitSgSendItem.setId(sgSendItem.getId());
                    waitSgSendItem.setQty(sgSendItem.getQtyPreOut());//  qty设置为预占用数
                    waitUpdateQtyItemList.add(waitSgSendItem);
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.info("SgOutBiz.insertOrUnpdateSendItem waitUpdateQtyItemList:{}", JSON.toJSONString(waitUpdateQtyItemList));
        }
        if (!CollectionUtils.isEmpty(waitUpdateQtyItemList)) {
            sendItemService.updateBatchById(waitUpdateQtyItemList);
        }

        /**
         * 删除占用是0的
         */
        List<SgSendItem> list = sendItemService.selectSendItemList(vo.getId());
        // Rows whose qtyPreOut is null or zero, including those trimmed above, are removed through
        // removeByIds.
        if (!CollectionUtils.isEmpty(list)) {
            List<Long> idList = list.stream().filter(obj -> obj.getQtyPreOut() == null || obj.getQtyPreOut().compareTo(BigDecimal.ZERO) == 0).map(SgSendItem::getId).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(idList)) {
                sendItemService.removeByIds(idList);
            }
        }
    }

    /**
     * Writes the new store rows and the queued own-store updates. It runs with default REQUIRED
     * propagation, so it joins the caller's transaction when one is active.
     */
    @Transactional(rollbackFor = Exception.class)
    public void insertOrUpdateForMergeSkuIdAndStoreIdSameData(Long sendId, List<SgSendItem> updateItemList,
        List<SgSendItem> insertItemList) {
        if (log.isDebugEnabled()) {
            log.info("SgOutBiz.insertOrUpdateForMergeSkuIdAndStoreIdSameData sendId:{} updateItemList:{} insertItemList:{}",
                sendId, JSON.toJSONString(updateItemList), JSON.toJSONString(insertItemList));
        }

        // With nothing to insert it returns at once, and updateItemList is not applied either.
        if (CollectionUtils.isEmpty(insertItemList)) {
            return;
        }

        List<SgSendItem> newInsertItemList = new ArrayList<>();

        // 处理同一个 skuId相同 storeId相同的数据
        Map<String, List<SgSendItem>> insertSendItemMap = insertItemList.stream().collect(Collectors.groupingBy(obj -> StoreUtils.getSendItemMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId())));

        Iterator<String> insertSendIteIt = insertSendItemMap.keySet().iterator();
        Map<String, List<SgSendItem>> sendItemDBMap = null;
        // Existing rows are grouped by the same SKU and store key that insertOrUnpdateSendItem
        // uses, so the two methods agree on what counts as a duplicate.
        List<SgSendItem> sendItemDbList = sendItemService.selectSendItemList(sendId);
        if(!CollectionUtils.isEmpty(sendItemDbList)){
            sendItemDBMap = sendItemDbList.stream().collect(Collectors.groupingBy(obj -> StoreUtils.getSendItemMapForMapKey(obj.getPsSkuId(), obj.getSgStoreId())));
        }
        // When the bill has no rows at all, every candidate is inserted.
        if(CollectionUtils.isEmpty(sendItemDBMap)){
            newInsertItemList = insertItemList;
        }else {
            // A candidate group is inserted only if no existing row has its key. Example: the bill
            // has SKU 1 in store A, and the candidates are SKU 1 in store B and SKU 1 in store A.
            // Only the store B row is inserted.
            while (insertSendIteIt.hasNext()) {
                // 唯一键 psSkuId + sgStoreId
                String insert_psSkuId_SgStoreId = insertSendIteIt.next();
                List<SgSendItem> waitInsertItemList = insertSendItemMap.get(insert_psSkuId_SgStoreId);
                List<SgSendItem> orgSkuIdSgStoreIdSendItemList = sendItemDBMap.get(insert_psSkuId_SgStoreId);
                if(CollectionUtils.isEmpty(orgSkuIdSgStoreIdSendItemList)){
                    // 原数据中没有 新插入
                    newInsertItemList.addAll(waitInsertItemList);
                }
                // 原数据中存在
                // 数据库中重复的数据 会在后续的操作中进行处理 这里不需要进行处理
            }
        }

        if (log.isDebugEnabled()) {
            log.info("SgOutBiz.insertOrUpdateForMergeSkuIdAndStoreIdSameData sendId:{} newInsertItemList:{} updateItemList:{}",
                sendId, JSON.toJSONString(newInsertItemList), JSON.toJSONString(updateItemList));
        }

        // Inserts happen before updates; both use the ids already set on the rows.
        if(!CollectionUtils.isEmpty(newInsertItemList)){
            sendItemService.saveBatch(newInsertItemList);
        }

        if(!CollectionUtils.isEmpty(updateItemList)){
            sendItemService.updateBatchById(updateItemList);
        }
    }

    /**
     * Occupies stock for the request. If no strategy applies, it uses a general or main store;
     * otherwise it tries each warehouse group of the prioritized logical stores in turn. It
     * returns the first successful occupation, or a failure that aggregates every group's
     * shortages.
     */
    public ApiResponse<SgSendBillSaveVo> createSend(SgOutBillDto dto, SgOutBillVo vo) {

        Boolean isOpenEffective = dto.getIsOpenEffective();
        String effectiveLabel = dto.getEffectiveLabel();
        // redundantDays is defaulted again here, so callers other than sourcingSend also pass a
        // number on.
        Integer redundantDays = dto.getRedundantDays() == null ? 0 : dto.getRedundantDays();

        // When sourcing found shortages, lines are merged per SKU and each merged quantity is
        // reduced by that SKU's total shortage. Example: SKU 7 lines of 4 and 6 merge to 10;
        // shortages of 1 and 2 total 3, leaving 7 to occupy. Only merged lines whose remainder is
        // exactly zero are dropped.
        if (CollUtil.isNotEmpty(vo.getOutStockItemList())) {
            //有缺货商品时，从明细里把缺货的数量减掉，剩下的继续占有
            Map<Long, BigDecimal> outStockItemMap = vo.getOutStockItemList().stream().collect(Collectors.groupingBy(SgStorageBatchUpdateVo.OutStockItem::getPsSkuId, Collectors.reducing(BigDecimal.ZERO,
                SgStorageBatchUpdateVo.OutStockItem::getQty, BigDecimal::add)));
            List<SgOutItemSaveDto> itemList = dto.getItemList();
            //SKU合并数量 用于库存占用
            List<SgOutItemSaveDto> sgOutItemSaveDtos = sgStorageSourcingBiz.mergeSameSkuIdQty(itemList);
            for(SgOutItemSaveDto sgOutItemSaveDto : sgOutItemSaveDtos){
                Long psSkuId = sgOutItemSaveDto.getPsSkuId();
                if (outStockItemMap.containsKey(psSkuId)) {
                    sgOutItemSaveDto.setQty(sgOutItemSaveDto.getQty().subtract(outStockItemMap.get(psSkuId)));
                }
            }
            dto.setItemList(sgOutItemSaveDtos.stream().filter(o -> BigDecimal.ZERO.compareTo(o.getQty()) != 0).collect(Collectors.toList()));
        }
        SgOutMainDto main = dto.getMain();
        List<SgSupplyStrategy> strategyList = new ArrayList<>();
        // Strategy lookup: a department with child departments queries a strategy list, a
        // department alone queries one strategy, and no department leaves the list empty. Each
        // lookup also filters by businessType.
        if (main.getMdmDepartmentId() != null && !CollectionUtils.isEmpty(main.getMdmChildDepartmentIds())) {
            strategyList = supplyStrategyService.selectByDepartment(main.getMdmDepartmentId(),
                main.getMdmChildDepartmentIds(), main.getBusinessType());
        } else if (main.getMdmDepartmentId() != null && CollectionUtils.isEmpty(main.getMdmChildDepartmentIds())) {
            SgSupplyStrategy sgSupplyStrategy = supplyStrategyService.selectByDepartment(main.getMdmDepartmentId(), main.getBusinessType());
            if (sgSupplyStrategy != null) {
                strategyList.add(sgSupplyStrategy);
            }
        }

        LoginUserInfo userInfo = dto.getUserInfo();
        List<SgOutItemSaveDto> itemList = dto.getItemList();
        // With no strategy, occupation goes to the given warehouse's main store or to the
        // configured general store.
        if (CollectionUtils.isEmpty(strategyList)) {
            return createSendByGeneraWarehouse(dto.getOccupyType(), main, vo, itemList, userInfo, dto.getWarehouse(), isOpenEffective, effectiveLabel, redundantDays);
        } else {
            List<SgSupplyStrategyPriorityDto> priorityDtoList = dto.getPriorityList();
            //根据策略获取逻辑仓优先级
            List<SgSupplyStrategyPriority> priorityItemAllList = getSgSupplyStrategyPriorityList(strategyList, priorityDtoList);
            //指定仓库
            if (!StringUtils.isEmpty(dto.getWarehouse())) {
                priorityItemAllList = priorityItemAllList.stream().filter(o -> o.getSgWarehouseCode().equals(dto.getWarehouse())).collect(Collectors.toList());
                //策略中没有指定仓库下的逻辑仓时，从该仓库的主仓占用
                if (priorityItemAllList.size() == 0) {
                    return createSendByGeneraWarehouse(dto.getOccupyType(), main, vo, itemList, userInfo, dto.getWarehouse(), isOpenEffective, effectiveLabel, redundantDays);
                }
            }
            //按优先级顺序进行库存占用
            List<String> errorItemList = Lists.newArrayList();
            List<SgStorageBatchUpdateVo.OutStockItem> outStockItemList = new ArrayList<>();
            //同一个逻辑仓不能再次占用库存
            List<Long> stores = Lists.newArrayList();
            // Walks the priorities in order. Each priority not yet taken starts a group that also
            // holds every later priority in the same physical warehouse, and those later stores
            // are marked as taken. Example: order A(W1), B(W2), C(W1) gives groups [A, C] and then
            // [B].
            for (int i = 0; i < priorityItemAllList.size(); i++) {
                SgSupplyStrategyPriority priority = priorityItemAllList.get(i);
                if(!stores.contains(priority.getCpCStoreId())){
                    //获取同一物理仓下的逻辑仓
                    List<SgSupplyStrategyPriority> priorityList = Lists.newArrayList();
                    priorityList.add(priority);
                    String warehouseCode = priority.getSgWarehouseCode();
                    for(int j=i+1;j<priorityItemAllList.size();j++){
                        SgSupplyStrategyPriority laterPriority = priorityItemAllList.get(j);
                        if(warehouseCode.equals(laterPriority.getSgWarehouseCode())) {
                            priorityList.add(laterPriority);

                            stores.add(laterPriority.getCpCStoreId());
                        }
                    }
                    // The whole remaining item list is offered to each group; the first group that
                    // succeeds ends the method.
                    ApiResponse<SgSendBillSaveVo> response = createSendByStrategy(dto.getOccupyType(), main, vo, itemList, priorityList, userInfo, isOpenEffective, effectiveLabel, redundantDays);
                    if (log.isDebugEnabled()) {
                        log.debug("SgOutBiz.createSendByStrategy 返回值：{}", JSON.toJSONString(response));
                    }
                    if (response.isSuccess()) {
                        return response;
                    } else {
                        SgSendBillSaveVo sgSendBillSaveVo = response.getContent();
                        // The shortages of a failed group are tagged with the group's first
                        // priority's strategy code and priority, so the caller can tell which
                        // group lacked stock.
                        if (sgSendBillSaveVo != null && !CollectionUtils.isEmpty(sgSendBillSaveVo.getOutStockItemList())) {
                            for (SgStorageBatchUpdateVo.OutStockItem outStockItem : sgSendBillSaveVo.getOutStockItemList()) {
                                outStockItem.setSgSupplyStrategyCode(priority.getSgSupplyStrategyCode());
                                outStockItem.setPriority(priority.getPriority());
                                outStockItemList.add(outStockItem);
                            }
                        }
                        errorItemList.add(response.getDesc());
                    }
                }
            }
            // Reached only when every group failed. The result's shortage list is replaced by the
            // collected one, and the message joins each group's description on separate lines.
            vo.setOutStockItemList(outStockItemList);
            return ApiResponse.failed(null, SgErrorCodeEnum.OUT_OF_STOCK.getCode(), "以下商品库存不足，占用库存失败，请确认\n" + org.apache.commons.lang3.StringUtils.join(errorItemList, "\n"));
        }

    }

    /**
     * 单条策略下的逻辑仓优先级
     */
    private List<SgSupplyStrategyPriority> getSgSupplyStrategyPriorityList(Long sgSupplyStrategyId, List<SgSupplyStrategyPriorityDto> priorityList) {
        List<SgSupplyStrategyPriority> priorityItemAllList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(priorityList)) {
            for (SgSupplyStrategyPriorityDto dto : priorityList) {
                SgSupplyStrategyPriority priority = new SgSupplyStrategyPriority();
                BeanUtils.copyProperties(dto, priority);
                priorityItemAllList.add(priority);
            }
        } else {
            List<Integer> applicationScopeList = new ArrayList<>();
            applicationScopeList.add(SupplyStrategyPriorityApplicationScopeEnum.AUTO.getValue());
            applicationScopeList.add(SupplyStrategyPriorityApplicationScopeEnum.ALL.getValue());
            priorityItemAllList = supplyStrategyService.getPriorityListByStrategyIdAndEnable(sgSupplyStrategyId, applicationScopeList);
        }
        return priorityItemAllList;
    }

    /**
     * Caller-supplied priorities are used as given, in their order. Otherwise the enabled
     * priorities with AUTO or ALL scope are loaded for all strategies, reduced to one per store,
     * and sorted. In both cases only stores that exist and are enabled survive, as copies.
     */
    public List<SgSupplyStrategyPriority> getSgSupplyStrategyPriorityList(List<SgSupplyStrategy> strategyList, List<SgSupplyStrategyPriorityDto> priorityList) {
        List<SgSupplyStrategyPriority> priorityItemAllList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(priorityList)) {
            for (SgSupplyStrategyPriorityDto dto : priorityList) {
                SgSupplyStrategyPriority priority = new SgSupplyStrategyPriority();
                BeanUtils.copyProperties(dto, priority);
                priorityItemAllList.add(priority);
            }
        } else {
            // Several departments may share a strategy, so ids are deduplicated before the query.
            List<Long> sgSupplyStrategyIdList = strategyList.stream().map(BaseDo::getId).distinct().collect(Collectors.toList());
            List<Integer> applicationScopeList = new ArrayList<>();
            applicationScopeList.add(SupplyStrategyPriorityApplicationScopeEnum.AUTO.getValue());
            applicationScopeList.add(SupplyStrategyPriorityApplicationScopeEnum.ALL.getValue());
            priorityItemAllList = supplyStrategyService.getPriorityListByStrategyIdAndEnable(sgSupplyStrategyIdList, applicationScopeList);

            if (log.isDebugEnabled()) {
                log.debug("priorityItemAllList :" + JSON.toJSONString(priorityItemAllList));
            }
            //去并集且去重
            priorityItemAllList = unionDistinct(priorityItemAllList);
            if (log.isDebugEnabled()) {
                log.debug("去并集且去重 priorityItemAllList :" + JSON.toJSONString(priorityItemAllList));
            }
            //优先级排序
            priorityItemAllList = priorityItemAllList.stream().sorted(Comparator.comparing(SgSupplyStrategyPriority::getPriority)).collect(Collectors.toList());
            if (log.isDebugEnabled()) {
                log.debug("优先级排序 priorityItemAllList :" + JSON.toJSONString(priorityItemAllList));
            }
        }
        //删除非启用状态的 逻辑仓
        List<SgSupplyStrategyPriority> priorityItemAllNewList = new ArrayList<>();
        // Stores missing from StoreManager, or with any status other than enabled, are dropped
        // here.
        if (!CollectionUtils.isEmpty(priorityItemAllList)) {
            for (SgSupplyStrategyPriority priorityItem : priorityItemAllList) {
                SgStore store = StoreManager.getBean().getStore(priorityItem.getCpCStoreId() );
                if (store != null && SgStatusEnum.STATUS_ENABLED.getValue().equals(store.getStatus())) {
                    SgSupplyStrategyPriority newSgSupplyStrategyPriority = new SgSupplyStrategyPriority();
                    BeanUtils.copyProperties(priorityItem, newSgSupplyStrategyPriority);
                    priorityItemAllNewList.add(newSgSupplyStrategyPriority);
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("排除策略中，非已启用的逻辑仓 priorityItemAllNewList :" + JSON.toJSONString(priorityItemAllNewList));
        }
        return priorityItemAllNewList;
    }

    /**
     * 按逻辑仓去重，每个逻辑仓保留优先级值最小的一条
     */
    public List<SgSupplyStrategyPriority> unionDistinct(List<SgSupplyStrategyPriority> priorityItemAllList) {
        // Example: store S with priority 3 in strategy X and priority 1 in strategy Y keeps the Y
        // entry. groupingBy builds a HashMap, so the output is not in priority order, which is why
        // the caller sorts afterwards.
        List<SgSupplyStrategyPriority> sgSupplyStrategyPriorityList = new ArrayList<>();
        // 根据逻辑仓分类
        Map<Long, List<SgSupplyStrategyPriority>> storeIdSupplyStrategyPriorityMap = priorityItemAllList.stream().collect(Collectors.groupingBy(SgSupplyStrategyPriority::getCpCStoreId));
        storeIdSupplyStrategyPriorityMap.forEach((k, v) -> {
            List<SgSupplyStrategyPriority> list = storeIdSupplyStrategyPriorityMap.get(k);
            list = list.stream().sorted(Comparator.comparing(SgSupplyStrategyPriority::getPriority)).collect(Collectors.toList());
            sgSupplyStrategyPriorityList.add(list.get(0));
        });
        return sgSupplyStrategyPriorityList;
    }

    /**
     * 通过逻辑仓优先级进行占用库存
     *
     */
    public ApiResponse<SgSendBillSaveVo> createSendByStrategy(String occupyType, SgOutMainDto main, SgOutBillVo vo, List<SgOutItemSaveDto> itemList, List<SgSupplyStrategyPriority> priorityItemList, LoginUserInfo userInfo, Boolean isOpenEffective, String effectiveLabel, Integer redundantDays) {
        // Occupies every item in one warehouse group. All lines are assigned to the first enabled
        // store in the group, and the whole group is passed on as strategyPriorityList for
        // occupation to use.
        if (log.isDebugEnabled()) {
            log.debug("Start SgOutBiz.createSend.priorityItemList={};", JSONObject.toJSONString(priorityItemList));
        }

        List<SgSendOccupyDto.SgSendItemDto> sendItemSaveDtoList = new ArrayList<>();
        SgSendOccupyDto.SgSendDto saveDtoMain = new SgSendOccupyDto.SgSendDto();
        SgSendOccupyDto saveDto = new SgSendOccupyDto();
        BeanUtils.copyProperties(main, saveDtoMain);
        saveDtoMain.setCpShopId(main.getShopId());
        saveDtoMain.setCpShopTitle(main.getShopTitle());
        // Lines are grouped by SKU code, so lines with the same SKU become one occupation item.
        Map<String, List<SgOutItemSaveDto>> sendItemGroup = itemList.stream().collect(Collectors.groupingBy(SgOutItemSaveDto::getPsSkuCode));

        // The default batch code is read once per call and applies only to SKUs that are not
        // batch-controlled.
        String defaultEffectiveBatchCode = mdmAdapter.selectMdmSystemConfig("DEFAULT_EFFECTIVE_BATCH_CODE");

        List<SgSupplyStrategyPriorityDTO> strategyPriorityList = Lists.newArrayList();
        for (SgSupplyStrategyPriority priorityItem : priorityItemList) {
            // A store missing from StoreManager fails the whole group; a disabled store is only
            // skipped.
            SgStore store = StoreManager.getBean().getStore(priorityItem.getCpCStoreId() );
            if (store == null) {
                return ApiResponse.failed("逻辑仓不存在或未启用");
            }
            if (SgStatusEnum.STATUS_DISABLE.getValue().equals(store.getStatus())) {
                continue;
            }

            // All stores in a group share a warehouse code, so repeated writes set the same
            // warehouse on both the result and the bill header.
            SgWarehouse warehouse = StoreManager.getBean().getWarehouse(store.getSgWarehouseCode());
            vo.setCpCPhyWarehouseId(warehouse.getId());
            vo.setCpCPhyWarehouseEcode(warehouse.getCode());
            vo.setCpCPhyWarehouseEname(warehouse.getName());

            saveDtoMain.setSgWarehouseId(warehouse.getId());
            saveDtoMain.setSgWarehouseCode(warehouse.getCode());
            saveDtoMain.setSgWarehouseName(warehouse.getName());

            SgSupplyStrategyPriorityDTO strategyPriorityDTO = new SgSupplyStrategyPriorityDTO();
            BeanUtils.copyProperties(priorityItem, strategyPriorityDTO);
            strategyPriorityDTO.setCpCStoreEcode(store.getCode());
            strategyPriorityDTO.setCpCStoreEname(store.getName());
            strategyPriorityDTO.setSgWarehouseCode(warehouse.getCode());
            strategyPriorityDTO.setSgWarehouseName(warehouse.getName());
            strategyPriorityList.add(strategyPriorityDTO);

        }
        // If every store in the group is disabled, the group fails with the first priority's
        // strategy code in the message.
        if (CollUtil.isEmpty(strategyPriorityList)) {
            return ApiResponse.failed(CharSequenceUtil.format("当前逻辑仓供货策略下无可用仓库！,策略编码：{}", priorityItemList.get(0).getSgSupplyStrategyCode()));
        }
        // The first enabled store becomes the target store and the rank for every line.
        SgSupplyStrategyPriorityDTO strategyPriority = strategyPriorityList.get(0);
        Map<String, List<String>> batchCodeMap = new LinkedHashMap<>();
        // Example: two lines for SKU code X with qty 2 and 3 become one item of 5. It takes the
        // other fields of the first line and a new id.
        for (String key : sendItemGroup.keySet()) {
            List<SgOutItemSaveDto> skuItemList = sendItemGroup.get(key);
            SgOutItemSaveDto insertItem = new SgOutItemSaveDto();
            BeanUtils.copyProperties(skuItemList.get(0), insertItem);
            insertItem.setId(idSequenceGenerator.generateId(SgSendItem.class));
            BigDecimal qty = BigDecimal.ZERO;
            for (SgOutItemSaveDto item : skuItemList) {
                qty = qty.add(item.getQty());
            }
            insertItem.setQty(qty);
            SgSendOccupyDto.SgSendItemDto sendItemSaveDto = new SgSendOccupyDto.SgSendItemDto();
            insertItem.setSgStoreId(strategyPriority.getCpCStoreId());
            insertItem.setSgStoreCode(strategyPriority.getCpCStoreEcode());
            insertItem.setSgStoreName(strategyPriority.getCpCStoreEname());
            BeanUtils.copyProperties(insertItem, sendItemSaveDto);
            sendItemSaveDto.setQty(insertItem.getQty());
            sendItemSaveDto.setRank(strategyPriority.getPriority());

            // With effective-date handling on, a SKU counts as batch-controlled when
            // String.valueOf of its batchManage equals "1", ignoring case. Non-controlled SKUs use
            // the default batch code, and a missing config throws. Controlled SKUs look up batches
            // by label, SKU, store and redundant days.
            if (isOpenEffective) {
                //开启有效期 查询有效期
                QueryInteriorSkuVO skuInfo = psAdapter.getSkuInfo(insertItem.getPsSkuId());
                if(ObjectUtils.isEmpty(skuInfo)) {
                    // The exception propagates to sourcingSend's catch block, which rolls back the
                    // stock occupied so far.
                    throw new BusinessException("查询商品是否效期管控信息失败");
                }
                Boolean isValidityPeriodControlled =  org.apache.commons.lang3.StringUtils.equalsIgnoreCase("1",String.valueOf(skuInfo.getBatchManage()));
                insertItem.setIsValidityPeriodControlled(isValidityPeriodControlled);
                List<String> batchCodeList = new ArrayList<>();
                if (!isValidityPeriodControlled) {
                    //非效期管控商品使用默认批次
                    if (org.apache.commons.lang3.StringUtils.isNotEmpty(defaultEffectiveBatchCode)) {
                        batchCodeList.add(defaultEffectiveBatchCode);
                    } else {
                        throw new BusinessException("未配置效期库存默认效期批次");
                    }
                }
                // 没有默认批次时按效期查询批次
                if (CollectionUtils.isEmpty(batchCodeList)) {
                    batchCodeList = sgStorageEffectiveSourcingBiz.getBatchCodeList(effectiveLabel, insertItem.getPsSkuId(), strategyPriority.getCpCStoreId(), redundantDays);
                }

                // When the lookup returns no batches, the item is still sent, without a batch code
                // or a batchCodeMap entry.
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(batchCodeList)) {
                    // 取第一个批次的
                    sendItemSaveDto.setBatchCode(batchCodeList.get(0));
                    // The key is storeId_skuId, for example "12_34". The full list is kept for
                    // occupation, while the item itself carries only the first batch.
                    batchCodeMap.put(sendItemSaveDto.getSgStoreId()+"_"+ sendItemSaveDto.getPsSkuId() , batchCodeList);
                }


            }
            sendItemSaveDtoList.add(sendItemSaveDto);
        }

        saveDto.setStrategyPriorityList(strategyPriorityList);
        saveDto.setMain(saveDtoMain);
        saveDto.setItemList(sendItemSaveDtoList);
        saveDto.setUserInfo(userInfo);
        saveDto.setEffectiveLabel(effectiveLabel);
        saveDto.setRedundantDays(redundantDays);
        saveDto.setBatchCodeMap(batchCodeMap);
        // occupyType is set only when it is non-empty.
        if (!StringUtils.isEmpty(occupyType)) {
            saveDto.setOccupyType(occupyType);
        }
        return sgSendOccupyBiz.sendOccupy(saveDto);
    }

    /**
     * 如果策略中物理仓下没有逻辑仓就要从总仓扣库存
     */
    public ApiResponse<SgSendBillSaveVo> createSendByGeneraWarehouse(String occupyType, SgOutMainDto main, SgOutBillVo vo, List<SgOutItemSaveDto> itemList, LoginUserInfo userInfo,
        String warehouseCode, Boolean isOpenEffective,
        String effectiveLabel, Integer redundantDays) {
        // Occupies all items in a single fallback store and builds the bill the same way as
        // createSendByStrategy, but without priorities or rank.
        List<SgSendOccupyDto.SgSendItemDto> sendItemSaveDtoList = new ArrayList<>();
        SgSendOccupyDto.SgSendDto saveDtoMain = new SgSendOccupyDto.SgSendDto();
        SgSendOccupyDto saveDto = new SgSendOccupyDto();
        BeanUtils.copyProperties(main, saveDtoMain);
        saveDtoMain.setCpShopId(main.getShopId());
        saveDtoMain.setCpShopTitle(main.getShopTitle());
        SgStore store;

        // With a warehouse code, its main store is used; otherwise the configured general store is
        // used, and a missing config fails with OCCUPY_ERROR.
        if (!StringUtils.isEmpty(warehouseCode)) {
            store = StoreManager.getBean().getMainStrore(warehouseCode);
        } else {
            if (StringUtils.isEmpty(sgStoreConfig.getGeneraStore())) {
                return ApiResponse.failed(null, SgErrorCodeEnum.OCCUPY_ERROR.getCode(), "未配置总仓或供货策略未启用!");
            } else {
                store = StoreManager.getBean().getStore(sgStoreConfig.getGeneraStore());
            }

        }

        // The message names the warehouse by name when it is found, by code otherwise, or reports
        // a missing general store when no code was given.
        if (store == null) {
            SgWarehouse mainWarehouse = StringUtils.isEmpty(warehouseCode) ? null : StoreManager.getBean().getWarehouse(warehouseCode);
            return ApiResponse.failed(!StringUtils.isEmpty(warehouseCode) ? "未找到" + (mainWarehouse != null ? mainWarehouse.getName() : warehouseCode) + "的主仓" : "未找到总仓!");
        }
        // A disabled store fails with OCCUPY_ERROR before any item is built.
        if (SgStatusEnum.STATUS_DISABLE.getValue().equals(store.getStatus())) {
            return ApiResponse.failed(null, SgErrorCodeEnum.OCCUPY_ERROR.getCode(), "总仓是停用状态，无法占用库存!");
        }
        if (log.isDebugEnabled()) {
            log.debug("Start SgOutBiz.createSend.priority.generaWarehouse={};", JSONObject.toJSONString(store));
        }
        String defaultEffectiveBatchCode = mdmAdapter.selectMdmSystemConfig("DEFAULT_EFFECTIVE_BATCH_CODE");

        //取占用逻辑仓所在的物理仓
        SgWarehouse warehouse = StoreManager.getBean().getWarehouse(store.getSgWarehouseCode());
        // The physical warehouse of the chosen store is written to both the result and the bill
        // header.
        vo.setCpCPhyWarehouseId(warehouse.getId());
        vo.setCpCPhyWarehouseEcode(warehouse.getCode());
        vo.setCpCPhyWarehouseEname(warehouse.getName());

        saveDtoMain.setSgWarehouseId(warehouse.getId());
        saveDtoMain.setSgWarehouseCode(warehouse.getCode());
        saveDtoMain.setSgWarehouseName(warehouse.getName());
        // Same merge per SKU code as in createSendByStrategy: quantities are summed and each item
        // gets a new id.
        Map<String, List<SgOutItemSaveDto>> sendItemGroup = itemList.stream().collect(Collectors.groupingBy(SgOutItemSaveDto::getPsSkuCode));
        Map<String, List<String>> batchCodeMap = new LinkedHashMap<>();
        for (String key : sendItemGroup.keySet()) {
            List<SgOutItemSaveDto> skuItemList = sendItemGroup.get(key);
            SgOutItemSaveDto insertItem = new SgOutItemSaveDto();
            BeanUtils.copyProperties(skuItemList.get(0), insertItem);
            insertItem.setId(idSequenceGenerator.generateId(SgSendItem.class));
            BigDecimal qty = BigDecimal.ZERO;
            for (SgOutItemSaveDto item : skuItemList) {
                qty = qty.add(item.getQty());
            }
            insertItem.setQty(qty);
            SgSendOccupyDto.SgSendItemDto sendItemSaveDto = new SgSendOccupyDto.SgSendItemDto();
            insertItem.setSgStoreId(store.getId());
            insertItem.setSgStoreCode(store.getCode());
            insertItem.setSgStoreName(store.getName());
            BeanUtils.copyProperties(insertItem, sendItemSaveDto);
            sendItemSaveDto.setQty(insertItem.getQty());


            // Same batch resolution as in the strategy path.
            if (isOpenEffective) {
                //开启有效期 查询有效期
                QueryInteriorSkuVO skuInfo = psAdapter.getSkuInfo(insertItem.getPsSkuId());
                if(ObjectUtils.isEmpty(skuInfo)) {
                    throw new BusinessException("查询商品是否效期管控信息失败");
                }
                Boolean isValidityPeriodControlled =  org.apache.commons.lang3.StringUtils.equalsIgnoreCase("1",String.valueOf(skuInfo.getBatchManage()));
                insertItem.setIsValidityPeriodControlled(isValidityPeriodControlled);
                List<String> batchCodeList = new ArrayList<>();
                if (!isValidityPeriodControlled) {
                    //非效期管控商品使用默认批次
                    if (org.apache.commons.lang3.StringUtils.isNotEmpty(defaultEffectiveBatchCode)) {
                        batchCodeList.add(defaultEffectiveBatchCode);
                    } else {
                        throw new BusinessException("未配置效期库存默认效期批次");
                    }
                }
                // 没有默认批次时按效期查询批次
                if (CollectionUtils.isEmpty(batchCodeList)) {
                    batchCodeList = sgStorageEffectiveSourcingBiz.getBatchCodeList(effectiveLabel, insertItem.getPsSkuId(), store.getId(), redundantDays);
                }

                // Here an empty batch list throws, which fails the whole occupation.
                if(CollectionUtils.isEmpty(batchCodeList)) {
                    throw new BusinessException("查询效期批次信息出错或者未查到商品批次库存信息");
                }

                // 取第一个批次的
                sendItemSaveDto.setBatchCode(batchCodeList.get(0));
                batchCodeMap.put(sendItemSaveDto.getSgStoreId()+"_"+ sendItemSaveDto.getPsSkuId() , batchCodeList);
            }

            sendItemSaveDtoList.add(sendItemSaveDto);
        }
        saveDto.setMain(saveDtoMain);
        saveDto.setItemList(sendItemSaveDtoList);
        saveDto.setUserInfo(userInfo);
        // occupyType is passed even when null or empty.
        saveDto.setOccupyType(occupyType);
        saveDto.setEffectiveLabel(effectiveLabel);
        saveDto.setRedundantDays(redundantDays);
        saveDto.setBatchCodeMap(batchCodeMap);
        ApiResponse<SgSendBillSaveVo> response = sgSendOccupyBiz.sendOccupy(saveDto);
        if (log.isDebugEnabled()) {
            log.debug("End SgOutBiz.createSend.result={};", JSONObject.toJSONString(response));
        }
        return response;
    }

    public static void main(String[] args) {
        System.out.println(JSON.toJSONString(SupplyStrategyBusinessTypeEnum.toStr()));
    }

    /**
     * Rejects a missing main, missing items, a missing source bill type, lines without a SKU id or
     * code, and an unknown businessType. It also fills the child department list and a missing
     * businessType in place. Every failure carries CHECK_PARAM and a fresh result object.
     */
    public ApiResponse<SgOutBillVo> checkParams(SgOutBillDto dto) {
        if (dto == null || (dto.getMain() == null) || (dto.getItemList() == null)) {
            return ApiResponse.failed(new SgOutBillVo(), SgErrorCodeEnum.CHECK_PARAM.getCode(), "参数不能为空");
        }
        SgOutMainDto main = dto.getMain();
        // A single child department id is promoted into the list, because createSend only checks
        // the list.
        if (CollectionUtils.isEmpty(main.getMdmChildDepartmentIds())
            && main.getMdmChildDepartmentId() != null) {
            List<Long> mdmChildDepartmentIds = new ArrayList<>();
            mdmChildDepartmentIds.add(main.getMdmChildDepartmentId());
            main.setMdmChildDepartmentIds(mdmChildDepartmentIds);
        }
        if (main.getSourceBillType() == null) {
            return ApiResponse.failed(new SgOutBillVo(), SgErrorCodeEnum.CHECK_PARAM.getCode(), "来源单据类型不能为空，请指定来源单据类型。参照使用枚举类：SourceBillTypeEnum");
        }

        List<SgOutItemSaveDto> itemList = dto.getItemList();
        // An empty item list is rejected as well as a null one.
        if (CollectionUtils.isEmpty(itemList)) {
            return ApiResponse.failed(new SgOutBillVo(), SgErrorCodeEnum.CHECK_PARAM.getCode(), "明细不能为空");
        }
        for (SgOutItemSaveDto item : itemList) {
            if (item.getPsSkuId() == null || StringUtils.isEmpty(item.getPsSkuCode())) {
                return ApiResponse.failed(new SgOutBillVo(), SgErrorCodeEnum.CHECK_PARAM.getCode(), "条码不能为空");
            }
        }

        // A missing businessType is derived from the source bill type. SALE becomes DISTRIBUTION
        // when the source bill number starts with "ODR" and SALE otherwise. RETAIL and
        // VIP_SALE_ORDER become RETAIL, and anything else becomes OTHER.
        Integer businessType = main.getBusinessType();
        if (businessType == null) {
            Integer sourceBillType = main.getSourceBillType();
            if (SourceBillTypeEnum.SALE.getCode() == sourceBillType) {
                if (main.getSourceBillNo().startsWith("ODR")) {
                    main.setBusinessType(SupplyStrategyBusinessTypeEnum.DISTRIBUTION.getValue());
                } else {
                    main.setBusinessType(SupplyStrategyBusinessTypeEnum.SALE.getValue());
                }
            } else if (SourceBillTypeEnum.RETAIL.getCode() == sourceBillType || SourceBillTypeEnum.VIP_SALE_ORDER.getCode() == sourceBillType) {
                main.setBusinessType(SupplyStrategyBusinessTypeEnum.RETAIL.getValue());
            } else {
                main.setBusinessType(SupplyStrategyBusinessTypeEnum.OTHER.getValue());
            }

        } else {
            // A given businessType is accepted only when supplyStrategyBiz returns a description
            // for it.
            String strategyBusinessTypeDescByCode = supplyStrategyBiz.getSupplyStrategyBusinessTypeDescByCode(businessType);
            if (strategyBusinessTypeDescByCode == null) {
                return ApiResponse.failed(new SgOutBillVo(), SgErrorCodeEnum.CHECK_PARAM.getCode(),
                    "无法找到值为[" + businessType + "]的业务类型。参照使用枚举类：SupplyStrategyBusinessTypeEnum");
            } else {
                main.setBusinessType(businessType);
            }
        }

        return ApiResponse.success();
    }

    /**
     * 根据入参重推出库单-手动
     *
     */
    public ApiResponse<Void> rePushOut(SgPhyOutNoticesItemBatchRePushDto dto) {

        // Rewrites supply price, out price and cost amounts on outbound notice lines and their
        // matching result lines for each order and SKU, then recomputes the result headers.
        // Problems with a single order or SKU are logged and skipped, so the method reports
        // success whenever the input list is non-empty.
        if (log.isDebugEnabled()) {
            log.debug("重推出库通知单金额入参," + JSONObject.toJSONString(dto));
        }

        List<SgPhyOutNoticesItemRePushDto> sgPhyOutNoticesItemRePushDtoList = dto.getSgPhyOutNoticesItemRePushDtoList();
        if (CollUtil.isEmpty(sgPhyOutNoticesItemRePushDtoList)) {
            return ApiResponse.failed("出库通知修改金额参数不能为空");
        }
        // Each order is processed and written on its own; an order that fails a lookup is skipped
        // without affecting the others.
        for (SgPhyOutNoticesItemRePushDto sgPhyOutNoticesItemRePushDto : sgPhyOutNoticesItemRePushDtoList) {
            String orderNo = sgPhyOutNoticesItemRePushDto.getOrderNo();
            List<SgPhyOutNoticesItemBySkuDto> sgPhyOutNoticesItemBySkuDtoList = sgPhyOutNoticesItemRePushDto.getSgPhyOutNoticesItemBySkuDtoList();
            if (CollUtil.isEmpty(sgPhyOutNoticesItemBySkuDtoList)) {
                log.error("重推出库通知单异常：出库通知单sku明细参数不能为空,orderNo:" + orderNo);
                continue;
            }
            //待处理的sku集合
            Set<String> psSkuCodeSet = sgPhyOutNoticesItemBySkuDtoList.stream().map(SgPhyOutNoticesItemBySkuDto::getPsSkuCode)
                .collect(Collectors.toSet());
            //查询原出库通知单
            SgPhyOutNotices sgPhyOutNotices = sgPhyOutNoticesService.selectByOrderNo(orderNo);
            // Notice lines are fetched by notice id and the requested SKU codes; SKUs with no line
            // are logged individually below.
            if (sgPhyOutNotices == null) {
                log.error("重推出库通知单异常：查无出库通知单主表,orderNo:" + orderNo);
                continue;
            }
            //待修改的出库通知单明细
            List<SgPhyOutNoticesItem> sgPhyOutNoticesItems = sgPhyOutNoticesItemService.selectBySku(sgPhyOutNotices.getId(), psSkuCodeSet);
            // Notice lines are mapped by SKU code with toMap, which rejects duplicates, so one
            // notice may hold at most one line per SKU.
            if (CollUtil.isEmpty(sgPhyOutNoticesItems)) {
                log.error("重推出库通知单异常：查无出库通知单明细,orderNo:{},psSkuCodeSet:{}", orderNo, JSON.toJSONString(psSkuCodeSet));
                continue;
            }
            //待修改的出库通知单明细(按照skuCode分组)
            Map<String, SgPhyOutNoticesItem> noticesItemBySkuMap = sgPhyOutNoticesItems.stream().collect(Collectors.toMap(SgPhyOutNoticesItem::getPsSkuCode, Function.identity()));
            //查询已存在的出库单
            List<Long> outNoticesItemIds = sgPhyOutNoticesItems.stream().map(SgPhyOutNoticesItem::getId).collect(Collectors.toList());
            //待修改的出库单明细
            List<SgPhyOutResultItem> sgPhyOutResultItems = sgPhyOutResultItemService.selectByOutNoticesItemIdList(outNoticesItemIds);

            // The updates are collected first and written in one batch per table after the SKU
            // loop.
            List<SgPhyOutNoticesItem> updateOutNoticesList = new ArrayList<>();
            List<SgPhyOutResultItem> updateOutResultList = new ArrayList<>();
            //待处理的出库单
            Set<Long> outResultIds = new HashSet<>();

            // Each requested SKU takes its new prices from the request, while quantities come from
            // the stored lines.
            for (SgPhyOutNoticesItemBySkuDto sgPhyOutNoticesItemBySkuDto : sgPhyOutNoticesItemBySkuDtoList) {

                String psSkuCode = sgPhyOutNoticesItemBySkuDto.getPsSkuCode();
                SgPhyOutNoticesItem sgPhyOutNoticesItem = noticesItemBySkuMap.get(psSkuCode);
                if (sgPhyOutNoticesItem == null) {
                    log.error("重推出库通知单异常：无法获取到出库通知单明细,orderNo:{},psSkuCode:{}", orderNo, psSkuCode);
                    continue;
                }
                //供货价
                BigDecimal priceSupply = sgPhyOutNoticesItemBySkuDto.getPriceSupply();
                //Out成本价
                BigDecimal priceOut = sgPhyOutNoticesItemBySkuDto.getPriceOut();
                //修改出库通知单
                SgPhyOutNoticesItem newOutNoticesItem = new SgPhyOutNoticesItem();
                // Cost amount is out price times notice quantity; for example, 12.50 × 4 gives
                // 50.00.
                newOutNoticesItem.setId(sgPhyOutNoticesItem.getId());
                newOutNoticesItem.setPriceSupply(priceSupply);
                newOutNoticesItem.setPriceOut(priceOut);
                //通知数量
                BigDecimal noticeQty = sgPhyOutNoticesItem.getQty();
                //成本金额 = 通知数量*成本价
                newOutNoticesItem.setAmtCost(BigDecimalUtil.multiply(priceOut, noticeQty));
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(newOutNoticesItem);
                updateOutNoticesList.add(newOutNoticesItem);

                // Result lines are mapped by notice line id with toMap, which rejects duplicates,
                // so each notice line may have at most one result line.
                if (CollUtil.isNotEmpty(sgPhyOutResultItems)) {
                    Map<Long, SgPhyOutResultItem> outResultByOutNoticesItemIdMap = sgPhyOutResultItems.stream()
                        .collect(Collectors.toMap(SgPhyOutResultItem::getSgPhyOutNoticesItemId, Function.identity()));
                    //出库单明细
                    SgPhyOutResultItem sgPhyOutResultItem = outResultByOutNoticesItemIdMap.get(sgPhyOutNoticesItem.getId());
                    if (sgPhyOutResultItem != null) {
                        SgPhyOutResultItem newOutResultItem = new SgPhyOutResultItem();
                        newOutResultItem.setId(sgPhyOutResultItem.getId());
                        newOutResultItem.setPriceSupply(priceSupply);
                        newOutResultItem.setPriceOut(priceOut);
                        //出库数量
                        BigDecimal outResultQty = sgPhyOutResultItem.getQty();
                        //金额  已出库成本金额 = 实际出库数量*成本价
                        newOutResultItem.setAmtCostOut(BigDecimalUtil.multiply(outResultQty, priceOut));
                        baseDaoInitialService.initialUpdateBaseDaoSystemValue(newOutResultItem);
                        updateOutResultList.add(newOutResultItem);
                        // Headers whose lines changed are collected so their totals can be
                        // recomputed after the lines are saved.
                        outResultIds.add(sgPhyOutResultItem.getSgPhyOutResultId());
                    }
                }
            }

            // Called through the Spring bean so each method's @Transactional applies. rePushOut
            // itself has no transaction, so the line updates commit before the header totals are
            // recomputed from them.
            SgOutBiz sgOutBiz = ApplicationContextHelper.getBean(SgOutBiz.class);
            sgOutBiz.updateSgPhyOutAmount(updateOutNoticesList, updateOutResultList);
            sgOutBiz.updateSgBPhyOutResultMainAmount(outResultIds);
        }
        return ApiResponse.success();
    }

    @Transactional(rollbackFor = Exception.class)
    public void updateSgBPhyOutResultMainAmount(Set<Long> outResultIds) {
        // An empty set skips the header update.
        if (CollUtil.isNotEmpty(outResultIds)) {
            sgPhyOutResultService.updateSgBPhyOutResultMainAmount(new ArrayList<>(outResultIds));
        }
    }

    @Transactional(rollbackFor = Exception.class)
    public void updateSgPhyOutAmount(List<SgPhyOutNoticesItem> updateOutNoticesList, List<SgPhyOutResultItem> updateOutResultList) {
        // Notice lines are written before result lines, and each list only when non-empty.
        if (CollUtil.isNotEmpty(updateOutNoticesList)) {
            sgPhyOutNoticesItemService.updateBatchById(updateOutNoticesList);
        }
        if (CollUtil.isNotEmpty(updateOutResultList)) {
            sgPhyOutResultItemService.updateBatchById(updateOutResultList);
        }
    }

}
