/*
 * Turns a matched pre-occupation into a real stock occupation for an outbound order, sourcing any
 * shortfall live first. occupy picks the path: with no missing items it saves at once, and with
 * missing items it sends them through sgOutBiz.sourcingSend and saves only if that call succeeds.
 * Saving runs in a fixed order: the used items are released from each pre-occupation order's
 * logical send, then one send for the order occupies all of them, then the used-item records are
 * stored in a batch. Both sends go through updateOrSaveSend, and any failed send response aborts
 * the transaction through an assertion.
 */
package com.valsalin.sg.itface.service.business.out;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.dto.SgStorageLogicUpdateResultDTO;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderUsedItem;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderItemService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;
import com.valsalin.sg.basic.service.SgPreOccupationOrderUsedItemService;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.logic.SgStorageLogic;
import com.valsalin.sg.itface.api.model.vo.SgOutBillVo;
import com.valsalin.sg.itface.model.dto.out.SgOutBillDto;
import com.valsalin.sg.basic.model.dto.out.SgOutItemSaveDto;
import com.valsalin.sg.basic.model.dto.out.SgOutMainDto;
import com.valsalin.sg.store.model.dto.send.SgSendOccupyDto;
import com.valsalin.sg.store.service.business.common.SgPreOccupationOccupyCommonBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendCommonBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgStoreOccupyBiz;
import com.valsalin.sg.warehouse.model.dto.preOccupation.SgPreOccupationInfoDTO;

import jakarta.annotation.Resource;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 预占单满足后占用
 */
@Service
public class SgPreOccupationOccupyBiz {
    private static final Logger log = LoggerFactory.getLogger(SgPreOccupationOccupyBiz.class);

