/*
 * Turns a warehouse return-receipt JSON message into an inbound result bill, using the inbound
 * notice found by the message's returnOrderCode as the template. The public parse method reads
 * request.returnOrder and request.orderLines and looks up the notice and its items. It then builds
 * the bill in three steps: a header from the notice plus returnOrder fields, one result item per
 * distinct trimmed itemCode with summed actual quantities, and batch and expiry rows from each
 * line's batchs array. Notice items are matched to message lines by comparing their trimmed
 * wmsThirdCode with the trimmed itemCode. Most inconsistencies end in a BusinessException, but an
 * empty line list on a sale-return source yields a failed response carrying the header-only bill.
 */
package com.valsalin.sg.warehouse.service.in.parse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.service.config.SgWmsConfig;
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
import java.util.Objects;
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

@Service
public class SgRefundInParseTtxBiz implements SgRefundInParseStrategy {


    private static final Logger log = LoggerFactory.getLogger(SgRefundInParseTtxBiz.class);
    @Resource
    SgBPhyInNoticesQueryBiz sgBPhyInNoticesQueryBiz;

    /**
     * wms系统标识
     */
    @Override
    public String getThirdType() {
        // A fixed identifier for this parser; nothing else in this class reads it.
        return "4";
    }

    @Resource
    private SgWmsConfig sgWmsConfig;

