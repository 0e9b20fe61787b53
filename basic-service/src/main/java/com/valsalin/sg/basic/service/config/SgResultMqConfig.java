package com.valsalin.sg.basic.service.config;

import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;

import jakarta.annotation.Resource;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * <p>
 * SG MQ 配置
 * </P>
 *
 */
@Data
@Configuration
public class SgResultMqConfig {

    private static final Logger log = LoggerFactory.getLogger(SgResultMqConfig.class);

    /**
     * SG 所有 tag 收发都使用这个 topic，公共的
     */
    @Value("${valsalin.mq.sg.common.topic:TIC_INTEGRATION}")
    private String sgCommonTopic;

    //-----------------------------------------通知接口（SG -> OC）------------------------

    /**
     * 电商销售出库结果通知 tag： OC <- SG  对应触发 topic：topicTradeToOc
     */
    @Value("${valsalin.mq.sg.tag.sg_to_oc_sale_out_result:sg_to_oc_sale_out_result_dev}")
    private String sgToOcSaleOutResultTag;

    /**
     * oms 零售出库结果通知 tag： OC <- SG  对应触发 topic：topicTradeToOc
     */
    @Value("${valsalin.mq.sg.tag.sg_to_oc_oms_out_result:sg_to_oc_oms_out_result_dev}")
    private String sgToOcOmsOutResultTag;

    /**
     * 电商的退货入库结果通知 tag： OC <- SG  对应触发 topic：topicTradeToOc
     */
    @Value("${valsalin.mq.sg.tag.sg_to_oc_ref_sale_in_result:sg_to_oc_ref_sale_in_result_dev}")
    private String sgToOcRefSaleInResult;

    /**
     * B2B退货入库结果 --- OC--> MALL_OC
     */
    @Value("${valsalin.mq.sg.tag.sg_to_mall_oc_ref_sale_in_result:sg_to_mall_oc_ref_sale_in_result_dev}")
    private String sgToMallOcRefSaleInResult;

    /**
     * 电商采购入库结果通知 tag： OC <- SG  对应触发 topic：topicTradeToOc
     */
    @Value("${valsalin.mq.sg.tag.sg_to_oc_purchase_in_result:sg_to_oc_purchase_in_result_dev}")
    private String sgToOcPurchaseInResult;

    /**
     * 电商退货出库结果通知 tag： OC <- SG  对应触发 topic：topicTradeToOc
     */
    @Value("${valsalin.mq.sg.tag.sg_to_oc_ref_purchase_out_result:sg_to_oc_ref_purchase_out_result_dev}")
    private String sgToOcRefPurchaseOutResult;

    //-----------------------------------------通知接口（SG -> oc -> wms）------------------------

    /**
     * 电商的销售出库单，通知wms制单 tag： OC --- 销售出库（错误单子，这里是推wms接口） 对应触发 topic：topicTradeToOc
     */
    @Value("${valsalin.mq.sg.tag.sg_to_oc_sale_wms_out_notice_create_receipt:sg_to_oc_sale_wms_out_notice_create_receipt_dev}")
    private String sgToOcSaleWmsOutNoticeCreateReceiptTag;

    /**
     * oms的零售出库单，通知wms制单 tag： OC --- oms零售出库，通知wms制单 对应触发 topic：topicTradeToOc
     */
    @Value("${valsalin.mq.sg.tag.sg_to_oms_wms_out_notice_create_receipt:sg_to_oc_oms_wms_out_notice_create_receipt_dev}")
    private String sgToOcOmsWmsOutNoticeCreateReceiptTag;

    // ---------------------联动接口（SG -> sg）------
    /**
     * 入库成本 SG--> sg  对应触发 topic：TIC_INTEGRATION
     */
    @Value("${valsalin.mq.sg.tag.sg_to_sg_cost:sg_cost_dev}")
    private String sgToSgCostTag;
    /**
     * 入库成本 SG--> OC  对应触发 topic：TIC_INTEGRATION
     */
    @Value("${valsalin.mq.sg.tag.sg_to_oc_cost:sg_oc_dev}")
    private String sgToOcCostTag;

    /**
     * 入库成本 SG--> fc  对应触发 topic：TIC_INTEGRATION
     */
    @Value("${valsalin.mq.sg.tag.sg_to_fc_cost:sg_to_fc_cost_dev}")
    private String sgToFcCostTag;

    /**
     * 出库成本 SG--> sg  对应触发 topic：TIC_INTEGRATION
     */
    @Value("${valsalin.mq.sg.tag.sg_to_sg_out_cost:sg_out_cost_dev}")
    private String sgToSgOutCostTag;


