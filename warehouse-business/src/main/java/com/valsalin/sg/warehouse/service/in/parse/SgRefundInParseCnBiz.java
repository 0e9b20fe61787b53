/*
 * Parses a third-party warehouse refund inbound result message, given as a JSON string, into an
 * inbound result bill for the strategy selector's type "3". It reads refundOrderId, loads that
 * inbound notice and its items, and builds the main record from the notice's fields overlaid with
 * fields from the message. Quantities are summed per trimmed itemId, and each sum is attached to
 * the first notice item whose trimmed wmsThirdCode equals that itemId. Batch and expiry rows are
 * then built from each line's batchs. Any failed lookup, missing section or unmatched sku throws
 * BusinessException, so the public method only ever returns a success response.
 */
package com.valsalin.sg.warehouse.service.in.parse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInNoticesVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInEffectiveSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesQueryBiz;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 *业务描述:第三方仓退货入库通知单结果解析服务实现
 *
 */
@Service
public class SgRefundInParseCnBiz implements SgRefundInParseStrategy{

    private static final Logger log = LoggerFactory.getLogger(SgRefundInParseCnBiz.class);

    /**
     * Supplies the inbound notice and its item list, looked up by the notice bill number taken
     * from the message.
     */
    @Resource
    SgBPhyInNoticesQueryBiz sgBPhyInNoticesQueryBiz;

    /**
     * SgRefundInParseStrategySelector registers this bean under the returned value, so changing it
     * changes which messages reach this parser.
     */
    @Override
    public String getThirdType() {
        return "3";
    }

