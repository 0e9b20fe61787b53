/*
 * Turns a warehouse system's delivery-order confirmation message into a SgPhyOutResultBillSaveDto
 * for saving an outbound result. The message is JSON holding request.deliveryOrder, orderLines and
 * packages. parseStockOutMessage2SgPhyOutResultBillSaveDto loads the outbound notice named by
 * deliveryOrderCode and copies its header into the result header. It then groups the message's
 * order lines into result items and batch (effective-date) rows, each matched back to a notice
 * item by trimmed WMS third-party code. parseDeliveryOrderMessageToSgPhyOutRequest is a later step
 * on the same message: it reads the packages, resolves logistics companies through master data,
 * and fills the delivery list and logistics fields of a bill the first step already built.
 */
package com.valsalin.sg.warehouse.service.out;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.logisticscompany.LogisticsCompanyVO;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesItemDetailVo;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutDeliverySaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutEffectiveSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultPackingItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultSaveDto;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesQueryBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 出库回传信息解析
 *
 */

@Service
public class SgPhyStockOutParseBiz {
    private static final Logger log = LoggerFactory.getLogger(SgPhyStockOutParseBiz.class);

    /**
     * Loads the outbound notice, with its header and item list, by bill number; every result line
     * is built from that notice's data.
     */
    @Autowired
    SgPhyOutNoticesQueryBiz sgPhyOutNoticesQueryBiz;

    /**
     * Resolves a WMS logistics company code to the master-data company, supplying its id and name
     * for each package.
     */
    @Resource
    MdmAdapter mdmAdapter;


