/*
 * Builds the request and storage-change objects that link pre-occupation orders to send occupation
 * and to storage records, and rewrites pre-occupation order totals. Used items become send
 * occupation lines through buildOrderOccupyItem or buildPreOccupationItem, and a header comes from
 * buildOrderOccupyMain or buildPreOccupationMain. Once a send save has returned,
 * insertStorageChangeFtpList turns the saved send into bill info through storeOccupyBiz, expands
 * it line by line, loads current storage for the stores and SKUs involved, and writes the changes
 * in one batch. recalculationUpdatePreOrder sums item quantities onto the order header, and
 * mergeSameSkuIdQty collapses lines per SKU. Apart from the injected services, no state is shared
 * between calls.
 */
package com.valsalin.sg.store.service.business.common;

import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.ps.model.dto.enums.YesOrNoEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgStorageItemUpdateCommonModelDto;
import com.valsalin.sg.basic.model.dto.SgStorageLogicUpdateResultDTO;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemDto;
import com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto;
import com.valsalin.sg.basic.model.dto.out.SgOutMainDto;
import com.valsalin.sg.basic.model.entity.SgBStorage;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderUsedItem;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderItemService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderUsedItemService;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.logic.SgStorageLogic;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.business.send.restructure.SgSendCommonBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgStoreOccupyBiz;
import com.valsalin.sg.warehouse.model.dto.enums.SgPreOccupationOrderBillStatusEnum;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationInfoDTO;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgPreOccupationOccupyCommonBiz {
    private static final Logger log = LoggerFactory.getLogger(SgPreOccupationOccupyCommonBiz.class);

    @Autowired
    private SgPreOccupationOrderService sgPreOccupationOrderService;

    /**
     * Supplies the order items that recalculationUpdatePreOrder sums into header totals.
     */
    @Autowired
    private SgPreOccupationOrderItemService sgPreOccupationOrderItemService;

    @Autowired
    private SgPreOccupationOrderUsedItemService sgPreOccupationOrderUsedItemService;

    /**
     * Fills the system update values on an entity before it is passed to updateById.
     */
    @Resource
    private BaseDaoInitialService initialService;

    @Resource
    private SgSendOccupyBiz sgSendOccupyBiz;

    /**
     * Converts the original and new send entities from a send save into the bill info that storage
     * change lines are built from.
     */
    @Resource
    SgStoreOccupyBiz storeOccupyBiz;

    /**
     * Loads the current storage rows for a set of store ids and SKU ids, which the batch storage
     * save receives.
     */
    @Autowired
    SgBStorageService storageService;

    @Autowired
    SgStorageRollBackBiz sgStorageRollBackBiz;

    /**
     * Writes a batch of storage change lines against the loaded storage rows.
     */
    @Resource
    private SgStorageLogic sgStorageLogic;


    /**
     * Expands one bill into one change line per item. Each line first takes the bill's properties,
     * then the item's, so an item value overrides a bill property of the same name. getIsCancel is
     * unboxed, so it must be non-null, and on cancel the three change quantities must be non-null
     * so they can be negated.
     */
    public List<SgStorageItemUpdateCommonModelDto> buildStorageItemUpdateModel(SgStorageUpdateBillDto billInfo) {
        List<SgStorageItemUpdateCommonModelDto> storageChangeFtpList = Lists.newArrayList();
        for (SgStorageUpdateBillItemDto itemInfo : billInfo.getItemList()) {
            SgStorageItemUpdateCommonModelDto itemUpdateCommonModelVo = new SgStorageItemUpdateCommonModelDto();
            BeanUtils.copyProperties(billInfo, itemUpdateCommonModelVo);
            BeanUtils.copyProperties(itemInfo, itemUpdateCommonModelVo);
            // Every line built here is flagged as a pre-order occupation, whether or not it is a
            // cancel.
            itemUpdateCommonModelVo.setIsPreOrderOccupy(true);
            // On cancel the change reverses the earlier one: qtyPreoutChange 5, qtyPreinChange 0
            // and qtyStorageChange 0 become -5, 0 and 0.
            if (billInfo.getIsCancel()) {
                itemUpdateCommonModelVo.setQtyPreinChange(itemUpdateCommonModelVo.getQtyPreinChange().negate());
                itemUpdateCommonModelVo.setQtyPreoutChange(itemUpdateCommonModelVo.getQtyPreoutChange().negate());
                itemUpdateCommonModelVo.setQtyStorageChange(itemUpdateCommonModelVo.getQtyStorageChange().negate());
            }
            storageChangeFtpList.add(itemUpdateCommonModelVo);
        }

        return storageChangeFtpList;
    }

    /**
     * Builds one change line per send item. The generic copies (item first, then send) fill
     * matching names, and the explicit setters that follow win over both copies because they run
     * last. The send and item fields use different names, such as psSkuId versus psCSkuId.
     */
    public List<SgStorageItemUpdateCommonModelDto> buildStorageItemUpdateModel(List<SgSendItem> mergeSendItemList, SgSend send) {
        List<SgStorageItemUpdateCommonModelDto> storageChangeFtpList = Lists.newArrayList();
        for (SgSendItem sendItemDto : mergeSendItemList) {
            SgStorageItemUpdateCommonModelDto modelDto = new SgStorageItemUpdateCommonModelDto();
            BeanConvertUtil.copyProperties(sendItemDto, modelDto);
            BeanConvertUtil.copyProperties(send, modelDto);
            modelDto.setBillId(send.getId());
            modelDto.setBillNo(send.getBillNo());
            modelDto.setSourceBillId(send.getSourceBillId());
            modelDto.setSourceBillNo(send.getSourceBillNo());
            modelDto.setServiceNode(send.getServiceNode());
            modelDto.setPsCSkuEcode(sendItemDto.getPsSkuCode());
            modelDto.setPsCSkuId(sendItemDto.getPsSkuId());
            modelDto.setPsCProEcode(sendItemDto.getPsProCode());
            modelDto.setPsCProEname(sendItemDto.getPsProName());
            modelDto.setPsCProId(sendItemDto.getPsProId());
            modelDto.setPsCSpec1Ecode(sendItemDto.getPsSpec1Code());
            modelDto.setPsCSpec1Id(sendItemDto.getPsSpec1Id());
            modelDto.setPsCSpec1Ename(sendItemDto.getPsSpec1Name());
            modelDto.setPsCBrandId(sendItemDto.getPsBrandId());
            modelDto.setPsCBrandName(sendItemDto.getPsBrandName());
            modelDto.setBarCode(sendItemDto.getBarCode());
            // The bill type is taken from the send's source bill type, not from a type of the send
            // itself.
            modelDto.setBillType(send.getSourceBillType());
            modelDto.setBillItemId(sendItemDto.getId());
            modelDto.setBillDate(send.getBillDate());
            modelDto.setSourceItemId(sendItemDto.getSourceBillItemId());
            // 逻辑仓
            modelDto.setCpCStoreId(sendItemDto.getSgStoreId());
            modelDto.setCpCStoreEcode(sendItemDto.getSgStoreCode());
            modelDto.setCpCStoreEname(sendItemDto.getSgStoreName());
            modelDto.setWmsThirdCode(sendItemDto.getWmsThirdCode());
            // 实体仓
            modelDto.setCpCPhyWarehouseId(send.getSgWarehouseId());
            modelDto.setCpCPhyWarehouseEcode(send.getSgWarehouseCode());
            modelDto.setCpCPhyWarehouseEname(send.getSgWarehouseName());
            // 变动时间
            modelDto.setChangeDate(sendItemDto.getCreateTime());
            // 预减库存
            modelDto.setQtyPreoutChange(sendItemDto.getQty());
            modelDto.setQtyPreinChange(BigDecimal.ZERO);
            // 实减库存
            modelDto.setQtyStorageChange(BigDecimal.ZERO);
            storageChangeFtpList.add(modelDto);
        }


        return storageChangeFtpList;
    }

    /**
     * Maps each used item to a send occupation line whose sourceBillItemId is the used item's id,
     * linking the line back to its row. isRelease is unboxed, so it must be non-null.
     */
    public List<SgSendOccupyDto.SgSendItemDto> buildOrderOccupyItem(List<SgPreOccupationOrderUsedItem> usedItemList, Boolean isRelease) {
        return usedItemList.stream().map(o -> {
            SgSendOccupyDto.SgSendItemDto itemSaveDto = new SgSendOccupyDto.SgSendItemDto();
            itemSaveDto.setSourceBillItemId(o.getId());
            itemSaveDto.setSgStoreId(o.getCpCStoreId());
            itemSaveDto.setSgStoreCode(o.getCpCStoreEcode());
            itemSaveDto.setSgStoreName(o.getCpCStoreEname());
            itemSaveDto.setPsSkuId(o.getPsCSkuId());
            itemSaveDto.setPsSkuCode(o.getPsCSkuEcode());
            // On release the line carries the negated release quantity, so releaseQty 2 gives qty
            // -2. Otherwise it carries the used item's qty unchanged.
            if (isRelease) {
                itemSaveDto.setQty(o.getReleaseQty().negate());
            } else {
                itemSaveDto.setQty(o.getQty());
            }
            itemSaveDto.setPsProId(o.getPsCProId());
            itemSaveDto.setPsProCode(o.getPsCProEcode());
            itemSaveDto.setPsProName(o.getPsCProEname());
            itemSaveDto.setPsSpec1Id(o.getPsCSpec1Id());
            itemSaveDto.setPsSpec1Code(o.getPsCSpec1Ecode());
            itemSaveDto.setPsSpec1Name(o.getPsCSpec1Ename());
            itemSaveDto.setPsProClassify(o.getPsProClassify());
            itemSaveDto.setPsBrandId(o.getPsCBrandId());
            itemSaveDto.setPsBrandName(o.getPsCBrandName());
            itemSaveDto.setBarCode(o.getBarCode());
            itemSaveDto.setWmsThirdCode(o.getWmsThirdCode());
            return itemSaveDto;
        }).collect(Collectors.toList());
    }

    /**
     * Copies same-named fields from paramMain, then maps shop, order and source bill fields
     * explicitly because their names differ on the target. The warehouse is read from the
     * pre-occupation main rather than from paramMain, so preOccupationInfoDTO.getMain() must be
     * non-null.
     */
    public SgSendOccupyDto.SgSendDto buildOrderOccupyMain(SgOutMainDto paramMain, SgPreOccupationInfoDTO preOccupationInfoDTO) {
        SgSendOccupyDto.SgSendDto saveDto = new SgSendOccupyDto.SgSendDto();
        BeanUtils.copyProperties(paramMain, saveDto);
        saveDto.setCpShopId(paramMain.getShopId());
        saveDto.setCpShopTitle(paramMain.getShopTitle());
        saveDto.setOrderId(paramMain.getOrderId());
        saveDto.setOrderNo(paramMain.getOrderNo());
        saveDto.setSourceBillId(paramMain.getSourceBillId());
        saveDto.setSourceBillNo(paramMain.getSourceBillNo());
        saveDto.setSgWarehouseId(preOccupationInfoDTO.getMain().getCpCPhyWarehouseId());
        saveDto.setSgWarehouseCode(preOccupationInfoDTO.getMain().getCpCPhyWarehouseEcode());
        saveDto.setSgWarehouseName(preOccupationInfoDTO.getMain().getCpCPhyWarehouseEname());
        return saveDto;
    }

    /**
     * Returns one line per distinct SKU id whose qty is the sum over that SKU's lines, with all
     * other fields copied from the group's first line. For example, SKU 7 with qty 2 and qty 3
     * gives one SKU 7 line with qty 5. groupingBy rejects a null SKU id with a
     * NullPointerException, and a null qty fails in the sum.
     */
    public List<SgOutItemSaveDto> mergeSameSkuIdQty(List<SgOutItemSaveDto> itemList) {
        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.mergeSameSkuIdQty 合并前 {}", JSON.toJSONString(itemList));
        }
        //合并相同SKU数量
        Map<Long, List<SgOutItemSaveDto>> newSendItemMap = itemList.stream().collect(Collectors.groupingBy(obj -> (obj.getPsSkuId())));
        // groupingBy collects into a HashMap by default, so the output follows the map's key
        // order, not the input order.
        Iterator<Long> it = newSendItemMap.keySet().iterator();
        List<SgOutItemSaveDto> newItemList = new ArrayList<>();

        while (it.hasNext()) {
            Long skuId = it.next();
            List<SgOutItemSaveDto> sameSkuList = newSendItemMap.get(skuId);
            BigDecimal newQty = sameSkuList.stream().map(SgOutItemSaveDto::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
            SgOutItemSaveDto sgSendItemDto = sameSkuList.get(BigDecimal.ZERO.intValue());
            SgOutItemSaveDto sgOutItemSaveDto = new SgOutItemSaveDto();
            // A new object receives the copy, so the input lines keep their original quantities.
            BeanUtils.copyProperties(sgSendItemDto, sgOutItemSaveDto);
            sgOutItemSaveDto.setQty(newQty);
            newItemList.add(sgOutItemSaveDto);
        }
        if (log.isDebugEnabled()) {
            log.info("SgStorageQueryRedisBiz.mergeSameSkuIdQty 合并前后 {}", JSON.toJSONString(newItemList));
        }
        return newItemList;
    }

    /**
     * Recomputes the six header totals as sums over the order's items, which are loaded by the
     * order id with the NO code as the second argument. An empty item list gives all totals zero.
     * The status is set to AUDITED whatever the sums are.
     */
    public void recalculationUpdatePreOrder(SgPreOccupationOrder main) {
        List<SgPreOccupationOrderItem> allItem = sgPreOccupationOrderItemService.getByParentId(main.getId(), YesOrNoEnum.NO.getCode());
        BigDecimal totQty = BigDecimal.ZERO;
        BigDecimal totUsedQty = BigDecimal.ZERO;
        BigDecimal totUnusedQty = BigDecimal.ZERO;
        BigDecimal totReleaseQty = BigDecimal.ZERO;
        BigDecimal totAutoReleaseQty = BigDecimal.ZERO;
        BigDecimal totManualReleaseQty = BigDecimal.ZERO;
        for (SgPreOccupationOrderItem item : allItem) {
            totQty = totQty.add(item.getQty());
            totUsedQty = totUsedQty.add(item.getUsedQty());
            totUnusedQty = totUnusedQty.add(item.getUnusedQty());
            totReleaseQty = totReleaseQty.add(item.getReleaseQty());
            totAutoReleaseQty = totAutoReleaseQty.add(item.getAutoReleaseQty());
            totManualReleaseQty = totManualReleaseQty.add(item.getManualReleaseQty());
        }
        // A new object carrying the id, the totals and the status is written, rather than the
        // passed-in main.
        SgPreOccupationOrder sgPreOccupationOrder = new SgPreOccupationOrder();
        sgPreOccupationOrder.setId(main.getId());
        sgPreOccupationOrder.setTotQty(totQty);
        sgPreOccupationOrder.setTotUsedQty(totUsedQty);
        sgPreOccupationOrder.setTotUnusedQty(totUnusedQty);
        sgPreOccupationOrder.setTotReleaseQty(totReleaseQty);
        sgPreOccupationOrder.setTotAutoReleaseQty(totAutoReleaseQty);
        sgPreOccupationOrder.setTotManualReleaseQty(totManualReleaseQty);
        sgPreOccupationOrder.setBillStatus(SgPreOccupationOrderBillStatusEnum.AUDITED.getCode());
        initialService.initialUpdateBaseDaoSystemValue(sgPreOccupationOrder);
        sgPreOccupationOrderService.updateById(sgPreOccupationOrder);
    }

    /**
     * Same mapping as buildOrderOccupyItem, but the quantities are swapped. On release the line
     * carries the negated qty (qty 10 gives -10), and otherwise it carries releaseQty.
     */
    public List<SgSendOccupyDto.SgSendItemDto> buildPreOccupationItem(List<SgPreOccupationOrderUsedItem> usedItemList, Boolean isRelease) {
        return usedItemList.stream().map(o -> {
            SgSendOccupyDto.SgSendItemDto itemSaveDto = new SgSendOccupyDto.SgSendItemDto();
            itemSaveDto.setSourceBillItemId(o.getId());
            itemSaveDto.setSgStoreId(o.getCpCStoreId());
            itemSaveDto.setSgStoreCode(o.getCpCStoreEcode());
            itemSaveDto.setSgStoreName(o.getCpCStoreEname());
            itemSaveDto.setPsSkuId(o.getPsCSkuId());
            itemSaveDto.setPsSkuCode(o.getPsCSkuEcode());
            if (isRelease) {
                itemSaveDto.setQty(o.getQty().negate());
            } else {
                itemSaveDto.setQty(o.getReleaseQty());
            }
            itemSaveDto.setPsProId(o.getPsCProId());
            itemSaveDto.setPsProCode(o.getPsCProEcode());
            itemSaveDto.setPsProName(o.getPsCProEname());
            itemSaveDto.setPsSpec1Id(o.getPsCSpec1Id());
            itemSaveDto.setPsSpec1Code(o.getPsCSpec1Ecode());
            itemSaveDto.setPsSpec1Name(o.getPsCSpec1Ename());
            itemSaveDto.setPsProClassify(o.getPsProClassify());
            itemSaveDto.setPsBrandId(o.getPsCBrandId());
            itemSaveDto.setPsBrandName(o.getPsCBrandName());
            itemSaveDto.setBarCode(o.getBarCode());
            itemSaveDto.setWmsThirdCode(o.getWmsThirdCode());
            return itemSaveDto;
        }).collect(Collectors.toList());
    }

    /**
     * Builds a send header for releasing a pre-occupation order. The order itself is the source
     * bill, the source type is PRE_OCCUPATION_ORDER, the service node is the release node, and
     * shop, warehouse, company and remark come from the order.
     */
    public SgSendOccupyDto.SgSendDto buildPreOccupationMain(SgPreOccupationOrder main) {
        SgSendOccupyDto.SgSendDto saveDto = new SgSendOccupyDto.SgSendDto();
        saveDto.setSourceBillId(main.getId());
        saveDto.setSourceBillNo(main.getBillNo());
        saveDto.setCpShopId(main.getCpCShopId());
        saveDto.setCpShopTitle(main.getCpCShopTitle());
        saveDto.setSourceBillType(SourceBillTypeEnum.PRE_OCCUPATION_ORDER.getCode());
        saveDto.setSgWarehouseId(main.getCpCPhyWarehouseId());
        saveDto.setSgWarehouseCode(main.getCpCPhyWarehouseEcode());
        saveDto.setSgWarehouseName(main.getCpCPhyWarehouseEname());
        saveDto.setMdmBelongCompany(main.getMdmBelongCompany());
        saveDto.setMdmBelongCompanyId(main.getMdmBelongCompanyId());
        saveDto.setRemark(main.getRemark());
        saveDto.setServiceNode(ServiceNodeEnum.PRE_OCCUPATION_ORDER_RELEASE.getCode());
        return saveDto;
    }

    /**
     * Runs after a send save. It builds the bill info from the saved send's original and new
     * entities, expands it into change lines, reads current storage for every store and SKU in
     * usedItemList, and saves the changes in one batch. sendApiRes must carry non-null content. On
     * failure the assertion throws with the returned description, so nothing is returned.
     */
    public SgStorageLogicUpdateResultDTO insertStorageChangeFtpList(List<SgPreOccupationOrderUsedItem> usedItemList, List<SgSendOccupyDto.SgSendItemDto> mergeSendItemList, ApiResponse<SgSendCommonBiz.SendSaveVO> sendApiRes) {
        SgSendCommonBiz.SendSaveVO content = sendApiRes.getContent();
        SgSendCommonBiz.StoragePreOutEntity storagePreOutEntity = new SgSendCommonBiz.StoragePreOutEntity();
        storagePreOutEntity.setOrigSendEntity(content.getOrigSendEntity());
        storagePreOutEntity.setNewSendEntity(content.getNewSendEntity());
        SgStorageUpdateBillDto billInfo = storeOccupyBiz.buildBillInfo(storagePreOutEntity);
        List<SgStorageItemUpdateCommonModelDto> storageChangeFtpList = buildStorageItemUpdateModel(billInfo);
        // Orders the change lines by the DTO's natural ordering before they are saved.
        Collections.sort(storageChangeFtpList);
        // 收集涉及的逻辑仓和SKU，用于查询当前库存
        Map<Long, Long> storeMap = new HashMap<>();
        Map<Long, Long> skuMap = new HashMap<>();
        for (SgPreOccupationOrderUsedItem usedItem : usedItemList) {
            storeMap.put(usedItem.getCpCStoreId(), usedItem.getCpCStoreId());
            skuMap.put(usedItem.getPsCSkuId(), usedItem.getPsCSkuId());
        }
        List<SgBStorage> storageList = storageService.selectQtyByStoreAndSkuMap(storeMap, skuMap);
        ApiResponse<SgStorageLogicUpdateResultDTO> saveStorageResponse = sgStorageLogic.batchSaveStorageInfo(storageChangeFtpList, storageList);
        // Hutool's Assert.isTrue throws IllegalArgumentException with this message when the batch
        // save reports failure.
        Assert.isTrue(saveStorageResponse.isSuccess(), "订单生成占用流水失败：" + saveStorageResponse.getDesc());
        return saveStorageResponse.getContent();
    }
}
