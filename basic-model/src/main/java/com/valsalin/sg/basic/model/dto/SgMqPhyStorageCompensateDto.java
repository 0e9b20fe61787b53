package com.valsalin.sg.basic.model.dto;

import lombok.Data;

/**
 * 更新库存mq补偿表
 *
 **/
@Data
public class SgMqPhyStorageCompensateDto {
	/**
	 * 消息体
	 */
	private SgPhyStorageItemUpdateCommonModelDto commonModel;

	/**
	 * 消息唯一标识
	 */
	private String messageKey;


	/**
	 * 消息类型
	 */
	private String msgTag;
}