    /**
     * Builds the full result bill, or returns a failed response with a reason. Failure cases are:
     * an empty message, a notice lookup that fails or is empty, a void notice, an order line whose
     * item is not on the notice, or no result items at all. The batch list is optional: if it
     * fails, the bill is still returned without it. Delivery data is not filled here;
     * parseDeliveryOrderMessageToSgPhyOutRequest adds it afterwards.
     */
    public ApiResponse<SgPhyOutResultBillSaveDto> parseStockOutMessage2SgPhyOutResultBillSaveDto(String message) {

        if (StringUtils.isEmpty(message)) {
            return ApiResponse.failed("转换的对象不能为空！");
        }
        // The message must contain a request object with a deliveryOrder inside. If either is
        // missing, a later call on null throws rather than returning a failed response.
        JSONObject request = JSONObject.parseObject(message).getJSONObject("request");
        JSONObject deliveryOrderObject = request.getJSONObject("deliveryOrder");

        // extendProps arrives as a JSON string, not a nested object, so it is parsed separately;
        // the MapUtils check further down covers it being absent or empty.
        JSONObject extendProps = JSONObject.parseObject(request.getString("extendProps"));
        String deliveryOrderCode = deliveryOrderObject.getString("deliveryOrderCode");
        log.info("[" + deliveryOrderCode + "],出库通知单开始回传!");

        // 查询出库通知单
        SgBasicQueryDto maps = new SgBasicQueryDto();
        maps.setBillNo(deliveryOrderCode);
        // The notice is found by the WMS deliveryOrderCode, which is therefore expected to equal
        // the notice bill number.
        ApiResponse<SgPhyOutNoticesBillDetailVo> sgPhyOutNoticesBillDetailVoApiResponse = sgPhyOutNoticesQueryBiz.query(maps);
        if (log.isInfoEnabled()) {
            log.info("出库通知单：" + deliveryOrderCode + "查询结果：{}", JSON.toJSON(sgPhyOutNoticesBillDetailVoApiResponse));
        }
        if (!sgPhyOutNoticesBillDetailVoApiResponse.isSuccess() || ObjectUtils.isEmpty(sgPhyOutNoticesBillDetailVoApiResponse.getContent())) {
            return ApiResponse.failed("查询出库通知单失败！");
        }

        SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto = new SgPhyOutResultBillSaveDto();

        // 出库通知单详情
        SgPhyOutNoticesBillDetailVo billDetailVo = sgPhyOutNoticesBillDetailVoApiResponse.getContent();
        // 单据主信息
        SgPhyOutNoticesDetailVo noticesDetailVo = billDetailVo.getMain();
        // 如果通知单已作废
        if (OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode() == noticesDetailVo.getBillStatus()) {
            // Stops here so that no result is created against a voided notice.
            return ApiResponse.failed("出库通知单已作废，请确认数据！");
        }
        // 出库结果单主信息
        SgPhyOutResultSaveDto sgPhyOutResultSaveDto = parseOutNoticeToOutResult(noticesDetailVo, deliveryOrderObject);
        if (ObjectUtils.isEmpty(sgPhyOutResultSaveDto)) {
            return ApiResponse.failed("转换出库结果单保存请求对象为空！");
        }

        // 明细列表信息
        List<SgPhyOutNoticesItemDetailVo> items = billDetailVo.getItemList();
        JSONArray orderLines = request.getJSONArray("orderLines");
        JSONArray packages = request.getJSONArray("packages");

        String logisticCode;
        String logisticName;
        String expressCode;

        // WMS_DELIVERYORDER_CONFIRM 回传时，物流等信息取包裹里的
        String method = JSONObject.parseObject(message).getString("method");
        if ("WMS_DELIVERYORDER_CONFIRM".equals(method)) {
            // Only the first package supplies the header's logistics code and tracking number, so
            // this branch needs a non-empty packages array. Later packages are seen only in
            // parseDeliveryOrderMessageToSgPhyOutRequest.
            JSONObject packageObject = (JSONObject) request.getJSONArray("packages").get(0);
            JSONObject jsonObject = packageObject.getJSONObject("package");
            // wms物流公司编码
            logisticCode = jsonObject.getString("logisticsCode");
            logisticName = jsonObject.getString("logisticsName");
            expressCode = jsonObject.getString("expressCode");

            // In this branch the seller and buyer remarks are also carried over from the notice
            // header onto the result header.
            sgPhyOutResultSaveDto.setSellerRemark(noticesDetailVo.getSellerRemark());
            sgPhyOutResultSaveDto.setBuyerRemark(noticesDetailVo.getBuyerRemark());
        } else {
            // For other methods, the logistics fields come from deliveryOrder itself rather than
            // from a package.
            logisticCode = deliveryOrderObject.getString("logisticsCode");
            logisticName = deliveryOrderObject.getString("logisticsName");
            expressCode = deliveryOrderObject.getString("expressCode");
        }
        sgPhyOutResultSaveDto.setLogisticsCode(logisticCode);
        sgPhyOutResultSaveDto.setLogisticNumber(expressCode);

        if (MapUtils.isNotEmpty(extendProps)) {
            // WMS_REMARK is cast to String, so it must be text or null; any other JSON type would
            // throw a ClassCastException.
            sgPhyOutResultSaveDto.setRemark((String) extendProps.get("WMS_REMARK"));
        }

        sgPhyOutResultBillSaveDto.setMain(sgPhyOutResultSaveDto);

        // 明细保存信息
        ApiResponse<List<SgPhyOutResultItemSaveDto>> sgPhyOutResultItemSaveDtos = parseOutNoticeItemToOutResultItem(deliveryOrderCode, items, orderLines, method);
        if (!sgPhyOutResultItemSaveDtos.isSuccess()) {
            // The item step's failure text, which names the unmatched SKU, is passed through
            // unchanged.
            return ApiResponse.failed(sgPhyOutResultItemSaveDtos.getDesc());
        }
        if (CollectionUtils.isEmpty(sgPhyOutResultItemSaveDtos.getContent())) {
            // Reached when orderLines is empty, because every non-empty line either matches a
            // notice item or has already caused a failure.
            return ApiResponse.failed("无出库通知单明细！");
        }
        sgPhyOutResultBillSaveDto.setItemList(sgPhyOutResultItemSaveDtos.getContent());

        // 生产日期实体对象
        ApiResponse<List<SgPhyOutEffectiveSaveDto>> sgPhyOutEffectiveSaveDtos = matchingOutEffective(deliveryOrderCode, items, orderLines, method);
        // A failed batch match leaves outEffectiveList unset instead of failing the whole bill.
        if (sgPhyOutEffectiveSaveDtos.isSuccess()) {
            sgPhyOutResultBillSaveDto.setOutEffectiveList(sgPhyOutEffectiveSaveDtos.getContent());
        }
        // Every bill parsed here is attributed to the fixed WMS user from CommonUtils.
        sgPhyOutResultBillSaveDto.setUserInfo(CommonUtils.getWmsUser());
        if (log.isInfoEnabled()) {
            log.info("出库通知单：{},parseStockOutMessage2SgPhyOutResultBillSaveRequest封装对象结果：{}", deliveryOrderCode, JSONObject.toJSONString(sgPhyOutResultBillSaveDto));
        }
        return ApiResponse.success(sgPhyOutResultBillSaveDto);
    }


