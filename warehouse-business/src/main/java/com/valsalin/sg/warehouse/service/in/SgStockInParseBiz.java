/*
 * Turns an inbound entry-order confirmation message into a result-bill save DTO. The message is
 * JSON whose "request" object holds an "entryOrder" header and an "orderLines" array. The public
 * method loads the stored inbound notice by entryOrderCode and builds the header from that notice
 * plus message fields in parseNoticeToPhyInResult. It then sums actualQty per trimmed itemCode
 * over the order lines and hands those totals to parseNoticeItemToPhyInResultItem, which pairs
 * each code with a notice item. A failed lookup, empty lines or an unmatched code throws
 * BusinessException, so no partly built DTO is returned.
 */
package com.valsalin.sg.warehouse.service.in;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInNoticesVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.service.in.parse.SgStockInParseStrategy;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * @description 入库单解析
 */
@Service
public class SgStockInParseBiz implements SgStockInParseStrategy {

    private final static Logger log = LoggerFactory.getLogger(SgStockInParseBiz.class);

    /**
     * Used only to load the notice header and items by bill number; the whole conversion depends
     * on that stored notice.
     */
    @Resource
    SgBPhyInNoticesQueryBiz sgBPhyInNoticesQueryBiz;


    /**
     * Order matters: the notice must be fetched first, because both the header and the item lines
     * copy most of their fields from it and the message supplies only identifiers, remark, time,
     * confirm type and quantities.
     */
    @Override
    public SgBPhyInResultBillSaveDto parseEntryOrderMessage2SgPhyInResultBillSaveRequest(String inResultStr) {
        // fastjson returns null for a missing key, so a message without "request" or "entryOrder"
        // fails with a NullPointerException on the following lines rather than with
        // BusinessException.
        JSONObject result = JSONObject.parseObject(inResultStr).getJSONObject("request");

        JSONObject entryOrder = result.getJSONObject("entryOrder");

        if (log.isInfoEnabled()) {
            log.info(this.getClass().getName() + ".queryInNotices Receive Params:{};", entryOrder
                    .getString("entryOrderCode"));
        }

        // The message's entryOrderCode is used as the notice bill number; the same value is later
        // written to the result as SgBPhyInNoticesNo.
        ApiResponse<SgPhyInNoticesVo> holder = sgBPhyInNoticesQueryBiz
                .selectSgBPhyInNoticesByBillNo(entryOrder.getString("entryOrderCode"));

        // On an unsuccessful response the full response is logged and its desc is put in the
        // exception text, so the caller sees why the notice query failed.
        if (!holder.isSuccess()) {
            log.error(this.getClass().getName() + ".queryInNotices Return Result:{};", JSONObject.toJSONString(holder));
            throw new BusinessException("查询入库通知单异常:" + holder.getDesc());
        }

        SgPhyInNoticesVo sgBPhyInNoticesResult = holder.getContent();

        //声明返回
        SgBPhyInResultBillSaveDto sgPhyInResultBillSaveRequest = new SgBPhyInResultBillSaveDto();

        /**入库通知单主单转换为入库结果单主单**/
        SgBPhyInNotices notices = sgBPhyInNoticesResult.getNotices();

        SgBPhyInResultSaveDto sgBPhyInResultSaveRequest = this.parseNoticeToPhyInResult(notices, entryOrder);

        if (null == sgBPhyInResultSaveRequest) {
            throw new BusinessException("入库通知单主单解析错误");
        }

        sgPhyInResultBillSaveRequest.setMain(sgBPhyInResultSaveRequest);
        /**入库通知单主单转换为入库结果单主单**/


        /**入库通知单子单转换为入库结果单子单**/

        /**入库通知单默认实体数据**/
        List<SgBPhyInNoticesItem> itemList = sgBPhyInNoticesResult.getItemList();

        //入库通知单的货品orderLine
        JSONArray orderLines = result.getJSONArray("orderLines");

        // A missing or empty orderLines array rejects the whole message before any totals are
        // built.
        if (CollectionUtils.isEmpty(orderLines)) {
            throw new BusinessException("入库通知单子单解析错误");
        }

        /**入库通知单默认实体数据**/

        //key wmsThirdCode value 实际执行单个数量
        Map<String, BigDecimal> itemOrderMap = new HashMap<>();

        //次品统计
        Map<String, BigDecimal> defectItemOrderMap = new HashMap<>();

        // Lines are folded into one total per code, so repeated codes merge. Example: lines (A,2),
        // (" A ",3), (B, no actualQty) give A=5 and B=0.
        for (int i = 0; i < orderLines.size(); i++) {
            // Each array element wraps its fields in an "orderLine" object; an element without it
            // makes item null and the next call throws.
            JSONObject item = ((JSONObject) orderLines.get(i)).getJSONObject("orderLine");

            //入库通知单默认货品
            String itemCode = item.getString("itemCode");

            // Only null or empty codes are skipped. A code of spaces is not empty, so it trims to
            // "" and is kept as its own key, which then has to match a notice item whose trimmed
            // wmsThirdCode is also "".
            if (StringUtils.isEmpty(itemCode)) {
                continue;
            }
            itemCode = itemCode.trim();

            BigDecimal actualQty = item.getBigDecimal("actualQty");

            // A missing quantity counts as zero, so the code still yields a result line, with
            // qtyIn 0.
            if (actualQty == null) {
                actualQty = BigDecimal.ZERO;
            }

            BigDecimal itemActualQty = itemOrderMap.get(itemCode);

            if (itemActualQty == null) {
                itemActualQty = BigDecimal.ZERO;
            }

            itemOrderMap.put(itemCode, itemActualQty.add(actualQty));


            String inventoryType = item.getString("inventoryType");

            //CC 表示次品
            if ("CC".equalsIgnoreCase(inventoryType)) {
                BigDecimal defectitemActualQty = defectItemOrderMap.get(itemCode);

                if (defectitemActualQty == null) {
                    defectitemActualQty = BigDecimal.ZERO;
                }

                defectItemOrderMap.put(itemCode, defectitemActualQty.add(actualQty));
            }
        }

        // Only the summed map is passed on; the per-line inventory type does not reach the item
        // DTOs.
        List<SgBPhyInResultItemSaveDto> sgBPhyInResultItemSaveRequestList = this.parseNoticeItemToPhyInResultItem(itemList, itemOrderMap);

        // A null list happens when itemOrderMap is empty, which means every order line had a null
        // or empty itemCode.
        if (null == sgBPhyInResultItemSaveRequestList) {
            throw new BusinessException("入库结果单从表解析错误");
        }
        sgPhyInResultBillSaveRequest.setItemList(sgBPhyInResultItemSaveRequestList);




        /**入库通知单子单转换为入库结果单子单**/
        return sgPhyInResultBillSaveRequest;
    }

