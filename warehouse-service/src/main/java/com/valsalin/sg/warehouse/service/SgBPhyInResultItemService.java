package com.valsalin.sg.warehouse.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBPhyInResultUnReviewedItemDTO;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.in.SgInQueryDTO;
import com.valsalin.sg.basic.model.dto.report.SgBPhyResultItemCostPriceVo;
import com.valsalin.sg.basic.model.dto.report.SgResultItemCostPriceQueryDto;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResulItemSumVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgInItemQueryVO;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * MyBatis-Plus service for inbound result detail rows. selectByParentByQuery is overloaded: the id
 * form returns a plain list and the page-DTO form an SgPage. selectAllByParentByQuery takes the
 * same page DTO but returns every match as a list. Per parent there are two delete paths,
 * deleteByParent and deleteZeroByParent. selectByNoticeAndSku takes SKU ids as strings, not Longs.
 */
public interface SgBPhyInResultItemService extends IService<SgBPhyInResultItem> {

    /**
     * 根据父id，查询子表信息
     *
     * @param mainId
     * @return
     */
    List<SgBPhyInResultItem> selectByParent(Long mainId);

    /**
     * 根据父id，查询子表信息
     *
     * @param id
     * @return
     */
    List<SgBPhyInResultItem> selectByParentByQuery(Long id);

    /**
     * 根据父id分页查询
     *
     * @param pageDto
     * @return
     */
    SgPage<SgBPhyInResultItem> selectByParentByQuery(SgBasicItemPageDto pageDto);

    /**
     * 根据父id，查询子表信息
     *
     * @param pageDto
     * @return
     */
    List<SgBPhyInResultItem> selectAllByParentByQuery(SgBasicItemPageDto pageDto);

    /**
     * 根据idList查询
     *
     * @param ids
     * @return
     */
    List<SgBPhyInResultItem> selectBatchIds(List<Long> ids);

    /**
     * 根据idList删除
     *
     * @param ids
     * @return
     */
    int deleteBatchIds(List<Long> ids);

    /**
     * 根据父id删除
     *
     * @param parentId
     * @return
     */
    int deleteByParent(Long parentId);

    /**
     * 根据父id逻辑删除 数量为0的
     *
     * @param parentId
     * @return
     */
    int deleteZeroByParent(Long parentId);

    /**
     * 根据通知单id和sku分组查询入库数量和入库金额
     *
     * @param noticeId
     * @param skuEcodeList
     * @return
     */
    List<SgBStoInResulItemSumVo> selectByNoticeAndSku(Long noticeId, List<String> skuEcodeList);

    /**
     * 查询通知单原单的所有入库数量总数
     *
     * @param status
     * @param source
     * @param sourceBillType
     * @param sku
     * @param auditTime
     * @param retailNo
     * @return
     */
    List<SgBStoInResulItemSumVo> selectSumBySource(Integer status, String source, Integer sourceBillType, String sku, Date auditTime, String retailNo);

    /**
     * 根据父子id和sku 修改入库结果单子表
     *
     * @param update
     * @param sku
     * @param parent
     * @return
     */
    int updateByParentAndSku(SgBPhyInResultItem update, String sku, Long parent);

    /**
     * 根据父id求入库单据总成本
     *
     * @param id
     * @return
     */
    BigDecimal selectSumByParent(Long id);

    /**
     * Batch form of selectByParent that returns detail rows for all parent ids in one flat list.
     * Callers must group by parent themselves if they need per-parent sets.
     */
    List<SgBPhyInResultItem> selectByParentList(List<Long> ids);

    /**
     * 查询入库单的入库信息
     * @param queryDTO
     * @return
     */
    List<SgInItemQueryVO> querySgInResultBillBySourceBill(SgInQueryDTO queryDTO);

    /**
     * 未审核的商品条码，有库存
     * @return
     */
    List<SgBPhyInResultUnReviewedItemDTO> countUnReviewedItem();

    /**
     * 获取入库结果单子表中的sku的成本价
     * @param resultItemCostPriceQueryDto 入库结果单id
     * @return sku成本集合
     */
    List<SgBPhyResultItemCostPriceVo> queryCostPriceByResultIdAndSku(List<SgResultItemCostPriceQueryDto> resultItemCostPriceQueryDto);

}
