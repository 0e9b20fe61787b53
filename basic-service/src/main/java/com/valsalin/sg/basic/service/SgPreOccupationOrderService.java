package com.valsalin.sg.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.api.model.vo.preOccupation.SgPreOccupationExportVO;
import com.valsalin.sg.basic.api.model.vo.preOccupation.SgPreOccupationPageVO;
import com.valsalin.sg.basic.model.dto.SgPageQueryParamDto;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrder;
import com.valsalin.sg.basic.model.entity.SgPreOccupationOrderItem;

import java.util.List;

/**
 * 预占单 服务
 */
public interface SgPreOccupationOrderService extends IService<SgPreOccupationOrder> {

    /**
     * 按 OA 流程id 查询
     */
    SgPreOccupationOrder getByOaId(String oaId);

    /**
     * 单据状态由 fromStatus 改为 toStatus（当前状态不符时不更新）
     *
     * @return 是否更新
     */
    boolean upadteBillStatus(Long id, String fromStatus, String toStatus, LoginUserInfo user);

    /**
     * 审核状态在列表中且尚无审批编号的单据
     */
    List<SgPreOccupationOrder> getAuditCodeNullList(List<String> auditStatusList);

    /**
     * 保存预占单及明细（已有则更新）
     *
     * @return 预占单id
     */
    String savePreOccupationInfo(SgPreOccupationOrder preOccupation, List<SgPreOccupationOrderItem> items);

    /**
     * 更新预占单并逻辑删除指定明细
     */
    void deletePreOccupationItem(SgPreOccupationOrder updatePreOccupation, List<Long> itemIds);

    /**
     * 列表条数
     */
    long queryPageCount(SgPageQueryParamDto dto);

    /**
     * 列表分页
     */
    List<SgPreOccupationPageVO> queryPage(SgPageQueryParamDto dto);

    /**
     * 明细导出条数
     */
    int countFindPagingObjectList(SgPageQueryParamDto dto);

    /**
     * 明细导出分页
     */
    List<SgPreOccupationExportVO> queryPageOfDetail(SgPageQueryParamDto dto);
}
