/*
 * Builds an inbound-result save request from a return-order inbound message, using the inbound
 * notice found by the message's return order code. The entry method parses the JSON, loads the
 * notice through sgBPhyInNoticesQueryBiz and copies the notice header into the result header with
 * values from returnOrder. It then sums actual quantities per trimmed item code and matches each
 * code to a notice item by trimmed wmsThirdCode to build result lines. Last, it merges order-line
 * batch entries into per-batch records. Everything it builds lives only inside one call, and a
 * failed lookup, empty order lines or an unmatched item code raises BusinessException.
 */
package com.valsalin.sg.warehouse.service.in;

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
import com.valsalin.sg.warehouse.service.in.parse.SgRefundInParseStrategy;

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
 * 退货入库单据解析
 */
@Slf4j
@Service
public class SgRefundInParseBiz implements SgRefundInParseStrategy {

    /**
     * Injected query service; the only call made on it fetches the notice and its items by bill
     * number.
     */
    @Resource
    SgBPhyInNoticesQueryBiz sgBPhyInNoticesQueryBiz;

    @Override
    public String getThirdType() {
        // Returns the constant "1" on every call; nothing else in this class reads it.
        return "1";
    }

    @Override
    public ApiResponse<SgBPhyInResultBillSaveDto> parseRefundInMessage2SgPhyInResultBillSaveRequest(String inResultStr) {
        // Everything below reads from the request object: returnOrder for the header fields and
        // orderLines for quantities and batches.
        JSONObject result = JSONObject.parseObject(inResultStr).getJSONObject("request");
        //退货单信息信息
        JSONObject returnOrder = result.getJSONObject("returnOrder");
        // This code is used both as the bill number for the notice lookup and, later, as
        // SgBPhyInNoticesNo on the result header.
        String returnOrderCode = returnOrder.getString("returnOrderCode");
        if (log.isInfoEnabled()) {
            log.info(getClass().getName() + ".queryInNotices Receive Params:{};", returnOrderCode);
        }
        // 通过退货单号到入库通知单上查询对应的入库通知单
        ApiResponse<SgPhyInNoticesVo> holder = sgBPhyInNoticesQueryBiz.selectSgBPhyInNoticesByBillNo(returnOrderCode);

        // A failed response is logged in full and turned into an exception, so getContent is only
        // read after a successful lookup.
        if (!holder.isSuccess()) {
            log.error(getClass().getName() + ".queryInNotices Return Result:{};", JSONObject.toJSONString(holder));
            throw new BusinessException("查询入库通知单异常:" + holder.getDesc());
        }
        SgBPhyInResultBillSaveDto sgPhyInResultBillSaveRequest = new SgBPhyInResultBillSaveDto();
        SgPhyInNoticesVo sgBPhyInNoticesResult = holder.getContent();
        // The notice header and its item list both come from the same lookup result, so header and
        // lines always describe one notice.
        SgBPhyInNotices notices = sgBPhyInNoticesResult.getNotices();
        // 反解析入库通知单主单
        SgBPhyInResultSaveDto sgBPhyInResultSaveRequest = parseNoticeToPhyInResult(notices, returnOrder);
        if (null == sgBPhyInResultSaveRequest) {
            throw new BusinessException("入库通知单主单解析错误");
        }
        sgPhyInResultBillSaveRequest.setMain(sgBPhyInResultSaveRequest);
        // 获取入库通知单的货品明细
        List<SgBPhyInNoticesItem> itemList = sgBPhyInNoticesResult.getItemList();
        JSONArray orderLines = result.getJSONArray("orderLines");
        // A missing or empty orderLines array stops the parse here, before any totals or lines are
        // built.
        if (CollectionUtils.isEmpty(orderLines)) {
            throw new BusinessException("入库通知单子单解析错误");
        }

        // 统计 货品编码 与 实际数量
        Map<String, BigDecimal> itemOrderMap = new HashMap<>();
        Map<String, BigDecimal> defectItemOrderMap = new HashMap<>();
        // Sums actual quantity per trimmed item code. Example: lines "A" qty 2, " A " qty 3 and
        // "A" with no qty give itemOrderMap {A: 5}. Lines with an empty or missing itemCode are
        // skipped entirely.
        for (int i = 0; i < orderLines.size(); i++) {
            //订单行信息
            JSONObject item = ((JSONObject) orderLines.get(i)).getJSONObject("orderLine");
            // 商品编码
            String itemCode = item.getString("itemCode");
            if (!StringUtils.isEmpty(itemCode)) {
                itemCode = itemCode.trim();
                // 实际数量
                BigDecimal actualQty = item.getBigDecimal("actualQty");
                // A missing quantity counts as zero, but the code still gets a map entry. It then
                // yields a result line with qtyIn 0, or an exception if the code has no notice
                // item.
                if (actualQty == null) {
                    actualQty = BigDecimal.ZERO;
                }
                BigDecimal itemActualQty = itemOrderMap.get(itemCode);
                if (itemActualQty == null) {
                    itemActualQty = BigDecimal.ZERO;
                }
                // Keys are stored trimmed, so codes that differ only by surrounding spaces share
                // one total and yield one result line for the same notice item.
                itemOrderMap.put(itemCode, itemActualQty.add(actualQty));
                // 库存类型
                String inventoryType = item.getString("inventoryType");
                // CC lines (any letter case) are added to the defect total as well, so
                // itemOrderMap always holds the quantity of every line whatever its inventory
                // type.
                if ("CC".equalsIgnoreCase(inventoryType)) {
                    // 次品统计
                    BigDecimal defectitemActualQty = defectItemOrderMap.get(itemCode);
                    if (defectitemActualQty == null) {
                        defectitemActualQty = BigDecimal.ZERO;
                    }
                    defectItemOrderMap.put(itemCode, defectitemActualQty.add(actualQty));
                }
            }
        }
        // 转化入库结果单明细
        List<SgBPhyInResultItemSaveDto> sgBPhyInResultItemSaveRequestList = parseNoticeItemToPhyInResultItem(itemList, itemOrderMap);
        // Null comes back only when itemOrderMap is empty, which happens when every order line
        // lacked an itemCode.
        if (null == sgBPhyInResultItemSaveRequestList) {
            throw new BusinessException("入库结果单从表解析错误");
        }
        sgPhyInResultBillSaveRequest.setItemList(sgBPhyInResultItemSaveRequestList);
        /**
         * 批次管理 逻辑
         */
        List<SgPhyInEffectiveSaveDto> sgPhyInEffectiveSaveDtoList = this.parseNoticeItemToPhyInEffective(orderLines, itemList);
        // The list is non-null whenever this is reached, so inEffectiveList is set only when at
        // least one batch record was collected.
        if(CollectionUtils.isNotEmpty(sgPhyInEffectiveSaveDtoList)){
            sgPhyInResultBillSaveRequest.setInEffectiveList(sgPhyInEffectiveSaveDtoList);
        }
        return ApiResponse.success(sgPhyInResultBillSaveRequest);
    }

