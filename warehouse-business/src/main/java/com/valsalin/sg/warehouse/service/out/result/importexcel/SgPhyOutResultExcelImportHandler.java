/*
 * Imports outbound result bills from Excel, one bill per row. Each row's master-table JSON is
 * mapped to an import DTO. The single outbound notice for its source bill number is found and
 * checked to be awaiting outbound, and the logistics company is matched by name within that
 * notice's warehouse. A save request carrying the notice id, the logistics data and the importing
 * user then goes to SgPhyOutResultSaveBiz. Problems are appended to a per-row buffer, and rows
 * with a non-empty buffer are returned as errors with their sheet and row numbers while the other
 * rows are still processed.
 */
package com.valsalin.sg.warehouse.service.out.result.importexcel;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.entity.SgWarehouseLogistics;
import com.valsalin.sg.basic.service.business.SgWarehouseLogisticsBiz;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveForPageDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultExcelImportDTO;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultSaveBiz;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
@Slf4j
public class SgPhyOutResultExcelImportHandler extends AbstractExcelImportEngine {

    /**
     * Lombok's required-args constructor takes each of these non-final NonNull fields and rejects
     * null arguments; Spring injects the dependencies through that constructor.
     */
    @NonNull
    private StorageFileHelper storageFileHelper;
    @NonNull
    private SgPhyOutNoticesService sgPhyOutNoticesService;
    @NonNull
    private SgPhyOutResultSaveBiz sgPhyOutResultSaveBiz;
    @NonNull
    private IdSequenceGenerator idSequenceGenerator;
    @NonNull
    private BaseDaoInitialService baseDaoInitialService;
    @NonNull
    private SgWarehouseLogisticsBiz sgWarehouseLogisticsBiz;


    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        List<ImportErrorMsgDto> errorMsgList = new ArrayList<>();
        // The user is parsed once from the master table config and attached to every row's save
        // request.
        final LoginUserInfo loginUserInfo = JSONObject.toJavaObject(masterTableConfig.getUserInfo(), LoginUserInfo.class);
        entityList.stream().forEach(importEntity -> {
            StringBuilder sb = new StringBuilder();
            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
            errorMsgDto.setRowNo(importEntity.getRowNo());
            errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
            // Each row has its own try, so a failure or exception in one row only records an error
            // for that row, and processing moves on to the next.
            try {
                final SgPhyOutResultExcelImportDTO dto = JSON.toJavaObject(importEntity.getMasterTable(), SgPhyOutResultExcelImportDTO.class);
                String sourceBillNo = dto.getSourceBillNo();
                // 根据订单找寻出库通知
                List<SgPhyOutNotices> sgPhyOutNoticesList = sgPhyOutNoticesService.selectBySourceBillNo(sourceBillNo);
                if(CollUtil.isEmpty(sgPhyOutNoticesList)){
                    this.appendMsg(sb, "", "此订单未收到出库通知，无法出库");
                    // Returning from the lambda ends only this row; the finally still runs and
                    // records the message.
                    return;
                }
                // When there is more than one notice the row cannot say which one to use, so it is
                // refused rather than picking one.
                if(sgPhyOutNoticesList.size() > 1){
                    this.appendMsg(sb, "", "此订单存在多个出库通知，无法使用导入");
                    return;
                }
                SgPhyOutNotices sgPhyOutNotices = sgPhyOutNoticesList.get(0);
                if(!checkOutNotices(sb, sgPhyOutNotices)){return;}

                SgWarehouseLogistics sgWarehouseLogistics = checkLogistics(sb, dto, sgPhyOutNotices);
                // checkLogistics reports a missing company only through sb, so a non-empty buffer
                // here means the lookup failed and the row stops.
                if(StringUtils.isNotBlank(sb)){
                    return;
                }
                // 没有明细数据，不用赋值
                SgPhyOutResultBillSaveForPageDto outResultBillSaveDto = new SgPhyOutResultBillSaveForPageDto();
                SgPhyOutResultSaveDto main  = new SgPhyOutResultSaveDto();
                // 赋值物流信息
                if(sgWarehouseLogistics != null){
                    main.setLogisticsCode(sgWarehouseLogistics.getCode());
                    main.setLogisticsName(sgWarehouseLogistics.getName());
                    main.setLogisticsId(sgWarehouseLogistics.getMdmLogisticsCompanyId());
                    main.setLogisticNumber(dto.getLogisticNumber());
                }

                main.setSgPhyOutNoticesId(sgPhyOutNotices.getId());
                outResultBillSaveDto.setMain(main);
                outResultBillSaveDto.setUserInfo(loginUserInfo);

                // A failed save does not throw; its description becomes the row's error message.
                ApiResponse<SgPhyOutResultBillSaveVo> response = sgPhyOutResultSaveBiz.saveOutResultForPageAll2(outResultBillSaveDto);
                if (!response.isSuccess()) {
                    this.appendMsg(sb, "", response.getDesc());
                }

            } catch (Exception e) {
                log.error("平台档案导入异常: {}", e.getMessage(), e);
                this.appendMsg(sb, "", e.getMessage());
            }finally {
                // Rows that collected no message count as imported and add nothing to the returned
                // list.
                if (StringUtils.isNotBlank(sb)) {
                    errorMsgDto.setErrorMsg(sb.toString());
                    errorMsgList.add(errorMsgDto);
                }
            }
        });
        return errorMsgList;
    }

    /**
     * Looks the company up by the notice's warehouse id and the name typed in the row, so a name
     * known only under another warehouse is reported as not found. Returns null after appending
     * the message.
     */
    private SgWarehouseLogistics checkLogistics(StringBuilder sb, SgPhyOutResultExcelImportDTO dto, SgPhyOutNotices sgPhyOutNotices) {
        SgWarehouseLogistics sgWarehouseLogistics = sgWarehouseLogisticsBiz.queryByWarehouseAndName(sgPhyOutNotices.getSgWarehouseId(), dto.getLogisticsName());
        if(sgWarehouseLogistics == null){
            String msg = CharSequenceUtil.format("[{}]物流公司未找到，请确认物流公司名词是否正确", dto.getLogisticsName());
            this.appendMsg(sb, "", msg);
            return null;
        }
        return sgWarehouseLogistics;
    }

    /**
     * Returns false after appending a message when the notice is null or its status is anything
     * other than awaiting outbound. A null status also fails, because notEqual treats null against
     * a code as unequal.
     */
    private Boolean checkOutNotices(StringBuilder sb, SgPhyOutNotices sgPhyOutNotices) {
        if(sgPhyOutNotices == null){
            this.appendMsg(sb, "", "此订单未收到出库通知，无法出库");
            return false;
        }
        if(ObjectUtil.notEqual(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode(), sgPhyOutNotices.getBillStatus())){
            this.appendMsg(sb, "", "此单已出库，不允许重复出库");
            return false;
        }
        return true;
    }

    /**
     * Appends one message followed by a semicolon and a space, prefixed by the bracketed field
     * name when field is not blank. For example, field A with msg X gives 【A】: X; while the empty
     * field used throughout this class gives just X; .
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }


}
