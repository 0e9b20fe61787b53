/*
 * Applies stock quantity changes for store/SKU pairs, and optionally for store/SKU/batch
 * "effective" stock. The entry method runs the batch-level update first when the config switch
 * allows it, then always runs the plain update over the same request list, and attaches the
 * batch-level out-of-stock items to the plain result. Each update validates the items, fills in
 * default control settings, creates any missing stock rows, writes one lock log per item, and
 * applies changes only for items whose Redis log key exists. It then batch-saves the changed rows
 * and reports out-of-stock items through the response code and the preout result.
 */
package com.valsalin.sg.basic.service.business;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.api.model.vo.SgStorageUpdateCommonVo;
import com.valsalin.sg.basic.model.dto.SgStorageEffetiveLogicUpdateResultDTO;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageLogicUpdateResultDTO;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.model.entity.SgBStorage;
import com.valsalin.sg.basic.model.entity.SgBStorageEffective;
import com.valsalin.sg.basic.model.entity.SgBStorageLockLog;
import com.valsalin.sg.basic.service.SgBStorageEffectiveService;
import com.valsalin.sg.basic.service.SgBStorageLockLogService;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.SgStorageItemLockKey;
import com.valsalin.sg.basic.service.SgStorageUpdateControlModel;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.config.SgStorageEffectiveConfig;
import com.valsalin.sg.basic.service.logic.SgStorageEffectiveLogic;
import com.valsalin.sg.basic.service.logic.SgStorageLogic;
import com.valsalin.sg.basic.service.utils.BllRedisHelper;
import com.valsalin.sg.basic.service.utils.StorageUtils;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Per-call state lives in locals and in the request DTOs, which the methods change in place: their
 * sort order, lock key and control model.
 */
@Service
public class SgStorageItemUpdateBiz {


    private static final Logger log = LoggerFactory.getLogger(SgStorageItemUpdateBiz.class);

    @Autowired
    SgStorageLogic sgStorageLogic;
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;
    @Autowired
    SgBStorageService storageService;
    @Autowired
    SgBStorageLockLogService storageLockLogService;
    @Autowired
    private BllRedisHelper bllRedisHelper;

    @Autowired
    SgBStorageEffectiveService sgBStorageEffectiveService;

    @Autowired
    SgStorageEffectiveLogic sgStorageEffectiveLogic;

    /**
     * Read through its public isOpenEffective field, where a null value counts as switched on.
     */
    @Resource
    private SgStorageEffectiveConfig sgStorageEffectiveConfig;

