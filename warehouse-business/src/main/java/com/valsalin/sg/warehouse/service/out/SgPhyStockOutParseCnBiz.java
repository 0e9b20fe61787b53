/*
 * Converts one pushed outbound-confirmation JSON message into an outbound result bill save object.
 * It looks up the outbound notice named by outOrderCode and stops if the notice is voided. It
 * copies the notice header into the result header. It then builds item lines from skuList, merging
 * repeated itemIds into one line. It also builds batch/date lines from each entry's skuDetailList,
 * merging identical batch and date keys. Each step that fails returns a failed ApiResponse, except
 * the batch/date step: when that step fails, the bill is still returned without those lines.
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
 * 出库单回传组装bean
 *
 */
@Service
public class SgPhyStockOutParseCnBiz {
    private static final Logger log = LoggerFactory.getLogger(SgPhyStockOutParseCnBiz.class);

    /**
     * Loads the outbound notice, with its header and item list, that this message confirms.
     */
    @Autowired
    SgPhyOutNoticesQueryBiz sgPhyOutNoticesQueryBiz;

    /**
     *
     * @param message 出库单消息推送报文内容
     * @return
     */
    public ApiResponse<SgPhyOutResultBillSaveDto> parseStockOutMessage2SgPhyOutResultBillSaveDto(String message) {
        //-----------1.参数校验
        if(StringUtils.isEmpty(message)){
            // A null or empty message is rejected before any JSON parsing.
            return ApiResponse.failed("转换的对象不能为空！");
        }

        //-----------2.初始化单据对象
        JSONObject jsonObject = JSONObject.parseObject(message);
        // outOrderCode is the outbound notice bill number and is used as the lookup key below.
        String deliveryOrderCode = jsonObject.getString("outOrderCode");
        // extendProps arrives as a nested JSON string and is parsed separately; the remark step is
        // guarded by MapUtils.isNotEmpty, which treats a null map as empty.
        JSONObject extendProps = JSONObject.parseObject(jsonObject.getString("extendProps"));

        //记录日志
        log.info("["+deliveryOrderCode+"],出库通知单开始回传!");

        //-----------3.查询出库通知单详情
        SgBasicQueryDto sgBasicQueryDto = new SgBasicQueryDto();
        sgBasicQueryDto.setBillNo(deliveryOrderCode);
        // The query works on the bill number alone; no other filter is set on the query object.
        ApiResponse<SgPhyOutNoticesBillDetailVo> sgPhyOutNoticesBillDetailVoApiResponse = sgPhyOutNoticesQueryBiz.query(sgBasicQueryDto);
        if(log.isInfoEnabled()){
            log.info("出库通知单："+deliveryOrderCode+"查询结果：{}", JSON.toJSON(sgPhyOutNoticesBillDetailVoApiResponse));
        }
        // A failed query and a successful query with empty content are treated the same, and no
        // result is built.
        if(!sgPhyOutNoticesBillDetailVoApiResponse.isSuccess() || ObjectUtils.isEmpty(sgPhyOutNoticesBillDetailVoApiResponse.getContent())){
            return ApiResponse.failed("查询出库通知单失败！");
        }

        SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto = new SgPhyOutResultBillSaveDto();

        SgPhyOutNoticesBillDetailVo SgPhyOutNoticesBillDetailVo1 = sgPhyOutNoticesBillDetailVoApiResponse.getContent();
        SgPhyOutNoticesDetailVo SgPhyOutNoticesDetailVo1 = SgPhyOutNoticesBillDetailVo1.getMain();
        //验证出库通知单据状态
        if(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode() == SgPhyOutNoticesDetailVo1.getBillStatus().intValue()){
            // A voided notice cannot receive an outbound result, so the whole message is refused.
            return ApiResponse.failed("出库通知单已作废，请确认数据！");
        }
        //-----------4.出库通知单组装出库结果单主单对象
        SgPhyOutResultSaveDto sgPhyOutResultSaveDto = parseOutNoticeToOutResult(SgPhyOutNoticesDetailVo1,jsonObject);
        // The header comes from the notice and is then overlaid with the message's confirm time,
        // order codes and completion flag.
        if(ObjectUtils.isEmpty(sgPhyOutResultSaveDto)){
            return ApiResponse.failed("转换出库结果单保存请求对象为空！");
        }
        List<SgPhyOutNoticesItemDetailVo> items = SgPhyOutNoticesBillDetailVo1.getItemList();
        // orderLines and tmsOrders are the same skuList array; item lines read each entry's qty,
        // and batch lines read each entry's skuDetailList.
        JSONArray orderLines = jsonObject.getJSONArray("skuList");
        JSONArray tmsOrders = jsonObject.getJSONArray("skuList");

        //-----------5.出库结果单信息完善
        if(MapUtils.isNotEmpty(extendProps)){
            // WMS_REMARK replaces whatever remark was copied from the notice.
            sgPhyOutResultSaveDto.setRemark((String) extendProps.get("WMS_REMARK"));
        }
        sgPhyOutResultBillSaveDto.setMain(sgPhyOutResultSaveDto);

        //-----------6.出库通知单组装出库结果单明细对象
        ApiResponse<List<SgPhyOutResultItemSaveDto>> sgPhyOutResultItemSaveDtos = parseOutNoticeItemToOutResultItem(deliveryOrderCode,items,orderLines);
        // An unmatched sku aborts the item step, and its message is passed through unchanged.
        if(!sgPhyOutResultItemSaveDtos.isSuccess()){
            return ApiResponse.failed(sgPhyOutResultItemSaveDtos.getDesc());
        }

        // An absent or empty skuList gives an empty but successful item list, so it is caught
        // here.
        if(CollectionUtils.isEmpty(sgPhyOutResultItemSaveDtos.getContent())){
            return ApiResponse.failed("无出库通知单明细！");
        }

        sgPhyOutResultBillSaveDto.setItemList(sgPhyOutResultItemSaveDtos.getContent());

        //-----------7.出库通知单转换出效期对象
        ApiResponse<List<SgPhyOutEffectiveSaveDto>> sgPhyOutEffectiveSaveDtos = matchingOutEffective(deliveryOrderCode,items,tmsOrders);
        // A failed batch/date step does not stop the bill; outEffectiveList stays unset and the
        // bill is still returned.
        if(sgPhyOutEffectiveSaveDtos.isSuccess()){
            sgPhyOutResultBillSaveDto.setOutEffectiveList(sgPhyOutEffectiveSaveDtos.getContent());
        }

        //-----------8.结果单信息组装
        sgPhyOutResultBillSaveDto.setUserInfo(CommonUtils.getWmsUser());

        //-----------9.记录返回日志
        if(log.isInfoEnabled()){
            log.info("出库通知单：{},parseStockOutMessage2SgPhyOutResultBillSaveRequest封装对象结果：{}",deliveryOrderCode, JSONObject.toJSONString(sgPhyOutResultBillSaveDto));
        }

        // On success the header, item lines, batch lines when present, and WMS user are all
        // filled.
        return ApiResponse.success(sgPhyOutResultBillSaveDto);
    }

