/*
 * Releases the stock held by a logical delivery bill (send) for a source order, then cancels the
 * bill once nothing on it is held any more. releaseSend validates the request and finds the
 * effective send by source bill number, order number and source bill type. It then works out new
 * held quantities for the send's item lines, and through the private helper for its expiry/batch
 * lines. These lines go to SgSendOccupyBiz.sendOccupy in release mode, after which all item lines
 * are re-read and the bill status is set to canceled when their held quantities sum to zero.
 */
package com.valsalin.sg.itface.service.business;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.service.config.SgStorageEffectiveConfig;
import com.valsalin.sg.itface.model.dto.out.SgOutBillDto;
import com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto;
import com.valsalin.sg.itface.service.business.out.SgOutBiz;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillSaveVo;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.model.entity.SgSendItem;
import com.valsalin.sg.store.service.SgSendEffectiveItemService;
import com.valsalin.sg.store.service.SgSendItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class SgSourcingOccupyBiz {

    private static final Logger log = LoggerFactory.getLogger(SgSourcingOccupyBiz.class);

    @Resource
    private SgSendOccupyBiz sgSendOccupyBiz;
    @Resource
    private SgOutBiz sgOutBiz;
    @Resource
    private SgSendService sgSendService;
    @Resource
    private SgSendItemService sgSendItemService;
    @Resource
    public SgStorageEffectiveConfig sgStorageEffectiveConfig;
    @Resource
    private SgSendEffectiveItemService sgSendEffectiveItemService;

    /**
     * 释放时，判断逻辑发货单是否全部释放，如果是，将逻辑发货单的bill_status改成作废
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> releaseSend(SgOutBillDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgSourcingOccupyBiz.releaseSend 入参{};", JSONObject.toJSONString(dto));
        }
        // A null request, a missing main part or an empty item list fails before any lookup, so
        // nothing is read or written.
        if (dto == null || dto.getMain() == null || CollectionUtils.isEmpty(dto.getItemList())) {
            return ApiResponse.failed("参数不能为空");
        }
        List<String> skuCodeParamsList = new ArrayList<>();
        List<SgOutItemSaveDto> paramsItemList = dto.getItemList();
        for (SgOutItemSaveDto item : paramsItemList) {
            // Each request line needs both a sku id and a code, but only the code is used for
            // matching below.
            if (item.getPsSkuId() == null || StringUtils.isEmpty(item.getPsSkuCode())) {
                return ApiResponse.failed("释放的规格编码不能为空");
            }
            // Only null or exactly zero is rejected; compareTo ignores scale, so 0.00 also counts
            // as zero.
            if (item.getQty() == null || BigDecimal.ZERO.compareTo(item.getQty()) == 0) {
                return ApiResponse.failed("释放的规格编码:" + item.getPsSkuCode() + " 数量不能为0");
            }
            skuCodeParamsList.add(item.getPsSkuCode());
        }
        // The distinct codes limit both database lookups, so only send lines for requested codes
        // are ever loaded.
        skuCodeParamsList = skuCodeParamsList.stream().distinct().collect(Collectors.toList());
        // Request lines sharing a code are summed later, e.g. two lines of 2 and 3 for code A
        // release 5 in total.
        Map<String, List<SgOutItemSaveDto>> sgOutItemSaveDtoMap = paramsItemList.stream().collect(Collectors.groupingBy(obj -> obj.getPsSkuCode()));
        // A null flag counts as off.
        Boolean isOpenEffective = sgStorageEffectiveConfig.isOpenEffective != null && sgStorageEffectiveConfig.isOpenEffective;

        try {
            // If no send exists, or no effective one is found below, the method returns success
            // without changing anything.
            boolean isExistSend = sgSendOccupyBiz.isExistSend(dto.getMain().getSourceBillNo(), dto.getMain().getOrderNo(),
                    dto.getMain().getSourceBillType());
            if (isExistSend) {
                //查询有效的逻辑发货单
                SgSend sgSend = sgSendService.selectEffectiveSend(dto.getMain().getSourceBillNo(), dto.getMain().getOrderNo(),
                        dto.getMain().getSourceBillType());
                if (sgSend != null) {
                    //查询逻辑发货单明细
                    List<SgSendItem> sgSendItemListDb = sgSendItemService.getSendItemList(sgSend.getId(), skuCodeParamsList);
                    //待释放的逻辑发货单明细
                    List<SgSendOccupyDto.SgSendItemDto> releaseSendItemDtoList = new ArrayList<>();
                    // This list stays empty unless expiry lines exist for the send.
                    List<SgSendOccupyDto.SgSendItemDto> releaseSendEffectiveItemDtoList = new ArrayList<>();

                    if (!CollectionUtils.isEmpty(sgSendItemListDb)) {
                        //psSkuCode分组
                        Map<String, List<SgSendItem>> origSendItemMap = sgSendItemListDb.stream().collect(Collectors.groupingBy(obj -> obj.getPsSkuCode()));
                        // The iterator and origSendItemMap are used only by the code-only branch
                        // further down.
                        Iterator<String> it = sgOutItemSaveDtoMap.keySet().iterator();
                        SgOutItemSaveDto sgOutItemSaveDto = paramsItemList.get(0);

                        // The branch is chosen by the first request line alone: when it carries a
                        // store id, every line is matched by store id plus code.
                        if (sgOutItemSaveDto.getSgStoreId() != null) {
                            //sgStoreId+psSkuCode分组
                            Map<String, List<SgOutItemSaveDto>> outItemMap = paramsItemList.stream().collect(Collectors.groupingBy(o -> o.getSgStoreId() + ":" + o.getPsSkuCode()));
                            Map<String, List<SgSendItem>> sgSendItemMap = sgSendItemListDb.stream().collect(Collectors.groupingBy(o -> o.getSgStoreId() + ":" + o.getPsSkuCode()));
                            for (Map.Entry<String, List<SgOutItemSaveDto>> entry : outItemMap.entrySet()) {
                                String key = entry.getKey();
                                List<SgOutItemSaveDto> value = entry.getValue();
                                // Several request lines with the same store and code add up to one
                                // release amount for that key.
                                BigDecimal releaseQty = value.stream().map(SgOutItemSaveDto::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
                                List<SgSendItem> sgSendItems = sgSendItemMap.get(key);
                                if (CollectionUtils.isEmpty(sgSendItems)) {
                                    // sendOccupy has not run yet, so failing here applies no
                                    // release at all.
                                    return ApiResponse.failed("要是释放的psSkuCode在逻辑发货单明细中不存在。psSkuCode:" + value.get(0).getPsSkuCode());
                                }
                                BigDecimal preOutQty = sgSendItems.stream().map(SgSendItem::getQtyPreOut).reduce(BigDecimal.ZERO, BigDecimal::add);
                                // Releasing more than the key holds in total is refused, so diff
                                // below is never negative.
                                if (releaseQty.compareTo(preOutQty) > 0) {
                                    String msg = "规格编码：" + value.get(0).getPsSkuCode() + " 待释放的数量：" + releaseQty + " 总占用数：" + preOutQty;
                                    return ApiResponse.failed("释放的占用数不能大于逻辑发货单已占用数。" + msg);
                                }
                                // Example: stored lines for "5:A" hold 3 and 4 (7 in all) and the
                                // release is 5, so diff is 2; the first line keeps 2 and the rest
                                // drop to 0, leaving 7 - 5 = 2 held.
                                BigDecimal diff = preOutQty.subtract(releaseQty);
                                SgSendItem sgSendItem = sgSendItems.get(0);
                                // A zero diff means the key is fully released, so the first line
                                // is set to 0 like the others.
                                if (diff.compareTo(BigDecimal.ZERO) == 0) {
                                    sgSendItem.setQtyPreOut(BigDecimal.ZERO);
                                    sgSendItem.setQty(BigDecimal.ZERO);
                                    SgSendOccupyDto.SgSendItemDto sgSendItemUpdate = new SgSendOccupyDto.SgSendItemDto();
                                    // BeanUtils copies properties with matching names, so the dto
                                    // carries the line's identity and its new quantities.
                                    BeanUtils.copyProperties(sgSendItem, sgSendItemUpdate);
                                    releaseSendItemDtoList.add(sgSendItemUpdate);
                                } else if (diff.compareTo(BigDecimal.ZERO) > 0) {
                                    sgSendItem.setQtyPreOut(diff);
                                    sgSendItem.setQty(diff);
                                    SgSendOccupyDto.SgSendItemDto sgSendItemUpdate = new SgSendOccupyDto.SgSendItemDto();
                                    BeanUtils.copyProperties(sgSendItem, sgSendItemUpdate);
                                    releaseSendItemDtoList.add(sgSendItemUpdate);
                                }
                                // The remainder sits on the first line only, so every further line
                                // of the same key is released in full.
                                for (int i = 1; i < sgSendItems.size(); i++) {
                                    SgSendItem otherItem = sgSendItems.get(i);
                                    otherItem.setQtyPreOut(BigDecimal.ZERO);
                                    otherItem.setQty(BigDecimal.ZERO);
                                    SgSendOccupyDto.SgSendItemDto otherItemUpdate = new SgSendOccupyDto.SgSendItemDto();
                                    BeanUtils.copyProperties(otherItem, otherItemUpdate);
                                    releaseSendItemDtoList.add(otherItemUpdate);
                                }
                            }
                        } else {
                            //释放的每个商品
                            while (it.hasNext()) {
                                String psSkuCode = it.next();
                                List<SgOutItemSaveDto> sgOutItemSaveDtoList = sgOutItemSaveDtoMap.get(psSkuCode);
                                List<SgSendItem> origSendItemSameKeyList = origSendItemMap.get(psSkuCode);
                                if (CollectionUtils.isEmpty(origSendItemSameKeyList)) {
                                    return ApiResponse.failed("要是释放的psSkuCode在逻辑发货单明细中不存在。psSkuCode:" + psSkuCode);
                                }
                                //逻辑发货单中，相同规格编码的，总的qty_pre_out
                                BigDecimal totalQtyPreOutDB = origSendItemSameKeyList.stream().map(SgSendItem::getQtyPreOut).reduce(BigDecimal.ZERO, BigDecimal::add);
                                //待释放的总的占用数
                                BigDecimal totalReleaseQty = sgOutItemSaveDtoList.stream().map(SgOutItemSaveDto::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
                                //判断待释放的总的占用数，是否大于逻辑发货单中的占用数
                                if (totalReleaseQty.compareTo(totalQtyPreOutDB) > 0) {
                                    String msg = "规格编码：" + sgOutItemSaveDtoList.get(0).getPsSkuCode() + " 待释放的数量：" + totalReleaseQty + " 总占用数：" + totalQtyPreOutDB;
                                    return ApiResponse.failed("释放的占用数不能大于逻辑发货单已占用数。" + msg);
                                }

                                // Example: stored lines hold 3 and 4 and the release is 5; the
                                // first line gives diff 2 > 0, is zeroed and leaves 2 to release;
                                // the second gives diff -2, keeps 2 and stops the loop.
                                for (Iterator<SgSendItem> iterator = origSendItemSameKeyList.iterator(); iterator.hasNext(); ) {
                                    SgSendItem sgSendItem = iterator.next();
                                    BigDecimal diff = totalReleaseQty.subtract(sgSendItem.getQtyPreOut());
                                    // An exact match zeroes this line and ends the walk; later
                                    // lines stay untouched and are not sent.
                                    if (diff.compareTo(BigDecimal.ZERO) == 0) {
                                        sgSendItem.setQtyPreOut(BigDecimal.ZERO);
                                        sgSendItem.setQty(BigDecimal.ZERO);
                                        SgSendOccupyDto.SgSendItemDto sgSendItemUpdate = new SgSendOccupyDto.SgSendItemDto();
                                        BeanUtils.copyProperties(sgSendItem, sgSendItemUpdate);
                                        releaseSendItemDtoList.add(sgSendItemUpdate);
                                        break;
                                    } else if (diff.compareTo(BigDecimal.ZERO) < 0) {
                                        // A negative diff means this line holds more than what
                                        // remains, so it keeps the leftover, e.g. 4 held minus 2
                                        // released leaves 2.
                                        sgSendItem.setQtyPreOut(diff.negate());
                                        sgSendItem.setQty(diff.negate());
                                        SgSendOccupyDto.SgSendItemDto sgSendItemUpdate = new SgSendOccupyDto.SgSendItemDto();
                                        BeanUtils.copyProperties(sgSendItem, sgSendItemUpdate);
                                        releaseSendItemDtoList.add(sgSendItemUpdate);
                                        break;
                                    } else {
                                        //继续循环
                                        totalReleaseQty = diff;
                                        sgSendItem.setQtyPreOut(BigDecimal.ZERO); //逻辑发货单明细，要被释放的数，都要释放完
                                        sgSendItem.setQty(BigDecimal.ZERO);
                                        SgSendOccupyDto.SgSendItemDto sgSendItemUpdate = new SgSendOccupyDto.SgSendItemDto();
                                        BeanUtils.copyProperties(sgSendItem, sgSendItemUpdate);
                                        releaseSendItemDtoList.add(sgSendItemUpdate);
                                        // A fully released line is dropped from the grouped list.
                                        // The earlier total check ensures the stored lines cover
                                        // the whole release before the list runs out.
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    }
                    // 处理有效期明细
                    List<SgSendEffectiveItem> sgSendEffectiveItemListDb = sgSendEffectiveItemService.getSendEffectiveItemList(sgSend.getId(), skuCodeParamsList);
                    // Expiry lines are loaded and computed whether or not the flag is on, and even
                    // when no item lines matched. Exceptions thrown by the helper land in the
                    // catch block below.
                    if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(sgSendEffectiveItemListDb)) {
                        // The helper gets the same code grouping and request list, so it applies
                        // the same release amounts to the expiry lines.
                        releaseSendEffectiveItemDtoList = releaseSendEffectiveItemDtoList(sgSendEffectiveItemListDb, sgOutItemSaveDtoMap, paramsItemList);
                    }

                    //执行释放
                    SgSendOccupyDto sgSendOccupyDto = new SgSendOccupyDto();
                    //组装SgSendDto参数
                    SgSendOccupyDto.SgSendDto saveDtoMain = new SgSendOccupyDto.SgSendDto();
                    // Fields with matching names are copied from the request's main part; shop
                    // fields are set by hand because their names differ, and the warehouse comes
                    // from the stored send.
                    BeanUtils.copyProperties(dto.getMain(), saveDtoMain);
                    saveDtoMain.setCpShopId(dto.getMain().getShopId());
                    saveDtoMain.setCpShopTitle(dto.getMain().getShopTitle());
                    saveDtoMain.setSgWarehouseId(sgSend.getSgWarehouseId());
                    saveDtoMain.setSgWarehouseCode(sgSend.getSgWarehouseCode());
                    saveDtoMain.setSgWarehouseName(sgSend.getSgWarehouseName());

                    // With no computed lines, sendOccupy is skipped, but the cancel check below
                    // still runs.
                    if (!CollectionUtils.isEmpty(releaseSendItemDtoList)) {
                        //执行释放，释放逻辑发货单的占用
                        sgSendOccupyDto.setMain(saveDtoMain);
                        sgSendOccupyDto.setItemList(releaseSendItemDtoList);
                        sgSendOccupyDto.setUserInfo(dto.getUserInfo());
                        // The release flag tells sendOccupy to apply these lines as a release
                        // rather than a new hold.
                        sgSendOccupyDto.setIsRelease(true);
                        // Expiry lines go along only when the config flag is on; otherwise they
                        // are computed but not sent.
                        if (isOpenEffective) {
                            sgSendOccupyDto.setEffectiveItemList(releaseSendEffectiveItemDtoList);
                        }
                        ApiResponse<SgSendBillSaveVo> apiRes = sgSendOccupyBiz.sendOccupy(sgSendOccupyDto);
                        if (!apiRes.isSuccess()) {
                            // The failed result keeps the code and description returned by
                            // sendOccupy.
                            return ApiResponse.failed(null, apiRes.getCode(), apiRes.getDesc());
                        }
                    }
                    //逻辑发货单占用数全部为0，则将逻辑发货变为作废
                    List<SgSendItem> allSgSendItemList = sgSendItemService.selectSendItemList(sgSend.getId());
                    // An empty line list leaves the bill status as it is.
                    if (!CollectionUtils.isEmpty(allSgSendItemList)) {
                        BigDecimal totQtyPreOut = BigDecimal.ZERO;
                        for (SgSendItem sgSendItem : allSgSendItemList) {
                            totQtyPreOut = totQtyPreOut.add(sgSendItem.getQtyPreOut());
                        }
                        // E.g. lines left at 0 and 0 sum to zero and cancel the bill; a single
                        // line still holding 1 keeps it open.
                        if (BigDecimal.ZERO.compareTo(totQtyPreOut) == 0) {
                            // A fresh entity carries only the id and the new status into
                            // updateById.
                            SgSend updateSend = new SgSend();
                            updateSend.setId(sgSend.getId());
                            updateSend.setBillStatus(SgBizEnum.SendBillStatus.CANCELED.getValue());//取消
                            sgSendService.updateById(updateSend);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            log.error("SgSourcingOccupyBiz.releaseSend error", ex);
            // Because the exception is caught here, Spring's rollbackFor never sees it. Marking
            // the transaction rollback-only is what undoes the writes made in this transaction.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // The caller gets the exception message, e.g. the over-release text thrown by the
            // helper.
            return ApiResponse.failed(ex.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * Applies the same release rules to the expiry/batch lines and returns dtos carrying each
     * line's batch code. It reports errors by throwing instead of returning a failed response, so
     * releaseSend's catch block turns them into a rollback and a failed result.
     */
    private List<SgSendOccupyDto.SgSendItemDto> releaseSendEffectiveItemDtoList(List<SgSendEffectiveItem> sgSendEffectiveItemListDb, Map<String, List<SgOutItemSaveDto>> sgOutItemSaveDtoMap,
                                                                                List<SgOutItemSaveDto> paramsItemList) throws Exception {
        List<SgSendOccupyDto.SgSendItemDto> releaseSendEffectiveItemDtoList = new ArrayList<>();
        //psSkuCode分组
        Map<String, List<SgSendEffectiveItem>> origSendItemMap = sgSendEffectiveItemListDb.stream().collect(Collectors.groupingBy(obj -> obj.getPsSkuCode()));
        Iterator<String> it = sgOutItemSaveDtoMap.keySet().iterator();
        // As in releaseSend, the first request line alone decides the branch, here by whether it
        // carries a batch code.
        SgOutItemSaveDto sgOutItemSaveDto = paramsItemList.get(0);
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(sgOutItemSaveDto.getBatchCode())) {
            //sgStoreId+psSkuCode+批次分组
            Map<String, List<SgOutItemSaveDto>> outItemMap = paramsItemList.stream().collect(Collectors.groupingBy(o -> o.getSgStoreId() + ":" + o.getPsSkuCode() +":" + o.getBatchCode()));
            // Stored lines are keyed by their preout batch code, so a request batch code must
            // equal it, along with store id and code, to match.
            Map<String, List<SgSendEffectiveItem>> sgSendItemMap = sgSendEffectiveItemListDb.stream().collect(Collectors.groupingBy(o -> o.getSgStoreId() + ":" + o.getPsSkuCode()+":"+ o.getPreoutBatchCode()));
            for (Map.Entry<String, List<SgOutItemSaveDto>> entry : outItemMap.entrySet()) {
                String key = entry.getKey();
                List<SgOutItemSaveDto> value = entry.getValue();
                BigDecimal releaseQty = value.stream().map(SgOutItemSaveDto::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
                List<SgSendEffectiveItem> sgSendItems = sgSendItemMap.get(key);
                if (CollectionUtils.isEmpty(sgSendItems)) {
                    // A missing key throws, and nothing from this release has been sent to
                    // sendOccupy yet.
                    throw new Exception("要是释放的psSkuCode在逻辑发货单效期明细中不存在。psSkuCode:" + value.get(0).getPsSkuCode());
                }
                BigDecimal preOutQty = sgSendItems.stream().map(SgSendEffectiveItem::getQtyPreOut).reduce(BigDecimal.ZERO, BigDecimal::add);
                if (releaseQty.compareTo(preOutQty) > 0) {
                    String msg = "规格编码：" + value.get(0).getPsSkuCode() + " 待释放的数量：" + releaseQty + " 总占用数：" + preOutQty;
                    // Releasing more than a store, code and batch key holds is refused, so diff
                    // below is at least zero.
                    throw new Exception("释放的效期占用数不能大于逻辑发货单已占用数。" + msg);
                }
                // Example: key "5:A:B1" holds 2 and 6 and the release is 3, so diff is 5; the
                // first line keeps 5 and the second drops to 0.
                BigDecimal diff = preOutQty.subtract(releaseQty);
                SgSendEffectiveItem sgSendItem = sgSendItems.get(0);
                if (diff.compareTo(BigDecimal.ZERO) == 0) {
                    sgSendItem.setQtyPreOut(BigDecimal.ZERO);
                    sgSendItem.setQty(BigDecimal.ZERO);
                    SgSendOccupyDto.SgSendItemDto sgSendItemUpdate = new SgSendOccupyDto.SgSendItemDto();
                    BeanUtils.copyProperties(sgSendItem, sgSendItemUpdate);
                    // copyProperties matches names only, and the entity's field is
                    // preoutBatchCode, so batchCode has to be set by hand.
                    sgSendItemUpdate.setBatchCode(sgSendItem.getPreoutBatchCode());
                    releaseSendEffectiveItemDtoList.add(sgSendItemUpdate);
                } else if (diff.compareTo(BigDecimal.ZERO) > 0) {
                    sgSendItem.setQtyPreOut(diff);
                    sgSendItem.setQty(diff);
                    SgSendOccupyDto.SgSendItemDto sgSendItemUpdate = new SgSendOccupyDto.SgSendItemDto();
                    BeanUtils.copyProperties(sgSendItem, sgSendItemUpdate);
                    sgSendItemUpdate.setBatchCode(sgSendItem.getPreoutBatchCode());
                    releaseSendEffectiveItemDtoList.add(sgSendItemUpdate);
                }
                // The remainder stays on the first line, so the other lines of the key are
                // released in full.
                for (int i = 1; i < sgSendItems.size(); i++) {
                    SgSendEffectiveItem otherItem = sgSendItems.get(i);
                    otherItem.setQtyPreOut(BigDecimal.ZERO);
                    otherItem.setQty(BigDecimal.ZERO);
                    SgSendOccupyDto.SgSendItemDto otherItemUpdate = new SgSendOccupyDto.SgSendItemDto();
                    BeanUtils.copyProperties(otherItem, otherItemUpdate);
                    otherItemUpdate.setBatchCode(otherItem.getPreoutBatchCode());
                    releaseSendEffectiveItemDtoList.add(otherItemUpdate);
                }
            }
        } else {
            //释放的每个商品
            while (it.hasNext()) {
                String psSkuCode = it.next();
                List<SgOutItemSaveDto> sgOutItemSaveDtoList = sgOutItemSaveDtoMap.get(psSkuCode);
                List<SgSendEffectiveItem> origSendItemSameKeyList = origSendItemMap.get(psSkuCode);
                if (CollectionUtils.isEmpty(origSendItemSameKeyList)) {
                    throw new Exception("要是释放的psSkuCode在逻辑发货单效期明细中不存在。psSkuCode:" + psSkuCode);
                }
                //逻辑发货单中，相同规格编码的，总的qty_pre_out
                BigDecimal totalQtyPreOutDB = origSendItemSameKeyList.stream().map(SgSendEffectiveItem::getQtyPreOut).reduce(BigDecimal.ZERO, BigDecimal::add);
                //待释放的总的占用数
                BigDecimal totalReleaseQty = sgOutItemSaveDtoList.stream().map(SgOutItemSaveDto::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
                //判断待释放的总的占用数，是否大于逻辑发货单中的占用数
                if (totalReleaseQty.compareTo(totalQtyPreOutDB) > 0) {
                    String msg = "规格编码：" + sgOutItemSaveDtoList.get(0).getPsSkuCode() + " 待释放的数量：" + totalReleaseQty + " 总占用数：" + totalQtyPreOutDB;
                    throw new Exception("释放的效期占用数不能大于逻辑发货单已占用数。" + msg);
                }

                // Example: lines hold 1 and 5 and the release is 4; the first line gives diff 3 >
                // 0, is zeroed and leaves 3; the second gives diff -2, keeps 2 and ends the walk.
                for (Iterator<SgSendEffectiveItem> iterator = origSendItemSameKeyList.iterator(); iterator.hasNext(); ) {
                    SgSendEffectiveItem sgSendItem = iterator.next();
                    BigDecimal diff = totalReleaseQty.subtract(sgSendItem.getQtyPreOut());
                    if (diff.compareTo(BigDecimal.ZERO) == 0) {
                        sgSendItem.setQtyPreOut(BigDecimal.ZERO);
                        sgSendItem.setQty(BigDecimal.ZERO);
                        SgSendOccupyDto.SgSendItemDto sgSendItemUpdate = new SgSendOccupyDto.SgSendItemDto();
                        BeanUtils.copyProperties(sgSendItem, sgSendItemUpdate);
                        sgSendItemUpdate.setBatchCode(sgSendItem.getPreoutBatchCode());
                        releaseSendEffectiveItemDtoList.add(sgSendItemUpdate);
                        break;
                    } else if (diff.compareTo(BigDecimal.ZERO) < 0) {
                        // The leftover is what this line held minus what remained to release.
                        sgSendItem.setQtyPreOut(diff.negate());
                        sgSendItem.setQty(diff.negate());
                        SgSendOccupyDto.SgSendItemDto sgSendItemUpdate = new SgSendOccupyDto.SgSendItemDto();
                        BeanUtils.copyProperties(sgSendItem, sgSendItemUpdate);
                        sgSendItemUpdate.setBatchCode(sgSendItem.getPreoutBatchCode());
                        releaseSendEffectiveItemDtoList.add(sgSendItemUpdate);
                        break;
                    } else {
                        //继续循环
                        totalReleaseQty = diff;
                        sgSendItem.setQtyPreOut(BigDecimal.ZERO); //逻辑发货单明细，要被释放的数，都要释放完
                        sgSendItem.setQty(BigDecimal.ZERO);
                        SgSendOccupyDto.SgSendItemDto sgSendItemUpdate = new SgSendOccupyDto.SgSendItemDto();
                        BeanUtils.copyProperties(sgSendItem, sgSendItemUpdate);
                        sgSendItemUpdate.setBatchCode(sgSendItem.getPreoutBatchCode());
                        releaseSendEffectiveItemDtoList.add(sgSendItemUpdate);
                        // A fully released line leaves the grouped list; the earlier total check
                        // ensures the lines cover the release before the list runs out.
                        iterator.remove();
                    }
                }
            }
        }
        // Each request key either throws or adds at least one line, so a normal return is never
        // empty.
        return releaseSendEffectiveItemDtoList;
    }
}
