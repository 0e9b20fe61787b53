package com.valsalin.sg.warehouse.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.sg.basic.model.dto.SgBPhyInResultUnReviewedItemDTO;
import com.valsalin.sg.basic.model.dto.in.SgInQueryDTO;
import com.valsalin.sg.basic.model.dto.report.SgBPhyResultItemCostPriceVo;
import com.valsalin.sg.basic.model.dto.report.SgResultItemCostPriceQueryDto;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResulItemSumVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgInItemQueryVO;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 进货单结果明细 Mapper 接口
 * </p>
 */
public interface SgBPhyInResultItemMapper extends BaseMapper<SgBPhyInResultItem> {

  /**
   * 根据通知单id和sku集合查询进货单总数量sku级别的
   *
   * @param noticeId     通知单id
   * @param skuEcodeList sku集合
   * @return 进货单总数量合集
   */
  List<SgBStoInResulItemSumVo> selectByNoticeAndSku(@Param(value = "noticeId") Long noticeId, @Param("skuEcodeList") List<String> skuEcodeList);

  /**
   * 根据来源信息汇总入库信息
   *
   * @param status         完结状态
   * @param source         来源编号
   * @param sourceBillType 来源类型
   * @param auditTime      审核时间
   * @param retailNo       门店单号
   * @return 数量
   */
  List<SgBStoInResulItemSumVo> selectSumBySource(@Param("status") Integer status, @Param("source") String source, @Param("sourceBillType") Integer sourceBillType,
      @Param("sku") String sku, @Param("auditTime") Date auditTime, @Param("retailNo") String retailNo);


  /**
   * 根据id右侧合计
   *
   * @param parentId
   * @return
   */
  BigDecimal selectSumByParent(@Param(value = "parentId") Long parentId);

  /**
   * 根据原始单据号查询结算单
   *
   * @param sgInQueryDTO
   * @return
   */
  List<SgInItemQueryVO> querySgInResultBillBySourceBill(@Param(value = "dto") SgInQueryDTO sgInQueryDTO);


  /**
   * Takes no arguments, so it counts across every row the statement matches instead of one bill.
   */
  List<SgBPhyInResultUnReviewedItemDTO> countUnReviewedItem();

  List<SgBPhyResultItemCostPriceVo> queryCostPriceByResultIdAndSku(List<SgResultItemCostPriceQueryDto> queryList);
}