    @Override
    public String getThirdType() {
        // Fixed type code "1" reported by this strategy through getThirdType.
        return "1";
    }

    /**
     * Builds the header. copyProperties first fills every same-named property from the notice,
     * then the setters below write message values and restate the notice fields explicitly.
     */
    private SgBPhyInResultSaveDto parseNoticeToPhyInResult(SgBPhyInNotices notices, JSONObject entryOrder) {
        SgBPhyInResultSaveDto sgBPhyInResultSaveRequest = new SgBPhyInResultSaveDto();

        BeanUtils.copyProperties(notices, sgBPhyInResultSaveRequest);

        //内部订单编码
        sgBPhyInResultSaveRequest.setWmsBillNo(entryOrder.getString("entryOrderId"));

        //第三方订单编码
        sgBPhyInResultSaveRequest.setReserveVarchar01(entryOrder.getString("entryOrderId"));

        //第三方备注
        sgBPhyInResultSaveRequest.setRemark(entryOrder.getString("remark"));

        //通知单号
        sgBPhyInResultSaveRequest.setSgBPhyInNoticesNo(entryOrder.getString("entryOrderCode"));

        //入库时间
        Date operateTime = entryOrder.getDate("operateTime");

        //入库时间
        sgBPhyInResultSaveRequest.setInTime(operateTime == null ? new Date() : operateTime);

        //入库日期
        sgBPhyInResultSaveRequest.setBillDate(operateTime == null ? new Date() : operateTime);

        //实体仓编码
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseEcode(notices.getCpCPhyWarehouseEcode());

        //实体仓名称
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseEname(notices.getCpCPhyWarehouseEname());

        //实体仓ID
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseId(notices.getCpCPhyWarehouseId());

        //货主
        sgBPhyInResultSaveRequest.setGoodsOwner(notices.getGoodsOwner());

        //通知单id
        sgBPhyInResultSaveRequest.setSgBPhyInNoticesId(notices.getId());

        //卖选人名称
        sgBPhyInResultSaveRequest.setCpCCsEname(notices.getCpCCsEname());

        //卖选人名称code
        sgBPhyInResultSaveRequest.setCpCCsEcode(notices.getCpCCsEcode());

        //客户档案仓ID
        sgBPhyInResultSaveRequest.setCpCCustomerWarehouseId(notices.getCpCCustomerWarehouseId());

        //供应商ID
        sgBPhyInResultSaveRequest.setCpCSupplierId(notices.getCpCSupplierId());

        //入库方式
        sgBPhyInResultSaveRequest.setInType(notices.getInType());

        //源单类型
        sgBPhyInResultSaveRequest.setSourceBillType(notices.getSourceBillType());

        //源单id
        sgBPhyInResultSaveRequest.setSourceBillId(notices.getSourceBillId());

        //源单编码
        sgBPhyInResultSaveRequest.setSourceBillNo(notices.getSourceBillNo());

        //收货联系人
        sgBPhyInResultSaveRequest.setSendName(notices.getSendName());

        //收货联系人电话
        sgBPhyInResultSaveRequest.setSendMobile(notices.getSendMobile());

        sgBPhyInResultSaveRequest.setSendPhone(notices.getSendPhone());

        //省份id
        sgBPhyInResultSaveRequest.setCpCRegionProvinceId(notices.getCpCRegionProvinceId());

        //省份码
        sgBPhyInResultSaveRequest.setCpCRegionProvinceEcode(notices.getCpCRegionProvinceEcode());

        //省份名称
        sgBPhyInResultSaveRequest.setCpCRegionProvinceEname(notices.getCpCRegionProvinceEname());

        //城市id
        sgBPhyInResultSaveRequest.setCpCRegionCityId(notices.getCpCRegionCityId());

        //城市码
        sgBPhyInResultSaveRequest.setCpCRegionCityEcode(notices.getCpCRegionCityEcode());

        //城市名称
        sgBPhyInResultSaveRequest.setCpCRegionCityEname(notices.getCpCRegionCityEname());

        //区id
        sgBPhyInResultSaveRequest.setCpCRegionAreaId(notices.getCpCRegionAreaId());

        //区码
        sgBPhyInResultSaveRequest.setCpCRegionAreaEcode(notices.getCpCRegionAreaEcode());

        //区名称
        sgBPhyInResultSaveRequest.setCpCRegionAreaEname(notices.getCpCRegionAreaEname());

        //收货详细地址
        sgBPhyInResultSaveRequest.setSendAddress(notices.getSendAddress());

        //邮政编码
        sgBPhyInResultSaveRequest.setSendZip(notices.getSendZip());

        //物流公司id
        sgBPhyInResultSaveRequest.setCpCLogisticsId(notices.getCpCLogisticsId());

        //物流公司code
        sgBPhyInResultSaveRequest.setCpCLogisticsEcode(notices.getCpCLogisticsEcode());

        //物流公司名称
        sgBPhyInResultSaveRequest.setCpCLogisticsEname(notices.getCpCLogisticsEname());

        //物流单号
        sgBPhyInResultSaveRequest.setLogisticNumber(notices.getLogisticNumber());

        // isLast defaults to 0 and becomes 1 only when confirmType is present and equals 0; a
        // missing confirmType or any other value leaves 0.
        sgBPhyInResultSaveRequest.setIsLast(0);

        // ObjectUtils.isEmpty is true for null, so this only checks that confirmType was sent; an
        // Integer is never empty otherwise.
        if (!ObjectUtils.isEmpty(entryOrder.getInteger("confirmType"))) {
            if (entryOrder.getInteger("confirmType") == 0) {
                sgBPhyInResultSaveRequest.setIsLast(1);
            }
        }


        return sgBPhyInResultSaveRequest;
    }


