package com.valsalin.sg.itface.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 采购入库单保存相关VO
 */
@Data
public class SgInBillVo implements Serializable {

	/**
	 * 预入库单/采购退货出库单 保存后，需要存储到FTP上
	 */
	private List<String> redisBillFtpKeyList;

	/**
	 * 采购入库通知单集合
	 */
	private List<SgInNoticesVO> sgInNoticesList;

}