    /**
     * 增加或扣减库存Items  增项时的商品必须存在库存  减项时商品可以入库存
     *
     * @param requestList
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgStorageUpdateCommonVo> updateStorageItemAndEffectiveStorageItem(List<SgStorageItemUpdateCommonModelDto> requestList, SgStorageUpdateControlModel controlModel) {

        //库存控制开关
        Boolean isOpenEffective = sgStorageEffectiveConfig.isOpenEffective == null || sgStorageEffectiveConfig.isOpenEffective;
        //库存带预出库控制
        List<SgStorageItemUpdateCommonModelDto> outStockItemEffectiveList = new ArrayList<>();
        // isOpenEffective is true unless the config explicitly sets false, so a missing setting
        // also runs the batch-level update.
        log.info("逻辑仓库存更新.isOpenEffective:{}", isOpenEffective);
        if (isOpenEffective) {
            // Once past its flag check it sorts requestList in place, so the plain update below
            // sees the sorted list. Failures it returns are not passed on: only its out-of-stock
            // list is kept, and only when it succeeded.
            ApiResponse<SgStorageUpdateCommonVo> updateStorageEffectiveItem = updateStorageEffectiveItem(requestList, controlModel);
            if (updateStorageEffectiveItem.isSuccess()) {
                SgStorageUpdateCommonVo vo = updateStorageEffectiveItem.getContent();
                // When the batch-level response has no content or an empty list, the list stays
                // empty.
                if (ObjectUtils.isNotEmpty(vo) && CollectionUtils.isNotEmpty(vo.getOutStockItemList())) {
                    outStockItemEffectiveList = vo.getOutStockItemList();
                }
            }
        }
        // Runs whatever the switch or the outcome above, and its response is the one returned to
        // the caller.
        ApiResponse<SgStorageUpdateCommonVo> updateStorageItem = updateStorageItem(requestList, controlModel);
        if (updateStorageItem.isSuccess()) {
            //添加逻辑仓的预出库控制明细
            SgStorageUpdateCommonVo updateStorageItemVo = updateStorageItem.getContent();
            // The batch-level list is attached only when this response succeeded and has content.
            if (ObjectUtils.isNotEmpty(updateStorageItemVo)) {
                updateStorageItemVo.setOutStockItemEffectiveList(outStockItemEffectiveList);
            }
        }
        // Rollback under rollbackFor = Exception happens only for exceptions thrown inside either
        // update. A failure response returned normally does not by itself undo earlier writes.
        return updateStorageItem;
    }


    /**
     * 出入库
     *
     * @param requestList
     * @param controlModel
     * @return
     */
    public ApiResponse<SgStorageUpdateCommonVo> updateStorageItem(List<SgStorageItemUpdateCommonModelDto> requestList, SgStorageUpdateControlModel controlModel) {
        // The guard checks the debug level but the line logs at info, so it appears only when
        // debug logging is on.
        if (log.isDebugEnabled()) {
            log.info("SgStorageItemUpdateBiz.updateStorageItem.param.requestList={}.controlModel={}", JSONObject.toJSONString(requestList), controlModel);
        }
        if (org.springframework.util.CollectionUtils.isEmpty(requestList)) {
            return ApiResponse.failed("明细不能为空！");
        }
        // Sorts in the DTO's natural order and mutates the caller's list. Lock logs and updates
        // below follow this order.
        Collections.sort(requestList);
        ApiResponse<SgStorageUpdateCommonVo> response = new ApiResponse<SgStorageUpdateCommonVo>("000", "");
        // Used as sets of distinct ids, with key equal to value, for the two queries below.
        Map<Long, Long> storeMap = new HashMap<>();
        Map<Long, Long> skuMap = new HashMap<>();

        // Keyed by "storeId_skuId". A duplicate pair overwrites the earlier entry, so
        // initialization gets one DTO per pair. Example: requests (5,7), (5,7) and (5,8) leave the
        // keys "5_7" and "5_8".
        Map<String, SgStorageItemUpdateCommonModelDto> storageNotExistMap = Maps.newHashMap();

        // One key object is reused for every item, and each DTO's matching properties are copied
        // onto it before hashing.
        SgStorageItemLockKey lockKey = new SgStorageItemLockKey();
        List<SgBStorageLockLog> lockLogList = new ArrayList<>();
        for (SgStorageItemUpdateCommonModelDto dto : requestList) {
            // The first invalid item ends the whole call before any database or Redis access.
            ApiResponse<SgStorageUpdateCommonVo> checkResult = checkServiceParam(dto);
            if (!checkResult.isSuccess()) {
                return checkResult;
            }

            storeMap.put(dto.getCpCStoreId(), dto.getCpCStoreId());
            skuMap.put(dto.getPsCSkuId(), dto.getPsCSkuId());

            storageNotExistMap.put(dto.getCpCStoreId() + "_" + dto.getPsCSkuId(), dto);

            SgBStorageLockLog lockLog = new SgBStorageLockLog();
            BeanUtils.copyProperties(dto, lockKey);
            // billDate and changeDate must be non-null, because toString is called on them.
            lockKey.setBillDate(dto.getBillDate().toString());
            lockKey.setChangeDate(dto.getChangeDate().toString());
            lockLog.setReserveBigint01(dto.getCpCStoreId());
            // The lock key is the MD5 hex of the key's JSON. It is stored on the DTO and then
            // copied into the lock log along with the other matching properties.
            dto.setLockKey(DigestUtils.md5Hex(JSONObject.toJSONString(lockKey)));
            BeanUtils.copyProperties(dto, lockLog);
            lockLog.setId(idSequenceGenerator.generateId(SgBStorageLockLog.class));
            lockLogList.add(lockLog);

            //默认操作控制
            SgStorageUpdateControlDto controlModelRequest = dto.getControlmodel();
            // A control model set on the item takes precedence. Otherwise the item gets its own
            // copy of the shared model, so a change to one item's copy leaves the others alone.
            if (controlModelRequest == null) {
                controlModelRequest = new SgStorageUpdateControlDto();
                BeanUtils.copyProperties(controlModel, controlModelRequest);
                dto.setControlmodel(controlModelRequest);
            }
        }
        //初始化所有商品的库存
        //得到所有需要初始化的库存
        List<SgBStorage> resultList = storageService.selectByStoreAndSkuMap(storeMap, skuMap);
        // The query filters on the store and SKU sets independently, so it can return pairs nobody
        // asked for; removing those keys does nothing. Example: requests (1,10) and (2,20) may
        // also match row (1,20), but only "1_10" and "2_20" are in the map.
        if (!org.springframework.util.CollectionUtils.isEmpty(resultList)) {
            for (SgBStorage storageRecode : resultList) {
                storageNotExistMap.remove(storageRecode.getCpCStoreId() + "_" + storageRecode.getPsCSkuId());
            }
        }
        // Only pairs with no existing row are initialized. An initialization failure is returned
        // before any lock log is written.
        if (storageNotExistMap.size() > 0) {
            ApiResponse<SgStorageUpdateCommonVo> initResult = sgStorageLogic.initStorageList(new ArrayList<>(storageNotExistMap.values()));
            if (!initResult.isSuccess()) {
                return initResult;
            }
        }
        // Lock logs are written after initialization and before any quantity change.
        saveLockLogs(lockLogList);
        //变化数据的批量保存
        List<SgStorageItemUpdateCommonModelDto> storageChangeFtpList = Lists.newArrayList();
        // Quantities are read after initialization and before the change loop, then passed
        // unchanged to the batch save below.
        List<SgBStorage> storageList = storageService.selectQtyByStoreAndSkuMap(storeMap, skuMap);
        //预出库返回
        List<SgStorageItemUpdateCommonModelDto> outStockItemList = new ArrayList<>();
        for (SgStorageItemUpdateCommonModelDto request : requestList) {
            String logKey = sgStorageLogic.getLogKey(request);
            String mainKey = sgStorageLogic.getLogMainKey("sg:storage_log", request);
            // Items whose log key is missing from the hash named by mainKey are logged and
            // skipped. They are not updated, saved or counted as out of stock.
            boolean flag = bllRedisHelper.isExistenceHashKey(mainKey, logKey);
            if (!flag) {
                log.info("key不存在,logKey:{}, mainKey:{}", logKey, mainKey);
                continue;
            }
            // A failed update or a zero count throws with the logic's description. That stops the
            // loop and rolls back any transaction the caller holds.
            ApiResponse<SgStorageUpdateCommonVo> updateStorageResult = sgStorageLogic.updateStorageChange(request);
            if (updateStorageResult.isSuccess()) {
                int countResult = updateStorageResult.getContent().getCountResult();
                if (countResult > 0) {
                    storageChangeFtpList.add(request);
                    outStockItemList.addAll(updateStorageResult.getContent().getOutStockItemList());
                } else {
                    throw new IllegalArgumentException(updateStorageResult.getDesc());
                }
            } else {
                throw new IllegalArgumentException(updateStorageResult.getDesc());
            }
        }
        //只保留正常更新成功的
        if (!org.springframework.util.CollectionUtils.isEmpty(storageChangeFtpList)) {
            // Saves only items that were actually updated, together with the quantities read
            // before the changes; a failure throws.
            ApiResponse<SgStorageLogicUpdateResultDTO> storageFtpResult = sgStorageLogic.batchSaveStorageInfo(storageChangeFtpList, storageList);
            if (!storageFtpResult.isSuccess()) {
                throw new IllegalArgumentException(storageFtpResult.getDesc());
            }
        }
        int preoutUpdateResult = 0;
        if (!org.springframework.util.CollectionUtils.isEmpty(outStockItemList)) {
            // When there are out-of-stock items, any operate type other than 3 sets the code to
            // "999", while type 3 keeps "000". Either way preoutUpdateResult echoes the type, and
            // with no out-of-stock items it stays 0. Example: type 1 with one short item gives
            // code "999" and result 1.
            if (3 != controlModel.getPreoutOperateType()) {
                response.setCode("999");
            }
            preoutUpdateResult = controlModel.getPreoutOperateType();
        }

        // Content is set even when nothing was updated, so callers always get a list and a result,
        // possibly empty and 0.
        SgStorageUpdateCommonVo content = new SgStorageUpdateCommonVo();
        content.setPreoutUpdateResult(preoutUpdateResult);
        content.setOutStockItemList(outStockItemList);
        response.setContent(content);

        if (log.isDebugEnabled()) {
            log.info("Finish SgStorageItemUpdateBiz.updateStorageItem.ReturnResult:preoutUpdateResult:{};",
                    JSONObject.toJSONString(response.getContent().getPreoutUpdateResult()));
        }

        return response;
    }

