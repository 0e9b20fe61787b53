package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.warehouse.model.dto.in.SgBStoInNoticesPageSelectDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;

import java.util.List;

/**
 * MyBatis-Plus service for inbound notice headers. Overloads share names but differ in return
 * shape: selectBySource returns a list for id plus type, and a single notice once the bill number
 * is added. selectBySourceBillNo exists with and without a bill type. In selectToWmsNoticeList,
 * range comes before thirdPartyFailCount in the signature.
 */
public interface SgBPhyInNoticesService  extends IService<SgBPhyInNotices> {

	/**
	 * 根据单据id 原单据类型，查询入库通知单
	 *
	 * @param sourceBillId
	 * @param sourceBillType
	 * @return
	 */
	List<SgBPhyInNotices> selectBySource(Long sourceBillId, Integer sourceBillType);

	/**
	 * 根据原单id 和 原单单据号 原单类型查询入库通知单
	 *
	 * @param sourceBillId
	 * @param sourceBillNo
	 * @param sourceBillType
	 * @return
	 */
	SgBPhyInNotices selectBySource(Long sourceBillId, String sourceBillNo, Integer sourceBillType);

	/**
	 * 根据参数查询
	 *
	 * @param selectDto
	 * @return
	 */
	List<SgBPhyInNotices> selectNotices(SgBStoInNoticesPageSelectDto selectDto);

	/**
	 * 根据idList查询
	 *
	 * @param ids
	 * @return
	 */
	List<SgBPhyInNotices> selectBatchIds(List<Long> ids);

	/**
	 * 根据入库通知单号查询
	 *
	 * @param billNo
	 * @return
	 */
	SgBPhyInNotices selectByBillNo(String billNo);

	/**
	 * 根据业务id查询
	 *
	 * @param id
	 * @return
	 */
	SgBPhyInNotices selectById(Long id);

	/**
	 * 查询未处理的推送至wms仓库的通知单
	 * @param billStatusList
	 * @param wmsStatusList
	 * @param range
	 * @param thirdPartyFailCount
	 * @return
	 */
	List<SgBPhyInNotices> selectToWmsNoticeList(List<Integer> billStatusList, List<Long> wmsStatusList,
												 Integer range, Integer thirdPartyFailCount);

	/**
	 * 根据原单单据号、单据类型查询入库通知单
	 *
	 * @param billNo
	 * @param billType
	 * @return
	 */
	List<SgBPhyInNotices> selectBySourceBillNo(String billNo, Integer billType);


	/**
	 * 根据原单单据编号、单据id、 单据类型查询
	 * @param reserveVarchar08
	 * @param sourceBillId
	 * @param sourceBillType
	 * @return
	 */
	List<SgBPhyInNotices> selectBySourceAndRemark(String reserveVarchar08, Long sourceBillId, Integer sourceBillType);

    /**
     * Looks up by source bill number only, with no bill type filter, unlike the two-argument
     * selectBySourceBillNo.
     */
    List<SgBPhyInNotices> selectBySourceBillNo(String sourceBillNo);

    /**
     * Batch lookup of notices for many source bill numbers sharing one source bill type.
     */
    List<SgBPhyInNotices> queryBySourceBillNos(List<String> billNos, Integer sourceBillType);

}