    @Autowired
    private SgPreOccupationOrderService sgPreOccupationOrderService;
    @Autowired
    private SgPreOccupationOrderItemService sgPreOccupationOrderItemService;
    @Autowired
    private SgPreOccupationOrderUsedItemService sgPreOccupationOrderUsedItemService;
    @Resource
    private SgOutBiz sgOutBiz;
    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private SgSendOccupyBiz sgSendOccupyBiz;
    @Resource
    private SgStorageLogic sgStorageLogic;
    @Autowired
    SgBStorageService storageService;
    @Resource
    private CommonStorageRollBackBiz commonStorageRollBackBiz;
    @Resource
    SgStoreOccupyBiz storeOccupyBiz;
    @Resource
    private SgPreOccupationOccupyCommonBiz sgPreOccupationOccupyCommonBiz;
    /**
     * 1、预占后占用
     * 1.1、预占单满足，按预占明细占用
     * 1.2、预占单部分满足
     * 1.2.1、占用被预占扣减的数量
     * 1.2.2、再走实时寻源，将剩余的缺货明细占用
     */
    @Transactional(rollbackFor = Exception.class)
    public Boolean occupy(SgOutMainDto paramMain,List<SgOutItemSaveDto> missingList, Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemListMap,List<SgPreOccupationInfoDTO> preList,
                                   Map<Long, SgPreOccupationInfoDTO> preOccupationInfoMap, LoginUserInfo userInfo){
        // Missing items mean the pre-occupation covered only part of the order; with no usable
        // pre-occupied items there is nothing to build on, so the method returns false before any
        // sourcing.
        if(CollUtil.isNotEmpty(missingList)){
            if(CollUtil.isEmpty(usedItemListMap)){
                log.info("SgPreOccupationMatchBiz.occupy.预占单不满足，未存在可占用明细,缺货明细:{}",JSON.toJSONString(missingList));
                return false;
            }
            if (log.isDebugEnabled()){
                log.debug("SgPreOccupationMatchBiz.occupy.预占单部分满足，占用明细:{},缺货明细:{}",JSON.toJSONString(usedItemListMap),JSON.toJSONString(missingList));
            }
//          2. 再走实时寻源,占用缺货明细
            List<String> redisBillFtpKeyList = Lists.newArrayList();
            List<String> redisBillFtpKeyListByBatchCode = Lists.newArrayList();
            try {
                SgOutBillDto sgOutBillDto = new SgOutBillDto();
                sgOutBillDto.setMain(paramMain);
                sgOutBillDto.setItemList(missingList);
                // The warehouse code comes only from the first pre-occupation entry, so preList
                // must not be empty when items are missing.
                sgOutBillDto.setWarehouse(preList.get(0).getMain().getCpCPhyWarehouseEcode());
                sgOutBillDto.setUserInfo(userInfo);
                sgOutBillDto.setOccupyType(SgBizEnum.SendItemOccupyType.INCREMENT.getValue());
                // The shortfall is sourced in real time as an incremental occupation, and the
                // pre-occupied items are saved only after this succeeds.
                ApiResponse<SgOutBillVo> sourcingSendResponse = sgOutBiz.sourcingSend(sgOutBillDto);
                log.info("预占单部分占用后寻源结果:{}", JSON.toJSONString(sourcingSendResponse));
                if (sourcingSendResponse.isSuccess()){
                    log.info("SgPreOccupationMatchBiz.occupy 预占单+策略满足占用，占用明细：{}", JSON.toJSONString(usedItemListMap));
                    redisBillFtpKeyList = sourcingSendResponse.getContent().getRedisBillFtpKeyList();
                    // Batch-code keys come back only when effective storage is on.
                    redisBillFtpKeyListByBatchCode = sourcingSendResponse.getContent().getRedisBillFtpKeyListByBatchCode();
                    // Empties the caller's own list, so after a true return it holds no missing
                    // items.
                    missingList.clear();
                    //保存占用明细和修改预占单
                    this.saveOrUpdateSend(paramMain,preOccupationInfoMap, usedItemListMap, userInfo);
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                //回退库存单据及redis
                commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
                //回滚有效期库存
                commonStorageRollBackBiz.rollBackStorageEffective(redisBillFtpKeyListByBatchCode);
                // Marks the surrounding transaction rollback-only, so database writes made by
                // saveOrUpdateSend are undone along with the storage rollback above.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                log.error("SgPreOccupationMatchBiz.occupy.error", ex);
                // Rethrown so the caller sees the failure after storage has been rolled back.
                throw  ex;
            }
        }else{
            //保存明细和预占单
            this.saveOrUpdateSend(paramMain, preOccupationInfoMap, usedItemListMap, userInfo);
            return true;
        }
        // Reached when sourcing answers without success: nothing is saved and missingList is left
        // as it was.
        return false;
    }

    /**
     * 保存或更新发货单
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateSend(SgOutMainDto paramMain, Map<Long, SgPreOccupationInfoDTO> preOccupationInfoMap, Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemListMap, LoginUserInfo userInfo){
        //1递减预占仓
        for (Map.Entry<Long, List<SgPreOccupationOrderUsedItem>>  entry:usedItemListMap.entrySet()){
            // Keys are pre-occupation order ids, and preOccupationInfoMap must hold each key,
            // otherwise the release receives a null info and fails on getMain.
            Long key = entry.getKey();
            List<SgPreOccupationOrderUsedItem> value = entry.getValue();
            SgPreOccupationInfoDTO preOccupationInfoDTO = preOccupationInfoMap.get(key);
            // The release result is discarded here; besides the send, the release raises used_qty
            // and lowers unused_qty on the pre-occupation items.
            preOccupationReleaseSend(value,preOccupationInfoDTO,userInfo);
        }

        //2占用逻辑仓
        List<SgPreOccupationOrderUsedItem> usedItemList = usedItemListMap.values().stream().flatMap(Collection::stream).collect(Collectors.toList());
        // Runs only after every release has succeeded, since a failed release throws before
        // reaching this line.
        orderOccupationSend(paramMain,preOccupationInfoMap, usedItemListMap,usedItemList,userInfo);

        //保存占用明细
        sgPreOccupationOrderUsedItemService.saveBatch(usedItemList);
    }


    /**
     * 订单占用实际库存发货单
     */
    public void orderOccupationSend(SgOutMainDto paramMain,Map<Long, SgPreOccupationInfoDTO> preOccupationInfoMap,Map<Long, List<SgPreOccupationOrderUsedItem>> usedItemListMap, List<SgPreOccupationOrderUsedItem> usedItemList,LoginUserInfo userInfo) {
        // Only the first key the map yields supplies the send header, so with several contributing
        // pre-occupation orders the header comes from that one; an empty map throws
        // NoSuchElementException here.
        Long key = usedItemListMap.keySet().iterator().next();
        SgPreOccupationInfoDTO preOccupationInfoDTO = preOccupationInfoMap.get(key);
        SgSendOccupyDto sendOccupyDto = new SgSendOccupyDto();
        com.valsalin.sg.basic.model.dto.out.SgOutMainDto sgOutMainDto = new com.valsalin.sg.basic.model.dto.out.SgOutMainDto();
        // The header is built from a copy of paramMain, not from the caller's object.
        BeanConvertUtil.copyProperties(paramMain, sgOutMainDto);
        SgSendOccupyDto.SgSendDto saveDto = sgPreOccupationOccupyCommonBiz.buildOrderOccupyMain(sgOutMainDto, preOccupationInfoDTO);
        // The false flag marks order-side items; the pre-occupation release builds its items with
        // true.
        List<SgSendOccupyDto.SgSendItemDto> itemList = sgPreOccupationOccupyCommonBiz.buildOrderOccupyItem(usedItemList,false);
        // The merged list, not the raw one, is both sent and passed on to the storage-change step
        // below.
        List<SgSendOccupyDto.SgSendItemDto> mergeSendItemList = sgSendOccupyBiz.mergeSameSkuIdAndSgStoreId(itemList);
        sendOccupyDto.setMain(saveDto);
        sendOccupyDto.setItemList(mergeSendItemList);
        sendOccupyDto.setOccupyType(SgBizEnum.SendItemOccupyType.INCREMENT.getValue());
        sendOccupyDto.setUserInfo(userInfo);
        sendOccupyDto.setIsPreOrderOccupy(true);
        ApiResponse<SgSendCommonBiz.SendSaveVO> sendApiRes = this.updateOrSaveSend(sendOccupyDto);
        if (log.isDebugEnabled()) {
            log.debug("订单更新逻辑发货单占用返回值:{}", JSON.toJSONString(sendApiRes));
        }
        // Hutool's Assert throws IllegalArgumentException with the response description, which
        // rolls back the enclosing transaction.
        Assert.isTrue(sendApiRes.isSuccess(), "订单更新逻辑发货单失败：" + sendApiRes.getDesc());
        //增加锁定实体仓redis数据
        sgPreOccupationOccupyCommonBiz.insertStorageChangeFtpList(usedItemList, mergeSendItemList, sendApiRes);
    }

    /**
     * 更新或保存发货单
     */
    private ApiResponse<SgSendCommonBiz.SendSaveVO> updateOrSaveSend(SgSendOccupyDto sendOccupyDto) {
        // Sets the pre-order flag and incremental type on every send, whatever the caller set, so
        // release and occupy reach sendSave the same way.
        sendOccupyDto.setIsPreOrderOccupy(true);
        sendOccupyDto.setOccupyType(SgBizEnum.SendItemOccupyType.INCREMENT.getValue());
        return sgSendOccupyBiz.sendSave(sendOccupyDto);
    }

    /**
     * 预占仓逻辑占用释放占用发货单
     */
    private SgStorageLogicUpdateResultDTO preOccupationReleaseSend(List<SgPreOccupationOrderUsedItem> usedItemList, SgPreOccupationInfoDTO preOccupationInfoDTO,LoginUserInfo userInfo) {
        SgPreOccupationOrder main = preOccupationInfoDTO.getMain();
        Map<Long, SgPreOccupationOrderItem> itemMap = preOccupationInfoDTO.getItemList().stream().collect(Collectors.toMap(SgPreOccupationOrderItem::getId, Function.identity()));
        SgSendOccupyDto sendOccupyDto = new SgSendOccupyDto();
        // The send header is built from the pre-occupation order itself, so this send acts on the
        // pre-occupation's logical send rather than on the order's.
        sendOccupyDto.setMain(sgPreOccupationOccupyCommonBiz.buildPreOccupationMain(main));

        // The true flag is the counterpart of the false used for order-side items.
        List<SgSendOccupyDto.SgSendItemDto> itemList = sgPreOccupationOccupyCommonBiz.buildPreOccupationItem(usedItemList,true);
        List<SgSendOccupyDto.SgSendItemDto> mergeSendItemList = sgSendOccupyBiz.mergeSameSkuIdAndSgStoreId(itemList);
        sendOccupyDto.setItemList(mergeSendItemList);
        sendOccupyDto.setOccupyType(SgBizEnum.SendItemOccupyType.INCREMENT.getValue());
        sendOccupyDto.setUserInfo(userInfo);
        sendOccupyDto.setIsPreOrderOccupy(true);
        ApiResponse<SgSendCommonBiz.SendSaveVO> sendApiRes = this.updateOrSaveSend(sendOccupyDto);
        if (log.isDebugEnabled()) {
            log.debug("原预占单逻辑发货单占用返回值:{}", JSON.toJSONString(sendApiRes));
        }
        // A failed response throws before any pre-occupation item quantity is changed.
        Assert.isTrue(sendApiRes.isSuccess(), "原预占单释放发货单失败：" + sendApiRes.getDesc());

        //增加占用逻辑仓redis数据
        SgStorageLogicUpdateResultDTO storageUpdateResult = sgPreOccupationOccupyCommonBiz.insertStorageChangeFtpList(usedItemList, mergeSendItemList, sendApiRes);

        //修改预占订单明细及预占订单
        for (SgPreOccupationOrderUsedItem item : usedItemList) {
            // Each used item issues its own SQL increment, so quantities accumulate: an item with
            // used_qty 3 and unused_qty 7 consuming qty 2 ends at 5 and 5, and two used items
            // pointing at the same order item both apply.
            sgPreOccupationOrderItemService.update(Wrappers.<SgPreOccupationOrderItem>lambdaUpdate()
                    .eq(SgPreOccupationOrderItem::getId, item.getSgPreOccupationOrderItemId())
                    .set(BaseDo::getUpdateTime, new Date())
                    // 叠加更新
                    .setSql("used_qty = used_qty + " + item.getQty())
                    .setSql("unused_qty = unused_qty - " + item.getQty()));
        }
        // Called only after every item update, so the pre-occupation order is recalculated from
        // the new item quantities.
        sgPreOccupationOccupyCommonBiz.recalculationUpdatePreOrder(main);
        // Returned to the caller, though saveOrUpdateSend does not use it.
        return storageUpdateResult;
    }
}
