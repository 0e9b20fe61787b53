/*
 * Carries only a list of Redis keys whose batch data must go to FTP.
 */
package com.valsalin.sg.itface.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgSendBillVoidVo implements Serializable {

	/**
	 * 批次信息 保存后，需要存储到FTP上
	 */
	private List<String> redisBillFtpKeyList;

}
