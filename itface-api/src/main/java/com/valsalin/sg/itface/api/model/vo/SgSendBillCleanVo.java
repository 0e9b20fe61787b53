/*
 * Holds one list: the Redis keys of batch data to be stored on FTP.
 */
package com.valsalin.sg.itface.api.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgSendBillCleanVo implements Serializable {

	/**
	 * 批次信息 保存后，需要存储到FTP上
	 */
	private List<String> redisBillFtpKeyList;

}
