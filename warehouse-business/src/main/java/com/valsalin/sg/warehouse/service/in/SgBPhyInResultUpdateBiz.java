/*
 * Applies confirmed line changes to inbound result bills found by source bill type and number.
 * Each bill's lines are loaded; lines whose SKU code is a key of itemMap get a partial update
 * built from the matching DTO, and the salesman, return salesman and department triples of the
 * bill's lines are gathered. Only bills with at least one matched line get a header update,
 * carrying those triples joined with commas and the cause department and destination company from
 * main where main has their ids. All header updates and all line updates are then written in two
 * batch calls, headers first.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmItemUpdateDto;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmUpdateDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyInResultUpdateBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyInResultUpdateBiz.class);

    @Resource
    BaseDaoInitialService initialService;
    @Resource
    SgBPhyInResultService phyInResultService;
    @Resource
    SgBPhyInResultItemService phyInResultItemService;

    /**
     * itemMap is keyed by SKU code, and the same map is applied to every bill that shares the
     * source bill; main supplies header fields only, never line values.
     */
    public void updateInResult(Map<String, SgPhyInConfirmItemUpdateDto> itemMap, Integer sourceBillType, String sourceBillNo, SgPhyInConfirmUpdateDto main) {
        if (log.isDebugEnabled()) {
            log.debug("SgBPhyInResultUpdateBiz.updateInResult [{},{}]", sourceBillType, sourceBillNo);
        }

        List<SgBPhyInResult> confirmList = phyInResultService.list(Wrappers.lambdaQuery(SgBPhyInResult.class)
                .eq(SgBPhyInResult::getSourceBillType, sourceBillType)
                .eq(SgBPhyInResult::getSourceBillNo, sourceBillNo));

        List<SgBPhyInResult> updateList = Lists.newArrayList();
        List<SgBPhyInResultItem> updateItemList = Lists.newArrayList();
        for (SgBPhyInResult inResult : confirmList) {
            Boolean updateFlag = false;

            // The gathering lists are created per bill, so triples from one bill never mix into
            // another bill's header.
            List<Long> orgSalesmanIdSet = Lists.newArrayList();
            List<String> orgSalesmanCodeSet = Lists.newArrayList();
            List<String> orgSalesmanNameSet = Lists.newArrayList();
            List<Long> returnOrgSalesmanIdSet = Lists.newArrayList();
            List<String> returnOrgSalesmanCodeSet = Lists.newArrayList();
            List<String> returnOrgSalesmanNameSet = Lists.newArrayList();
            List<Long> orgSalesmanDeptIdSet = Lists.newArrayList();
            List<String> orgSalesmanDeptCodeSet = Lists.newArrayList();
            List<String> orgSalesmanDeptNameSet = Lists.newArrayList();
            List<SgBPhyInResultItem> items = phyInResultItemService
                    .list(Wrappers.lambdaQuery(SgBPhyInResultItem.class).eq(SgBPhyInResultItem::getSgBPhyInResultId, inResult.getId()));

            for (SgBPhyInResultItem item : items) {
                String psCSkuEcode = item.getPsCSkuEcode();
                if (itemMap.containsKey(psCSkuEcode)) {
                    SgPhyInConfirmItemUpdateDto itemDto = itemMap.get(psCSkuEcode);
                    SgBPhyInResultItem updateItem = new SgBPhyInResultItem();
                    // The fresh entity starts empty, so it carries only the DTO's properties plus
                    // the row id set below.
                    BeanConvertUtil.copyProperties(itemDto, updateItem);
                    // The DTO is also copied onto the loaded line, so the salesman triples
                    // gathered below reflect the new values rather than the stored ones.
                    BeanConvertUtil.copyProperties(itemDto, item);
                    updateItem.setId(item.getId());
                    // SKU id and code are cleared so the update does not carry SKU identity from
                    // the DTO; the row id alone locates the line.
                    updateItem.setPsCSkuId(null);
                    updateItem.setPsCSkuEcode(null);
                    initialService.initialUpdateBaseDaoSystemValue(updateItem);
                    updateItemList.add(updateItem);
                    updateFlag = true;
                }
                // Every line with an org salesman id contributes, matched or not, and the return
                // salesman and department triples are gathered under that same condition rather
                // than their own ids.
                if (item.getOrgSalesmanId() != null) {
                    CommonUtils.addDistinct(orgSalesmanIdSet, orgSalesmanCodeSet, orgSalesmanNameSet,
                            item.getOrgSalesmanId(), item.getOrgSalesmanCode(), item.getOrgSalesmanName());

                    CommonUtils.addDistinct(returnOrgSalesmanIdSet, returnOrgSalesmanCodeSet, returnOrgSalesmanNameSet,
                            item.getReturnOrgSalesmanId(), item.getReturnOrgSalesmanCode(), item.getReturnOrgSalesmanName());

                    CommonUtils.addDistinct(orgSalesmanDeptIdSet, orgSalesmanDeptCodeSet, orgSalesmanDeptNameSet,
                            item.getOrgSalesmanDeptId(), item.getOrgSalesmanDeptCode(), item.getOrgSalesmanDeptName());
                }
            }
            // Repeated id, code and name triples are dropped, so ids 7, 7, 9 join to "7,9", in item order.
            if (updateFlag) {
                // The header update holds only the id and the fields set below.
                SgBPhyInResult update = new SgBPhyInResult();
                update.setId(inResult.getId());
                // The joined salesman fields are set only when at least one non-null org salesman
                // id was gathered; otherwise they stay unset on the update.
                if (CollUtil.isNotEmpty(orgSalesmanIdSet.stream().filter(Objects::nonNull).collect(Collectors.toList()))) {
                    update.setOrgSalesmanId(CollUtil.join(orgSalesmanIdSet, ","));
                    update.setOrgSalesmanCode(CollUtil.join(orgSalesmanCodeSet, ","));
                    update.setOrgSalesmanName(CollUtil.join(orgSalesmanNameSet, ","));
                    update.setReturnOrgSalesmanId(CollUtil.join(returnOrgSalesmanIdSet, ","));
                    update.setReturnOrgSalesmanCode(CollUtil.join(returnOrgSalesmanCodeSet, ","));
                    update.setReturnOrgSalesmanName(CollUtil.join(returnOrgSalesmanNameSet, ","));
                    update.setOrgSalesmanDeptId(CollUtil.join(orgSalesmanDeptIdSet, ","));
                    update.setOrgSalesmanDeptCode(CollUtil.join(orgSalesmanDeptCodeSet, ","));
                    update.setOrgSalesmanDeptName(CollUtil.join(orgSalesmanDeptNameSet, ","));
                }
                Long orgSalesmanCauseDeptId = main.getOrgSalesmanCauseDeptId();
                // Each of main's two triples is copied only when its own id is present.
                if (orgSalesmanCauseDeptId != null) {
                    update.setOrgSalesmanCauseDeptId(orgSalesmanCauseDeptId);
                    update.setOrgSalesmanCauseDeptCode(main.getOrgSalesmanCauseDeptCode());
                    update.setOrgSalesmanCauseDeptName(main.getOrgSalesmanCauseDeptName());
                }
                if (main.getDestMdmCompanyId() != null) {
                    update.setDestMdmCompanyId(main.getDestMdmCompanyId());
                    update.setDestMdmCompanyCode(main.getDestMdmCompanyCode());
                    update.setDestMdmCompanyName(main.getDestMdmCompanyName());
                }
                updateList.add(update);
            }
        }
        // Empty batches are skipped, so a source with no matching lines makes no update call.
        if (CollUtil.isNotEmpty(updateList)) {
            phyInResultService.updateBatchById(updateList);
        }
        if (CollUtil.isNotEmpty(updateItemList)) {
            phyInResultItemService.updateBatchById(updateItemList);
        }


    }
}