    /**
     * 入库通知单主单转化入库结果单主单
     *
     * @param notices
     * @param returnOrder
     * @return
     */
    private SgBPhyInResultSaveDto parseNoticeToPhyInResult(SgBPhyInNotices notices, JSONObject returnOrder) {
        SgBPhyInResultSaveDto sgBPhyInResultSaveRequest = new SgBPhyInResultSaveDto();
        // Same-named properties are copied from the notice first. The explicit setters below then
        // overwrite or restate specific fields, so they win over the bean copy.
        BeanUtils.copyProperties(notices, sgBPhyInResultSaveRequest);
        // 设置WMS退货单号
        sgBPhyInResultSaveRequest.setWmsBillNo(returnOrder.getString("returnOrderId"));
        sgBPhyInResultSaveRequest.setReserveVarchar01(returnOrder.getString("returnOrderId"));
        sgBPhyInResultSaveRequest.setRemark(returnOrder.getString("remark"));
        // The notice number is taken from the message's returnOrderCode, which is the same value
        // used to find this notice.
        sgBPhyInResultSaveRequest.setSgBPhyInNoticesNo(returnOrder.getString("returnOrderCode"));
        // 入库时间
        Date operateTime = returnOrder.getDate("orderConfirmTime");
        // A missing orderConfirmTime falls back to the current time. inTime and billDate each call
        // new Date() separately, so in that case they can differ by a few milliseconds.
        sgBPhyInResultSaveRequest.setInTime(operateTime == null ? new Date() : operateTime);
        // 单据日期
        sgBPhyInResultSaveRequest.setBillDate(operateTime == null ? new Date() : operateTime);
        // 设置基础属性
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseEcode(notices.getCpCPhyWarehouseEcode());
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseEname(notices.getCpCPhyWarehouseEname());
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseId(notices.getCpCPhyWarehouseId());
        sgBPhyInResultSaveRequest.setGoodsOwner(notices.getGoodsOwner());
        sgBPhyInResultSaveRequest.setSgBPhyInNoticesId(notices.getId());
        // 设置承运商
        sgBPhyInResultSaveRequest.setCpCCsEname(notices.getCpCCsEname());
        sgBPhyInResultSaveRequest.setCpCCsEcode(notices.getCpCCsEcode());
        // 客户仓库
        sgBPhyInResultSaveRequest.setCpCCustomerWarehouseId(notices.getCpCCustomerWarehouseId());
        // 供应商
        sgBPhyInResultSaveRequest.setCpCSupplierId(notices.getCpCSupplierId());
        // 设置 入库类型
        sgBPhyInResultSaveRequest.setInType(notices.getInType());
        // 设置 源单类型
        sgBPhyInResultSaveRequest.setSourceBillType(notices.getSourceBillType());
        // 设置源单据
        sgBPhyInResultSaveRequest.setSourceBillId(notices.getSourceBillId());
        sgBPhyInResultSaveRequest.setSourceBillNo(notices.getSourceBillNo());
        // 发件人信息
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
        // 物流公司
        sgBPhyInResultSaveRequest.setCpCLogisticsId(notices.getCpCLogisticsId());
        sgBPhyInResultSaveRequest.setCpCLogisticsEcode(notices.getCpCLogisticsEcode());
        sgBPhyInResultSaveRequest.setCpCLogisticsEname(notices.getCpCLogisticsEname());
        // 物流单号
        sgBPhyInResultSaveRequest.setLogisticNumber(notices.getLogisticNumber());
        return sgBPhyInResultSaveRequest;
    }

