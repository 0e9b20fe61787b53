/*
 * Keeps batch-level stock rows, one per logical store, SKU and batch code, and writes the flow
 * records that log each change to those rows. initStorageList creates zeroed rows in pages and
 * then labels them. updateStorageChange applies one item's change through the row service, using
 * negative-stock checks chosen from the item's control flags. On success it removes that item's
 * entry from a Redis hash log, whose field, partitioned key and entry text come from getLogKey,
 * getLogMainKey and getLogKeyValueNotPartitionValue. batchSaveStorageInfo turns items and pre-read
 * rows into preout, prein and in-stock flow records, then saves the three lists in that order.
 */
package com.valsalin.sg.basic.service.logic;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageUpdateCommonVo;
import com.valsalin.sg.basic.model.dto.SgStorageEffetiveLogicUpdateResultDTO;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBStorageEffective;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectiveChangeFtp;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectivePreinFtp;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectivePreoutFtp;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgBStorageChangeFtpService;
import com.valsalin.sg.basic.service.SgBStorageEffectiveChangeFtpService;
import com.valsalin.sg.basic.service.SgBStorageEffectivePreinFtpService;
import com.valsalin.sg.basic.service.SgBStorageEffectivePreoutFtpService;
import com.valsalin.sg.basic.service.SgBStorageEffectiveService;
import com.valsalin.sg.basic.service.SgBStoragePreinFtpService;
import com.valsalin.sg.basic.service.SgBStoragePreoutFtpService;
import com.valsalin.sg.basic.service.SgStorageEffectiveBiz;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.config.SgStorageMqConfig;
import com.valsalin.sg.basic.service.utils.BllRedisHelper;
import com.valsalin.sg.basic.service.utils.StorageUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring singleton with no mutable state of its own; every method works only through the injected
 * services and its arguments.
 */
@Component
public class SgStorageEffectiveLogic {

    private final static Logger log = LoggerFactory.getLogger(SgStorageEffectiveLogic.class);

    /**
     * Row service, used for paged inserts in initStorageList and for the checked quantity update
     * in updateStorageChange.
     */
    @Autowired
    SgBStorageEffectiveService sgBStorageEffectiveService;

    /**
     * Saves the in-transit flow records built by getPreinsInfo.
     */
    @Autowired
    SgBStorageEffectivePreinFtpService storageEffectivePreinFtpService;

    /**
     * Saves the preout flow records built by getPreoutsInfo.
     */
    @Autowired
    SgBStorageEffectivePreoutFtpService storageEffectivePreoutFtpService;

    /**
     * Saves the in-stock flow records built by getChangesInfo.
     */
    @Autowired
    SgBStorageEffectiveChangeFtpService storageEffectiveChangeFtpService;

    /**
     * Source of primary keys for new stock rows and for each flow record.
     */
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;

    @Autowired
    SgBStoragePreinFtpService storagePreinFtpService;

    @Autowired
    SgBStoragePreoutFtpService storagePreoutFtpService;

    @Autowired
    SgBStorageChangeFtpService storageChangeFtpService;

    /**
     * Reads, rewrites and deletes fields of the Redis hash that holds the pending-change log.
     */
    @Autowired
    private BllRedisHelper bllRedisHelper;

    @Autowired
    SgStorageMqConfig sgStorageMqConfig;

    /**
     * Fills the standard insert-time system columns on each flow record before it is added to its
     * list.
     */
    @Resource
    BaseDaoInitialService baseDaoInitialService;
    /**
     * Supplies cost and currency fields for new rows, looked up by physical warehouse id and SKU
     * code.
     */
    @Resource
    SgBPhyStorageService sgBPhyStorageService;
    /**
     * Labels newly inserted rows by id once every insert page has succeeded.
     */
    @Resource
    SgStorageEffectiveBiz sgStorageEffectiveBiz;
    /**
     * Gives the SKU's packing quantity, which updateStorageChange stores on the item before the
     * update.
     */
    @Resource
    PsAdapter psAdapter;

