/*
 * Loads outbound notice headers and their item lines through the notice and item services, then
 * copies them into view objects wrapped in ApiResponse results. A header can be found by data id,
 * by bill number or, in query only, by source bill number; a header flagged IS_DELETE_Y is
 * reported as missing, just like one that was not found. queryForPage adds item sorting, sets a
 * missing total forex cost to zero and masks receiver fields for platforms that sgHelper flags.
 * The remaining methods hand their filtering and paging to the services and only convert the
 * results. The class keeps no state of its own beyond the injected services.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import cn.hutool.core.text.CharSequenceUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.common.PageSumService;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesItemDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesItemSkuVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesPageSelectVo;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillQueryDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesPageSelectDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.utils.SgHelper;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 售中仓实出通知单-查询
 */
@Service
public class SgPhyOutNoticesQueryBiz {
    private static final Logger log = LoggerFactory.getLogger(SgPhyOutNoticesQueryBiz.class);
    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;
    @Resource
    private SgPhyOutNoticesItemService sgPhyOutNoticesItemService;
    @Resource
    private SgHelper sgHelper;


    /**
     * The key is chosen in a fixed order: data id first, then source bill number, then bill
     * number. For example, with id null, billNo "A" and sourceBillNo "B", the source-number branch
     * runs and "A" is ignored. A null DTO returns success with an empty detail object rather than
     * an error.
     */
    public ApiResponse<SgPhyOutNoticesBillDetailVo> query(SgBasicQueryDto sgBasicQueryDto) {

        //响应结果
        SgPhyOutNoticesBillDetailVo vo = new SgPhyOutNoticesBillDetailVo();

        if (sgBasicQueryDto == null) {
            return ApiResponse.success(vo);
        }
        //id或者 记录编号为空
        Long id = sgBasicQueryDto.getDataId();
        String billNo = sgBasicQueryDto.getBillNo();
        String sourceBillNo = sgBasicQueryDto.getSourceBillNo();
        // At least one of the three keys must be present; blank strings count as absent here.
        if (id == null && StringUtils.isEmpty(billNo) && StringUtils.isEmpty(sourceBillNo)) {
            return ApiResponse.failed("id或billNo或者sourceBillNo为空!");
        }

        //获取主数据
        SgPhyOutNotices main = null;
        if (id != null) {
            main = sgPhyOutNoticesService.getById(id);
        } else if (StringUtils.isNotEmpty(sgBasicQueryDto.getSourceBillNo())) {
            List<SgPhyOutNotices> outNoticesList = sgPhyOutNoticesService.selectBySourceBillNo(sgBasicQueryDto.getSourceBillNo());
            if (CollectionUtils.isNotEmpty(outNoticesList)) {
                // When several notices share a source bill number, only the first one the service
                // returns is used. An empty list leaves main null, which is reported as a failure
                // below.
                main = outNoticesList.get(0);
            }
        } else {
            main = sgPhyOutNoticesService.selectByBillNo(billNo);
        }

        if (main == null || main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)) {
            return ApiResponse.failed("当前记录不存在!");
        }

        //不分页
        List<SgPhyOutNoticesItem> itemList = sgPhyOutNoticesItemService.selectByParentForPage(main.getId(), null, null);

        //转vo
        SgPhyOutNoticesDetailVo mainVo = new SgPhyOutNoticesDetailVo();
        BeanConvertUtil.copyProperties(main, mainVo);

        vo.setMain(mainVo);
        vo.setItemList(BeanConvertUtil.convertList(itemList, SgPhyOutNoticesItemDetailVo.class));

