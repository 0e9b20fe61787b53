/*
 * Manages pre-inbound confirmation bills built from source return documents: it saves them with
 * their items and expiry rows, splits child bills off an original, confirms them into inbound
 * notices, and also cancels, voids, settles and edits them. A new bill goes through checkDto, then
 * suppMain and suppItem, and is written by one service insert; a split calls saveInConfirm with
 * the parent's pending update so both are written together. Confirming walks each bill up to its
 * root original and matches the root's send bill, so quantities are spread over stores by rank and
 * whatever is left goes to the warehouse's main store. Parent and child bills are linked by
 * parentId and the isOrig flag, and their item and header quantities are moved between them on
 * split and on void. Redis locks with the "sg_phy_in_confirm:" prefix are keyed by bill id, except
 * during save, where the key is the source and retail order numbers.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.api.model.vo.SgStoreVO;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.InEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicEffectivePageDto;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.SgStoreService;
import com.valsalin.sg.basic.service.SgWarehouseService;
import com.valsalin.sg.basic.service.adapter.common.SgStoreAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.config.SgStoreConfig;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.itface.api.in.SgInApi;
import com.valsalin.sg.itface.api.model.vo.SgInBillVo;
import com.valsalin.sg.itface.model.dto.in.SgInBillDto;
import com.valsalin.sg.itface.model.dto.in.SgInItemDto;
import com.valsalin.sg.itface.model.dto.in.SgInMainDto;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmBillDto;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmBillUpdateDto;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmDto;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmItemUpdateDto;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmUpdateDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInConfirmBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInConfirmDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInConfirmEffectiveDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInConfirmItemDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInConfirmItemPopupVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInConfirmPopupQueryVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInConfirmWarehouseVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesBillVoidDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyUpdateLogisticDTO;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInConfirmEffectiveSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInConfirmItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInConfirmModifyRemarkDto;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInConfirmSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirm;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirmEffective;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirmItem;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyInConfirmEffectiveService;
import com.valsalin.sg.warehouse.service.SgPhyInConfirmItemService;
import com.valsalin.sg.warehouse.service.SgPhyInConfirmService;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * 预入库单
 */
