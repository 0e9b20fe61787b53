/*
 * Builds the delivery-order request sent to a WMS from a warehouse outbound notice and its item
 * rows. buildSgDeliveryOrderCreateDto checks the input, loads the physical warehouse and fills the
 * shared WMS fields. Only when the config flag getDeliveryOrderWmsLinesFromOrder is 1 and the
 * notice's platform is ZYPT or MALL_ZYPT does it fetch the matching order from OC or Mall-OC and
 * build the header and lines from it. Header builders combine notice fields with MDM lookups for
 * logistics, platform and shop, and line builders expand combo SKUs and gifts into separate lines.
 * Two comma-separated MDM system-config platform lists decide which platforms send the OAID source
 * code and which get lines split per platform order number.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.mdm.api.model.vo.logisticscompany.LogisticsCompanyVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;
import com.valsalin.oc.api.model.vo.OrderInfoDetailsVO;
import com.valsalin.oc.api.model.vo.OrderInfoItemsDetailsVO;
import com.valsalin.oc.api.model.vo.OrderInfoItemsGiftVO;
import com.valsalin.oc.api.model.vo.OrderInfoItemsVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.common.SgConstantsIF;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.adapter.malloc.MallOcAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.adapter.oc.OcAdapter;
import com.valsalin.sg.basic.service.common.WmsOrderTypeBiz;
import com.valsalin.sg.basic.service.config.SgBaseConfig;
import com.valsalin.sg.basic.service.exception.BizException;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.service.common.enums.PlatformEnum;
import com.valsalin.sg.warehouse.service.utils.BigDecimalUtil;
import com.valsalin.sg.wms.model.dto.SgDeliveryOrderCreateDto;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 构建WmsSgDeliveryOrderCreateDto 对象返回给wms
 */
@Service
public class WmsSgDeliveryOrderCreateDtoBiz {

    private static final Logger log = LoggerFactory.getLogger(WmsSgDeliveryOrderCreateDtoBiz.class);

    /**
     * Supplies the SKU map that both order-line builders require to be non-null and non-empty
     * before they build any line.
     */
    @Resource
    private PsAdapter psAdapter;
    /**
     * Resolves the physical warehouse by the notice's warehouse id. The warehouse gives the WMS
     * warehouse code, owner code, call type and the fallback sender address.
     */
    @Resource
    private SgWarehouseAdapter sgWarehouseAdapter;
    /**
     * Fills the shared WMS fields on the DTO before the header and lines are attached.
     */
    @Resource
    private BuildWmsCommonParamsBiz buildWmsCommonParamsBiz;
    /**
     * Maps the notice's source bill type to the WMS order type in both header builders.
     */
    @Resource
    private WmsOrderTypeBiz wmsOrderTypeBiz;
    /**
     * Used for logistics company, platform and shop lookups and for reading the two platform lists
     * kept in system config.
     */
    @Resource
    private MdmAdapter mdmAdapter;
    /**
     * Fetches an OC order with its items and gifts by the notice's source bill number, in
     * unencrypted form.
     */
    @Resource
    private OcAdapter ocAdapter;
    /**
     * Mall-OC counterpart of ocAdapter, with its own VO types, which is why the header and line
     * builders come in parallel pairs.
     */
    @Resource
    private MallOcAdapter mallOcAdapter;
    /**
     * Its getDeliveryOrderWmsLinesFromOrder value is read separately in the entry method and in
     * each builder. A value of 1 selects order-based lines and order amounts.
     */
    @Resource
    private SgBaseConfig sgBaseConfig;


    public SgDeliveryOrderCreateDto buildSgDeliveryOrderCreateDto(SgPhyOutNotices sgPhyOutNotices, List<SgPhyOutNoticesItem> outNoticesItemList) throws BizException {
        // The DTO is created before validation but is only filled once the notice, its items and
        // the warehouse have all been found.
        SgDeliveryOrderCreateDto deliveryOrderCreateDto = new SgDeliveryOrderCreateDto();
        //1. 获取实体仓,
        if (sgPhyOutNotices == null) {
            throw new BizException("出库通知单为空");
        }
        if (CollectionUtils.isEmpty(outNoticesItemList)) {
            throw new BizException("出库通知单明细为空");
        }
        // A null notice, an empty item list or a warehouse id that cannot be resolved each stop
        // the build with a BizException before any order service is called.
        SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(sgPhyOutNotices.getSgWarehouseId());
        if (sgWarehouse == null) {
            throw new BizException("查询实体仓信息异常");
        }
        //构建公共参数
        buildWmsCommonParamsBiz.initWmsBaseModel(sgWarehouse, deliveryOrderCreateDto);
        // Header and lines stay null unless the flag is 1 and the platform code matches one of the
        // two codes below. In every other case the DTO goes out with a null delivery order and
        // null order lines.
        SgDeliveryOrderCreateDto.DeliveryOrder deliveryOrder = null;
        List<SgDeliveryOrderCreateDto.OrderLine> orderLineList = null;
        if (sgBaseConfig.getDeliveryOrderWmsLinesFromOrder() == 1){
            // Platform codes are compared case-insensitively. ZYPT reads the order from OC,
            // MALL_ZYPT from Mall-OC, and each result feeds its own header and line builder.
            if (StringUtils.equalsIgnoreCase(sgPhyOutNotices.getPlatformCode(), PlatformEnum.ZYPT.getCode())){
                OrderInfoDetailsVO detailsVO = ocAdapter.selectOrderInfoDetailNoEncrypt(sgPhyOutNotices.getSourceBillNo());
                // A missing order is an error here; the build does not fall back to the notice
                // items.
                if (detailsVO == null){
                    throw new BizException("调用OC服务未获取到对应的订单信息。SourceBillNo="+ sgPhyOutNotices.getSourceBillNo());
                }
                // Header and lines are built from the same order VO, so the header amounts and the
                // line amounts come from one snapshot of the order.
                deliveryOrder = buildDeliveryOrder(sgWarehouse, sgPhyOutNotices, detailsVO);
                orderLineList = buildOrderLines(sgPhyOutNotices, outNoticesItemList, detailsVO);
            }else if (StringUtils.equalsIgnoreCase(sgPhyOutNotices.getPlatformCode(), PlatformEnum.MALL_ZYPT.getCode())){
                com.valsalin.malloc.api.model.vo.OrderInfoDetailsVO detailsVO = mallOcAdapter.selectOrderInfoDetailNoEncrypt(sgPhyOutNotices.getSourceBillNo());
                if (detailsVO == null){
                    throw new BizException("调用Mall-OC服务未获取到对应的订单信息。SourceBillNo="+ sgPhyOutNotices.getSourceBillNo());
                }
                deliveryOrder = buildMallOcDeliveryOrder(sgWarehouse, sgPhyOutNotices, detailsVO);
                orderLineList = buildMallOcOrderLines(sgPhyOutNotices, outNoticesItemList, detailsVO);
            }
        }


        deliveryOrderCreateDto.setDeliveryOrder(deliveryOrder);
        deliveryOrderCreateDto.setOrderLines(orderLineList);

        // The WMS code sent is the warehouse's call type rendered as text.
        deliveryOrderCreateDto.setWmsCode(sgWarehouse.getCallType().toString());
        // WeChat Video is detected on either the platform code or the channel code. Only then is
        // extendProps replaced with a map carrying the notice's OAID under ewaybill_order_code;
        // for other platforms extendProps is not touched here.
        if (StringUtils.equalsIgnoreCase(sgPhyOutNotices.getPlatformCode(), PlatformEnum.WECHAT_VIDEO.getCode()) || StringUtils.equalsIgnoreCase(sgPhyOutNotices.getChannelCode(), PlatformEnum.WECHAT_VIDEO.getCode())) {
            Map<String,Object> extendProps = new HashMap<>();
            extendProps.put("ewaybill_order_code",sgPhyOutNotices.getOaid());
            deliveryOrderCreateDto.setExtendProps(extendProps);
        }
        return deliveryOrderCreateDto;
    }

