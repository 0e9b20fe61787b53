package com.valsalin.sg.warehouse.model.dto.transfer;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 同仓出入库DTO
 */
@Data
public class SgTransferOutAndInOfWarehouseSameDto implements Serializable {

	/**
	 * 调出单id
	 */
	private Long sendId;

	/**
	 * 调入单id
	 */
	private Long receiveId;

	/**
	 * 调出调入 redis单据key集合
	 */
	private List<String> redisBillFtpKeyList;

}
