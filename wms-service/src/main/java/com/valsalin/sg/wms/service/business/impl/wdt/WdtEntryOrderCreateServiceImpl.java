/*
 * Builds an entry-order create request for the WDT warehouse interface and sends it, or returns a
 * fixed success reply when the configured stub switch is on. getResultResponse follows the same
 * sequence as the other WDT services: getModel turns the DTO into the WDT model, the model becomes
 * escaped XML under a request root, and that XML is signed with the app secret and sent with the
 * request parameters through getWdtResponse. Most of the work is in getModel, which rebuilds the
 * entry order, related orders, order lines, items and their batches into the nested wrapper types
 * the XML layout uses.
 */
package com.valsalin.sg.wms.service.business.impl.wdt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.wms.api.vo.SgWmsResponseVo;
import com.valsalin.sg.wms.model.dto.SgEntryOrderCreateDto;
import com.valsalin.sg.wms.model.dto.SgWmsBaseModel;
import com.valsalin.sg.wms.model.dto.wdt.WdtEntryOrderCreateModel;
import com.valsalin.sg.wms.service.business.SgWmsExecAbstractService;
import com.valsalin.sg.wms.service.util.JsonXmlNewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service("WMS_ENTRYORDER_CREATE1")
public class WdtEntryOrderCreateServiceImpl extends SgWmsExecAbstractService {

    private static final Logger log = LoggerFactory.getLogger(WdtEntryOrderCreateServiceImpl.class);