    @Override
    public ApiResponse<SgBPhyInResultBillSaveDto> parseRefundInMessage2SgPhyInResultBillSaveRequest(String inResultStr) {
        // The message must be a JSON object; the fields read from it are refundOrderId,
        // refundLgOrderCode, remark, confirmTime and itemList, plus itemId, quantity,
        // inventoryType and batchs inside each line.
        JSONObject result = JSONObject.parseObject(inResultStr);
        String returnOrderCode = result.getString("refundOrderId");
        if (log.isInfoEnabled()) {
            log.info(this.getClass().getName() + ".queryInNotices Receive Params:{};", returnOrderCode);
        }
        // refundOrderId is used as the notice bill number, and it is later written to the result
        // as the notice number as well.
        ApiResponse<SgPhyInNoticesVo> holder = sgBPhyInNoticesQueryBiz.selectSgBPhyInNoticesByBillNo(returnOrderCode);
        // An unsuccessful lookup becomes an exception carrying the response's desc, so callers
        // never see a failed ApiResponse from this method.
        if (!holder.isSuccess()) {
            log.error(this.getClass().getName() + ".queryInNotices Return Result:{};", JSONObject.toJSONString(holder));
            throw new BusinessException("查询入库通知单异常:" + holder.getDesc());
        }
        SgBPhyInResultBillSaveDto sgPhyInResultBillSaveRequest = new SgBPhyInResultBillSaveDto();
        SgPhyInNoticesVo sgBPhyInNoticesResult = holder.getContent();
        SgBPhyInNotices notices = sgBPhyInNoticesResult.getNotices();
        // 解析主单
        SgBPhyInResultSaveDto sgBPhyInResultSaveRequest = parseNoticeToPhyInResult(notices,result);
        if(null==sgBPhyInResultSaveRequest){
            throw new BusinessException("入库通知单主单解析错误");
        }
        sgPhyInResultBillSaveRequest.setMain(sgBPhyInResultSaveRequest);

        // These notice items are the only source of sku and product data; message lines are
        // matched to them by wmsThirdCode.
        List<SgBPhyInNoticesItem> itemList = sgBPhyInNoticesResult.getItemList();
        JSONArray orderLines = result.getJSONArray("itemList");
        // A missing or empty itemList aborts the whole bill before any item or batch parsing
        // happens.
        if (CollectionUtils.isEmpty(orderLines)) {
            throw new BusinessException("入库通知单子单解析错误");
        }
        // 解析子单
        Map<String, BigDecimal> itemOrderMap = new HashMap<>();
        Map<String, BigDecimal> defectItemOrderMap = new HashMap<>(); // 次品map
        // 按sku累加数量
        for (int i = 0; i < orderLines.size(); i++) {
            // 获取第i行明细item
            JSONObject item = (JSONObject) orderLines.get(i);
            String itemCode = item.getString("itemId");
            // Lines with a null or empty itemId are skipped here, and the ids are trimmed so that
            // "A1" and " A1 " add into one entry.
            if(StringUtils.isEmpty(itemCode)){continue;}
            itemCode = itemCode.trim();
            BigDecimal actualQty = item.getBigDecimal("quantity");
            // A line without a quantity still registers its sku with zero. For example, lines A1
            // qty 2, " A1" qty 3 and A1 with no qty give {A1: 5}.
            if(actualQty == null){
                actualQty = BigDecimal.ZERO;
            }
            BigDecimal itemActualQty = itemOrderMap.get(itemCode);
            if (itemActualQty == null) {
                itemActualQty = BigDecimal.ZERO;
            }
            itemOrderMap.put(itemCode, itemActualQty.add(actualQty));
            String inventoryType = item.getString("inventoryType");
            // Lines whose inventoryType is "CC", in any letter case, are also added to the defect
            // map; they still count in itemOrderMap above.
            if("CC".equalsIgnoreCase(inventoryType)){//次品
                BigDecimal defectitemActualQty = defectItemOrderMap.get(itemCode);
                if (defectitemActualQty == null) {
                    defectitemActualQty = BigDecimal.ZERO;
                }
                //累计次品信息
                defectItemOrderMap.put(itemCode, defectitemActualQty.add(actualQty));
            }
        }

        // Fails only when every line had a blank itemId, because an empty map makes the helper
        // return null.
        List<SgBPhyInResultItemSaveDto> sgBPhyInResultItemSaveRequestList = parseNoticeItemToPhyInResultItem(itemList, itemOrderMap);
        if(null==sgBPhyInResultItemSaveRequestList){
            throw new BusinessException("入库结果单从表解析错误");
        }
        sgPhyInResultBillSaveRequest.setItemList(sgBPhyInResultItemSaveRequestList);
        // 解析有效期
        List<SgPhyInEffectiveSaveDto> sgPhyInEffectiveSaveDtoList = parseNoticeItemToPhyInEffective(orderLines, itemList);
        // When no batch rows were built, the effective list is left unset instead of being set to
        // an empty list.
        if (CollectionUtils.isNotEmpty(sgPhyInEffectiveSaveDtoList)) {
            sgPhyInResultBillSaveRequest.setInEffectiveList(sgPhyInEffectiveSaveDtoList);
        }
        return ApiResponse.success(sgPhyInResultBillSaveRequest);
    }

