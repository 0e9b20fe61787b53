/*
 * Bundles an affected-row count, a storage batch update result and the Redis keys of batch data to
 * store on FTP.
 */
package com.valsalin.sg.itface.api.model.vo;

import com.valsalin.sg.basic.api.model.vo.SgStorageBatchUpdateVo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgSendBillSaveVo implements Serializable {

	/**
	 * 影响条数
	 */
	private int preOutUpdateResult;

	/**
	 * 更新结果
	 */
	private SgStorageBatchUpdateVo updateResult;

	/**
	 * 批次信息 保存后，需要存储到FTP上
	 */
	private List<String> redisBillFtpKeyList;

}
