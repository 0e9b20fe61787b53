/*
 * Turns a third-party warehouse entry-confirmation JSON message into an inbound-result bill save
 * request. The main method loads the inbound notice named by outOrderCode and builds the header
 * from the notice plus message fields. It then sums skuList quantities per trimmed itemId and
 * builds one result line per summed code by matching notice items on trimmed wmsThirdCode. A
 * second pass over the same skuList builds batch records from each line's skuDetailList, merging
 * batches that share item, batch code and both dates. A summed code with no matching notice item
 * aborts the whole conversion with a BusinessException.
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

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * @description cn解析类
 */
@Slf4j
@Service
public class SgStockInParseCnBiz implements SgStockInParseStrategy {

    /**
     * Notice lookup service; the only outside call here, used once per message to fetch the notice
     * header and its items by bill number.
     */
    @Resource
    SgBPhyInNoticesQueryBiz sgBPhyInNoticesQueryBiz;

    /**
     * 推wms第三方仓 类型
     */
    private static final String THIRDTYPE = "3";


    /**
     * Entry point. Steps run in a fixed order: load the notice, build the header, total quantities
     * per item, build result lines from those totals, then build batch records. Any failure in the
     * first four steps throws, so no partial bill is returned.
     */
    @Override
    public SgBPhyInResultBillSaveDto parseEntryOrderMessage2SgPhyInResultBillSaveRequest(String inResultStr) {

        // Parsed with fastjson; the message is read through the keys outOrderCode,
        // handsonOrderCode, remark, handsonConfirmTime, handsonOrderComplete and skuList.
        JSONObject result = JSONObject.parseObject(inResultStr);
        //查询入库通知单  根据outOrderCode 查询入库通知
        if (log.isInfoEnabled()) {
            log.info(this.getClass().getName() + ".queryInNotices Receive Params:{};", result.getString("outOrderCode"));
        }
        // outOrderCode is used as the notice bill number; the same value is also written into the
        // header as the notice number.
        final ApiResponse<SgPhyInNoticesVo> holder = sgBPhyInNoticesQueryBiz.selectSgBPhyInNoticesByBillNo(result.getString("outOrderCode"));
        // An unsuccessful response is logged in full and turned into a BusinessException carrying
        // the response description.
        if (!holder.isSuccess()) {
            log.error(this.getClass().getName() + ".queryInNotices Return Result:{};", JSONObject.toJSONString(holder));
            throw new BusinessException("查询入库通知单异常:" + holder.getDesc());
        }

        // Holds both the notice header and its item list; the item list is reused by both the
        // result-line and batch passes below.
        SgPhyInNoticesVo sgBPhyInNoticesResult = holder.getContent();
        SgBPhyInResultBillSaveDto sgPhyInResultBillSaveRequest = new SgBPhyInResultBillSaveDto();

        SgBPhyInNotices notices = sgBPhyInNoticesResult.getNotices();
        //解析 入库通知单转成工单
        SgBPhyInResultSaveDto sgBPhyInResultSaveRequest = this.parseNoticeToPhyInResult(notices, result);
        //设置工单主单
        if (null == sgBPhyInResultSaveRequest) {
            throw new BusinessException("入库通知单主单解析错误");
        }
        // The header is attached before the lines are parsed, but the bill is only returned once
        // every step succeeds.
        sgPhyInResultBillSaveRequest.setMain(sgBPhyInResultSaveRequest);
        //解析入库单子单
        List<SgBPhyInNoticesItem> itemList = sgBPhyInNoticesResult.getItemList();
        // skuList must hold at least one line, otherwise the message is rejected before any totals
        // are built.
        JSONArray orderLines = result.getJSONArray("skuList");
        //先解析明细 再解析子单  子单中是合并后的数据
        if (CollectionUtils.isEmpty(orderLines)) {

            throw new BusinessException("入库通知单子单解析错误");
        }
        //整理成SKU和  发货数量的map
        Map<String, BigDecimal> itemOrderMap = new HashMap<String, BigDecimal>();
        // Collapses repeated lines for the same item into one total. Example: lines {itemId " A ",
        // qty 2}, {itemId "A", qty 3} and {itemId "B"} give A=5 and B=0.
        for (int i = 0; i < orderLines.size(); i++) {
            JSONObject item = (JSONObject) orderLines.get(i);
            String itemCode = item.getString("itemId");
            // Lines with a null or empty itemId are skipped and produce neither a result line nor
            // batch records.
            if (StringUtils.isEmpty(itemCode)) {
                continue;
            }
            BigDecimal actualQty = item.getBigDecimal("qty");
            // A missing qty counts as zero, so the item still gets a result line with quantity
            // zero.
            if (actualQty == null) {
                actualQty = BigDecimal.ZERO;
            }
            // Map keys are the trimmed itemId, so ids differing only by surrounding spaces share
            // one total.
            itemCode = itemCode.trim();
            BigDecimal itemActualQty = itemOrderMap.get(itemCode);
            if (itemActualQty == null) {
                itemActualQty = BigDecimal.ZERO;
            }
            // Adds this line's quantity to the running total for the code.
            itemOrderMap.put(itemCode, itemActualQty.add(actualQty));
        }
        //解析子单
        List<SgBPhyInResultItemSaveDto> sgBPhyInResultItemSaveRequestList = this.parseNoticeItemToPhyInResultItem(itemList, itemOrderMap);
        //设置子单信息
        if (null == sgBPhyInResultItemSaveRequestList) {
            // Reached when the totals map is empty, which happens when no line carried an itemId.
            throw new BusinessException("入库结果单从表解析错误");
        }
        sgPhyInResultBillSaveRequest.setItemList(sgBPhyInResultItemSaveRequestList);

        //解析批次日志
        List<SgPhyInEffectiveSaveDto> sgPhyInEffectiveSaveDtoList = this.parseNoticeItemToPhyInEffective(orderLines, itemList);
        // inEffectiveList is left unset when no line carried batch details.
        if (CollectionUtils.isNotEmpty(sgPhyInEffectiveSaveDtoList)) {
            sgPhyInResultBillSaveRequest.setInEffectiveList(sgPhyInEffectiveSaveDtoList);
        }
        return sgPhyInResultBillSaveRequest;
    }