    // ---------------------联动接口（SG -> oms）------
    /**
     * oms 售后单入库结果（零售，电商、oms售后）
     */
    @Value("${valsalin.mq.sg.tag.sg_to_oc_oms_in_result:sg_to_oc_oms_in_result_dev}")
    private String sgToOcOmsInResultTag;
    // 电商物流信息更新：包含第三方退货
    @Value("${valsalin.mq.sg.tag.sg_to_oc_update_logistics_result:sg_to_oc_update_logistics_result_dev}")
    private String sgToOcUpdateLogisticsSaleOutResultTag;
    // OMS出库物流信息更新：物流信息
    @Value("${valsalin.mq.sg.tag.sg_to_oms_update_logistics_result:sg_to_oms_update_logistics_result_dev}")
    private String sgToOcOmsUpdateLogisticsOutResultTag;
    // MALLOC物流信息更新：销售出库单物流信息
    @Value("${valsalin.mq.sg.tag.sg_to_mall_oc_update_logistics_result:sg_to_mall_oc_update_logistics_result_dev}")
    private String sgToMallOcUpdateLogisticsSaleOutResultTag;


    // ---------------------联动接口（SG -> wms）------

    /**
     * 增减调整单报 MQ 的 tag，用户通知 wms
     */
    @Value("${valsalin.mq.sg.tag.adjust:adjust_dev}")
    public String MSG_TAG_ADJUST;

    /**
     * 给 WMS 发送调拨单 tag
     */
    @Value("${valsalin.mq.sg.tag.send:send_dev}")
    public String MSG_TAG_SEND;

    /**
     * 给 WMS 收调拨单 tag
     */
    @Value("${valsalin.mq.sg.tag.receive:receive_dev}")
    public String MSG_TAG_RECEIVE;

    /**
     * 给 WMS 线下入库单 tag
     */
    @Value("${valsalin.mq.sg.tag.phy_in_result:phy_in_result_dev}")
    public String MSG_TAG_PHY_IN_RESULT;

    /**
     * 给 WMS 线下出库单 tag
     */
    @Value("${valsalin.mq.sg.tag.phy_out_result:phy_out_result_dev}")
    public String MSG_TAG_PHY_OUT_RESULT;

    /**
     * 给 WMS 盘点调整单 tag
     */
    @Value("${valsalin.mq.sg.tag.phy_adjust:phy_adjust_dev}")
    public String MSG_TAG_PHY_ADJUST;

    /**
     * 给 WMS 手动调整单 tag（线下出库，tag 用的 manual_dev）
     */
    @Value("${valsalin.mq.sg.tag.manual:manual_dev}")
    public String MSG_TAG_PHY_OUT_SDTZ;

    /**
     * SG 推给 wms 采购单、出库指令单 tag
     */
    @Value("${valsalin.oms.mq.tag.towms:toWmsTag_dev}")
    private String toWmsTag;

    /**
     * SG 推给 wms 采购单、出库指令单 topic
     */
    @Value("${valsalin.oms.mq.topic.towms:TIC_INTEGRATION}")
    private String toWmsTopic;

    /**
     * SG 对 wms 退货出库指令单申请出库的回调 tag
     */
    @Value("${valsalin.sg.mq.tag.refundToWmsStatusToOms:refundToWmsStatusToOmsTag_dev}")
    private String sgToWmsTag;

    /**
     * Only isMallOC uses this adapter. The config is queried on each call, since no result is kept
     * in this class.
     */
    @Resource
    private MdmAdapter mdmAdapter;

    /**
     * 出库指令单任务的重试次数
     */
    @Value("${valsalin.task.outNotices.toWms.failCount:5}")
    private Integer outNoticesToWmsFailCount;

    //------------------要货单和预占单--------------------------------

    /** 要货单调整 */
    @Value("${valsalin.mq.sg.tag.loss_report_order_adjust:loss_report_order_adjust_dev}")
    private String loosPortOrderAdjustTag;
    /** 预占单调整 */
    @Value("${valsalin.mq.sg.tag.pre_occupation_order_adjust:pre_occupation_order_adjust_dev}")
    private String preOccupationOrderAdjustTag;


    //-----------------------------------------通知接口（SG -> OC）------------------------
    /**
     * 分销销售出库结果通知 tag： OC <- SG  对应触发 topic：topicTradeToOc
     */
    @Value("${valsalin.mq.sg.tag.sg_to_oc_vip_out_result:sg_to_oc_vip_out_result_dev}")
    private String sgToOcVipOutResultTag;

    /**
     * 分销退货入库结果通知 tag： OC <- SG  对应触发 topic：topicTradeToOc
     */
    @Value("${valsalin.mq.sg.tag.sg_to_oc_vip_in_result:sg_to_oc_vip_in_result_dev}")
    private String sgToOcVipInResultTag;