    /**
     *  组装保存出库结果单明细对象
     * @param orderLines    推送订单详情有效报文
     * @return
     */
    private ApiResponse<List<SgPhyOutResultItemSaveDto>> parseOutNoticeItemToOutResultItem(String deliveryOrderCode,List<SgPhyOutNoticesItemDetailVo> items, JSONArray orderLines) {
        // For each skuList entry, the reported qty is added to the result line of the notice item
        // whose trimmed wmsThirdCode equals the trimmed itemId, and one line per itemId is
        // returned.
        if(log.isInfoEnabled()){
            log.info("出库通知单：{},parseOutNoticeItemToOutResultItem封装明细对象开始",deliveryOrderCode);
        }
        // 防止出现批量sku中有多个相同sku的情况
        HashMap<String, SgPhyOutResultItemSaveDto> map = Maps.newHashMap();

        List<SgPhyOutResultItemSaveDto> outResultItemSaveRequestList= Lists.newArrayList();

        //声明总出库数量
        BigDecimal backQty = new BigDecimal("0");
        // A null skuList skips the loop, and an empty list is returned.
        for (int i = 0; orderLines != null && i < orderLines.size(); i++) {
            //本次实际发货数量
            BigDecimal actualQty = ((JSONObject) orderLines.get(i)).getBigDecimal("qty");
            //解析商品编码
            String itemCode = ((JSONObject) orderLines.get(i)).getString("itemId").trim();
            //获取该商品出库通知单
            List<SgPhyOutNoticesItemDetailVo> sgBPhyOutNoticesItems = null;
            try{
                // Matching compares the trimmed wmsThirdCode with the trimmed itemId. A notice
                // item without a wmsThirdCode never matches.
                sgBPhyOutNoticesItems = items.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
            }catch(Exception e){
                // Any exception during matching becomes a BusinessException naming the item code,
                // so it escapes the method instead of returning a failed response.
                throw new BusinessException("未匹配到商品"+itemCode);
            }
            // One unmatched itemId fails the whole conversion, and the notice items are dumped
            // into both the log and the response message.
            if (CollectionUtils.isEmpty(sgBPhyOutNoticesItems)) {
                log.error(this.getClass().getName() + " 出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
                return ApiResponse.failed("出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
            }

            // When several notice items share the same third-party code, the first one in notice
            // order supplies the copied fields.
            SgPhyOutNoticesItemDetailVo noticesItem = sgBPhyOutNoticesItems.get(0);

            // Repeated itemIds are merged: for example, entries A qty 2 and A qty 3 with priceOut
            // 10 give one line, qty 5, amtCostOut 50.
            if (map.containsKey(itemCode)) {
                //已存在相同商品，累加数量
                SgPhyOutResultItemSaveDto outResultItem = map.get(itemCode);

                BigDecimal qty = Optional.ofNullable(outResultItem.getQty()).orElse(BigDecimal.ZERO);
                qty = qty.add(actualQty);
                outResultItem.setQty(qty);
                // The cost is recomputed from the running total, not only from the amount just
                // added.
                outResultItem.setAmtCostOut(outResultItem.getPriceOut().multiply(qty));
            } else {
                SgPhyOutResultItemSaveDto outResultItem = new SgPhyOutResultItemSaveDto();
                // Notice item fields are copied by matching property names; the id is then cleared
                // so the line is saved as a new record, and it is linked back through
                // sgPhyOutNoticesItemId.
                BeanUtils.copyProperties(noticesItem, outResultItem);
                outResultItem.setId(null);
                outResultItem.setSgPhyOutNoticesItemId(noticesItem.getId());
                outResultItem.setQty(actualQty);
                outResultItem.setAmtCostOut(outResultItem.getPriceOut().multiply(actualQty));
                map.put(itemCode, outResultItem);
            }
            backQty = backQty.add(actualQty);
        }
        // Lines are collected from the HashMap values, so their order does not follow skuList.
        if (MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())) {
            outResultItemSaveRequestList.addAll(map.values());
        }
        return ApiResponse.success(outResultItemSaveRequestList);
    }

    /**
     *  组装出库结果单主单对象
     * @param outNotices   出库通知单信息
     * @param deliveryOrderObject   出库回传推送报文信息
     * @return
     */
    private SgPhyOutResultSaveDto parseOutNoticeToOutResult(SgPhyOutNoticesDetailVo outNotices,JSONObject deliveryOrderObject){
        // Header fields are copied from the notice first, and only the fields set below differ
        // from it.
        SgPhyOutResultSaveDto sgPhyOutResultSaveDto = new SgPhyOutResultSaveDto();
        BeanUtils.copyProperties(outNotices,sgPhyOutResultSaveDto);
        // The id is cleared so the header is saved as a new record and does not reuse the notice's
        // id.
        sgPhyOutResultSaveDto.setId(null);
        sgPhyOutResultSaveDto.setOutTime(deliveryOrderObject.getDate("handsonConfirmTime"));
        // The later call that sets the same field from outNotices.getBillNo() overrides this
        // value.
        sgPhyOutResultSaveDto.setSgPhyOutNoticesBillNo(deliveryOrderObject.getString("outOrderCode"));
        // handsonOrderCode fills both the WMS bill number and the outbound bill number.
        sgPhyOutResultSaveDto.setWmsBillNo(deliveryOrderObject.getString("handsonOrderCode"));
        sgPhyOutResultSaveDto.setOutBillNo(deliveryOrderObject.getString("handsonOrderCode"));
        sgPhyOutResultSaveDto.setSourceBillType(outNotices.getSourceBillType());
        sgPhyOutResultSaveDto.setSourceBillId(outNotices.getSourceBillId());
        sgPhyOutResultSaveDto.setSourceBillNo(outNotices.getSourceBillNo());
        sgPhyOutResultSaveDto.setSgPhyOutNoticesId(outNotices.getId());
        sgPhyOutResultSaveDto.setSgPhyOutNoticesBillNo(outNotices.getBillNo());
        // isLast defaults to NO; only an explicit true handsonOrderComplete sets YES, so a missing
        // or false flag leaves it NO.
        sgPhyOutResultSaveDto.setIsLast(SgYesOrNoEnum.NO.getValue());

        //处理是否完结标识
        Boolean handsonOrderComplete = deliveryOrderObject.getBoolean("handsonOrderComplete");
        if(handsonOrderComplete != null && handsonOrderComplete){
            sgPhyOutResultSaveDto.setIsLast(SgYesOrNoEnum.YES.getValue());
        }

        return sgPhyOutResultSaveDto;
    }

    /**
     *  组装出库结果单生产日期完善
     * @param orderLines    推送订单详情有效报文
     * @param items    出库通知单元素
     * @return
     */
    private ApiResponse<List<SgPhyOutEffectiveSaveDto>> matchingOutEffective(String deliveryOrderCode,List<SgPhyOutNoticesItemDetailVo> items, JSONArray orderLines) {
        // Builds batch lines from each skuList entry's skuDetailList, matching notice items the
        // same way as the item step.
        if(log.isInfoEnabled()){
            log.info("出库通知单：{},matchingOutEffective封装效期对象开始",deliveryOrderCode);
        }

        // Returning failed here only makes the caller skip outEffectiveList.
        if(CollUtil.isEmpty(orderLines)){
            log.info("SgPhyStockOutParseCnBiz.matchingOutEffective:orderLines is null");
            return ApiResponse.failed("cn回传包裹信息为空！");
        }

        // 防止出现批量sku中有多个相同sku的情况
        HashMap<String, SgPhyOutEffectiveSaveDto> map = Maps.newHashMap();

        List<SgPhyOutEffectiveSaveDto> outEffectiveSaveDtoList= Lists.newArrayList();

        // Each entry is cast to JSONObject, and its itemId must be present for the trim call.
        for (Object tmsOrder : orderLines) {
            //解析商品编码
            String itemCode = ((JSONObject)tmsOrder).getString("itemId").trim();

            List<SgPhyOutNoticesItemDetailVo> sgBPhyOutNoticesItems = null;
            try{
                sgBPhyOutNoticesItems = items.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
            }catch(Exception e){
                throw new BusinessException("未匹配到商品"+itemCode);
            }
            if (CollectionUtils.isEmpty(sgBPhyOutNoticesItems)) {
                log.error(this.getClass().getName() + " 出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
                return ApiResponse.failed("出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
            }

            SgPhyOutNoticesItemDetailVo noticesItem = sgBPhyOutNoticesItems.get(0);
            // 包裹中的批次明细
            JSONArray tmsItems = ((JSONObject)tmsOrder).getJSONArray("skuDetailList");
            // An entry without skuDetailList adds no batch line, but it still had to match a
            // notice item above.
            if (tmsItems == null) {
                continue;
            }
            // 循环批次明细，获取批次号，生产日期，失效日期
            for (Object tmsItem : tmsItems) {
                // The merge key is itemId, batchCode, productionDate and expirationDate joined
                // with no separator; absent fields join as "null", so A, B1 with no dates gives
                // "ABInullnull".
                JSONObject item = ((JSONObject) tmsItem);
                // 按商品+批次+生产日期+失效日期合并数量

                String key = itemCode + item.getString("batchCode") + item.getString("productionDate") + item.getString("expirationDate");
                if(log.isInfoEnabled()){
                    log.info("出库效期: key: {} , map:{}", key, JSON.toJSON(map));
                }
                // An existing key adds the detail qty to the stored qty; a stored null qty counts
                // as zero.
                if (map.containsKey(key)) {
                    SgPhyOutEffectiveSaveDto outEffectiveSaveDto = map.get(key);
                    BigDecimal qty = Optional.ofNullable(outEffectiveSaveDto.getQty()).orElse(BigDecimal.ZERO);
                    qty = qty.add(item.getBigDecimal("qty"));
                    outEffectiveSaveDto.setQty(qty);
                    map.put(key, outEffectiveSaveDto);

                } else {
                    SgPhyOutEffectiveSaveDto sgPhyOutEffectiveSaveDto = new SgPhyOutEffectiveSaveDto();
                    // A new batch line takes the matched notice item's fields, then clears the id
                    // and sets the batch code, dates and qty from the detail.
                    BeanUtils.copyProperties(noticesItem, sgPhyOutEffectiveSaveDto);
                    sgPhyOutEffectiveSaveDto.setId(null);
                    if (ObjectUtils.isNotEmpty(item)) {
                        sgPhyOutEffectiveSaveDto.setBatchCode(item.getString("batchCode"));
                        sgPhyOutEffectiveSaveDto.setProductDate(item.getString("productionDate"));
                        sgPhyOutEffectiveSaveDto.setExpireDate(item.getString("expirationDate"));
                        sgPhyOutEffectiveSaveDto.setQty(item.getBigDecimal("qty"));
                        map.put(key, sgPhyOutEffectiveSaveDto);
                    }
                }
            }
        }
        // As with item lines, the result order follows the HashMap, not the message.
        if (MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())) {
            outEffectiveSaveDtoList.addAll(map.values());
        }
        return ApiResponse.success(outEffectiveSaveDtoList);
    }

}
