/*
 * Applies an edited outbound notice to its outbound result rows and their lines. updateOutResult
 * loads every result with the given source bill number and type, then loads the lines of each
 * result. Lines whose SKU code is a key of the item map take the DTO's values, while salesman and
 * department data are gathered from every line that has a salesman id. A result's header is
 * rewritten only when at least one of its lines matched, and all header updates are saved before
 * all line updates.
 */
package com.valsalin.sg.warehouse.service.out.result;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemUpdateDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesUpdateDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResult;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutResultItem;
import com.valsalin.sg.warehouse.service.SgPhyOutResultItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutResultService;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 根据出库通知单的更新内容，同步更新出库结果单及明细
 *
 */
@Component
public class SgPhyOutResultUpdateBiz implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutResultUpdateBiz.class);

    private static final long serialVersionUID = 648672785549383247L;

    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private SgPhyOutResultService sgPhyOutResultService;
    @Resource
    private SgPhyOutResultItemService sgPhyOutResultItemService;


    /**
     * 按SKU编码回写明细，并更新主表的业务员、部门及目标公司信息
     */
    public void updateOutResult(Map<String, SgPhyOutNoticesItemUpdateDto> itemMap, Integer sourceBillType, String sourceBillNo, SgPhyOutNoticesUpdateDto main) {
        List<SgPhyOutResult> updateList = Lists.newArrayList();
        List<SgPhyOutResultItem> updateItemList = Lists.newArrayList();
        // Results are matched on source bill number and type together; if none are found, nothing
        // is written.
        List<SgPhyOutResult> list = sgPhyOutResultService.list(Wrappers.<SgPhyOutResult>lambdaQuery()
                .eq(SgPhyOutResult::getSourceBillNo, sourceBillNo)
                .eq(SgPhyOutResult::getSourceBillType, sourceBillType));
        for (SgPhyOutResult outResult : list) {
            Boolean updateFlag = false;
            // These lists are built fresh for each result, so each header gets only the salesmen
            // of its own lines.
            List<Long> orgSalesmanIdSet = Lists.newArrayList();
            List<String> orgSalesmanCodeSet = Lists.newArrayList();
            List<String> orgSalesmanNameSet = Lists.newArrayList();
            List<Long> orgSalesmanDeptIdSet = Lists.newArrayList();
            List<String> orgSalesmanDeptCodeSet = Lists.newArrayList();
            List<String> orgSalesmanDeptNameSet = Lists.newArrayList();

            List<SgPhyOutResultItem> items = sgPhyOutResultItemService.list(Wrappers.<SgPhyOutResultItem>lambdaQuery()
                    .eq(SgPhyOutResultItem::getSgPhyOutResultId, outResult.getId()));
            for (SgPhyOutResultItem item : items) {
                String psCSkuEcode = item.getPsSkuCode();
                // A line whose SKU code is not a key of itemMap keeps its values but still adds
                // its salesman below.
                if (itemMap.containsKey(psCSkuEcode)) {
                    SgPhyOutNoticesItemUpdateDto itemDto = itemMap.get(psCSkuEcode);
                    SgPhyOutResultItem updateItem = new SgPhyOutResultItem();
                    BeanConvertUtil.copyProperties(itemDto, updateItem);
                    // Copying into the loaded line as well lets the salesman aggregation below see
                    // the updated values instead of the stored ones.
                    BeanConvertUtil.copyProperties(itemDto, item);
                    updateItem.setId(item.getId());
                    // SKU id and code are cleared on the update entity, so the values copied from
                    // the DTO do not overwrite the line's SKU identity.
                    updateItem.setPsSkuId(null);
                    updateItem.setPsSkuCode(null);
                    initialService.initialUpdateBaseDaoSystemValue(updateItem);
                    updateItemList.add(updateItem);
                    updateFlag = true;
                }
                // A line without a salesman id adds neither a salesman nor a department, even when
                // it has a department set.
                if (item.getOrgSalesmanId() != null) {
                    CommonUtils.addDistinct(orgSalesmanIdSet, orgSalesmanCodeSet, orgSalesmanNameSet, item.getOrgSalesmanId(), item.getOrgSalesmanCode(), item.getOrgSalesmanName());
                    CommonUtils.addDistinct(orgSalesmanDeptIdSet, orgSalesmanDeptCodeSet, orgSalesmanDeptNameSet, item.getOrgSalesmanDeptId(), item.getOrgSalesmanDeptCode(), item.getOrgSalesmanDeptName());
                }
            }

            if (updateFlag) {
                SgPhyOutResult update = new SgPhyOutResult();
                update.setId(outResult.getId());
                // Salesman and department columns are replaced only if at least one non-null id
                // was collected; otherwise the header keeps its current values.
                if (CollUtil.isNotEmpty(orgSalesmanIdSet.stream().filter(Objects::nonNull).collect(Collectors.toList()))) {
                    // Repeated id, code and name triples are kept once, in item order. For
                    // example, ids 11, 11 and 12 give "11,12", and positions in the id, code and
                    // name lists line up.
                    update.setOrgSalesmanId(CollUtil.join(orgSalesmanIdSet, ","));
                    update.setOrgSalesmanCode(CollUtil.join(orgSalesmanCodeSet, ","));
                    update.setOrgSalesmanName(CollUtil.join(orgSalesmanNameSet, ","));
                    update.setMdmDeptId(CollUtil.join(orgSalesmanDeptIdSet, ","));
                    update.setMdmDeptName(CollUtil.join(orgSalesmanDeptNameSet, ","));
                }
                // Destination company fields come from the notice header and are written only when
                // its company id is non-null, and only on results that had a matched line.
                if (main.getDestMdmCompanyId() != null) {
                    update.setDestMdmCompanyId(main.getDestMdmCompanyId());
                    update.setDestMdmCompanyCode(main.getDestMdmCompanyCode());
                    update.setDestMdmCompanyName(main.getDestMdmCompanyName());
                }
                updateList.add(update);
            }
        }
        // Both batches run after every result has been processed, headers first; an empty list
        // skips its call.
        if (CollUtil.isNotEmpty(updateList)) {
            sgPhyOutResultService.updateBatchById(updateList);
        }
        if (CollUtil.isNotEmpty(updateItemList)) {
            sgPhyOutResultItemService.updateBatchById(updateItemList);
        }
    }
}