    /**
     * Builds one new row per item, inserts the rows in pages, then labels them. An empty list
     * inserts nothing and passes an empty id list to the labelling call. If a page insert reports
     * false, the method returns a failure at once, so later pages and the labelling step are
     * skipped.
     */
    public ApiResponse<SgStorageUpdateCommonVo> initStorageList(List<SgStorageItemUpdateCommonModelDto> updateModelList) {
        // The JSON serialization only runs when debug logging is enabled, even though the line is
        // written at info level.
        if (log.isDebugEnabled()) {
            log.info("Start SgStorageEffectiveLogic.initStorageList.updateModelList=" + JSONObject.toJSONString(updateModelList) + ";");
        }
        SgStorageUpdateCommonVo commonResult = new SgStorageUpdateCommonVo();
        //批量初始化插入支持
        List<SgBStorageEffective> batchInitList = new ArrayList<>();
        for (SgStorageItemUpdateCommonModelDto updateModel : updateModelList) {
            SgBStorageEffective storageEffective = new SgBStorageEffective();
            // Matching properties are copied first, so the zeroing below overrides any quantity or
            // cost value the item carried.
            BeanUtils.copyProperties(updateModel, storageEffective);
            storageEffective.setId(idSequenceGenerator.generateId(SgBStorageEffective.class));
            storageEffective.setQtyPreout(BigDecimal.ZERO);
            storageEffective.setQtyPrein(BigDecimal.ZERO);
            storageEffective.setQtyStorage(BigDecimal.ZERO);
            storageEffective.setAmtCost(BigDecimal.ZERO);
            storageEffective.setQtyAvailable(BigDecimal.ZERO);

            // Only the first match is used; with no match the row keeps zero cost and null
            // currency fields.
            List<SgBPhyStorage> phyStorages = sgBPhyStorageService.selectByWarehouseIdAndSkuCode(updateModel.getCpCPhyWarehouseId(), updateModel.getPsCSkuEcode());
            if (CollUtil.isNotEmpty(phyStorages)) {
                SgBPhyStorage phyStorage = phyStorages.get(0);
                storageEffective.setForexPriceCost(phyStorage.getForexPriceCost());
                storageEffective.setForexAmtCost(phyStorage.getForexAmtCost());
                storageEffective.setExchangeRate(phyStorage.getExchangeRate());
                storageEffective.setCurrency(phyStorage.getCurrency());
                storageEffective.setPriceCost(phyStorage.getPriceCost());
                // amtCost is set to zero above and replaced here, so rows without a physical match
                // keep a zero cost amount.
                storageEffective.setAmtCost(phyStorage.getAmtCost());
            }
            batchInitList.add(storageEffective);
        }

        // Splits the rows into pages of SG_COMMON_INSERT_PAGE_SIZE so each saveBatch call stays
        // bounded.
        List<List<SgBStorageEffective>> insertPageList = StorageUtils.getBaseModelPageList(batchInitList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
        for (List<SgBStorageEffective> pageList : insertPageList) {
            if (CollectionUtils.isEmpty(pageList)) {
                continue;
            }
            // Ids were assigned before insertion, so the labelling step can collect them from
            // batchInitList without reading anything back.
            boolean insertResult = sgBStorageEffectiveService.saveBatch(pageList);
            if (!insertResult) {
                return ApiResponse.failed("店仓批量效期库存初始化插入失败");
            }
        }
        // 贴标
        sgStorageEffectiveBiz.sgStorageEffectiveLabelByEffectiveList(batchInitList.stream().map(SgBStorageEffective::getId).collect(Collectors.toList()));
        return ApiResponse.success(commonResult, "000", "店仓批量效期库存初始化插入成功！");
    }

    /**
     * Applies one item's preout, in-transit and in-stock change in a single service call. A zero
     * or negative result is treated as shortage; a positive one triggers cleanup of the item's
     * Redis log entry.
     */
    public ApiResponse<SgStorageUpdateCommonVo> updateStorageChange(SgStorageItemUpdateCommonModelDto dto) {
        if (log.isDebugEnabled()) {
            log.info("SgStorageEffectiveLogic.updateStorageChange.param={}", JSONObject.toJSONString(dto));
        }
        ApiResponse<SgStorageUpdateCommonVo> response = new ApiResponse<>("000", "");
        SgStorageUpdateCommonVo commonResult = new SgStorageUpdateCommonVo();
        // A check is turned on only when its control flag forbids going negative and the change
        // could lower that figure. Example: negativeAvailable false, preout change 5, storage
        // change 0: the available check is on and the preout check is off. A storage change of -2
        // with negativeStorage false turns on both the in-stock check and the available check.
        SgStorageUpdateControlDto controlModel = dto.getControlmodel();
        //是否验证占用不足
        boolean blncheckPreoutNegative = !controlModel.isNegativePreout() && dto.getQtyPreoutChange().compareTo(BigDecimal.ZERO) < 0;
        //是否验证在途不足
        boolean blncheckPreinNegative = !controlModel.isNegativePrein() && dto.getQtyPreinChange().compareTo(BigDecimal.ZERO) < 0;
        //是否验证在库不足
        boolean blncheckChangeNegative = !controlModel.isNegativeStorage() && dto.getQtyStorageChange().compareTo(BigDecimal.ZERO) < 0;
        //是否检查可用量
        boolean blncheckAvailableNegative = !controlModel.isNegativeAvailable() && (dto.getQtyPreoutChange().compareTo(BigDecimal.ZERO) > 0 || dto.getQtyStorageChange().compareTo(BigDecimal.ZERO) < 0);

        //占用数量更新不足时的操作
        int preoutOperateType = controlModel.getPreoutOperateType();
        //修改失败的明细列表
        List<SgStorageItemUpdateCommonModelDto> outStockItemList = new ArrayList<>();

        /** 获取商品对应的每箱内包装数量信息 */
        QueryInteriorSkuVO skuInfo = psAdapter.getSkuInfo(dto.getPsCSkuId());
        // A null packing quantity counts as 1; a non-integer value is cut to its integer part by
        // intValue.
        int packingQty = skuInfo.getPackingQty() == null ? 1 : skuInfo.getPackingQty().intValue();
        dto.setPackingQty(new BigDecimal(packingQty));

        //库存更新
        int updateResult = sgBStorageEffectiveService.updateSgStorageEffectiveQty(dto, blncheckPreoutNegative, blncheckPreinNegative, blncheckChangeNegative, blncheckAvailableNegative);
        // Shortage: the item is put into outStockItemList and the message lists bill number,
        // store, SKU, batch and the three change amounts.
        if (updateResult <= 0) {
            String errorMsg = "当前效期库存变动明细库存不足！！"
                    + "单据编号:" + dto.getBillNo()
                    + "，逻辑仓ID:" + dto.getCpCStoreId()
                    + "，SkuID:" + dto.getPsCSkuId()
                    + "，BatchCode:" + dto.getBatchCode()
                    + "，占用变动数量:" + dto.getQtyPreoutChange()
                    + ", 在途变动数量:" + dto.getQtyPreinChange()
                    + ", 在库变动数量:" + dto.getQtyStorageChange();
            if (log.isDebugEnabled()) {
                log.info("Start SgStorageEffectiveLogic.updateStorageChange.error=" + JSONObject.toJSONString(errorMsg) + ";");
            }
            outStockItemList.add(dto);
            response.setContent(commonResult);
            response.setDesc(errorMsg);
            // With preoutOperateType 3, the response keeps code "000" but still carries the failed
            // item and the shortage message; any other value gives code "999".
            if (3 != preoutOperateType) {
                response.setCode("999"); //库存不足
            }
        } else {
            // The hash key is partitioned by getLogMainKey and the field comes from getLogKey, so
            // both must be built from the same item the log entry was written for.
            String logKey = getLogKey(dto);
            String mainKey = getLogMainKey("sg:storage_effective_log", dto);
            String logKeyValue = bllRedisHelper.getHashKey(mainKey, logKey);

            // 更新成功，清空缓存
            String logKeyValueNotPartitionValue = getLogKeyValueNotPartitionValue(dto);

            log.info("Start SgStorageEffectiveLogic.updateStorageChange mainKey:{} logKey:{} logKeyValue:{} logKeyValueNotPartitionValue:{}", mainKey, logKey, logKeyValue, logKeyValueNotPartitionValue);
            // Entries in one field are separated by ';'. A missing or empty field means nothing is
            // cleaned up.
            if (!StringUtils.isEmpty(logKeyValue)) {
                // split drops trailing empty strings, so a single entry such as "A;" yields one
                // element and the whole field is deleted in the else branch without comparing it.
                String[] logKeyValueArray = logKeyValue.split(";");
                if (logKeyValueArray.length > 1) {
                    StringBuilder newLogKeyValue = new StringBuilder();
                    StringBuilder removeLogKeyValue = new StringBuilder();
                    // Example: "A,12;B,07;" splits into two entries. If A without its partition
                    // suffix equals the item's value, the field is rewritten as "B,07;". Each kept
                    // entry is re-terminated with ';'.
                    for (String lkv : logKeyValueArray) {
                        // Stored entries end with a partition value, and the value built from the
                        // item has none, so the suffix is stripped before the equality test.
                        String notPartitionValue = getLogKeyValueOfRemovePartition(lkv);
                        if (logKeyValueNotPartitionValue.equals(notPartitionValue)) {
                            //找到要需要移除的内容
                            removeLogKeyValue.append(lkv);
                        } else {
                            newLogKeyValue.append(lkv + ";");
                        }
                    }
                    // If every entry matched, the field is rewritten with an empty string rather
                    // than deleted.
                    bllRedisHelper.putHashKey(mainKey, logKey, newLogKeyValue.toString());
                    log.info("Start SgStorageEffectiveLogic.updateStorageChange 重置logKeyValue成功 removeLogKeyValue:{} newLogKeyValue:{}", removeLogKeyValue.toString(), newLogKeyValue.toString());
                } else {
                    // 删除这个logKey  重置原始数据
                    bllRedisHelper.deleteHashKey(mainKey, logKey);
                    log.info("Start SgStorageEffectiveLogic.updateStorageChange 删除logKey成功. logKey:{}", logKey);
                }
            }
        }
        // countResult holds the service's raw result, so callers see zero or a negative value on
        // shortage.
        commonResult.setCountResult(updateResult);
        commonResult.setOutStockItemList(outStockItemList);
        response.setContent(commonResult);
        return response;
    }


    /**
     * 获取占用变动FTP
     *
     * @param dto      传输值
     * @param storage  库存
     * @param preouts  返回预占用
     */
    private void getPreoutsInfo(SgStorageItemUpdateCommonModelDto dto, SgBStorageEffective storage, List<SgBStorageEffectivePreoutFtp> preouts) {
        // A zero preout change produces no record. With an existing row, begin and end are taken
        // from the row's preout. For a positive pre-order occupation the row value is treated as
        // the end: row 10, change 3 gives begin 7 and end 10. Otherwise row 10, change 3 gives
        // begin 10 and end 13. Writing the end back to the row makes the next item with the same
        // key start from it. Without a row, begin is 0 and end is the change.
        if (BigDecimal.ZERO.compareTo(dto.getQtyPreoutChange()) != 0){
            SgBStorageEffectivePreoutFtp preout = new SgBStorageEffectivePreoutFtp();
            BeanUtils.copyProperties(dto, preout);
            if (Objects.nonNull(storage)){
                //数据库中有对应店仓中SKU的信息
                if (dto.getIsPreOrderOccupy()!= null && dto.getIsPreOrderOccupy() && dto.getQtyPreoutChange().compareTo(BigDecimal.ZERO) > 0){
                    // 预售占用 预售且数量>0 预占用要出,需要多返回,否则只记录返回
                    preout.setQtyBegin(storage.getQtyPreout().subtract(dto.getQtyPreoutChange()));
                    preout.setQtyEnd(storage.getQtyPreout());
                }else {
                    preout.setQtyBegin(storage.getQtyPreout());
                    preout.setQtyEnd(storage.getQtyPreout().add(dto.getQtyPreoutChange()));
                }
                // 和数据库的值保持一致 防止返回受影响库存时和数据库的值不一致
                storage.setQtyPreout(preout.getQtyEnd());
            } else {
                //数据库中没有该店仓该SKUst记录
                preout.setQtyBegin(BigDecimal.ZERO);
                preout.setQtyEnd(dto.getQtyPreoutChange());
            }
            preout.setQtyChange(dto.getQtyPreoutChange());
            preout.setId(idSequenceGenerator.generateId(SgBStorageEffectivePreoutFtp.class));
            // reserveVarchar01 carries the item's redisBillFtpKey, the same prefix getLogKey uses.
            preout.setReserveVarchar01(dto.getRedisBillFtpKey());
            preout.setBatchCode(dto.getBatchCode());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(preout);
            preouts.add(preout);
        }
    }

    /**
     * 获取在途变动FTP
     *
     * @param dto     传输
     * @param storage 库存
     * @param preins  返回在途变动
     */
    private void getPreinsInfo(SgStorageItemUpdateCommonModelDto dto, SgBStorageEffective storage, List<SgBStorageEffectivePreinFtp> preins) {
        // Same pattern for in-transit quantity, with no pre-order branch. Example: row prein 4,
        // change -1 gives begin 4 and end 3, and the row is advanced to 3. Without a row the
        // record runs from 0 to the change.
        if (BigDecimal.ZERO.compareTo(dto.getQtyPreinChange()) != 0){
            SgBStorageEffectivePreinFtp prein = new SgBStorageEffectivePreinFtp();
            BeanUtils.copyProperties(dto, prein);
            if (Objects.nonNull(storage)){
                //数据库中有对应店仓中SKU的信息
                prein.setQtyBegin(storage.getQtyPrein());
                prein.setQtyEnd(storage.getQtyPrein().add(dto.getQtyPreinChange()));
                // 和数据库的值保持一致 防止返回受影响库存时和数据库的值不一致
                storage.setQtyPrein(prein.getQtyEnd());
            } else {
                //数据库中没有该店仓该SKUst记录
                prein.setQtyBegin(BigDecimal.ZERO);
                prein.setQtyEnd(dto.getQtyPreinChange());
            }
            prein.setQtyChange(dto.getQtyPreinChange());
            prein.setId(idSequenceGenerator.generateId(SgBStorageEffectivePreinFtp.class));
            prein.setReserveVarchar01(dto.getRedisBillFtpKey());
            prein.setBatchCode(dto.getBatchCode());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(prein);
            preins.add(prein);
        }
        // This log line runs even when no record was added, and it serializes the whole
        // accumulated list on each call.
        log.info("getPreinsInfo.dto={}.storage={}.preins={}", JSONObject.toJSONString(dto),
                JSONObject.toJSONString(storage),JSONObject.toJSONString(preins));
    }

    /**
     * 获取在库变动FTP
     *
     * @param dto      传输
     * @param storage  前库存
     * @param changes  返回在库变动
     */
    private  void getChangesInfo(SgStorageItemUpdateCommonModelDto dto, SgBStorageEffective storage, List<SgBStorageEffectiveChangeFtp> changes) {
        // Same pattern for in-stock quantity. Example: row 20, change -5 gives begin 20 and end
        // 15, and the row is advanced to 15 for later items with the same key.
        if (BigDecimal.ZERO.compareTo(dto.getQtyStorageChange()) != 0){
            SgBStorageEffectiveChangeFtp change = new SgBStorageEffectiveChangeFtp();
            BeanUtils.copyProperties(dto, change);
            if (Objects.nonNull(storage)){
                //数据库中有对应店仓中SKU的信息 storage 数据库重复中的值
                change.setQtyBegin(storage.getQtyStorage());
                change.setQtyEnd(storage.getQtyStorage().add(dto.getQtyStorageChange()));
                // 和数据库的值保持一致 防止返回受影响库存时和数据库的值不一致
                storage.setQtyStorage(change.getQtyEnd());
            } else {
                //数据库中没有该店仓该SKU的记录
                change.setQtyBegin(BigDecimal.ZERO);
                change.setQtyEnd(dto.getQtyStorageChange());
            }
            change.setQtyChange(dto.getQtyStorageChange());
            change.setId(idSequenceGenerator.generateId(SgBStorageEffectiveChangeFtp.class));
            change.setReserveVarchar01(dto.getRedisBillFtpKey());
            // The reserve columns carry the outbound and inbound notice ids and numbers, the WMS
            // bill number and the SAP number copied from the item.
            change.setReserveBigint01(dto.getPhyOutNoticesId());
            change.setReserveBigint02(dto.getPhyInNoticesId());
            change.setReserveVarchar02(dto.getPhyOutNoticesNo());
            change.setReserveVarchar03(dto.getPhyInNoticesNo());
            change.setReserveVarchar04(dto.getWmsBillNo());
            change.setReserveVarchar05(dto.getSapNo());
            change.setBatchCode(dto.getBatchCode());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(change);
            changes.add(change);
        }
    }


    /**
     * 重构批量更新库存
     *
     * @param storageChangeFtpList 需要更新的库存信息
     * @param storagesList         查库存信息
     * @return 流水保存结果
     */
    public ApiResponse<SgStorageEffetiveLogicUpdateResultDTO> batchSaveStorageInfo(List<SgStorageItemUpdateCommonModelDto> storageChangeFtpList, List<SgBStorageEffective> storagesList) {
        /** 要新增的记录 */
        int size = storageChangeFtpList.size();
        // 按明细数量预设容量 减少扩容次数
        List<SgBStorageEffectivePreoutFtp> preouts = Lists.newArrayListWithExpectedSize(size);
        // The three lists are filled in item order, so records for items sharing a key chain their
        // begin and end values in that order.
        List<SgBStorageEffectivePreinFtp> preins = Lists.newArrayListWithExpectedSize(size);
        List<SgBStorageEffectiveChangeFtp> changes = Lists.newArrayListWithExpectedSize(size);

        // Collectors.toMap without a merge function throws IllegalStateException when two rows
        // share the same store_sku_batch key, so storagesList must hold at most one row per key.
        Map<String, SgBStorageEffective> storageMap = storagesList.stream().collect(Collectors.toMap(this::getKey, Function.identity()));

        for (SgStorageItemUpdateCommonModelDto model : storageChangeFtpList) {
            //和数据库对应的明细库存Key
            String key = model.getCpCStoreId() + "_" + model.getPsCSkuId() + "_" + model.getBatchCode();
            SgBStorageEffective storage = storageMap.get(key);
            // 获取占用变动FTP
            this.getPreoutsInfo(model, storage, preouts);
            // 获取在途变动FTP
            this.getPreinsInfo(model, storage, preins);
            // 获取在库变动FTP
            this.getChangesInfo(model, storage, changes);
        }

        // The result is assembled before saving but only returned if every non-empty list saves
        // successfully.
        ApiResponse<SgStorageEffetiveLogicUpdateResultDTO> response = new ApiResponse<>("000", "");
        SgStorageEffetiveLogicUpdateResultDTO logicUpdateResultDTO = new SgStorageEffetiveLogicUpdateResultDTO();
        logicUpdateResultDTO.setChanges(changes);
        logicUpdateResultDTO.setPreins(preins);
        logicUpdateResultDTO.setPreouts(preouts);
        response.setContent(logicUpdateResultDTO);

        // 批量入库
        if (!preouts.isEmpty()) {
            // Saves run in the order preout, in-transit, in-stock; a failure returns at once, so
            // later lists are not saved by this method.
            boolean preoutResult = storageEffectivePreoutFtpService.saveBatch(preouts);
            if (!preoutResult) {
                log.error("SgStorageEffectiveLogic.batchSaveStorageInfo 逻辑仓批量库存占用变动流水插入失败！");
                return ApiResponse.failed("逻辑仓批量库存占用变动流水插入失败！");
            }
        }
        if (!preins.isEmpty()) {
            boolean preinResult = storageEffectivePreinFtpService.saveBatch(preins);
            if (!preinResult) {
                log.error("SgStorageEffectiveLogic.batchSaveStorageInfo 逻辑仓批量库存占用变动流水插入失败！");
                return ApiResponse.failed("逻辑仓批量库存在途变动流水插入失败！");
            }
        }
        if (!changes.isEmpty()) {
            boolean changeResult = storageEffectiveChangeFtpService.saveBatch(changes);
            if (!changeResult) {
                log.error("SgStorageEffectiveLogic.batchSaveStorageInfo 逻辑仓批量在库库存变动流水插入失败！");
                return ApiResponse.failed("逻辑仓批量在库库存变动流水插入失败！");
            }
        }
        return response;
    }

    /**
     * Builds the row's map key as store_sku_batch; the item-side key in batchSaveStorageInfo is
     * built the same way.
     */
    private String getKey(SgBStorageEffective request) {
        return request.getCpCStoreId() + "_" + request.getPsCSkuId() + "_" + request.getBatchCode();
    }

    /**
     * logKey: redisBillFtpKey:单据ID_明细ID_来源单号_单据类型_批次:时间戳标记
     * @param sgStorageItemUpdateCommonModelDto 库存变动明细
     * @return logKey
     */
    public String getLogKey(SgStorageItemUpdateCommonModelDto sgStorageItemUpdateCommonModelDto) {
        String redisBillFtpKey = sgStorageItemUpdateCommonModelDto.getRedisBillFtpKey();
        // 来源单号中的逗号替换为^
        String sourceBillNoNew = sgStorageItemUpdateCommonModelDto.getSourceBillNo().replaceAll(",", "^");
        String billKey = sgStorageItemUpdateCommonModelDto.getBillId().toString()
                + "_" + sgStorageItemUpdateCommonModelDto.getBillItemId()
                + "_" + sourceBillNoNew
                + "_" + sgStorageItemUpdateCommonModelDto.getBillType()
                + "_" + sgStorageItemUpdateCommonModelDto.getBatchCode();

        return redisBillFtpKey + ":" + billKey + ":" + sgStorageItemUpdateCommonModelDto.getTimeStampFlag();
    }

    /**
     * mainKey: 传入的mainKey + ":m" + 两位分区值
     * @param mainKey 主键前缀
     * @param sgStorageItemUpdateCommonModelDto 库存变动明细
     * @return 带分区的mainKey
     */
    public String getLogMainKey(String mainKey, SgStorageItemUpdateCommonModelDto sgStorageItemUpdateCommonModelDto) {
        String redisBillFtpKey = sgStorageItemUpdateCommonModelDto.getRedisBillFtpKey();
        String[] redisBillFtpKeyArr = redisBillFtpKey.split(":");
        // 取第三段以_分隔的首段
        String[] billNoStrArr = redisBillFtpKeyArr[2].split("_");
        // 取首段第11至12位作为分区值
        String m  = billNoStrArr[0].substring(10, 12);
        return mainKey + ":m" + m;
    }

    /**
     * logKeyValue(不含分区值): redisKey,占用变动,在途变动,在库变动,billKey,控制标记
     * @param sgStorageItemUpdateCommonModelDto 库存变动明细
     * @return 不含分区值的logKeyValue
     */
    public String getLogKeyValueNotPartitionValue(SgStorageItemUpdateCommonModelDto sgStorageItemUpdateCommonModelDto) {
        String redisKey = "sg:storage:effective:" + sgStorageItemUpdateCommonModelDto.getCpCStoreId() + ":" + sgStorageItemUpdateCommonModelDto.getPsCSkuId() + ":" + sgStorageItemUpdateCommonModelDto.getBatchCode();
        SgStorageUpdateControlDto controlmodel = sgStorageItemUpdateCommonModelDto.getControlmodel();
        // Four flags in the order preout, prein, storage, available, each written as 1 or 0, then
        // a fixed trailing "#0".
        String strConrol = (controlmodel.isNegativePreout() ? "1" : "0") + "#" + (controlmodel.isNegativePrein() ? "1" : "0") + "#" + (controlmodel.isNegativeStorage() ? "1" : "0") + "#" + (controlmodel.isNegativeAvailable() ? "1" : "0") + "#0";

        String sourceBillNoNew = sgStorageItemUpdateCommonModelDto.getSourceBillNo().replaceAll(",", "^");
        String billKey = sgStorageItemUpdateCommonModelDto.getBillId().toString()
                + "_" + sgStorageItemUpdateCommonModelDto.getBillItemId()
                + "_" + sourceBillNoNew
                + "_" + sgStorageItemUpdateCommonModelDto.getBillType()
                + "_" + sgStorageItemUpdateCommonModelDto.getBatchCode();

        String c = sgStorageItemUpdateCommonModelDto.getQtyPreoutChange() + "," +
                sgStorageItemUpdateCommonModelDto.getQtyPreinChange() + "," +
                sgStorageItemUpdateCommonModelDto.getQtyStorageChange() + "," +
                billKey + "," +
                strConrol;

        return redisKey + "," + c;
    }

    /**
     * 去掉logKeyValue末尾的分区值(一位或两位)
     * @param logKeyValue 含分区值的logKeyValue
     * @return 不含分区值的logKeyValue
     */
    public String getLogKeyValueOfRemovePartition(String logKeyValue) {
        String result = logKeyValue.substring(0, logKeyValue.length() - 2);
        int length = result.length();
        String str = result.substring(length -1, length);
        if (!str.equals(",")) {
            return result;
        }
        return logKeyValue.substring(0, logKeyValue.length() - 3);
    }
}