    /**
     * Copies same-named bean properties from the notice first, then applies the explicit setters.
     * Message-derived values therefore win over anything the bulk copy set.
     */
    private SgBPhyInResultSaveDto parseNoticeToPhyInResult(SgBPhyInNotices notices, JSONObject returnOrder) {
        SgBPhyInResultSaveDto sgBPhyInResultSaveRequest = new SgBPhyInResultSaveDto();
        BeanUtils.copyProperties(notices, sgBPhyInResultSaveRequest);
        // The logistics refund order code from the message is stored both as the WMS bill number
        // and in reserveVarchar01.
        sgBPhyInResultSaveRequest.setWmsBillNo(returnOrder.getString("refundLgOrderCode"));
        sgBPhyInResultSaveRequest.setReserveVarchar01(returnOrder.getString("refundLgOrderCode"));
        sgBPhyInResultSaveRequest.setRemark(returnOrder.getString("remark"));
        sgBPhyInResultSaveRequest.setSgBPhyInNoticesNo(returnOrder.getString("refundOrderId"));
        // 业务时间
        Date operateTime = returnOrder.getDate("confirmTime"); //退单单据确认时间
        sgBPhyInResultSaveRequest.setInTime(operateTime == null ? new Date() :operateTime);
        sgBPhyInResultSaveRequest.setBillDate(operateTime == null ? new Date() :operateTime); //单据日期取字段confirmTime
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseEcode(notices.getCpCPhyWarehouseEcode());
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseEname(notices.getCpCPhyWarehouseEname());
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseId(notices.getCpCPhyWarehouseId());
        sgBPhyInResultSaveRequest.setGoodsOwner(notices.getGoodsOwner());
        // Links the result back to the source notice through the notice's id.
        sgBPhyInResultSaveRequest.setSgBPhyInNoticesId(notices.getId());
        sgBPhyInResultSaveRequest.setCpCCsEname(notices.getCpCCsEname());
        sgBPhyInResultSaveRequest.setCpCCsEcode(notices.getCpCCsEcode());
        sgBPhyInResultSaveRequest.setCpCCustomerWarehouseId(notices.getCpCCustomerWarehouseId());
        sgBPhyInResultSaveRequest.setCpCSupplierId(notices.getCpCSupplierId());
        sgBPhyInResultSaveRequest.setInType(notices.getInType());
        sgBPhyInResultSaveRequest.setSourceBillType(notices.getSourceBillType());
        sgBPhyInResultSaveRequest.setSourceBillId(notices.getSourceBillId());
        sgBPhyInResultSaveRequest.setSourceBillNo(notices.getSourceBillNo());
        sgBPhyInResultSaveRequest.setSendName(notices.getSendName());
        sgBPhyInResultSaveRequest.setSendMobile(notices.getSendMobile());
        sgBPhyInResultSaveRequest.setSendPhone(notices.getSendPhone());
        sgBPhyInResultSaveRequest.setCpCRegionProvinceId(notices.getCpCRegionProvinceId());
        sgBPhyInResultSaveRequest.setCpCRegionProvinceEcode(notices.getCpCRegionProvinceEcode());
        sgBPhyInResultSaveRequest.setCpCRegionProvinceEname(notices.getCpCRegionProvinceEname());
        sgBPhyInResultSaveRequest.setCpCRegionCityId(notices.getCpCRegionCityId());
        sgBPhyInResultSaveRequest.setCpCRegionCityEcode(notices.getCpCRegionCityEcode());
        sgBPhyInResultSaveRequest.setCpCRegionCityEname(notices.getCpCRegionCityEname());
        sgBPhyInResultSaveRequest.setCpCRegionAreaId(notices.getCpCRegionAreaId());
        sgBPhyInResultSaveRequest.setCpCRegionAreaEcode(notices.getCpCRegionAreaEcode());
        sgBPhyInResultSaveRequest.setCpCRegionAreaEname(notices.getCpCRegionAreaEname());
        sgBPhyInResultSaveRequest.setSendAddress(notices.getSendAddress());
        sgBPhyInResultSaveRequest.setSendZip(notices.getSendZip());
        sgBPhyInResultSaveRequest.setCpCLogisticsId(notices.getCpCLogisticsId());
        sgBPhyInResultSaveRequest.setCpCLogisticsEcode(notices.getCpCLogisticsEcode());
        sgBPhyInResultSaveRequest.setCpCLogisticsEname(notices.getCpCLogisticsEname());
        sgBPhyInResultSaveRequest.setLogisticNumber(notices.getLogisticNumber());
        return sgBPhyInResultSaveRequest;
    }

