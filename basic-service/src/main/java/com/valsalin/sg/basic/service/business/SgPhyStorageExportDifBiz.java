/*
 * Fetches the physical-storage versus WMS stock difference rows and streams them to the HTTP
 * response as an Excel download with a fixed sheet title and file name.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.sg.basic.model.dto.SgPhyStorageExportDifDto;
import com.valsalin.sg.basic.service.SgBPhyStorageContrastWmsService;
import com.valsalin.sg.basic.service.utils.ExcelUtil;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @description 导出 实体仓与WMS库存差异情况
 **/
@Service
public class SgPhyStorageExportDifBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyStorageExportDifBiz.class);


    @Resource
    private SgBPhyStorageContrastWmsService sgBPhyStorageContrastWmsService;


    /**
     * Exports every row that selectExportDif returns, with no filter or paging, so the file grows
     * with the size of the result.
     */
    public void exportDif(HttpServletResponse response) {
        List<SgPhyStorageExportDifDto> phyStorageExportDifDtos = this.sgBPhyStorageContrastWmsService.selectExportDif();


        ExcelUtil.exportExcels(phyStorageExportDifDtos, "实体仓与WMS库存差异",
                "实体仓与WMS库存差异", SgPhyStorageExportDifDto.class,
                "实体仓与WMS库存差异.xlsx", response);
    }

}
