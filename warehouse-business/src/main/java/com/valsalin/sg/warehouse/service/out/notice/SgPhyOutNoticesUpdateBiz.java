/*
 * Applies customer-order changes to outbound notices and their results, one bill at a time.
 * updateOutNotices validates each bill dto and indexes its items by sku code. Inside one
 * transaction per dto, it first rewrites the matching notice item rows and notice headers. It then
 * passes the same sku map, source bill keys and main dto to
 * SgPhyOutResultUpdateBiz.updateOutResult. A failing dto is recorded in the shared message buffer
 * and the loop moves on, so one call can leave some bills updated and others not, and any recorded
 * failure makes the whole response a failure.
 */
package com.valsalin.sg.warehouse.service.out.notice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesBillUpdateDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesItemUpdateDto;
import com.valsalin.sg.warehouse.model.dto.out.SgPhyOutNoticesUpdateDto;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultUpdateBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.Assert;

/**
 * @Description 出库通知单更新
 */
@Service
public class SgPhyOutNoticesUpdateBiz {

    private static final Logger log = LoggerFactory.getLogger(SgPhyOutNoticesUpdateBiz.class);

    /**
     * Called on each partial update entity before it is added to a batch write.
     */
    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;
    @Resource
    private SgPhyOutNoticesItemService sgPhyOutNoticesItemService;
    /**
     * Receives the same sku map and source keys after the notices are written, inside the same
     * per-dto transaction.
     */
    @Resource
    private SgPhyOutResultUpdateBiz sgPhyOutResultUpdateBiz;
    /**
     * Used to build a TransactionTemplate per dto, so each bill commits or rolls back on its own
     * instead of all bills sharing one transaction.
     */
    @Resource
    private PlatformTransactionManager transactionManager;


    /**
     * 客户订单变更出库通知单变更
     */
    public ApiResponse<Void> updateOutNotices(List<SgPhyOutNoticesBillUpdateDto> dtoList) {
        log.info("SgPhyOutNoticesUpdateBiz.updateOutNotices.execute");
        if (log.isDebugEnabled()) {
            log.info("SgPhyOutNoticesUpdateBiz.updateOutNotices.param {}", JSON.toJSONString(dtoList));
        }
        // Collects one message per failed dto, in dto order; a non-empty buffer after the loop
        // makes the overall response a failure.
        StringBuilder msg = new StringBuilder();
        for (SgPhyOutNoticesBillUpdateDto dto : dtoList) {
            try {
                // checkParam throws IllegalArgumentException through Spring Assert; the dto is
                // then skipped with its reason recorded, and no transaction is opened for it.
                checkParam(dto);
            } catch (Exception e) {
                log.error("SgPhyInConfirmBiz.updateConfirm.checkParam.Error", e);
                msg.append("修改业务员信息失败：").append(CharSequenceUtil.format("参数校验失败：{}", e.getMessage()));
                continue;
            }
            SgPhyOutNoticesUpdateDto main = dto.getMain();
            List<SgPhyOutNoticesItemUpdateDto> itemList = dto.getItemList();
            // Sku code to item dto; on duplicate codes the first item wins, so items A and B that
            // both carry sku X leave only A in the map. Notice item rows whose sku code is not a
            // key here are not rewritten.
            Map<String, SgPhyOutNoticesItemUpdateDto> itemMap = itemList.stream().collect(Collectors.
                    toMap(SgPhyOutNoticesItemUpdateDto::getPsSkuCode, Function.identity(), (o1, o2) -> o1));
            Integer sourceBillType = main.getSourceBillType();
            String sourceBillNo = main.getSourceBillNo();
            try {
                // Notices are updated before results. Both run in one transaction per dto, so if
                // updateOutResult fails, the notice rows already written are rolled back.
                new TransactionTemplate(this.transactionManager).executeWithoutResult(status -> {
                    this.updateOutNotices(itemMap, sourceBillType, sourceBillNo,main);
                    this.sgPhyOutResultUpdateBiz.updateOutResult(itemMap, sourceBillType, sourceBillNo,main);
                });
            } catch (Exception e) {
                log.error("SgPhyOutNoticesUpdateBiz.updateOutNotices.error", e);
                msg.append("修改业务员信息失败：").append(CharSequenceUtil.format("来源单据类型：{}，来源单据编号：{}，错误原因：{}",
                        sourceBillType, sourceBillNo, e.getMessage()));
            }
        }
        // Fails the whole call if any dto failed, even when other dtos were applied.
        if (msg.length() > 0) {
            return ApiResponse.failed(msg.toString());
        }
        return ApiResponse.success();
    }