    /**
     * Returned as the key under which SgStockInParseStrategySelector registers this bean, so
     * callers asking for this type get this parser.
     */
    @Override
    public String getThirdType() {
        return THIRDTYPE;
    }

    /**
     * 入库通知单主单解析
     */
    private SgBPhyInResultSaveDto parseNoticeToPhyInResult(SgBPhyInNotices notices, JSONObject entryOrder) {
        // Builds the result header from the notice plus message fields; it always returns a new
        // object.
        SgBPhyInResultSaveDto sgBPhyInResultSaveRequest = new SgBPhyInResultSaveDto();
        // Matching properties are copied first; the explicit setters below then overwrite or fill
        // fields from the notice or the message.
        BeanUtils.copyProperties(notices, sgBPhyInResultSaveRequest);

        // The warehouse's own order code is stored twice, as the WMS bill number and in the first
        // reserve text field.
        sgBPhyInResultSaveRequest.setWmsBillNo(entryOrder.getString("handsonOrderCode"));
        sgBPhyInResultSaveRequest.setReserveVarchar01(entryOrder.getString("handsonOrderCode"));
        sgBPhyInResultSaveRequest.setRemark(entryOrder.getString("remark"));

        //入库单据号
        sgBPhyInResultSaveRequest.setSgBPhyInNoticesNo(entryOrder.getString("outOrderCode"));
        // fastjson converts the confirm time to a Date. When it is absent, the current time is
        // used for both in-time and bill date.
        Date operateTime = entryOrder.getDate("handsonConfirmTime");

        sgBPhyInResultSaveRequest.setInTime(operateTime == null ? new Date() : operateTime);
        sgBPhyInResultSaveRequest.setBillDate(operateTime == null ? new Date() : operateTime);

        sgBPhyInResultSaveRequest.setCpCPhyWarehouseEcode(notices.getCpCPhyWarehouseEcode());
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseEname(notices.getCpCPhyWarehouseEname());
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseId(notices.getCpCPhyWarehouseId());
        sgBPhyInResultSaveRequest.setGoodsOwner(notices.getGoodsOwner());
        // Links the result back to the notice row it was produced from.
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
        //物流ID
        sgBPhyInResultSaveRequest.setCpCLogisticsId(notices.getCpCLogisticsId());
        sgBPhyInResultSaveRequest.setCpCLogisticsEcode(notices.getCpCLogisticsEcode());
        sgBPhyInResultSaveRequest.setCpCLogisticsEname(notices.getCpCLogisticsEname());
        sgBPhyInResultSaveRequest.setLogisticNumber(notices.getLogisticNumber());
        // Defaults to not last. It becomes 1 only when handsonOrderComplete is present and true;
        // absent or false keeps 0.
        sgBPhyInResultSaveRequest.setIsLast(0);
        Boolean handsonOrderComplete = entryOrder.getBoolean("handsonOrderComplete");
        if (handsonOrderComplete != null) {
            if (handsonOrderComplete) {
                //整单完成
                sgBPhyInResultSaveRequest.setIsLast(1);
            }
        }
        return sgBPhyInResultSaveRequest;
    }