    // ---------------------联动接口（SG -> oc -> vip wms）-（分销不收发指令单，由VIP直接收发仓处理）----

    /**
     * 分销销售出库单，通知vip制单 tag： OC --- 销售出库（错误单子，这里是推wms接口） 对应触发 topic：topicTradeToOc
     */
    @Value("${valsalin.mq.sg.tag.sg_to_vip_wms_out_notice_create_receipt:sg_to_oc_vip_wms_out_notice_create_receipt_dev}")
    private String sgToOcVipWmsOutNoticeCreateReceiptTag;


    /**
     * SG 对 wms 退货出库指令单申请的 tag
     */
    @Value("${valsalin.sg.mq.tag.refundToWmsStatusToVip:refundToWmsStatusToVipTag_dev}")
    private String sgToWmsToVipTag;

	/**
	 * Picks the result tag for a bill type. sourceBillType must not be null, because equals is
	 * called on it. shopTitle is read only for SALE_RETURN. Integer.equals compares by value, so
	 * boxed codes above the Integer cache still match.
	 */
	public String getMqTag /*返回 SG 收发 MQ 需要的 tag*/(String shopTitle,Integer sourceBillType /*单据类型*/) {
		// Stays null when no branch matches, so callers get null for any bill type not listed
		// here.
		String singleTag = null;
		if(sourceBillType.equals(SourceBillTypeEnum.PURCHASE.getCode())){
			//采购入库结果消息，分单据类型，推送不同的单据类型
			singleTag = getSgToOcPurchaseInResult();
		} else if(sourceBillType.equals(SourceBillTypeEnum.SALE_RETURN.getCode())){
			//电商退货入库通知消息
			if(isMallOC(shopTitle)) {
				// B2B platform shop returns go to the MALL_OC tag. This costs one MDM lookup each
				// time a sale return is routed.
				singleTag =  getSgToMallOcRefSaleInResult();
			} else {
				// Also taken when the MDM key is unset, so returns fall back to the OC tag.
				singleTag = getSgToOcRefSaleInResult();
			}
		} else if(sourceBillType.equals(SourceBillTypeEnum.SALE.getCode())){
			//销售出库结果消息
	        singleTag = getSgToOcSaleOutResultTag();
	    } else if(sourceBillType.equals(SourceBillTypeEnum.PURCHASE_RETURN.getCode())){
		    //电商退货出库结果消息
		    singleTag = getSgToOcRefPurchaseOutResult();
		} else if(sourceBillType.equals(SourceBillTypeEnum.RETAIL.getCode())){
			//零售出库结果消息
		    singleTag = getSgToOcOmsOutResultTag();
		} else if(sourceBillType.equals(SourceBillTypeEnum.ORDER_RETURN.getCode())){
			//oms售后单入库通知消息
		    singleTag = getSgToOcOmsInResultTag();
		} else if(sourceBillType.equals(SourceBillTypeEnum.DISTRIBUTION_ORDER.getCode())){
		    //分销出库结果消息
		    singleTag = getSgToOcVipOutResultTag();
		} else if(sourceBillType.equals(SourceBillTypeEnum.VIP_RETURN_ORDER.getCode())){
			//分销退货入库通知消息
			singleTag = getSgToOcVipInResultTag();
		}
		// May be null; it is not replaced with a default tag.
		return singleTag;
	}

	public String getRefundToWmsTag(Integer sourceBillType) {
		String mqTag;
		// Throws NullPointerException for a null type, because equals is called on sourceBillType.
		if(sourceBillType.equals(SourceBillTypeEnum.VIP_RETURN_ORDER.getCode())){
			//分销退货
			mqTag = sgToWmsToVipTag;
		} else{
			// Every type other than VIP_RETURN_ORDER lands here, including unknown codes, so this
			// method never returns a tag chosen by elimination.
			mqTag = sgToWmsTag;
		}
		return mqTag;
	}

    /**
     * True only when the MDM value for MALL-B2B_PLATFORM_SHOP exactly equals shopTitle. The match
     * is case-sensitive and has no trimming.
     */
    public boolean isMallOC(String shopTitle) {
        // 店铺是否为 MDM 配置的 B2B 平台店铺
        String mallOrderChannel = mdmAdapter.selectMdmSystemConfig(
            "MALL-B2B_PLATFORM_SHOP");
        // equals is called on the MDM value, so a null shopTitle gives false rather than an
        // exception. The isNotEmpty check keeps an unset or empty key from matching an empty
        // title.
        if (StringUtils.isNotEmpty(mallOrderChannel) && mallOrderChannel.equals(
            shopTitle)) {
            return true;
        }
        return false;
    }
}
