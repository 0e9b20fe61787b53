/*
 * Exports the lines of one inbound-result header to an Excel workbook written to the HTTP response
 * and named after the header's bill number. Lines are queried with the request's filters and
 * converted to export rows. Four price and amount fields that hold a zero with eight decimal
 * places are replaced by a plain zero before writing.
 */
package com.valsalin.sg.warehouse.service.in;

import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.ExcelUtil;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResultItemExportVo;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.math.BigDecimal;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SgBPhyInResultExportBiz {

    @Resource
    SgBPhyInResultItemService phyInResultItemService;
    @Resource
    SgBPhyInResultService phyInResultService;

    public void export(SgBasicItemPageDto dto, HttpServletResponse response) {
        // A missing header ends the call without writing anything to the response.
        SgBPhyInResult main = phyInResultService.getById(dto.getMainId());
        if (main == null) {
            return;
        }
        List<SgBPhyInResultItem> itemList = phyInResultItemService.selectAllByParentByQuery(dto);
        List<SgBStoInResultItemExportVo> resultItemExportVoList = BeanConvertUtil.convertList(itemList, SgBStoInResultItemExportVo.class);
        for (SgBStoInResultItemExportVo item : resultItemExportVoList) {

            // A BigDecimal zero with scale 8 prints as 0E-8 from toString, so only that exact
            // value is swapped for BigDecimal.ZERO, whose text is 0; zeros with other scales, such
            // as 0.00, keep their value.
            String code ="0E-8";
            if(item.getPriceCostActual() !=null && code.equals(item.getPriceCostActual().toString())){
                item.setPriceCostActual(BigDecimal.ZERO);
            }if(item.getAmtPriceCostActual()!=null && code.equals(item.getAmtPriceCostActual().toString())){
                item.setAmtPriceCostActual(BigDecimal.ZERO);
            }if(item.getPurchasePrice()!=null && code.equals(item.getPurchasePrice().toString())){
                item.setPurchasePrice(BigDecimal.ZERO);
            }if(item.getSettlementUnitPrice()!=null && code.equals(item.getSettlementUnitPrice().toString())){
                item.setSettlementUnitPrice(BigDecimal.ZERO);
            }
        }
        // The workbook and sheet share one title, and the file name adds the bill number and the
        // .xlsx extension.
        ExcelUtil.exportExcels(resultItemExportVoList, "入库结果单明细", "入库结果单明细", SgBStoInResultItemExportVo.class, "入库结果单明细" + main.getBillNo() + ".xlsx", response);
    }
}
