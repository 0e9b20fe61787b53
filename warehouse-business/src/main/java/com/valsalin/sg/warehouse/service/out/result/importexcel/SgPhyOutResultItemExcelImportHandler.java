/*
 * Imports outbound result lines from an Excel sheet and saves one outbound result bill for each
 * source order. saveEntity parses each row into an item DTO and groups the rows by source bill
 * number. For each group it looks up the outbound notice, the notice items by SKU code, and the
 * warehouse logistics company named on each row. Errors go into a bill-level buffer and a per-row
 * buffer, and each failing row gets one ImportErrorMsgDto carrying both texts. A bill is handed to
 * SgPhyOutResultSaveBiz only when no row in its group failed; if the save fails, the error is
 * reported against the group's first row.
 */
package com.valsalin.sg.warehouse.service.out.result.importexcel;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.entity.SgWarehouseLogistics;
import com.valsalin.sg.basic.service.business.SgWarehouseLogisticsBiz;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutDeliverySaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultExcelImportDTO;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultItemExcelImportDTO;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultSaveBiz;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class SgPhyOutResultItemExcelImportHandler extends AbstractExcelImportEngine {
    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultItemExcelImportHandler.class);


    /**
     * Supplies the injected file helper to the base import engine.
     */
    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    @NonNull
    private StorageFileHelper storageFileHelper;

    @NonNull
    private SgPhyOutNoticesService sgPhyOutNoticesService;

    @NonNull
    private SgPhyOutNoticesItemService sgPhyOutNoticesItemService;

    @NonNull
    private SgPhyOutResultItemService sgPhyOutResultItemService;

    @NonNull
    private SgPhyOutResultSaveBiz sgPhyOutResultSaveBiz;

    @NonNull
    private IdSequenceGenerator idSequenceGenerator;

    @NonNull
    private BaseDaoInitialService baseDaoInitialService;


    @NonNull
    private SgWarehouseLogisticsBiz sgWarehouseLogisticsBiz;

    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        List<ImportErrorMsgDto> errorMsgList = new ArrayList<>();
        // The importing user is carried as JSON on the master table config and is passed on to the
        // save call for every bill.
        LoginUserInfo loginUserInfo = JSON.toJavaObject(masterTableConfig.getUserInfo(), LoginUserInfo.class);
        // Each row's master-table JSON becomes an item DTO that keeps its sheet row number, so
        // errors can point back to the spreadsheet line.
        Map<String, List<SgPhyOutResultItemExcelImportDTO>> map = entityList.stream()
                .map(o -> {
                    SgPhyOutResultItemExcelImportDTO dto = JSON.toJavaObject(o.getMasterTable(), SgPhyOutResultItemExcelImportDTO.class);
                    dto.setRowNo(o.getRowNo());
                    return dto;
                })
                .collect(Collectors.groupingBy(SgPhyOutResultExcelImportDTO::getSourceBillNo));

        for (Map.Entry<String, List<SgPhyOutResultItemExcelImportDTO>> entry : map.entrySet()) {
            String key = entry.getKey();
            List<SgPhyOutResultItemExcelImportDTO> value = entry.getValue();
            // The first row of the group is only used as the row number for a failed save of the
            // whole bill.
            SgPhyOutResultItemExcelImportDTO itemimport = value.get(0);
            //单据上是否有异常信息
            StringBuilder sb = new StringBuilder();

            //一个原订单单号应该只存在一张出库通知单
            List<SgPhyOutNotices> sgPhyOutNoticesList = sgPhyOutNoticesService.selectBySourceBillNo(key);

            // With several notices, the first one is still used for the item lookup and status
            // check, but the bill-level error already recorded stops the save.
            SgPhyOutNotices sgPhyOutNotices = null;
            if (CollUtil.isEmpty(sgPhyOutNoticesList)) {
                appendMsg(sb, "", "此订单未收到出库通知，无法出库");
            } else {
                sgPhyOutNotices = sgPhyOutNoticesList.get(0);
            }
            if (sgPhyOutNoticesList.size() > 1) {
                appendMsg(sb, "", "此订单存在多个出库通知，无法使用导入");
            }

            Map<String, List<SgPhyOutNoticesItem>> itemMap = Maps.newHashMap();
            if (sgPhyOutNotices != null) {
                List<SgPhyOutNoticesItem> sgPhyOutNoticesItems = sgPhyOutNoticesItemService.selectByParent(sgPhyOutNotices.getId());
                // Notice items are keyed by getPsSkuCode; each row is looked up in this map with
                // its SKU code.
                itemMap = sgPhyOutNoticesItems.stream()
                        .collect(Collectors.groupingBy(SgPhyOutNoticesItem::getPsSkuCode));
            }
            // The status check runs only when no bill-level error exists yet, so a missing or
            // duplicated notice is not also reported as already shipped.
            checkOutNotices(sb, sgPhyOutNotices);

            List<SgPhyOutResultItemSaveDto> itemList = Lists.newArrayList();
            List<SgPhyOutDeliverySaveDto> deliveryList = Lists.newArrayList();
            // Every row of the group is checked, even after a bill-level error, so each row gets
            // its own error entry.
            for (SgPhyOutResultItemExcelImportDTO dto : value) {
                StringBuilder itemMsg = new StringBuilder();

                ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();

                try {
                    errorMsgDto.setRowNo(dto.getRowNo());
                    errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());

                    // This placeholder stays only when no notice was found, and then the
                    // bill-level error makes the row skip before the placeholder is used.
                    SgWarehouseLogistics sgWarehouseLogistics = new SgWarehouseLogistics();
                    if (sgPhyOutNotices != null) {
                        //校验物流公司
                        sgWarehouseLogistics = checkLogistics(itemMsg, dto, sgPhyOutNotices);
                    }


                    // A `continue` inside try still runs the finally block, so the skipped row is
                    // recorded there with the bill-level and row-level messages joined.
                    if (StringUtils.isNotBlank(sb) || StringUtils.isNotBlank(itemMsg)) {
                        continue;
                    }


                    SgPhyOutResultItemSaveDto outResultItemSave = new SgPhyOutResultItemSaveDto();
                    // Only the first notice item for a SKU is used when the notice has several
                    // lines with the same SKU code.
                    List<SgPhyOutNoticesItem> noticesItems = itemMap.get(dto.getPsSkuCode());
                    if (CollUtil.isNotEmpty(noticesItems)) {
                        //出库商品数量大于原计划数量，无法出库
                        SgPhyOutNoticesItem item = noticesItems.get(0);
                        // The imported quantity is cut to its integer part before the comparison.
                        // For example, qtyDiff 5 and an imported qty of 6.4 give 6, which is more
                        // than 5, so the row is rejected; an imported qty of 5.9 becomes 5 and
                        // passes.
                        if (item.getQtyDiff().compareTo(new BigDecimal(dto.getQty().intValue())) < 0) {
                            appendMsg(itemMsg, "", "商品编码[" + dto.getPsSkuCode() + "]发货数量大于原订单订购数量，无法发货");
                            continue;
                        }
                        // Item fields come from the notice item. The id and result id are cleared
                        // afterwards so the notice item's own ids are not carried over.
                        BeanUtils.copyProperties(item, outResultItemSave);
                        outResultItemSave.setQty(new BigDecimal(dto.getQty().intValue()));
                        outResultItemSave.setSgPhyOutNoticesItemId(item.getId());
                        outResultItemSave.setSgPhyOutResultId(item.getId());
                        outResultItemSave.setId(null);
                        outResultItemSave.setSgPhyOutResultId(null);
                        //收集出库明细
                        itemList.add(outResultItemSave);


                        // Each delivery record repeats the item fields and adds the row's
                        // logistics company and tracking number.
                        SgPhyOutDeliverySaveDto deliverySaveDto = new SgPhyOutDeliverySaveDto();
                        if (sgWarehouseLogistics != null) {
                            BeanConvertUtil.copyProperties(outResultItemSave, deliverySaveDto);
                            deliverySaveDto.setLogisticsCode(sgWarehouseLogistics.getCode());
                            deliverySaveDto.setLogisticsName(sgWarehouseLogistics.getName());
                            deliverySaveDto.setLogisticsId(sgWarehouseLogistics.getMdmLogisticsCompanyId());
                            deliverySaveDto.setLogisticNumber(dto.getLogisticNumber());

                            deliveryList.add(deliverySaveDto);
                        }

                    } else {

                        appendMsg(itemMsg, "", "[商品编码" + dto.getPsSkuCode() + "]不存在");
                        continue;

                    }

                } catch (Exception e) {
                    log.error("出库结果单导入异常: {}", e.getMessage(), e);
                    appendMsg(itemMsg, "", e.getMessage());

                } finally {
                    // A row gets an error entry only when it has a message. Rows that passed
                    // produce nothing here, even if the bill is later skipped because of another
                    // row.
                    if (StringUtils.isNotBlank(sb) || StringUtils.isNotBlank(itemMsg)) {
                        errorMsgDto.setErrorMsg(sb.toString() + itemMsg.toString());
                        errorMsgList.add(errorMsgDto);
                    }
                }

            }
            // Saving is all-or-nothing per source order. If even one row failed, itemList is
            // shorter than the group. For example, 3 rows with 2 built items means the bill is not
            // saved, and only the failing row is reported.
            if (sgPhyOutNotices == null || CollUtil.isEmpty(itemList) || sb.length() != 0 || value.size() != itemList.size()) {
                continue;
            }
            // 创建保存主单对象
            SgPhyOutResultSaveDto main = new SgPhyOutResultSaveDto();
            main.setSgPhyOutNoticesId(sgPhyOutNotices.getId());
            //拷贝出库通知字段至出库结果单
            BeanUtils.copyProperties(sgPhyOutNotices, main);

            main.setId(null);

            //设置出库通知引用字段
            main.setSgPhyOutNoticesId(sgPhyOutNotices.getId());
            main.setSgPhyOutNoticesBillNo(sgPhyOutNotices.getBillNo());

            // Marked as not the last result for the notice.
            main.setIsLast(SgYesOrNoEnum.NO.getValue());

            // When every row succeeded, every row also added a delivery record, so this list is
            // not empty. The header takes the logistics fields of the first row only, even if
            // later rows name another company.
            SgPhyOutDeliverySaveDto dto = deliveryList.get(0);
            //发货记录字段处理
            main.setLogisticsId(dto.getLogisticsId());
            main.setLogisticsName(dto.getLogisticsName());
            main.setLogisticsCode(dto.getLogisticsCode());
            main.setLogisticNumber(dto.getLogisticNumber());

            SgPhyOutResultBillSaveDto outResultBillSaveDto = new SgPhyOutResultBillSaveDto();
            outResultBillSaveDto.setMain(main);
            outResultBillSaveDto.setUserInfo(loginUserInfo);

            outResultBillSaveDto.setItemList(itemList);

            outResultBillSaveDto.setOutDeliveryList(deliveryList);

            // Flags the save as coming from an import.
            outResultBillSaveDto.setIsImport(SgYesOrNoEnum.YES.getValue());

            ApiResponse<SgPhyOutResultBillSaveVo> response = sgPhyOutResultSaveBiz.saveOutResult(outResultBillSaveDto);
            if (!response.isSuccess()) {
                // A failed save puts the response description on the group's first row number.
                appendMsg(sb, "", response.getDesc());
                ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
                errorMsgDto.setRowNo(itemimport.getRowNo());
                errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
                if (StringUtils.isNotBlank(sb)) {
                    errorMsgDto.setErrorMsg(sb.toString());
                    errorMsgList.add(errorMsgDto);
                }

            }


        }

        return errorMsgList;
    }

    /**
     * Looks up the logistics company by the notice's warehouse and the row's company name. When
     * none is found, an error is added to the row's buffer and null is returned, which makes the
     * row skip.
     */
    private SgWarehouseLogistics checkLogistics(StringBuilder sb, SgPhyOutResultExcelImportDTO dto, SgPhyOutNotices sgPhyOutNotices) {
        SgWarehouseLogistics sgWarehouseLogistics = sgWarehouseLogisticsBiz.queryByWarehouseAndName(sgPhyOutNotices.getSgWarehouseId(), dto.getLogisticsName());
        if (sgWarehouseLogistics == null) {
            appendMsg(sb, "", CharSequenceUtil.format("[{}]物流公司未找到，请确认物流公司名称是否正确", dto.getLogisticsName()));

            return null;
        } else {
            return sgWarehouseLogistics;
        }
    }


    /**
     * Returns true only for a notice that is still pending or partly shipped. Any other status
     * adds a "already shipped" error to the bill-level buffer. When the buffer already holds an
     * error, or the notice is null, it adds nothing and returns false.
     */
    private Boolean checkOutNotices(StringBuilder sb, SgPhyOutNotices sgPhyOutNotices) {
        if (sgPhyOutNotices == null) {
            return false;
        }
        //是否全部出库
        if (sb.length() <= 0) {
            if (ObjectUtil.equal(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PENDING.getCode(), sgPhyOutNotices.getBillStatus())
                    || ObjectUtil.equal(OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_PART.getCode(), sgPhyOutNotices.getBillStatus())) {
                //允许出库
                return true;
            } else {
                appendMsg(sb, "", "此单已出库，不允许重复出库");
            }
        }

        return false;
    }

    /**
     * Appends a message followed by "; " so several errors can share one cell. A field name, when
     * given, is put before it in 【】 brackets; every call in this class passes an empty field.
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }

}
