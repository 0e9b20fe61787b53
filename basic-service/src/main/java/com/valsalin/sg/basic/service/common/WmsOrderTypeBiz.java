/*
 * Maps a numeric source bill type to the outbound order-type code sent with an out notice. It
 * compares the argument in turn against SourceBillTypeEnum codes, the first match wins, and any
 * code left unmatched falls through to a default string.
 */
package com.valsalin.sg.basic.service.common;

import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class WmsOrderTypeBiz {

	private static final Logger log = LoggerFactory.getLogger(WmsOrderTypeBiz.class);

	//普通出库
	String QM_BILL_TYPE_GENERAL_OUT = "JYCK";
	String QM_BILL_TYPE_BFCK_OUT = "BFCK";
	//B2B出库
	String QM_BILL_TYPE_B2B_OUT = "B2BCK";
	//唯品出库
	String QM_BILL_TYPE_VIPSHOP_OUT = "JITCK";
	//采购退货
	String QM_BILL_TYPE_REF_PUR_OUT = "CGTH";
	//调拨出库
	String QM_BILL_TYPE_TRANSFER_OUT = "DBCK";
	//配退出库
	String QM_BILL_TYPE_PTCK_OUT = "PTCK";
	//其他出库
	String QM_BILL_TYPE_OTHER_OUT = "QTCK";
	//默认平台
	String QM_DEFAULT_PLATFORM_CODE = "OTHER";



	/**
	 * 获取出库的单据类型
	 */
	public String getOrderTypeForOutNotices(Integer sourceBillType) {
		// The argument is unboxed with intValue(), so a null code throws NullPointerException.
		// RETAIL, SALE and ECP_DELIVERY_CREATE all share the general outbound code "JYCK".
		if (SourceBillTypeEnum.RETAIL.getCode() == sourceBillType.intValue() || SourceBillTypeEnum.SALE.getCode()==sourceBillType.intValue() || SourceBillTypeEnum.ECP_DELIVERY_CREATE.getCode()==sourceBillType.intValue()) {
			return QM_BILL_TYPE_GENERAL_OUT;
		}else if (SourceBillTypeEnum.PURCHASE_RETURN.getCode()==sourceBillType.intValue()) {
			return QM_BILL_TYPE_REF_PUR_OUT;
		}else if (SourceBillTypeEnum.TRANSFER.getCode()==sourceBillType.intValue()) {
			return QM_BILL_TYPE_TRANSFER_OUT;
		}else if (SourceBillTypeEnum.OTHER_OUT.getCode()==sourceBillType.intValue() || SourceBillTypeEnum.LOSS_REPORT_ORDER.getCode()==sourceBillType.intValue()) {
			// OTHER_OUT and LOSS_REPORT_ORDER both map to "QTCK".
			return QM_BILL_TYPE_OTHER_OUT;
		}else if (SourceBillTypeEnum.DISTRIBUTION_ORDER.getCode()==sourceBillType.intValue() ) {
			// DISTRIBUTION_ORDER is the only code that yields the B2B outbound type "B2BCK".
			return QM_BILL_TYPE_B2B_OUT;
		}
		else {
			// An unmatched code gets QM_DEFAULT_PLATFORM_CODE "OTHER", not the other-outbound code
			// "QTCK".
			return QM_DEFAULT_PLATFORM_CODE;
		}
	}


}