    /**
     * Loads every notice for the source bill. For each one it rewrites the item rows whose sku
     * code is in itemMap, then rebuilds the notice header's salesman and department summaries from
     * all of its items. A header is written only for a notice where at least one item matched.
     * Notices and items are each written in one batch after the loop, so nothing is written until
     * every notice has been examined.
     */
    private void updateOutNotices(Map<String, SgPhyOutNoticesItemUpdateDto> itemMap,
                                  Integer sourceBillType, String sourceBillNo,SgPhyOutNoticesUpdateDto main) {
        //查询出库通知单
        List<SgPhyOutNotices> updateList = Lists.newArrayList();
        List<SgPhyOutNoticesItem> updateItemList = Lists.newArrayList();
        List<SgPhyOutNotices> list = this.sgPhyOutNoticesService.getOutNoticesListByOms(sourceBillNo, sourceBillType);
        for (SgPhyOutNotices outNotices : list) {
            // Set when any item of this notice matched; it gates the header update.
            Boolean updateFlag = false;
            // Filled from all items of this notice, not only the matched ones, so the header
            // summary covers every item.
            List<Long> orgSalesmanIdSet = Lists.newArrayList();
            List<String> orgSalesmanCodeSet = Lists.newArrayList();
            List<String> orgSalesmanNameSet = Lists.newArrayList();

            List<Long> orgSalesmanDeptIdSet = Lists.newArrayList();
            List<String> orgSalesmanDeptCodeSet = Lists.newArrayList();
            List<String> orgSalesmanDeptNameSet = Lists.newArrayList();

            // Loads every item of this notice, matched or not.
            List<SgPhyOutNoticesItem> items = this.sgPhyOutNoticesItemService.list(Wrappers.<SgPhyOutNoticesItem>lambdaQuery().eq(SgPhyOutNoticesItem::getSgPhyOutNoticesId, outNotices.getId()));
            for (SgPhyOutNoticesItem item : items) {
                String psCSkuEcode = item.getPsSkuCode();
                if (itemMap.containsKey(psCSkuEcode)) {
                    SgPhyOutNoticesItemUpdateDto itemDto = itemMap.get(psCSkuEcode);
                    SgPhyOutNoticesItem updateItem = new SgPhyOutNoticesItem();
                    // The dto is copied into both the update entity and the loaded item. Copying
                    // into the item means the salesman fields read below already hold the new
                    // values, so the header summary is built from the updated data.
                    BeanConvertUtil.copyProperties(itemDto, updateItem);
                    BeanConvertUtil.copyProperties(itemDto, item);
                    updateItem.setId(item.getId());
                    // Sku id and code are cleared on the update entity, so it carries no sku
                    // values from the dto and is located by id alone.
                    updateItem.setPsSkuId(null);
                    updateItem.setPsSkuCode(null);
                    this.initialService.initialUpdateBaseDaoSystemValue(updateItem);
                    updateItemList.add(updateItem);
                    updateFlag = true;
                }
                // An item without a salesman id adds nothing to either summary, including its
                // department.
                if (item.getOrgSalesmanId() != null) {
                    CommonUtils.addDistinct(orgSalesmanIdSet, orgSalesmanCodeSet, orgSalesmanNameSet, item.getOrgSalesmanId(), item.getOrgSalesmanCode(), item.getOrgSalesmanName());

                    CommonUtils.addDistinct(orgSalesmanDeptIdSet, orgSalesmanDeptCodeSet, orgSalesmanDeptNameSet, item.getOrgSalesmanDeptId(), item.getOrgSalesmanDeptCode(), item.getOrgSalesmanDeptName());
                }
            }
            if (updateFlag) {
                SgPhyOutNotices update = new SgPhyOutNotices();
                update.setId(outNotices.getId());
                // Ids {3, 7} are joined as "3,7" in item order, each repeated triple kept once.
                if (CollUtil.isNotEmpty(orgSalesmanIdSet.stream().filter(Objects::nonNull).collect(Collectors.toList()))) {
                    update.setOrgSalesmanId(CollUtil.join(orgSalesmanIdSet, ","));
                    update.setOrgSalesmanCode(CollUtil.join(orgSalesmanCodeSet, ","));
                    update.setOrgSalesmanName(CollUtil.join(orgSalesmanNameSet, ","));
                    update.setMdmDeptId(CollUtil.join(orgSalesmanDeptIdSet, ","));
                    update.setMdmDeptName(CollUtil.join(orgSalesmanDeptNameSet, ","));
                }
                // The destination company comes from the bill's main dto and is set on every
                // matched notice when its id is present.
                if (main.getDestMdmCompanyId() != null) {
                    update.setDestMdmCompanyId(main.getDestMdmCompanyId());
                    update.setDestMdmCompanyCode(main.getDestMdmCompanyCode());
                    update.setDestMdmCompanyName(main.getDestMdmCompanyName());
                }
                updateList.add(update);
            }
        }
        // Headers are batched before items; both run inside the caller's per-dto transaction.
        if (CollUtil.isNotEmpty(updateList)) {
            this.sgPhyOutNoticesService.updateBatchById(updateList);
        }
        if (CollUtil.isNotEmpty(updateItemList)) {
            this.sgPhyOutNoticesItemService.updateBatchById(updateItemList);
        }
    }

    /**
     * Rejects a null dto, a null main, or a null or empty item list; each check throws
     * IllegalArgumentException with its own message.
     */
    private void checkParam(SgPhyOutNoticesBillUpdateDto dto) {
        Assert.notNull(dto, "dto参数不能为空！");
        Assert.notNull(dto.getMain(), "dto.main参数不能为空！");
        Assert.isTrue(CollUtil.isNotEmpty(dto.getItemList()), "dto.itemList参数不能为空！");
    }
}
