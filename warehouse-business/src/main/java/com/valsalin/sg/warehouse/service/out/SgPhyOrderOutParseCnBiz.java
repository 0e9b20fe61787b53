/*
 * Turns a CN outbound confirmation message (JSON) into an outbound result bill save DTO. The
 * public entry point looks up the outbound notice named by the message's orderCode and refuses
 * void notices. It then builds three parts: the header from the notice plus message fields, the
 * item list by merging reported lines per item code, and the shelf-life list by merging package
 * items per item, batch and dates. Both list builders match message lines to notice items by the
 * trimmed WMS third code, and an unmatched code fails that part. The finished bill carries the WMS
 * user as its operator.
 */
package com.valsalin.sg.warehouse.service.out;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesItemDetailVo;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutEffectiveSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultSaveDto;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesQueryBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 解析CN出库回传消息
 */
@Slf4j
@Service
public class SgPhyOrderOutParseCnBiz {

    /**
     * Loads the outbound notice, header and item list, by bill number; it is the only source of
     * notice data for the conversion.
     */
    @Autowired
    SgPhyOutNoticesQueryBiz sgPhyOutNoticesQueryBiz;

    /**
     * Returns a failed response for an empty message, a failed or empty notice lookup, a void
     * notice, an unknown SKU in orderItems or no result items; otherwise it returns the assembled
     * bill. A shelf-life failure does not fail the call, it only leaves the shelf-life list unset.
     */
    public ApiResponse<SgPhyOutResultBillSaveDto> parseStockOutMessage2SgPhyOutResultBillSaveDto(String message) {
        if (StringUtils.isEmpty(message)) {
            return ApiResponse.failed("转换的对象不能为空！");
        }
        //获取组装对象
        JSONObject jsonObject = JSONObject.parseObject(message);
        //出库通知单号
        String deliveryOrderCode = jsonObject.getString("orderCode");
        //发货单
        JSONObject deliveryOrderObject = jsonObject.getJSONObject("deliveryOrder");
        //扩展属性
        JSONObject extendProps = JSONObject.parseObject(jsonObject.getString("extendField"));
        // orderCode is the outbound notice bill number; it drives the lookup below and every log
        // line.
        log.info("["+deliveryOrderCode+"],出库通知单开始回传!");
        //查询出库通知单
        SgBasicQueryDto sgBasicQueryDto = new SgBasicQueryDto();
        sgBasicQueryDto.setBillNo(deliveryOrderCode);
        ApiResponse<SgPhyOutNoticesBillDetailVo> sgPhyOutNoticesBillDetailVoApiResponse = sgPhyOutNoticesQueryBiz.query(sgBasicQueryDto);
        if (log.isInfoEnabled()) {
            log.info("出库通知单："+deliveryOrderCode+"查询结果：{}",JSON.toJSON(sgPhyOutNoticesBillDetailVoApiResponse));
        }
        // A failed service call and a successful one with empty content are treated alike.
        if (!sgPhyOutNoticesBillDetailVoApiResponse.isSuccess() || ObjectUtils.isEmpty(sgPhyOutNoticesBillDetailVoApiResponse.getContent())) {
            return ApiResponse.failed("查询出库通知单失败！");
        }
        SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto = new SgPhyOutResultBillSaveDto();
        SgPhyOutNoticesBillDetailVo billDetail = sgPhyOutNoticesBillDetailVoApiResponse.getContent();
        SgPhyOutNoticesDetailVo noticesDetail = billDetail.getMain();
        //已作废
        if (OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode() == noticesDetail.getBillStatus()) {
            // Void notices are rejected before any conversion, so no result is built against a
            // cancelled notice.
            return ApiResponse.failed("出库通知单已作废，请确认数据！");
        }
        //处理出库结果单
        SgPhyOutResultSaveDto sgPhyOutResultSaveDto = parseOutNoticeToOutResult(noticesDetail, jsonObject);
        // The top-level message object is passed as the source of confirm time, order codes,
        // confirm type and extendProps, so those keys are read at the message root.
        if (ObjectUtils.isEmpty(sgPhyOutResultSaveDto)) {
            return ApiResponse.failed("转换出库结果单保存请求对象为空！");
        }

        //获取出库通知单明细
        List<SgPhyOutNoticesItemDetailVo> items = billDetail.getItemList();
        //回传明细
        JSONArray orderLines = jsonObject.getJSONArray("orderItems");
        //tms明细
        JSONArray tmsOrders = jsonObject.getJSONArray("tmsOrders");
        //物流商和物流单号
        JSONObject tmsOrder = CollUtil.isEmpty(tmsOrders) ? new JSONObject() : tmsOrders.getJSONObject(0);
        // Only the first TMS package supplies the carrier code and tracking number; with no
        // packages an empty object is used and both stay null.
        String logisticCode = tmsOrder.getString("tmsCode");
        String tmsName = tmsOrder.getString("tmsName");
        String expressCode = tmsOrder.getString("tmsOrderCode");
        //物流商
        sgPhyOutResultSaveDto.setLogisticsCode(logisticCode);
        //物流单号
        sgPhyOutResultSaveDto.setLogisticNumber(expressCode);

        // The remark comes from extendField, which is parsed from a string; the value is cast to
        // String, so a non-string WMS_REMARK would fail the cast.
        if (MapUtils.isNotEmpty(extendProps)) {
            //备注
            sgPhyOutResultSaveDto.setRemark((String) extendProps.get("WMS_REMARK"));
        }
        sgPhyOutResultBillSaveDto.setMain(sgPhyOutResultSaveDto);
        //处理出库结果单明细
        ApiResponse<List<SgPhyOutResultItemSaveDto>> sgPhyOutResultItemSaveDtos = parseOutNoticeItemToOutResultItem(deliveryOrderCode, items, orderLines);
        // The item builder's failure text, which names the unmatched SKU, is passed through to the
        // caller.
        if (!sgPhyOutResultItemSaveDtos.isSuccess()) {
            return ApiResponse.failed(sgPhyOutResultItemSaveDtos.getDesc());
        }
        // An empty orderItems array yields an empty list here and is rejected.
        if (CollectionUtils.isEmpty(sgPhyOutResultItemSaveDtos.getContent())) {
            return ApiResponse.failed("无出库通知单明细！");
        }
        sgPhyOutResultBillSaveDto.setItemList(sgPhyOutResultItemSaveDtos.getContent());
        //处理出库效期
        ApiResponse<List<SgPhyOutEffectiveSaveDto>> sgPhyOutEffectiveSaveDtos = matchingOutEffective(deliveryOrderCode, items, tmsOrders);
        // Shelf-life records are built from tmsOrders, not orderItems; a failed build, such as
        // having no packages, is ignored and the bill is still returned.
        if (sgPhyOutEffectiveSaveDtos.isSuccess()) {
            sgPhyOutResultBillSaveDto.setOutEffectiveList(sgPhyOutEffectiveSaveDtos.getContent());
        }

        //获取WMS用户
        sgPhyOutResultBillSaveDto.setUserInfo(CommonUtils.getWmsUser());

        if(log.isInfoEnabled()){
            log.info("出库通知单：{},parseStockOutMessage2SgPhyOutResultBillSaveRequest封装对象结果：{}",deliveryOrderCode,JSONObject.toJSONString(sgPhyOutResultBillSaveDto));
        }
        return ApiResponse.success(sgPhyOutResultBillSaveDto);
    }