    /**
     * Builds one result item per summed sku. Its output follows HashMap iteration order, not the
     * order of the message lines.
     */
    private List<SgBPhyInResultItemSaveDto> parseNoticeItemToPhyInResultItem(List<SgBPhyInNoticesItem> itemList, Map<String, BigDecimal> itemOrderMap) {

        // The null return for an empty map is what makes the caller throw.
        if(itemOrderMap.size() == 0){return null;}
        Iterator<Map.Entry<String, BigDecimal>> iterator = itemOrderMap.entrySet().iterator();
        List<SgBPhyInResultItemSaveDto> sgBPhyInResultItemSaveRequestList = Lists.newArrayList();
        while (iterator.hasNext()) {
            Map.Entry<String, BigDecimal> next = iterator.next();
            String itemCode = next.getKey();
            BigDecimal actualQty = next.getValue();
            //匹配商品
            List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = null;
            // Any exception raised while filtering, such as one from a null itemList, is turned
            // into a BusinessException that names the sku.
            try {
                // A notice item with a null wmsThirdCode never matches, so it does not hide the
                // other notice items.
                sgBPhyInNoticesItems =itemList.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
            }
            catch (Exception e){
                throw new BusinessException("未匹配到商品"+itemCode);
            }
            // A single sku that is missing from the notice aborts the whole bill. The message
            // includes the full notice item list as JSON to help diagnose the mismatch.
            if (CollectionUtils.isEmpty(sgBPhyInNoticesItems)) {
                log.error(this.getClass().getName() + " 入库通知单不包含sku[" + itemCode +"]"+JSONObject.toJSONString(itemList));
                throw new BusinessException(" 入库通知单不包含sku["+ itemCode +"]"+JSONObject.toJSONString(itemList));
            }
            SgBPhyInResultItemSaveDto sgBPhyInResultItemSaveRequest = new SgBPhyInResultItemSaveDto();
            // If several notice items share the code, the first one in the list receives the whole
            // summed quantity and the others get no result item.
            SgBPhyInNoticesItem sgBPhyInNoticesItem = sgBPhyInNoticesItems.get(0);
            BeanUtils.copyProperties(sgBPhyInNoticesItem, sgBPhyInResultItemSaveRequest);
            // Clears the id taken over by copyProperties so the new result item does not reuse the
            // notice item's id. That id is kept in SgBPhyInNoticesItemId instead.
            sgBPhyInResultItemSaveRequest.setId(null);
            sgBPhyInResultItemSaveRequest.setSgBPhyInNoticesItemId(sgBPhyInNoticesItem.getId());
            sgBPhyInResultItemSaveRequest.setPsCSkuId(sgBPhyInNoticesItem.getPsCSkuId());
            sgBPhyInResultItemSaveRequest.setPsCSkuEcode(sgBPhyInNoticesItem.getPsCSkuEcode());
            sgBPhyInResultItemSaveRequest.setPsCProId(sgBPhyInNoticesItem.getPsCProId());
            sgBPhyInResultItemSaveRequest.setPsCProEcode(sgBPhyInNoticesItem.getPsCProEcode());
            sgBPhyInResultItemSaveRequest.setPsCProEname(sgBPhyInNoticesItem.getPsCProEname());
            sgBPhyInResultItemSaveRequest.setPsCSpec1Id(sgBPhyInNoticesItem.getPsCSpec1Id());
            sgBPhyInResultItemSaveRequest.setPsCSpec1Ecode(sgBPhyInNoticesItem.getPsCSpec1Ecode());
            sgBPhyInResultItemSaveRequest.setPsCSpec1Ename(sgBPhyInNoticesItem.getPsCSpec1Ename());
            sgBPhyInResultItemSaveRequest.setPsCSpec2Id(sgBPhyInNoticesItem.getPsCSpec2Id());
            sgBPhyInResultItemSaveRequest.setPsCSpec2Ecode(sgBPhyInNoticesItem.getPsCSpec2Ecode());
            sgBPhyInResultItemSaveRequest.setPsCSpec2Ename(sgBPhyInNoticesItem.getPsCSpec2Ename());
            // The quantity is the total across all lines for the sku, defect lines included.
            sgBPhyInResultItemSaveRequest.setQtyIn(actualQty);
            sgBPhyInResultItemSaveRequest.setPriceList(sgBPhyInNoticesItem.getPriceList());
            sgBPhyInResultItemSaveRequest.setGbcode(sgBPhyInNoticesItem.getGbcode());
            sgBPhyInResultItemSaveRequest.setReserveVarchar03(sgBPhyInNoticesItem.getReserveVarchar03());
            sgBPhyInResultItemSaveRequest.setWmsThirdCode(sgBPhyInNoticesItem.getWmsThirdCode());
            sgBPhyInResultItemSaveRequestList.add(sgBPhyInResultItemSaveRequest);
        }
        return sgBPhyInResultItemSaveRequestList;
    }