        return ApiResponse.success(vo);
    }


    /**
     * Same lookup as query but without the source-bill-number route. Despite the name, the item
     * list is not paged, only ordered by the caller's column and direction.
     */
    public ApiResponse<SgPhyOutNoticesBillDetailVo> queryForPage(SgBasicQueryDto sgBasicQueryDto) {

        //响应结果
        SgPhyOutNoticesBillDetailVo vo = new SgPhyOutNoticesBillDetailVo();

        if (sgBasicQueryDto == null) {
            return ApiResponse.success(vo);
        }

        //id或者 记录编号为空
        Long id = sgBasicQueryDto.getDataId();
        String billNo = sgBasicQueryDto.getBillNo();
        if (id == null && StringUtils.isEmpty(billNo)) {
            return ApiResponse.failed("id或billNo为空!");
        }

        //获取主数据
        SgPhyOutNotices main;
        if (id != null) {
            main = sgPhyOutNoticesService.getById(id);
        } else {
            main = sgPhyOutNoticesService.selectByBillNo(billNo);
        }

        if (main == null || main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)) {
            return ApiResponse.failed("当前记录不存在!");
        }

        //排序
        String orderByColumnName = sgBasicQueryDto.getOrderByColumnName();
        if (StringUtils.isNotBlank(orderByColumnName)) {
            // The request carries a property name, which is converted with humpToUnderline before
            // it is used as the order column. A blank name is passed on unchanged.
            orderByColumnName = PageSumService.humpToUnderline(orderByColumnName);
        }
        // A null direction is passed through as is, and the item service decides what that means.
        Boolean isOrderByDesc = sgBasicQueryDto.getIsOrderByDesc();

        //不分页
        List<SgPhyOutNoticesItem> itemList = sgPhyOutNoticesItemService.selectByParentForPage(main.getId(), orderByColumnName, isOrderByDesc);

        //转vo
        SgPhyOutNoticesDetailVo mainVo = new SgPhyOutNoticesDetailVo();
        BeanConvertUtil.copyProperties(main, mainVo);
        // This runs after the copy, so a null copied from the entity is replaced.
        initAmt(mainVo);

        // Masking changes only the response object. Only fields that hold text are replaced, so
        // blank or null receiver fields stay as they are and still show as empty.
        if (sgHelper.isEncryptPlatform(main.getPlatformCode())) {
            if (CharSequenceUtil.isNotBlank(mainVo.getReceiverName())) {
                mainVo.setReceiverName("******");
            }
            if (CharSequenceUtil.isNotBlank(mainVo.getReceiverMobile())) {
                mainVo.setReceiverMobile("******");
            }
            if (CharSequenceUtil.isNotBlank(mainVo.getReceiverPhone())) {
                mainVo.setReceiverPhone("******");
            }
            if (CharSequenceUtil.isNotBlank(mainVo.getReceiverAddress())) {
                mainVo.setReceiverAddress("******");
            }
        }

        vo.setMain(mainVo);
        vo.setItemList(BeanConvertUtil.convertList(itemList, SgPhyOutNoticesItemDetailVo.class));
        return ApiResponse.success(vo);
    }

    /**
     * Only the total forex outbound cost is defaulted, to BigDecimal.ZERO, so the detail response
     * always has a number there. Other amounts are left as copied.
     */
    private void initAmt(SgPhyOutNoticesDetailVo mainVo) {
        if (mainVo.getTotForexAmtCostOut() == null) {
            mainVo.setTotForexAmtCostOut(BigDecimal.ZERO);
        }
    }


    /**
     * The filtering lives entirely in the service; each returned notice becomes one select VO.
     */
    public ApiResponse<List<SgPhyOutNoticesPageSelectVo>> selectNotices(SgPhyOutNoticesPageSelectDto dto) {
        List<SgPhyOutNotices> noticesList = sgPhyOutNoticesService.selectNotices(dto);
        return ApiResponse.success(BeanConvertUtil.convertList(noticesList, SgPhyOutNoticesPageSelectVo.class));
    }


    /**
     * Ids below zero get the same message as a missing id, while zero is let through. The parent
     * header is not loaded, so its deletion flag is never checked.
     */
    public ApiResponse<List<SgPhyOutNoticesItemSkuVo>> skuList(SgBasicQueryDto sgBasicQueryDto) {
        Long id = sgBasicQueryDto.getDataId();
        if (id == null || id < 0) {
            return ApiResponse.failed("id不能为空");
        }

        //不分页
        List<SgPhyOutNoticesItem> itemList = sgPhyOutNoticesItemService.selectByParent(id);
        return ApiResponse.success(BeanConvertUtil.convertList(itemList, SgPhyOutNoticesItemSkuVo.class));
    }

    /**
     * The item service applies the quantity-difference filter and the paging. The page is then
     * mapped by the convertPage of the basic utils BeanConvertUtil, not the framework one imported
     * above.
     */
    public ApiResponse<Page<SgPhyOutNoticesItemSkuVo>> skuList2(SgBasicItemPageDto dto) {
        Page<SgPhyOutNoticesItem> pageInfo = sgPhyOutNoticesItemService.selectByQtyDiffGtZero(dto);

        Page<SgPhyOutNoticesItemSkuVo> voPage = com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(pageInfo, SgPhyOutNoticesItemSkuVo.class);
        return ApiResponse.success(voPage);
    }

    /**
     * A missing item is not an error: the response is a success whose data is null. Spring
     * BeanUtils.copyProperties copies the properties whose names and types match.
     */
    public ApiResponse<SgPhyOutNoticesItemDetailVo> queryItemInfo(SgBasicQueryDto sgBasicQueryDto) {
        SgPhyOutNoticesItemDetailVo vo = null;

        Long itemId = sgBasicQueryDto.getItemId();
        if (itemId == null || itemId < 0) {
            return ApiResponse.failed("itemId不能为空");
        }

        SgPhyOutNoticesItem item = sgPhyOutNoticesItemService.getById(itemId);
        if (item != null) {
            vo = new SgPhyOutNoticesItemDetailVo();
            BeanUtils.copyProperties(item, vo);
        }
        return ApiResponse.success(vo);
    }

    /**
     * A null query DTO, or a header that cannot be found, both give success with null data. Unlike
     * query, this method does not check the deletion flag. Source bill type is passed to the
     * service even when it is null.
     */
    public ApiResponse<SgPhyOutNoticesBillDetailVo> queryOutNotices(SgPhyOutNoticesBillQueryDto queryDto) {
        SgPhyOutNoticesBillDetailVo vo = null;
        if (queryDto != null) {

            //sourceBillId、sourceBillNo 不能为空
            if (queryDto.getSourceBillId() == null &&StringUtils.isEmpty(queryDto.getSourceBillNo())) {
                return ApiResponse.failed("sourceBillId和sourceBillNo不能同时为空!");
            }
            //查询当前单据的 主数据
            SgPhyOutNotices main = sgPhyOutNoticesService.getOutNotices(queryDto.getSourceBillId(), queryDto.getSourceBillNo(),queryDto.getSourceBillType());

            if (main != null) {
                //查询 明细
                List<SgPhyOutNoticesItem> itemList = sgPhyOutNoticesItemService.selectByParent(main.getId());
                //转vo
                SgPhyOutNoticesDetailVo mainVo = new SgPhyOutNoticesDetailVo();
                BeanConvertUtil.copyProperties(main, mainVo);

                vo = new SgPhyOutNoticesBillDetailVo();
                vo.setMain(mainVo);
                vo.setItemList(BeanConvertUtil.convertList(itemList, SgPhyOutNoticesItemDetailVo.class));
            }
        }

        return ApiResponse.success(vo);
    }
}