    /**
     * Splits the logs into pages of SG_COMMON_INSERT_PAGE_SIZE and inserts each page as one batch,
     * skipping empty pages.
     */
    private void saveLockLogs(List<SgBStorageLockLog> lockLogList) {
        List<List<SgBStorageLockLog>> insertPageList = StorageUtils.getBaseModelPageList(lockLogList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
        for (List<SgBStorageLockLog> pageList : insertPageList) {
            if (org.springframework.util.CollectionUtils.isEmpty(pageList)) {
                continue;
            }
            boolean result = storageLockLogService.saveBatch(pageList);
            // Assert.isTrue throws IllegalArgumentException on a false result, so the remaining
            // pages are not inserted.
            Assert.isTrue(result, "店仓库存锁批量初始化插入失败");
        }
    }

    /**
     * 更新店仓库存入参服务参数校验
     *
     * @param dto:API接口的入参
     * @return 校验结果
     */
    public static ApiResponse<SgStorageUpdateCommonVo> checkServiceParam(SgStorageItemUpdateCommonModelDto dto) {
        // Checks the store before the SKU, so an item missing both reports only the store message.
        if (dto.getCpCStoreId() == null) {
            return ApiResponse.failed("店仓不能为空！");
        }
        if (dto.getPsCSkuId() == null) {
            return ApiResponse.failed("商品条码不能为空！");
        }
        return ApiResponse.success();
    }

    /**
     * Runs the same checks as checkServiceParam, plus a batch-code check that applies only when
     * the item's effective flag is true.
     */
    public static ApiResponse<SgStorageUpdateCommonVo> checkServiceParamByBatchCode(SgStorageItemUpdateCommonModelDto dto) {
        if (dto.getCpCStoreId() == null) {
            return ApiResponse.failed("店仓不能为空！");
        }
        if (dto.getPsCSkuId() == null) {
            return ApiResponse.failed("商品条码不能为空！");
        }
        // getIsOpenEffective is unboxed here, so a null flag throws instead of returning a
        // failure. In the batch-level update the flag is copied from the parent item first.
        if (dto.getIsOpenEffective() && dto.getBatchCode() == null) {
            return ApiResponse.failed("效期批次不能为空！");
        }
        return ApiResponse.success();
    }

    /**
     * 批量增加或扣减逻辑仓库存Items  增项时的商品必须存在库存  减项时商品可以入库存
     *
     * @param requestList
     * @return
     */
    public ApiResponse<SgStorageUpdateCommonVo> updateStorageEffectiveItem(List<SgStorageItemUpdateCommonModelDto> requestList, SgStorageUpdateControlModel controlModel) {
        if (log.isDebugEnabled()) {
            log.info("SgStorageItemUpdateBiz.updateStorageEffectiveItem.param.requestList={}.controlModel={}", JSONObject.toJSONString(requestList), controlModel);
        }
        if (org.springframework.util.CollectionUtils.isEmpty(requestList)) {
            return ApiResponse.failed("明细不能为空！");
        }
        // Only the first request's flag decides for the whole list. A false value returns "000"
        // with this message before any sorting or write.
        if (!requestList.get(0).getIsOpenEffective()) {
            return new ApiResponse<>("000", "不是效期库存");
        }
        Collections.sort(requestList);
        ApiResponse<SgStorageUpdateCommonVo> response = new ApiResponse<SgStorageUpdateCommonVo>("000", "");
        Map<Long, Long> storeMap = new HashMap<>();
        Map<Long, Long> skuMap = new HashMap<>();
        // A third id set, combined independently with the store and SKU sets in the queries, like
        // those two.
        Map<String, String> batchCodeMap = new HashMap<>();

        Map<String, SgStorageItemUpdateCommonModelDto> storageNotExistMap = Maps.newHashMap();

        SgStorageItemLockKey lockKey = new SgStorageItemLockKey();
        List<SgBStorageLockLog> lockLogList = new ArrayList<>();
        // Parent items only carry the list of batch details, and all per-row work is done on the
        // details.
        for (SgStorageItemUpdateCommonModelDto storageItemUpdateCommonModelDto : requestList) {

            //获取效期明细列表
            List<SgStorageItemUpdateCommonModelDto> commonModelEffectiveList
                    = storageItemUpdateCommonModelDto.getCommonModelEffectiveList();
            // A parent with no details fails the whole call, which also makes the get(0) below
            // safe.
            if (CollectionUtils.isEmpty(commonModelEffectiveList)) {
                return ApiResponse.failed("效期明细不能为空！");
            }

            for (SgStorageItemUpdateCommonModelDto dto : commonModelEffectiveList) {
                //是否打开效期控制
                dto.setIsOpenEffective(storageItemUpdateCommonModelDto.getIsOpenEffective());
                //校验入参
                ApiResponse<SgStorageUpdateCommonVo> checkResult = checkServiceParamByBatchCode(dto);
                if (!checkResult.isSuccess()) {
                    return checkResult;
                }

                storeMap.put(dto.getCpCStoreId(), dto.getCpCStoreId());
                skuMap.put(dto.getPsCSkuId(), dto.getPsCSkuId());
                batchCodeMap.put(dto.getBatchCode(), dto.getBatchCode());

                //初始化库存数据
                storageNotExistMap.put(dto.getCpCStoreId() + "_" + dto.getPsCSkuId() + "_" + dto.getBatchCode(), dto);

                //更新锁
                SgBStorageLockLog lockLog = new SgBStorageLockLog();
                BeanUtils.copyProperties(dto, lockKey);
                lockKey.setBillDate(dto.getBillDate().toString());
                lockKey.setChangeDate(dto.getChangeDate().toString());
                // The batch code is set on the key explicitly, so details that differ only in
                // batch hash to different lock keys.
                lockKey.setBatchCode(dto.getBatchCode());

                lockLog.setReserveBigint01(dto.getCpCStoreId());
                lockLog.setReserveVarchar01(dto.getBatchCode());

                dto.setLockKey(DigestUtils.md5Hex(JSONObject.toJSONString(lockKey)));
                BeanUtils.copyProperties(dto, lockLog);
                lockLog.setId(idSequenceGenerator.generateId(SgBStorageLockLog.class));
                lockLogList.add(lockLog);

                //默认操作控制
                SgStorageUpdateControlDto controlModelRequest = dto.getControlmodel();
                if (controlModelRequest == null) {
                    controlModelRequest = new SgStorageUpdateControlDto();
                    BeanUtils.copyProperties(controlModel, controlModelRequest);
                    dto.setControlmodel(controlModelRequest);
                }
            }
        }
        //初始化所有商品的库存
        //得到所有需要初始化的库存
        List<SgBStorageEffective> resultList
                = sgBStorageEffectiveService.selectByStoreAndSkuAndBatchCodeMap(storeMap, skuMap, batchCodeMap);
        // Same unrequested-combination behaviour as in the plain update, with the batch code as a
        // third part of the key.
        if (!org.springframework.util.CollectionUtils.isEmpty(resultList)) {
            for (SgBStorageEffective storageRecode : resultList) {
                storageNotExistMap.remove(storageRecode.getCpCStoreId() + "_" + storageRecode.getPsCSkuId() + "_" + storageRecode.getBatchCode());
            }
        }
        // Missing batch rows are created by the effective-stock logic, not by the plain storage
        // logic.
        if (storageNotExistMap.size() > 0) {
            ApiResponse<SgStorageUpdateCommonVo> initResult
                    = sgStorageEffectiveLogic.initStorageList(new ArrayList<>(storageNotExistMap.values()));
            if (!initResult.isSuccess()) {
                return initResult;
            }
        }
        saveLockLogs(lockLogList);
        //变化数据的批量保存
        List<SgStorageItemUpdateCommonModelDto> storageChangeFtpList = Lists.newArrayList();
        // Batch quantities read after initialization and before the changes, handed to the batch
        // save below.
        List<SgBStorageEffective> storageEffectiveList
                = sgBStorageEffectiveService.selectQtyByStoreAndSkuAndBatchCodeMap(storeMap, skuMap, batchCodeMap);
        //预出库返回
        List<SgStorageItemUpdateCommonModelDto> outStockItemList = new ArrayList<>();
        for (SgStorageItemUpdateCommonModelDto storageItemUpdateCommonModelDto : requestList) {
            //获取效期明细列表
            List<SgStorageItemUpdateCommonModelDto> commonModelEffectiveList
                    = storageItemUpdateCommonModelDto.getCommonModelEffectiveList();
            //依次检查各明细的redis日志key，找到一个存在的即可

            SgStorageItemUpdateCommonModelDto firstRequest = commonModelEffectiveList.get(0);
            String logKey = sgStorageEffectiveLogic.getLogKey(firstRequest);
            String mainKey = sgStorageEffectiveLogic.getLogMainKey("sg:storage_effective_log", firstRequest);
            boolean flag = bllRedisHelper.isExistenceHashKey(mainKey, logKey);
            // If no detail has a key, flag stays false and logKey and mainKey hold the last
            // detail's keys, which the skip message then logs.
            if (commonModelEffectiveList.size() > 1 && !flag) {
                for (int index = 1; index < commonModelEffectiveList.size(); index++) {
                    firstRequest = commonModelEffectiveList.get(index);
                    logKey = sgStorageEffectiveLogic.getLogKey(firstRequest);
                    mainKey = sgStorageEffectiveLogic.getLogMainKey("sg:storage_effective_log", firstRequest);
                    flag = bllRedisHelper.isExistenceHashKey(mainKey, logKey);
                    if (flag) {
                        break;
                    }
                }
            }
            // The flag is per parent: every detail of the parent is updated, or every one is
            // skipped. Example: with details A and B where only B has a key, A is updated as well
            // as B.
            for (SgStorageItemUpdateCommonModelDto request : commonModelEffectiveList) {
                if (!flag) {
                    log.info("key不存在,logKey:{},mainKey:{}", logKey, mainKey);
                    continue;
                }
                // Each detail update must succeed with a positive count, otherwise an exception
                // stops the loop.
                ApiResponse<SgStorageUpdateCommonVo> updateStorageResult
                        = sgStorageEffectiveLogic.updateStorageChange(request);
                if (updateStorageResult.isSuccess()) {
                    int countResult = updateStorageResult.getContent().getCountResult();
                    if (countResult > 0) {
                        storageChangeFtpList.add(request);
                        outStockItemList.addAll(updateStorageResult.getContent().getOutStockItemList());
                    } else {
                        throw new IllegalArgumentException(updateStorageResult.getDesc());
                    }
                } else {
                    throw new IllegalArgumentException(updateStorageResult.getDesc());
                }
            }

        }
        //只保留正常更新成功的
        if (!org.springframework.util.CollectionUtils.isEmpty(storageChangeFtpList)) {
            // Saves only updated details with the batch quantities read earlier; a failure throws.
            ApiResponse<SgStorageEffetiveLogicUpdateResultDTO> storageFtpResult
                    = sgStorageEffectiveLogic.batchSaveStorageInfo(storageChangeFtpList, storageEffectiveList);
            if (!storageFtpResult.isSuccess()) {
                throw new IllegalArgumentException(storageFtpResult.getDesc());
            }
        }
        int preoutUpdateResult = 0;
        if (!org.springframework.util.CollectionUtils.isEmpty(outStockItemList)) {
            // Same code rules as the plain update: out-of-stock items with an operate type other
            // than 3 give "999", and the result echoes the type or stays 0.
            if (3 != controlModel.getPreoutOperateType()) {
                response.setCode("999");
            }
            preoutUpdateResult = controlModel.getPreoutOperateType();
        }

        // Content is always set once this point is reached, so the entry method can read its
        // out-of-stock list.
        SgStorageUpdateCommonVo content = new SgStorageUpdateCommonVo();
        content.setPreoutUpdateResult(preoutUpdateResult);
        content.setOutStockItemList(outStockItemList);
        response.setContent(content);

        if (log.isDebugEnabled()) {
            log.info("Finish SgStorageItemUpdateBiz.updateStorageEffectiveItem.ReturnResult:preoutUpdateResult:{};",
                    JSONObject.toJSONString(response.getContent().getPreoutUpdateResult()));
        }

        return response;
    }

}
