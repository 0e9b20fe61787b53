/*
 * Read-only lookups for cost adjustment bills, their item and FTP item lines, and physical storage
 * records, each returning its result inside an ApiResponse. Rows come from the injected services
 * as entities and are copied into view objects by matching property names, one by one for lists
 * and page by page for the paged queries. The bill detail query checks the header first and only
 * then loads its items, under a PageHelper page started in between. Apart from the injected beans,
 * the methods share no state.
 */
package com.valsalin.sg.warehouse.service.cost.adjust;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.github.pagehelper.PageHelper;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgPhyStorageQueryDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.config.SgBaseConfig;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.BigDecimalFormatUtils;
import com.valsalin.sg.warehouse.api.model.vo.costadjust.SgBPhyCostAdjustBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.costadjust.SgBPhyCostAdjustDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.costadjust.SgBPhyCostAdjustFtpItemVo;
import com.valsalin.sg.warehouse.api.model.vo.costadjust.SgBPhyCostAdjustItemDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyStorageDetailVo;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustFtpItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustItem;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustFtpItemService;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustItemService;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustService;

import java.text.MessageFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyCostAdjustQueryBiz {
    private static final Logger log = LoggerFactory.getLogger(SgBPhyCostAdjustQueryBiz.class);

    @Autowired
    ISgBPhyCostAdjustService phyCostAdjustService;
    @Autowired
    ISgBPhyCostAdjustItemService phyCostAdjustItemService;
    @Autowired
    SkuApi skuApi;
    @Autowired
    SgBPhyStorageService phyStorageService;
    @Autowired
    ISgBPhyCostAdjustFtpItemService phyCostAdjustFtpItemService;
    @Autowired
    SgBaseConfig baseConfig;

    /**
     * Builds the bill view from the header and its items; a missing or deleted header gives a
     * failed response before any item query runs.
     */
    public ApiResponse<SgBPhyCostAdjustBillDetailVo> query(Long id){

        SgBPhyCostAdjustBillDetailVo vo = new SgBPhyCostAdjustBillDetailVo();

        /**
         * 成本调整单主表
         */
        SgBPhyCostAdjust main = phyCostAdjustService.getById(id);
        // A soft-deleted header counts as missing, so its items are never returned; the message
        // carries the requested id.
        if(null == main || main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)){
            return ApiResponse.failed(MessageFormat.format("当前记录不存在！成本调整单ID【{0}】", id));
        }

        // PageHelper pages the next MyBatis query on this thread, so the item lookup below returns
        // at most the first baseConfig.getPageSize() rows; it sits after getById so that the
        // header query is not the one paged.
        PageHelper.startPage(1,baseConfig.getPageSize());
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyCostAdjustQueryBiz.query={};", id);
        }

        /**
         * 成本调整单明细表
         */
        List<SgBPhyCostAdjustItem> itemList = phyCostAdjustItemService.selectByParent(id);

        // The main-table fields are copied by matching property names, the items likewise.
        SgBPhyCostAdjustDetailVo mainVo = new SgBPhyCostAdjustDetailVo();
        BeanConvertUtil.copyProperties(main, mainVo);
        vo.setMain(mainVo);
        vo.setItemList(BeanConvertUtil.convertList(itemList, SgBPhyCostAdjustItemDetailVo.class));

        // The whole view, items included, is logged as JSON at info level on every successful
        // call.
        log.info("SgBPhyCostAdjustQueryBiz.query.vo={}", JSONObject.toJSON(vo));
        return ApiResponse.success(vo);
    }

    /**
     * Returns every storage row of the owner company in one unpaged list.
     */
    public ApiResponse<List<SgBPhyStorageDetailVo>> queryBPhyStorageSkuList(Long ownerCompanyId) {

        List<SgBPhyStorage> phyStorageList = phyStorageService.selectListByOwnerCompanyId(ownerCompanyId);
        return ApiResponse.success(BeanConvertUtil.convertList(phyStorageList, SgBPhyStorageDetailVo.class));
    }

    public ApiResponse<Page<SgBPhyStorageDetailVo>> queryBPhyStorageSkuPage(SgPhyStorageQueryDto queryDto) {

        Page<SgBPhyStorage> phyStorageList = phyStorageService.selectPageByOwnerCompanyId(queryDto);
        Page<SgBPhyStorageDetailVo> voPage = BeanConvertUtil.convertPage(phyStorageList, SgBPhyStorageDetailVo.class);
        // Amount fields of the converted records are formatted in place, after the conversion and
        // before returning.
        BigDecimalFormatUtils.formatAmt(voPage.getRecords());
        return ApiResponse.success(voPage);
    }

    /**
     * Items of one bill, paged as the dto asks; unlike the storage page, amounts are returned
     * without formatting.
     */
    public ApiResponse<Page<SgBPhyCostAdjustItemDetailVo>> queryItemPapge(SgBasicItemPageDto dto) {

        Page<SgBPhyCostAdjustItem> pageInfo = phyCostAdjustItemService.selectPageByParent(dto);
        Page<SgBPhyCostAdjustItemDetailVo> voPage = BeanConvertUtil.convertPage(pageInfo, SgBPhyCostAdjustItemDetailVo.class);
        return ApiResponse.success(voPage);
    }

    /**
     * FTP item lines are paged through the project's SgPage type rather than the MyBatis-Plus Page
     * used above.
     */
    public ApiResponse<SgPage<SgBPhyCostAdjustFtpItemVo>> queryFtpItemPapge(SgBasicItemPageDto dto) {

        SgPage<SgBPhyCostAdjustFtpItem> pageInfo = phyCostAdjustFtpItemService.selectPageByParent(dto);
        SgPage<SgBPhyCostAdjustFtpItemVo> voPage = BeanConvertUtil.convertPage(pageInfo, SgBPhyCostAdjustFtpItemVo.class);
        return ApiResponse.success(voPage);
    }
}
