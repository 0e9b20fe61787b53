/*
 * Applies manual stock adjustments row by row. update walks the list and calls handleItem for each
 * row. handleItem resolves the logical store through StoreManager and the SKU through SkuApi. It
 * then optionally posts a logical-store bill through SgStorageRedisBillUpdateBiz and a
 * physical-warehouse bill through SgPhyStorageRedisBillUpdateBiz. Both bills carry bill id -1 and
 * a fresh "sdtz_" plus random UUID message key. The logical update runs first, and if it fails the
 * physical update is skipped for that row. A logical update that succeeded is not undone here when
 * the physical one then fails.
 */
package com.valsalin.sg.basic.service.business.repair;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.api.model.vo.SgPhyStorageBatchUpdateVo;
import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.dto.SgPhyStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageUpdateBillItemDto;
import com.valsalin.sg.basic.model.dto.SgStorageQtyUpdateDto;
import com.valsalin.sg.basic.model.dto.SgStorageSingleUpdateDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateBillItemDto;
import com.valsalin.sg.basic.model.dto.SgStorageUpdateControlDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.business.SgPhyStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.business.SgStorageRedisBillUpdateBiz;
import com.valsalin.sg.basic.service.config.SgResultMqConfig;
import com.valsalin.sg.basic.service.utils.StoreManager;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 功能描述：仓库存调用service
 *
 **/
