/*
 * Serves the read side of other-outbound bills: a header lookup by source code or by id, a paged
 * line lookup, the bill's change log, and counts and lists for export that pass straight through
 * to SgBPhyOutOtherService. query and queryItemPapge share an isAdd flag that turns an existing
 * bill into a template for a new one. It clears status, source and notice links, and resets
 * outbound figures so the remaining difference equals the planned quantity. Decimal amounts are
 * formatted through BigDecimalFormatUtils before the results are returned.
 */
package com.valsalin.sg.warehouse.service.other;

import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.rc.model.dto.common.CommonMulSearchRequest;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.basic.service.utils.BigDecimalFormatUtils;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyOutOtherBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyOutOtherDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyOutOtherItemDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyOutOtherLogVo;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherExportDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherLog;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherLogService;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 其他出库单查询
 */
@Service
public class SgBPhyOutOtherQueryBiz {

    @Autowired
    SgBPhyOutOtherService phyOutOtherService;

    @Autowired
    SgBPhyOutOtherLogService phyOutOtherLogService;

    @Autowired
    SgBPhyOutOtherItemService phyOutOtherItemService;

    public ApiResponse<SgBPhyOutOther> queryBySourcecode(String sourcecode){
        SgBPhyOutOther main = phyOutOtherService.selectBySourcecode(sourcecode);
        if(null != main){
            return ApiResponse.success(main);
        }
        // A missing bill yields a failed response with a null description rather than an error
        // text.
        return ApiResponse.failed(null);
    }

    public ApiResponse<SgBPhyOutOtherBillDetailVo> query(SgBasicQueryDto dto) {

        SgBPhyOutOtherBillDetailVo vo = new SgBPhyOutOtherBillDetailVo();

        SgBPhyOutOther main = phyOutOtherService.getById(dto.getId());
        // A soft-deleted bill is reported the same way as a missing one, with its id in the
        // message.
        if (main == null || main.getIsDelete().equals(StorageBasicDaoConstants.IS_DELETE_Y)) {
            return ApiResponse.failed(MessageFormat.format("当前记录不存在！出库单ID【{0}】", String.valueOf(dto.getId())));
        }
        SgBPhyOutOtherDetailVo mainVo = new SgBPhyOutOtherDetailVo();
        // Header fields are copied to the view object so that formatting and the isAdd resets
        // below leave the loaded entity untouched.
        BeanConvertUtil.copyProperties(main, mainVo);

        //格式化数量小数
        BigDecimalFormatUtils.formatAmt(mainVo);

        if (dto.getIsAdd()) {

            mainVo.setBillStatus(null);
            mainVo.setHasAuto(null);
            mainVo.setSourcecode(null);
            mainVo.setSourceBrand(null);

            mainVo.setSourceBrand(null);
            mainVo.setTotQtyOut(BigDecimal.ZERO);
            // Nothing has shipped on the new bill, so the difference equals the planned total.
            // Example: totQty 8 gives totQtyOut 0 and totQtyDiff 8. This runs after formatting, so
            // it copies the formatted value.
            mainVo.setTotQtyDiff(mainVo.getTotQty());

            mainVo.setSgPhyOutNoticesId(null);
            mainVo.setSgPhyOutNoticesBillNo(null);
        }

        vo.setMain(mainVo);
        return ApiResponse.success(vo);
    }

    public ApiResponse<SgPage<SgBPhyOutOtherItemDetailVo>> queryItemPapge(SgBasicItemPageDto dto) {

        // The parent bill and paging come from the dto. The items are then converted page-wise,
        // keeping the page metadata.
        SgPage<SgBPhyOutOtherItem> pageInfo = phyOutOtherItemService.selectPageByParent(dto);

        SgPage<SgBPhyOutOtherItemDetailVo> voPage = com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(pageInfo,
                SgBPhyOutOtherItemDetailVo.class);

        //格式化数量小数
        BigDecimalFormatUtils.formatAmt(voPage.getRecords());

        if (dto.getIsAdd()) {
            List<SgBPhyOutOtherItemDetailVo> records = voPage.getRecords();
            for (SgBPhyOutOtherItemDetailVo vo : records) {
                // The parent id is cleared so the copied lines are not tied to the source bill.
                // Outbound quantity and both outbound amounts restart at zero, and the difference
                // takes the line's qty.
                vo.setSgBPhyOutOtherId(null);
                vo.setQtyOut(BigDecimal.ZERO);
                vo.setQtyDiff(vo.getQty());
                vo.setAmtListOut(BigDecimal.ZERO);
                vo.setAmtCostOut(BigDecimal.ZERO);
            }
        }

        return ApiResponse.success(voPage);
    }

    public ApiResponse<List<SgBPhyOutOtherLogVo>> queryLog(Long id) {

        List<SgBPhyOutOtherLogVo> logList = Lists.newArrayList();
        List<SgBPhyOutOtherLog> list = phyOutOtherLogService.selectByParent(id);
        // An empty or null log list yields a successful response with an empty list.
        if (!CollectionUtils.isEmpty(list)) {
            for (SgBPhyOutOtherLog entity : list) {
                SgBPhyOutOtherLogVo log = new SgBPhyOutOtherLogVo();
                BeanConvertUtil.copyProperties(entity, log);
                // The view's totQtyOutNotice is filled from the log entity's totQty explicitly, on
                // top of the property copy.
                log.setTotQtyOutNotice(entity.getTotQty());
                logList.add(log);
            }
        }
        return ApiResponse.success(logList);
    }

    public int countItemPagingList(CommonMulSearchRequest requestData, LoginUserInfo loginUserInfo){
        // Delegates with only the search request. The login user argument is not passed on.
        return phyOutOtherService.countItemPagingList(requestData);
    }

    public List<SgBPhyOutOtherExportDto> queryItemPagingList(CommonMulSearchRequest requestData, LoginUserInfo loginUserInfo){
        return phyOutOtherService.queryItemPagingList(requestData);
    }

    public int countOrderPagingList(CommonMulSearchRequest requestData, LoginUserInfo loginUserInfo){
        return phyOutOtherService.countOrderPagingList(requestData);
    }

    /**
     * Returns the export rows for one page of the plain search request.
     */
    public List<SgBPhyOutOtherExportDto> queryPage(CommonSearchRequest requestData, LoginUserInfo loginUserInfo){
        return phyOutOtherService.queryPage(requestData);
    }
}
