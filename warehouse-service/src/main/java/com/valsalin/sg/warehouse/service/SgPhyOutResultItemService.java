package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.report.SgBPhyResultItemCostPriceVo;
import com.valsalin.sg.basic.model.dto.report.SgResultItemCostPriceQueryDto;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemCostDBVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultItemDBVo;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 销售出库单明细表（物理）
服务类
 * </p>
 *
 */
public interface SgPhyOutResultItemService extends IService<SgPhyOutResultItem> {

    /**
     * Returns every item of one out result. selectByParentForPage takes the same id.
     */
    List<SgPhyOutResultItem> selectByParent(Long outResultId);

    /**
     * 根据销售出库单主表id查询明细
     *
     * @param outResultId
     * @return
     */
    List<SgPhyOutResultItem> selectByParentForPage(Long outResultId);

    /**
     * 分页查询
     *
     * @param pageDTO
     * @return
     */
    SgPage<SgPhyOutResultItem> selectPageByParentForPage(SgBasicItemPageDto pageDTO);

    /**
     * 合计
     *
     * @param id
     * @return
     */
    SgPhyOutResultItem selectSumAmt(Long id);
    /**
     * Deletes all items under one out result id.
     */
    int deleteByParent(Long outResultId);

    /**
     * Reads items audited between two Dates for one sku and company.
     */
    List<SgPhyOutResultItemDBVo> selectByAduitTime(Date beginTime, Date endTime, String sku,
                                                   Long companyId);

    /**
     * Cost update for the items of one company and sku audited within the window. The caller
     * supplies the new cost, forex cost, exchange rate and currency separately.
     */
    int updateOutItemCost(BigDecimal newCost, Long companyId, Date beginTime, Date endTime, String sku, BigDecimal forexPriceCost, BigDecimal exchangeRate, String currency);

    /**
     * Returns parent SgPhyOutResult headers, not items, for the company, audit window and
     * sku.
     */
    List<SgPhyOutResult> getUpdateCostOutResult(Long companyId, Date beginTime, Date endTime, String sku);

    /**
     * Single-row adjustment by id. It returns a boxed Integer, unlike the int from
     * updateOutItemCost.
     */
    Integer updateAdjustItemCostOne(BigDecimal priceCost, Long id, BigDecimal forexPriceCost);

    /**
     * 根据业务单号和仓库编码 查询 sg_b_phy_out_result_item 记录
     * @param source
     * @param sku
     * @return
     */
    List<SgPhyOutResultItemDBVo> selectBySource(String source, Integer sourceBillType, Long outResultBillId, String sku, Date auditTime, String retailOrderNo);

    /**
     * 根据审核时间和公司主体
     * @param auditTime
     * @param sku
     * @param companyId
     * @return
     */
    List<SgPhyOutResultItemCostDBVo> selectByAuditTimeAndCompany(Date auditTime, String sku, Long companyId);

    /**
     * Returns one item for a result id and sku pair, not a list.
     */
    SgPhyOutResultItem selectOneByParentAndSku(Long resultId, String sku);

    /**
     * Looks up result items by out-notice item ids.
     */
    List<SgPhyOutResultItem> selectByOutNoticesItemIdList(List<Long> noticesItemIds);

    /**
     * 根据出库单id、sku集合查询数据
     * @param queryDtoList
     * @return
     */
    List<SgBPhyResultItemCostPriceVo> queryCostPriceByResultIdAndSku(List<SgResultItemCostPriceQueryDto> queryDtoList);

    /**
     * Takes a comma-separated string of out result ids and a sku.
     */
    List<SgPhyOutResultItemDBVo> selectByOutResultIdAndSku(String sgPhyOutResultIds, String psCSkuEcode);

    /**
     * 根据审核时间和规格编码查询
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @param psCSkuEcode 规格编码
     * @param mdmBelongCompanyId 公司主体
     * @return 出库交易明细
     */
    List<SgPhyOutResultItemDBVo> selectByAuditTimeToFc(Date beginTime, Date endTime,
                                                   String psCSkuEcode,
                                                   Long mdmBelongCompanyId, String sourceBillTypeStr);

}