    /**
     * Produces one result line per distinct code in the map. HashMap iteration order decides the
     * list order, so it need not follow the message's line order.
     */
    private List<SgBPhyInResultItemSaveDto> parseNoticeItemToPhyInResultItem(List<SgBPhyInNoticesItem> itemList, Map<String, BigDecimal> itemOrderMap) {

        // An empty map returns null, which the caller turns into a "从表解析错误" BusinessException.
        if (itemOrderMap.size() == 0) {
            return null;
        }

        Iterator<Map.Entry<String, BigDecimal>> iterator = itemOrderMap.entrySet().iterator();

        List<SgBPhyInResultItemSaveDto> sgBPhyInResultItemSaveRequestList = Lists.newArrayList();

        while (iterator.hasNext()) {
            Map.Entry<String, BigDecimal> next = iterator.next();

            // Keys were trimmed when summed, so message codes that differ only by surrounding
            // spaces, such as "A" and "A ", share one total and produce one result line.
            String itemCode = next.getKey();

            BigDecimal actualQty = next.getValue();

            List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = null;
            // Any exception thrown while filtering is reported as an unmatched product. A notice
            // item with a null wmsThirdCode never matches.
            try {
                // Notice codes are trimmed before comparing, matching the trimmed message keys;
                // the comparison is case-sensitive.
                sgBPhyInNoticesItems = itemList.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode))
                        .collect(Collectors.toList());
            } catch (Exception e) {
                throw new BusinessException("未匹配到商品" + itemCode);
            }