    /**
     * Merges order lines into one result item per trimmed item code. The first line for a code
     * copies the matched notice item, clears id, links sgPhyOutNoticesItemId and sets qty and
     * amtCostOut = priceOut × qty. Later lines with the same code add to qty, recompute the cost
     * from the new total and append to itemOrderLines. Example: lines "L1" qty 2 and "L2" qty 3
     * for code A at priceOut 10 give qty 5, amtCostOut 50, and itemOrderLines
     * [{"orderLineNo":"L1","qty":2},{"orderLineNo":"L2","qty":3}].
     */
    private ApiResponse<List<SgPhyOutResultItemSaveDto>> parseOutNoticeItemToOutResultItem(String deliveryOrderCode, List<SgPhyOutNoticesItemDetailVo> items,
                                                                                          JSONArray orderLines, String method) {
        if (log.isInfoEnabled()) {
            log.info("出库通知单：{},parseOutNoticeItemToOutResultItem封装明细对象开始", deliveryOrderCode);
        }
        HashMap<String, com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultItemSaveDto> map = Maps.newHashMap();
        List<SgPhyOutResultItemSaveDto> outResultItemSaveRequestList = Lists.newArrayList();
        BigDecimal noticeQty = items.stream().map(SgPhyOutNoticesItemDetailVo::getQty).reduce(new BigDecimal("0"), BigDecimal::add);
        BigDecimal backQty = new BigDecimal("0");

        for (int i = 0; i < orderLines.size(); i++) {
            JSONObject wmsOrderLine = orderLines.getJSONObject(i).getJSONObject("orderLine");
            BigDecimal actualQty = wmsOrderLine.getBigDecimal("actualQty");

            // itemCode must be present on every line; a missing code throws on trim instead of
            // failing softly.
            String itemCode = orderLines.getJSONObject(i).getJSONObject("orderLine").getString("itemCode").trim();
            List<SgPhyOutNoticesItemDetailVo> sgBPhyOutNoticesItems = null;
            try {
                // Matching compares trimmed codes on both sides, and only the first matching
                // notice item is used; a notice item without wmsThirdCode never matches. Any
                // exception thrown while filtering is turned into a BusinessException naming the
                // item code.
                sgBPhyOutNoticesItems = items.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
            } catch (Exception e) {
                throw new BusinessException("未匹配到商品" + itemCode);
            }
            if (CollectionUtils.isEmpty(sgBPhyOutNoticesItems)) {
                log.error(this.getClass().getName() + " 出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
                // One unmatched line fails the whole call, and any items already merged are
                // discarded. The message includes the whole notice item list as JSON.
                return ApiResponse.failed("出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
            }
            JSONObject itemOrderLine = new JSONObject();
            itemOrderLine.put("orderLineNo", wmsOrderLine.getString("orderLineNo"));
            // Records which WMS order line contributed which quantity, so the merged item can
            // still be traced back to each of its lines.
            itemOrderLine.put("qty", actualQty);

            SgPhyOutNoticesItemDetailVo noticesItem = sgBPhyOutNoticesItems.get(0);
            if (map.containsKey(itemCode)) {
                SgPhyOutResultItemSaveDto outResultItem = map.get(itemCode);
                BigDecimal qty = Optional.ofNullable(outResultItem.getQty()).orElse(BigDecimal.ZERO);
                qty = qty.add(actualQty);
                outResultItem.setQty(qty);
                // Cost is recomputed from the running total rather than added per line, so it
                // stays priceOut × total qty. This needs priceOut to be non-null.
                outResultItem.setAmtCostOut(outResultItem.getPriceOut().multiply(qty));

                // itemOrderLines 格式: [{"orderLineNo":"xxx","qty":0}]
                String orderJsonValue = outResultItem.getItemOrderLines();
                JSONArray existOrderLinesArray = JSONArray.parseArray(orderJsonValue);
                existOrderLinesArray.add(itemOrderLine);
                outResultItem.setItemOrderLines(existOrderLinesArray.toJSONString());

            } else {
                SgPhyOutResultItemSaveDto outResultItem = new SgPhyOutResultItemSaveDto();
                BeanUtils.copyProperties(noticesItem, outResultItem);
                outResultItem.setId(null);
                // The notice item's id is moved into the link field, and the item's own id is
                // cleared so the saved row gets a new one.
                outResultItem.setSgPhyOutNoticesItemId(noticesItem.getId());
                outResultItem.setQty(actualQty);

                // 出库成本金额
                outResultItem.setAmtCostOut(outResultItem.getPriceOut().multiply(actualQty));
                JSONArray itemOrderLinesJson = new JSONArray();
                itemOrderLinesJson.add(itemOrderLine);
                outResultItem.setItemOrderLines(itemOrderLinesJson.toJSONString());

                // Keyed by the trimmed WMS code, so two lines that differ only in surrounding
                // spaces merge into one item.
                map.put(itemCode, outResultItem);
            }
            backQty = backQty.add(actualQty);
        }

        if (MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())) {
            // The list follows HashMap iteration order, not the order of the order lines.
            outResultItemSaveRequestList.addAll(map.values());
        }
        return ApiResponse.success(outResultItemSaveRequestList);
    }


    /**
     * Builds one packing row per box and SKU from the packages array. Items are matched on
     * psSkuCode by exact equality, without trimming, unlike the order-line matching. Packages with
     * an empty packageCode are skipped. Repeated box/SKU pairs sum their quantity; for example,
     * box B1 listing SKU S twice with 1 and 2 gives one row with qtyPacking 3. A null or empty
     * packages array yields an empty successful list.
     */
    private ApiResponse<List<SgPhyOutResultPackingItemSaveDto>> parseOutResultPackingItemToOutResultItem(List<SgPhyOutNoticesItemDetailVo> items,
                                                                                                        JSONArray packages) {
        HashMap<String, SgPhyOutResultPackingItemSaveDto> map = Maps.newHashMap();
        List<SgPhyOutResultPackingItemSaveDto> sgPhyOutResultPackingItemSaveRequests = Lists.newArrayList();
        if (null != packages && packages.size() > 0) {
            for (int i = 0; i < packages.size(); i++) {
                String boxNo = packages.getJSONObject(i).getJSONObject("package").getString("packageCode");
                if (StringUtils.isNotEmpty(boxNo)) {
                    JSONArray itemArray = packages.getJSONObject(i).getJSONObject("package").getJSONArray("items");
                    for (int j = 0; j < itemArray.size(); j++) {
                        String itemCode = itemArray.getJSONObject(j).getJSONObject("item").getString("itemCode");
                        BigDecimal actualQty = itemArray.getJSONObject(j).getJSONObject("item").getBigDecimal("quantity");

                        List<SgPhyOutNoticesItemDetailVo> sgBPhyOutNoticesItems = items.stream().filter(s -> s.getPsSkuCode().equals(itemCode)).collect(Collectors.toList());
                        if (CollectionUtils.isEmpty(sgBPhyOutNoticesItems)) {
                            log.error(this.getClass().getName() + " 出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
                            return ApiResponse.failed("出库通知单中不包含该sku");
                        }
                        // 获取出库通知单中对应的sku
                        SgPhyOutNoticesItemDetailVo noticesItem = sgBPhyOutNoticesItems.get(0);
                        // The prefix and underscore keep box and SKU separate within the key, so
                        // the same SKU in two boxes makes two rows.
                        String key = "boxKey:" + boxNo + "_" + itemCode;
                        if (map.containsKey(key)) {
                            SgPhyOutResultPackingItemSaveDto outResultPackingItem = map.get(key);
                            BigDecimal qty = Optional.ofNullable(outResultPackingItem.getQtyPacking()).orElse(BigDecimal.ZERO);
                            qty = qty.add(actualQty);
                            outResultPackingItem.setQtyPacking(qty);
                        } else {
                            SgPhyOutResultPackingItemSaveDto outResultPackingItem = new SgPhyOutResultPackingItemSaveDto();
                            BeanUtils.copyProperties(noticesItem, outResultPackingItem);
                            outResultPackingItem.setQtyPacking(actualQty);
                            map.put(key, outResultPackingItem);
                        }
                    }
                }
            }
        }
        if (MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())) {
            sgPhyOutResultPackingItemSaveRequests.addAll(map.values());
        }
        return ApiResponse.success(sgPhyOutResultPackingItemSaveRequests);

    }


    /**
     * Maps the notice header onto a new result header. Notice fields are bean-copied first, then
     * the WMS confirmation values are applied over them.
     */
    private SgPhyOutResultSaveDto parseOutNoticeToOutResult(SgPhyOutNoticesDetailVo outNotices, JSONObject deliveryOrderObject) {
        SgPhyOutResultSaveDto sgPhyOutResultSaveDto = new SgPhyOutResultSaveDto();
        BeanUtils.copyProperties(outNotices, sgPhyOutResultSaveDto);
        // Cleared so the result is saved as a new record instead of taking the notice's id.
        sgPhyOutResultSaveDto.setId(null);

        sgPhyOutResultSaveDto.setOutTime(deliveryOrderObject.getDate("orderConfirmTime"));
        // This value is overwritten a few lines below by the notice's own billNo, so the notice
        // number is the one that remains.
        sgPhyOutResultSaveDto.setSgPhyOutNoticesBillNo(deliveryOrderObject.getString("deliveryOrderCode"));
        sgPhyOutResultSaveDto.setWmsBillNo(deliveryOrderObject.getString("deliveryOrderId"));
        sgPhyOutResultSaveDto.setOutBillNo(deliveryOrderObject.getString("outBizCode"));
        sgPhyOutResultSaveDto.setSourceBillType(outNotices.getSourceBillType());
        sgPhyOutResultSaveDto.setSourceBillId(outNotices.getSourceBillId());
        sgPhyOutResultSaveDto.setSourceBillNo(outNotices.getSourceBillNo());
        sgPhyOutResultSaveDto.setSgPhyOutNoticesId(outNotices.getId());
        sgPhyOutResultSaveDto.setSgPhyOutNoticesBillNo(outNotices.getBillNo());

        // Defaults to not-last. If confirmType is present, only 0 marks the result as last, and
        // isLastDelivery is then ignored. Example: confirmType 1 with isLastDelivery "true" stays
        // NO.
        sgPhyOutResultSaveDto.setIsLast(SgYesOrNoEnum.NO.getValue());
        String isLastDelivery = deliveryOrderObject.getString("isLastDelivery");
        if (ObjectUtils.isNotEmpty(deliveryOrderObject.getInteger("confirmType"))) {
            if (deliveryOrderObject.getInteger("confirmType") == 0) {
                sgPhyOutResultSaveDto.setIsLast(SgYesOrNoEnum.YES.getValue());
            }
        } else {
            // Used only when confirmType is absent; the text "true" in any letter case marks the
            // result as last.
            if (StringUtils.isNotEmpty(isLastDelivery) && StringUtils.equalsIgnoreCase("true", isLastDelivery)) {
                sgPhyOutResultSaveDto.setIsLast(SgYesOrNoEnum.YES.getValue());
            }
        }
        // This reads deliveryOrder.extendProps, which is separate from the request-level
        // extendProps used for WMS_REMARK.
        JSONObject extendProps = JSONObject.parseObject(deliveryOrderObject.getString("extendProps"));
        if (extendProps != null) {
            Object wmsLogisticsFlag = extendProps.get("logistics_flag");
            if (wmsLogisticsFlag != null) {
                // logistics_flag must be a numeric string; any other type or text makes the cast
                // or Integer.valueOf throw.
                sgPhyOutResultSaveDto.setWmsLogisticsFlag(Integer.valueOf((String) wmsLogisticsFlag));
            }
        }
        return sgPhyOutResultSaveDto;
    }

    /**
     * 包裹信息
     */
    public void parseDeliveryOrderMessageToSgPhyOutRequest(String message, SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto) {
        // Must run after parseStockOutMessage2SgPhyOutResultBillSaveDto on the same message,
        // because it reads that bill's item list and header. A packages array is required, since
        // the loop below iterates it directly. For each package, it adds up theoreticalWeight,
        // looks up the logistics company and creates one delivery row per package item that
        // matches a result item. The header's logistics code and id end up with the last package's
        // values; logistics names from all packages are de-duplicated and joined with commas.
        List<SgPhyOutDeliverySaveDto> outDeliverySaveRequestList = Lists.newArrayList();
        JSONObject request = JSONObject.parseObject(message).getJSONObject("request");
        JSONObject deliveryOrderObject = request.getJSONObject("deliveryOrder");
        JSONArray packages = request.getJSONArray("packages");
        // A package without theoreticalWeight adds nothing to the total, so the sum never fails on
        // missing weights.
        BigDecimal theoreticalWeight = BigDecimal.ZERO;
        Long logisticId = null;
        String logisticCode = "";
        List<String> logisticNameList = Lists.newArrayList();
        for (Object aPackage : packages) {
            JSONObject packageObject = ((JSONObject) aPackage).getJSONObject("package");
            BigDecimal bigDecimal = packageObject.getBigDecimal("theoreticalWeight");
            if (null != bigDecimal) {
                theoreticalWeight = theoreticalWeight.add(bigDecimal);
            }
            // wms物流公司code
            logisticCode = packageObject.getString("logisticsCode");
            String logisticName = packageObject.getString("logisticsName");
            if (log.isInfoEnabled()) {
                log.info("pass back logisticCode:{}", logisticCode);
            }
            // 根据物流公司编码获取id,查物流公司详情
            logisticId = null;
            try {
                // A null result or any exception from the lookup is logged and swallowed, and the
                // package keeps the WMS name with a null id.
                LogisticsCompanyVO logisticsCompanyVO = mdmAdapter.queryLogisticsCompanyDetailByThirdCode(logisticCode);
                if (log.isInfoEnabled()) {
                    log.info("获取物流公司信息：logisticsCompanyVO:{}", JSON.toJSON(logisticsCompanyVO));
                }
                // A successful lookup replaces the WMS name with the master-data name and sets the
                // id. logisticId is reset per package, so a package whose lookup fails carries
                // no id.
                if (ObjectUtils.isNotEmpty(logisticsCompanyVO.getId())) {
                    logisticId = logisticsCompanyVO.getId();
                    // 物流公司名称
                    logisticName = logisticsCompanyVO.getLogisticsCompanyName();
                }
            } catch (Exception e) {
                log.error(this.getClass().getName() + ", {}", e);
            }

            // Added even if null or empty; such entries are removed later, before the names are
            // joined.
            logisticNameList.add(logisticName);

            String expressCode = packageObject.getString("expressCode");

            BigDecimal weight = packageObject.getBigDecimal("weight");
            BigDecimal volume = packageObject.getBigDecimal("volume");
            JSONArray items = packageObject.getJSONArray("items");
            for (Object item : items) {
                JSONObject itemObject = ((JSONObject) item).getJSONObject("item");
                String itemCode = StringUtils.trim(itemObject.getString("itemCode"));
                BigDecimal quantity = itemObject.getBigDecimal("quantity");

                List<SgPhyOutResultItemSaveDto> collect = null;
                try {
                    // As in the order-line parsing, this match trims both codes. Package items
                    // with no matching result line are skipped without error.
                    collect = sgPhyOutResultBillSaveDto.getItemList().stream()
                            .filter(sgPhyOutResultItemSaveRequest1 -> sgPhyOutResultItemSaveRequest1.getWmsThirdCode() != null && sgPhyOutResultItemSaveRequest1.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
                } catch (Exception e) {
                    throw new BusinessException("未匹配到商品" + itemCode);
                }
                if (CollectionUtils.isNotEmpty(collect)) {
                    SgPhyOutResultItemSaveDto sgPhyOutResultItemSaveRequest = collect.get(0);
                    // Each delivery row takes the package's quantity, weight and volume, not the
                    // order-line quantity.
                    SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveRequest = parseOutResultItem2DeliverySave(sgPhyOutResultItemSaveRequest,
                            logisticCode, logisticName, logisticId, expressCode, weight, quantity, volume, sgPhyOutResultBillSaveDto.getMain().getSourceBillId());
                    outDeliverySaveRequestList.add(sgPhyOutDeliverySaveRequest);
                }
            }
        }

        String deliveryOrderId = deliveryOrderObject.getString("deliveryOrderId");
        // orderType from the message is stored as-is in the updateLogistics flag.
        sgPhyOutResultBillSaveDto.setUpdateLogistics(deliveryOrderObject.getString("orderType"));
        // wms出库结果单单据编号
        sgPhyOutResultBillSaveDto.getMain().setWmsBillNo(deliveryOrderId);

        // 理论重量
        sgPhyOutResultBillSaveDto.getMain().setTheoreticalWeight(theoreticalWeight);
        // 物流公司名称
        if (CollectionUtils.isNotEmpty(logisticNameList)) {
            // Example: packages named "X", "", "X", "Y" produce the header name "X,Y".
            logisticNameList = logisticNameList.stream().filter(StringUtils::isNotEmpty).distinct().collect(Collectors.toList());
            sgPhyOutResultBillSaveDto.getMain().setLogisticsName(String.join(",", logisticNameList));
        }
        // wms物流公司编码code
        sgPhyOutResultBillSaveDto.getMain().setLogisticsCode(logisticCode);
        // 物流公司id
        sgPhyOutResultBillSaveDto.getMain().setLogisticsId(logisticId);
        sgPhyOutResultBillSaveDto.setOutDeliveryList(outDeliverySaveRequestList);
    }

    /**
     * Copies the result item's fields onto a new delivery row and clears its id. It then writes
     * the package-level logistics data over them: code, name, id, tracking number, weight,
     * quantity and volume, with volume stored as size.
     */
    private SgPhyOutDeliverySaveDto parseOutResultItem2DeliverySave(SgPhyOutResultItemSaveDto sgPhyOutResultItemSaveRequest,
                                                                    String logisticCode, String logisticName, Long logisticId, String expressCode, BigDecimal weight, BigDecimal quantity, BigDecimal volume, Long sourceBillId) {

        SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = new SgPhyOutDeliverySaveDto();
        BeanUtils.copyProperties(sgPhyOutResultItemSaveRequest, sgPhyOutDeliverySaveDto);
        sgPhyOutDeliverySaveDto.setId(null);
        // wms物流公司编码
        sgPhyOutDeliverySaveDto.setLogisticsCode(logisticCode);
        // 物流公司名称
        sgPhyOutDeliverySaveDto.setLogisticsName(logisticName);
        // 物流公司id
        sgPhyOutDeliverySaveDto.setLogisticsId(logisticId);
        // 运单号
        sgPhyOutDeliverySaveDto.setLogisticNumber(expressCode);
        // 重量
        sgPhyOutDeliverySaveDto.setWeight(weight);
        // 数量
        sgPhyOutDeliverySaveDto.setQty(quantity);

        sgPhyOutDeliverySaveDto.setSize(volume);

        // 条码
        sgPhyOutDeliverySaveDto.setBarCode(sgPhyOutResultItemSaveRequest.getBarCode());
        // 品牌名称
        sgPhyOutDeliverySaveDto.setPsBrandName(sgPhyOutResultItemSaveRequest.getPsBrandName());
        return sgPhyOutDeliverySaveDto;
    }


    /**
     * Collects batch rows from the batchs array of each order line, matching items the same way as
     * the result items. Rows are merged by a key made of item code, batchCode, productDate and
     * expireDate, with a missing part read as "null" in the key. Example: two lines for code A,
     * each with batch B1 dated P1/E1 and actualQty 2 and 3, give one row with qty 5. Lines without
     * batches add nothing, and one unmatched line fails the whole call.
     */
    private ApiResponse<List<SgPhyOutEffectiveSaveDto>> matchingOutEffective(String deliveryOrderCode, List<SgPhyOutNoticesItemDetailVo> items,
                                                                             JSONArray orderLines, String method) {
        if (log.isInfoEnabled()) {
            log.info("出库通知单：{},matchingOutEffective封装效期对象开始", deliveryOrderCode);
        }
        HashMap<String, com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutEffectiveSaveDto> map = Maps.newHashMap();
        List<SgPhyOutEffectiveSaveDto> outEffectiveSaveDtoList = Lists.newArrayList();
        for (int i = 0; i < orderLines.size(); i++) {
            BigDecimal actualQty = orderLines.getJSONObject(i).getJSONObject("orderLine").getBigDecimal("actualQty");

            String itemCode = orderLines.getJSONObject(i).getJSONObject("orderLine").getString("itemCode").trim();
            List<SgPhyOutNoticesItemDetailVo> sgBPhyOutNoticesItems = null;
            try {
                sgBPhyOutNoticesItems = items.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
            } catch (Exception e) {
                throw new BusinessException("未匹配到商品" + itemCode);
            }
            if (CollectionUtils.isEmpty(sgBPhyOutNoticesItems)) {
                log.error(this.getClass().getName() + " 出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
                return ApiResponse.failed("出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
            }

            SgPhyOutNoticesItemDetailVo noticesItem = sgBPhyOutNoticesItems.get(0);

            // Each batchs entry wraps its data in a "batch" object, mirroring the "orderLine"
            // wrapper; entries without it are skipped.
            JSONArray batchs = orderLines.getJSONObject(i).getJSONObject("orderLine").getJSONArray("batchs");
            if (CollectionUtils.isNotEmpty(batchs)) {
                for (int j = 0; j < batchs.size(); j++) {
                    JSONObject batch = batchs.getJSONObject(j).getJSONObject("batch");
                    if (batch == null) {
                        continue;
                    }

                    String key = itemCode + batch.getString("batchCode") + batch.getString("productDate") + batch.getString("expireDate");
                    if (log.isInfoEnabled()) {
                        log.info("出库效期: key: {} , map:{}", key, JSON.toJSON(map));
                    }
                    if (map.containsKey(key)) {
                        SgPhyOutEffectiveSaveDto outEffectiveSaveDto = map.get(key);
                        BigDecimal qty = Optional.ofNullable(outEffectiveSaveDto.getQty()).orElse(BigDecimal.ZERO);
                        // A missing batch actualQty counts as zero when merging, although a new
                        // row stores it as given, so that value may be null.
                        qty = qty.add(Optional.ofNullable(batch.getBigDecimal("actualQty")).orElse(BigDecimal.ZERO));
                        outEffectiveSaveDto.setQty(qty);
                        map.put(key, outEffectiveSaveDto);

                    } else {
                        SgPhyOutEffectiveSaveDto sgPhyOutEffectiveSaveDto = new SgPhyOutEffectiveSaveDto();
                        // The row takes its item fields from the notice item matched for this
                        // line, and its id is cleared so it is saved as a new record.
                        BeanUtils.copyProperties(noticesItem, sgPhyOutEffectiveSaveDto);
                        sgPhyOutEffectiveSaveDto.setId(null);

                        if (ObjectUtils.isNotEmpty(batch)) {
                            sgPhyOutEffectiveSaveDto.setBatchCode(batch.getString("batchCode"));
                            sgPhyOutEffectiveSaveDto.setProductDate(batch.getString("productDate"));
                            sgPhyOutEffectiveSaveDto.setExpireDate(batch.getString("expireDate"));
                            // 批次数量
                            sgPhyOutEffectiveSaveDto.setQty(batch.getBigDecimal("actualQty"));
                            map.put(key, sgPhyOutEffectiveSaveDto);
                        }
                    }
                }
            }
        }
        if (MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())) {
            outEffectiveSaveDtoList.addAll(map.values());
        }
        return ApiResponse.success(outEffectiveSaveDtoList);
    }

}
