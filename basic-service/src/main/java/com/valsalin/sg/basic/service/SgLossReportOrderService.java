package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportExportVO;
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportPageVO;
import com.valsalin.sg.basic.model.dto.SgPageQueryParamDto;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.model.entity.SgLossReportOrderItem;

import java.util.List;

/**
 * 报损单 服务
 */
public interface SgLossReportOrderService extends IService<SgLossReportOrder> {

    /**
     * 按 OA 流程id 查询
     */
    SgLossReportOrder getByOaId(String oaId);

    /**
     * 单据状态由 fromStatus 改为 toStatus（当前状态不符时不更新）
     *
     * @return 是否更新
     */
    boolean upadteBillStatus(Long id, String fromStatus, String toStatus, LoginUserInfo user);

    /**
     * 审核状态在列表中且尚无审批编号的单据
     */
    List<SgLossReportOrder> getAuditCodeNullList(List<String> auditStatusList);

    /**
     * 保存报损单及明细（已有则更新）
     *
     * @return 报损单id
     */
    String saveLossReportInfo(SgLossReportOrder lossReport, List<SgLossReportOrderItem> items);

    /**
     * 更新报损单并逻辑删除指定明细
     */
    void deleteLossReportItem(SgLossReportOrder updateLossReport, List<Long> itemIds);

    /**
     * 列表条数
     */
    long queryPageCount(SgPageQueryParamDto dto);

    /**
     * 列表分页
     */
    List<SgLossReportPageVO> queryPage(SgPageQueryParamDto dto);

    /**
     * 列表合计
     */
    SgLossReportPageVO queryPageSum(SgPageQueryParamDto dto);

    /**
     * 明细导出条数
     */
    int countFindPagingObjectList(SgPageQueryParamDto dto);

    /**
     * 明细导出分页
     */
    List<SgLossReportExportVO> queryPageOfDetail(SgPageQueryParamDto dto);
}