            // An unmatched code stops the whole conversion, and the log and exception carry the
            // notice's full item list as JSON.
            if (CollectionUtils.isEmpty(sgBPhyInNoticesItems)) {
                log.error(this.getClass().getName() + " 入库通知单不包含sku[" + itemCode + "]" + JSONObject.toJSONString(itemList));
                throw new BusinessException(" 入库通知单不包含sku[" + itemCode + "]" + JSONObject.toJSONString(itemList));
            }

            SgBPhyInResultItemSaveDto sgBPhyInResultItemSaveRequest = new SgBPhyInResultItemSaveDto();

            // When several notice items share one code, only the first is used and it receives the
            // entire summed quantity for that code.
            SgBPhyInNoticesItem sgBPhyInNoticesItem = sgBPhyInNoticesItems.get(0);

            BeanUtils.copyProperties(sgBPhyInNoticesItem, sgBPhyInResultItemSaveRequest);

            // The id copied from the notice item is cleared so the result line does not reuse it;
            // the notice item id is kept in SgBPhyInNoticesItemId instead.
            sgBPhyInResultItemSaveRequest.setId(null);

            //入库通知单明细id
            sgBPhyInResultItemSaveRequest.setSgBPhyInNoticesItemId(sgBPhyInNoticesItem.getId());
            //货品id
            sgBPhyInResultItemSaveRequest.setPsCSkuId(sgBPhyInNoticesItem.getPsCSkuId());
            //货品编码
            sgBPhyInResultItemSaveRequest.setPsCSkuEcode(sgBPhyInNoticesItem.getPsCSkuEcode());
            //产品编码ID
            sgBPhyInResultItemSaveRequest.setPsCProId(sgBPhyInNoticesItem.getPsCProId());
            //产品编码编码
            sgBPhyInResultItemSaveRequest.setPsCProEcode(sgBPhyInNoticesItem.getPsCProEcode());
            //产品编码名称
            sgBPhyInResultItemSaveRequest.setPsCProEname(sgBPhyInNoticesItem.getPsCProEname());
            //规格1ID
            sgBPhyInResultItemSaveRequest.setPsCSpec1Id(sgBPhyInNoticesItem.getPsCSpec1Id());
            //规格1编码
            sgBPhyInResultItemSaveRequest.setPsCSpec1Ecode(sgBPhyInNoticesItem.getPsCSpec1Ecode());
            //规格1名称
            sgBPhyInResultItemSaveRequest.setPsCSpec1Ename(sgBPhyInNoticesItem.getPsCSpec1Ename());
            //规格2ID
            sgBPhyInResultItemSaveRequest.setPsCSpec2Id(sgBPhyInNoticesItem.getPsCSpec2Id());
            //规格2编码
            sgBPhyInResultItemSaveRequest.setPsCSpec2Ecode(sgBPhyInNoticesItem.getPsCSpec2Ecode());
            //规格2名称
            sgBPhyInResultItemSaveRequest.setPsCSpec2Ename(sgBPhyInNoticesItem.getPsCSpec2Ename());
            //入库数量 表示 实际入库数量
            sgBPhyInResultItemSaveRequest.setQtyIn(actualQty);
            //吊牌价
            sgBPhyInResultItemSaveRequest.setPriceList(sgBPhyInNoticesItem.getPriceList());
            //国标码
            sgBPhyInResultItemSaveRequest.setGbcode(sgBPhyInNoticesItem.getGbcode());
            //第三方ssku码
            sgBPhyInResultItemSaveRequest.setWmsThirdCode(sgBPhyInNoticesItem.getWmsThirdCode());

            // Each line's qtyIn is the summed actual quantity from the message, not the quantity
            // on the notice item.
            sgBPhyInResultItemSaveRequestList.add(sgBPhyInResultItemSaveRequest);
        }

        return sgBPhyInResultItemSaveRequestList;
    }
}