    /**
     * 从表信息
     */
    private List<SgBPhyInResultItemSaveDto> parseNoticeItemToPhyInResultItem(List<SgBPhyInNoticesItem> itemList, Map<String, BigDecimal> itemOrderMap) {
        // An empty map yields null, which the caller turns into a BusinessException.
        if (itemOrderMap.size() == 0) {
            return null;
        }
        // Walks the per-item totals, so the result lines follow HashMap order, not the order of
        // skuList.
        Iterator<Map.Entry<String, BigDecimal>> iterator = itemOrderMap.entrySet().iterator();
        List<SgBPhyInResultItemSaveDto> sgBPhyInResultItemSaveRequestList = Lists.newArrayList();
        while (iterator.hasNext()) {
            Map.Entry<String, BigDecimal> next = iterator.next();
            String itemCode = next.getKey();
            BigDecimal actualQty = next.getValue();
            List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = null;
            // If the notice item list is null, the resulting exception is caught and rethrown as a
            // BusinessException naming the item code.
            try {
                // A notice item with a null wmsThirdCode never matches.
                sgBPhyInNoticesItems = itemList.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
            } catch (Exception e) {
                throw new BusinessException("未匹配到商品" + itemCode);
            }

            // A totalled code absent from the notice fails the whole message; the error text
            // includes the notice's full item list.
            if (CollectionUtils.isEmpty(sgBPhyInNoticesItems)) {
                log.error(this.getClass().getName() + " 入库通知单不包含sku[" + itemCode + "]" + JSONObject.toJSONString(itemList));
                throw new BusinessException(" 入库通知单不包含sku[" + itemCode + "]" + JSONObject.toJSONString(itemList));
            }
            SgBPhyInResultItemSaveDto sgBPhyInResultItemSaveRequest = new SgBPhyInResultItemSaveDto();

            // If several notice items share the same third-party code, only the first one is used.
            SgBPhyInNoticesItem sgBPhyInNoticesItem = sgBPhyInNoticesItems.get(0);
            BeanUtils.copyProperties(sgBPhyInNoticesItem, sgBPhyInResultItemSaveRequest);
            // The copied id is cleared so the line is saved as a new row; the notice item's id is
            // kept separately as a link.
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
            // qtyIn is the summed quantity for the code, not the quantity from any single skuList
            // line.
            sgBPhyInResultItemSaveRequest.setQtyIn(actualQty);
            sgBPhyInResultItemSaveRequest.setPriceList(sgBPhyInNoticesItem.getPriceList());
            sgBPhyInResultItemSaveRequest.setGbcode(sgBPhyInNoticesItem.getGbcode());
            sgBPhyInResultItemSaveRequest.setWmsThirdCode(sgBPhyInNoticesItem.getWmsThirdCode());
            sgBPhyInResultItemSaveRequestList.add(sgBPhyInResultItemSaveRequest);
        }
        return sgBPhyInResultItemSaveRequestList;
    }