    /**
     * Builds one result item per distinct trimmed itemId in orderLines, summing actualQty across
     * lines with the same code. Each new item starts as a copy of the first matching notice item,
     * and amtCostOut is recomputed as priceOut times the running total, so lines A 2 and A 3 with
     * priceOut 10 end as qty 5 and amtCostOut 50. The returned order follows HashMap iteration,
     * not message order. orderLines must be non-null.
     */
    private ApiResponse<List<SgPhyOutResultItemSaveDto>> parseOutNoticeItemToOutResultItem(String deliveryOrderCode, List<SgPhyOutNoticesItemDetailVo> items, JSONArray orderLines) {
        if (log.isInfoEnabled()) {
            log.info("出库通知单：{},parseOutNoticeItemToOutResultItem封装明细对象开始",deliveryOrderCode);
        }
        //处理cn出库单中wms来源的明细，按商品编码合并数量
        HashMap<String, SgPhyOutResultItemSaveDto> map = Maps.newHashMap();
        List<SgPhyOutResultItemSaveDto> outResultItemSaveRequestList = Lists.newArrayList();
        BigDecimal noticeQty = items.stream().map(SgPhyOutNoticesItemDetailVo::getQty).reduce(new BigDecimal("0"), BigDecimal::add);
        BigDecimal backQty = new BigDecimal("0");
        //循环明细构建数据
        for (int i = 0; i < orderLines.size(); i++) {
            BigDecimal actualQty = ((JSONObject) orderLines.get(i)).getJSONObject("orderLine").getBigDecimal("actualQty");
            // Trimming here and in the filter lets padded codes on either side still match.
            String itemCode = ((JSONObject) orderLines.get(i)).getJSONObject("orderLine").getString("itemId").trim();
            List<SgPhyOutNoticesItemDetailVo> sgBPhyOutNoticesItems = null;
            try {
                // Items are matched on the trimmed WMS third code; a notice item with no code never
                // matches. An exception inside the filter is thrown as BusinessException instead of
                // being returned as a failed response.
                sgBPhyOutNoticesItems = items.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
            } catch (Exception e) {
                throw new BusinessException("未匹配到商品" + itemCode);
            }
            // One unknown SKU fails the whole item list; nothing is partially returned.
            if (CollectionUtils.isEmpty(sgBPhyOutNoticesItems)) {
                log.error(this.getClass().getName() + " 出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
                return ApiResponse.failed("出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
            }
            // If several notice items share the code, only the first one supplies the template and
            // the notice item id.
            SgPhyOutNoticesItemDetailVo noticesItem = sgBPhyOutNoticesItems.get(0);
            if (map.containsKey(itemCode)) {
                SgPhyOutResultItemSaveDto outResultItem = map.get(itemCode);
                // A null stored quantity counts as zero before the new line is added.
                BigDecimal qty = Optional.ofNullable(outResultItem.getQty()).orElse(BigDecimal.ZERO);
                qty = qty.add(actualQty);
                outResultItem.setQty(qty);
                //成本金额
                outResultItem.setAmtCostOut(outResultItem.getPriceOut().multiply(qty));

            } else {
                SgPhyOutResultItemSaveDto outResultItem = new SgPhyOutResultItemSaveDto();
                BeanUtils.copyProperties(noticesItem, outResultItem);
                // The id copied from the notice item is cleared so it is not reused as the result
                // item id; the link is kept in sgPhyOutNoticesItemId instead.
                outResultItem.setId(null);
                outResultItem.setSgPhyOutNoticesItemId(noticesItem.getId());
                outResultItem.setQty(actualQty);
                //成本金额
                outResultItem.setAmtCostOut(outResultItem.getPriceOut().multiply(actualQty));
                // Keyed by the trimmed itemId, so later lines for the same code take the merge
                // branch above.
                map.put(itemCode,outResultItem);

            }
            backQty = backQty.add(actualQty);
        }
        if (MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())) {
            outResultItemSaveRequestList.addAll(map.values());
        }
        return ApiResponse.success(outResultItemSaveRequestList);
    }

    /**
     * Builds the result header from the notice header: properties are copied, the id is cleared,
     * and message fields supply out time, WMS and out bill numbers and the logistics flag. isLast
     * is YES only when confirmType is present and equals 0, otherwise NO.
     */
    private SgPhyOutResultSaveDto parseOutNoticeToOutResult( SgPhyOutNoticesDetailVo outNotices, JSONObject deliveryOrderObject) {

        SgPhyOutResultSaveDto sgPhyOutResultSaveDto = new SgPhyOutResultSaveDto();
        BeanUtils.copyProperties(outNotices, sgPhyOutResultSaveDto);
        sgPhyOutResultSaveDto.setId(null);
        //出库时间
        sgPhyOutResultSaveDto.setOutTime(deliveryOrderObject.getDate("orderConfirmTime"));
        //出库通知单号
        sgPhyOutResultSaveDto.setSgPhyOutNoticesBillNo(deliveryOrderObject.getString("deliveryOrderCode"));
        //CN出库单号
        sgPhyOutResultSaveDto.setWmsBillNo(deliveryOrderObject.getString("lgOrderCode"));
        //CN出库单号
        sgPhyOutResultSaveDto.setOutBillNo(deliveryOrderObject.getString("lgOrderCode"));

        // Source bill fields and notice id are set explicitly from the notice, on top of what
        // copyProperties already copied.
        sgPhyOutResultSaveDto.setSourceBillType(outNotices.getSourceBillType());
        sgPhyOutResultSaveDto.setSourceBillId(outNotices.getSourceBillId());
        sgPhyOutResultSaveDto.setSourceBillNo(outNotices.getSourceBillNo());
        sgPhyOutResultSaveDto.setSgPhyOutNoticesId(outNotices.getId());
        // This overwrites the bill number set from deliveryOrderCode above, so the notice's own
        // bill number is what is stored.
        sgPhyOutResultSaveDto.setSgPhyOutNoticesBillNo(outNotices.getBillNo());

        sgPhyOutResultSaveDto.setIsLast(SgYesOrNoEnum.NO.getValue());
        // confirmType is read as an Integer; a missing value leaves isLast as NO.
        if (ObjectUtils.isNotEmpty(deliveryOrderObject.getInteger("confirmType")) && deliveryOrderObject.getInteger("confirmType") == 0 ) {
            sgPhyOutResultSaveDto.setIsLast(SgYesOrNoEnum.YES.getValue());
        }
        // 处理wms物流标识
        JSONObject extendProps = JSONObject.parseObject(deliveryOrderObject.getString("extendProps"));
        // extendProps arrives as a JSON string; when it or the logistics_flag key is missing, the
        // flag is left unset.
        if (extendProps != null) {
            Object wmsLogisticsFlag = extendProps.get("logistics_flag");
            if (wmsLogisticsFlag != null) {
                // The flag value is cast to String and parsed, so it must be a numeric string such
                // as "1".
                sgPhyOutResultSaveDto.setWmsLogisticsFlag(Integer.valueOf((String) wmsLogisticsFlag));
            }

        }
        return sgPhyOutResultSaveDto;
    }

    /**
     * 出库效期API
     *
     * @param deliveryOrderCode 出库通知单号
     * @param items            出库通知单明细
     * @param orderLines       cn回传包裹
     * @return List<SgPhyOutEffectiveSaveDto>
     */
    private ApiResponse<List<SgPhyOutEffectiveSaveDto>> matchingOutEffective(String deliveryOrderCode, List<SgPhyOutNoticesItemDetailVo> items, JSONArray orderLines) {
        if (log.isInfoEnabled()) {
            log.info("出库通知单：{},matchingOutEffective封装效期对象开始",deliveryOrderCode);
        }
        // An empty or null package array returns a failed response, which the caller ignores.
        if (CollUtil.isEmpty(orderLines)) {
            log.info("SgPhyStockOutParseCnBiz.matchingOutEffective:orderLines is null");
            return ApiResponse.failed("cn回传包裹信息为空！");
        }
        //处理cn出库单中wms来源的明细，按商品、批次、生产日期、失效日期合并数量
        HashMap<String, SgPhyOutEffectiveSaveDto> map = Maps.newHashMap();
        List<SgPhyOutEffectiveSaveDto> outEffectiveSaveDtoList = Lists.newArrayList();
        //orderLines为包裹集合
        for (Object tmsOrder : orderLines) {
            // Each package holds tmsItems; the same item can appear in several packages and is
            // merged across them.
            JSONArray tmsItems = ((JSONObject)tmsOrder).getJSONArray("tmsItems");
            for (Object tmsItem : tmsItems) {
                JSONObject item = (JSONObject) tmsItem;
                String itemCode = StringUtils.trim(item.getString("itemId"));

                List<SgPhyOutNoticesItemDetailVo> sgBPhyOutNoticesItems = null;
                try {
                    // Same trimmed WMS third code matching as the item builder; an unknown SKU
                    // fails the whole shelf-life list.
                    sgBPhyOutNoticesItems = items.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
                } catch (Exception e) {
                    throw new BusinessException("未匹配到商品" + itemCode);

                }
                if (CollectionUtils.isEmpty(sgBPhyOutNoticesItems)) {
                    log.error(this.getClass().getName() + " 出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
                    return ApiResponse.failed("出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
                }
                SgPhyOutNoticesItemDetailVo noticesItem = sgBPhyOutNoticesItems.get(0);
                // The key concatenates item code, batch, production date and expiry date; a
                // missing field becomes the text "null", so items lacking the same fields still
                // merge. For item A, batch B1 in two packages with quantities 1 and 2 and
                // identical dates, one record with qty 3 results.
                String key = itemCode + item.getString("batchCode") + item.getString("productionDate") + item.getString("expirationDate");
                if(log.isInfoEnabled())
                    log.info("出库效期: key: {} , map:{}", key, JSON.toJSON(map));
                if (map.containsKey(key)) {
                    SgPhyOutEffectiveSaveDto outEffectiveSaveDto = map.get(key);
                    // A null stored quantity counts as zero before the package quantity is added.
                    BigDecimal qty = Optional.ofNullable(outEffectiveSaveDto.getQty()).orElse(BigDecimal.ZERO);
                    qty = qty.add(item.getBigDecimal("quantity"));
                    outEffectiveSaveDto.setQty(qty);
                    map.put(key, outEffectiveSaveDto);
                } else {
                    SgPhyOutEffectiveSaveDto sgPhyOutEffectiveSaveDto = new SgPhyOutEffectiveSaveDto();
                    // Notice item fields are copied as defaults, then batch, dates and quantity
                    // come from the package item; the id is cleared so a new record is created.
                    BeanUtils.copyProperties(noticesItem, sgPhyOutEffectiveSaveDto);
                    sgPhyOutEffectiveSaveDto.setId(null);
                    if (ObjectUtils.isNotEmpty(item)) {
                        //批次号
                        sgPhyOutEffectiveSaveDto.setBatchCode(item.getString("batchCode"));
                        //生产日期
                        sgPhyOutEffectiveSaveDto.setProductDate(item.getString("productionDate"));
                        //失效日期
                        sgPhyOutEffectiveSaveDto.setExpireDate(item.getString("expirationDate"));
                        //数量
                        sgPhyOutEffectiveSaveDto.setQty(item.getBigDecimal("quantity"));
                        map.put(key, sgPhyOutEffectiveSaveDto);
                    }
                }
            }
        }

        // Result order follows HashMap iteration, not package order.
        if (MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())) {
            outEffectiveSaveDtoList.addAll(map.values());
        }
        return ApiResponse.success(outEffectiveSaveDtoList);
    }

}
