/*
 * Reads an uploaded spreadsheet of transfer items into row objects, checking each row with a
 * verify handler taken from the Spring context. The rows are then checked against the transfer
 * identified by the request's data id, and the import result is written to the HTTP response. If
 * the check passes, the rows are converted to save DTOs, filled with SKU details looked up by
 * their SKU codes, and returned; otherwise the import result object is returned.
 */
package com.valsalin.sg.warehouse.service.transfer;

import cn.afterturn.easypoi.excel.entity.result.ExcelImportResult;
import cn.afterturn.easypoi.handler.inter.IExcelVerifyHandler;
import cn.hutool.extra.spring.SpringUtil;

import com.valsalin.dynamicform.model.request.TaskDataRequest;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.warehouse.model.dto.transfer.SgTransferItemSaveDTO;
import com.valsalin.sg.warehouse.model.dto.transfer.excel.ImportSgTransferItemExcelOfModeDTO;
import com.valsalin.sg.warehouse.service.handler.SgTransferItemExcelVerifyHandlerImpl;
import com.valsalin.sg.warehouse.service.helper.ImportHelper;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 调拨单 业务方法
 */
@Service
public class SgTransferItemImportBiz {
  private static final Logger log = LoggerFactory.getLogger(SgTransferItemImportBiz.class);


  @Resource
  private SgTransferSaveBiz transferSaveBiz;
  /**
   * 解析文件
   * @param file
   */
  public Object importTransferItem(MultipartFile file, HttpServletResponse response, TaskDataRequest taskDataRequest) {

    Long dataId = taskDataRequest.getDataId();
    taskDataRequest.setFile(file);
    // The verify handler is fetched as a Spring bean rather than constructed, so it keeps its
    // injected dependencies while checking each parsed row.
    ExcelImportResult<ImportSgTransferItemExcelOfModeDTO> result = ImportHelper.importExcelToBeanReturn(file, ImportSgTransferItemExcelOfModeDTO.class, 0, (IExcelVerifyHandler) SpringUtil.getBean(SgTransferItemExcelVerifyHandlerImpl.class));
   Boolean checkResult = transferSaveBiz.checkItemParam(dataId, result);
    //返回模板
    ExcelImportResult<ImportSgTransferItemExcelOfModeDTO> importResult = ImportHelper.returnExcelResult(result, response, ImportSgTransferItemExcelOfModeDTO.class);
    if (checkResult) {
      List<SgTransferItemSaveDTO> sgTransferItemSaveDTOS = BeanConvertUtil.convertList(result.getList(), SgTransferItemSaveDTO.class);
      // One SKU code per row, in row order; repeated codes are kept, so two rows with the same SKU
      // give two list entries.
      List<String> skuList =  sgTransferItemSaveDTOS.stream().map(SgTransferItemSaveDTO::getPsCSkuEcode).collect(Collectors.toList());
      transferSaveBiz.assignSkuInfo(sgTransferItemSaveDTOS, skuList);
      return sgTransferItemSaveDTOS;
    }
    return importResult;
  }

}