    /**
     * The argument must be an SgEntryOrderCreateDto, or the cast throws ClassCastException; any
     * Throwable is rethrown unchanged.
     */
    @Override
    public <T> ApiResponse<Object> getResultResponse(T o) {
        try {
            SgEntryOrderCreateDto wmsDto = (SgEntryOrderCreateDto) o;

            //配置化, 是否开启挡板
            if (Objects.equals(sgToWmsConfig.getIsOpenBaffle(), IS_DELETE_YES)) {
                // Stub branch, so nothing is sent: the content carries entryOrderCode as
                // entryOrderId with code 0, and the response code is "000". getEntryOrder() must
                // be non-null here.
                ApiResponse<Object> resultRes = new ApiResponse<>();
                SgWmsResponseVo sgWmsResponseVo = new SgWmsResponseVo();
                sgWmsResponseVo.setMethod("WDT_WMS_ENTRYORDER_CREATE");
                sgWmsResponseVo.setRequestStr(JSON.toJSONString(wmsDto, sensitiveFilter()));
                sgWmsResponseVo.setResponseBodyStr("挡板已开启");
                JSONObject result = new JSONObject();
                result.put("entryOrderId", wmsDto.getEntryOrder().getEntryOrderCode());
                result.put("code", 0);
                result.put("message", "success");
                resultRes.setCode("000");
                resultRes.setContent(result);
                resultRes.setDesc("success");
                resultRes.setDebugMessage(JSON.toJSONString(sgWmsResponseVo));
                return resultRes;
            }

            SgWmsBaseModel sgWmsBaseModel = wmsDto;
            WdtEntryOrderCreateModel wdtModel = this.getModel(wmsDto);
            Map<String, String> requestMap = getWdtRequest(sgWmsBaseModel, "WDT_WMS_ENTRYORDER_CREATE");
            // This escaped XML is both signed and sent, so it has to be final before getWdtSign
            // runs.
            String xml = jsonXmlUtils.escapeExprSpecialWord(JsonXmlNewUtils.json2XmlString(JSON.toJSONString(wdtModel), "request"));
            String sign = getWdtSign(requestMap, xml, wmsDto.getAppSecret());
            String url =  wmsDto.getUrl();
            String request = getWdtRequestParam(requestMap, sign);
            return getWdtResponse(url, request, xml, "WDT_WMS_ENTRYORDER_CREATE");

        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Top-level fields are copied through a JSON round trip. The nested parts are read from the
     * DTO first and removed from the JSON, so the conversion leaves them unset; each part is then
     * rebuilt by hand.
     */
    private WdtEntryOrderCreateModel getModel(SgEntryOrderCreateDto wmsDto) {
        JSONObject o = JSONObject.parseObject(JSON.toJSON(wmsDto).toString());
        SgEntryOrderCreateDto.EntryOrder entryOrderdto = wmsDto.getEntryOrder();
        List<SgEntryOrderCreateDto.OrderLine> orderLineList = wmsDto.getOrderLines();
        List<SgEntryOrderCreateDto.Item> itemlist = wmsDto.getItems();
        o.remove("orderLines");
        o.remove("items");
        o.remove("entryOrder");
        WdtEntryOrderCreateModel wdtModel = o.toJavaObject(WdtEntryOrderCreateModel.class);
        WdtEntryOrderCreateModel.EntryOrder entryOrder = new WdtEntryOrderCreateModel.EntryOrder();
        // getEntryOrder() must be non-null: copyProperties and getRelatedOrders both dereference
        // it. copyProperties copies flat properties with matching names, and the related orders
        // are wrapped separately below.
        BeanUtils.copyProperties(entryOrderdto, entryOrder);
        List<SgEntryOrderCreateDto.RelatedOrder> relatedOrderList = entryOrderdto.getRelatedOrders();
        // Related orders are wrapped as relatedOrders.relatedOrder only when the list is
        // non-empty; a null or empty list leaves relatedOrders unset.
        if (CollectionUtils.isNotEmpty(relatedOrderList)) {
            WdtEntryOrderCreateModel.RelatedOrders relatedOrders = new WdtEntryOrderCreateModel.RelatedOrders();
            List<WdtEntryOrderCreateModel.RelatedOrder> relatedOrder = new ArrayList<>();;
            relatedOrderList.forEach(relatedOrderDto -> {
                WdtEntryOrderCreateModel.RelatedOrder relatedOrderObj = new WdtEntryOrderCreateModel.RelatedOrder();
                BeanUtils.copyProperties(relatedOrderDto, relatedOrderObj);
                relatedOrder.add(relatedOrderObj);
            });
            relatedOrders.setRelatedOrder(relatedOrder);
            entryOrder.setRelatedOrders(relatedOrders);
        }
        wdtModel.setEntryOrder(entryOrder);

        // Order lines and items each get a wrapper only when their list is non-empty, so a missing
        // list omits that section rather than sending an empty one.
        if (CollectionUtils.isNotEmpty(orderLineList)) {
            WdtEntryOrderCreateModel.OrderLines orderLines = new WdtEntryOrderCreateModel.OrderLines();
            List<WdtEntryOrderCreateModel.OrderLine> orderLine = new ArrayList<>();;
            orderLineList.forEach(orderLineDto -> {
                WdtEntryOrderCreateModel.OrderLine orderLineObj = new WdtEntryOrderCreateModel.OrderLine();
                BeanUtils.copyProperties(orderLineDto, orderLineObj);
                // Each line's batches nest one level deeper, so a line with two batches becomes
                // orderLine.batchs.batch with two entries; a line without batches has no batchs.
                List<SgEntryOrderCreateDto.Batch> batchList = orderLineDto.getBatchs();
                if (CollectionUtils.isNotEmpty(batchList)) {
                    WdtEntryOrderCreateModel.Batchs batchs = new WdtEntryOrderCreateModel.Batchs();
                    List<WdtEntryOrderCreateModel.Batch> batch = new ArrayList<>();;
                    batchList.forEach(batchDto -> {
                        WdtEntryOrderCreateModel.Batch batchObj = new WdtEntryOrderCreateModel.Batch();
                        BeanUtils.copyProperties(batchDto, batchObj);
                        batch.add(batchObj);
                    });
                    batchs.setBatch(batch);
                    orderLineObj.setBatchs(batchs);
                }
                orderLine.add(orderLineObj);
            });
            orderLines.setOrderLine(orderLine);
            wdtModel.setOrderLines(orderLines);
        }

        // Items are built the same way as order lines, including their nested batches.
        if (CollectionUtils.isNotEmpty(itemlist)) {
            WdtEntryOrderCreateModel.Items items = new WdtEntryOrderCreateModel.Items();
            List<WdtEntryOrderCreateModel.Item> item = new ArrayList<>();;
            itemlist.forEach(itemDto -> {
                WdtEntryOrderCreateModel.Item itemObj = new WdtEntryOrderCreateModel.Item();
                BeanUtils.copyProperties(itemDto, itemObj);
                List<SgEntryOrderCreateDto.Batch> batchList = itemDto.getBatchs();
                if (CollectionUtils.isNotEmpty(batchList)) {
                    WdtEntryOrderCreateModel.Batchs batchs = new WdtEntryOrderCreateModel.Batchs();
                    List<WdtEntryOrderCreateModel.Batch> batch = new ArrayList<>();;
                    batchList.forEach(batchDto -> {
                        WdtEntryOrderCreateModel.Batch batchObj = new WdtEntryOrderCreateModel.Batch();
                        BeanUtils.copyProperties(batchDto, batchObj);
                        batch.add(batchObj);
                    });
                    batchs.setBatch(batch);
                    itemObj.setBatchs(batchs);
                }
                item.add(itemObj);
            });
            items.setItem(item);
            wdtModel.setItems(items);
        }

        return wdtModel;
    }
}