@Service
public class SgPhyInConfirmBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyInConfirmBiz.class);

    /**
     * Markers that transferOriginal strips from a child item's spec name when it points the item
     * back at its original SKU; the first is tested before the second, and only one is removed.
     */
    private final static String SKU_TC = "【特采】";
    private final static String SKU_TJ = "【特价】";

    /**
     * Supplies the bill number of every new bill, split children included, through
     * getInNoticeOrderNo.
     */
    @Resource
    private SgOrderNoBiz orderNoBiz;
    /**
     * Hands out ids for the bill, its items and its expiry rows before the insert, so the rows can
     * refer to each other within the same insert call.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private SkuApi skuApi;
    @Resource
    private SgPhyInConfirmService sgPhyInConfirmService;
    @Resource
    private SgPhyInConfirmItemService confirmItemService;
    @Resource
    private SgWarehouseService sgWarehouseService;
    @Resource
    private SgSendService sgSendService;
    @Resource
    private SgSendItemService sgSendItemService;
    /**
     * Creates the inbound notice in sureInConfirm; a bill is marked confirmed only after that call
     * succeeds.
     */
    @Resource
    private SgInApi sgInApi;
    @Resource
    private SgStoreService sgStoreService;
    @Resource
    private SgStoreConfig sgStoreConfig;
    @Resource
    private SgStoreAdapter sgStoreAdapter;
    /**
     * Voids the inbound notices of a source bill when confirmation is cancelled; see voidInNotice.
     */
    @Resource
    private SgBPhyInNoticesVoidBiz noticesVoidBiz;
    /**
     * Gives the logged-in user for voiding and cancelling; cancelConfirmBill can fall back to a
     * root user for task calls.
     */
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;
    @Resource
    private SgBPhyInNoticesService inNoticesService;
    @Resource
    private SgPhyInConfirmEffectiveService inConfirmEffectiveService;
    /**
     * With the next field, carries the salesman changes from updateConfirm on to the notice and
     * result bills.
     */
    @Resource
    private SgBPhyInNoticesUpdateBiz sgBPhyInNoticesUpdateBiz;
    @Resource
    private SgBPhyInResultUpdateBiz sgBPhyInResultUpdateBiz;

    /**
     * Reads the remark length limit that checkDto applies to new bills.
     */
    @Resource
    private MdmAdapter mdmAdapter;

    /**
     * 批量新增预入库单
     *
     * @param dtoList
     * @return
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<String> saveInConfirmList(List<SgPhyInConfirmBillDto> dtoList) {
        // Every bill is saved in this one transaction. The first failed response marks it
        // rollback-only and is returned, so bills saved earlier in the list are undone as well,
        // while a thrown exception rolls back through rollbackFor. An empty list returns success
        // and saves nothing.
        for (SgPhyInConfirmBillDto dto : dtoList) {
            ApiResponse<String> apiResponse = saveInConfirm(dto, null, null);
            if (!apiResponse.isSuccess()) {
                // 手动标记事务回滚
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return apiResponse;
            }
        }
        return ApiResponse.success();
    }

    /**
     * 新增预入库单
     *
     * @param dto
     * @return
     */
    @LogAnnotation
    public ApiResponse<String> saveInConfirm(SgPhyInConfirmBillDto dto, SgPhyInConfirm updateInConfirm, List<SgPhyInConfirmItem> updateItemList) {
        if (log.isDebugEnabled()) {
            log.debug("新增预入库单入参:{}", JSON.toJSONString(dto));
        }
        // This null check has to run before the lock key is built, because the key reads the
        // source bill number from main.
        SgPhyInConfirmDto main = dto.getMain();
        if (main == null) {
            return ApiResponse.failed("入参主表信息不能为空！");
        }
        if (StringUtils.isEmpty(main.getSourceBillNo())) {
            return ApiResponse.failed("来源单据编号不能为空！");
        }
        // The key joins the source bill number and the original retail order number, for example
        // "R1" and "S9" give "sg_phy_in_confirm:R1S9". Saves for the same pair are therefore
        // serialised while the duplicate check in checkDto and the insert run.
        String originalRetailOrderNo = StringUtils.isEmpty(main.getOriginalRetailOrderNo()) ? "" : main.getOriginalRetailOrderNo();
        String lockKey = "sg_phy_in_confirm:" + dto.getMain().getSourceBillNo() + originalRetailOrderNo;

        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        String orderNo;
        try {
            // checkDto can change the request, filling the warehouse and setting isAutoConfirm for
            // order returns, so it must run before suppMain copies main onto the entity.
            ApiResponse<String> response = checkDto(dto);
            if (!response.isSuccess()) {
                return response;
            }
            SgPhyInConfirm inConfirm = new SgPhyInConfirm();
            // The id and bill number are taken before any item is built, because suppItem links
            // each item to confirmId and the split log needs orderNo.
            Long confirmId = idSequenceGenerator.generateId(SgPhyInConfirm.class);
            orderNo = orderNoBiz.getInNoticeOrderNo();
            suppMain(inConfirm, confirmId, dto, orderNo);

            // Looks up the SKUs by their exact codes. A failed call throws through Assert and
            // surfaces as an IllegalArgumentException from the catch below.
            InteriorSkuDTO skuDTO = new InteriorSkuDTO();
            skuDTO.setSkuCodeList(dto.getItemList().stream().map(SgPhyInConfirmItemSaveDto::getPsCSkuEcode)
                    .collect(Collectors.toList()));
            ApiResponse<List<QueryInteriorSkuVO>> skuResponse = skuApi.selectInteriorSkuList(skuDTO);
            Assert.isTrue(skuResponse.isSuccess(), skuResponse.getDesc());
            List<QueryInteriorSkuVO> skuVOList = skuResponse.getContent();
            if (CollectionUtils.isEmpty(skuVOList)) {
                return ApiResponse.failed("条码查询为空！");
            }
            // Collectors.toMap throws IllegalStateException if the lookup returns the same sku
            // code twice.
            Map<String, QueryInteriorSkuVO> skuVOMap = skuVOList.stream()
                    .collect(Collectors.toMap(QueryInteriorSkuVO::getSkuCode, Function.identity()));
            // True when the request names a parent, which holds for split children; suppItem then
            // prices returns from the passed unit price instead of dividing the return money.
            boolean isOrig = dto.getMain().getParentId() != null;
            List<SgPhyInConfirmItem> inConfirmItemList = new ArrayList<>();
            for (SgPhyInConfirmItemSaveDto itemDto : dto.getItemList()) {
                SgPhyInConfirmItem confirmItem = new SgPhyInConfirmItem();
                QueryInteriorSkuVO skuVO = skuVOMap.get(itemDto.getPsCSkuEcode());
                suppItem(confirmItem, skuVO, confirmId, itemDto, isOrig);
                inConfirmItemList.add(confirmItem);
            }
            
            List<SgPhyInConfirmEffectiveSaveDto> effectiveList = dto.getEffectiveList();
            List<SgPhyInConfirmEffective> sgPhyInConfirmEffectiveList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(effectiveList)) {
                // Each expiry row is copied from its DTO and given its own new id and the new
                // bill's id.
                for (SgPhyInConfirmEffectiveSaveDto effectiveSaveDto : effectiveList) {
                    SgPhyInConfirmEffective sgPhyInConfirmEffective = new SgPhyInConfirmEffective();
                    BeanUtils.copyProperties(effectiveSaveDto, sgPhyInConfirmEffective);
                    sgPhyInConfirmEffective.setId(idSequenceGenerator.generateId(SgPhyInConfirmEffective.class));
                    sgPhyInConfirmEffective.setSgPhyInConfirmId(confirmId);
                    sgPhyInConfirmEffectiveList.add(sgPhyInConfirmEffective);
                }
            }
            // updateInConfirm and updateItemList are null for a plain save; from saveNewInConfirm
            // they carry the parent's reduced quantities, so the child insert and the parent
            // update go through one service call.
            sgPhyInConfirmService.insertPhyInConfirmAndItem(inConfirm, inConfirmItemList, updateInConfirm, updateItemList, sgPhyInConfirmEffectiveList);
            // 记录审计日志
            InnerLog.addLog(confirmId, "新增预入库单",
                    "sg_phy_in_confirm", "新增预入库单", "新增");

            // When the bill is a split child, an extra log entry on the parent records the new
            // child's bill number.
            if (inConfirm.getParentId() != null) {
                InnerLog.addLog(inConfirm.getParentId(), "新单单号：" + orderNo,
                        "sg_phy_in_confirm", "新单单号：" + orderNo, "拆分预入库单");
            }
            // isAutoConfirm is set by checkDto for order returns: true when a warehouse was given,
            // false when the default retail store's warehouse was used. The new bill is confirmed
            // at once while the save lock is still held; sureInConfirm takes its own lock, keyed
            // by id.
            if (dto.getIsAutoConfirm().equals(true)) {
                List<Long> ids = Lists.newArrayList();
                ids.add(confirmId);
                sureInConfirm(ids);
            }
        } catch (BusinessException e) {
            log.error("预入库单确认异常！", e);
            throw e;
        } catch (Exception e) {
            log.error("预入库单确认异常！", e);
            throw new IllegalArgumentException(e.getMessage());
        } finally {
            // The lock is released on every exit path, including the early failure returns inside
            // the try.
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        // On success the response carries the new bill number.
        return ApiResponse.success(orderNo);
    }

    /**
     * 拆分预入库单
     *
     * @param dto
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<String> saveNewInConfirm(SgPhyInConfirmSaveDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("拆分预入库单入参:{}", JSON.toJSONString(dto));
        }
        // Every line needs an item id, a sku code and a positive quantity; a zero or negative
        // quantity fails here, before any lookup.
        Long id = dto.getId();
        Assert.notNull(id, "入参不能为空！");
        Assert.isTrue(CollectionUtils.isNotEmpty(dto.getItemSaveDtoList()), "明细不能为空！");

        for (SgPhyInConfirmItemSaveDto saveDto : dto.getItemSaveDtoList()) {
            Assert.notNull(saveDto.getId(), "明细ID不能为空！");
            Assert.notNull(saveDto.getPsCSkuEcode(), "规格编码不能为空！");
            Assert.isTrue(saveDto.getQty() != null && saveDto.getQty().compareTo(BigDecimal.ZERO) > 0, "数量有误，请检查！");
        }
        // Only an original bill (isOrig YES) that is not confirmed, not finished and not voided
        // can be split, so children are never split again.
        SgPhyInConfirm inConfirm = sgPhyInConfirmService.getById(id);
        Assert.notNull(inConfirm, "当前记录已不存在！");
        Assert.isTrue(SgYesOrNoEnum.YES.getValue().equals(inConfirm.getIsOrig()), "当前单据不允许再拆分，请在原预入库单上做拆分！");
        Assert.isTrue(!InEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(inConfirm.getConfirmStatus()), "当前预入库单已确认，不允许拆单！");
        Assert.isTrue(!InEnum.ConfirmStatusEnum.CONFIRM_STATUS_FINISH.getValue().equals(inConfirm.getConfirmStatus()), "当前预入库单已完成，不允许拆单！");
        Assert.isTrue(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode() != inConfirm.getBillStatus(), "当前预入库单已作废，不允许拆单！");

        List<Long> itemIds = dto.getItemSaveDtoList().stream().map(SgPhyInConfirmItemSaveDto::getId).collect(Collectors.toList());
        // Loads only the items named in the request. Ids that are not found are skipped in the
        // loop below, unless none is found at all.
        List<SgPhyInConfirmItem> confirmItems = confirmItemService.getBaseMapper().selectBatchIds(itemIds);
        Assert.isTrue(CollectionUtils.isNotEmpty(confirmItems), "明细查询为空，请检查！");
        Map<Long, SgPhyInConfirmItem> itemMap = confirmItems.stream().collect(Collectors.toMap(SgPhyInConfirmItem::getId, Function.identity()));
        List<SgPhyInConfirmItem> updateItemList = Lists.newArrayList();
        BigDecimal nextTotQty = BigDecimal.ZERO;
        List<Long> delItemIds = Lists.newArrayList();
        for (SgPhyInConfirmItemSaveDto itemSaveDto : dto.getItemSaveDtoList()) {
            SgPhyInConfirmItem confirmItem = itemMap.get(itemSaveDto.getId());
            if (confirmItem != null) {
                // The moved quantity may equal the item quantity, which leaves 0 on the parent.
                // Example: qty 10, split 3, priceList 5, returnPrice 4 gives a remaining qty and
                // qtyDiff of 7, amtList and amtListDiff of 35, and returnMoney of 28.
                Assert.isTrue(itemSaveDto.getQty().compareTo(confirmItem.getQty()) <= 0, "拆分数量不能大于原通知数量！");
                SgPhyInConfirmItem updateItem = new SgPhyInConfirmItem();
                updateItem.setId(confirmItem.getId());
                updateItem.setQty(confirmItem.getQty().subtract(itemSaveDto.getQty()));
                updateItem.setQtyDiff(updateItem.getQty());
                updateItem.setAmtList(updateItem.getQty().multiply(confirmItem.getPriceList()));
                updateItem.setAmtListDiff(updateItem.getQtyDiff().multiply(confirmItem.getPriceList()));
                updateItem.setReturnMoney(updateItem.getQty().multiply(confirmItem.getReturnPrice()));
                initialService.initialUpdateBaseDaoSystemValue(updateItem);
                updateItemList.add(updateItem);
                // Adds up the moved quantity, which is later taken off the parent header total.
                nextTotQty = nextTotQty.add(itemSaveDto.getQty());

                // These parent values are copied onto the request line so the child item keeps the
                // parent's original SKU, source line, return price, refund figures and salesman
                // data when suppItem builds it.
                itemSaveDto.setOrigSkuId(confirmItem.getOrigSkuId());
                itemSaveDto.setOrigSkuCode(confirmItem.getOrigSkuCode());
                itemSaveDto.setSourceBillItemId(confirmItem.getSourceBillItemId());
                itemSaveDto.setReturnPrice(confirmItem.getReturnPrice());
                itemSaveDto.setReturnMoney(confirmItem.getReturnMoney());
                itemSaveDto.setRefundAmountAmt(confirmItem.getRefundAmountAmt());
                itemSaveDto.setRefundQty(confirmItem.getRefundQty());
                itemSaveDto.setOrgSalesmanId(confirmItem.getOrgSalesmanId());
                itemSaveDto.setOrgSalesmanCode(confirmItem.getOrgSalesmanCode());
                itemSaveDto.setOrgSalesmanName(confirmItem.getOrgSalesmanName());
                itemSaveDto.setOrgSalesmanDeptCode(confirmItem.getOrgSalesmanDeptCode());
                itemSaveDto.setOrgSalesmanDeptId(confirmItem.getOrgSalesmanDeptId());
                itemSaveDto.setOrgSalesmanDeptName(confirmItem.getOrgSalesmanDeptName());
                itemSaveDto.setReturnOrgSalesmanId(confirmItem.getReturnOrgSalesmanId());
                itemSaveDto.setReturnOrgSalesmanCode(confirmItem.getReturnOrgSalesmanCode());
                itemSaveDto.setReturnOrgSalesmanName(confirmItem.getReturnOrgSalesmanName());
                // An item split down to zero stays on the parent. Its id is kept only so that the
                // header salesman summary below leaves it out.
                if (BigDecimal.ZERO.compareTo(updateItem.getQty()) == 0) {
                    delItemIds.add(updateItem.getId());
                }
            }
        }
        SgPhyInConfirm updateInConfirm = new SgPhyInConfirm();
        updateInConfirm.setId(id);
        // Example: a parent total of 20 with 3 and 5 moved out gives 12; a result of 0 voids the
        // parent, and voidInConfirm can later set it back to pending.
        BigDecimal newTotQty = inConfirm.getTotQty().subtract(nextTotQty);
        updateInConfirm.setTotQty(newTotQty);
        updateInConfirm.setTotQtyDiff(updateInConfirm.getTotQty());
        if (newTotQty.compareTo(BigDecimal.ZERO) == 0) {
            updateInConfirm.setBillStatus(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode());
        }
        // 原单有明细被拆空时，按剩余明细重新汇总业务员信息
        if (CollUtil.isNotEmpty(delItemIds)) {
            List<SgPhyInConfirmItem> oldItemList = confirmItemService.list(Wrappers.<SgPhyInConfirmItem>lambdaQuery()
                    .eq(SgPhyInConfirmItem::getSgPhyInConfirmId, id)
                    .eq(SgPhyInConfirmItem::getIsDelete, false));
            List<SgPhyInConfirmItem> items = oldItemList.stream().filter(o -> !delItemIds.contains(o.getId())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(items)) {
                List<Long> orgSalesmanIdSet = Lists.newArrayList();
                List<String> orgSalesmanCodeSet = Lists.newArrayList();
                List<String> orgSalesmanNameSet = Lists.newArrayList();

                List<Long> returnOrgSalesmanIdSet = Lists.newArrayList();
                List<String> returnOrgSalesmanCodeSet = Lists.newArrayList();
                List<String> returnOrgSalesmanNameSet = Lists.newArrayList();

                List<Long> orgSalesmanDeptIdSet = Lists.newArrayList();
                List<String> orgSalesmanDeptCodeSet = Lists.newArrayList();
                List<String> orgSalesmanDeptNameSet = Lists.newArrayList();

                for (SgPhyInConfirmItem item : items) {
                    if (item.getOrgSalesmanId() != null) {
                        CommonUtils.addDistinct(orgSalesmanIdSet, orgSalesmanCodeSet, orgSalesmanNameSet, item.getOrgSalesmanId(), item.getOrgSalesmanCode(), item.getOrgSalesmanName());

                        CommonUtils.addDistinct(returnOrgSalesmanIdSet, returnOrgSalesmanCodeSet, returnOrgSalesmanNameSet, item.getReturnOrgSalesmanId(), item.getReturnOrgSalesmanCode(), item.getReturnOrgSalesmanName());

                        CommonUtils.addDistinct(orgSalesmanDeptIdSet, orgSalesmanDeptCodeSet, orgSalesmanDeptNameSet, item.getOrgSalesmanDeptId(), item.getOrgSalesmanDeptCode(), item.getOrgSalesmanDeptName());
                    }
                }
                if (CollUtil.isNotEmpty(orgSalesmanIdSet.stream().filter(Objects::nonNull).collect(Collectors.toList()))) {
                    updateInConfirm.setOrgSalesmanId(CollUtil.join(orgSalesmanIdSet, ","));
                    updateInConfirm.setOrgSalesmanCode(CollUtil.join(orgSalesmanCodeSet, ","));
                    updateInConfirm.setOrgSalesmanName(CollUtil.join(orgSalesmanNameSet, ","));

                    updateInConfirm.setReturnOrgSalesmanId(CollUtil.join(returnOrgSalesmanIdSet, ","));
                    updateInConfirm.setReturnOrgSalesmanCode(CollUtil.join(returnOrgSalesmanCodeSet, ","));
                    updateInConfirm.setReturnOrgSalesmanName(CollUtil.join(returnOrgSalesmanNameSet, ","));

                    updateInConfirm.setOrgSalesmanDeptId(CollUtil.join(orgSalesmanDeptIdSet, ","));
                    updateInConfirm.setOrgSalesmanDeptCode(CollUtil.join(orgSalesmanDeptCodeSet, ","));
                    updateInConfirm.setOrgSalesmanDeptName(CollUtil.join(orgSalesmanDeptNameSet, ","));
                } else {
                    // No remaining item has a salesman id, so the nine header fields are cleared
                    // with empty strings.
                    updateInConfirm.setOrgSalesmanId("");
                    updateInConfirm.setOrgSalesmanCode("");
                    updateInConfirm.setOrgSalesmanName("");

                    updateInConfirm.setReturnOrgSalesmanId("");
                    updateInConfirm.setReturnOrgSalesmanCode("");
                    updateInConfirm.setReturnOrgSalesmanName("");

                    updateInConfirm.setOrgSalesmanDeptId("");
                    updateInConfirm.setOrgSalesmanDeptCode("");
                    updateInConfirm.setOrgSalesmanDeptName("");
                }
            }
        }
        initialService.initialUpdateBaseDaoSystemValue(updateInConfirm);

        // The child header starts as a copy of the parent, then gets the parent id and number,
        // isOrig NO and the warehouse chosen in the dialog. Because of isOrig NO, the duplicate
        // check in checkDto does not stop the child on the parent's own source bill number.
        SgPhyInConfirmBillDto billDto = new SgPhyInConfirmBillDto();
        SgPhyInConfirmDto main = new SgPhyInConfirmDto();
        BeanConvertUtil.copyProperties(inConfirm, main);
        main.setParentId(inConfirm.getId());
        main.setParentNo(inConfirm.getBillNo());
        main.setIsOrig(SgYesOrNoEnum.NO.getValue());
        main.setCpCPhyWarehouseId(dto.getCpCPhyWarehouseId());
        main.setCpCPhyWarehouseEcode(dto.getCpCPhyWarehouseEcode());
        main.setCpCPhyWarehouseEname(dto.getCpCPhyWarehouseEname());
        billDto.setMain(main);
        billDto.setItemList(dto.getItemSaveDtoList());
        // The child goes through the normal save path, so it gets a new id, bill number and SKU
        // lookup, and it is inserted in the same call that writes the parent and item updates.
        return saveInConfirm(billDto, updateInConfirm, updateItemList);
    }

    /**
     * 查询未确认单据
     *
     * @param pageSize
     * @return
     */
    public List<SgPhyInConfirm> selectUnConfirmedBill(int pageSize) {
        // Returns bills whose confirm status is 1, that are not deleted and whose bill status is
        // not 4, oldest id first. The limit is added as raw SQL from the int pageSize.
        return sgPhyInConfirmService.list(Wrappers.<SgPhyInConfirm>lambdaQuery()
                .eq(SgPhyInConfirm::getConfirmStatus, 1)
                .eq(SgPhyInConfirm::getIsDelete, false)
                .ne(SgPhyInConfirm::getBillStatus, 4)
                .orderByAsc(SgPhyInConfirm::getId)
                .last(" limit " + pageSize));

    }

    /**
     * 拆分明细弹框数据查询
     *
     * @param dto
     * @return
     */
    public SgPhyInConfirmPopupQueryVo queryPopupDetail(SgPhyInConfirmSaveDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("拆分明细弹框数据查询入参:{}", JSON.toJSONString(dto));
        }
        // The warehouse is the one the bill currently uses; the dialog offers it along with the
        // other warehouses returned for the same financial company.
        Assert.notNull(dto.getId(), "单头id不能为空！");
        Assert.notNull(dto.getCpCPhyWarehouseId(), "实体仓不能为空！");
        Assert.isTrue(CollectionUtils.isNotEmpty(dto.getItemSaveDtoList()), "明细不能为空！");
        for (SgPhyInConfirmItemSaveDto itemSaveDto : dto.getItemSaveDtoList()) {
            Assert.notNull(itemSaveDto.getId(), "明细id不能为空！");
            Assert.notNull(itemSaveDto.getQty(), "数量不能为空！");
        }
        SgWarehouse warehouse = sgWarehouseService.getById(dto.getCpCPhyWarehouseId());
        // Throws before any dereference when the warehouse is missing, because the null test sits
        // inside the asserted condition.
        Assert.isTrue(warehouse != null && SgStatusEnum.STATUS_ENABLED.getValue().equals(warehouse.getStatus()), "原仓库不存在或者未启用，请检查！");
        Assert.isTrue(warehouse.getMdmBelongCompanyId() != null, "当前仓库的所属财务主体为空，请检查！");
        List<SgWarehouse> warehouseList = sgWarehouseService.queryWarehouseBySpecial(warehouse.getMdmBelongCompanyId());
        if (CollectionUtils.isNotEmpty(warehouseList)) {
            // The current warehouse is appended after the special warehouses, or becomes the only
            // entry when that query returns nothing.
            warehouseList.add(warehouse);
        } else {
            warehouseList = Lists.newArrayList(warehouse);
        }
        SgPhyInConfirmPopupQueryVo queryVo = new SgPhyInConfirmPopupQueryVo();
        queryVo.setWarehouseVoList(BeanConvertUtil.convertList(warehouseList, SgPhyInConfirmWarehouseVo.class));
        List<SgPhyInConfirmItemPopupVo> itemPopupVoList = BeanConvertUtil.convertList(dto.getItemSaveDtoList(), SgPhyInConfirmItemPopupVo.class);
        InteriorSkuDTO skuDTO = new InteriorSkuDTO();
        // The lookup uses parent codes here, not sku codes. Results are grouped by pCode, so each
        // dialog line lists the sku codes of every variant whose parent code equals the line's
        // code; lines without a match keep specialSku unset.
        skuDTO.setSkuPCodeList(dto.getItemSaveDtoList().stream().map(SgPhyInConfirmItemSaveDto::getPsCSkuEcode)
                .collect(Collectors.toList()));
        ApiResponse<List<QueryInteriorSkuVO>> response = skuApi.selectInteriorSkuList(skuDTO);
        Assert.isTrue(response.isSuccess(), "特价品查询失败！");
        List<QueryInteriorSkuVO> skuVOList = response.getContent();
        if (CollectionUtils.isNotEmpty(skuVOList)) {
            Map<String, List<QueryInteriorSkuVO>> skuVOMap = skuVOList.stream()
                    .collect(Collectors.groupingBy(QueryInteriorSkuVO::getPCode));
            for (SgPhyInConfirmItemPopupVo itemPopupVo : itemPopupVoList) {
                List<QueryInteriorSkuVO> voList = skuVOMap.get(itemPopupVo.getPsCSkuEcode());
                if (CollectionUtils.isNotEmpty(voList)) {
                    itemPopupVo.setSpecialSku(voList.stream().map(QueryInteriorSkuVO::getSkuCode).collect(Collectors.toList()));
                }
            }
        }
        queryVo.setItemPopupVoList(itemPopupVoList);
        return queryVo;
    }

    /**
     * 查询单据详情
     *
     * @param confirmId
     * @return
     */
    public SgPhyInConfirmBillDetailVo queryDetail(Long confirmId) {
        if (log.isDebugEnabled()) {
            log.debug("入库预入库单详情页查询入参:{}", confirmId);
        }
        Assert.notNull(confirmId, "入参不能为空！");
        SgPhyInConfirm inConfirm = sgPhyInConfirmService.getById(confirmId);
        Assert.notNull(inConfirm, "当前查询单据不存在！");
        SgPhyInConfirmBillDetailVo billDetailVo = new SgPhyInConfirmBillDetailVo();
        SgPhyInConfirmDetailVo detailVo = new SgPhyInConfirmDetailVo();
        BeanConvertUtil.copyProperties(inConfirm, detailVo);
        billDetailVo.setInConfirmDetailVo(detailVo);

        // The detail view holds only the first page of 10 items; later pages come through
        // queryItemByPage. The list stays null when the bill has no items.
        SgBasicItemPageDto dto = new SgBasicItemPageDto();
        dto.setMainId(confirmId);
        dto.setPageSize(10);
        dto.setPageNum(1);
        SgPage<SgPhyInConfirmItem> byPage = confirmItemService.queryItemByPage(dto);
        if (byPage != null && CollectionUtils.isNotEmpty(byPage.getRecords())) {
            billDetailVo.setItemDetailVoList(com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(byPage, SgPhyInConfirmItemDetailVo.class));
        }
        return billDetailVo;
    }

    /**
     * 预入库单明细分页查询
     *
     * @param dto
     * @return
     */
    public SgPage<SgPhyInConfirmItemDetailVo> queryItemByPage(SgBasicItemPageDto dto) {
        // The bill id is required because the item query pages by main id.
        Assert.isTrue(dto != null && dto.getMainId() != null, "预入库单不能为空！");
        if (log.isDebugEnabled()) {
            log.debug("预入库单明细分页查询入参:{}", JSON.toJSONString(dto));
        }
        SgPage<SgPhyInConfirmItem> itemByPage = confirmItemService.queryItemByPage(dto);
        return com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(itemByPage, SgPhyInConfirmItemDetailVo.class);
    }

    /**
     * 确认预入库单
     *
     * @param confirmIds
     */
    @LogAnnotation
    public void sureInConfirm(List<Long> confirmIds) {
        if (log.isDebugEnabled()) {
            log.debug("预入库单确认入参:{}", confirmIds);
        }
        Assert.isTrue(CollectionUtils.isNotEmpty(confirmIds), "入参不能为空！");
        // The whole batch is checked before any lock is taken, so one bad bill fails the call
        // before anything is sent.
        List<SgPhyInConfirm> confirmList = sgPhyInConfirmService.getBaseMapper().selectBatchIds(confirmIds);
        // 原数据校验
        checkSureConfirm(confirmList);

        for (SgPhyInConfirm inConfirm : confirmList) {
            // 加锁
            String lockKey = "sg_phy_in_confirm:" + inConfirm.getId();
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {

                // 加锁后重新查询
                inConfirm = sgPhyInConfirmService.getById(inConfirm.getId());
                // 状态校验
                checkSureConfirm(Lists.newArrayList(inConfirm));

                Long confirmId = inConfirm.getId();
                SgInMainDto main = new SgInMainDto();
                BeanConvertUtil.copyProperties(inConfirm, main);
                if ("1".equals(inConfirm.getIsHistoryOrder())) {
                    // 历史单不传原单单号
                    main.setOriginalOrderNo(null);
                }
                // reserveVarchar08 carries the bill number on the notice; voidInNotice sends the
                // same value when it voids the notice.
                main.setServiceNode(ServiceNodeEnum.REF_SALE_IN_CREATE.getCode());
                main.setReserveVarchar08(inConfirm.getBillNo());
                main.setOcMdmBelongCompanyId(inConfirm.getMdmBelongCompanyId());
                main.setOcMdmBelongCompanyName(inConfirm.getMdmBelongCompanyName());

                // 往上找到原单
                Long parentId = inConfirm.getParentId();
                SgPhyInConfirm inConfirmOrig = inConfirm;
                // Follows parentId up to the root original, which is the bill itself when it has
                // no parent. A broken link stops confirmation through the assertion.
                while (parentId != null) {
                    inConfirmOrig = sgPhyInConfirmService.getById(parentId);
                    Assert.notNull(inConfirmOrig, "父ID[" + parentId + "]有误,请检查！");
                    parentId = inConfirmOrig.getParentId();
                }

                List<SgInItemDto> itemListDto = Lists.newArrayList();
                List<SgPhyInConfirmItem> confirmItemList = confirmItemService.getBaseMapper()
                        .selectList(new QueryWrapper<SgPhyInConfirmItem>().lambda()
                                .eq(SgPhyInConfirmItem::getSgPhyInConfirmId, confirmId));

                // 过滤掉数量为0的明细
                if (CollectionUtils.isNotEmpty(confirmItemList)) {
                    // Items emptied by a split are not sent. When every item is zero the assertion
                    // below fails and nothing is confirmed.
                    confirmItemList = confirmItemList.stream().filter(o -> o.getQty().compareTo(BigDecimal.ZERO) > 0).collect(Collectors.toList());
                }
                Assert.isTrue(CollectionUtils.isNotEmpty(confirmItemList), "预入库单明细为空，确认失败！");
                // 实体仓与原单一致且非历史单、非无头件、非零售退货时，按原发货单的店铺分配入库
                if (inConfirmOrig.getCpCPhyWarehouseId().equals(inConfirm.getCpCPhyWarehouseId())
                        && SgYesOrNoEnum.NO.getStrValue().equals(inConfirm.getIsHistoryOrder())
                        && SgYesOrNoEnum.NO.getStrValue().equals(inConfirm.getIsHeadless())
                        && SourceBillTypeEnum.ORDER_RETURN.getCode() != main.getSourceBillType().intValue()) {
                    // Finds the original send bill of the original bill type. MATCH narrows by
                    // full text and FIND_IN_SET requires the original order number to be one whole
                    // entry of the comma list in source_bill_no. The retail order number is
                    // compared only when present, and canceled or deleted sends are left out;
                    // selectOne fails if more than one send matches.
                    SgSend sgSend = sgSendService.getBaseMapper().selectOne(new QueryWrapper<SgSend>().lambda()
                            .eq(SgSend::getSourceBillType, inConfirm.getOriginalBillType())
                            .apply(" MATCH(source_bill_no) against({0}) and FIND_IN_SET({1}, source_bill_no)", inConfirm.getOriginalOrderNo(), inConfirm.getOriginalOrderNo())
                            .eq(!StringUtils.isEmpty(inConfirm.getOriginalRetailOrderNo()), SgSend::getOrderNo, inConfirm.getOriginalRetailOrderNo())
                            .ne(SgSend::getBillStatus, SgBizEnum.SendBillStatus.CANCELED.getValue())
                            .eq(SgSend::getIsDelete, SgYesOrNoEnum.NO.getValue()));
                    // 需走主逻辑仓的明细
                    List<SgPhyInConfirmItem> mainStoreItem = Lists.newArrayList();

                    if (sgSend != null) {
                        List<SgSendItem> sendItemList = sgSendItemService.selectSendItemByStoreEnable(sgSend.getId());
                        if (CollectionUtils.isNotEmpty(sendItemList)) {
                            Map<String, List<SgSendItem>> sendItemMap = sendItemList.stream()
                                    .collect(Collectors.groupingBy(SgSendItem::getPsSkuCode));
                            // 同原单其他已确认预入库单已占用的数量
                            Map<String, BigDecimal> otherItemMap = getOtherItem(inConfirm.getOriginalOrderNo(), inConfirm.getId(), inConfirm.getOriginalRetailOrderNo());

                            for (SgPhyInConfirmItem confirmItem : confirmItemList) {
                                String skuCode = confirmItem.getPsCSkuEcode();
                                List<SgSendItem> sgSendItems = sendItemMap.get(skuCode);
                                if (CollectionUtils.isNotEmpty(sgSendItems)) {
                                    // 扣除已占用数量后按店铺优先级分配
                                    SgPhyInConfirmItem inConfirmItem = suppItemDtoList(confirmItem, sgSendItems, otherItemMap.get(skuCode), itemListDto);
                                    if (inConfirmItem != null) {
                                        mainStoreItem.add(inConfirmItem);
                                    }
                                } else {
                                    // 未找到对应的明细，走主逻辑仓
                                    mainStoreItem.add(confirmItem);
                                }
                            }
                        } else {
                            // 原单没有店铺发货明细,直接走主逻辑仓
                            mainStoreItem.addAll(confirmItemList);
                        }
                    } else {
                        // 原单不存在
                        inMainStorage(inConfirm, confirmItemList, itemListDto);
                    }
                    // 未分配到店铺的明细统一走主逻辑仓
                    if (CollectionUtils.isNotEmpty(mainStoreItem)) {
                        inMainStorage(inConfirm, mainStoreItem, itemListDto);
                    }
                } else {
                    inMainStorage(inConfirm, confirmItemList, itemListDto);
                }
                SgInBillDto sgInBillDto = new SgInBillDto();
                sgInBillDto.setMain(main);
                sgInBillDto.setIsCreateNotice(true);
                sgInBillDto.setItemList(itemListDto);

                // isCreateNotice asks the call to create the inbound notice as well; the lines
                // carry store ids chosen above.
                ApiResponse<SgInBillVo> response = sgInApi.createIn(sgInBillDto);
                Assert.isTrue(response.isSuccess(), "生成入库通知单失败，原因：" + response.getDesc());
                if (!response.isSuccess()) {
                    throw new BusinessException("生成入库通知单失败，原因：" + response.getDesc(), SgErrorCodeEnum.OCCUPY_ERROR.getCode());
                }
                // The bill is marked confirmed only after the notice exists. Each bill is written
                // before the next one is handled, so a later failure does not change bills already
                // confirmed by this loop.
                SgPhyInConfirm updateConfirm = new SgPhyInConfirm();
                updateConfirm.setId(confirmId);
                updateConfirm.setConfirmStatus(InEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue());
                initialService.initialUpdateBaseDaoSystemValue(updateConfirm);
                sgPhyInConfirmService.getBaseMapper().updateById(updateConfirm);
                // 记录审计日志
                InnerLog.addLog(confirmId, "确认预入库单",
                        "sg_phy_in_confirm", "确认预入库单", "确认");
            } catch (BusinessException e) {
                log.error("预入库单确认异常！", e);
                throw e;
            } catch (Exception e) {
                log.error("预入库单确认异常！", e);
                throw new IllegalArgumentException(e.getMessage());
            } finally {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    // 明细全部走实体仓的主逻辑仓
    private void inMainStorage(SgPhyInConfirm inConfirm, List<SgPhyInConfirmItem> confirmItemList,
                               List<SgInItemDto> itemListDto) {
        // Every listed item goes to the warehouse's main store at its full quantity and stored
        // return money; a warehouse without a main store fails the confirmation.
        SgStore store = sgStoreService.selectMainStoreByWarehouse(inConfirm.getCpCPhyWarehouseId());
        Assert.notNull(store, "根据实体仓[" + inConfirm.getCpCPhyWarehouseEname() + "]找不到主逻辑仓，请检查！");
        for (SgPhyInConfirmItem confirmItem : confirmItemList) {
            itemListDto.add(suppItemDto(confirmItem, store.getId()));
        }
    }

    /**
     * 取消确认
     *
     * @param confirmIds
     */
    @LogAnnotation
    public ApiResponse<Void> cancelInConfirm(List<Long> confirmIds) {
        if (log.isDebugEnabled()) {
            log.debug("预入库单取消确认入参:{}", confirmIds);
        }
        Assert.isTrue(CollectionUtils.isNotEmpty(confirmIds), "入参不能为空！");
        // Only confirmed bills can be cancelled: one unconfirmed or finished bill in the list
        // stops the whole call before any notice is voided.
        List<SgPhyInConfirm> confirmList = sgPhyInConfirmService.getBaseMapper().selectBatchIds(confirmIds);
        // 校验
        ApiResponse<Void> checkResponse = checkCancelConfirm(confirmList);
        if (!checkResponse.isSuccess()) {
            return checkResponse;
        }
        List<SgPhyInConfirm> updateList = Lists.newArrayList();
        StringBuilder errorMsg = new StringBuilder();
        int errorCount = 0;
        for (SgPhyInConfirm confirm : confirmList) {
            try {
                // 作废入库通知单并撤回wms的通知单
                ApiResponse response = voidInNotice(confirm);
                if (!response.isSuccess()) {
                    errorCount++;
                    errorMsg.append(confirm.getBillNo()).append(":").append(response.getDesc()).append(" ");
                } else {
                    SgPhyInConfirm updateConfirm = new SgPhyInConfirm();
                    updateConfirm.setId(confirm.getId());
                    updateConfirm.setConfirmStatus(InEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
                    initialService.initialUpdateBaseDaoSystemValue(updateConfirm);
                    updateList.add(updateConfirm);
                    // 记录审计日志
                    InnerLog.addLog(confirm.getId(), "取消确认预入库单",
                            "sg_phy_in_confirm", "取消确认预入库单", "取消确认");
                }
            } catch (Exception e) {
                errorCount++;
                log.error("预入库单取消确认异常:", e);
                errorMsg.append(confirm.getBillNo()).append(":").append(e.getMessage()).append("！");
            }
        }
        // All successful bills are written in one batch after the loop. Example: with 3 bills and
        // 1 failure, 2 are reset and the message starts with the partial-failure prefix; the
        // all-failed prefix is used only when errorCount equals the list size.
        if (CollectionUtils.isNotEmpty(updateList)) {
            sgPhyInConfirmService.updateBatchById(updateList);
        }
        if (StringUtils.isNotEmpty(errorMsg.toString())) {
            errorMsg.insert(0, confirmList.size() == errorCount ? "全部失败！" : "部分失败！");
            return ApiResponse.failed(errorMsg.toString());
        }
        return ApiResponse.success();
    }

    /**
     * 取消确认校验
     *
     * @param confirmList
     */
    private ApiResponse<Void> checkCancelConfirm(List<SgPhyInConfirm> confirmList) {
        if (CollectionUtils.isEmpty(confirmList)) {
            return ApiResponse.failed("查询为空，请刷新页面！");
        }
        long count = confirmList.stream()
                .filter(confirm -> !InEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(confirm.getConfirmStatus()))
                .count();
        if (count > 0) {
            return ApiResponse.failed("所选数据中包含未确认或已完成的记录，请检查！");
        }
        return ApiResponse.success();
    }

    /**
     * Voids the notices by source bill id, number and type, so it reaches every notice of that
     * source and not only the one this bill created. isCleanReceive false and the cancel service
     * node are passed on unchanged.
     */
    private ApiResponse voidInNotice(SgPhyInConfirm confirm) {
        SgBPhyInNoticesBillVoidDto voidDto = new SgBPhyInNoticesBillVoidDto();
        // 按来源单据作废
        voidDto.setSourceBillId(confirm.getSourceBillId());
        voidDto.setSourceBillNo(confirm.getSourceBillNo());
        voidDto.setSourceBillType(confirm.getSourceBillType());
        voidDto.setIsCleanReceive(false);

        voidDto.setServiceNode(ServiceNodeEnum.REF_SALE_OUT_CANCEL.getCode());
        voidDto.setReserveVarchar08(confirm.getBillNo());
        if (log.isDebugEnabled()) {
            log.debug("作废入库通知单并撤回wms入参:{}", JSON.toJSONString(voidDto));
        }
        ApiResponse response = noticesVoidBiz.voidInNotices(voidDto);
        if (log.isDebugEnabled()) {
            log.debug("作废入库通知单并撤回wms出参:{}", JSON.toJSONString(response));
        }
        return response;
    }

    /**
     * 作废
     *
     * @param confirmIds
     */
    @LogAnnotation
    public void batchVoidInConfirm(List<Long> confirmIds) {
        if (log.isDebugEnabled()) {
            log.debug("预入库单作废入参:{}", confirmIds);
        }
        Assert.isTrue(!CollectionUtils.isEmpty(confirmIds), "入参不能为空！");
        List<SgPhyInConfirm> confirmList = sgPhyInConfirmService.getBaseMapper().selectBatchIds(confirmIds);

        // 数据检查
        long confirmStatusCount = confirmList.stream()
            .filter(confirm -> InEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(confirm.getConfirmStatus()))
            .count();
        Assert.isTrue(confirmStatusCount <= 0, "当前数据中包含已确认的预入库单，不允许作废！");

        long billStatusCount = confirmList.stream()
            .filter(confirm -> InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode() == confirm.getBillStatus().intValue())
            .count();
        Assert.isTrue(billStatusCount <= 0, "当前数据中包含已作废的预入库单，不允许作废！");

        long origCount = confirmList.stream()
            .filter(confirm1 -> SgYesOrNoEnum.YES.getValue().equals(confirm1.getIsOrig()))
                .count();
        Assert.isTrue(origCount <= 0, "当前数据中包含原预入库单，不允许作废！");
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.isTrue(userInfo != null, "用户信息获取失败，请重新登录！");

        // 父单信息
        Set<Long> parentIds = confirmList.stream().map(SgPhyInConfirm::getParentId).collect(Collectors.toSet());
        List<SgPhyInConfirm> parentConfirms = sgPhyInConfirmService.getBaseMapper().selectBatchIds(Lists.newArrayList(parentIds));
        Map<Long, SgPhyInConfirm> confirmMap = parentConfirms.stream().collect(Collectors.toMap(SgPhyInConfirm::getId, Function.identity()));

        // 更新
        for (SgPhyInConfirm confirm : confirmList) {
            SgPhyInConfirm parentConfirm = confirmMap.get(confirm.getParentId());
            // Under a confirmed parent the child is handed to transferOriginal with its SKUs set
            // back to the original; otherwise its quantities go back to the parent and it is
            // voided.
            if (InEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(parentConfirm.getConfirmStatus())) {
                transferOriginal(userInfo, confirm, parentConfirm);
            } else {
                voidInConfirm(confirm, parentConfirm);
                // 记录审计日志
                InnerLog.addLog(confirm.getId(), "作废预入库单",
                    "sg_phy_in_confirm", "作废预入库单", "作废");
            }
        }

    }

    private void transferOriginal(LoginUserInfo userInfo, SgPhyInConfirm confirm, SgPhyInConfirm parentConfirm) {
        // Each child item is set back to its original sku id and code, for both the sku and spec1
        // fields, and one spec-name marker is removed. The updates, or null when the child has no
        // items, are passed to the service with the user and parent.
        List<SgPhyInConfirmItem> confirmItems = confirmItemService.list(Wrappers.lambdaQuery(SgPhyInConfirmItem.class)
                        .eq(SgPhyInConfirmItem::getSgPhyInConfirmId, confirm.getId()));

        List<SgPhyInConfirmItem> updateItems = null;
        if (CollectionUtils.isNotEmpty(confirmItems)) {
            updateItems = Lists.newArrayList();
            for (SgPhyInConfirmItem confirmItem : confirmItems) {
                SgPhyInConfirmItem update = new SgPhyInConfirmItem();
                update.setId(confirmItem.getId());
                update.setPsCSkuId(confirmItem.getOrigSkuId());
                update.setPsCSkuEcode(confirmItem.getOrigSkuCode());
                update.setPsCSpec1Id(confirmItem.getOrigSkuId());
                update.setPsCSpec1Ecode(confirmItem.getOrigSkuCode());
                String specName = confirmItem.getPsCSpec1Ename();
                if (StringUtils.isNotEmpty(specName)) {
                    if (specName.contains(SKU_TJ)) {
                        update.setPsCSpec1Ename(specName.replace(SKU_TJ, ""));
                    } else if (specName.contains(SKU_TC)) {
                        update.setPsCSpec1Ename(specName.replace(SKU_TC, ""));
                    }
                }
                updateItems.add(update);
            }
        }
        sgPhyInConfirmService.transferOriginal(userInfo.getUserId(), userInfo.getFullName()
                , confirm.getId(), parentConfirm, updateItems);
    }

    /**
     * 取消退货入库通知单，预入库单取消
     *
     * @param dto
     */
    @LogAnnotation
    public ApiResponse<Void> cancelConfirmBill(SgPhyInConfirmDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("取消下达入库通知，预入库单取消:{}", JSON.toJSONString(dto));
        }
        // checkCancelDto requires the source bill number and type, which are the keys of the query
        // below.
        ApiResponse<Void> response = checkCancelDto(dto);
        if (!response.isSuccess()) {
            return response;
        }
        // 单据整单校验
        List<SgPhyInConfirm> confirmList = sgPhyInConfirmService.getBaseMapper().selectList(new QueryWrapper<SgPhyInConfirm>().lambda()
                .eq(SgPhyInConfirm::getSourceBillType, dto.getSourceBillType())
                .eq(SgPhyInConfirm::getSourceBillNo, dto.getSourceBillNo()));
        if (CollectionUtils.isNotEmpty(confirmList)) {
            List<RedisReentrantLock> locks = Lists.newArrayList();
            // One lock per bill id, the same key shape that sureInConfirm and batchSettleConfirm
            // use, so none of these bills can be confirmed while the cancel runs.
            confirmList.stream().forEach(inConfirm -> {
                String lockKey = "sg_phy_in_confirm:" + inConfirm.getId();
                RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
                locks.add(lock);
            });
            try {
                // 加锁后重新查询
                confirmList = sgPhyInConfirmService.getBaseMapper().selectBatchIds(confirmList.stream()
                        .map(SgPhyInConfirm::getId).collect(Collectors.toList()));
                // 数据校验
                long count = confirmList.stream()
                        .filter(o -> InEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(o.getConfirmStatus()))
                        .count();
                if (count > 0) {
                    return ApiResponse.failed("存在已确认的预入库单，不允许取消！");
                }
                LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
                if (userInfo == null) {
                    // Without a logged-in user, only a request flagged as a task goes on, and it
                    // runs as the root user from CommonUtils.
                    if (SgYesOrNoEnum.YES.getStrValue().equals(dto.getIsTask())) {
                        userInfo = CommonUtils.getRootUser();
                    } else {
                        return ApiResponse.failed("获取用户失败！");
                    }
                }
                // 强制单据取消
                LambdaUpdateWrapper<SgPhyInConfirm> updateWrapper = Wrappers.lambdaUpdate();
                // One update voids every bill of the source. The user and time are set directly on
                // the wrapper and are not filled by initialService.
                updateWrapper.set(SgPhyInConfirm::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode());
                updateWrapper.set(SgPhyInConfirm::getUpdateUserId, userInfo.getUserId());
                updateWrapper.set(SgPhyInConfirm::getUpdateUserName, userInfo.getFullName());
                updateWrapper.set(SgPhyInConfirm::getUpdateTime, new Date());
                updateWrapper.in(SgPhyInConfirm::getId, confirmList.stream()
                        .map(SgPhyInConfirm::getId).collect(Collectors.toList()));
                sgPhyInConfirmService.update(updateWrapper);
                // 记录审计日志
                for (SgPhyInConfirm confirm : confirmList) {
                    InnerLog.addLog(confirm.getId(), "取消预入库单",
                            "sg_phy_in_confirm", "取消预入库单", "取消");
                }
            } catch (Exception e) {
                // Errors come back as a failed response instead of being thrown.
                return ApiResponse.failed(CharSequenceUtil.format("取消预入库单失败！,原因:{}", e.getMessage()));
            } finally {
                locks.forEach(lock -> SgRedisLockUtils.unlock(lock, lock.getLockKey(), log, this.getClass().getName()));
            }
        }
        return ApiResponse.success();
    }

    /**
     * 退货入库通知单完成，预入库单结案
     *
     * @param dto
     * @return
     */
    @LogAnnotation
    public ApiResponse<Void> finishConfirmBill(SgPhyInConfirmDto dto) {
        ApiResponse<Void> response = checkCancelDto(dto);
        if (!response.isSuccess()) {
            return response;
        }
        // Notices are matched by source bill id and type. Every one must be in the complete state;
        // a source with no notices is allowed to finish.
        List<SgBPhyInNotices> phyInNotices = inNoticesService.selectBySource(dto.getSourceBillId(), dto.getSourceBillType());
        if (CollectionUtils.isNotEmpty(phyInNotices)) {
            if (phyInNotices.stream().anyMatch(o -> InEnum.InNoticeStatusEnum.BILL_STATUS_IN_ALL.getCode() != o.getBillStatus())) {
                return ApiResponse.failed("存在未完成的入库通知单，不允许当前操作！");
            }
        }

        // Every bill of the source that is not voided is set to finished, whatever its confirm
        // status was; the count is only logged.
        LambdaUpdateWrapper<SgPhyInConfirm> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.eq(SgPhyInConfirm::getSourceBillType, dto.getSourceBillType());
        updateWrapper.eq(SgPhyInConfirm::getSourceBillId, dto.getSourceBillId());
        updateWrapper.ne(SgPhyInConfirm::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode());
        SgPhyInConfirm update = new SgPhyInConfirm();
        update.setConfirmStatus(InEnum.ConfirmStatusEnum.CONFIRM_STATUS_FINISH.getValue());
        initialService.initialUpdateBaseDaoSystemValue(update);
        int count = sgPhyInConfirmService.getBaseMapper().update(update, updateWrapper);
        if (log.isDebugEnabled()) {
            log.debug("预入库单更新成功:{}", count);
        }
        // 记录审计日志
        List<SgPhyInConfirm> sgPhyInConfirms = sgPhyInConfirmService.queryConfirmBySource(dto.getSourceBillType(), dto.getSourceBillId());
        if (CollUtil.isNotEmpty(sgPhyInConfirms)) {
            for (SgPhyInConfirm sgPhyInConfirm : sgPhyInConfirms) {
                if (sgPhyInConfirm.getId() == null) {
                    continue;
                }
                InnerLog.addLog(sgPhyInConfirm.getId(), "自动结案", "sg_phy_in_confirm", "自动结案", "结案");
            }
        }
        return ApiResponse.success();
    }

    /**
     * Shared by cancelConfirmBill and finishConfirmBill; it checks only presence, and the source
     * bill id is not checked here.
     */
    private ApiResponse<Void> checkCancelDto(SgPhyInConfirmDto dto) {
        if (dto == null) {
            return ApiResponse.failed("入参不能为空！");
        }
        if (log.isDebugEnabled()) {
            log.debug("取消预入库单入参:{}", JSON.toJSONString(dto));
        }
        if (dto.getSourceBillNo() == null) {
            return ApiResponse.failed("来源单据编号不能为空！");
        }
        if (dto.getSourceBillType() == null) {
            return ApiResponse.failed("来源单据类型不能为空！");
        }
        return ApiResponse.success();
    }

    /**
     * 修改备注
     *
     * @param dto
     * @return
     */
    @LogAnnotation
    public String modifyRemark(SgPhyInConfirmModifyRemarkDto dto) {
        Assert.notNull(dto, "入参不能为空！");
        Assert.notNull(dto.getId(), "预入库单id不能为空！");
        SgPhyInConfirm inConfirm = sgPhyInConfirmService.getById(dto.getId());
        Assert.notNull(inConfirm, "当前预入库单已不存在，请刷新页面！");
        // A QUERY operation type, compared without case, only returns the current remark and skips
        // the status check.
        if (InEnum.OperationTypeEnum.QUERY.getValue().equalsIgnoreCase(dto.getOperationType())) {
            return inConfirm.getRemark();
        }
        // Only unconfirmed bills can change their remark. A null remark is rejected but an empty
        // one is accepted, and the method returns the stored value.
        Assert.isTrue(InEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue().equals(inConfirm.getConfirmStatus()), "当前记录不是未确认状态，不允许修改备注！");
        Assert.notNull(dto.getRemark(), "备注不能为空！");
        SgPhyInConfirm updateConfirm = new SgPhyInConfirm();
        updateConfirm.setId(dto.getId());
        updateConfirm.setRemark(dto.getRemark());
        initialService.initialUpdateBaseDaoSystemValue(updateConfirm);
        sgPhyInConfirmService.updateById(updateConfirm);
        // 记录审计日志
        InnerLog.addLog(dto.getId(), dto.getRemark(), "sg_phy_in_confirm", dto.getRemark(), "修改备注");
        return dto.getRemark();
    }

    /**
     * 子预入库单作废，数量按规格退回父单
     *
     * @param confirm
     */
    private void voidInConfirm(SgPhyInConfirm confirm, SgPhyInConfirm origConfirm) {
        Long id = confirm.getId();
        Long parentId = confirm.getParentId();
        // 查询
        List<SgPhyInConfirmItem> itemList = confirmItemService.getBaseMapper().selectList(new QueryWrapper<SgPhyInConfirmItem>().lambda()
                .in(SgPhyInConfirmItem::getSgPhyInConfirmId, Lists.newArrayList(id, parentId)));
        Map<Long, List<SgPhyInConfirmItem>> itemMap = itemList.stream().collect(Collectors.groupingBy(SgPhyInConfirmItem::getSgPhyInConfirmId));
        Map<String, SgPhyInConfirmItem> parentItemMap = itemMap.get(parentId).stream().collect(Collectors.toMap(SgPhyInConfirmItem::getPsCSkuEcode, Function.identity()));
        List<SgPhyInConfirmItem> updateItemList = Lists.newArrayList();
        BigDecimal totQty = BigDecimal.ZERO;
        for (SgPhyInConfirmItem item : itemMap.get(id)) {
            // 按原规格匹配父单明细
            SgPhyInConfirmItem origItem = parentItemMap.get(item.getOrigSkuCode());
            SgPhyInConfirmItem updateItem = new SgPhyInConfirmItem();
            updateItem.setId(origItem.getId());
            updateItem.setQty(origItem.getQty().add(item.getQty()));
            updateItem.setQtyDiff(updateItem.getQty());
            updateItem.setAmtList(updateItem.getQty().multiply(origItem.getPriceList()));
            updateItem.setAmtListDiff(updateItem.getQtyDiff().multiply(origItem.getPriceList()));
            updateItem.setReturnMoney(updateItem.getQty().multiply(origItem.getReturnPrice()));

            totQty = totQty.add(item.getQty());
            initialService.initialUpdateBaseDaoSystemValue(updateItem);
            updateItemList.add(updateItem);
        }
        SgPhyInConfirm updateOrigConfirm = new SgPhyInConfirm();
        updateOrigConfirm.setId(parentId);
        // 待入库
        updateOrigConfirm.setBillStatus(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PENDING.getCode());
        // The parent total is taken from origConfirm, which is kept current for later children
        // of the same batch.
        updateOrigConfirm.setTotQty(origConfirm.getTotQty().add(totQty));
        updateOrigConfirm.setTotQtyDiff(updateOrigConfirm.getTotQty());
        initialService.initialUpdateBaseDaoSystemValue(updateOrigConfirm);

        SgPhyInConfirm updateConfirm = new SgPhyInConfirm();
        updateConfirm.setId(id);
        // 已作废
        updateConfirm.setBillStatus(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode());
        initialService.initialUpdateBaseDaoSystemValue(updateConfirm);

        if (log.isDebugEnabled()) {
            log.debug("作废子预入库单还住单通知数量入参, main:{}, item:{}", updateOrigConfirm, updateItemList);
        }

        sgPhyInConfirmService.updateConfirmAndItem(updateOrigConfirm, updateItemList, updateConfirm);
        origConfirm.setTotQty(updateOrigConfirm.getTotQty());
    }

    /**
     * 获取其他已确认预入库单的数量
     *
     * @param originalOrderNo
     * @return <规格编码, 数量>
     */
    private Map<String, BigDecimal> getOtherItem(String originalOrderNo, Long id, String originalRetailOrderNo) {
        Map<String, BigDecimal> hashMap = Maps.newHashMap();
        // Sums the quantity per sku code over the other confirmed bills' items returned for the
        // original order; the bill given by id is left out. Example: other bills holding 2 and 3
        // of sku A give A to 5. The map is empty when there are none.
        List<SgPhyInConfirmItem> otherItemList = confirmItemService.queryConfirmItemListBySourceBillId(originalOrderNo,
                InEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue(), id, originalRetailOrderNo);
        if (CollectionUtils.isNotEmpty(otherItemList)) {
            Map<String, List<SgPhyInConfirmItem>> listMap = otherItemList.stream()
                    .collect(Collectors.groupingBy(SgPhyInConfirmItem::getPsCSkuEcode));
            for (Map.Entry<String, List<SgPhyInConfirmItem>> entry : listMap.entrySet()) {
                hashMap.put(entry.getKey(), entry.getValue().stream()
                        .map(SgPhyInConfirmItem::getQty)
                        .reduce(BigDecimal.ZERO, BigDecimal::add));
            }
        }
        return hashMap;
    }


    /**
     * Sends the whole item to one store, using the stored returnMoney as the settlement price;
     * suppItemDtoList instead recomputes the price for each share.
     */
    private SgInItemDto suppItemDto(SgPhyInConfirmItem confirmItem, Long storeId) {
        SgInItemDto itemDto = new SgInItemDto();
        itemDto.setPsCSkuEcode(confirmItem.getPsCSkuEcode());
        itemDto.setQty(confirmItem.getQty());
        itemDto.setCpCStoreId(storeId);
        itemDto.setSettlementUnitPrice(confirmItem.getReturnPrice());
        itemDto.setSettlementPrice(confirmItem.getReturnMoney());
        itemDto.setSourceBillItemId(confirmItem.getSourceBillItemId());
        itemDto.setOrigSkuCode(confirmItem.getOrigSkuCode());
        itemDto.setRefundAmountAmt(confirmItem.getRefundAmountAmt());
        itemDto.setRefundQty(confirmItem.getRefundQty());
        setOrgSalesmanInfo(confirmItem, itemDto);
        return itemDto;
    }

    private SgPhyInConfirmItem suppItemDtoList(SgPhyInConfirmItem confirmItem, List<SgSendItem> sendItemList, BigDecimal otherQty,
                                               List<SgInItemDto> itemListDto) {
        // With a single send row the full quantity goes to that store and the other bills'
        // quantity is not subtracted, so nothing is left over for the main store.
        if (sendItemList.size() == 1) {
            SgInItemDto itemDto = new SgInItemDto();
            itemDto.setPsCSkuEcode(confirmItem.getPsCSkuEcode());
            itemDto.setQty(confirmItem.getQty());
            itemDto.setCpCStoreId(sendItemList.get(0).getSgStoreId());
            itemDto.setSettlementUnitPrice(confirmItem.getReturnPrice());
            itemDto.setSettlementPrice(confirmItem.getReturnMoney());
            itemDto.setSourceBillItemId(confirmItem.getSourceBillItemId());
            itemDto.setOrigSkuCode(confirmItem.getOrigSkuCode());
            itemDto.setRefundAmountAmt(confirmItem.getRefundAmountAmt());
            itemDto.setRefundQty(confirmItem.getRefundQty());
            setOrgSalesmanInfo(confirmItem, itemDto);
            itemListDto.add(itemDto);
            return null;
        } else {
            // 同一规格按店铺优先级分摊到多个店铺
            sendItemList = sendItemList.stream().sorted(Comparator.comparing(SgSendItem::getRank)).collect(Collectors.toList());
            BigDecimal qty = confirmItem.getQty();
            for (SgSendItem sgSendItem : sendItemList) {
                if (qty.compareTo(BigDecimal.ZERO) <= 0) {
                    break;
                }
                BigDecimal qtySend = sgSendItem.getQtySend();
                if (otherQty != null && otherQty.compareTo(BigDecimal.ZERO) > 0) {
                    // 减去其他已确认占用数量
                    if (otherQty.compareTo(qtySend) >= 0) {
                        otherQty = otherQty.subtract(qtySend);
                        continue;
                    } else {
                        qtySend = qtySend.subtract(otherQty);
                        otherQty = BigDecimal.ZERO;
                    }
                }
                if (otherQty != null && otherQty.compareTo(BigDecimal.ZERO) > 0) {
                    continue;
                }
                SgInItemDto itemDto = new SgInItemDto();
                itemDto.setPsCSkuEcode(confirmItem.getPsCSkuEcode());
                itemDto.setCpCStoreId(sgSendItem.getSgStoreId());
                if (qty.compareTo(qtySend) >= 0) {
                    itemDto.setQty(qtySend);
                    qty = qty.subtract(qtySend);
                } else {
                    itemDto.setQty(qty);
                    qty = BigDecimal.ZERO;
                }
                itemDto.setSettlementUnitPrice(confirmItem.getReturnPrice());
                // The settlement price follows the share of the quantity, e.g. a share of 3 at a
                // return price of 4 gives 12.
                itemDto.setSettlementPrice(itemDto.getQty().multiply(confirmItem.getReturnPrice()));
                itemDto.setSourceBillItemId(confirmItem.getSourceBillItemId());
                itemDto.setOrigSkuCode(confirmItem.getOrigSkuCode());
                itemDto.setRefundAmountAmt(confirmItem.getRefundAmountAmt());
                itemDto.setRefundQty(confirmItem.getRefundQty());
                setOrgSalesmanInfo(confirmItem, itemDto);
                itemListDto.add(itemDto);
            }
            // The copy keeps every field of the item but holds only the quantity left over; the
            // caller sends it to the main store.
            if (qty.compareTo(BigDecimal.ZERO) > 0) {
                // 还存有剩余数量
                SgPhyInConfirmItem itemRestQty = new SgPhyInConfirmItem();
                BeanConvertUtil.copyProperties(confirmItem, itemRestQty);
                itemRestQty.setQty(qty);
                return itemRestQty;
            }
        }
        return null;
    }

    /**
     * 设置业务员信息
     */
    private void setOrgSalesmanInfo(SgPhyInConfirmItem confirmItem, SgInItemDto itemDto) {
        // Copies the nine salesman, return salesman and department fields so the notice line keeps
        // the item's salesman data.
        itemDto.setOrgSalesmanId(confirmItem.getOrgSalesmanId());
        itemDto.setOrgSalesmanCode(confirmItem.getOrgSalesmanCode());
        itemDto.setOrgSalesmanName(confirmItem.getOrgSalesmanName());

        itemDto.setReturnOrgSalesmanId(confirmItem.getReturnOrgSalesmanId());
        itemDto.setReturnOrgSalesmanCode(confirmItem.getReturnOrgSalesmanCode());
        itemDto.setReturnOrgSalesmanName(confirmItem.getReturnOrgSalesmanName());

        itemDto.setOrgSalesmanDeptId(confirmItem.getOrgSalesmanDeptId());
        itemDto.setOrgSalesmanDeptCode(confirmItem.getOrgSalesmanDeptCode());
        itemDto.setOrgSalesmanDeptName(confirmItem.getOrgSalesmanDeptName());
    }

    /**
     * 入库主表属性值填充
     *
     * @param inConfirm
     * @param id
     * @param dto
     * @param orderNo
     */
    private void suppMain(SgPhyInConfirm inConfirm, Long id, SgPhyInConfirmBillDto dto, String orderNo) {
        // Values copied from main are overwritten by the fields set below, which are the id,
        // number, today's date, pending status and unconfirmed status.
        BeanConvertUtil.copyProperties(dto.getMain(), inConfirm);
        inConfirm.setId(id);
        inConfirm.setBillNo(orderNo);
        inConfirm.setBillDate(new Date());
        inConfirm.setBillStatus(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PENDING.getCode());
        inConfirm.setConfirmStatus(InEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        inConfirm.setBillStatus(InEnum.InNoticeStatusEnum.BILL_STATUS_IN_PENDING.getCode());
        List<SgPhyInConfirmItemSaveDto> itemList = dto.getItemList();
        // checkDto has already required a quantity on every line, so the sum cannot meet a null;
        // lines of 2 and 3 give 5, which is also the open quantity, with 0 received.
        inConfirm.setTotQty(itemList.stream().map(SgPhyInConfirmItemSaveDto::getQty).reduce(BigDecimal.ZERO, BigDecimal::add));
        inConfirm.setTotQtyDiff(inConfirm.getTotQty());
        inConfirm.setTotQtyIn(BigDecimal.ZERO);
        inConfirm.setParentId(dto.getMain().getParentId());
        inConfirm.setParentNo(dto.getMain().getParentNo());
        // Without a flag the bill counts as an original, so it can be split later and gets the
        // duplicate check on save.
        inConfirm.setIsOrig(dto.getMain().getIsOrig() != null ? dto.getMain().getIsOrig() : SgYesOrNoEnum.YES.getValue());
        // 补充实体仓
        if (StringUtils.isEmpty(inConfirm.getCpCPhyWarehouseEcode())
                || StringUtils.isEmpty(inConfirm.getCpCPhyWarehouseEname())) {
            SgWarehouse sgWarehouse = sgWarehouseService.getBaseMapper().selectById(inConfirm.getCpCPhyWarehouseId());
            if (sgWarehouse != null) {
                inConfirm.setCpCPhyWarehouseEcode(sgWarehouse.getCode());
                inConfirm.setCpCPhyWarehouseEname(sgWarehouse.getName());
            }
        }
        if (CollUtil.isNotEmpty(itemList)) {
            List<Long> orgSalesmanIdSet = Lists.newArrayList();
            List<String> orgSalesmanCodeSet = Lists.newArrayList();
            List<String> orgSalesmanNameSet = Lists.newArrayList();

            List<Long> returnOrgSalesmanIdSet = Lists.newArrayList();
            List<String> returnOrgSalesmanCodeSet = Lists.newArrayList();
            List<String> returnOrgSalesmanNameSet = Lists.newArrayList();

            List<Long> orgSalesmanDeptIdSet = Lists.newArrayList();
            List<String> orgSalesmanDeptCodeSet = Lists.newArrayList();
            List<String> orgSalesmanDeptNameSet = Lists.newArrayList();

            for (SgPhyInConfirmItemSaveDto itemSaveDto: itemList) {
                // Lines without an org salesman id add nothing, not even their department or
                // return salesman. The header keeps each field as comma-joined distinct values,
                // e.g. two lines with salesman ids 7 and 9 give both ids joined by a comma in item
                // order.
                if (itemSaveDto.getOrgSalesmanId() != null) {
                    CommonUtils.addDistinct(orgSalesmanIdSet, orgSalesmanCodeSet, orgSalesmanNameSet, itemSaveDto.getOrgSalesmanId(), itemSaveDto.getOrgSalesmanCode(), itemSaveDto.getOrgSalesmanName());

                    CommonUtils.addDistinct(returnOrgSalesmanIdSet, returnOrgSalesmanCodeSet, returnOrgSalesmanNameSet, itemSaveDto.getReturnOrgSalesmanId(), itemSaveDto.getReturnOrgSalesmanCode(), itemSaveDto.getReturnOrgSalesmanName());

                    CommonUtils.addDistinct(orgSalesmanDeptIdSet, orgSalesmanDeptCodeSet, orgSalesmanDeptNameSet, itemSaveDto.getOrgSalesmanDeptId(), itemSaveDto.getOrgSalesmanDeptCode(), itemSaveDto.getOrgSalesmanDeptName());
                }
            }
            if (CollUtil.isNotEmpty(orgSalesmanIdSet.stream().filter(Objects::nonNull).collect(Collectors.toList()))) {
                inConfirm.setOrgSalesmanId(CollUtil.join(orgSalesmanIdSet, ","));
                inConfirm.setOrgSalesmanCode(CollUtil.join(orgSalesmanCodeSet, ","));
                inConfirm.setOrgSalesmanName(CollUtil.join(orgSalesmanNameSet, ","));

                inConfirm.setReturnOrgSalesmanId(CollUtil.join(returnOrgSalesmanIdSet, ","));
                inConfirm.setReturnOrgSalesmanCode(CollUtil.join(returnOrgSalesmanCodeSet, ","));
                inConfirm.setReturnOrgSalesmanName(CollUtil.join(returnOrgSalesmanNameSet, ","));

                inConfirm.setOrgSalesmanDeptId(CollUtil.join(orgSalesmanDeptIdSet, ","));
                inConfirm.setOrgSalesmanDeptCode(CollUtil.join(orgSalesmanDeptCodeSet, ","));
                inConfirm.setOrgSalesmanDeptName(CollUtil.join(orgSalesmanDeptNameSet, ","));
            } else {
                // Here the id fields are set to null, while the split and update paths clear them
                // with empty strings.
                inConfirm.setOrgSalesmanId(null);
                inConfirm.setOrgSalesmanCode("");
                inConfirm.setOrgSalesmanName("");

                inConfirm.setReturnOrgSalesmanId(null);
                inConfirm.setReturnOrgSalesmanCode("");
                inConfirm.setReturnOrgSalesmanName("");

                inConfirm.setOrgSalesmanDeptId(null);
                inConfirm.setOrgSalesmanDeptCode("");
                inConfirm.setOrgSalesmanDeptName("");
            }
        }
        // Fills the standard insert columns; this runs last so the method's own values are set
        // first.
        initialService.initialInsertBaseDaoSystemValue(inConfirm);
    }

    /**
     * @param confirmItem
     * @param skuVO
     * @param confirmId
     * @param itemDto
     * @param isOrig      是否存在父单，是则按传入的退货单价计算退货金额
     */
    private void suppItem(SgPhyInConfirmItem confirmItem, QueryInteriorSkuVO skuVO, Long confirmId,
                          SgPhyInConfirmItemSaveDto itemDto, boolean isOrig) {
        confirmItem.setId(idSequenceGenerator.generateId(SgPhyInConfirmItem.class));
        confirmItem.setSgPhyInConfirmId(confirmId);
        confirmItem.setSourceBillItemId(itemDto.getSourceBillItemId());
        confirmItem.setPsCSkuId(skuVO.getSkuId());
        confirmItem.setPsCSkuEcode(itemDto.getPsCSkuEcode());

        confirmItem.setOrgSalesmanCode(itemDto.getOrgSalesmanCode());
        confirmItem.setOrgSalesmanId(itemDto.getOrgSalesmanId());
        confirmItem.setOrgSalesmanName(itemDto.getOrgSalesmanName());

        confirmItem.setOrgSalesmanDeptId(itemDto.getOrgSalesmanDeptId());
        confirmItem.setOrgSalesmanDeptCode(itemDto.getOrgSalesmanDeptCode());
        confirmItem.setOrgSalesmanDeptName(itemDto.getOrgSalesmanDeptName());

        confirmItem.setReturnOrgSalesmanId(itemDto.getReturnOrgSalesmanId());
        confirmItem.setReturnOrgSalesmanCode(itemDto.getReturnOrgSalesmanCode());
        confirmItem.setReturnOrgSalesmanName(itemDto.getReturnOrgSalesmanName());

        // An item with no original SKU given becomes its own original, which voidInConfirm and
        // transferOriginal later rely on.
        if (StringUtils.isNotEmpty(itemDto.getOrigSkuCode())) {
            confirmItem.setOrigSkuId(itemDto.getOrigSkuId());
            confirmItem.setOrigSkuCode(itemDto.getOrigSkuCode());
        } else {
            confirmItem.setOrigSkuId(skuVO.getSkuId());
            confirmItem.setOrigSkuCode(itemDto.getPsCSkuEcode());
        }
        confirmItem.setPsCProEname(skuVO.getSpuName());
        confirmItem.setPsCProId(skuVO.getSpuId());
        confirmItem.setPsCSpec1Ecode(skuVO.getSkuCode());
        confirmItem.setPsCSpec1Ename(skuVO.getSkuName());
        // A missing counter price counts as 0. Example: priceList 12 and qty 3 give amtList and
        // amtListDiff of 36, with 0 received.
        confirmItem.setPriceList(skuVO.getCounterPrice() == null ? BigDecimal.ZERO : skuVO.getCounterPrice());
        confirmItem.setQty(itemDto.getQty());
        confirmItem.setQtyDiff(itemDto.getQty());
        confirmItem.setQtyIn(BigDecimal.ZERO);
        confirmItem.setAmtList(confirmItem.getPriceList().multiply(itemDto.getQty()));
        confirmItem.setAmtListIn(BigDecimal.ZERO);
        confirmItem.setAmtListDiff(confirmItem.getPriceList().multiply(itemDto.getQty()));
        confirmItem.setPsCProEcode(skuVO.getSpuCode());
        confirmItem.setPsCBarcode(skuVO.getBarCode());
        confirmItem.setPsCBrandName(skuVO.getPsBrandName());
        confirmItem.setClassifyCode(skuVO.getClassify());
        // When no refund quantity is passed, the refund is taken from the return money and the
        // whole line quantity.
        if (itemDto.getRefundQty() != null) {
            confirmItem.setRefundAmountAmt(itemDto.getRefundAmountAmt());
            confirmItem.setRefundQty(itemDto.getRefundQty());
        } else {
            confirmItem.setRefundAmountAmt(itemDto.getReturnMoney());
            confirmItem.setRefundQty(itemDto.getQty());
        }
        // With a parent the passed unit price is used, e.g. 4 times qty 3 gives 12. Without one
        // the price is the return money divided by qty to 8 places, rounded half up, e.g. 10 over
        // 3 gives 3.33333333; with no return money the price stays unset, and a zero qty with
        // return money makes the division throw.
        if (isOrig) {
            // 按传入单价计算
            confirmItem.setReturnPrice(itemDto.getReturnPrice() == null ? BigDecimal.ZERO : itemDto.getReturnPrice());
            confirmItem.setReturnMoney(itemDto.getQty().multiply(confirmItem.getReturnPrice()));
        } else {
            if (itemDto.getReturnMoney() != null) {
                confirmItem.setReturnPrice(itemDto.getReturnMoney().divide(itemDto.getQty(), 8, RoundingMode.HALF_UP));
            }
            confirmItem.setReturnMoney(itemDto.getReturnMoney());
        }
        initialService.initialInsertBaseDaoSystemValue(confirmItem);
    }

    /**
     * 校验确认
     *
     * @param confirmList
     */
    private void checkSureConfirm(List<SgPhyInConfirm> confirmList) {
        // Used before locking and again under each lock, so it must stay free of side effects.
        Assert.isTrue(!CollectionUtils.isEmpty(confirmList), "当前数据查询为空，请检查！");
        long confirmStatusCount = confirmList.stream()
                .filter(confirm -> InEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(confirm.getConfirmStatus()))
                .count();
        Assert.isTrue(confirmStatusCount <= 0, "当前数据中包含已确认的预入库单，不允许确认！");
        long finishCount = confirmList.stream()
                .filter(confirm -> InEnum.ConfirmStatusEnum.CONFIRM_STATUS_FINISH.getValue().equals(confirm.getConfirmStatus()))
                .count();
        Assert.isTrue(finishCount <= 0, "当前数据中包含已完成的预入库单，不允许确认！");
        long billStatusCount = confirmList.stream()
                .filter(confirm -> InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode() == confirm.getBillStatus().intValue())
                .count();
        Assert.isTrue(billStatusCount <= 0, "当前数据中包含已作废的预入库单，不允许确认！");
        // An original bill cannot be confirmed while any of its children is still unconfirmed and
        // not voided, so children have to be confirmed first.
        List<Long> parentIds = confirmList.stream()
                .filter(confirm -> SgYesOrNoEnum.YES.getValue().equals(confirm.getIsOrig())).map(SgPhyInConfirm::getId).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(parentIds)) {
            Integer count = sgPhyInConfirmService.getBaseMapper().selectCount(new QueryWrapper<SgPhyInConfirm>().lambda()
                    .in(SgPhyInConfirm::getParentId, parentIds)
                    .eq(SgPhyInConfirm::getConfirmStatus, InEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue())
                    .ne(SgPhyInConfirm::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())).intValue();
            Assert.isTrue(count <= 0, "当前所选预入库单包含子预入库单未确认的主单，请先确认子预入库单！");
        }
    }

    /**
     * 入参校验
     *
     * @param dto
     * @return
     */
    private ApiResponse<String> checkDto(SgPhyInConfirmBillDto dto) {
        // Every assertion failure, and any other exception, comes back as a failed response with
        // the exception's message instead of being thrown.
        try {
            Assert.notNull(dto, "入参不能为空！");
            Assert.isTrue(CollectionUtils.isNotEmpty(dto.getItemList()), "入参明细不能为空！");
            SgPhyInConfirmDto main = dto.getMain();
            // Order returns may leave out the warehouse and then take the default retail store's
            // warehouse without auto confirmation. Other types need a warehouse and the original
            // order number and type.
            if (SourceBillTypeEnum.ORDER_RETURN.getCode() == main.getSourceBillType().intValue()) {
                if (main.getCpCPhyWarehouseId() == null) {
                    // 未指定实体仓时取默认零售店铺的实体仓
                    SgStoreVO storeInfo = sgStoreAdapter.getStoreByCode(sgStoreConfig.getGeneraRetailStore());
                    main.setCpCPhyWarehouseId(storeInfo.getSgWarehouseId());
                    main.setCpCPhyWarehouseEname(storeInfo.getSgWarehouseName());
                    main.setCpCPhyWarehouseEcode(storeInfo.getSgWarehouseCode());
                    dto.setIsAutoConfirm(false);
                } else {
                    dto.setIsAutoConfirm(true);
                }
            } else {
                Assert.notNull(main.getCpCPhyWarehouseId(), "实体仓不能为空！");
                Assert.notNull(main.getOriginalOrderNo(), "退单对应的原单单号不能为空！");
                Assert.notNull(main.getOriginalBillType(), "退单对应的原单类型不能为空！");
            }
            Assert.notNull(main.getSourceBillType(), "来源单据类型不能为空！");
            Assert.notNull(main.getSourceBillId(), "来源单据ID不能为空！");
            Assert.notNull(main.getInType(), "入库类型不能为空！");

            // No limit applies when the config value is blank. A null remark counts as length 0,
            // and a value that is not a number fails through the catch.
            String inRemarkLengthLimit = mdmAdapter.selectMdmSystemConfig("IN_REMARK_LENGTH_LIMIT");
            if (CharSequenceUtil.isNotBlank(inRemarkLengthLimit)) {
                Assert.isTrue(CharSequenceUtil.length(main.getRemark()) <= Integer.parseInt(inRemarkLengthLimit), "备注长度必须在" + inRemarkLengthLimit + "个字符！");
            }

            // Only bills that are not children are checked for duplicates: any bill for the same
            // source number and type that is not voided blocks the save, also matched on the
            // retail order number when one is given.
            if (!SgYesOrNoEnum.NO.getValue().equals(main.getIsOrig())) {
                List<SgPhyInConfirm> confirms = sgPhyInConfirmService.getBaseMapper().selectList(new QueryWrapper<SgPhyInConfirm>().lambda()
                        .eq(SgPhyInConfirm::getSourceBillNo, main.getSourceBillNo()
                        ).eq(SgPhyInConfirm::getSourceBillType, main.getSourceBillType()
                        ).eq(!StringUtils.isEmpty(main.getOriginalRetailOrderNo()), SgPhyInConfirm::getOriginalRetailOrderNo, main.getOriginalRetailOrderNo()));
                if (CollectionUtils.isNotEmpty(confirms)) {
                    long count = confirms.stream()
                            .filter(o -> InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode() != o.getBillStatus().intValue())
                            .count();
                    Assert.isTrue(count <= 0, "已存在有效的预入库单，不允许重复生成！");
                }
            }
            for (SgPhyInConfirmItemSaveDto itemDto : dto.getItemList()) {
                Assert.notNull(itemDto.getPsCSkuEcode(), "规格编码不能为空！");
                Assert.notNull(itemDto.getQty(), "数量不能为空！");
            }
        } catch (Exception e) {
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 预入库单结案
     *
     * @param confirmIds
     */
    @LogAnnotation
    public void batchSettleConfirm(List<Long> confirmIds) {
        if (log.isDebugEnabled()) {
            log.debug("预入库单结案入参:{}", confirmIds);
        }
        Assert.isTrue(!CollectionUtils.isEmpty(confirmIds), "入参不能为空！");
        // Each id is locked and read again on its own. The first failure throws and ends the loop,
        // while ids handled before it stay finished.
        for (Long confirmId : confirmIds) {
            String lockKey = "sg_phy_in_confirm:" + confirmId;
            RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
            try {
                SgPhyInConfirm inConfirm = sgPhyInConfirmService.getById(confirmId);
                Assert.isTrue(inConfirm != null, "所选单据不存在，请刷新！");
                // Only unconfirmed bills can be settled; confirmed ones have to be cancelled
                // first.
                Assert.isTrue(InEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue().equals(inConfirm.getConfirmStatus()),
                        CharSequenceUtil.format("单号：[{}]只有未确认的单据才可以结案！", inConfirm.getBillNo()));

                SgPhyInConfirm updateConfirm = new SgPhyInConfirm();
                updateConfirm.setId(confirmId);
                updateConfirm.setConfirmStatus(InEnum.ConfirmStatusEnum.CONFIRM_STATUS_FINISH.getValue());
                initialService.initialUpdateBaseDaoSystemValue(updateConfirm);
                sgPhyInConfirmService.getBaseMapper().updateById(updateConfirm);
                // 记录审计日志
                InnerLog.addLog(confirmId, "结案预入库单",
                        "sg_phy_in_confirm", "结案预入库单", "结案");
            } catch (Exception e) {
                log.error("预入库单结案异常！", e);
                throw new IllegalArgumentException(e.getMessage());
            } finally {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    public List<SgPhyInConfirmDetailVo> getConfirmBillBySourceBillNo(SgPhyInConfirmDto dto) {
        // Returns every bill for the source number and type that is neither voided nor deleted,
        // children included.
        List<SgPhyInConfirm> list = sgPhyInConfirmService.list(
                Wrappers.<SgPhyInConfirm>lambdaQuery()
                        .eq(SgPhyInConfirm::getSourceBillNo, dto.getSourceBillNo())
                        .eq(SgPhyInConfirm::getSourceBillType, dto.getSourceBillType())
                        .ne(SgPhyInConfirm::getBillStatus, InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode())
                        .eq(SgPhyInConfirm::getIsDelete, false)
        );
        return BeanConvertUtil.convertList(list, SgPhyInConfirmDetailVo.class);
    }

    /**
     * 分页查询预入库单效期明细
     *
     * @param dto
     * @return
     */
    public ApiResponse<SgPage<SgPhyInConfirmEffectiveDetailVo>> queryEffectivePage(SgBasicEffectivePageDto dto) {
        SgPage<SgPhyInConfirmEffective> pageInfo = inConfirmEffectiveService.selectPageByParentForPage(dto);
        SgPage<SgPhyInConfirmEffectiveDetailVo> voPage = com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(pageInfo, SgPhyInConfirmEffectiveDetailVo.class);
        return ApiResponse.success(voPage);
    }

    /**
     * 更新物流单号
     *
     * @param dto
     * @return
     */
    @LogAnnotation
    public ApiResponse<String> updateLogistic(SgBPhyUpdateLogisticDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("更新物流单号:{}", JSON.toJSONString(dto));
        }
        Long sourceBillId = dto.getSourceBillId();
        String sourceBillNo = dto.getSourceBillNo();
        Integer sourceBillType = dto.getSourceBillType();
        // Bills must match the source id, number and type; voided bills are left out, and an empty
        // result fails.
        List<SgPhyInConfirm> confirms = sgPhyInConfirmService.getBaseMapper().selectList(new QueryWrapper<SgPhyInConfirm>().lambda()
                .eq(SgPhyInConfirm::getSourceBillId, sourceBillId)
                .eq(SgPhyInConfirm::getSourceBillNo, sourceBillNo)
                .eq(SgPhyInConfirm::getSourceBillType, sourceBillType));
        List<SgPhyInConfirm> list = confirms.stream()
                .filter(o -> InEnum.InNoticeStatusEnum.BILL_STATUS_IN_VOID.getCode() != o.getBillStatus().intValue())
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(list)) {
            if (log.isDebugEnabled()) {
                log.debug("更新物流单号失败:{}", "该来源单据编号[" + sourceBillNo + "]未查询到有效预入库单！");
            }
            return ApiResponse.failed("该来源单据编号[" + sourceBillNo + "]未查询到有效预入库单！");
        }
        StringBuilder msg = new StringBuilder();
        for (SgPhyInConfirm confirm : list) {

            Long id = confirm.getId();
            // Only unconfirmed bills get the new logistics data. Any other bill is logged and
            // named in the message, and the call then fails even though the others were updated.
            if (InEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue().equals(confirm.getConfirmStatus())) {
                SgPhyInConfirm update = new SgPhyInConfirm();
                update.setId(id);
                update.setCpCLogisticsEcode(dto.getCpCLogisticsEcode());
                update.setCpCLogisticsEname(dto.getCpCLogisticsEname());
                update.setCpCLogisticsId(dto.getCpCLogisticsId());
                update.setLogisticNumber(dto.getLogisticNumber());
                initialService.initialUpdateBaseDaoSystemValue(update);
                sgPhyInConfirmService.updateById(update);
                InnerLog.addLog(id, StrUtil.format("订单更新物流单号[{}]", dto.getLogisticNumber())
                        , "sg_phy_in_confirm", "更新物流信息", "更新物流信息");

            } else {
                InnerLog.addLog(id, StrUtil.format("订单更新物流单号[{}]失败,单据已确认，无需更新", dto.getLogisticNumber())
                        , "sg_phy_in_confirm", "更新物流信息", "更新物流信息");
                msg.append(StrUtil.format("订单更新预入库单[{}]物流信息失败，单据已确认，无需更新;", confirm.getBillNo()));
            }
        }
        if (msg.length() > 0) {
            return ApiResponse.failed(msg.toString());
        }
        return ApiResponse.success();
    }

    /**
     * 修改业务员相关信息
     */
    public ApiResponse<String> updateConfirm(List<SgPhyInConfirmBillUpdateDto> dtoList) {
        log.info("SgPhyInConfirmBiz.updateConfirm.execute");
        if (log.isDebugEnabled()) {
            log.debug("SgPhyInConfirmBiz.updateConfirm.param [{}]", JSON.toJSONString(dtoList));
        }
        StringBuilder msg = new StringBuilder();
        // A request that fails its checks adds a message and is skipped, and the loop goes on with
        // the next one.
        for (SgPhyInConfirmBillUpdateDto dto : dtoList) {
            try {
                // 参数校验
                checkUpdateConfirmParam(dto);
            } catch (Exception e) {
                log.error("SgPhyInConfirmBiz.updateConfirm.checkParam.Error", e);
                msg.append("修改业务员信息失败：").append(CharSequenceUtil.format("参数校验失败：{}", e.getMessage()));
                continue;
            }
            SgPhyInConfirmUpdateDto main = dto.getMain();
            List<SgPhyInConfirmItemUpdateDto> itemList = dto.getItemList();
            // key = psCSkuEcode
            Map<String, SgPhyInConfirmItemUpdateDto> itemMap = itemList.stream().collect(Collectors.toMap(SgPhyInConfirmItemUpdateDto::getPsCSkuEcode, Function.identity(), (o1, o2) -> o1));
            // 来源单据
            Integer sourceBillType = main.getSourceBillType();
            String sourceBillNo = main.getSourceBillNo();
            try {
                // 更新预入库单、通知单、结果单 业务员信息
                updateInConfirm(itemMap, sourceBillType, sourceBillNo, main);
                sgBPhyInNoticesUpdateBiz.updateInNotices(itemMap, sourceBillType, sourceBillNo, main);
                sgBPhyInResultUpdateBiz.updateInResult(itemMap, sourceBillType, sourceBillNo, main);
            } catch (Exception e) {
                log.error("SgPhyInConfirmBiz.updateConfirm.error", e);
                msg.append("修改业务员信息失败：")
                        .append(CharSequenceUtil.format("来源单据类型：{}，来源单据编号：{}，错误原因：{}",
                                sourceBillType, sourceBillNo, e.getMessage()));
            }
        }
        if (msg.length() > 0) {
            return ApiResponse.failed(msg.toString());
        }
        return ApiResponse.success();
    }

    private void checkUpdateConfirmParam(SgPhyInConfirmBillUpdateDto dto) {
        Assert.notNull(dto, "dto参数不能为空！");
        Assert.notNull(dto.getMain(), "dto.main参数不能为空！");
        Assert.isTrue(CollUtil.isNotEmpty(dto.getItemList()), "dto.itemList参数不能为空！");
    }

    private void updateInConfirm(Map<String, SgPhyInConfirmItemUpdateDto> itemMap, Integer sourceBillType, String sourceBillNo,
                                 SgPhyInConfirmUpdateDto main) {
        if (log.isDebugEnabled()) {
            log.debug("SgPhyInConfirmBiz.updateInConfirm [{},{}]", sourceBillType, sourceBillNo);
        }
        //查询预入库单
        List<SgPhyInConfirm> confirmList = sgPhyInConfirmService.queryConfirmBySource(sourceBillType, sourceBillNo);
        List<SgPhyInConfirm> confirmUpdateList = Lists.newArrayList();
        List<SgPhyInConfirmItem> confirmItemUpdateList = Lists.newArrayList();
        for (SgPhyInConfirm sgPhyInConfirm : confirmList) {
            // The header is rewritten only when at least one item matched a requested sku code.
            Boolean updateFlag = false;

            List<Long> orgSalesmanIdSet = Lists.newArrayList();
            List<String> orgSalesmanCodeSet = Lists.newArrayList();
            List<String> orgSalesmanNameSet = Lists.newArrayList();

            List<Long> returnOrgSalesmanIdSet = Lists.newArrayList();
            List<String> returnOrgSalesmanCodeSet = Lists.newArrayList();
            List<String> returnOrgSalesmanNameSet = Lists.newArrayList();

            List<Long> orgSalesmanDeptIdSet = Lists.newArrayList();
            List<String> orgSalesmanDeptCodeSet = Lists.newArrayList();
            List<String> orgSalesmanDeptNameSet = Lists.newArrayList();

            //预入库单明细
            List<SgPhyInConfirmItem> items = confirmItemService.list(Wrappers.lambdaQuery(SgPhyInConfirmItem.class)
                    .eq(SgPhyInConfirmItem::getSgPhyInConfirmId, sgPhyInConfirm.getId()));
            for (SgPhyInConfirmItem item : items) {
                String psCSkuEcode = item.getPsCSkuEcode();
                if (itemMap.containsKey(psCSkuEcode)) {
                    SgPhyInConfirmItemUpdateDto itemDto = itemMap.get(psCSkuEcode);

                    // The request is copied onto both a new update row and the loaded item, so the
                    // summary below already uses the new values. The sku id and code are cleared
                    // on the update row so updateById leaves them as they are.
                    SgPhyInConfirmItem updateItem = new SgPhyInConfirmItem();
                    BeanConvertUtil.copyProperties(itemDto, updateItem);
                    BeanConvertUtil.copyProperties(itemDto, item);
                    updateItem.setId(item.getId());
                    updateItem.setPsCSkuId(null);
                    updateItem.setPsCSkuEcode(null);

                    initialService.initialUpdateBaseDaoSystemValue(updateItem);
                    confirmItemUpdateList.add(updateItem);
                    updateFlag = true;
                }
                // The summary covers every item of the bill, matched or not, joined the same way
                // as in suppMain.
                if (item.getOrgSalesmanId() != null) {
                    CommonUtils.addDistinct(orgSalesmanIdSet, orgSalesmanCodeSet, orgSalesmanNameSet, item.getOrgSalesmanId(), item.getOrgSalesmanCode(), item.getOrgSalesmanName());

                    CommonUtils.addDistinct(returnOrgSalesmanIdSet, returnOrgSalesmanCodeSet, returnOrgSalesmanNameSet, item.getReturnOrgSalesmanId(), item.getReturnOrgSalesmanCode(), item.getReturnOrgSalesmanName());

                    CommonUtils.addDistinct(orgSalesmanDeptIdSet, orgSalesmanDeptCodeSet, orgSalesmanDeptNameSet, item.getOrgSalesmanDeptId(), item.getOrgSalesmanDeptCode(), item.getOrgSalesmanDeptName());
                }
            }

            if (updateFlag) {
                SgPhyInConfirm updateInConfirm = new SgPhyInConfirm();
                updateInConfirm.setId(sgPhyInConfirm.getId());
                if (CollUtil.isNotEmpty(orgSalesmanIdSet.stream().filter(Objects::nonNull).collect(Collectors.toList()))) {
                    updateInConfirm.setOrgSalesmanId(CollUtil.join(orgSalesmanIdSet, ","));
                    updateInConfirm.setOrgSalesmanCode(CollUtil.join(orgSalesmanCodeSet, ","));
                    updateInConfirm.setOrgSalesmanName(CollUtil.join(orgSalesmanNameSet, ","));

                    updateInConfirm.setReturnOrgSalesmanId(CollUtil.join(returnOrgSalesmanIdSet, ","));
                    updateInConfirm.setReturnOrgSalesmanCode(CollUtil.join(returnOrgSalesmanCodeSet, ","));
                    updateInConfirm.setReturnOrgSalesmanName(CollUtil.join(returnOrgSalesmanNameSet, ","));

                    updateInConfirm.setOrgSalesmanDeptId(CollUtil.join(orgSalesmanDeptIdSet, ","));
                    updateInConfirm.setOrgSalesmanDeptCode(CollUtil.join(orgSalesmanDeptCodeSet, ","));
                    updateInConfirm.setOrgSalesmanDeptName(CollUtil.join(orgSalesmanDeptNameSet, ","));
                } else {
                    updateInConfirm.setOrgSalesmanId("");
                    updateInConfirm.setOrgSalesmanCode("");
                    updateInConfirm.setOrgSalesmanName("");

                    updateInConfirm.setReturnOrgSalesmanId("");
                    updateInConfirm.setReturnOrgSalesmanCode("");
                    updateInConfirm.setReturnOrgSalesmanName("");

                    updateInConfirm.setOrgSalesmanDeptId("");
                    updateInConfirm.setOrgSalesmanDeptCode("");
                    updateInConfirm.setOrgSalesmanDeptName("");
                }
                // 修改申请人部门信息
                Long orgSalesmanCauseDeptId = main.getOrgSalesmanCauseDeptId();
                if (orgSalesmanCauseDeptId != null) {
                    updateInConfirm.setOrgSalesmanCauseDeptId(orgSalesmanCauseDeptId);
                    updateInConfirm.setOrgSalesmanCauseDeptCode(main.getOrgSalesmanCauseDeptCode());
                    updateInConfirm.setOrgSalesmanCauseDeptName(main.getOrgSalesmanCauseDeptName());
                }
                confirmUpdateList.add(updateInConfirm);
            }
        }
        // The bills are written first and then their items, each in one batch, after every bill
        // has been processed.
        if (CollUtil.isNotEmpty(confirmUpdateList)) {
            sgPhyInConfirmService.updateBatchById(confirmUpdateList);
        }

        if (CollUtil.isNotEmpty(confirmItemUpdateList)) {
            confirmItemService.updateBatchById(confirmItemUpdateList);
        }
    }
}