    /**
     * 入库结果单从表转化
     *
     * @param itemList
     * @param itemOrderMap
     * @return
     */
    private List<SgBPhyInResultItemSaveDto> parseNoticeItemToPhyInResultItem(List<SgBPhyInNoticesItem> itemList, Map<String, BigDecimal> itemOrderMap) {
        // An empty totals map gives null, and the caller turns that into an exception.
        if (itemOrderMap.size() == 0) {
            return null;
        }
        // HashMap iteration order decides the order of result lines, so it does not follow the
        // order of lines in the message.
        Iterator<Map.Entry<String, BigDecimal>> iterator = itemOrderMap.entrySet().iterator();
        List<SgBPhyInResultItemSaveDto> sgBPhyInResultItemSaveRequestList = Lists.newArrayList();
        while (iterator.hasNext()) {
            Map.Entry<String, BigDecimal> next = iterator.next();
            String itemCode = next.getKey(); // 商家商品编码
            BigDecimal actualQty = next.getValue(); // 实际入库数量

            List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = null;
            // The filter trims and compares every notice item's wmsThirdCode; notice items without
            // a code never match.
            try {
                // StringUtils.trim returns null for a null code, and equals then fails, so such
                // notice items never match. If itemList itself is null, the exception from
                // stream() is caught and reported as an unmatched item.
                sgBPhyInNoticesItems = itemList.stream()
                        .filter(s -> itemCode.equals(StringUtils.trim(s.getWmsThirdCode())))
                        .collect(Collectors.toList());
            } catch (Exception e) {
                throw new BusinessException("未匹配到商品" + itemCode);
            }
            // One code with no notice item fails the whole parse. The message carries the full
            // notice item list as JSON to help locate the mismatch.
            if (CollectionUtils.isEmpty(sgBPhyInNoticesItems)) {
                log.error(this.getClass().getName() + " 入库通知单不包含sku[" + itemCode + "]" + JSONObject.toJSONString(itemList));
                throw new BusinessException(" 入库通知单不包含sku[" + itemCode + "]" + JSONObject.toJSONString(itemList));
            }
            SgBPhyInResultItemSaveDto sgBPhyInResultItemSaveRequest = new SgBPhyInResultItemSaveDto();
            // When several notice items share a code, the first in list order takes the whole
            // summed quantity. Example: two items with wmsThirdCode "A" and a total of 5 give one
            // line with qtyIn 5, tied to the first item.
            SgBPhyInNoticesItem sgBPhyInNoticesItem = sgBPhyInNoticesItems.get(0);
            // The bean copy brings over the notice item's id, so it is cleared next; the link to
            // the notice item is kept in SgBPhyInNoticesItemId instead.
            BeanUtils.copyProperties(sgBPhyInNoticesItem, sgBPhyInResultItemSaveRequest);
            // 清空id
            sgBPhyInResultItemSaveRequest.setId(null);
            //设置 入库单子单
            sgBPhyInResultItemSaveRequest.setSgBPhyInNoticesItemId(sgBPhyInNoticesItem.getId());
            // 设置 skuId
            sgBPhyInResultItemSaveRequest.setPsCSkuId(sgBPhyInNoticesItem.getPsCSkuId());
            sgBPhyInResultItemSaveRequest.setPsCSkuEcode(sgBPhyInNoticesItem.getPsCSkuEcode());
            // 设置货品信息
            sgBPhyInResultItemSaveRequest.setPsCProId(sgBPhyInNoticesItem.getPsCProId());
            sgBPhyInResultItemSaveRequest.setPsCProEcode(sgBPhyInNoticesItem.getPsCProEcode());
            sgBPhyInResultItemSaveRequest.setPsCProEname(sgBPhyInNoticesItem.getPsCProEname());
            sgBPhyInResultItemSaveRequest.setPsCSpec1Id(sgBPhyInNoticesItem.getPsCSpec1Id());
            sgBPhyInResultItemSaveRequest.setPsCSpec1Ecode(sgBPhyInNoticesItem.getPsCSpec1Ecode());
            sgBPhyInResultItemSaveRequest.setPsCSpec1Ename(sgBPhyInNoticesItem.getPsCSpec1Ename());
            sgBPhyInResultItemSaveRequest.setPsCSpec2Id(sgBPhyInNoticesItem.getPsCSpec2Id());
            sgBPhyInResultItemSaveRequest.setPsCSpec2Ecode(sgBPhyInNoticesItem.getPsCSpec2Ecode());
            sgBPhyInResultItemSaveRequest.setPsCSpec2Ename(sgBPhyInNoticesItem.getPsCSpec2Ename());

            //设置 实际入库数量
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
     * 新增批次逻辑
     * @param orderLines
     * @param itemList
     * @return
     */
    private List<SgPhyInEffectiveSaveDto> parseNoticeItemToPhyInEffective(JSONArray orderLines, List<SgBPhyInNoticesItem> itemList) {
        // The caller has already rejected empty orderLines, so this guard only matters for other
        // callers.
        if (CollectionUtils.isEmpty(orderLines)) {
            return null;
        }
        // The map is keyed by item code plus batch attributes, so repeated batches across order
        // lines merge into one record.
        HashMap<String, SgPhyInEffectiveSaveDto> map = Maps.newHashMap();
        List<SgPhyInEffectiveSaveDto> inEffectiveSaveDtoList = Lists.newArrayList();
        for (int i = 0; i < orderLines.size(); i++) {
            //订单行信息
            BigDecimal actualQty = ((JSONObject) orderLines.get(i)).getJSONObject("orderLine").getBigDecimal("actualQty");
            // As in the totals loop, a line without itemCode is skipped here.
            String rawItemCode = ((JSONObject) orderLines.get(i)).getJSONObject("orderLine").getString("itemCode");
            // Lines without an itemCode are skipped here, as in the totals loop.
            if (StringUtils.isEmpty(rawItemCode)) {
                continue;
            }
            String itemCode = rawItemCode.trim(); // 商家商品编码
            //1、获取到单个商品信息
            List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = null;
            try {
                sgBPhyInNoticesItems = itemList.stream()
                        .filter(s -> itemCode.equals(StringUtils.trim(s.getWmsThirdCode())))
                        .collect(Collectors.toList());
            } catch (Exception e) {
                throw new BusinessException("未匹配到商品" + itemCode);
            }
            // Unmatched codes are skipped here rather than rejected. Because the result-line step
            // runs first and throws for any unmatched non-empty code, every code that reaches this
            // point has a match.
            if (CollectionUtils.isEmpty(sgBPhyInNoticesItems)) {
                continue;
            }
            // As with result lines, the first matching notice item supplies the product fields for
            // every batch of this code.
            SgBPhyInNoticesItem noticesItem = sgBPhyInNoticesItems.get(0);
            //2、获取到批次集合
            JSONArray batchs = ((JSONObject) orderLines.get(i)).getJSONObject("orderLine").getJSONArray("batchs");
            // Order lines with no batchs array contribute no batch records.
            if(CollectionUtils.isNotEmpty(batchs)){
                //3、循环批次，相同批次数量累加
                for(int j=0; j<batchs.size(); j++){
                    JSONObject batch = ((JSONObject) batchs.get(j)).getJSONObject("batch");
                    // Entries without a batch object are skipped.
                    if (batch == null) {
                        continue;
                    }
                    // The key concatenates item code, batch code, product date and expire date
                    // with no separator, and a missing part becomes the text "null". Example: "A",
                    // "B1", "P", "E" give "AB1PE".
                    String key = itemCode + batch.getString("batchCode") + batch.getString("productDate") + batch.getString("expireDate");
                    //4、存在逻辑
                    if(map.containsKey(key)){
                        SgPhyInEffectiveSaveDto inEffectiveSaveDto = map.get(key);
                        BigDecimal qty = Optional.ofNullable(inEffectiveSaveDto.getQty()).orElse(BigDecimal.ZERO);
                        qty = qty.add(Optional.ofNullable(batch.getBigDecimal("actualQty")).orElse(BigDecimal.ZERO));
                        inEffectiveSaveDto.setQty(qty);
                        map.put(key, inEffectiveSaveDto);
                    }else{
                        //5、组装数据信息
                        SgPhyInEffectiveSaveDto inEffectiveSaveDto = new SgPhyInEffectiveSaveDto();
                        // After the bean copy, fields whose names differ between the notice item
                        // and the batch DTO are mapped one by one.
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
                        // 清空id
                        inEffectiveSaveDto.setId(null);
                        // An empty batch object ({}) passes the null check above but fails this
                        // test, so no record is stored for it.
                        if (ObjectUtils.isNotEmpty(batch)){
                            inEffectiveSaveDto.setBatchCode(batch.getString("batchCode"));
                            inEffectiveSaveDto.setProductDate(batch.getString("productDate"));
                            inEffectiveSaveDto.setExpireDate(batch.getString("expireDate"));
                            // The first quantity is stored as received and may be null; later
                            // merges for the same key treat null as zero.
                            inEffectiveSaveDto.setQty(batch.getBigDecimal("actualQty"));
                            map.put(key, inEffectiveSaveDto);
                        }

                    }
                }
            }
        }

        // Records come out in HashMap order. When no batch was stored, an empty list is returned,
        // and the caller then leaves inEffectiveList unset.
        if(MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())){
            inEffectiveSaveDtoList.addAll(map.values());
        }
        return inEffectiveSaveDtoList;
    }
}