@Service
public class SgStorageQtyUpdateBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageQtyUpdateBiz.class);

    @Resource
    SkuApi skuApi;
    @Resource
    SgStorageRedisBillUpdateBiz sgStorageRedisBillUpdateBiz;
    @Resource
    SgPhyStorageRedisBillUpdateBiz phyStorageRedisBillUpdateBiz;
    @Resource
    SgResultMqConfig sgResultMqConfig;

    /**
     * Returns failed only when every row failed. With three rows and one failure, it returns
     * success carrying one message such as "第2行失败：…". An empty input also returns failed, because
     * 0 equals 0.
     */
    public ApiResponse<List<String>> update(List<SgStorageQtyUpdateDto> list) {
        log.info("SgStorageQtyUpdateBiz.update={}", JSONObject.toJSONString(list));
        List<String> errorList = Lists.newArrayList();
        for(int i =0; i< list.size(); i++){
            ApiResponse<Void> response = handleItem(list.get(i));
            if(!response.isSuccess()){
                // Row numbers in messages are 1-based.
                errorList.add("第"+(i+1)+"行失败："+response.getDesc());
            }
        }
        if(errorList.size() == list.size()){
            return ApiResponse.failed(errorList);
        }
        return ApiResponse.success(errorList);
    }

    public ApiResponse<Void> handleItem(SgStorageQtyUpdateDto dto) {
        // The store code is resolved through the StoreManager bean; an unknown code fails the row
        // before any remote call.
        SgStore store = StoreManager.getBean().getStore(dto.getStoreCode());
        if (store == null) {
            return ApiResponse.failed("未找到逻辑仓，请检查逻辑仓编码是否正确！");
        }
        // 查询商品信息
        InteriorSkuDTO skuDTO = new InteriorSkuDTO();
        List<String> skuCodeList = Lists.newArrayList();
        skuCodeList.add(dto.getSkuCode());
        skuDTO.setSkuCodeList(skuCodeList);
        // The response status is checked, and an empty content fails the row. The first element of
        // the content is then used as the sku for both updates.
        ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
        if (!skuResult.isSuccess()) {
            return ApiResponse.failed(skuResult.getDesc());
        }
        if (skuResult.getContent() == null || skuResult.getContent().isEmpty()) {
            return ApiResponse.failed("未找到商品，请检查商品编码是否正确！");
        }
        if(dto.getIsUpdateStorage()) {
            ApiResponse<Void> response = updateStorage(dto, skuResult, store);
            if (!response.isSuccess()) {
                return response;
            }
        }
        // The physical bill is sent only for a non-zero storage quantity. Preout and prein
        // quantities affect only the logical bill.
        if(dto.getIsUpdatePhyStorage() && dto.getQtyStorage() != null && dto.getQtyStorage().compareTo(BigDecimal.ZERO) != 0){
            ApiResponse<Void> response = updateSgPhyStorage(dto, skuResult.getContent().get(0), store);
            if(!response.isSuccess()) {
                return response;
            }
        }

        return ApiResponse.success();
    }

    /**
     * Takes the whole SKU response but uses only its first element; handleItem has already checked
     * that it is non-empty.
     */
    public ApiResponse<Void> updateStorage(SgStorageQtyUpdateDto dto, ApiResponse<List<QueryInteriorSkuVO>> skuResult, SgStore store) {
        // 更新逻辑仓
        SgStorageSingleUpdateDto updateRequest = new SgStorageSingleUpdateDto();
        SgStorageUpdateBillDto main = new SgStorageUpdateBillDto();
        // Fixed default bill number, replaced when the row supplies its own. The physical bill
        // always keeps the default.
        main.setBillNo("SDTZ0000000000000");
        if(StringUtils.isNotEmpty(dto.getBillNo())) {
            main.setBillNo(dto.getBillNo());
        }
        main.setBillId(-1L);
        main.setServiceNode(ServiceNodeEnum.MANUAL_ADJUST.getCode());
        main.setBillType(-2);
        main.setBillDate(new Date());
        main.setChangeDate(new Date());
        main.setCpCshopId(store.getId());
        main.setSourceBillId(-1L);
        main.setSourceBillNo(dto.getSourceBillNo());
        main.setItemList(createItem(dto, skuResult.getContent().get(0), store));
        updateRequest.setBill(main);
        // A new random key per call, so the same row sent twice produces two distinct messages.
        updateRequest.setMessageKey("sdtz_" + UUID.randomUUID());
        ApiResponse<SgStorageBatchUpdateVo> updateVoApiResponse = sgStorageRedisBillUpdateBiz.updateStorageBill(updateRequest);
        if (!updateVoApiResponse.isSuccess()) {
            return ApiResponse.failed(updateVoApiResponse.getDesc());
        }

        return ApiResponse.success();
    }

    /**
     * Builds a single-item list from the row, the first SKU match and the store, filling in the
     * store's physical warehouse identity.
     */
    public List<SgStorageUpdateBillItemDto> createItem(SgStorageQtyUpdateDto dto, QueryInteriorSkuVO skuVO, SgStore store) {

        SgWarehouse warehouse = StoreManager.getBean().getWarehouse(store.getSgWarehouseId());
        // A missing warehouse gives null for both call type and owner code, and the WMS code is
        // looked up with those nulls.
        String wmsCallType = Optional.ofNullable(warehouse).map(t -> String.valueOf(t.getCallType())).orElse(null);
        String ownerCode = Optional.ofNullable(warehouse).map(t -> String.valueOf(t.getOwnerCode())).orElse(null);

        //商品信息
        SgStorageUpdateBillItemDto itemDto = new SgStorageUpdateBillItemDto();
        itemDto.setPsCSkuId(skuVO.getSkuId());
        itemDto.setPsCProEcode(skuVO.getSpuCode());
        itemDto.setPsCProEname(skuVO.getSpuName());
        itemDto.setPsCSkuEcode(skuVO.getSkuCode());
        itemDto.setPsCProId(skuVO.getSpuId());
        // The spec1 fields reuse the SKU's own code, name and id.
        itemDto.setPsCSpec1Ecode(skuVO.getSkuCode());
        itemDto.setPsCSpec1Ename(skuVO.getSkuName());
        itemDto.setPsCSpec1Id(skuVO.getSkuId());
        // A missing counter price is sent as zero.
        itemDto.setPriceList(skuVO.getCounterPrice() == null ? BigDecimal.ZERO : skuVO.getCounterPrice());
        itemDto.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(wmsCallType, ownerCode));
        itemDto.setClassifyCode(skuVO.getClassify());
        itemDto.setPsCBrandId(skuVO.getPsBrandId());
        itemDto.setPsCBrandName(skuVO.getPsBrandName());
        itemDto.setBarCode(skuVO.getBarCode());
        itemDto.setCpCStoreId(store.getId());
        itemDto.setCpCStoreEcode(store.getCode());
        itemDto.setCpCStoreEname(store.getName());
        itemDto.setSourceItemId(-1L);
        itemDto.setBillItemId(-1L);
        // Null or zero quantities leave the matching change field unset rather than sending zero.
        if(dto.getQtyPreout() != null && dto.getQtyPreout().compareTo(BigDecimal.ZERO) != 0) {
            itemDto.setQtyPreoutChange(dto.getQtyPreout());
        }
        if(dto.getQtyPrein() != null && dto.getQtyPrein().compareTo(BigDecimal.ZERO) != 0) {
            itemDto.setQtyPreinChange(dto.getQtyPrein());
        }
        if(dto.getQtyStorage() != null && dto.getQtyStorage().compareTo(BigDecimal.ZERO) != 0) {
            itemDto.setQtyStorageChange(dto.getQtyStorage());
        }
        // 实体仓id和code
        itemDto.setCpCPhyWarehouseEcode(store.getSgWarehouseCode());
        itemDto.setCpCPhyWarehouseEname(store.getSgWarehouseName());
        itemDto.setCpCPhyWarehouseId(store.getSgWarehouseId());
        List<SgStorageUpdateBillItemDto> itemList = Lists.newArrayList();
        itemList.add(itemDto);
        return itemList;
    }
    /**
     * 更新实体仓
     */
    private ApiResponse<Void> updateSgPhyStorage(SgStorageQtyUpdateDto request, QueryInteriorSkuVO skuVO, SgStore store) {
        // Same warehouse lookup as createItem, needed here for the WMS third-party code on the
        // physical item.
        SgWarehouse warehouse = StoreManager.getBean().getWarehouse(store.getSgWarehouseId());
        String wmsCallType = Optional.ofNullable(warehouse).map(t -> String.valueOf(t.getCallType())).orElse(null);
        String ownerCode = Optional.ofNullable(warehouse).map(t -> String.valueOf(t.getOwnerCode())).orElse(null);

        //库存调整入参
        SgPhyStorageSingleUpdateDto dto = new SgPhyStorageSingleUpdateDto();
        SgPhyStorageUpdateBillDto billRequest = new SgPhyStorageUpdateBillDto();
        // 订单信息
        billRequest.setBillNo("SDTZ0000000000000");
        billRequest.setSourceBillNo(request.getSourceBillNo());
        billRequest.setBillDate(new Date());
        billRequest.setBillId(-1L);
        billRequest.setChangeDate(new Timestamp(System.currentTimeMillis()));
        List<SgPhyStorageUpdateBillItemDto> billItemList = Lists.newArrayList();
        //商品信息
        SgPhyStorageUpdateBillItemDto itemDto = new SgPhyStorageUpdateBillItemDto();
        itemDto.setPsCSkuId(skuVO.getSkuId());
        itemDto.setPsCSkuEcode(skuVO.getSkuCode());
        itemDto.setPsCProEcode(skuVO.getSpuCode());
        itemDto.setPsCProEname(skuVO.getSpuName());
        itemDto.setPsCProId(skuVO.getSpuId());
        itemDto.setPsCSpec1Ecode(skuVO.getSkuCode());
        itemDto.setPsCSpec1Ename(skuVO.getSkuName());
        itemDto.setPsCSpec1Id(skuVO.getSkuId());
        itemDto.setPriceList(skuVO.getCounterPrice() == null ? BigDecimal.ZERO : skuVO.getCounterPrice());
        itemDto.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(wmsCallType, ownerCode));
        itemDto.setClassifyCode(skuVO.getClassify());
        itemDto.setPsCBrandId(skuVO.getPsBrandId());
        itemDto.setPsCBrandName(skuVO.getPsBrandName());
        itemDto.setBarCode(skuVO.getBarCode());
        // 商品对应实体仓信息
        itemDto.setCpCPhyWarehouseId(store.getSgWarehouseId());
        itemDto.setCpCPhyWarehouseEcode(store.getSgWarehouseCode());
        itemDto.setCpCPhyWarehouseEname(store.getSgWarehouseName());
        itemDto.setBillItemId(-1L);
        // handleItem only calls this for a non-zero quantity, so the change is always set on that
        // path.
        if(request.getQtyStorage() != null && request.getQtyStorage().compareTo(BigDecimal.ZERO) != 0) {
            itemDto.setQtyChange(request.getQtyStorage());
        }
        billItemList.add(itemDto);
        billRequest.setItemList(billItemList);
        //库存调整控制信息
        SgStorageUpdateControlDto controlRequest=new SgStorageUpdateControlDto();
        dto.setControlModel(controlRequest);
        dto.setMessageKey("sdtz_"+ UUID.randomUUID());
        dto.setBill(billRequest);
        ApiResponse<SgPhyStorageBatchUpdateVo> response = phyStorageRedisBillUpdateBiz.updateStorageBill(dto);
        // Only the description of a failed response is passed back; handleItem returns it as the
        // row's failure.
        if (!response.isSuccess()) {
            return ApiResponse.failed(response.getDesc());
        }

        return ApiResponse.success();
}

}
