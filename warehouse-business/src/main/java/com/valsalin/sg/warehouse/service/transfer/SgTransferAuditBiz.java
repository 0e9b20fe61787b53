/*
 * Audits transfer bills, one at a time or in a batch, and carries each approved bill on to its
 * outbound step. Both entry points validate the request through transferCommonBiz.checkParams and
 * then call auditSingleTransfer through the Spring bean. auditSingleTransfer holds a per-bill
 * Redis lock while it runs several checks: bill status, item lines, duplicate SKUs, user,
 * warehouse and store lookup, same owning company, available stock at the origin store, and brand
 * supply company configuration for both warehouses. A bill whose out and in warehouse are the same
 * goes to a dedicated processor. Otherwise the bill is marked audited-not-out and its send-out
 * notices are created, followed by an automatic outbound when the origin store is flagged for it.
 * Storage keys returned by those steps are collected so that a failure can roll them back together
 * with the transaction.
 */
package com.valsalin.sg.warehouse.service.transfer;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemCompanyVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageQueryVo;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.common.TransferBillStatusEnum;
import com.valsalin.sg.basic.model.dto.SgBrandQueryDTO;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBrandItemBiz;
import com.valsalin.sg.basic.service.business.SgStorageQueryBiz;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisKey;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferAuditDto;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferAuditVo;
import com.valsalin.sg.warehouse.model.entity.SgBTransfer;
import com.valsalin.sg.warehouse.model.entity.SgBTransferItem;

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
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

@Service
@Slf4j
public class SgTransferAuditBiz {

    /**
     * Used only by queryStorage to read available stock at the origin store.
     */
    @Resource
    private SgStorageQueryBiz storageQueryBiz;
    /**
     * Handles the whole audit when the out and in warehouse are the same.
     */
    @Resource
    private SgTransferOutAndInOfWarehouseSameBiz transferOutAndInOfWarehouseSameBiz;
    /**
     * Undoes the storage changes identified by the keys collected during an audit that fails.
     */
    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;
    /**
     * Performs the automatic outbound step when the origin store is flagged for it.
     */
    @Resource
    private SgTransferAutoOutOrInBiz transferAutoOutOrInBiz;
    /**
     * Supplies request validation, bill relation building, warehouse and store lookup, and status
     * updates.
     */
    @Resource
    private SgTransferCommonBiz transferCommonBiz;
    @Resource
    private SgTransferBillAssemblyBiz transferBillAssemblyBiz;
    /**
     * Checks that each brand on the bill has a supply company configured for a given warehouse.
     */
    @Resource
    private SgGoodsOwnerBrandItemBiz sgGoodsOwnerBrandItemBiz;
    /**
     * Resolves SKU details, used to fill in brands that item lines leave empty.
     */
    @Resource
    private PsAdapter psAdapter;