    /**
     * Builds batch records from each skuList line's skuDetailList, keyed by item code plus batch
     * code, production date and expiration date. It returns an empty list when nothing qualifies,
     * and null only when orderLines is empty.
     */
    private List<SgPhyInEffectiveSaveDto> parseNoticeItemToPhyInEffective(JSONArray orderLines, List<SgBPhyInNoticesItem> itemList) {
        if (CollectionUtils.isEmpty(orderLines)) {
            return null;
        }
        HashMap<String, SgPhyInEffectiveSaveDto> map = Maps.newHashMap();
        List<SgPhyInEffectiveSaveDto> inEffectiveSaveDtoList = Lists.newArrayList();
        for (int i = 0; i < orderLines.size(); i++) {
            BigDecimal actualQty = ((JSONObject) orderLines.get(i)).getBigDecimal("qty");
            String itemId = ((JSONObject) orderLines.get(i)).getString("itemId");
            // Unlike the totals pass, only a null itemId is skipped here.
            if (itemId == null) {
                continue;
            }
            String itemCode = itemId.trim();
            List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = null;
            try {
                sgBPhyInNoticesItems = itemList.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
            } catch (Exception e) {
                throw new BusinessException("未匹配到商品" + itemCode);
            }
            // Lines with no matching notice item add no batch records here. The result-line pass
            // has already thrown for any non-empty code without a match.
            if (CollectionUtils.isEmpty(sgBPhyInNoticesItems)) {
                continue;
            }
            // Uses the first matching notice item, as the result-line pass does.
            SgBPhyInNoticesItem noticesItem = sgBPhyInNoticesItems.get(0);
            //批次相关信息
            JSONArray batchs = ((JSONObject) orderLines.get(i)).getJSONArray("skuDetailList");
            // A line without batch details contributes nothing here, although its quantity still
            // counts in the result lines.
            if (CollectionUtils.isNotEmpty(batchs)) {
                for (int j = 0; j < batchs.size(); j++) {
                    JSONObject batch = (JSONObject) batchs.get(j);
                    // Plain string concatenation with no separator; a null field appears as
                    // "null". Example: item A with batch B1, production date P and expiry E gives
                    // key "AB1PE".
                    String key = itemCode + batch.getString("batchCode") + batch.getString("productionDate") + batch.getString("expirationDate");
                    // Batches with the same key, whether on one line or spread over several lines,
                    // merge into one record whose quantity is summed.
                    if (map.containsKey(key)) {
                        SgPhyInEffectiveSaveDto inEffectiveSaveDto = map.get(key);
                        // A null stored or incoming quantity counts as zero when merging. Example:
                        // stored null plus incoming 4 gives 4.
                        BigDecimal qty = Optional.ofNullable(inEffectiveSaveDto.getQty()).orElse(BigDecimal.ZERO);
                        qty = qty.add(Optional.ofNullable(batch.getBigDecimal("qty")).orElse(BigDecimal.ZERO));
                        inEffectiveSaveDto.setQty(qty);
                        // Puts back the same object that is already stored under this key.
                        map.put(key, inEffectiveSaveDto);
                    } else {
                        SgPhyInEffectiveSaveDto inEffectiveSaveDto = new SgPhyInEffectiveSaveDto();
                        // Product fields come from the notice item; the explicit setters map them
                        // onto the batch DTO's differently named fields.
                        BeanUtils.copyProperties(noticesItem, inEffectiveSaveDto);
                        inEffectiveSaveDto.setPsSkuCode(noticesItem.getPsCSkuEcode());
                        inEffectiveSaveDto.setPsSkuId(noticesItem.getPsCSkuId());
                        inEffectiveSaveDto.setPsBrandId(noticesItem.getPsCBrandId());
                        inEffectiveSaveDto.setPsBrandName(noticesItem.getPsCBrandName());
                        inEffectiveSaveDto.setPsSpec1Code(noticesItem.getPsCSpec1Ecode());
                        inEffectiveSaveDto.setPsSpec1Id(noticesItem.getPsCSpec1Id());
                        inEffectiveSaveDto.setPsSpec1Name(noticesItem.getPsCSpec1Ename());
                        inEffectiveSaveDto.setPsProClassify(noticesItem.getClassifyCode());
                        inEffectiveSaveDto.setPsProCode(noticesItem.getPsCProEcode());
                        inEffectiveSaveDto.setPsProId(noticesItem.getPsCProId());
                        inEffectiveSaveDto.setPsProName(noticesItem.getPsCProEname());
                        inEffectiveSaveDto.setBarCode(noticesItem.getBarCode());
                        // Cleared so the record is saved as a new row.
                        inEffectiveSaveDto.setId(null);
                        // An empty batch object is not stored, so it produces no record.
                        if (ObjectUtils.isNotEmpty(batch)) {
                            inEffectiveSaveDto.setBatchCode(batch.getString("batchCode"));
                            inEffectiveSaveDto.setProductDate(batch.getString("productionDate"));
                            inEffectiveSaveDto.setExpireDate(batch.getString("expirationDate"));
                            // The first quantity is stored as sent and may be null; later merges
                            // treat null as zero.
                            inEffectiveSaveDto.setQty(batch.getBigDecimal("qty"));
                            map.put(key, inEffectiveSaveDto);
                        }

                    }
                }
            }
        }
        // The records come back in HashMap order.
        if (MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())) {
            inEffectiveSaveDtoList.addAll(map.values());
        }
        return inEffectiveSaveDtoList;
    }
}