    /**
     * Builds batch and expiry rows from each line's batchs. Unlike the item-line parse, lines
     * whose itemId is not on the notice are skipped without error.
     */
    private List<SgPhyInEffectiveSaveDto> parseNoticeItemToPhyInEffective(JSONArray orderLines, List<SgBPhyInNoticesItem> itemList) {
        // The caller has already rejected empty lines, so this null return is not reached from
        // parseRefundInMessage2SgPhyInResultBillSaveRequest.
        if (CollectionUtils.isEmpty(orderLines)) {
            return null;
        }
        // Merges batch rows by sku plus batch code plus both dates, so repeated batches across
        // lines add up into one row.
        HashMap<String, SgPhyInEffectiveSaveDto> map = Maps.newHashMap();
        List<SgPhyInEffectiveSaveDto> inEffectiveSaveDtoList = Lists.newArrayList();
        for (int i = 0; i < orderLines.size(); i++){
            ((JSONObject) orderLines.get(i)).getBigDecimal("quantity");
            // Blank itemIds are not skipped here as they are in the summing loop. A null itemId
            // matches nothing, because equals(null) is false.
            String itemCode = StringUtils.trim(((JSONObject) orderLines.get(i)).getString("itemId"));
            //匹配商品
            List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = null;
            try {
                sgBPhyInNoticesItems =itemList.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
            }
            catch (Exception e){
                throw new BusinessException("未匹配到商品"+itemCode);
            }
            // Lines whose sku has no notice item produce no batch rows and raise no error.
            if(!CollectionUtils.isEmpty(sgBPhyInNoticesItems)){
                SgBPhyInNoticesItem noticesItem = sgBPhyInNoticesItems.get(0);
                JSONArray batchs =((JSONObject) orderLines.get(i)).getJSONArray("batchs");
                if(CollectionUtils.isNotEmpty(batchs)){
                    for (int j = 0; j < batchs.size(); j++) {
                        // Each batchs entry wraps its data in a nested "batch" object, and entries
                        // without one are ignored.
                        JSONObject batch = ((JSONObject) batchs.get(j)).getJSONObject("batch");
                        if (batch == null) {
                            continue;
                        }
                        // 将 productDate expireDate batchCode 按照每条sku 合并起来
                        String key = itemCode + batch.getString("batchCode") + batch.getString("productDate") + batch.getString("expireDate");
                        if (map.containsKey(key)) {
                            SgPhyInEffectiveSaveDto inEffectiveSaveDto = map.get(key);
                            // On a merge, a null quantity on either side counts as zero. For
                            // example, actualQty 4 and then 6 under the same key gives 10.
                            BigDecimal qty = Optional.ofNullable(inEffectiveSaveDto.getQty()).orElse(BigDecimal.ZERO);
                            qty = qty.add(Optional.ofNullable(batch.getBigDecimal("actualQty")).orElse(BigDecimal.ZERO));
                            inEffectiveSaveDto.setQty(qty);
                            map.put(key, inEffectiveSaveDto);
                        } else {
                            SgPhyInEffectiveSaveDto inEffectiveSaveDto = new SgPhyInEffectiveSaveDto();
                            // Sku and product fields come from the matched notice item, and the id
                            // is cleared so the new row does not reuse it.
                            BeanUtils.copyProperties(noticesItem, inEffectiveSaveDto);
                            inEffectiveSaveDto.setId(null);
                            if (ObjectUtils.isNotEmpty(batch)) {
                                inEffectiveSaveDto.setBatchCode(batch.getString("batchCode"));
                                inEffectiveSaveDto.setProductDate(batch.getString("productDate"));
                                inEffectiveSaveDto.setExpireDate(batch.getString("expireDate"));
                                // The first row for a key keeps actualQty as given, which may be
                                // null, until a later merge replaces it with a sum.
                                inEffectiveSaveDto.setQty(batch.getBigDecimal("actualQty"));
                                map.put(key, inEffectiveSaveDto);

                            }
                        }
                    }
                }
            }
        }
        // Returns an empty list when nothing matched. Row order follows HashMap iteration order.
        if (MapUtils.isNotEmpty(map) &&  CollectionUtils.isNotEmpty(map.values())) {
            inEffectiveSaveDtoList.addAll(map.values());
        }
        return inEffectiveSaveDtoList;
    }

}
