/*
 * Turns inbound receive-notice data into storage update bills and sends each one to
 * SgStorageRedisBillUpdateBiz.updateStorageBill, handing its response back unchanged. The four
 * public entry points cover re-saving a notice (reverse old in-transit, add new), submitting it
 * (in-transit becomes physical stock), cancelling or voiding it (in-transit reversed), and
 * switching SKUs (old lines reversed, new lines added). Each one builds the header with
 * buildReceiveStorageBill and builds its lines. Each line gets a control model from setIsNegative,
 * and the bill is keyed by the receive tag, a colon and the bill number. Batch-code lines form a
 * separate list only when effective management is on.
 */
package com.valsalin.sg.store.service.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SgConstantsIF;
import com.valsalin.sg.basic.model.dto.SgStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.service.business.SgStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSaveDto;
import com.valsalin.sg.store.model.entity.SgBReceive;
import com.valsalin.sg.store.model.entity.SgBReceiveEffectiveItem;
import com.valsalin.sg.store.model.entity.SgBReceiveItem;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 仓库业务接口类
 * </p>
 *
 */
@Service
public class SgStoreStorageBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStoreStorageBiz.class);

    /**
     * Last fallback in setIsNegative. When the property sg.control.is_negative_receive is absent
     * the value is false, so a line then allows negative stock only through the explicit flag or
     * the store rule.
     */
    @Value("${sg.control.is_negative_receive:false}")
    private Boolean isNegativeInStorage;

    /**
     * Receives every bill built in this class. Its ApiResponse is returned to the caller as is,
     * with no inspection of success or failure here.
     */
    @Resource
    SgStorageRedisBillUpdateBiz sgStorageRedisBillUpdateBiz;
    /**
     * Only its receive message tag is read here, as the prefix of each request's message key.
     */
    @Resource
    SgResultMqConfig sgResultMqConfig;

    /**
     * 根据入库通知单明细的要求重置预占的库存数量
     */
    public ApiResponse<SgStorageBatchUpdateVo> updateReceiveStoragePrein(SgBReceive receive, SgReceiveBillSaveDto request,
                                                                              Map<String, SgBReceiveItem> map, Map<Long, SgStore> negativeStock,
                                                                              Map<String, SgBReceiveEffectiveItem> effectivemap) {



        /** 1. 构建基础单据dto */
        try {
            // The header holds no lines yet. The lines come from the save request, compared
            // against the stored rows in map, which are keyed by SKU id, store id and source bill
            // item id joined with underscores.
            SgStorageUpdateBillDto billRequest = buildReceiveStorageBill(receive);
            // Stored rows and saved rows share one list. All reversals come first and all new
            // positive lines follow.
            List<SgStorageUpdateBillItemDto> itemList = builUpdatedReceiveStorageItems(request, map, negativeStock);
            billRequest.setItemList(itemList);

            //如果开启维效管理，更新预占的批次码表
            if(request.getIsOpenEffective()){
                // Batch-code rows go through the same reverse-then-add logic, but they are looked
                // up in effectivemap with the batch code appended to the key.
                List<SgStorageUpdateBillItemDto> effectiveitemList = builUpdatedReceiveStorageEffectiveItems(request, effectivemap, negativeStock);
                billRequest.setEffectiveItemList(effectiveitemList);
            }

            /** 3. 构建控制model */
            SgStorageUpdateControlDto controlModel = new SgStorageUpdateControlDto();
            // Operate type 2 is also the default that setIsNegative puts on every line, so
            // bill-level and line-level control agree.
            controlModel.setPreoutOperateType(2);

            /** 4. 构建请求dto */
            SgStorageSingleUpdateDto updateRequest = new SgStorageSingleUpdateDto();
            updateRequest.setBill(billRequest); //单据数据
            // The same key format is used by all four entry points, so every message for one
            // receive notice carries the same key, for example tag:RN001 for bill RN001.
            updateRequest.setMessageKey(sgResultMqConfig.MSG_TAG_RECEIVE+":"+receive.getBillNo());
            updateRequest.setControlModel(controlModel);

            // The isInfoEnabled guard skips the JSON serialization of the whole request when info
            // logging is off.
            if(log.isInfoEnabled()){
                log.info("来源单据id["+receive.getSourceBillId()+"],开始占用库存在途入参:" + JSONObject.toJSONString(updateRequest));
            }
            // This flag is set after the input log, so it does not appear in the logged request
            // JSON.
            updateRequest.setIsOpenEffective(request.getIsOpenEffective());
            // The single call that changes stock. Everything before it only assembles the request.
            ApiResponse<SgStorageBatchUpdateVo> storageResult= sgStorageRedisBillUpdateBiz.updateStorageBill(updateRequest);

            if(log.isInfoEnabled()){
                log.info("来源单据id["+receive.getSourceBillId()+"],占用库存在途出参:" + JSON.toJSONString(storageResult));
            }

            return storageResult;
        } catch (Exception e) {
            // Any failure, including one while building lines, ends up here. The stack trace is
            // printed, and the caller receives an IllegalArgumentException that carries only the
            // original message text.
            e.printStackTrace();
            throw new IllegalArgumentException("同步库存占用接口服务异常:" + e.getMessage());
        }
    }

    /**
     * 构建更新的入库通知单库存占用的单据明细
     * 1. 将原在途数量不为0的明细行 在途反向
     * 2. 将需占用在途的明细行 在途正向
     */
    private List<SgStorageUpdateBillItemDto> builUpdatedReceiveStorageItems(SgReceiveBillSaveDto request, Map<String, SgBReceiveItem> map, Map<Long, SgStore> negativeStock) {
        List<SgStorageUpdateBillItemDto> itemList = new ArrayList<>();

        // The reversal pass runs only for the full-update method. For any other update method only
        // the positive lines of step 2 are produced, and the quantities already stored are left as
        // they are.
        if(SgConstantsIF.ITEM_UPDATE_TYPE_ALL.equals(request.getUpdateMethod())){
            //step 1.原在途数量反向
            request.getItemList().forEach(itemSaveRequest->{
                // Rows not flagged for receive storage are skipped in both steps. The lookup key
                // below uses string concatenation, so a null part becomes the text null and simply
                // finds no stored row.
                if(itemSaveRequest.getIsReceiveStorage()){
                    //1.1 优先处理 原在途有 导致数量变化 的数据
                    SgBReceiveItem receiveItem = map.get(itemSaveRequest.getPsCSkuId()+"_"+itemSaveRequest.getCpCStoreId()+"_"+itemSaveRequest.getSourceBillItemId());
                    // A reversal line is emitted whenever the stored in-transit quantity is
                    // non-zero. A row whose stored quantity is zero gets no reversal here.
                    // Example: stored 10, new 12 gives -10 here and +12 in step 2,
                    // a net change of +2.
                    if(receiveItem!=null && 0 != BigDecimal.ZERO.compareTo(receiveItem.getQtyPrein())){
                        // The copy takes SKU, store and the other matching properties from the
                        // stored row. The two setters below then set the bill item id and the
                        // negated quantity.
                        SgStorageUpdateBillItemDto item =new SgStorageUpdateBillItemDto();
                        BeanUtils.copyProperties(receiveItem,item);
                        item.setBillItemId(receiveItem.getId());
                        item.setQtyPreinChange(receiveItem.getQtyPrein().negate());
                        //白名单处理
                        this.setIsNegative(item,negativeStock,request.getIsNegativePrein(),null);
                        itemList.add(item);
                    }
                }
            });
        }


        //step 2.所有需占用的明细 在途正向
        request.getItemList().forEach(itemSaveRequest->{
            // Zero-quantity rows add nothing. A row whose new quantity is zero therefore ends with
            // only its step 1 reversal, which clears its in-transit stock.
            if(itemSaveRequest.getIsReceiveStorage() && 0 != BigDecimal.ZERO.compareTo(itemSaveRequest.getQtyPrein())){
                SgStorageUpdateBillItemDto item =new SgStorageUpdateBillItemDto();
                // The copy takes the new row's properties. billItemId is then set from the request
                // row's own id, not from the stored row.
                BeanUtils.copyProperties(itemSaveRequest,item);
                item.setBillItemId(itemSaveRequest.getId());
                item.setQtyPreinChange(itemSaveRequest.getQtyPrein());
                //白名单处理
                this.setIsNegative(item,negativeStock,request.getIsNegativePrein(),null);
                itemList.add(item);
            }
        });
        return itemList;
    }

    /**
     * 看是否强制设置为负数库存
     */
    public void setIsNegative(SgStorageUpdateBillItemDto item, Map<Long, SgStore> negativeStock,Boolean isNegativePrein, Integer preoutWarningType) {
        //处理白名单问题
        SgStorageUpdateControlDto controlRequest = new SgStorageUpdateControlDto();
        // A null map, or a store missing from it, leaves store null, so the store rule is skipped.
        SgStore store = negativeStock == null ? null : negativeStock.get(item.getCpCStoreId());
        //根据明细行的 库存占用控制 判断
        boolean isnegative  = false;
        // Checks run in a fixed order, and the first true one wins. The caller's explicit flag
        // comes first, then a whitelisted store whose isNegative equals the NO value, then the
        // configured default. When none holds, negative stock is not allowed.
        if(isNegativePrein!=null && isNegativePrein){
            isnegative = true;
        }else if(store !=null && store.getIsNegative().equals(SgYesOrNoEnum.NO.getValue())){
            //强制负库存为否， 则强制设置 无论什么时候都为负数
            isnegative = true;
        }else if(isNegativeInStorage){
            //开启负库存
            isnegative = true;
        }
        // The control model is built fresh for each line, so lines never share one instance.
        controlRequest.setNegativePrein(isnegative);
        // Every call in this class passes null, so each line built here gets operate type 2.
        controlRequest.setPreoutOperateType(preoutWarningType == null ? 2 : preoutWarningType);
        item.setControlmodel(controlRequest);
    }

    /**
     * 提交到货通知单时提交在途库存
     */
    public ApiResponse<SgStorageBatchUpdateVo> submitReceiveStoragePrein(SgBReceive receive, List<SgBReceiveItem> bReceiveItems, Map<Long,SgStore> negativeStock,Boolean isNegativePrein
            ,Long noticesId,String noticesBillno, List<SgBReceiveEffectiveItem> storageEffectiveItemList, Boolean isOpenEffective) {


        try {
            //构建基础单据dto
            SgStorageUpdateBillDto billRequest = buildReceiveStorageBill(receive);
            // The notice id is stored as the physical in-notice id, while the notice bill number
            // goes into the phyOutNoticesNo field.
            billRequest.setPhyInNoticesId(noticesId);
            billRequest.setPhyOutNoticesNo(noticesBillno);

            //set明细项  在途转为实物库存
            List<SgStorageUpdateBillItemDto> stoInItems = buildSubmitReceiveStoragePrein(bReceiveItems,negativeStock,isNegativePrein);
            // Batch-code lines below are built by the same rules as these SKU lines.
            billRequest.setItemList(stoInItems);

            //构建维效商品占用明细行集合
            if(isOpenEffective){
                // storageEffectiveItemList is read only inside this branch. isOpenEffective is
                // unboxed in the if, so it must be non-null.
                List<SgStorageUpdateBillItemDto> effectiveItems = buildSubmitReceiveStorageEffectivePrein(storageEffectiveItemList,negativeStock,isNegativePrein);
                billRequest.setEffectiveItemList(effectiveItems);
            }

            //构建控制model
            SgStorageUpdateControlDto controlModel = new SgStorageUpdateControlDto();
            controlModel.setPreoutOperateType(2);

            //构建请求dto
            SgStorageSingleUpdateDto updateRequest = new SgStorageSingleUpdateDto();
            updateRequest.setBill(billRequest); //单据数据
            updateRequest.setMessageKey(sgResultMqConfig.MSG_TAG_RECEIVE+":"+receive.getBillNo());
            updateRequest.setControlModel(controlModel);

            if(log.isInfoEnabled()){
                log.info("来源单据id["+receive.getSourceBillId()+"],开始占用库存在途入参:" + JSONObject.toJSONString(updateRequest));
            }
            updateRequest.setIsOpenEffective(isOpenEffective);
            // The submit bill moves stock in both directions at once: in-transit goes down and
            // physical storage goes up.
            ApiResponse<SgStorageBatchUpdateVo> storageResult= sgStorageRedisBillUpdateBiz.updateStorageBill(updateRequest);
            if(log.isInfoEnabled()){
                log.info("来源单据id["+receive.getSourceBillId()+"],占用库存在途出参:" + JSONObject.toJSONString(storageResult));
            }

            return storageResult;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("同步库存占用接口服务异常:" + e.getMessage());
        }
    }

    /*构建基础的单据信息*/
    public SgStorageUpdateBillDto buildReceiveStorageBill(SgBReceive receive) {
        // Shared by all four entry points. Only header fields are set; item lists stay empty until
        // the caller fills them.
        SgStorageUpdateBillDto billRequest = new SgStorageUpdateBillDto();
        billRequest.setBillId(receive.getId());
        billRequest.setBillNo(receive.getBillNo());
        billRequest.setBillDate(receive.getBillDate());
        // The bill type is the notice's source bill type, not a type of the receive notice itself.
        billRequest.setBillType(receive.getSourceBillType());
        // The change date is the moment the bill is built, not the notice's bill date.
        billRequest.setChangeDate(new Timestamp(System.currentTimeMillis()));
        billRequest.setCpCshopId(receive.getCpCShopId());
        billRequest.setServiceNode(receive.getServiceNode());
        billRequest.setSourceBillId(receive.getSourceBillId());
        billRequest.setSourceBillNo(receive.getSourceBillNo());
        // The external system number is carried in the sapNo field.
        billRequest.setSapNo(receive.getExternalSystemNo());
        return billRequest;
    }

    /**
     * 构建占用 库存占用 在途的sku购销存明细行
     */
    private List<SgStorageUpdateBillItemDto> buildSubmitReceiveStoragePrein(List<SgBReceiveItem> stoInItems,Map<Long,SgStore> negativeStock,Boolean isNegativePrein) {
        List<SgStorageUpdateBillItemDto> itemList = new ArrayList<>();

        // Every line is emitted, zero quantities included. Unlike the save path, nothing is
        // filtered here.
        for (SgBReceiveItem item : stoInItems) {
            //在途数量 正数变负数
            BigDecimal preinQtyChange = item.getQtyPrein().negate();
            //实物库存 按收货数量变化
            BigDecimal storageQtyChange = item.getQtyReceive();

            SgStorageUpdateBillItemDto storage = new SgStorageUpdateBillItemDto();
            // The property copy runs first, so the explicit setters below override any copied
            // values with the same names.
            BeanUtils.copyProperties(item,storage);
            //关联id
            storage.setBillItemId(item.getId());
            //在途数量
            storage.setQtyPreinChange(preinQtyChange);
            //实际库存数量
            storage.setQtyStorageChange(storageQtyChange);
            //包装单位数量固定值
            storage.setPsPackageUnitQty(1);
            //白名单处理
            this.setIsNegative(storage,negativeStock,isNegativePrein,null);
            // Order follows stoInItems, one output line per input line.
            itemList.add(storage);
        }
        return itemList;
    }

    /**
     * 构建占用 库存占用 在途的sku维效购销存明细行
     */
    private List<SgStorageUpdateBillItemDto> buildSubmitReceiveStorageEffectivePrein(List<SgBReceiveEffectiveItem> stoInItems, Map<Long, SgStore> negativeStock, Boolean isNegativePrein) {
        List<SgStorageUpdateBillItemDto> itemList = new ArrayList<>();

        // Same rules as buildSubmitReceiveStoragePrein, applied to batch-code rows. Each row
        // releases its full in-transit amount and adds its received amount.
        for (SgBReceiveEffectiveItem item : stoInItems) {
            //在途数量 正数变负数
            BigDecimal preinQtyChange = item.getQtyPrein().negate();
            //实物库存 按收货数量变化
            BigDecimal storageQtyChange = item.getQtyReceive();

            SgStorageUpdateBillItemDto storage = new SgStorageUpdateBillItemDto();
            BeanUtils.copyProperties(item,storage);
            //关联id
            storage.setBillItemId(item.getId());
            //在途数量
            storage.setQtyPreinChange(preinQtyChange);
            //实际库存数量
            storage.setQtyStorageChange(storageQtyChange);
            //包装单位数量固定值
            storage.setPsPackageUnitQty(1);
            //白名单处理
            this.setIsNegative(storage,negativeStock,isNegativePrein,null);
            itemList.add(storage);
        }
        return itemList;
    }

    /**
     * 取消已提交的到货通知单
     */
    public ApiResponse<SgStorageBatchUpdateVo> cleanOrVoidReceiveStoragePrein(SgBReceive receive, List<SgBReceiveItem> bReceiveItems, Map<Long, SgStore> negativeStock, Boolean isNegativePrein) {
        // Physical storage is not touched here: only in-transit is reversed. No batch-code list is
        // built, and isOpenEffective is not set on this request.
        try {
            //构建基础单据dto
            SgStorageUpdateBillDto billRequest = buildReceiveStorageBill(receive);

            //set明细项  在途反向
            List<SgStorageUpdateBillItemDto> stoInItems = buildCleanReceiveStoragePrein(bReceiveItems,negativeStock,isNegativePrein);
            // Each line negates its stored in-transit quantity. Example: prein 6 becomes a change
            // of -6, which brings that row's in-transit stock to zero.
            billRequest.setItemList(stoInItems);


            //构建控制model
            SgStorageUpdateControlDto controlModel = new SgStorageUpdateControlDto();
            controlModel.setPreoutOperateType(2);

            //构建请求dto
            SgStorageSingleUpdateDto updateRequest = new SgStorageSingleUpdateDto();
            updateRequest.setBill(billRequest); //单据数据
            updateRequest.setMessageKey(sgResultMqConfig.MSG_TAG_RECEIVE+":"+receive.getBillNo());
            updateRequest.setControlModel(controlModel);


            if(log.isInfoEnabled()){
                log.info("来源单据id["+receive.getSourceBillId()+"],开始占用库存在途入参:" + JSONObject.toJSONString(updateRequest));
            }
            // The output log below uses the response's toString, not JSON as in the save and
            // submit paths.
            ApiResponse<SgStorageBatchUpdateVo> storageResult= sgStorageRedisBillUpdateBiz.updateStorageBill(updateRequest);
            if(log.isInfoEnabled()){
                log.info("来源单据id["+receive.getSourceBillId()+"],占用库存在途出参:" + storageResult);
            }
            return storageResult;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("同步库存占用接口服务异常:" + e.getMessage());
        }
    }

    /**
     * 构建取消/作废时 库存占用 在途的sku购销存明细行
     */
    private List<SgStorageUpdateBillItemDto> buildCleanReceiveStoragePrein(List<SgBReceiveItem> stoInItems, Map<Long, SgStore> negativeStock, Boolean isNegativePrein) {
        // Like submit, zero-quantity rows are not filtered out, so they produce lines with a zero
        // change.
        List<SgStorageUpdateBillItemDto> itemList = new ArrayList<>();

        for (SgBReceiveItem item : stoInItems) {
            //在途数量反向
            BigDecimal preinQtyChange = item.getQtyPrein().negate();

            SgStorageUpdateBillItemDto storage = new SgStorageUpdateBillItemDto();
            BeanUtils.copyProperties(item,storage);
            //关联id
            storage.setBillItemId(item.getId());
            //在途数量
            storage.setQtyPreinChange(preinQtyChange);
            //白名单处理
            this.setIsNegative(storage,negativeStock,isNegativePrein,null);
            itemList.add(storage);
        }
        return itemList;
    }

    /**
     * 转sku时, 原占用冲掉，新占用插入
     * 需要先调用反占用冲掉原占用，后占用才能插入新占用
     */
    public ApiResponse<SgStorageBatchUpdateVo> changeSkuReceiveStoragePrein(SgBReceive receive, List<SgBReceiveItem> oldItemList, List<SgBReceiveItem> newItemList, Map<Long, SgStore> negativeStock, Boolean isNegativePrein) {
        // The old and new lines travel in one bill, so the reversal and the new occupation reach
        // the storage service together.
        try {
            //构建基础单据dto
            SgStorageUpdateBillDto billRequest = buildReceiveStorageBill(receive);

            //构建更正后的单据明细
            List<SgStorageUpdateBillItemDto> changeSkuItems = changeSkuReceiveStoragePreinItem(oldItemList,newItemList,negativeStock,isNegativePrein);
            // Reversals are placed before insertions in the list, matching the order the method's
            // documentation requires.
            billRequest.setItemList(changeSkuItems);


            //构建控制model
            SgStorageUpdateControlDto controlModel = new SgStorageUpdateControlDto();
            controlModel.setPreoutOperateType(2);

            //构建请求dto
            SgStorageSingleUpdateDto updateRequest = new SgStorageSingleUpdateDto();
            updateRequest.setBill(billRequest); //单据数据
            updateRequest.setMessageKey(sgResultMqConfig.MSG_TAG_RECEIVE+":"+receive.getBillNo());
            updateRequest.setControlModel(controlModel);



            if(log.isInfoEnabled()){
                log.info("来源单据id["+receive.getSourceBillId()+"],开始占用库存在途入参:" + JSONObject.toJSONString(updateRequest));
            }
            ApiResponse<SgStorageBatchUpdateVo> storageResult= sgStorageRedisBillUpdateBiz.updateStorageBill(updateRequest);
            if(log.isInfoEnabled()){
                log.info("来源单据id["+receive.getSourceBillId()+"],占用库存在途出参:" + storageResult);
            }
            return storageResult;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("同步库存占用接口服务异常:" + e.getMessage());
        }
    }

    /**
     * Example: old SKU A with 5 in transit and new SKU B with 5 gives -5 for A, then +5 for B.
     * Both use the same negative-stock decision.
     */
    private List<SgStorageUpdateBillItemDto> changeSkuReceiveStoragePreinItem(List<SgBReceiveItem> oldItemList, List<SgBReceiveItem> newItemList, Map<Long, SgStore> negativeStock, Boolean isNegativePrein) {
        // No filtering on zero quantity or on the receive-storage flag. Every old row and every
        // new row yields exactly one line.
        List<SgStorageUpdateBillItemDto> itemList = new ArrayList<>();
        //旧数据抵消掉
        for (SgBReceiveItem item : oldItemList) {
            SgStorageUpdateBillItemDto storage = new SgStorageUpdateBillItemDto();
            BeanUtils.copyProperties(item,storage);
            //关联id
            storage.setBillItemId(item.getId());
            //在途数量
            storage.setQtyPreinChange(item.getQtyPrein().negate());
            //白名单处理
            this.setIsNegative(storage,negativeStock,isNegativePrein,null);
            itemList.add(storage);
        }
        //最新数据插入占用
        for (SgBReceiveItem item : newItemList) {
            // New rows add their own in-transit quantity as is. Signs are not adjusted, so a
            // negative value would reduce stock.
            SgStorageUpdateBillItemDto storage = new SgStorageUpdateBillItemDto();
            BeanUtils.copyProperties(item,storage);
            //关联id
            storage.setBillItemId(item.getId());
            //在途数量
            storage.setQtyPreinChange(item.getQtyPrein());
            //白名单处理
            this.setIsNegative(storage,negativeStock,isNegativePrein,null);
            itemList.add(storage);
        }
        return itemList;
    }


    /**
     * Batch-code counterpart of builUpdatedReceiveStorageItems. It reads getItemEffectiveList
     * instead of getItemList, and the lookup key carries the batch code as its fourth part.
     */
    private List<SgStorageUpdateBillItemDto> builUpdatedReceiveStorageEffectiveItems(SgReceiveBillSaveDto request, Map<String, SgBReceiveEffectiveItem> map, Map<Long, SgStore> negativeStock) {
        List<SgStorageUpdateBillItemDto> itemList = new ArrayList<>();

        // As for SKU lines, the reversal pass runs only for the full-update method. Otherwise only
        // the new positive lines are produced.
        if(SgConstantsIF.ITEM_UPDATE_TYPE_ALL.equals(request.getUpdateMethod())){
            //step 1.原在途数量反向
            request.getItemEffectiveList().forEach(itemSaveRequest->{
                if(itemSaveRequest.getIsReceiveStorage()){
                    //1.1 优先处理 原在途有 导致数量变化 的数据
                    SgBReceiveEffectiveItem receiveItem = map.get(itemSaveRequest.getPsCSkuId()+"_"+itemSaveRequest.getCpCStoreId()+"_"+itemSaveRequest.getSourceBillItemId()+"_"+itemSaveRequest.getBatchCode());
                    // A stored batch row with zero in transit gets no reversal. Example: stored 4,
                    // new 7 gives -4 here and +7 in step 2, a net change of +3.
                    if(receiveItem!=null && 0 != BigDecimal.ZERO.compareTo(receiveItem.getQtyPrein())){
                        SgStorageUpdateBillItemDto item =new SgStorageUpdateBillItemDto();
                        BeanUtils.copyProperties(receiveItem,item);
                        item.setBillItemId(receiveItem.getId());
                        item.setQtyPreinChange(receiveItem.getQtyPrein().negate());
                        //批次码商品包装单位数量固定为1
                        item.setPsPackageUnitQty(1);
                        //白名单处理
                        this.setIsNegative(item,negativeStock,request.getIsNegativePrein(),null);
                        itemList.add(item);
                    }
                }
            });
        }


        //step 2.所有需占用的明细 在途正向
        request.getItemEffectiveList().forEach(itemSaveRequest->{
            // Zero-quantity batch rows add nothing, so a batch row saved as zero ends with only
            // its reversal from step 1.
            if(itemSaveRequest.getIsReceiveStorage() && 0 != BigDecimal.ZERO.compareTo(itemSaveRequest.getQtyPrein())){
                SgStorageUpdateBillItemDto item =new SgStorageUpdateBillItemDto();
                BeanUtils.copyProperties(itemSaveRequest,item);
                item.setBillItemId(itemSaveRequest.getId());
                item.setQtyPreinChange(itemSaveRequest.getQtyPrein());
                //批次码商品包装单位数量固定为1
                item.setPsPackageUnitQty(1);
                //白名单处理
                this.setIsNegative(item,negativeStock,request.getIsNegativePrein(),null);
                itemList.add(item);
            }
        });
        // The returned list holds reversals first, then additions, and may be empty when no batch
        // row is flagged for receive storage.
        return itemList;
    }

}