    /**
     * Builds the header for a Mall-OC order. detailsVO and its order info are read for the trade
     * order type and, when the config flag is 1, for the amounts, so they must not be null.
     */
    private SgDeliveryOrderCreateDto.DeliveryOrder buildMallOcDeliveryOrder(SgWarehouse sgWarehouse, SgPhyOutNotices outNotices,com.valsalin.malloc.api.model.vo.OrderInfoDetailsVO detailsVO) throws BizException {
        // Header fields come mostly from the notice. The warehouse supplies the WMS warehouse code
        // and owner, and the Mall-OC order supplies the trade order type and, under flag 1, the
        // amounts.
        SgDeliveryOrderCreateDto.DeliveryOrder deliveryOrder = new SgDeliveryOrderCreateDto.DeliveryOrder();
        deliveryOrder.setDeliveryOrderCode(outNotices.getBillNo());
        deliveryOrder.setOrderType(wmsOrderTypeBiz.getOrderTypeForOutNotices(outNotices.getSourceBillType()));
        deliveryOrder.setWarehouseCode(sgWarehouse.getWmsWarehouseCode());
        // Create time and operate time are both the current time, and the place-order time is the
        // notice's order time, all formatted as yyyy-MM-dd HH:mm:ss.
        deliveryOrder.setCreateTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deliveryOrder.setPlaceOrderTime(DateUtil.format(outNotices.getOrderTime(), "yyyy-MM-dd HH:mm:ss"));
        deliveryOrder.setOperateTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

        // The customer order number is sent as the pre-delivery code only when it is non-empty, so
        // an empty value leaves the field unset rather than blank.
        if(StringUtils.isNotEmpty(outNotices.getCusCustomerOrderNo())) {
            deliveryOrder.setPreDeliveryOrderCode(outNotices.getCusCustomerOrderNo());
        }
        // A logistics id takes priority: the MDM company's third-party code and name are sent, and
        // an id MDM cannot resolve aborts the whole build. Without an id, the code and name stored
        // on the notice are sent as they are.
        if (outNotices.getLogisticsId() != null) {
            LogisticsCompanyVO logisticsCompanyVO = mdmAdapter.queryLogisticsCompanyDetail(outNotices.getLogisticsId());
            if (logisticsCompanyVO == null) {
                throw new BizException("查询物流公司异常，LogisticsId:" + outNotices.getLogisticsId());
            }
            deliveryOrder.setLogisticsCode(logisticsCompanyVO.getThirdCode());
            deliveryOrder.setLogisticsName(logisticsCompanyVO.getLogisticsCompanyName());
        } else {
            deliveryOrder.setLogisticsCode(outNotices.getLogisticsCode());
            deliveryOrder.setLogisticsName(outNotices.getLogisticsName());
        }
        deliveryOrder.setExpressCode(outNotices.getLogisticNumber());
        // OTHER is the default source platform, replaced below only when MDM returns a platform
        // for the code.
        deliveryOrder.setSourcePlatformCode("OTHER");
        // 渠道单
        Boolean isChannelOrder = checkIsChannelOrder(outNotices);
        // For a channel order, the channel code and outer order number replace the platform code
        // and source code. Both swapped values then feed the MDM platform lookup, the OAID
        // fallback and the pay number rule. For example, a notice with channelId 88 and channel
        // code X sends X's WMS platform code and the outer order number.
        String platformCode = outNotices.getPlatformCode();
        String sourceCode = outNotices.getSourceCode();
        if (isChannelOrder) {
            platformCode = outNotices.getChannelCode();
            sourceCode = outNotices.getOuterOrderNo();
        }
        deliveryOrder.setSourceOrderCode(sourceCode);
        MdmPlatformVO mdmPlatformVO = mdmAdapter.queryPlatformByCode(platformCode);
        if (null != mdmPlatformVO) {
            deliveryOrder.setSourcePlatformCode(mdmPlatformVO.getWmsPlatformCode());
        }

        deliveryOrder.setOwnerCode(sgWarehouse.getOwnerCode());
        // The OAID source code falls back to the source code chosen above, channel-swapped when
        // applicable, when the notice has none of its own.
        String oaidOrderSourceCode = StringUtils.isEmpty(outNotices.getOaIdSourceCode()) ? sourceCode : outNotices.getOaIdSourceCode();
        deliveryOrder.setOaidOrderSourceCode(oaidOrderSourceCode);
        // The service fee is rounded half-up to two decimals, so 12.345 becomes 12.35 and 5
        // becomes 5.00; a null fee is sent as 0.00.
        deliveryOrder.setServiceFee(outNotices.getAmtService() == null ? "0.00" : outNotices.getAmtService().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        deliveryOrder.setPayTime(DateUtil.format(outNotices.getPayTime(), "yyyy-MM-dd HH:mm:ss"));
        // The shop title is sent both as shop name and as shop nick, and the shop code is
        // explicitly null.
        deliveryOrder.setShopName(outNotices.getShopTitle());
        deliveryOrder.setShopNick(outNotices.getShopTitle());
        deliveryOrder.setShopCode(null);
        // 支付流水号: 配置的平台使用OAID单号, 其余使用sourceCode
        if (judgeOaidSourceCode(platformCode)) {
            deliveryOrder.setPayNo(outNotices.getOaIdSourceCode());
        } else {
            deliveryOrder.setPayNo(sourceCode);
        }
        // Buyer nick is resolved in three steps, and the last one that applies wins. First the
        // notice's nick if it is not blank, then the shop's vendor code for a WeChat Video
        // platform order when MDM finds the shop, then reserveVarchar01 for a WeChat Video channel
        // order, set even when that value is empty.
        String buyerNick = outNotices.getBuyerNick();
        if (StringUtils.isNotBlank(buyerNick)) {
            deliveryOrder.setBuyerNick(buyerNick);
        }
        // 视频号平台订单,买家昵称传店铺的商家编码
        if (StringUtils.equalsIgnoreCase(PlatformEnum.WECHAT_VIDEO.getCode(), outNotices.getPlatformCode())) {
            MdmPlatformShopVO mdmPlatformShopVO = mdmAdapter.queryShopById(outNotices.getShopId());
            if (mdmPlatformShopVO != null) {
                deliveryOrder.setBuyerNick(mdmPlatformShopVO.getVenderCode());
            }
        }
        // 如果是视频号渠道订单
        if (StringUtils.equalsIgnoreCase(PlatformEnum.WECHAT_VIDEO.getCode(), outNotices.getChannelCode())) {
            deliveryOrder.setBuyerNick(outNotices.getReserveVarchar01());
        }

        // Total and receivable amounts use the same two-decimal half-up rounding as the fee. The
        // total is overwritten further down when the flag is 1.
        deliveryOrder.setTotalAmount(outNotices.getTotAmtCost() == null ? "0.00" : outNotices.getTotAmtCost().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        deliveryOrder.setArAmount(outNotices.getAmtPayment() == null ? "0.00" : outNotices.getAmtPayment().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        deliveryOrder.setBuyerMessage(outNotices.getBuyerRemark());
        deliveryOrder.setSellerMessage(outNotices.getSellerRemark());
        Integer isCod = outNotices.getIsCod();
        // Only isCod equal to 2 marks the order as COD; null or any other value sends an empty
        // flag.
        deliveryOrder.setOrderFlag(isCod != null && isCod == 2 ? "COD" : "");
        deliveryOrder.setLogisticsAreaCode(null);

        deliveryOrder.setServiceCode(null);
        // Urgency is sent only when isUrgent is set: 1 gives Y, any other number gives N, and null
        // leaves the field unset.
        if (outNotices.getIsUrgent() != null) {
            deliveryOrder.setIsUrgency(outNotices.getIsUrgent() == 1 ? "Y" : "N");
        }
        String remark = outNotices.getRemark();
        deliveryOrder.setRemark(remark);

        // 收件人信息
        deliveryOrder.setReceiverInfo(buildReceiverInfo(outNotices));
        // The sender block comes entirely from either the notice or the warehouse, as decided in
        // buildSenderInfo.
        SgDeliveryOrderCreateDto.SenderInfo senderInfo = buildSenderInfo(outNotices, sgWarehouse);
        deliveryOrder.setSenderInfo(senderInfo);

        // The print remark is set only when the notice has a sender name or a sender address;
        // otherwise the field is left unset.
        String printRemark = assemblyPrintRemark(outNotices);
        if (StringUtils.isNotEmpty(printRemark))
            deliveryOrder.setPrintRemark(printRemark);

        // 供应链名称
        deliveryOrder.setSupplierCode(outNotices.getOcSupplierCode());
        deliveryOrder.setSupplierName(outNotices.getOcSupplierName());

        // With the flag at 1, the order's total money replaces the totAmtCost-based total set
        // earlier, and the pay, logistics and commodity amounts are added. With any other flag
        // value these three stay unset and the notice total remains.
        if (sgBaseConfig.getDeliveryOrderWmsLinesFromOrder() == 1){
            deliveryOrder.setTotalAmount(BigDecimalUtil.convertToString(detailsVO.getOrderInfoVO().getOrderTotalMoney()));
            deliveryOrder.setPayMoney(BigDecimalUtil.convertToString(detailsVO.getOrderInfoVO().getPayMoney()));
            deliveryOrder.setLogisticsMoney(BigDecimalUtil.convertToString(detailsVO.getOrderInfoVO().getLogisticsMoney()));
            deliveryOrder.setOrderItemTotalMoney(BigDecimalUtil.convertToString(detailsVO.getOrderInfoVO().getCommodityMoney()));
        }
        // 我的客户
        deliveryOrder.setCustomerCode(outNotices.getCusCustomerCode());
        deliveryOrder.setCustomerName(outNotices.getCusCustomerName());
        //增加交易类型
        deliveryOrder.setSourceTradeOrderType(detailsVO.getOrderInfoVO().getOrderType());
        return deliveryOrder;
    }

    /**
     * Builds the header for an OC order. It follows the same field rules as
     * buildMallOcDeliveryOrder.
     */
    private SgDeliveryOrderCreateDto.DeliveryOrder buildDeliveryOrder(SgWarehouse sgWarehouse, SgPhyOutNotices outNotices,OrderInfoDetailsVO detailsVO) throws BizException {
        // Field for field this matches the Mall-OC header; only the order VO type differs. A rule
        // changed in one builder stays consistent across both order sources only if the other
        // builder is changed too.
        SgDeliveryOrderCreateDto.DeliveryOrder deliveryOrder = new SgDeliveryOrderCreateDto.DeliveryOrder();
        deliveryOrder.setDeliveryOrderCode(outNotices.getBillNo());
        deliveryOrder.setOrderType(wmsOrderTypeBiz.getOrderTypeForOutNotices(outNotices.getSourceBillType()));
        deliveryOrder.setWarehouseCode(sgWarehouse.getWmsWarehouseCode());
        deliveryOrder.setCreateTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        deliveryOrder.setPlaceOrderTime(DateUtil.format(outNotices.getOrderTime(), "yyyy-MM-dd HH:mm:ss"));
        deliveryOrder.setOperateTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

            // An empty customer order number leaves the pre-delivery code unset rather than
            // sending empty text.
            if(StringUtils.isNotEmpty(outNotices.getCusCustomerOrderNo())) {
                deliveryOrder.setPreDeliveryOrderCode(outNotices.getCusCustomerOrderNo());
            }
            // An unresolvable logistics id throws instead of falling back to the code and name
            // stored on the notice.
            if (outNotices.getLogisticsId() != null) {
                LogisticsCompanyVO logisticsCompanyVO = mdmAdapter.queryLogisticsCompanyDetail(outNotices.getLogisticsId());
                if (logisticsCompanyVO == null) {
                    throw new BizException("查询物流公司异常，LogisticsId:" + outNotices.getLogisticsId());
                }
                deliveryOrder.setLogisticsCode(logisticsCompanyVO.getThirdCode());
                deliveryOrder.setLogisticsName(logisticsCompanyVO.getLogisticsCompanyName());
            } else {
                deliveryOrder.setLogisticsCode(outNotices.getLogisticsCode());
                deliveryOrder.setLogisticsName(outNotices.getLogisticsName());
            }
        deliveryOrder.setExpressCode(outNotices.getLogisticNumber());
        deliveryOrder.setSourcePlatformCode("OTHER");
        // 渠道单
        Boolean isChannelOrder = checkIsChannelOrder(outNotices);
        String platformCode = outNotices.getPlatformCode();
        String sourceCode = outNotices.getSourceCode();
        if (isChannelOrder) {
            platformCode = outNotices.getChannelCode();
            sourceCode = outNotices.getOuterOrderNo();
        }
        deliveryOrder.setSourceOrderCode(sourceCode);
        MdmPlatformVO mdmPlatformVO = mdmAdapter.queryPlatformByCode(platformCode);
        if (null != mdmPlatformVO) {
            deliveryOrder.setSourcePlatformCode(mdmPlatformVO.getWmsPlatformCode());
        }

        deliveryOrder.setOwnerCode(sgWarehouse.getOwnerCode());
        // A non-empty OAID source code on the notice wins; otherwise the source code chosen above
        // is used.
        String oaidOrderSourceCode = StringUtils.isEmpty(outNotices.getOaIdSourceCode()) ? sourceCode : outNotices.getOaIdSourceCode();
        deliveryOrder.setOaidOrderSourceCode(oaidOrderSourceCode);
        deliveryOrder.setServiceFee(outNotices.getAmtService() == null ? "0.00" : outNotices.getAmtService().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        deliveryOrder.setPayTime(DateUtil.format(outNotices.getPayTime(), "yyyy-MM-dd HH:mm:ss"));
        deliveryOrder.setShopName(outNotices.getShopTitle());
        deliveryOrder.setShopNick(outNotices.getShopTitle());
        deliveryOrder.setShopCode(null);
        // 支付流水号: 配置的平台使用OAID单号, 其余使用sourceCode
        if (judgeOaidSourceCode(platformCode)) {
            deliveryOrder.setPayNo(outNotices.getOaIdSourceCode());
        } else {
            deliveryOrder.setPayNo(sourceCode);
        }
        String buyerNick = outNotices.getBuyerNick();
        if (StringUtils.isNotBlank(buyerNick)) {
            deliveryOrder.setBuyerNick(buyerNick);
        }
        // 视频号平台订单,买家昵称传店铺的商家编码
        if (StringUtils.equalsIgnoreCase(PlatformEnum.WECHAT_VIDEO.getCode(), outNotices.getPlatformCode())) {
            MdmPlatformShopVO mdmPlatformShopVO = mdmAdapter.queryShopById(outNotices.getShopId());
            if (mdmPlatformShopVO != null) {
                deliveryOrder.setBuyerNick(mdmPlatformShopVO.getVenderCode());
            }
        }
        // 如果是视频号渠道订单
        if (StringUtils.equalsIgnoreCase(PlatformEnum.WECHAT_VIDEO.getCode(), outNotices.getChannelCode())) {
            deliveryOrder.setBuyerNick(outNotices.getReserveVarchar01());
        }

        // Amounts are rounded half-up to two decimals, null amounts are sent as 0.00, and the
        // total is replaced by the order total when the flag is 1.
        deliveryOrder.setTotalAmount(outNotices.getTotAmtCost() == null ? "0.00" : outNotices.getTotAmtCost().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        deliveryOrder.setArAmount(outNotices.getAmtPayment() == null ? "0.00" : outNotices.getAmtPayment().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        deliveryOrder.setBuyerMessage(outNotices.getBuyerRemark());
        deliveryOrder.setSellerMessage(outNotices.getSellerRemark());
        Integer isCod = outNotices.getIsCod();
        // The COD flag is the literal COD only for isCod 2 and empty text otherwise.
        deliveryOrder.setOrderFlag(isCod != null && isCod == 2 ? "COD" : "");
        deliveryOrder.setLogisticsAreaCode(null);

        deliveryOrder.setServiceCode(null);
        if (outNotices.getIsUrgent() != null) {
            deliveryOrder.setIsUrgency(outNotices.getIsUrgent() == 1 ? "Y" : "N");
        }
        String remark = outNotices.getRemark();
        deliveryOrder.setRemark(remark);

        // 收件人信息
        deliveryOrder.setReceiverInfo(buildReceiverInfo(outNotices));
        SgDeliveryOrderCreateDto.SenderInfo senderInfo = buildSenderInfo(outNotices, sgWarehouse);
        deliveryOrder.setSenderInfo(senderInfo);

        String printRemark = assemblyPrintRemark(outNotices);
        if (StringUtils.isNotEmpty(printRemark))
            deliveryOrder.setPrintRemark(printRemark);

        // 供应链名称
        deliveryOrder.setSupplierCode(outNotices.getOcSupplierCode());
        deliveryOrder.setSupplierName(outNotices.getOcSupplierName());

        // Order amounts are written through BigDecimalUtil.convertToString. The total set here
        // overrides the notice's rounded total cost.
        if (sgBaseConfig.getDeliveryOrderWmsLinesFromOrder() == 1){
            deliveryOrder.setTotalAmount(BigDecimalUtil.convertToString(detailsVO.getOrderInfoVO().getOrderTotalMoney()));
            deliveryOrder.setPayMoney(BigDecimalUtil.convertToString(detailsVO.getOrderInfoVO().getPayMoney()));
            deliveryOrder.setLogisticsMoney(BigDecimalUtil.convertToString(detailsVO.getOrderInfoVO().getLogisticsMoney()));
            deliveryOrder.setOrderItemTotalMoney(BigDecimalUtil.convertToString(detailsVO.getOrderInfoVO().getCommodityMoney()));
        }
        // 我的客户
        deliveryOrder.setCustomerCode(outNotices.getCusCustomerCode());
        deliveryOrder.setCustomerName(outNotices.getCusCustomerName());
        //增加交易类型
        deliveryOrder.setSourceTradeOrderType(detailsVO.getOrderInfoVO().getOrderType());
        return deliveryOrder;
    }

    /**
     * A notice counts as a channel order when channelId holds non-whitespace text other than
     * exactly "0". Null, "", "  " and "0" give false; "12" gives true, and so does " 0", since
     * only an exact "0" is excluded.
     */
    private Boolean checkIsChannelOrder(SgPhyOutNotices outNotices) {
        // 渠道ID有效 渠道单
        return StringUtils.isNotBlank(outNotices.getChannelId()) && !"0".equals(outNotices.getChannelId());
    }

    /**
     * Returns null when the notice has neither a sender name nor a sender address. Otherwise it
     * joins the name, one contact number and the full sender address with single spaces.
     */
    private String assemblyPrintRemark(SgPhyOutNotices outNotices) {
        String printRemark = null;
        StringBuilder sb = new StringBuilder();
        // The contact number and address parts are reached only through this gate, so a notice
        // with only a sender phone yields null.
        if (StringUtils.isNotEmpty(outNotices.getSenderAddress()) || StringUtils.isNotEmpty(outNotices.getSenderName())) {
            if (StringUtils.isNotEmpty(outNotices.getSenderName())) {
                sb.append(outNotices.getSenderName());
                sb.append(" ");
            }
            // The mobile number is preferred over the fixed phone, and at most one number is
            // appended.
            if (StringUtils.isNotEmpty(outNotices.getSenderMobile())) {
                sb.append(outNotices.getSenderMobile());
            } else if (StringUtils.isNotEmpty(outNotices.getSenderPhone())) {
                sb.append(outNotices.getSenderPhone());
            }

            // Province, city, area and detail address are joined without separators. For example,
            // name N, mobile M, province P, city C, area A and address R give "N M PCAR"; with no
            // name it is "M PCAR", and with a name only it is "N " with a trailing space.
            if (StringUtils.isNotEmpty(outNotices.getSenderAddress())) {
                sb.append(" ");
                sb.append(outNotices.getSenderRegionProvinceName() + outNotices.getSenderRegionCityName() + outNotices.getSenderRegionAreaName() + outNotices.getSenderAddress());
            }
            printRemark = sb.toString();
        }

        return printRemark;
    }

    private SgDeliveryOrderCreateDto.SenderInfo buildSenderInfo(SgPhyOutNotices outNotices, SgWarehouse sgWarehouse) {
        // The notice's own sender fields are used as a whole block only when its sender address is
        // non-empty; otherwise every field comes from the warehouse contact and seller address, so
        // the two sources are never mixed. A notice with a sender name but no address therefore
        // ships with the warehouse as sender, while assemblyPrintRemark still prints that name.
        SgDeliveryOrderCreateDto.SenderInfo senderInfo = new SgDeliveryOrderCreateDto.SenderInfo();
        // 这是客户自己填写的
        if (StringUtils.isNotEmpty(outNotices.getSenderAddress())) {
            senderInfo.setName(outNotices.getSenderName());
            senderInfo.setZipCode(outNotices.getSenderZip());
            senderInfo.setTel(outNotices.getSenderPhone());
            senderInfo.setMobile(outNotices.getSenderMobile());
            senderInfo.setProvince(outNotices.getSenderRegionProvinceName());
            senderInfo.setCity(outNotices.getSenderRegionCityName());
            senderInfo.setArea(outNotices.getSenderRegionAreaName());
            senderInfo.setDetailAddress(outNotices.getSenderAddress());
            senderInfo.setCountryCode("CN");
        } else {
            senderInfo.setName(sgWarehouse.getContactName());
            senderInfo.setZipCode(sgWarehouse.getSellerZip());
            senderInfo.setTel(sgWarehouse.getPhoneNum());
            senderInfo.setMobile(sgWarehouse.getMobilePhoneNum());
            senderInfo.setProvince(sgWarehouse.getSellerProvinceName());
            senderInfo.setCity(sgWarehouse.getSellerCityName());
            senderInfo.setArea(sgWarehouse.getSellerAreaName());
            senderInfo.setDetailAddress(sgWarehouse.getSendAddress());
            senderInfo.setCountryCode("CN");
        }
        // Country code CN and remark "0" are set whichever source supplied the sender.
        senderInfo.setRemark("0");
        return senderInfo;
    }

    private void supplementRegionField(Long provinceId, Long cityId, Long districtId, SgDeliveryOrderCreateDto.SenderInfo senderInfo) {
    }

    private SgDeliveryOrderCreateDto.ReceiverInfo buildReceiverInfo(SgPhyOutNotices outNotices) {
        // Region names always come from the notice's region fields. For channel orders only the
        // detail address, phone, mobile and consignee switch to the Mw fields, while the zip code
        // and OAID stay the notice's own.
        SgDeliveryOrderCreateDto.ReceiverInfo receiverInfo = new SgDeliveryOrderCreateDto.ReceiverInfo();
        String provinceName = outNotices.getRegionProvinceName();
        String cityName = outNotices.getRegionCityName();
        String areaName = outNotices.getRegionAreaName();
        String receiverAddress = outNotices.getReceiverAddress();
        String receiverName = outNotices.getReceiverName();
        String receiverPhone = outNotices.getReceiverPhone();
        String receiverMobile = outNotices.getReceiverMobile();
        if (checkIsChannelOrder(outNotices)) {
            receiverAddress = outNotices.getMwAddress();
            receiverPhone = outNotices.getMwPhone();
            receiverMobile = outNotices.getMwMobile();
            receiverName = outNotices.getMwConsignee();
        }

        // An empty mobile takes the phone value, so with phone P and no mobile, both tel and
        // mobile are sent as P.
        if(StringUtils.isEmpty(receiverMobile)) {
            receiverMobile = receiverPhone;
        }
        // A blank receiver name leaves the name unset rather than sending whitespace.
        if (StringUtils.isNotBlank(receiverName)) {
            receiverInfo.setName(receiverName);
        }
        receiverInfo.setZipCode(outNotices.getReceiverZip());
        receiverInfo.setTel(receiverPhone);
        receiverInfo.setMobile(receiverMobile);
        receiverInfo.setProvince(provinceName);
        receiverInfo.setCity(cityName);
        receiverInfo.setArea(areaName);
        receiverInfo.setDetailAddress(receiverAddress);
        receiverInfo.setOaid(outNotices.getOaid());
        receiverInfo.setCountryCode("CN");
        return receiverInfo;
    }


    /**
     * 根据明细构建wms商品明细
     * @param outNotices
     * @param infoItemsVO
     * @return
     */
    private List<SgDeliveryOrderCreateDto.OrderLine> buildOrderItemDetailOrderLine(SgPhyOutNotices outNotices,OrderInfoItemsVO infoItemsVO) {
        // A combo item, meaning one with a non-empty composeSkuList, expands into one line per
        // component and sends no line for the item itself; a plain item sends one line. Line
        // numbers are prefixed SZH- for components and S- for plain items, while the gift builder
        // uses ZZH- and Z-. An item and a gift that both have id 17 therefore give S-17 and Z-17,
        // which do not collide.
        List<SgDeliveryOrderCreateDto.OrderLine> orderLineList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(infoItemsVO.getComposeSkuList())){
            for (OrderInfoItemsDetailsVO composeDetailsVO : infoItemsVO.getComposeSkuList()) {
                SgDeliveryOrderCreateDto.OrderLine orderLine = new SgDeliveryOrderCreateDto.OrderLine();
                orderLine.setOrderLineNo("SZH-" + composeDetailsVO.getId().toString());
                // The source order code is the notice's stored source code, without the channel,
                // OAID or WeChat Video rules that the notice-based lines apply.
                String sourceCode = outNotices.getSourceCode();
                orderLine.setSourceOrderCode(sourceCode);
                orderLine.setOwnerCode(outNotices.getGoodsOwner());
                // The item code is trimmed, but the remark keeps the untrimmed SKU code. A null
                // SKU id and null prices are sent as empty text.
                orderLine.setItemCode(composeDetailsVO.getPsSkuCode().trim());
                orderLine.setItemId(composeDetailsVO.getPsSkuId() == null ? "" : composeDetailsVO.getPsSkuId().toString());
                orderLine.setItemName(composeDetailsVO.getPsSkuName());
                String retailPrice = composeDetailsVO.getPsCounterPrice() == null ? "" : composeDetailsVO.getPsCounterPrice().toString();
                String actualPrice = composeDetailsVO.getUnitPrice() == null ? "" : composeDetailsVO.getUnitPrice().toString();
                // The quantity is the component's number as text, not rounded the way the
                // notice-based quantities are.
                String qty = composeDetailsVO.getSkuQty().toString();
                orderLine.setRetailPrice(retailPrice);
                orderLine.setActualPrice(actualPrice);
                // The amount is the component's own total money, not the unit price multiplied by
                // the quantity computed here.
                orderLine.setAmount(BigDecimalUtil.convertToString(composeDetailsVO.getTotalMoney()));
                orderLine.setPlanQty(qty);
                orderLine.setInventoryType(SgConstantsIF.TRADE_MARK_ZP);
                orderLine.setRemark(composeDetailsVO.getPsSkuCode());
                // Component lines take SKU, prices, quantity and amount from the component, but
                // the brand code from the parent item.
                orderLine.setItemBrandCode(infoItemsVO.getPsBrandCode());
                orderLine.setIsItemGift(0);
                orderLineList.add(orderLine);
            }
        }else{
            SgDeliveryOrderCreateDto.OrderLine orderLine = new SgDeliveryOrderCreateDto.OrderLine();
            // A plain item uses its own id, SKU, prices, quantity and total money, with the same
            // empty-text rules as the component lines.
            orderLine.setOrderLineNo("S-" + infoItemsVO.getId().toString());
            String sourceCode = outNotices.getSourceCode();
            orderLine.setSourceOrderCode(sourceCode);
            orderLine.setOwnerCode(outNotices.getGoodsOwner());
            orderLine.setItemCode(infoItemsVO.getPsSkuCode().trim());
            orderLine.setItemId(infoItemsVO.getPsSkuId() == null ? "" : infoItemsVO.getPsSkuId().toString());
            orderLine.setItemName(infoItemsVO.getPsSkuName());
            String retailPrice = infoItemsVO.getPsCounterPrice() == null ? "" : infoItemsVO.getPsCounterPrice().toString();
            String actualPrice = infoItemsVO.getUnitPrice() == null ? "" : infoItemsVO.getUnitPrice().toString();
            String qty = infoItemsVO.getSkuQty().toString();
            orderLine.setRetailPrice(retailPrice);
            orderLine.setActualPrice(actualPrice);
            orderLine.setAmount(BigDecimalUtil.convertToString(infoItemsVO.getTotalMoney()));
            orderLine.setPlanQty(qty);
            orderLine.setInventoryType(SgConstantsIF.TRADE_MARK_ZP);
            orderLine.setRemark(infoItemsVO.getPsSkuCode());
            orderLine.setItemBrandCode(infoItemsVO.getPsBrandCode());
            orderLine.setIsItemGift(0);
            orderLineList.add(orderLine);
        }
        return  orderLineList;
    }

    /**
     * 根据赠品明细构建wms商品明细
     * @param outNotices
     * @param infoItemsGiftVO
     * @return
     */
    private List<SgDeliveryOrderCreateDto.OrderLine> buildOrderItemGiftDetailOrderLine(SgPhyOutNotices outNotices,OrderInfoItemsGiftVO infoItemsGiftVO) {
        // Gift lines follow the item rules, but actual price and amount are sent as "0" and
        // isItemGift is 1. The retail price still carries the counter price.
        List<SgDeliveryOrderCreateDto.OrderLine> orderLineList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(infoItemsGiftVO.getComposeSkuList())){
            for (OrderInfoItemsDetailsVO composeDetailsVO : infoItemsGiftVO.getComposeSkuList()) {
                SgDeliveryOrderCreateDto.OrderLine orderLine = new SgDeliveryOrderCreateDto.OrderLine();
                // Gift component lines are numbered ZZH- followed by the component id, one per
                // component, and no line is sent for the gift itself.
                orderLine.setOrderLineNo("ZZH-" + composeDetailsVO.getId().toString());
                String sourceCode = outNotices.getSourceCode();
                orderLine.setSourceOrderCode(sourceCode);
                orderLine.setOwnerCode(outNotices.getGoodsOwner());
                orderLine.setItemCode(composeDetailsVO.getPsSkuCode().trim());
                orderLine.setItemId(composeDetailsVO.getPsSkuId() == null ? "" : composeDetailsVO.getPsSkuId().toString());
                orderLine.setItemName(composeDetailsVO.getPsSkuName());
                String retailPrice = composeDetailsVO.getPsCounterPrice() == null ? "" : composeDetailsVO.getPsCounterPrice().toString();
                String qty = composeDetailsVO.getSkuQty().toString();
                orderLine.setRetailPrice(retailPrice);
                orderLine.setActualPrice(BigDecimal.ZERO.toString());
                orderLine.setAmount(BigDecimal.ZERO.toString());
                orderLine.setPlanQty(qty);
                orderLine.setInventoryType(SgConstantsIF.TRADE_MARK_ZP);
                orderLine.setRemark(composeDetailsVO.getPsSkuCode());
                // Unlike item components, gift components take their own brand code rather than
                // the parent's.
                orderLine.setItemBrandCode(composeDetailsVO.getPsBrandCode());
                orderLine.setIsItemGift(1);
                orderLineList.add(orderLine);
            }
        }else {
            SgDeliveryOrderCreateDto.OrderLine orderLine = new SgDeliveryOrderCreateDto.OrderLine();
            // A gift without components gives a single Z- line with quantity and codes taken from
            // the gift itself.
            orderLine.setOrderLineNo("Z-" + infoItemsGiftVO.getId().toString());
            String sourceCode = outNotices.getSourceCode();
            orderLine.setSourceOrderCode(sourceCode);
            orderLine.setOwnerCode(outNotices.getGoodsOwner());
            orderLine.setItemCode(infoItemsGiftVO.getPsSkuCode().trim());
            orderLine.setItemId(infoItemsGiftVO.getPsSkuId() == null ? "" : infoItemsGiftVO.getPsSkuId().toString());
            orderLine.setItemName(infoItemsGiftVO.getPsSkuName());
            String retailPrice = infoItemsGiftVO.getPsCounterPrice() == null ? "" : infoItemsGiftVO.getPsCounterPrice().toString();
            String qty = infoItemsGiftVO.getSkuQty().toString();
            orderLine.setRetailPrice(retailPrice);
            orderLine.setActualPrice(BigDecimal.ZERO.toString());
            orderLine.setAmount(BigDecimal.ZERO.toString());
            orderLine.setPlanQty(qty);
            orderLine.setInventoryType(SgConstantsIF.TRADE_MARK_ZP);
            orderLine.setRemark(infoItemsGiftVO.getPsSkuCode());
            orderLine.setItemBrandCode(infoItemsGiftVO.getPsBrandCode());
            orderLine.setIsItemGift(1);
            orderLineList.add(orderLine);
        }
        return  orderLineList;
    }



    /**
     * 根据明细构建wms商品明细
     * @param outNotices
     * @param infoItemsVO
     * @return
     */
    private List<SgDeliveryOrderCreateDto.OrderLine> buildMallOcOrderItemDetailOrderLine(SgPhyOutNotices outNotices,com.valsalin.malloc.api.model.vo.OrderInfoItemsVO infoItemsVO) {
        // Uses the same expansion and field rules as buildOrderItemDetailOrderLine, over Mall-OC
        // VOs. For example, an item with components 3 and 4 gives SZH-3 and SZH-4, each with its
        // own quantity and amount and both with the parent's brand code.
        List<SgDeliveryOrderCreateDto.OrderLine> orderLineList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(infoItemsVO.getComposeSkuList())){
            for (com.valsalin.malloc.api.model.vo.OrderInfoItemsDetailsVO composeDetailsVO : infoItemsVO.getComposeSkuList()) {
                SgDeliveryOrderCreateDto.OrderLine orderLine = new SgDeliveryOrderCreateDto.OrderLine();
                orderLine.setOrderLineNo("SZH-" + composeDetailsVO.getId().toString());
                String sourceCode = outNotices.getSourceCode();
                orderLine.setSourceOrderCode(sourceCode);
                orderLine.setOwnerCode(outNotices.getGoodsOwner());
                orderLine.setItemCode(composeDetailsVO.getPsSkuCode().trim());
                orderLine.setItemId(composeDetailsVO.getPsSkuId() == null ? "" : composeDetailsVO.getPsSkuId().toString());
                orderLine.setItemName(composeDetailsVO.getPsSkuName());
                String retailPrice = composeDetailsVO.getPsCounterPrice() == null ? "" : composeDetailsVO.getPsCounterPrice().toString();
                String actualPrice = composeDetailsVO.getUnitPrice() == null ? "" : composeDetailsVO.getUnitPrice().toString();
                String qty = composeDetailsVO.getSkuQty().toString();
                orderLine.setRetailPrice(retailPrice);
                orderLine.setActualPrice(actualPrice);
                orderLine.setAmount(BigDecimalUtil.convertToString(composeDetailsVO.getTotalMoney()));
                orderLine.setPlanQty(qty);
                orderLine.setInventoryType(SgConstantsIF.TRADE_MARK_ZP);
                orderLine.setRemark(composeDetailsVO.getPsSkuCode());
                orderLine.setItemBrandCode(infoItemsVO.getPsBrandCode());
                orderLine.setIsItemGift(0);
                orderLineList.add(orderLine);
            }
        }else{
            SgDeliveryOrderCreateDto.OrderLine orderLine = new SgDeliveryOrderCreateDto.OrderLine();
            // Plain Mall-OC items give one S- line built from the item's own fields.
            orderLine.setOrderLineNo("S-" + infoItemsVO.getId().toString());
            String sourceCode = outNotices.getSourceCode();
            orderLine.setSourceOrderCode(sourceCode);
            orderLine.setOwnerCode(outNotices.getGoodsOwner());
            orderLine.setItemCode(infoItemsVO.getPsSkuCode().trim());
            orderLine.setItemId(infoItemsVO.getPsSkuId() == null ? "" : infoItemsVO.getPsSkuId().toString());
            orderLine.setItemName(infoItemsVO.getPsSkuName());
            String retailPrice = infoItemsVO.getPsCounterPrice() == null ? "" : infoItemsVO.getPsCounterPrice().toString();
            String actualPrice = infoItemsVO.getUnitPrice() == null ? "" : infoItemsVO.getUnitPrice().toString();
            String qty = infoItemsVO.getSkuQty().toString();
            orderLine.setRetailPrice(retailPrice);
            orderLine.setActualPrice(actualPrice);
            orderLine.setAmount(BigDecimalUtil.convertToString(infoItemsVO.getTotalMoney()));
            orderLine.setPlanQty(qty);
            orderLine.setInventoryType(SgConstantsIF.TRADE_MARK_ZP);
            orderLine.setRemark(infoItemsVO.getPsSkuCode());
            orderLine.setItemBrandCode(infoItemsVO.getPsBrandCode());
            orderLine.setIsItemGift(0);
            orderLineList.add(orderLine);
        }
        return  orderLineList;
    }

    /**
     * 根据赠品明细构建wms商品明细
     * @param outNotices
     * @param infoItemsGiftVO
     * @return
     */
    private List<SgDeliveryOrderCreateDto.OrderLine> buildMallOcOrderItemGiftDetailOrderLine(SgPhyOutNotices outNotices,com.valsalin.malloc.api.model.vo.OrderInfoItemsGiftVO infoItemsGiftVO) {
        // Mirrors buildOrderItemGiftDetailOrderLine for Mall-OC gifts: ZZH- or Z- line numbers,
        // zero actual price and amount, the component's own brand, and isItemGift 1.
        List<SgDeliveryOrderCreateDto.OrderLine> orderLineList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(infoItemsGiftVO.getComposeSkuList())){
            for (com.valsalin.malloc.api.model.vo.OrderInfoItemsDetailsVO composeDetailsVO : infoItemsGiftVO.getComposeSkuList()) {
                SgDeliveryOrderCreateDto.OrderLine orderLine = new SgDeliveryOrderCreateDto.OrderLine();
                orderLine.setOrderLineNo("ZZH-" + composeDetailsVO.getId().toString());
                String sourceCode = outNotices.getSourceCode();
                orderLine.setSourceOrderCode(sourceCode);
                orderLine.setOwnerCode(outNotices.getGoodsOwner());
                orderLine.setItemCode(composeDetailsVO.getPsSkuCode().trim());
                orderLine.setItemId(composeDetailsVO.getPsSkuId() == null ? "" : composeDetailsVO.getPsSkuId().toString());
                orderLine.setItemName(composeDetailsVO.getPsSkuName());
                String retailPrice = composeDetailsVO.getPsCounterPrice() == null ? "" : composeDetailsVO.getPsCounterPrice().toString();
                String qty = composeDetailsVO.getSkuQty().toString();
                orderLine.setRetailPrice(retailPrice);
                orderLine.setActualPrice(BigDecimal.ZERO.toString());
                orderLine.setAmount(BigDecimal.ZERO.toString());
                orderLine.setPlanQty(qty);
                orderLine.setInventoryType(SgConstantsIF.TRADE_MARK_ZP);
                orderLine.setRemark(composeDetailsVO.getPsSkuCode());
                orderLine.setItemBrandCode(composeDetailsVO.getPsBrandCode());
                orderLine.setIsItemGift(1);
                orderLineList.add(orderLine);
            }
        }else {
            SgDeliveryOrderCreateDto.OrderLine orderLine = new SgDeliveryOrderCreateDto.OrderLine();
            orderLine.setOrderLineNo("Z-" + infoItemsGiftVO.getId().toString());
            String sourceCode = outNotices.getSourceCode();
            orderLine.setSourceOrderCode(sourceCode);
            orderLine.setOwnerCode(outNotices.getGoodsOwner());
            orderLine.setItemCode(infoItemsGiftVO.getPsSkuCode().trim());
            orderLine.setItemId(infoItemsGiftVO.getPsSkuId() == null ? "" : infoItemsGiftVO.getPsSkuId().toString());
            orderLine.setItemName(infoItemsGiftVO.getPsSkuName());
            String retailPrice = infoItemsGiftVO.getPsCounterPrice() == null ? "" : infoItemsGiftVO.getPsCounterPrice().toString();
            String qty = infoItemsGiftVO.getSkuQty().toString();
            orderLine.setRetailPrice(retailPrice);
            orderLine.setActualPrice(BigDecimal.ZERO.toString());
            orderLine.setAmount(BigDecimal.ZERO.toString());
            orderLine.setPlanQty(qty);
            orderLine.setInventoryType(SgConstantsIF.TRADE_MARK_ZP);
            orderLine.setRemark(infoItemsGiftVO.getPsSkuCode());
            orderLine.setItemBrandCode(infoItemsGiftVO.getPsBrandCode());
            orderLine.setIsItemGift(1);
            orderLineList.add(orderLine);
        }
        return  orderLineList;
    }

    private List<SgDeliveryOrderCreateDto.OrderLine> buildOrderLines(SgPhyOutNotices outNotices, List<SgPhyOutNoticesItem> outNoticesItemList,
                                                                     OrderInfoDetailsVO detailsVO) throws BizException {
        // Lines are built either from the OC order or from the notice items, chosen by the flag
        // re-read below, not by the caller's decision.
        List<SgDeliveryOrderCreateDto.OrderLine> orderLines = new ArrayList<>();
        //处理sku
        if (CollectionUtils.isEmpty(outNoticesItemList)) {
            throw new BizException("出库通知单明细为空");
        }
        // Distinct SKU ids go to the product service in one call. The returned map is only checked
        // for content, and a null or empty result aborts before any line is built.
        List<Long> skuIdList = outNoticesItemList.stream().map(SgPhyOutNoticesItem::getPsSkuId)
                .distinct()
                .collect(Collectors.toList());
        Map<Long, QueryInteriorSkuVO> skuIdMap = psAdapter.getSkuInfoMap(skuIdList);

        if (skuIdMap == null || skuIdMap.isEmpty()) {
            throw new BizException("sku信息为空，skuIdList:" + JSON.toJSONString(skuIdList));
        }
        // The flag is read again here. A value of 1 builds lines from the order; any other value
        // builds one line per notice item.
        int deliveryOrderWmsLinesType = sgBaseConfig.getDeliveryOrderWmsLinesFromOrder();
        if (deliveryOrderWmsLinesType == 1){
            if (detailsVO == null){
                throw new BizException("调用OC服务未获取到对应的订单信息。SourceBillNo="+ outNotices.getSourceBillNo());
            }
            // All regular item lines come before all gift lines, each group in VO list order. A
            // null or empty list adds nothing, so an order with neither items nor gifts yields an
            // empty line list without an error.
            List<OrderInfoItemsVO> orderInfoItemsVOList = detailsVO.getOrderInfoItemsVOS();
            if (CollectionUtils.isNotEmpty(orderInfoItemsVOList)){
                for (OrderInfoItemsVO infoItemsVO : orderInfoItemsVOList) {
                    List<SgDeliveryOrderCreateDto.OrderLine> orderLineList = buildOrderItemDetailOrderLine(outNotices, infoItemsVO);
                    orderLines.addAll(orderLineList);
                }
            }
            List<OrderInfoItemsGiftVO> orderInfoItemsGiftVOList = detailsVO.getOrderInfoItemsGiftVOS();
            if (CollectionUtils.isNotEmpty(orderInfoItemsGiftVOList)){
                for (OrderInfoItemsGiftVO infoItemsVO : orderInfoItemsGiftVOList) {
                    List<SgDeliveryOrderCreateDto.OrderLine> orderLineList = buildOrderItemGiftDetailOrderLine(outNotices, infoItemsVO);
                    orderLines.addAll(orderLineList);
                }
            }
        }else{
            // Notice-based path: one line per notice item, numbered by the item id alone, with no
            // prefix.
            for (SgPhyOutNoticesItem noticesItem : outNoticesItemList) {
                SgDeliveryOrderCreateDto.OrderLine orderLine = new SgDeliveryOrderCreateDto.OrderLine();
                // 行类型  WMS订单明细行号（唯一）  明细行不能重复
                orderLine.setOrderLineNo(noticesItem.getId().toString());
                // The source order code is resolved in order: the channel swap first, then the
                // OAID platform list on the swapped code, and finally a WeChat Video platform,
                // checked on the original platform code, replaces both with the source bill
                // number.
                String platformCode = outNotices.getPlatformCode();
                String sourceCode = outNotices.getSourceCode();
                // 渠道单
                if (checkIsChannelOrder(outNotices)) {
                    platformCode = outNotices.getChannelCode();
                    sourceCode = outNotices.getOuterOrderNo();
                }
                // The OAID list is read from MDM config once per notice item, since the check sits
                // inside the loop.
                if (judgeOaidSourceCode(platformCode)) {
                    orderLine.setSourceOrderCode(outNotices.getOaIdSourceCode());
                } else {
                    orderLine.setSourceOrderCode(sourceCode);
                }
                // 如果是视频号平台订单,更改sourceCode
                if (StringUtils.equalsIgnoreCase(outNotices.getPlatformCode(), PlatformEnum.WECHAT_VIDEO.getCode())) {
                    orderLine.setSourceOrderCode(outNotices.getSourceBillNo());
                }
                // 非必填 货主代码
                orderLine.setOwnerCode(outNotices.getGoodsOwner());
                // 必填 商品编码
                orderLine.setItemCode(noticesItem.getWmsThirdCode().trim());
                // 非必填 商品名称
                orderLine.setItemName(noticesItem.getPsSkuName());
                // Retail price is the list price and actual price is the cost price. The quantity
                // is rounded half-up to a whole number, so 2.5 becomes 3 and 2.4 becomes 2, and a
                // null quantity becomes empty text.
                String retailPrice = noticesItem.getPriceList() == null ? "" : noticesItem.getPriceList().toString();
                String actualPrice = noticesItem.getPriceCost() == null ? "" : noticesItem.getPriceCost().toString();
                // 数量四舍五入取整
                String qty = noticesItem.getQty() == null ? "" : noticesItem.getQty().setScale(0,  BigDecimal.ROUND_HALF_UP).toString();

                // 零售价
                orderLine.setRetailPrice(retailPrice);
                // 实际售价
                orderLine.setActualPrice(actualPrice);
                // 计划数量
                orderLine.setPlanQty(qty);
                // 非必传	库存类型	普货：ZP
                orderLine.setInventoryType(SgConstantsIF.TRADE_MARK_ZP);
                orderLine.setRemark(noticesItem.getPsSkuCode());
                orderLines.add(orderLine);
            }
            // 如果是指定平台code: 需要拆分行
            if (judgeSplitWmsLinePlatform(outNotices.getPlatformCode())) {
                // Splitting is keyed on the notice's own platform code, not the channel code. It
                // reads the first line's source code as the list of platform order numbers.
                orderLines = splitOrderLineBySourceCode(orderLines);
            }
        }
        return orderLines;
    }

    private List<SgDeliveryOrderCreateDto.OrderLine> buildMallOcOrderLines(SgPhyOutNotices outNotices, List<SgPhyOutNoticesItem> outNoticesItemList,
                                                                     com.valsalin.malloc.api.model.vo.OrderInfoDetailsVO detailsVO) throws BizException {
        // Mirrors buildOrderLines over the Mall-OC order VOs, with the same flag, SKU check and
        // notice-based fallback.
        List<SgDeliveryOrderCreateDto.OrderLine> orderLines = new ArrayList<>();
        //处理sku
        if (CollectionUtils.isEmpty(outNoticesItemList)) {
            throw new BizException("出库通知单明细为空");
        }
        List<Long> skuIdList = outNoticesItemList.stream().map(SgPhyOutNoticesItem::getPsSkuId)
                .distinct()
                .collect(Collectors.toList());
        // The SKU map must be non-null and non-empty here as well, even though its entries are not
        // read further.
        Map<Long, QueryInteriorSkuVO> skuIdMap = psAdapter.getSkuInfoMap(skuIdList);

        if (skuIdMap == null || skuIdMap.isEmpty()) {
            throw new BizException("sku信息为空，skuIdList:" + JSON.toJSONString(skuIdList));
        }
        int deliveryOrderWmsLinesType = sgBaseConfig.getDeliveryOrderWmsLinesFromOrder();
        // Under flag 1 the Mall-OC items are added first and the gifts second; otherwise the
        // notice items are used.
        if (deliveryOrderWmsLinesType == 1){
            if (detailsVO == null){
                throw new BizException("调用OC服务未获取到对应的订单信息。SourceBillNo="+ outNotices.getSourceBillNo());
            }
            List<com.valsalin.malloc.api.model.vo.OrderInfoItemsVO> orderInfoItemsVOList = detailsVO.getOrderInfoItemsVOS();
            if (CollectionUtils.isNotEmpty(orderInfoItemsVOList)){
                for (com.valsalin.malloc.api.model.vo.OrderInfoItemsVO infoItemsVO : orderInfoItemsVOList) {
                    List<SgDeliveryOrderCreateDto.OrderLine> orderLineList = buildMallOcOrderItemDetailOrderLine(outNotices, infoItemsVO);
                    orderLines.addAll(orderLineList);
                }
            }
            List<com.valsalin.malloc.api.model.vo.OrderInfoItemsGiftVO> orderInfoItemsGiftVOList = detailsVO.getOrderInfoItemsGiftVOS();
            if (CollectionUtils.isNotEmpty(orderInfoItemsGiftVOList)){
                for (com.valsalin.malloc.api.model.vo.OrderInfoItemsGiftVO infoItemsVO : orderInfoItemsGiftVOList) {
                    List<SgDeliveryOrderCreateDto.OrderLine> orderLineList = buildMallOcOrderItemGiftDetailOrderLine(outNotices, infoItemsVO);
                    orderLines.addAll(orderLineList);
                }
            }
        }else{
            // Notice-based path: one line per notice item, numbered by the item id, whose quantity
            // is rounded half-up to a whole number.
            for (SgPhyOutNoticesItem noticesItem : outNoticesItemList) {
                SgDeliveryOrderCreateDto.OrderLine orderLine = new SgDeliveryOrderCreateDto.OrderLine();
                // 行类型  WMS订单明细行号（唯一）  明细行不能重复
                orderLine.setOrderLineNo(noticesItem.getId().toString());
                String platformCode = outNotices.getPlatformCode();
                String sourceCode = outNotices.getSourceCode();
                // 渠道单
                if (checkIsChannelOrder(outNotices)) {
                    platformCode = outNotices.getChannelCode();
                    sourceCode = outNotices.getOuterOrderNo();
                }
                // A platform in the OAID list sends the OAID source code, and a WeChat Video
                // platform then replaces it with the source bill number.
                if (judgeOaidSourceCode(platformCode)) {
                    orderLine.setSourceOrderCode(outNotices.getOaIdSourceCode());
                } else {
                    orderLine.setSourceOrderCode(sourceCode);
                }
                // 如果是视频号平台订单,更改sourceCode
                if (StringUtils.equalsIgnoreCase(outNotices.getPlatformCode(), PlatformEnum.WECHAT_VIDEO.getCode())) {
                    orderLine.setSourceOrderCode(outNotices.getSourceBillNo());
                }
                // 非必填 货主代码
                orderLine.setOwnerCode(outNotices.getGoodsOwner());
                // 必填 商品编码
                orderLine.setItemCode(noticesItem.getWmsThirdCode().trim());
                // 非必填 商品名称
                orderLine.setItemName(noticesItem.getPsSkuName());
                String retailPrice = noticesItem.getPriceList() == null ? "" : noticesItem.getPriceList().toString();
                String actualPrice = noticesItem.getPriceCost() == null ? "" : noticesItem.getPriceCost().toString();
                // 数量四舍五入取整
                String qty = noticesItem.getQty() == null ? "" : noticesItem.getQty().setScale(0,  BigDecimal.ROUND_HALF_UP).toString();

                // 零售价
                orderLine.setRetailPrice(retailPrice);
                // 实际售价
                orderLine.setActualPrice(actualPrice);
                // 计划数量
                orderLine.setPlanQty(qty);
                // 非必传	库存类型	普货：ZP
                orderLine.setInventoryType(SgConstantsIF.TRADE_MARK_ZP);
                orderLine.setRemark(noticesItem.getPsSkuCode());
                orderLines.add(orderLine);
            }
            // 如果是指定平台code: 需要拆分行
            if (judgeSplitWmsLinePlatform(outNotices.getPlatformCode())) {
                // The split applies only to platforms in SPLIT_WMS_LINE_PLATFORM_CODE, or to VIP
                // and DWZF when that config is blank.
                orderLines = splitOrderLineBySourceCode(orderLines);
            }
        }
        return orderLines;
    }

    /**
     * 根据平台的sourceCode, 拆分行 (唯品会 得物等)
     * @param orderLines
     * @return
     */
    public List<SgDeliveryOrderCreateDto.OrderLine> splitOrderLineBySourceCode(List<SgDeliveryOrderCreateDto.OrderLine> orderLines) {
        // The first line's source order code decides for every line, so the list must be non-empty
        // and that code non-null. A code without commas returns the list unchanged.
        String[] sourceCodeArr = orderLines.get(0).getSourceOrderCode().split(",");
        // 批量的平台单号
        if (sourceCodeArr.length > 1) {
            List<SgDeliveryOrderCreateDto.OrderLine> newOrderLines = new ArrayList<>();
            // The code index is shared across all lines, so codes are handed out in order over the
            // whole list rather than restarting for each line.
            Integer sourceCodeArrInx = 0;
            for (int i = 0; i < orderLines.size(); i++) {
                SgDeliveryOrderCreateDto.OrderLine orderLine = orderLines.get(i);
                // Each planQty must parse as a decimal number. Its integer part bounds the loop,
                // so a line with quantity 0 produces no output line at all.
                BigDecimal planQty = new BigDecimal(orderLine.getPlanQty());
                int lastInx = planQty.intValue(); // 最后一行
                int j = 0;
                // While codes other than the last remain, each unit gets its own line with
                // quantity 1 and the next code. Once only the last code is left, all remaining
                // quantity goes into one line with that code.
                while (j < lastInx && planQty.compareTo(BigDecimal.ZERO) > 0) {
                    String newQty = BigDecimal.ONE.toString();
                    if (sourceCodeArrInx < sourceCodeArr.length - 1) {
                        String sourceCode = sourceCodeArr[sourceCodeArrInx++];
                        // 最后一行取剩余数量, 否则每次减一
                        if (j == lastInx - 1)
                            newQty = planQty.toString();
                        else
                            planQty = planQty.subtract(BigDecimal.ONE);
                        // Each new line starts from BeanConvertUtil.copyProperties of the
                        // original, then gets its own quantity, the original line number plus
                        // "-j", and the assigned code.
                        SgDeliveryOrderCreateDto.OrderLine newOrderLine = new SgDeliveryOrderCreateDto.OrderLine();
                        BeanConvertUtil.copyProperties(orderLine, newOrderLine);
                        newOrderLine.setPlanQty(newQty);
                        newOrderLine.setOrderLineNo(orderLine.getOrderLineNo() + "-" + j);
                        newOrderLine.setSourceOrderCode(sourceCode);
                        newOrderLines.add(newOrderLine);
                        j++;
                    } else {
                        // 如果采购数量 >  单号的数量,后续的都用最后一个单号
                        String sourceCode = sourceCodeArr[sourceCodeArr.length - 1];
                        // All remaining quantity lands on the last code. The break ends this line,
                        // and any later line also goes straight here as one line with the last
                        // code.
                        newQty = planQty.toString();
                        SgDeliveryOrderCreateDto.OrderLine newOrderLine = new SgDeliveryOrderCreateDto.OrderLine();
                        BeanConvertUtil.copyProperties(orderLine, newOrderLine);
                        newOrderLine.setPlanQty(newQty);
                        newOrderLine.setOrderLineNo(orderLine.getOrderLineNo() + "-" + j);
                        newOrderLine.setSourceOrderCode(sourceCode);
                        newOrderLines.add(newOrderLine);
                        break;
                    }
                }
            }
            // A new list replaces the input only when the first code held more than one number.
            orderLines = newOrderLines;
        }
        return orderLines;
    }

    private Boolean judgeOaidSourceCode(String platformCode) {
        // The platform list is read from MDM system config on every call and split on commas.
        // Entries are compared exactly and case-sensitively, so a config of "A, B" does not match
        // B because of the space. A missing or empty config, or a null platform code, yields
        // false.
        String platformsStr = mdmAdapter.selectMdmSystemConfig("TOWMS_USE_OAID_SOURCE_CODE_PLATFORMS");
        if (StringUtils.isNotEmpty(platformsStr)) {
            String[] platforms = platformsStr.split(",");
            for (int i = 0; i < platforms.length; i++) {
                if (StringUtils.equals(platformCode, platforms[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    private Boolean judgeSplitWmsLinePlatform(String platformCode) {
        // A blank config (null, empty or only spaces) falls back to VIP and DWZF, while a
        // non-blank config replaces that list entirely. Matching is exact and case-sensitive, as
        // in judgeOaidSourceCode.
        String vipPlatformCode = mdmAdapter.selectMdmSystemConfig("SPLIT_WMS_LINE_PLATFORM_CODE");
        if (CharSequenceUtil.isBlank(vipPlatformCode)) {
            vipPlatformCode = "VIP,DWZF";
        }
        if (StringUtils.isNotEmpty(vipPlatformCode)) {
            String[] platforms = vipPlatformCode.split(",");
            for (int i = 0; i < platforms.length; i++) {
                if (StringUtils.equals(platformCode, platforms[i])) {
                    return true;
                }
            }
        }
        return false;
    }
}
