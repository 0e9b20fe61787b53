package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.model.dto.SgPhyOutResultItemWmsNotShipDTO;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * 销售出库单
服务类
 * </p>
 *
 */
public interface SgPhyOutResultService extends IService<SgPhyOutResult> {

    /**
     * 根据出库通知单单号批量查询数据
     *
     * @param noticesBillNoList
     */
    List<SgPhyOutResult> selectOutResultListByNoticesBillNo(List<String> noticesBillNoList);

    /**
     * 批量更新
     *
     * @param entityList 实体对象列表
     * @return 是否成功
     */
    boolean batchUpdate(List<SgPhyOutResult> entityList);

    /**
     * Filters on a WMS bill number together with a warehouse code.
     */
    List<SgPhyOutResult> selectlistByWmsBillNoAndWarehouse(String wmsBillNo, String warehouse);

    /**
     * 根据ids删除
     *
     * @param ids
     * @return
     */
    int deleteBatchIds(List<Long> ids);

    /**
     * 根据出库通知单的单号删除
     *
     * @param outNoticesBillNos
     * @return
     */
    int deleteByOutNoticesBillNo(Set<String> outNoticesBillNos);

    /**
     * 根据出库通知单号查询出库单
     *
     * @param noticesBillNo
     * @return
     */
    List<SgPhyOutResult> selectListByNoticesBillNo(String noticesBillNo);

    /**
     * 根据出库通知单编码
     *
     * @param outNoticesBillNos
     * @return
     */
    int deleteByNoticesBillNo(Set<String> outNoticesBillNos);

    /**
     * Adjusts cost on one result by id. The caller supplies both priceCost and forexAmtCost.
     */
    Integer updateAdjustCostOne(BigDecimal priceCost, Long id, BigDecimal forexAmtCost);

    /**
     * 根据出库通知单id获取出库实体
     *
     * @param id
     * @param statusList
     * @return
     */
    List<SgPhyOutResult> selectListByNoticesId(Long id, List<Integer> statusList);

    /**
     * Returns a single result, unlike the list lookups by notice or source bill number.
     */
    SgPhyOutResult selectByBillNo(String billNo);

    /**
     * 根据原始单据号查询
     *
     * @param sourceBillNo
     * @return
     */
    List<SgPhyOutResult> selectListBySourceBillNo(String sourceBillNo);

    List<SgPhyOutResult> selectListByOrderNo(String orderNo);

    /**
     * Batch form of selectListBySourceBillNo, taking a list of sales order codes.
     */
    List<SgPhyOutResult> selectListBySourceBillNos(List<String> salesOrderCodes);

    /**
     * 根据审核时间查询结果
     * @param sourceBillTypes
     * @param billStatus
     * @param startTime
     * @param endTime
     * @return
     */
    List<SgPhyOutResult> getListByAuditTime(List<Integer> sourceBillTypes, int billStatus, String startTime, String endTime);

    /**
     * Same filters as getListByAuditTime plus a list of process statuses. billStatus is a primitive
     * int in both, so it can never be null.
     */
    List<SgPhyOutResult> getUnCheckPostCostListByAuditTime(List<Integer> sourceBillTypes, int billStatus, String auditStartTime, String auditEndTime, List<Integer> processStatusList);

    /**
     * Takes a Set, so repeated WMS status values are passed once.
     */
    List<SgPhyOutResult> selectByLogisticFlag(Set<Integer> excludeWmsStatus);

    /**
     * 查询物流异常订单sku
     * @return
     */
    List<SgPhyOutResultItemWmsNotShipDTO> selectWmsNotShipItem();

    /**
     * 批量更新出库单金额
     * @param outResultIds
     */
    void updateSgBPhyOutResultMainAmount(List<Long> outResultIds);

}
