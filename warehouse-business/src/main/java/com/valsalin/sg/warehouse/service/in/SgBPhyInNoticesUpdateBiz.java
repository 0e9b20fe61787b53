/*
 * Updates the stored inbound notices for one source bill after the caller has grouped changed
 * lines by SKU code. For each notice it copies matching DTO values into a partial item update. It
 * then rebuilds the notice header's comma-joined salesman, return-salesman and department fields
 * from all of that notice's items. When a notice has at least one changed line, it also copies the
 * cause department and destination company from `main` onto the header. All header and item writes
 * are collected during the loop and sent as two batch updates at the end.
 */
package com.valsalin.sg.warehouse.service.in;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmItemUpdateDto;
import com.valsalin.sg.itface.model.dto.in.SgPhyInConfirmUpdateDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @desc 入库通知单更新办事处信息
 */
@Service
public class SgBPhyInNoticesUpdateBiz {
    private static final Logger log = LoggerFactory.getLogger(SgBPhyInNoticesUpdateBiz.class);

    @Resource
    BaseDaoInitialService initialService;
    @Resource
    SgBPhyInNoticesService phyInNoticesService;
    @Resource
    SgBPhyInNoticesItemService phyInNoticesItemService;

    /**
     * 更新入库通知单信息
     *
     * @param itemMap
     * @param sourceBillType
     * @param sourceBillNo
     * @param main
     */
    public void updateInNotices(Map<String, SgPhyInConfirmItemUpdateDto> itemMap, Integer sourceBillType, String sourceBillNo,SgPhyInConfirmUpdateDto main) {
        if (log.isDebugEnabled()) {
            log.debug("SgBPhyInNoticesUpdateBiz.updateInNotices [{},{}]", sourceBillType, sourceBillNo);
        }
        // Notices are found by source bill number and type; an empty result leaves both update
        // lists empty, so nothing is written.
        List<SgBPhyInNotices> confirmList = phyInNoticesService.selectBySourceBillNo(sourceBillNo, sourceBillType);
        List<SgBPhyInNotices> updateList = Lists.newArrayList();
        List<SgBPhyInNoticesItem> updateItemList = Lists.newArrayList();
        for (SgBPhyInNotices inNotices : confirmList) {
            //判断改入库通知单是否需要更新
            Boolean updateFlag = false;
            // These nine lists are created fresh for each notice, so the joined header values
            // reflect only that notice's own items.
            List<Long> orgSalesmanIdSet = Lists.newArrayList();
            List<String> orgSalesmanCodeSet = Lists.newArrayList();
            List<String> orgSalesmanNameSet = Lists.newArrayList();
            List<Long> returnOrgSalesmanIdSet = Lists.newArrayList();
            List<String> returnOrgSalesmanCodeSet = Lists.newArrayList();
            List<String> returnOrgSalesmanNameSet = Lists.newArrayList();
            List<Long> orgSalesmanDeptIdSet = Lists.newArrayList();
            List<String> orgSalesmanDeptCodeSet = Lists.newArrayList();
            List<String> orgSalesmanDeptNameSet = Lists.newArrayList();
            //获取原单相关商品明细
            List<SgBPhyInNoticesItem> items = phyInNoticesItemService.list(Wrappers.<SgBPhyInNoticesItem>lambdaQuery()
                    .eq(SgBPhyInNoticesItem::getSgBPhyInNoticesId, inNotices.getId())
            );
            // Every item of the notice is visited, not just changed ones, because the header
            // aggregation below must cover the whole notice.
            for (SgBPhyInNoticesItem item : items) {
                String psCSkuEcode = item.getPsCSkuEcode();
                // `itemMap` is keyed by SKU code, so an item with a code absent from the map keeps
                // its stored values and adds no update.
                if (itemMap.containsKey(psCSkuEcode)) {
                    SgPhyInConfirmItemUpdateDto itemDto = itemMap.get(psCSkuEcode);
                    //更新办事处信息
                    SgBPhyInNoticesItem updateItem = new SgBPhyInNoticesItem();
                    // The DTO is copied twice: into a fresh object that becomes the partial update
                    // row, and into the loaded item. The second copy makes the aggregation below
                    // see the new salesman values rather than the stored ones.
                    BeanConvertUtil.copyProperties(itemDto, updateItem);
                    BeanConvertUtil.copyProperties(itemDto, item);
                    updateItem.setId(item.getId());
                    // Clearing the SKU id and code on the update row keeps any SKU values copied
                    // from the DTO out of the item write.
                    updateItem.setPsCSkuId(null);
                    updateItem.setPsCSkuEcode(null);
                    // Fills the framework's system update columns on the row before it is queued.
                    initialService.initialUpdateBaseDaoSystemValue(updateItem);
                    updateItemList.add(updateItem);
                    updateFlag = true;
                }
                // Only items whose (possibly just updated) salesman id is set add to the header
                // lists. The return-salesman and department triples are gathered under the same
                // condition, so all three groups come from the same items.
                if (item.getOrgSalesmanId() != null) {
                    CommonUtils.addDistinct(orgSalesmanIdSet, orgSalesmanCodeSet, orgSalesmanNameSet, item.getOrgSalesmanId(), item.getOrgSalesmanCode(), item.getOrgSalesmanName());
                    CommonUtils.addDistinct(returnOrgSalesmanIdSet, returnOrgSalesmanCodeSet, returnOrgSalesmanNameSet, item.getReturnOrgSalesmanId(), item.getReturnOrgSalesmanCode(), item.getReturnOrgSalesmanName());
                    CommonUtils.addDistinct(orgSalesmanDeptIdSet, orgSalesmanDeptCodeSet, orgSalesmanDeptNameSet, item.getOrgSalesmanDeptId(), item.getOrgSalesmanDeptCode(), item.getOrgSalesmanDeptName());
                }
            }
            // A notice without any matched item gets no header update, even if its aggregated
            // values would differ from what is stored.
            if (updateFlag) {
                SgBPhyInNotices update = new SgBPhyInNotices();
                update.setId(inNotices.getId());
                // Each list is joined with commas, e.g. ids {12, 34} become "12,34", in item order;
                // a repeated id, code and name triple is kept once, so positions line up.
                if (CollUtil.isNotEmpty(orgSalesmanIdSet.stream().filter(Objects::nonNull).collect(Collectors.toList()))) {
                    update.setOrgSalesmanId(CollUtil.join(orgSalesmanIdSet,","));
                    update.setOrgSalesmanCode(CollUtil.join(orgSalesmanCodeSet,","));
                    update.setOrgSalesmanName(CollUtil.join(orgSalesmanNameSet,","));
                    update.setReturnOrgSalesmanId(CollUtil.join(returnOrgSalesmanIdSet,","));
                    update.setReturnOrgSalesmanCode(CollUtil.join(returnOrgSalesmanCodeSet,","));
                    update.setReturnOrgSalesmanName(CollUtil.join(returnOrgSalesmanNameSet,","));
                    update.setOrgSalesmanDeptId(CollUtil.join( orgSalesmanDeptIdSet,","));
                    update.setOrgSalesmanDeptCode(CollUtil.join( orgSalesmanDeptCodeSet,","));
                    update.setOrgSalesmanDeptName(CollUtil.join(orgSalesmanDeptNameSet,","));
                }
                // The cause department and destination company come from the request header rather
                // than the items. Each group is applied only when its id is non-null, and only to
                // notices that had a changed line.
                Long orgSalesmanCauseDeptId = main.getOrgSalesmanCauseDeptId();
                if (orgSalesmanCauseDeptId!=null){
                    update.setOrgSalesmanCauseDeptId(orgSalesmanCauseDeptId);
                    update.setOrgSalesmanCauseDeptCode(main.getOrgSalesmanCauseDeptCode());
                    update.setOrgSalesmanCauseDeptName(main.getOrgSalesmanCauseDeptName());
                }
                //更新主体
                if(main.getDestMdmCompanyId()!=null){
                    update.setDestMdmCompanyId(main.getDestMdmCompanyId());
                    update.setDestMdmCompanyCode(main.getDestMdmCompanyCode());
                    update.setDestMdmCompanyName(main.getDestMdmCompanyName());
                }
                updateList.add(update);
            }
        }
        // Headers are written before items, each as one batch. They run only after every notice
        // has been processed, so a failure while loading items leaves nothing written by this
        // method.
        if (CollUtil.isNotEmpty(updateList)) {
            phyInNoticesService.updateBatchById(updateList);
        }
        if (CollUtil.isNotEmpty(updateItemList)) {
            phyInNoticesItemService.updateBatchById(updateItemList);
        }
    }
}