    /**
     * Expects a JSON string containing request.returnOrder.returnOrderCode; if the request or
     * returnOrder object is missing, the chained getters below hit a null and throw a
     * NullPointerException rather than a BusinessException.
     */
    @Override
    public ApiResponse<SgBPhyInResultBillSaveDto> parseRefundInMessage2SgPhyInResultBillSaveRequest(String inResultStr) {
        JSONObject result = JSONObject.parseObject(inResultStr).getJSONObject("request");
        JSONObject returnOrder = result.getJSONObject("returnOrder");
        String returnOrderCode = returnOrder.getString("returnOrderCode");

        if (log.isInfoEnabled()) {
            log.info(this.getClass().getName() + ".queryInNotices Receive Params:{};", returnOrderCode);
        }
        // The return order code is used as the notice's source bill number; an unsuccessful lookup
        // is logged with the full response and turned into a BusinessException carrying the
        // response description.
        ApiResponse<SgPhyInNoticesVo> holder = sgBPhyInNoticesQueryBiz.selectSgBPhyInNoticesBySourceBillNo(returnOrderCode);

        if (!holder.isSuccess()) {
            log.error(this.getClass().getName() + ".queryInNotices Return Result:{};", JSONObject.toJSONString(holder));

            throw new BusinessException("查询入库通知单异常:" + holder.getDesc());
        }

        SgBPhyInResultBillSaveDto sgPhyInResultBillSaveRequest = new SgBPhyInResultBillSaveDto();
        // 1.解析主单
        SgPhyInNoticesVo sgBPhyInNoticesResult = holder.getContent();
        // The header is built before the items because the sale-return check below reads the
        // source bill type that the header copied from the notice.
        SgBPhyInNotices notices = sgBPhyInNoticesResult.getNotices();
        SgBPhyInResultSaveDto sgBPhyInResultSaveRequest = parseNoticeToPhyInResult(notices, returnOrder);
        if (null == sgBPhyInResultSaveRequest) {
            throw new BusinessException("入库通知单主单解析错误");
        }
        sgPhyInResultBillSaveRequest.setMain(sgBPhyInResultSaveRequest);

        // 2.解析从单
        List<SgBPhyInNoticesItem> itemList = sgBPhyInNoticesResult.getItemList();
        JSONArray orderLines = result.getJSONArray("orderLines");
        if (log.isDebugEnabled()) {
            log.debug("RefundParseBiz.OrderLines.IsEmpty={};SourceBillType={}",
                    org.apache.commons.collections4.CollectionUtils.isEmpty(orderLines),
                    sgPhyInResultBillSaveRequest.getMain().getSourceBillType());
        }
        // With no order lines, a sale-return source gets a failed response with code "999" that
        // still carries the bill with its header set and no items, so the caller receives the
        // header even though the result is not a success; any other source type with no lines is
        // an error.
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(orderLines)
                && Objects.equals(sgPhyInResultBillSaveRequest.getMain().getSourceBillType(),
                SourceBillTypeEnum.SALE_RETURN.getCode())
        ) {
            return ApiResponse.failed(sgPhyInResultBillSaveRequest, "999", "WMS回传明细为空并且来源订单为退货类型，默认为发货完成");
        }
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(orderLines)) {
            throw new BusinessException("入库通知单子单解析错误");
        }

        // Three maps keyed by trimmed itemCode are filled in one pass: total actual quantity,
        // quantity on lines marked CC, and the raw line numbers with their quantities. Example:
        // lines (A, 2, IR), (A, 3, CC) and (B, no actualQty) give totals A=5 and B=0, a CC total
        // A=3, and for A the array [{orderLineNo of the first line, qty 2}, {orderLineNo of the
        // second line, qty 3}].
        Map<String, BigDecimal> itemOrderMap = new HashMap<>();
        //残次数量
        Map<String, BigDecimal> defectItemOrderMap = new HashMap<>();
        Map<String, JSONArray> itemOrderLinesMap = new HashMap<>();

        for (int i = 0; i < orderLines.size(); i++) {
            JSONObject item = ((JSONObject) orderLines.get(i)).getJSONObject("orderLine");
            String itemCode = item.getString("itemCode");
            // Only null or empty codes are skipped; a code made of spaces passes this check and
            // becomes the empty string after trimming, so it is grouped and matched under that
            // key.
            if (StringUtils.isEmpty(itemCode)) {
                //itemCode为空，那么跳过
                continue;
            }
            itemCode = itemCode.trim();
            // 实际数量
            BigDecimal actualQty = item.getBigDecimal("actualQty");
            // A missing actualQty counts as zero, so the line still creates an entry for its item
            // and will later require a matching notice item.
            if (actualQty == null) {
                actualQty = BigDecimal.ZERO;
            }
            JSONObject itemOrderLine = new JSONObject();
            itemOrderLine.put("orderLineNo", item.getString("orderLineNo"));
            itemOrderLine.put("qty", actualQty);
            JSONArray findItemCodeJsonArray = itemOrderLinesMap.get(itemCode);
            if (findItemCodeJsonArray == null) {
                findItemCodeJsonArray = new JSONArray();
                findItemCodeJsonArray.add(itemOrderLine);
                itemOrderLinesMap.put(itemCode, findItemCodeJsonArray);
            } else {
                // 同一商品的多行明细合并到同一个JSONArray
                findItemCodeJsonArray.add(itemOrderLine);
            }

            BigDecimal itemActualQty = itemOrderMap.get(itemCode);
            if (itemActualQty == null) {
                itemActualQty = BigDecimal.ZERO;
            }
            itemOrderMap.put(itemCode, itemActualQty.add(actualQty));
            //IR  正常
            //CC  残次
            String inventoryType = item.getString("inventoryType");
            // CC lines have already been added to the total above; the CC sum is kept separately
            // in addition to it.
            if ("CC".equalsIgnoreCase(inventoryType)) {
                BigDecimal defectitemActualQty = defectItemOrderMap.get(itemCode);
                if (defectitemActualQty == null) {
                    defectitemActualQty = BigDecimal.ZERO;
                }
                defectItemOrderMap.put(itemCode, defectitemActualQty.add(actualQty));
            }
        }
        // Passing the totals map yields one result item per distinct code, not one per message
        // line.
        List<SgBPhyInResultItemSaveDto> sgBPhyInResultItemSaveRequestList = parseNoticeItemToPhyInResultItem(itemList, itemOrderMap, itemOrderLinesMap);
        if (null == sgBPhyInResultItemSaveRequestList) {
            throw new BusinessException("入库结果单从表解析错误");
        }
        sgPhyInResultBillSaveRequest.setItemList(sgBPhyInResultItemSaveRequestList);

        // 3.解析批次效期
        List<SgPhyInEffectiveSaveDto> sgPhyInEffectiveSaveDtoList = parseNoticeItemToPhyInEffective(orderLines, itemList);
        if (CollectionUtils.isNotEmpty(sgPhyInEffectiveSaveDtoList)) {
            sgPhyInResultBillSaveRequest.setInEffectiveList(sgPhyInEffectiveSaveDtoList);
        }

        return ApiResponse.success(sgPhyInResultBillSaveRequest);
    }

    /**
     * Builds the result header. BeanUtils first copies every same-named property from the notice,
     * then the explicit setters write the WMS fields from returnOrder and set the notice fields
     * again on the result object. The returnOrderId is written both as the WMS bill number and
     * into reserveVarchar01.
     */
    private SgBPhyInResultSaveDto parseNoticeToPhyInResult(SgBPhyInNotices notices, JSONObject returnOrder) {
        SgBPhyInResultSaveDto sgBPhyInResultSaveRequest = new SgBPhyInResultSaveDto();
        BeanUtils.copyProperties(notices, sgBPhyInResultSaveRequest);
        sgBPhyInResultSaveRequest.setWmsBillNo(returnOrder.getString("returnOrderId"));
        sgBPhyInResultSaveRequest.setReserveVarchar01(returnOrder.getString("returnOrderId"));
        sgBPhyInResultSaveRequest.setRemark(returnOrder.getString("remark"));
        sgBPhyInResultSaveRequest.setSgBPhyInNoticesNo(notices.getBillNo());

        // When orderConfirmTime is absent, the current time is used for both the in time and the
        // bill date; each comes from a separate new Date, so the two can differ by a few
        // milliseconds.
        Date operateTime = returnOrder.getDate("orderConfirmTime");
        sgBPhyInResultSaveRequest.setInTime(null == operateTime ? new Date() : operateTime);
        sgBPhyInResultSaveRequest.setBillDate(null == operateTime ? new Date() : operateTime);

        sgBPhyInResultSaveRequest.setCpCPhyWarehouseEcode(notices.getCpCPhyWarehouseEcode());
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseEname(notices.getCpCPhyWarehouseEname());
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseId(notices.getCpCPhyWarehouseId());
        sgBPhyInResultSaveRequest.setGoodsOwner(notices.getGoodsOwner());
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
        String isLastDelivery = returnOrder.getString("isLastDelivery");
        // Only the string "true", in any letter case, sets isLast to 1; any other value, or no
        // value, leaves isLast as it was after the property copy.
        if (StringUtils.isNotEmpty(isLastDelivery) && StringUtils.equalsIgnoreCase("true", isLastDelivery)) {
            sgBPhyInResultSaveRequest.setIsLast(1);
        }
        return sgBPhyInResultSaveRequest;
    }


    /**
     * Returns null when no item code was collected, which happens when every order line lacked an
     * itemCode; the caller turns that into a BusinessException. Entries come from a HashMap, so
     * the items follow hash order, not message order.
     */
    private List<SgBPhyInResultItemSaveDto> parseNoticeItemToPhyInResultItem(List<SgBPhyInNoticesItem> itemList,
                                                                             Map<String, BigDecimal> itemOrderMap,
                                                                             Map<String, JSONArray> itemOrderLinesMap) {
        if (itemOrderMap.size() == 0) {
            return null;
        }
        Iterator<Map.Entry<String, BigDecimal>> iterator = itemOrderMap.entrySet().iterator();
        List<SgBPhyInResultItemSaveDto> sgBPhyInResultItemSaveRequestList = Lists.newArrayList();
        while (iterator.hasNext()) {
            Map.Entry<String, BigDecimal> next = iterator.next();
            String itemCode = next.getKey();
            BigDecimal actualQty = next.getValue();
            List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = null;
            try {
                // Any exception while matching is reported as an unmatched item for this code;
                // notice items without a wmsThirdCode never match.
                sgBPhyInNoticesItems = itemList.stream()
                        .filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode))
                        .collect(Collectors.toList());
            } catch (Exception e) {
                throw new BusinessException("未匹配到商品" + itemCode);
            }
            // A code with no matching notice item aborts the whole bill; both the log and the
            // exception include the serialized notice item list, showing which codes were
            // available.
            if (CollectionUtils.isEmpty(sgBPhyInNoticesItems)) {
                log.error(this.getClass().getName() + " 入库通知单不包含sku[" + itemCode + "]" + JSONObject.toJSONString(itemList));
                throw new BusinessException(" 入库通知单不包含sku[" + itemCode + "]" + JSONObject.toJSONString(itemList));
            }
            SgBPhyInResultItemSaveDto sgBPhyInResultItemSaveRequest = new SgBPhyInResultItemSaveDto();
            // If several notice items share the same third-party code, the first one in the notice
            // list receives the whole summed quantity.
            SgBPhyInNoticesItem sgBPhyInNoticesItem = sgBPhyInNoticesItems.get(0);
            BeanUtils.copyProperties(sgBPhyInNoticesItem, sgBPhyInResultItemSaveRequest);
            // The copy above also brought over the notice item's id; clearing it keeps that id out
            // of the result item's own id, and the notice item's id is stored in
            // sgBPhyInNoticesItemId instead.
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

            // qtyIn is the summed actualQty of every message line for this code, CC lines
            // included.
            sgBPhyInResultItemSaveRequest.setQtyIn(actualQty);
            sgBPhyInResultItemSaveRequest.setPriceList(sgBPhyInNoticesItem.getPriceList());
            sgBPhyInResultItemSaveRequest.setGbcode(sgBPhyInNoticesItem.getGbcode());
            sgBPhyInResultItemSaveRequest.setReserveVarchar03(sgBPhyInNoticesItem.getReserveVarchar03());
            sgBPhyInResultItemSaveRequest.setWmsThirdCode(sgBPhyInNoticesItem.getWmsThirdCode());
            // 记录WMS回传的行明细
            JSONArray jsonArray = itemOrderLinesMap.get(itemCode);
            // The array is stored as a JSON string so that the per-line numbers and quantities
            // behind the summed qtyIn can still be traced.
            if (jsonArray != null) {
                sgBPhyInResultItemSaveRequest.setItemOrderLines(jsonArray.toJSONString());
            }

            sgBPhyInResultItemSaveRequestList.add(sgBPhyInResultItemSaveRequest);
        }
        return sgBPhyInResultItemSaveRequestList;
    }

    /**
     * Groups batch entries across all order lines by item code, batch code, production date and
     * expiry date, summing their actualQty. Unlike the item step, a line whose code matches no
     * notice item is skipped here instead of failing the bill.
     */
    private List<SgPhyInEffectiveSaveDto> parseNoticeItemToPhyInEffective(JSONArray orderLines, List<SgBPhyInNoticesItem> itemList) {
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(orderLines)) {
            return null;
        }
        HashMap<String, SgPhyInEffectiveSaveDto> map = Maps.newHashMap();
        List<SgPhyInEffectiveSaveDto> inEffectiveSaveDtoList = Lists.newArrayList();
        for (int i = 0; i < orderLines.size(); i++) {
            ((JSONObject) orderLines.get(i)).getJSONObject("orderLine").getBigDecimal("actualQty");
            // StringUtils.trim returns null for a null code, and that line is skipped; an empty or
            // blank code is not skipped here.
            String itemCode = StringUtils.trim(((JSONObject) orderLines.get(i)).getJSONObject("orderLine").getString("itemCode"));
            if (itemCode == null) {
                continue;
            }
            List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = null;
            try {
                sgBPhyInNoticesItems = itemList.stream()
                        .filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode))
                        .collect(Collectors.toList());
            } catch (Exception e) {
                throw new BusinessException("未匹配到商品" + itemCode);
            }
            if (org.apache.commons.collections4.CollectionUtils.isEmpty(sgBPhyInNoticesItems)) {
                continue;
            }

            SgBPhyInNoticesItem noticesItem = sgBPhyInNoticesItems.get(0);
            JSONArray batchs = ((JSONObject) orderLines.get(i)).getJSONObject("orderLine").getJSONArray("batchs");

            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(batchs)) {
                for (int j = 0; j < batchs.size(); j++) {
                    JSONObject batch = ((JSONObject) batchs.get(j)).getJSONObject("batch");
                    if (batch == null) {
                        continue;
                    }
                    // The key is a plain concatenation, and any missing batch field appears in it
                    // as the text "null". Example: two lines for item A, each with batch B1,
                    // production date P and expiry E and with actualQty 4 and 6, share one key and
                    // end as a single row with qty 10.
                    String key = itemCode + batch.getString("batchCode") + batch.getString("productDate") + batch.getString("expireDate");
                    if (map.containsKey(key)) {
                        SgPhyInEffectiveSaveDto inEffectiveSaveDto = map.get(key);
                        // A missing quantity on either side counts as zero when merging, so a row
                        // whose first quantity was null gets a number here.
                        BigDecimal qty = Optional.ofNullable(inEffectiveSaveDto.getQty()).orElse(BigDecimal.ZERO);
                        qty = qty.add(Optional.ofNullable(batch.getBigDecimal("actualQty")).orElse(BigDecimal.ZERO));
                        inEffectiveSaveDto.setQty(qty);
                        map.put(key, inEffectiveSaveDto);
                    } else {
                        SgPhyInEffectiveSaveDto inEffectiveSaveDto = new SgPhyInEffectiveSaveDto();
                        // Product values come from the first matching notice item of the line that
                        // first produced this key; later merges change only qty.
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
                        inEffectiveSaveDto.setId(null);

                        // An empty batch object fails this check and creates no row, while a batch
                        // with fields but no actualQty creates a row whose qty is null.
                        if (ObjectUtils.isNotEmpty(batch)) {
                            inEffectiveSaveDto.setBatchCode(batch.getString("batchCode"));
                            inEffectiveSaveDto.setProductDate(batch.getString("productDate"));
                            inEffectiveSaveDto.setExpireDate(batch.getString("expireDate"));
                            inEffectiveSaveDto.setQty(batch.getBigDecimal("actualQty"));
                            map.put(key, inEffectiveSaveDto);
                        }
                    }
                }
            }
        }
        // Rows are returned in the hash order of their keys; when no batch was found, the list is
        // empty rather than null.
        if(MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())){
            inEffectiveSaveDtoList.addAll(map.values());
        }

        return inEffectiveSaveDtoList;
    }


}
