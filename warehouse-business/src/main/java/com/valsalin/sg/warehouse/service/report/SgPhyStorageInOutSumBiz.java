/*
 * Rebuilds two daily report tables for one bill date inside one transaction: it deletes that day's
 * rows from both, then writes department outbound rows and per-SKU, per-warehouse inbound and
 * outbound rows. handlePhyStorageInOutSum parses the date and loads current physical stock with
 * each warehouse's type. It then pulls the day's inbound, outbound and department outbound sums
 * from SgBPhyStorageService. Stock rows act as templates: each inbound or outbound sum whose SKU
 * and warehouse key matches a stock group becomes its own report row, copied from that template.
 * Ids come from TableIdBatchGet in one batch per table, before each batch save.
 */
package com.valsalin.sg.warehouse.service.report;

import cn.hutool.core.lang.Assert;

import com.google.common.collect.Lists;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.dto.report.SgBPhyInResultReportDto;
import com.valsalin.sg.basic.model.dto.report.SgPhyOutResultReportDto;
import com.valsalin.sg.basic.model.entity.SgBPhyOutResultDeptSumReport;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageInOutSumReport;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBPhyOutResultDeptSumReportService;
import com.valsalin.sg.basic.service.SgBPhyStorageInOutSumReportService;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.TableIdBatchGet;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;
import com.valsalin.sg.basic.service.common.SgConstants;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class SgPhyStorageInOutSumBiz {
    private static final Logger log = LoggerFactory.getLogger(SgPhyStorageInOutSumBiz.class);
    /**
     * FastDateFormat instances can be shared across threads, so one static instance of each serves
     * every call.
     */
    private static final FastDateFormat yearformatter = FastDateFormat.getInstance("yyyy");
    private static final FastDateFormat yearMonthformatter = FastDateFormat.getInstance("yyyyMM");

    @Autowired
    IdSequenceGenerator idSequenceGenerator;

    @Autowired
    TableIdBatchGet tableIdBatchGet;

    @Autowired
    SgBPhyStorageService phyStorageService;

    @Autowired
    SgBPhyStorageInOutSumReportService phyStorageInOutSumReportService;

    @Autowired
    SgBPhyOutResultDeptSumReportService phyOutResultDeptSumReportService;

    @Autowired
    SgWarehouseBiz sgWarehouseBiz;

    /**
     * The deletes and inserts below commit or roll back together, so a failed assertion or lookup
     * leaves the previous rows for that date in place.
     */
    @Transactional(rollbackFor = Exception.class)
    public void handlePhyStorageInOutSum(String billDate) {
        Date billDateStart = null;
        Date billDateEnd = null;
        Date insertBillDate = null;
        Integer insertBillYear = null;
        Integer insertBillMonth = null;
        try {
            // Only the "yyyy-MM-dd" pattern is tried; any other text ends in the
            // IllegalArgumentException below before anything is deleted.
            insertBillDate = DateUtils.parseDate(billDate, new String[]{"yyyy-MM-dd"});
            insertBillYear = Integer.parseInt(yearformatter.format(insertBillDate));
            // The month is stored as a yyyyMM integer, so month 3 of year Y becomes Y * 100 + 3
            // and sorts correctly across years.
            insertBillMonth = Integer.parseInt(yearMonthformatter.format(insertBillDate));
            // The start and end of the bill day bound the deletes only; the source queries below
            // take the raw billDate string.
            billDateStart = DateUtils.parseDate(String.format("%s 00:00:00", billDate), new String[]{"yyyy-MM-dd HH:mm:ss"});
            billDateEnd = DateUtils.parseDate(String.format("%s 23:59:59", billDate), new String[]{"yyyy-MM-dd HH:mm:ss"});
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid bill date: " + billDate, e);
        }
        // Clearing the day first means a rerun for the same date replaces its rows instead of
        // adding a second copy.
        int result = phyStorageInOutSumReportService.deleteByBillDate(billDateStart, billDateEnd);
        result = phyOutResultDeptSumReportService.deleteByBillDate(billDateStart, billDateEnd);

        //1. 实时库存量数据
        List<SgBPhyStorage> phyStorageList = phyStorageService.selecSgBPhyStorageSku();
        // An empty stock list throws, which rolls back the two deletes above.
        Assert.notEmpty(phyStorageList, "未查到实体仓库存信息！");
        // The key is the SKU code, a colon and the warehouse id as text, e.g. "A100" and 7 give
        // "A100:7". The inbound and outbound maps build the same key shape, so movements join to
        // stock rows by it.
        Map<String, List<SgBPhyStorage>> skuMap = phyStorageList.stream().collect(Collectors.groupingBy(o1 -> o1.getPsCSkuEcode() + ":" + o1.getCpCPhyWarehouseId()));
        // Distinct ids let the warehouse lookup run once for all stock rows instead of once per
        // row.
        List<Long> warehouseIds = phyStorageList.stream().map(SgBPhyStorage::getCpCPhyWarehouseId).distinct().collect(Collectors.toList());
        Map<Long, SgWarehouse> sgWarehouseMap = sgWarehouseBiz.getSgWarehouseMap(warehouseIds);

        //2. 查询商品期间入库数据
        List<SgBPhyInResultReportDto> phyInResultReportDTOList = phyStorageService.selecSgBPhyInResultSum(billDate);
        Map<String, List<SgBPhyInResultReportDto>> phyInResultMap = phyInResultReportDTOList.stream().collect(Collectors.groupingBy(o1 -> o1.getPsCSkuEcode() + ":" + o1.getCpCPhyWarehouseId()));

        //3. 查询商品期间出库数据
        List<SgPhyOutResultReportDto> phyOutResultReportDTOList = phyStorageService.selecSgPhyOutResultSum(billDate);
        // Outbound DTOs expose the SKU code and warehouse id under other getter names, but the key
        // has the same shape, so lookups against skuMap match.
        Map<String, List<SgPhyOutResultReportDto>> phyOutResultMap = phyOutResultReportDTOList.stream().collect(Collectors.groupingBy(o1 -> o1.getPsSkuCode() + ":" + o1.getSgWarehouseId()));

        //4. 查询商品期间部门出库数据
        List<SgPhyOutResultReportDto> phyOutResultDeptSumList = phyStorageService.selecSgPhyOutResultDeptSum(billDate);
        List<SgBPhyOutResultDeptSumReport> phyOutResultDeptSumReportList = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(phyOutResultDeptSumList)) {
            int i = 0;
            int itemSize = phyOutResultDeptSumList.size();
            // One id per department row is fetched in a single call, and the loop consumes them in
            // list order through the index i.
            Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBPhyOutResultDeptSumReport.class, itemSize);
            for (SgPhyOutResultReportDto reportDTO : phyOutResultDeptSumList) {
                SgBPhyOutResultDeptSumReport report = new SgBPhyOutResultDeptSumReport();
                // Properties with matching names are copied; the SKU code has a different name on
                // the DTO, so it is set explicitly afterwards.
                BeanUtils.copyProperties(reportDTO, report);
                report.setId(itemIdArr[i]);
                report.setPsSkuEcode(reportDTO.getPsSkuCode());
                // Every row gets the same bill date, year and month values parsed from the single
                // input date.
                report.setBillDate(insertBillDate);
                report.setBillYear(insertBillYear);
                report.setBillMonth(insertBillMonth);
                phyOutResultDeptSumReportList.add(report);
                i++;
            }
            if (!CollectionUtils.isEmpty(phyOutResultDeptSumReportList)) {
                phyOutResultDeptSumReportService.saveBatch(phyOutResultDeptSumReportList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
            }
        }
        // The department rows are already saved at this point, so a day with no inbound or
        // outbound movement keeps them while its in/out report stays empty.
        if (CollectionUtils.isEmpty(phyInResultMap) && CollectionUtils.isEmpty(phyOutResultMap)) {
            return;
        }

        List<SgBPhyStorageInOutSumReport> phyStorageInOutSumReportList = Lists.newArrayList();
        // Only keys present in current stock produce rows; an inbound or outbound sum whose key
        // has no stock row is not written.
        for (Map.Entry<String, List<SgBPhyStorage>> listEntry : skuMap.entrySet()) {
            SgBPhyStorageInOutSumReport report = new SgBPhyStorageInOutSumReport();
            if (!CollectionUtils.isEmpty(listEntry.getValue())) {//期末库存量
                // The first stock row of the group supplies the shared fields of every report row
                // built for this key.
                BeanUtils.copyProperties(listEntry.getValue().get(0), report);
                report.setBillDate(insertBillDate);
                report.setBillYear(insertBillYear);
                report.setBillMonth(insertBillMonth);
                SgWarehouse sgWarehouse = sgWarehouseMap.get(report.getCpCPhyWarehouseId());
                // A stock row whose warehouse has no archive record throws here and aborts the
                // whole run.
                Assert.notNull(sgWarehouse, String.format("未查到实体仓【%s】的库存档案信息！", report.getCpCPhyWarehouseId()));
                report.setWarehouseType(sgWarehouse.getWarehouseType());
            }
            // Each inbound sum becomes a separate row; for example, a key with two inbound sums
            // and one outbound sum yields three rows.
            if (!CollectionUtils.isEmpty(phyInResultMap) && phyInResultMap.containsKey(listEntry.getKey())) {
                //期间入库量
                for (SgBPhyInResultReportDto dto : phyInResultMap.get(listEntry.getKey())) {
                    SgBPhyStorageInOutSumReport inResultReport = new SgBPhyStorageInOutSumReport();
                    // The copy is taken from the template, so each inbound row carries stock
                    // fields plus inbound figures only, with no outbound totals.
                    BeanUtils.copyProperties(report, inResultReport);
                    inResultReport.setPurchasePrice(dto.getPurchasePrice());
                    inResultReport.setSourceBillType(dto.getSourceBillType());
                    inResultReport.setPriceCostActual(dto.getPriceCostActual());
                    inResultReport.setQtyIn(dto.getQtyIn());
                    inResultReport.setTotalQtyIn(dto.getTotalQtyIn());
                    inResultReport.setAmtPriceCostActualIn(dto.getAmtPriceCostActual());
                    inResultReport.setTotalAmtPriceCostActualIn(dto.getTotalAmtPriceCostActual());
                    phyStorageInOutSumReportList.add(inResultReport);
                }
            }
            if (!CollectionUtils.isEmpty(phyOutResultMap) && phyOutResultMap.containsKey(listEntry.getKey())) {
                //期间出库量
                for (SgPhyOutResultReportDto dto : phyOutResultMap.get(listEntry.getKey())) {
                    SgBPhyStorageInOutSumReport outResultReport = new SgBPhyStorageInOutSumReport();
                    // Outbound rows likewise start from the template and add only the source bill
                    // type and outbound totals.
                    BeanUtils.copyProperties(report, outResultReport);
                    outResultReport.setSourceBillType(dto.getSourceBillType());
                    outResultReport.setTotalQtyOut(dto.getTotalQtyOut());
                    outResultReport.setTotalAmtPriceCostActualOut(dto.getTotalAmtPriceCostActual());
                    phyStorageInOutSumReportList.add(outResultReport);
                }
            }
        }//end for
        if (!CollectionUtils.isEmpty(phyStorageInOutSumReportList)) {
            int i = 0;
            int itemSize = phyStorageInOutSumReportList.size();
            // Ids are assigned after the list is complete, because the number of rows is only
            // known once every key has been expanded.
            Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBPhyStorageInOutSumReport.class, itemSize);
            for (SgBPhyStorageInOutSumReport report : phyStorageInOutSumReportList) {
                report.setId(itemIdArr[i]);
                i++;
            }
        } else {
            return;
        }
        // Rows are inserted in pages of SG_COMMON_INSERT_PAGE_SIZE.
        phyStorageInOutSumReportService.saveBatch(phyStorageInOutSumReportList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
    }

}