    /**
     * Audits every transfer returned by checkParams independently, so one failing bill does not
     * stop the rest; the response is a success even if every bill fails, and per-bill outcomes are
     * in the item list.
     */
    public ApiResponse<SgTransferAuditVo> batchAuditTransfer(SgTransferAuditDto sgTransferAuditDto) {
        // The method name is read from the stack trace of a fresh exception, so logPrefix becomes
        // the class name plus "batchAuditTransfer".
        String logPrefix = getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params:{}", logPrefix, JSON.toJSONString(sgTransferAuditDto));
        }
        // A failed parameter check rejects the whole batch before any bill is audited.
        ApiResponse<List<SgBTransfer>> checkResult = transferCommonBiz.checkParams(sgTransferAuditDto);
        if (!checkResult.isSuccess()) {
            return ApiResponse.failed(checkResult.getDesc());
        }
        // Calls go through the Spring bean rather than this, so the proxy applies @Transactional
        // and @LogAnnotation to auditSingleTransfer; a direct self-call would bypass both.
        SgTransferAuditBiz bean = ApplicationContextHelper.getBean(SgTransferAuditBiz.class);
        List<SgBTransfer> transferList = checkResult.getContent();
        List<SgTransferAuditVo.SgTransferAuditItemVo> itemVoList = new ArrayList<>();
        int successSize = 0;
        int failsSize = 0;
        for (SgBTransfer transfer : transferList) {
            // This method has no @Transactional of its own, so each bill gets a separate
            // transaction unless a caller already started one.
            ApiResponse<Void> auditSingleApiRes = bean.auditSingleTransfer(transferCommonBiz.buildSgTransferRel(sgTransferAuditDto, transfer));
            SgTransferAuditVo.SgTransferAuditItemVo auditItemVo = new SgTransferAuditVo.SgTransferAuditItemVo();
            auditItemVo.setTransferId(transfer.getId());
            auditItemVo.setTransferBillNo(transfer.getBillNo());
            auditItemVo.setSuccess(auditSingleApiRes.isSuccess());
            if (auditSingleApiRes.isSuccess()) {
                successSize++;
            } else {
                failsSize++;
                // A failure reason is recorded only for failed bills; successful items leave desc
                // unset.
                auditItemVo.setDesc(auditSingleApiRes.getDesc());
            }
            itemVoList.add(auditItemVo);
        }
        SgTransferAuditVo vo = new SgTransferAuditVo();
        // For example, three bills with one failure give successSize 2 and failSize 1.
        vo.setSuccessSize(successSize);
        vo.setFailSize(failsSize);
        vo.setItemVoList(itemVoList);
        return ApiResponse.success(vo);
    }

    /**
     * 调拨单审核单条数据
     */
    public ApiResponse<Void> singleAuditTransfer(SgTransferAuditDto sgTransferAuditDto) {
        String logPrefix = getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params:{}", logPrefix, JSON.toJSONString(sgTransferAuditDto));
        }
        ApiResponse<List<SgBTransfer>> checkResult = transferCommonBiz.checkParams(sgTransferAuditDto);
        if (!checkResult.isSuccess()) {
            return ApiResponse.failed(checkResult.getDesc());
        }
        SgBTransfer transfer = checkResult.getContent().get(0);
        SgTransferAuditBiz bean = ApplicationContextHelper.getBean(SgTransferAuditBiz.class);
        return bean.auditSingleTransfer(transferCommonBiz.buildSgTransferRel(sgTransferAuditDto, transfer));
    }

    /**
     * 调拨单审核单条数据
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> auditSingleTransfer(SgTransferRel transferRel) {
        // Start time is kept only for the duration logged at the end.
        Long startTime = System.currentTimeMillis();
        String logPrefix = getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        if (log.isDebugEnabled()) {
            log.debug("{} params transferRel:{}", logPrefix, JSON.toJSONString(transferRel));
        }
        // Collects the storage keys returned by notice creation and auto-outbound so that the
        // catch block can roll them back.
        List<String> redisBillFtpKeyList = new ArrayList<>();
        // The lock key combines the bill id with the transfer bill type, so concurrent audits of
        // the same bill exclude each other.
        String lockKey = SgRedisKey.getTransferRedisKey(transferRel.getTransfer().getId(), SourceBillTypeEnum.TRANSFER.getCode());
        RedisReentrantLock lock = SgRedisLockUtils.getReentrantLock(lockKey);
        try {
            // A zero wait makes tryLock return immediately, so a bill already being processed
            // fails with a retry message instead of blocking.
            if (!lock.tryLock(0L, TimeUnit.MINUTES)) {
                return ApiResponse.failed("调拨单正在被操作，请稍后重试！");
            }
            // Besides validating, the check returns the warehouse and store maps and the
            // same-warehouse flag used below.
            ApiResponse<WarehouseInfoAndStoreInfoMap> checkResult = checkAuditSingleTransfer(transferRel);
            if (!checkResult.isSuccess()) {
                return ApiResponse.failed(checkResult.getDesc());
            }
            Set<Long> existBrandId = new HashSet<>();
            List<SgBTransferItem> itemList = transferRel.getTransferItemList();
            // The product service is queried only if at least one item line has no brand id; in
            // that case the SKU ids of all lines are sent.
            SgBTransferItem nullBrandId = itemList.stream().filter(t -> t.getPsCBrandId() == null).findAny().orElse(null);
            Map<Long, QueryInteriorSkuVO> skuMap = new HashMap<>();
            if (nullBrandId != null) {
                List<Long> skuIds = itemList.stream().map(t -> t.getPsCSkuId()).collect(Collectors.toList());
                List<QueryInteriorSkuVO> skuInfoList = psAdapter.getSkuInfoList(skuIds);
                if (CollUtil.isNotEmpty(skuInfoList)) {
                    // If the product service returns the same SKU twice, the later entry wins.
                    skuMap = skuInfoList.stream().collect(Collectors.toMap(t -> t.getSkuId(), Function.identity(), (v1, v2) -> v2));
                }
            }
            List<SgBrandQueryDTO> brandCompanyQueryList = new ArrayList<>();
            for (SgBTransferItem t : itemList) {
                SgBrandQueryDTO sgBrandQueryDTO = new SgBrandQueryDTO();
                // A line's own brand is used unless it is null and SKU info exists; a line with no
                // brand and no SKU info contributes a null brand id.
                if (t.getPsCBrandId() == null && skuMap.get(t.getPsCSkuId()) != null) {
                    sgBrandQueryDTO.setPsCBrandId(skuMap.get(t.getPsCSkuId()).getPsBrandId());
                    sgBrandQueryDTO.setPsCBrandName(skuMap.get(t.getPsCSkuId()).getPsBrandName());
                } else {
                    sgBrandQueryDTO.setPsCBrandId(t.getPsCBrandId());
                    sgBrandQueryDTO.setPsCBrandName(t.getPsCBrandName());
                }
                // Brands are deduplicated by id, keeping the first name seen; lines with brands 5,
                // 5 and 7 produce two query entries.
                if (!existBrandId.contains(sgBrandQueryDTO.getPsCBrandId())) {
                    existBrandId.add(sgBrandQueryDTO.getPsCBrandId());
                    brandCompanyQueryList.add(sgBrandQueryDTO);
                }
            }
            // 调出调入仓的品牌供货公司配置校验
            ApiResponse<Map<Long, SgGoodsOwnerBrandItemCompanyVO>> destBrandCompanyResp = sgGoodsOwnerBrandItemBiz.checkItemBrandSupplyCompany(brandCompanyQueryList, transferRel.getTransfer().getCpCPhyDestWarehouseId());
            if (!destBrandCompanyResp.isSuccess()) {
                InnerLog.addLog(transferRel.getTransfer().getId(), "审核失败。" + destBrandCompanyResp.getDesc(), "sg_b_transfer", null, "审核");
                return ApiResponse.failed(destBrandCompanyResp.getDesc());
            }
            ApiResponse<Map<Long, SgGoodsOwnerBrandItemCompanyVO>> origBrandCompanyResp = sgGoodsOwnerBrandItemBiz.checkItemBrandSupplyCompany(brandCompanyQueryList, transferRel.getTransfer().getCpCPhyOrigWarehouseId());
            if (!origBrandCompanyResp.isSuccess()) {
                InnerLog.addLog(transferRel.getTransfer().getId(), "审核失败。" + origBrandCompanyResp.getDesc(), "sg_b_transfer", null, "审核");
                return ApiResponse.failed(origBrandCompanyResp.getDesc());
            }
            WarehouseInfoAndStoreInfoMap warehouseInfoAndStoreInfoMap = checkResult.getContent();
            Map<Long, SgWarehouse> warehouseMap = warehouseInfoAndStoreInfoMap.getWarehouseMap();
            Map<Long, SgStore> storeMap = warehouseInfoAndStoreInfoMap.getStoreMap();
            boolean isWarehouseSame = warehouseInfoAndStoreInfoMap.isWarehouseSame();
            // The maps are stored on the relation object so that the downstream processors can
            // read them.
            transferRel.setWarehouseMap(warehouseMap);
            transferRel.setStoreMap(storeMap);
            String transferBillNo = transferRel.getTransfer().getBillNo();
            SgStore origStore = storeMap.get(transferRel.getTransfer().getCpCOrigStoreId());
            SgStore destStore = storeMap.get(transferRel.getTransfer().getCpCDestStoreId());
            // Auto-outbound applies only when the origin store's flag equals the YES value.
            boolean isAutoOut = SgYesOrNoEnum.YES.getValue().equals(origStore.getIsAutoOut());
            boolean isAutoIn = SgYesOrNoEnum.YES.getValue().equals(destStore.getIsAutoIn());
            if (isWarehouseSame) {
                // The same-warehouse processor's result is returned directly, so the auto-outbound
                // step below runs only for bills between different warehouses.
                return transferOutAndInOfWarehouseSameBiz.process(transferRel);
            } else {
                // The status change is made before the notices are created, so a notice failure
                // thrown below rolls it back with the transaction.
                transferCommonBiz.updateTransferForBillStatus(transferRel.getTransfer().getId(),
                        TransferBillStatusEnum.AUDITED_NOT_OUT.getCode(), "audit", transferRel.getUserInfo());
                if (log.isDebugEnabled()) {
                    log.debug("{} 调拨单单据编号:{} 更新调拨单状态:{}", logPrefix, transferBillNo, TransferBillStatusEnum.getName(TransferBillStatusEnum.AUDITED_NOT_OUT.getCode()));
                }
                ApiResponse<List<String>> createSendOutNoticeApiRes = transferBillAssemblyBiz.createSendOutNotice(transferRel, isAutoOut);
                if (!createSendOutNoticeApiRes.isSuccess()) {
                    // Throwing sends control to the catch block, which rolls back collected
                    // storage and marks the transaction rollback-only.
                    throw new BusinessException(createSendOutNoticeApiRes.getDesc());
                }
                redisBillFtpKeyList.addAll(createSendOutNoticeApiRes.getContent());
                if (log.isDebugEnabled()) {
                    log.debug("{} 调拨单单据编号:{} 创建逻辑发货单、出库通知单完成", logPrefix, transferBillNo);
                }
                InnerLog.addLog(transferRel.getTransfer().getId(), "调拨单-" + TransferBillStatusEnum.getName(TransferBillStatusEnum.AUDITED_NOT_OUT.getCode()), "sg_b_transfer", null, "审核");
            }
            // 自动出库
            if (isAutoOut) {
                // Runs after the send-out notices exist, because auto-outbound builds on the bill
                // already being in the audited-not-out state.
                ApiResponse<List<String>> autoOutApiRes = transferAutoOutOrInBiz.autoOut(transferRel);
                if (!autoOutApiRes.isSuccess()) {
                    throw new BusinessException(autoOutApiRes.getDesc());
                }
                redisBillFtpKeyList.addAll(autoOutApiRes.getContent());
                if (log.isDebugEnabled()) {
                    log.debug("{} 调拨单单据编号:{} 自动出库完成", logPrefix, transferBillNo);
                }
            }
        } catch (InterruptedException e) {
            log.debug("{} redis加锁失败:", logPrefix, e);
            Thread.currentThread().interrupt();
            return ApiResponse.failed("redis加锁失败");
        } catch (Exception e) {
            log.debug("{} 调拨单审核失败:", logPrefix, e);
            // Rolls back the storage keys gathered so far; an empty list means no storage step had
            // completed yet.
            commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
            // Because the exception is swallowed and a normal response is returned, the
            // transaction must be marked rollback-only explicitly, or Spring would commit it.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed("调拨单审核失败：" + e.getMessage());
        } finally {
            // Unlocking in finally covers every exit path once the try block has been entered,
            // including early returns.
            lock.unlock();
        }
        if (log.isDebugEnabled()) {
            log.debug("{} 结束 耗时:{}ms", logPrefix, System.currentTimeMillis() - startTime);
        }
        return ApiResponse.success();
    }

    /**
     * Result of the warehouse and store checks; Lombok generates isWarehouseSame() and
     * setWarehouseSame() for the boolean field, which is how the other methods call it.
     */
    @Data
    class WarehouseInfoAndStoreInfoMap {
        private boolean isWarehouseSame;
        private Map<Long, SgWarehouse> warehouseMap;
        private Map<Long, SgStore> storeMap;
    }

    /**
     * 查询实体仓、逻辑仓信息
     */
    private ApiResponse<WarehouseInfoAndStoreInfoMap> checkWarehouseInfoAndStoreInfo(SgBTransfer transfer) {
        try {
            WarehouseInfoAndStoreInfoMap warehouseInfoAndStoreInfoMap = new WarehouseInfoAndStoreInfoMap();
            String billNo = transfer.getBillNo();
            Map<Long, SgWarehouse> warehouseInfoMap = transferCommonBiz.getWarehouseInfoMap(transfer);
            if (warehouseInfoMap == null || warehouseInfoMap.isEmpty()) {
                throw new BusinessException("未查询到实体仓信息，不允许审核！单据编号:" + billNo);
            }
            Map<Long, SgStore> storeInfoMap = transferCommonBiz.getStoreInfoMap(transfer);
            if (storeInfoMap == null || storeInfoMap.isEmpty()) {
                throw new BusinessException("未查询到逻辑仓信息，不允许审核！单据编号:" + billNo);
            }
            boolean isWarehouseSame = true;
            // The map is keyed by warehouse id, so one key means out and in warehouse are the
            // same; for example, origin and destination both 10 give a single key.
            int warehouseNum = warehouseInfoMap.keySet().stream().toList().size();
            if (warehouseNum > 1) {
                isWarehouseSame = false;
                // 判断是否同公司
                List<Long> mdmBelongCompanyIdList = new ArrayList<>();
                // The owning company ids of all warehouses are compared; companies 1 and 2 cause
                // rejection, while two warehouses of company 1 pass.
                warehouseInfoMap.forEach((key, value) -> mdmBelongCompanyIdList.add(value.getMdmBelongCompanyId()));
                List<Long> distinctMdmBelongCompanyIdList = mdmBelongCompanyIdList.stream().distinct().collect(Collectors.toList());
                if (distinctMdmBelongCompanyIdList.size() > 1) {
                    throw new BusinessException("调出仓库和调入仓库的所属公司不一致，不能审核！单据编号:" + billNo);
                }
            }
            warehouseInfoAndStoreInfoMap.setWarehouseSame(isWarehouseSame);
            warehouseInfoAndStoreInfoMap.setWarehouseMap(warehouseInfoMap);
            warehouseInfoAndStoreInfoMap.setStoreMap(storeInfoMap);
            return ApiResponse.success(warehouseInfoAndStoreInfoMap);
        } catch (Exception e) {
            return ApiResponse.failed(e.getMessage());
        }
    }

    /**
     * 调拨单审核单条数据 校验
     */
    private ApiResponse<WarehouseInfoAndStoreInfoMap> checkAuditSingleTransfer(SgTransferRel transferRel) {
        try {
            SgBTransfer transfer = transferRel.getTransfer();
            List<SgBTransferItem> transferItemList = transferRel.getTransferItemList();
            String billNo = transfer.getBillNo();
            // 单据状态校验
            if (!TransferBillStatusEnum.UN_AUDITED.getCode().equals(transfer.getBillStatus())) {
                throw new BusinessException("当前单据状态非待审核，不允许审核！单据编号:" + billNo);
            }
            // 单据明细校验
            if (CollectionUtils.isEmpty(transferItemList)) {
                throw new BusinessException("当前单据无明细，不允许审核！单据编号:" + billNo);
            }
            Set<Long> skuIdSet = new HashSet<>();
            for (SgBTransferItem sgBTransferItem : transferItemList) {
                // A repeated SKU id makes Assert.isTrue throw IllegalArgumentException, which the
                // catch below turns into a failure naming the SKU code.
                Assert.isTrue(!skuIdSet.contains(sgBTransferItem.getPsCSkuId()),"sku["+sgBTransferItem.getPsCSkuEcode()+"]不能重复");
                skuIdSet.add(sgBTransferItem.getPsCSkuId());
            }
            // 用户信息校验
            if (transferRel.getUserInfo() == null) {
                throw new BusinessException("用户信息不能为空！单据编号:" + billNo);
            }
            ApiResponse<WarehouseInfoAndStoreInfoMap> checkWarehouseInfoAndStoreResult = checkWarehouseInfoAndStoreInfo(transfer);
            if (!checkWarehouseInfoAndStoreResult.isSuccess()) {
                return ApiResponse.failed(checkWarehouseInfoAndStoreResult.getDesc());
            }
            WarehouseInfoAndStoreInfoMap warehouseInfoAndStoreInfoMap = checkWarehouseInfoAndStoreResult.getContent();
            if (log.isDebugEnabled()) {
                log.debug("单据编号:{} 调拨单的仓库信息:{}", billNo, JSON.toJSONString(warehouseInfoAndStoreInfoMap));
            }

            // Distinct SKU codes form the stock query for the origin store.
            List<String> skuCodeList = transferItemList.stream().map(SgBTransferItem::getPsCSkuEcode).distinct().collect(Collectors.toList());

            // Quantities are summed per SKU code; two lines with code A and quantities 3 and 2
            // require 5.
            Map<String, BigDecimal> skuCodeOfQtyMap = transferItemList.stream().collect(Collectors.toMap(SgBTransferItem::getPsCSkuEcode, SgBTransferItem::getQty, (v1, v2) -> v1.add(v2)));

            // Only the origin store's stock is checked, since that is where the goods leave from.
            Map<String, BigDecimal> skuCodeOfQtyAvailableMap = queryStorage(transfer.getCpCOrigStoreId(), transfer.getCpCOrigStoreEname(), skuCodeList);
            List<String> errorList = new ArrayList<>();
            for (Map.Entry<String, BigDecimal> entry : skuCodeOfQtyMap.entrySet()) {
                String skuCode = entry.getKey();
                BigDecimal qty = skuCodeOfQtyMap.get(skuCode);
                // A SKU missing from the stock result counts as zero available, so any positive
                // quantity for it fails.
                BigDecimal qtyAvailable = Optional.ofNullable(skuCodeOfQtyAvailableMap.get(skuCode)).orElse(BigDecimal.ZERO);
                // For example, a requested quantity of 5 against 4 available adds an error, while
                // 5 against 5 passes.
                if (qtyAvailable.compareTo(qty) < 0) {
                    String msg = MessageFormat.format("<br/>商品规格编码{0}，可用库存不足！调拨数量：{1}，可用库存：{2}", skuCode, qty, qtyAvailable);
                    errorList.add(msg);
                }
            }
            // 可用库存不足时审核失败
            if (errorList.size() > 0) {
                // All shortages are collected before failing, so the message lists every short SKU
                // at once, joined in List.toString form with the HTML line breaks from each entry.
                throw new BusinessException(errorList.toString());
            }
            return ApiResponse.success(warehouseInfoAndStoreInfoMap);
        } catch (Exception e) {
            return ApiResponse.failed("审核失败：" + e.getMessage());
        }
    }

    /**
     * 查询库存
     */
    private Map<String, BigDecimal> queryStorage(Long storeId, String storeName, List<String> skuCodes) {
        String logPrefix = getClass().getName() + "." + new Exception().getStackTrace()[0].getMethodName();
        SgStorageQueryDto dto = new SgStorageQueryDto();
        List<Long> storeIds = new ArrayList<>();
        // The query is restricted to the single store passed in.
        storeIds.add(storeId);
        dto.setStoreIds(storeIds);
        dto.setSkuEcodes(skuCodes);
        if (log.isDebugEnabled()) {
            log.debug("{} 查询逻辑仓库存params:{}", logPrefix, JSON.toJSONString(dto));
        }
        ApiResponse<List<SgBStorageQueryVo>> response = storageQueryBiz.queryStorage(dto, false, false);
        if (log.isDebugEnabled()) {
            log.debug("{} 查询逻辑仓库存返回值:{}", logPrefix, JSON.toJSONString(response));
        }
        if (!response.isSuccess()) {
            throw new BusinessException(response.getDesc());
        }
        List<SgBStorageQueryVo> storageQueryVoList = response.getContent();
        if (CollectionUtils.isEmpty(storageQueryVoList)) {
            throw new BusinessException("未查询到库存数据。逻辑仓：" + storeName + " 规格编码：" + JSON.toJSONString(skuCodes));
        }
        // 聚合相同skuCode的可用数量
        Map<String, BigDecimal> skuCodeOfQtyAvailableMap = storageQueryVoList.stream().collect(Collectors.toMap(SgBStorageQueryVo::getPsCSkuEcode, SgBStorageQueryVo::getQtyAvailable, (v1, v2) -> v1.add(v2)));
        if (log.isDebugEnabled()) {
            log.debug("{} 聚合相同SkuCode的可用数量:{}", logPrefix, JSON.toJSONString(skuCodeOfQtyAvailableMap));
        }
        return skuCodeOfQtyAvailableMap;
    }


}
