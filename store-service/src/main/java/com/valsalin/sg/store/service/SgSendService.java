package com.valsalin.sg.store.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.dto.storage.SgStorageMergeItemDto;
import com.valsalin.sg.store.model.entity.SgSend;

import java.util.List;

/**
 * 指令单 服务类
 *
 */
public interface SgSendService extends IService<SgSend> {

	/**
	 * 查询订单的指令单集合
	 *
	 * @param sourceId     源单据id
	 * @param rootSourceId 单据id
	 * @param sourceType   单据类型
	 * @return 订单集合
	 */
	List<SgSend> selectSendList(Long sourceId, String rootSourceId, Integer sourceType);

	/**
	 * 查询有效的指令单
	 *
	 * @param sourceId     父单据id
	 * @param rootSourceId 源单据id
	 * @param sourceType   单据类型
	 * @param mergeNo      合并单号
	 * @return 指令单
	 */
	SgSend selectEffectiveSend(Long sourceId, String rootSourceId, String mergeNo, Integer sourceType);


	/**
	 * 查询有效的指令单
	 *
	 * @param rootSourceId 源单据id
	 * @param sourceType   单据类型
	 * @param mergeNo      合并单号
	 * @return 指令单
	 */
	SgSend selectEffectiveSend(String rootSourceId, String mergeNo, Integer sourceType);

	/**
	 * Takes the merge item dtos plus a merge flag and merge number; the flag is a boxed Boolean,
	 * so it may be null.
	 */
	List<SgSend> selectListBySourceBillNoList(List<SgStorageMergeItemDto> items, Boolean sendIsMerge, String mergeNo);

	/**
	 * Same argument shape as SgSendMapper.batchUpdateStatus (status, id list, merge number); here
	 * the Long list is named inSendNoList and the single String is named orderNoList.
	 */
	int batchUpdateStatus(String status, List<Long> inSendNoList, String orderNoList);

	/**
	 * 查询解除合并指令单
	 *
	 * @param items   合并单明细
	 * @return 指令单集合
	 */
	List<SgSend> selectCancelMargeListBySourceBillNoList(List<SgStorageMergeItemDto> items);

	/**
	 * 根据置空单号查询
	 *
	 * @param sourceId     父级id
	 * @param rootSourceId 父级单号
	 * @param sourceType   单据类型
	 * @return 指令单
	 */
	List<SgSend> selectSendListByFindInSet(Long sourceId, String rootSourceId, Integer sourceType);


	SgSend sendByOms(String sourceBillNo, Integer messageType);

	/**
	 * 查询解除合并指令单
	 *
	 * @param sourceBillNo    根单号
	 * @param sourceType      订单类型
	 * @return 指令单
	 */
	SgSend selectCancelSendBySourceBillNo(String sourceBillNo, Integer sourceType);

	/**
	 * 根据根单号和单据类型查询集合
	 *
	 * @param rootSourceId 根单号
	 * @param sourceType   单据类型
	 * @param sourceInfo   来源信息
	 * @return 指令单集合
	 */
	List<SgSend> selectSendListBySourceBillNo(String rootSourceId, Integer sourceType, String sourceInfo);

	/**
	 * Fetches a single send by its send number.
	 */
	SgSend getInfo(String sendNo);
}
