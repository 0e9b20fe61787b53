/*
 * Converts staged SAP goods-movement flow records, each a main row with item rows, into warehouse
 * documents: outbound result bills, inbound result bills, or other-out and other-in bills. The
 * scheduled entry point takes a Redis lock and claims up to 100 main rows in WAIT or HANDLE_FAILED
 * state by marking them PASSING. It then releases the lock and splits the rows. Sales-outbound
 * rows whose customer purchase order does not start with "PCTH" go to transDatas601, and all other
 * rows go to transDatasOther. Both paths return partial main-row entities carrying status,
 * message, retry count and next execution time, which transDatas saves in one batch. A successful
 * result bill also marks its item rows as converted and queues a result transfer task.
 */
package com.valsalin.sg.warehouse.service.in;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.integration.sap.client.config.SapCloudConfig;
import com.valsalin.integration.sap.client.impl.SapCloudProductMovementClient;
import com.valsalin.integration.sap.client.model.response.SapCloudProductMovement;
import com.valsalin.integration.sap.client.model.response.SelectSapCloudResponse;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.OutEnum;
import com.valsalin.sg.basic.model.common.SgBizEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.store.model.entity.SgSend;
import com.valsalin.sg.store.model.entity.SgSendEffectiveItem;
import com.valsalin.sg.store.service.SgSendEffectiveItemService;
import com.valsalin.sg.store.service.SgSendService;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResultBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInNoticesVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesBillDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutNoticesItemDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.out.SgPhyOutResultBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgPhyInEffectiveSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutDeliverySaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutEffectiveSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.out.result.SgPhyOutResultSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNotices;
import com.valsalin.sg.warehouse.model.entity.SgPhyOutNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgSapResultFlowItem;
import com.valsalin.sg.warehouse.model.entity.SgSapResultFlowMain;
import com.valsalin.sg.warehouse.model.entity.SgSapResultTransTask;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesItemService;
import com.valsalin.sg.warehouse.service.SgPhyOutNoticesService;
import com.valsalin.sg.warehouse.service.SgSapResultFlowItemService;
import com.valsalin.sg.warehouse.service.SgSapResultFlowMainService;
import com.valsalin.sg.warehouse.service.SgSapResultTransTaskService;
import com.valsalin.sg.warehouse.service.common.SgSapConfig;
import com.valsalin.sg.warehouse.service.common.enums.SgSapEnum;
import com.valsalin.sg.warehouse.service.other.SgBPhyInOtherSaveAndAuditBiz;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherSaveAndAuditBiz;
import com.valsalin.sg.warehouse.service.out.notice.SgPhyOutNoticesQueryBiz;
import com.valsalin.sg.warehouse.service.out.result.SgPhyOutResultSaveBiz;
import com.valsalin.sg.warehouse.service.utils.CommonUtils;
import com.valsalin.sg.warehouse.service.utils.LadderTaskTool;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SgSapOutAndInFlowTransBiz {

    private static final Logger log = LoggerFactory.getLogger(SgSapOutAndInFlowTransBiz.class);


    /**
     * Supplies the user name, password and product-movement URL used to build the SAP cloud client
     * when a document's flow data has to be pulled again.
     */
    @Resource
    private SgSapConfig sgSapConfig;
    @Resource
    private SgSapResultFlowMainService sgSapResultFlowMainService;
    @Resource
    private SgSapResultFlowItemService sgSapResultFlowItemService;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    /**
     * Called on every entity this class updates or inserts, just before the write, to fill the
     * framework's base field values.
     */
    @Resource
    private BaseDaoInitialService initialService;
    /**
     * Turns an attempt number into the next execution time stored on a main row after each
     * conversion attempt.
     */
    @Resource
    private LadderTaskTool ladderTaskTool;
    @Resource
    private PsAdapter psAdapter;


    @Resource
    private SgPhyOutNoticesService sgPhyOutNoticesService;
    @Resource
    private SgPhyOutNoticesItemService sgPhyOutNoticesItemService;
    /**
     * Receives freshly pulled SAP product movements through handleSapData, so incomplete documents
     * can be completed before a later run.
     */
    @Resource
    private SgSapOutAndInFlowQueryBiz sgSapOutAndInFlowQueryBiz;
    @Autowired
    private SgPhyOutNoticesQueryBiz sgPhyOutNoticesQueryBiz;
    @Autowired
    private SgPhyOutResultSaveBiz sgPhyOutResultSaveBiz;
    @Resource
    private SgSapResultTransTaskService sgSapResultTransTaskService;


    @Resource
    private SgBPhyInNoticesService sgBPhyInNoticesService;
    @Resource
    private SgBPhyInNoticesItemService sgBPhyInNoticesItemService;
    @Resource
    private SgBPhyInNoticesQueryBiz sgBPhyInNoticesQueryBiz;
    @Resource
    private SgBPhyInResultSaveBiz sgBPhyInResultSaveBiz;


    @Resource
    private SgBPhyInOtherSaveAndAuditBiz phyInOtherSaveAndAuditBiz;
    @Resource
    private SgBPhyOutOtherSaveAndAuditBiz phyOutOtherSaveAndAuditBiz;
    /**
     * Read once per conversion call for the DEFAULT_EFFECTIVE_BATCH_CODE system setting, which
     * fills empty batches on SKUs without validity control.
     */
    @Autowired
    private MdmAdapter mdmAdapter;

    /**
     * Used only in matchingOutEffective, to find the send bill whose effective-item quantities cap
     * what each notice line may ship.
     */
    @Resource
    private SgSendService sgSendService;
    @Resource
    private SgSendEffectiveItemService sgSendEffectiveItemService;


    /**
     * 将sap流水表的数据转换为出入库结果单或其他出入库单
     */
    public ApiResponse<String> sapOutAndInFlowTransTask() {
        // One fixed key for the whole task, so two runs cannot select and claim the same WAIT rows
        // at the same moment. Per-document work later uses separate keys.
        String lockKey = "sg_sap_out_and_in_flow:trans";
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            // Both fresh rows and rows that failed earlier are eligible, so a failed document is
            // retried on later runs. The current time is also passed to the query.
            List<Integer> transStatus = Lists.newArrayList(SgBizEnum.SendKyStatus.WAIT.getValue(), SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
            // PageHelper applies only to the next query on this thread, so the selection is capped
            // at the first 100 matching rows. Anything beyond that waits for the next run.
            PageHelper.startPage(1, 100);
            PageInfo<SgSapResultFlowMain> pageResult = new PageInfo<>(sgSapResultFlowMainService.selectListByTransStatus(transStatus, new Date()));
            List<SgSapResultFlowMain> sgSapResultFlowMains = pageResult.getList();
            if (CollectionUtils.isEmpty(sgSapResultFlowMains)) {
                return ApiResponse.success("未找到待传数据");
            }

            //更新状态
            int update = updateSendStatus(sgSapResultFlowMains, SgBizEnum.SendKyStatus.PASSING.getValue(), "转换中", null);
            // The claim must touch every selected row. A smaller count means some row could not be
            // moved to PASSING, so the whole run stops here. The exception is only logged by the
            // catch below.
            if (update != sgSapResultFlowMains.size()) {
                throw new Exception("更新状态失败！");
            }

            // The global lock is released as soon as the rows are PASSING. They no longer match
            // the WAIT or HANDLE_FAILED filter, so another run can start without picking them up.
            // The slow conversion then runs outside the global lock.
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());

            //1.销售出库 且 采购单号不以 PCTH 开头的 数据
            List<SgSapResultFlowMain> list601 = sgSapResultFlowMains.stream().
                    filter(sgSapResultFlowMain -> StringUtils.equalsIgnoreCase(sgSapResultFlowMain.getGoodsMovementType(), SgSapEnum.GoodsMovementTypeEnum.SALES_OUTBOUND_601.getValue())
                            && !StringUtils.startsWith(sgSapResultFlowMain.getPurchaseOrderByCustomer(), "PCTH"))
                    .collect(Collectors.toList());


            //2.销售出库 且 采购单号 PCTH 的 数据
            List<SgSapResultFlowMain> list601in = sgSapResultFlowMains.stream().
                    filter(sgSapResultFlowMain -> StringUtils.equalsIgnoreCase(sgSapResultFlowMain.getGoodsMovementType(), SgSapEnum.GoodsMovementTypeEnum.SALES_OUTBOUND_601.getValue())
                            && StringUtils.startsWith(sgSapResultFlowMain.getPurchaseOrderByCustomer(), "PCTH"))
                    .collect(Collectors.toList());

            //3. 其他的 数据
            List<SgSapResultFlowMain> listOther = sgSapResultFlowMains.stream().
                    filter(sgSapResultFlowMain -> !StringUtils.equalsIgnoreCase(sgSapResultFlowMain.getGoodsMovementType(), SgSapEnum.GoodsMovementTypeEnum.SALES_OUTBOUND_601.getValue()))
                    .collect(Collectors.toList());

            // Sales-outbound rows for "PCTH" orders are added to the non-601 list, so they are
            // netted per warehouse into other-in or other-out bills. Example: rows A (601,
            // "PCDD1"), B (601, "PCTH2") and C (another movement type) give list601 = [A] and
            // listOther = [C, B].
            listOther.addAll(list601in);


            // Both lists are handled in one call, and their status updates are written together at
            // the end.
            this.transDatas(list601, listOther);


        } catch (Exception e) {
            // Every failure in the claim or conversion step, including the claim-count mismatch,
            // ends up here and is only logged.
            log.error("{} error: ", this.getClass().getName(), e);
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        // The caller gets a success response on every path, so the outcome must be read from the
        // main rows' status and message, not from this return value.
        return ApiResponse.success();
    }


    /**
     * Builds one template entity holding the new status and message and applies it to all given
     * ids in a single updateByIds call. The transfer count is set only when count is non-null. The
     * returned number of updated rows lets the caller detect rows that were not claimed.
     */
    public int updateSendStatus(List<SgSapResultFlowMain> sgSapResultFlowMains, int transStatus, String msg, Integer count) {

        List<Long> ids = sgSapResultFlowMains.stream().map(SgSapResultFlowMain::getId).collect(Collectors.toList());
        SgSapResultFlowMain sgSapResultFlowMain = new SgSapResultFlowMain();
        sgSapResultFlowMain.setTransferStatus(transStatus);
        sgSapResultFlowMain.setTransferMsg(msg);
        if (ObjectUtils.isNotEmpty(count)) {
            sgSapResultFlowMain.setTransferCount(count);
        }
        initialService.initialUpdateBaseDaoSystemValue(sgSapResultFlowMain);
        return sgSapResultFlowMainService.updateByIds(sgSapResultFlowMain, ids);
    }


    /**
     * Runs the sales-outbound conversion first and then the other conversion. It gathers the
     * partial main-row entities both return and saves them with one saveOrUpdateBatch call. Each
     * entity carries only the id and the fields that changed, so untouched columns stay as they
     * are. If either conversion throws, nothing from this batch is saved.
     */
    public void transDatas(List<SgSapResultFlowMain> list601, List<SgSapResultFlowMain> listOther) throws Exception {

        List<SgSapResultFlowMain> resultlList = Lists.newArrayList();

        if (CollectionUtils.isNotEmpty(list601)) {
            List<SgSapResultFlowMain> result = this.transDatas601(list601);
            resultlList.addAll(result);
        }

        if (CollectionUtils.isNotEmpty(listOther)) {
            List<SgSapResultFlowMain> result = this.transDatasOther(listOther);
            resultlList.addAll(result);
        }

        if (CollectionUtils.isNotEmpty(resultlList)) {
            sgSapResultFlowMainService.saveOrUpdateBatch(resultlList);
        }
    }


    /**
     * Handles each main row on its own: document lock, item lookup, SKU validation, notice lookup,
     * completeness check, building the result bill, and saving it. Every outcome is recorded on a
     * fresh entity added to resultlList, and one row failing does not stop the others. A "PCDD"
     * order becomes an outbound result bill against a sale outbound notice. A "PCTH" order becomes
     * an inbound result bill against a sale inbound notice.
     */
    @Transactional(rollbackFor = {Exception.class})
    public List<SgSapResultFlowMain> transDatas601(List<SgSapResultFlowMain> sgSapResultFlowMains) throws Exception {

        List<SgSapResultFlowMain> resultlList = Lists.newArrayList();

        //默认有效批次码
        String defaultEffectiveBatchCode = mdmAdapter.selectMdmSystemConfig("DEFAULT_EFFECTIVE_BATCH_CODE");
        // A local formatter is used because SimpleDateFormat is not thread-safe. It only parses
        // the two fixed default dates given to SKUs without validity control.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        for (SgSapResultFlowMain sgSapResultFlowMain : sgSapResultFlowMains) {
            //用新对象更新转换结果和重试次数
            SgSapResultFlowMain resultFlowMain = new SgSapResultFlowMain();
            // The update entity starts with only the id set, so the batch save changes just the
            // transfer fields set below and leaves the original row's other columns alone.
            resultFlowMain.setId(sgSapResultFlowMain.getId());
            // Each attempt counts, whatever its outcome. Example: a null count becomes 1, and a
            // stored 3 becomes 4.
            resultFlowMain.setTransferCount(sgSapResultFlowMain.getTransferCount() == null ? 1 : sgSapResultFlowMain.getTransferCount() + 1);
            // The same incremented attempt number is passed to ladderTaskTool, and the time it
            // returns becomes the row's next execution time.
            resultFlowMain.setNextExeTime(ladderTaskTool.getTaskNextFireTime(sgSapResultFlowMain.getTransferCount() == null ? 1 : sgSapResultFlowMain.getTransferCount() + 1));
            // Base fields are filled before the status fields, which the branches below set.
            initialService.initialUpdateBaseDaoSystemValue(resultFlowMain);

            String purchaseOrderByCustomer = sgSapResultFlowMain.getPurchaseOrderByCustomer();
            String deliveryDocument = sgSapResultFlowMain.getDeliveryDocument();

            //单据级别加锁
            String lockKey = "sg_sap_out_and_in_flow:" + purchaseOrderByCustomer + ":" + deliveryDocument;
            // The lock key joins the customer purchase order and the delivery document. Example:
            // "PCDD1" and "800" lock "sg_sap_out_and_in_flow:PCDD1:800", so two runs cannot
            // convert the same delivery at once.
            RedisReentrantLock lock;
            try {
                // When SgRedisLockUtils.lock throws, the row is recorded as HANDLE_FAILED and
                // skipped before the try below. The finally unlock therefore does not run for a
                // lock that was never taken.
                lock = SgRedisLockUtils.lock(lockKey);
            } catch (Exception e) {
                //未获得锁 单据正在被其他线程操作
                resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                resultFlowMain.setTransferMsg("单据正在被操作");
                resultlList.add(resultFlowMain);
                continue;
            }


            try {
                // Every continue inside this try still passes through the finally block, so the
                // document lock is released on each early exit as well.
                if (StringUtils.isEmpty(purchaseOrderByCustomer)) {
                    resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                    resultFlowMain.setTransferMsg("purchaseOrderByCustomer 为空");
                    resultlList.add(resultFlowMain);
                    continue;
                }


                //查询待转换的流水明细
                List<SgSapResultFlowItem> sgSapResultFlowItems = sgSapResultFlowItemService.selectListByParentIdTransStatus(sgSapResultFlowMain.getId());
                // The query returns only the items of this main row that are not yet converted.
                // With none left, there is nothing to build, and the row is failed.
                if (CollectionUtils.isEmpty(sgSapResultFlowItems)) {
                    resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                    resultFlowMain.setTransferMsg("流水明细 为空");
                    resultlList.add(resultFlowMain);
                    continue;
                }

                //同一单据的sku。按照sku分组
                Map<String, List<SgSapResultFlowItem>> listMap = sgSapResultFlowItems.stream().collect(Collectors.groupingBy(SgSapResultFlowItem::getMaterial));
                // Material codes are the distinct SKU keys of this delivery. The same keys index
                // listMap, which the completeness checks read, and skuMap, which the
                // product-centre lookup below returns.
                List<String> skuCodeList = new ArrayList(listMap.keySet());

                //查询商品中心获取sku信息
                Map<String, QueryInteriorSkuVO> skuMap = psAdapter.getSkuInfoMapByWmsThirdPlatformCode(skuCodeList, "", "");

                //判断商品批次、日期是否为空。效期sku为空则不处理，非效期sku为空则赋默认值
                boolean isContinue = false;
                // Every item is checked before any decision is made. Non-controlled items get
                // their defaults even when another item has already failed the document.
                for (SgSapResultFlowItem sgSapResultFlowItem : sgSapResultFlowItems) {
                    QueryInteriorSkuVO skuVO = skuMap.get(sgSapResultFlowItem.getMaterial());

                    // A material unknown to the product centre sets the flag, but the loop goes
                    // on. The whole document is rejected after the loop.
                    if (ObjectUtils.isEmpty(skuVO)) {
                        isContinue = true;
                        continue;
                    }

                    // Validity control is on only when batchManage prints as "1". A null
                    // batchManage prints as "null", so such a SKU is treated as not controlled and
                    // gets defaults.
                    Boolean isValidityPeriodControlled = StringUtils.equalsIgnoreCase("1", String.valueOf(skuVO.getBatchManage()));

                    //如果是效期管理，假如批次或者日期为空，不处理
                    if (isValidityPeriodControlled) {
                        // A validity-controlled item needs a batch, a manufacture date and an
                        // expiry date. Any one missing rejects the whole document, because
                        // effective lines cannot be built without them.
                        if (StringUtils.isEmpty(sgSapResultFlowItem.getBatch())
                                || ObjectUtils.isEmpty(sgSapResultFlowItem.getManufactureDate())
                                || ObjectUtils.isEmpty(sgSapResultFlowItem.getShelfLifeExpirationDate())) {
                            isContinue = true;

                        }
                    } else {
                        //1. 不是效期sku，批号取系统配置的默认有效批次码
                        if (StringUtils.isEmpty(sgSapResultFlowItem.getBatch())) {
                            // Defaults are written only to the in-memory item, which the bill
                            // builders read later. The item-row update after a successful save
                            // uses a separate entity that sets only status and result code.
                            sgSapResultFlowItem.setBatch(defaultEffectiveBatchCode);
                        }
                        //2. 不是效期sku，生产日期为空时给2024-01-01 00:00:00
                        if (ObjectUtils.isEmpty(sgSapResultFlowItem.getManufactureDate())) {
                            // Fixed manufacture date for a SKU without validity control, parsed
                            // with the local formatter.
                            sgSapResultFlowItem.setManufactureDate(dateFormat.parse("2024-01-01 00:00:00"));
                        }
                        //3. 不是效期sku，效期日期为空时给2099-01-01 00:00:00
                        if (ObjectUtils.isEmpty(sgSapResultFlowItem.getShelfLifeExpirationDate())) {
                            // Fixed far-future expiry date for a SKU without validity control, so
                            // the item still produces a complete effective line.
                            sgSapResultFlowItem.setShelfLifeExpirationDate(dateFormat.parse("2099-01-01 00:00:00"));
                        }
                    }
                }

                //商品不存在，或效期sku批次、日期为空，整单不处理
                if (isContinue) {
                    // One message covers both causes, an unknown SKU and missing batch data. The
                    // log and the item data show which one applied.
                    resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                    resultFlowMain.setTransferMsg("批次或日期为空，不处理");
                    resultlList.add(resultFlowMain);
                    continue;
                }


                // Only orders with this prefix are matched to a sale outbound notice here.
                if (purchaseOrderByCustomer.startsWith("PCDD")) {

                    //查询通知单
                    SgPhyOutNotices outNotices = sgPhyOutNoticesService.getOutNotices(null, purchaseOrderByCustomer, SourceBillTypeEnum.SALE.getCode());
                    // Notice items are loaded only when the notice exists. A missing notice and a
                    // notice without items give the same failure below.
                    List<SgPhyOutNoticesItem> outNoticesItems = ObjectUtils.isEmpty(outNotices) ? null : sgPhyOutNoticesItemService.selectByParent(outNotices.getId());
                    if (ObjectUtils.isEmpty(outNotices) || CollectionUtils.isEmpty(outNoticesItems)) {
                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                        resultFlowMain.setTransferMsg("通知单信息查询失败");
                        resultlList.add(resultFlowMain);
                        continue;
                    }


                    //1.判断通知单的sku是否全，不全则返回；
                    Boolean isAllOut = isAllOut(outNoticesItems, listMap, skuMap, sgSapResultFlowMain);
                    // An incomplete delivery is not converted. The document lock is released
                    // first, because pulling SAP data again goes through handleSapData, which may
                    // take the same lock. The finally block calls unlock again afterwards.
                    if (!isAllOut) {
                        //先释放单据锁，再重新拉取SAP流水
                        SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
                        // May throw IOException. The catch below then records the row as failed
                        // with the exception message instead of "流水数据不全".
                        this.selectSapCloudProductMovementListByOrder(purchaseOrderByCustomer);


                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                        resultFlowMain.setTransferMsg("流水数据不全");
                        resultlList.add(resultFlowMain);
                        continue;
                    }


                    //反算流水明细，回传数据是否为最后一笔
                    Integer isLast = isLast(outNoticesItems, listMap);
                    // The isLast flag and the item data go into a bill request. Any problem in
                    // building it comes back as a failed response, not an exception.
                    ApiResponse<SgPhyOutResultBillSaveDto> sgPhyOutResultBillSaveRequest = this.parseStockOutMessage2SgPhyOutResultBillSaveDto(sgSapResultFlowMain, sgSapResultFlowItems, outNotices, isLast, listMap, skuMap);
                    // The failure text from the builder becomes the row's transfer message, so the
                    // operator sees the exact reason.
                    if (!sgPhyOutResultBillSaveRequest.isSuccess()) {
                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                        resultFlowMain.setTransferMsg(sgPhyOutResultBillSaveRequest.getDesc());
                        resultlList.add(resultFlowMain);
                        continue;
                    }

                    //分包数据、保存出库结果单
                    SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto = sgPhyOutResultBillSaveRequest.getContent();
                    // processPackages fills the bill's delivery list and package totals in place,
                    // so it must run before the save.
                    this.processPackages(sgPhyOutResultBillSaveDto, sgSapResultFlowItems, skuMap);
                    // Saving goes through saveOutResult, which delegates to SgPhyOutResultSaveBiz
                    // and logs the result. A failed response is handled in the else branch, while
                    // a thrown exception reaches the catch below.
                    ApiResponse<SgPhyOutResultBillSaveVo> sgPhyOutResultBillSaveVoApiResponse = this.saveOutResult(sgPhyOutResultBillSaveDto);
                    if (sgPhyOutResultBillSaveVoApiResponse.isSuccess()) {
                        //转换成功
                        SgPhyOutResultBillSaveVo sgPhyOutResultBillSaveVo = sgPhyOutResultBillSaveVoApiResponse.getContent();
                        // The new bill's id and number are kept both for the item rows and for the
                        // transfer task created below.
                        Long resultId = sgPhyOutResultBillSaveVo.getId();
                        String resultCode = sgPhyOutResultBillSaveVo.getBillNo();


                        // The status and message from the save are recorded on this row's entity.
                        // It is written with the rest of the batch by transDatas.
                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.SUCCESS.getValue());
                        resultFlowMain.setTransferMsg(sgPhyOutResultBillSaveVoApiResponse.getDesc());
                        resultlList.add(resultFlowMain);

                        //更新流水明细转换状态
                        List<Long> itemsId = sgSapResultFlowItems.stream().map(SgSapResultFlowItem::getId).collect(Collectors.toList());
                        // One template entity marks every item of this main row as converted and
                        // stamps the result bill number on it. Those rows then drop out of the
                        // unconverted-item query on later runs.
                        SgSapResultFlowItem sgSapResultFlowItem = new SgSapResultFlowItem();
                        sgSapResultFlowItem.setTransferStatus(SgYesOrNoEnum.YES.getValue());
                        sgSapResultFlowItem.setResultCode(resultCode);
                        initialService.initialUpdateBaseDaoSystemValue(sgSapResultFlowItem);
                        sgSapResultFlowItemService.updateByIds(sgSapResultFlowItem, itemsId);


                        //创建结果单回传队列
                        SgSapResultTransTask sgSapResultTransTask = new SgSapResultTransTask();
                        // A queue task is created for the new result bill. Type is 2 on this
                        // outbound path and 1 on the inbound path below, and syncType is 1 on
                        // both.
                        sgSapResultTransTask.setId(idSequenceGenerator.generateId(SgSapResultTransTask.class));
                        sgSapResultTransTask.setResultCode(resultCode);
                        sgSapResultTransTask.setResultId(resultId);
                        // The next execution time is set to now, so the task is eligible on the
                        // queue's next pass.
                        sgSapResultTransTask.setNextExeTime(new Date());
                        sgSapResultTransTask.setType(2);
                        sgSapResultTransTask.setSyncType(1);

                        // Insert-time base values are filled because this entity is new, unlike
                        // the update-only entities used elsewhere.
                        initialService.initialInsertBaseDaoSystemValue(sgSapResultTransTask);
                        sgSapResultTransTaskService.save(sgSapResultTransTask);


                    } else {
                        //转换失败
                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                        // The save's own description is kept as the message, so a rejected bill
                        // shows the reason given by the result service.
                        resultFlowMain.setTransferMsg(sgPhyOutResultBillSaveVoApiResponse.getDesc());
                        resultlList.add(resultFlowMain);
                    }

                } else if (purchaseOrderByCustomer.startsWith("PCTH")) {

                    //(1) 查入库通知单
                    SgBPhyInNotices inNotices = sgBPhyInNoticesService.selectBySource(null, purchaseOrderByCustomer, Integer.valueOf(SourceBillTypeEnum.SALE.getCode()));
                    // The inbound notice is looked up by the purchase order with the sale source
                    // type, with the code converted to Integer for selectBySource. Its items are
                    // loaded only when the notice exists.
                    List<SgBPhyInNoticesItem> inNoticesItems = ObjectUtils.isEmpty(inNotices) ? null : sgBPhyInNoticesItemService.selectByParent(inNotices.getId());
                    // This branch turns a "PCTH" delivery into an inbound result bill, using the
                    // same gatekeeping steps as the outbound branch.
                    if (ObjectUtils.isEmpty(inNotices) || CollectionUtils.isEmpty(inNoticesItems)) {
                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                        resultFlowMain.setTransferMsg("通知单信息查询失败");
                        resultlList.add(resultFlowMain);
                        continue;
                    }

                    //（2）判断sap的数据是否全
                    Boolean isAllIn = isAllIn(inNoticesItems, listMap, skuMap, sgSapResultFlowMain);
                    // Works like the outbound check: an incomplete delivery on an early attempt
                    // releases the document lock, pulls SAP data again and fails the row for a
                    // later retry.
                    if (!isAllIn) {
                        //先释放单据锁，再重新拉取SAP流水
                        SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
                        // Pulls SAP movements for this order again. The new flow data is picked up
                        // by a later run.
                        this.selectSapCloudProductMovementListByOrder(purchaseOrderByCustomer);


                        // The row stays retryable as HANDLE_FAILED with the "data incomplete"
                        // message.
                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                        resultFlowMain.setTransferMsg("流水数据不全");
                        resultlList.add(resultFlowMain);
                        continue;
                    }


                    //反算流水明细，回传数据是否为最后一笔
                    Integer isLast = isLastIn(inNoticesItems, listMap);
                    // Builds the inbound result request from the notice, the summed SAP quantities
                    // per material and the effective lines.
                    ApiResponse<SgBPhyInResultBillSaveDto> sgPhyInResultBillSaveRequest = this.parseRefundInMessage2SgPhyInResultBillSaveRequest(sgSapResultFlowMain, sgSapResultFlowItems, inNotices, isLast, listMap, skuMap);
                    // Any builder failure, such as an unmatched SKU, fails only this row.
                    if (!sgPhyInResultBillSaveRequest.isSuccess()) {
                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                        resultFlowMain.setTransferMsg(sgPhyInResultBillSaveRequest.getDesc());
                        resultlList.add(resultFlowMain);
                        continue;
                    }

                    SgBPhyInResultBillSaveDto sgBPhyInResultBillSaveDto = sgPhyInResultBillSaveRequest.getContent();
                    // saveInResult delegates to SgBPhyInResultSaveBiz and logs the outcome. A
                    // thrown exception reaches the catch below.
                    ApiResponse<SgBStoInResultBillSaveVo> sgBStoInResultBillSaveVoApiResponse = this.saveInResult(sgBPhyInResultBillSaveDto);
                    if (sgBStoInResultBillSaveVoApiResponse.isSuccess()) {
                        //转换成功
                        SgBStoInResultBillSaveVo sgBStoInResultBillSaveVo = sgBStoInResultBillSaveVoApiResponse.getContent();
                        // Id and bill number of the new inbound result bill, used for the item
                        // rows and the transfer task.
                        Long resultId = sgBStoInResultBillSaveVo.getId();
                        String resultCode = sgBStoInResultBillSaveVo.getBillNo();


                        // The row's success status and save message go into the batch update.
                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.SUCCESS.getValue());
                        resultFlowMain.setTransferMsg(sgBStoInResultBillSaveVoApiResponse.getDesc());
                        resultlList.add(resultFlowMain);


                        //更新流水明细转换状态
                        List<Long> itemsId = sgSapResultFlowItems.stream().map(SgSapResultFlowItem::getId).collect(Collectors.toList());
                        // The same item marking as in the outbound branch: all items of this main
                        // row become converted under the inbound bill number.
                        SgSapResultFlowItem sgSapResultFlowItem = new SgSapResultFlowItem();
                        sgSapResultFlowItem.setTransferStatus(SgYesOrNoEnum.YES.getValue());
                        sgSapResultFlowItem.setResultCode(resultCode);
                        initialService.initialUpdateBaseDaoSystemValue(sgSapResultFlowItem);
                        sgSapResultFlowItemService.updateByIds(sgSapResultFlowItem, itemsId);

                        //创建结果单回传队列
                        SgSapResultTransTask sgSapResultTransTask = new SgSapResultTransTask();
                        // This queue task uses type 1, and syncType is 1 on both paths.
                        sgSapResultTransTask.setId(idSequenceGenerator.generateId(SgSapResultTransTask.class));
                        sgSapResultTransTask.setResultCode(resultCode);
                        sgSapResultTransTask.setResultId(resultId);
                        sgSapResultTransTask.setNextExeTime(new Date());
                        sgSapResultTransTask.setType(1);
                        sgSapResultTransTask.setSyncType(1);

                        initialService.initialInsertBaseDaoSystemValue(sgSapResultTransTask);
                        sgSapResultTransTaskService.save(sgSapResultTransTask);


                    } else {
                        //转换失败
                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                        // A rejected inbound save keeps the row retryable with the service's
                        // message.
                        resultFlowMain.setTransferMsg(sgBStoInResultBillSaveVoApiResponse.getDesc());
                        resultlList.add(resultFlowMain);
                    }


                }

            } catch (Exception ex) {
                // Any exception for this row, thrown by a lookup, a builder, a save or the SAP
                // pull, is logged with the main id. The row is recorded as failed with the
                // exception text, and the loop moves on to the next row.
                log.error("IsAll.Exception.ResultFlowMainId={}", sgSapResultFlowMain.getId(), ex);
                resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                resultFlowMain.setTransferMsg("转换异常。原因=" + ex.getMessage());
                resultlList.add(resultFlowMain);
            } finally {
                // Releases the document lock on every path that entered the try, including each
                // continue and each caught exception.
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }

        }

        // Holds at most one update entity per input row. transDatas saves them together with the
        // other path's results.
        return resultlList;
    }


    /**
     * Sums the absolute SAP quantity of each notice material and compares it with the notice
     * quantity. It returns false only when the first short material is found while the stored
     * attempt count is below 2. The loop stops at that first shortfall, whatever the count.
     * Example: notice qty 10 and SAP lines -6 and -3 give 9; with a count of 1 the result is
     * false, and with a count of 2 it is true.
     */
    private Boolean isAllOut(
            List<SgPhyOutNoticesItem> outNoticesItems,
            Map<String, List<SgSapResultFlowItem>> listMap,
            Map<String, QueryInteriorSkuVO> skuMap,
            SgSapResultFlowMain sgSapResultFlowMain) {

        Boolean isAllOut = true;

        for (SgPhyOutNoticesItem sgPhyOutNoticesItem : outNoticesItems) {
            //取通知单数量
            BigDecimal qtyNotices = sgPhyOutNoticesItem.getQty();

            //取sap回传的，同sku数量
            String wmsThirdCode = sgPhyOutNoticesItem.getWmsThirdCode();
            List<SgSapResultFlowItem> sgSapResultFlowItems = listMap.get(wmsThirdCode);

            // A notice material with no SAP lines in this delivery does not block conversion. Only
            // materials that were shipped are compared.
            if (CollectionUtils.isEmpty(sgSapResultFlowItems)) {
                continue;
            }

            // With the packing quantity fixed at 1, the division below only drops the fractional
            // part. Example: 9.5 becomes 9.
            Integer packingQty = 1;

            //取回传sku总数
            BigDecimal sum = sgSapResultFlowItems.stream().map(SgSapResultFlowItem::getTotalGdsMvtQtyInBaseUnit).reduce(BigDecimal.ZERO, BigDecimal::add).abs();

            //sap回传的数量按包装数取整
            BigDecimal realOut = sum.divide(new BigDecimal(packingQty), 0, RoundingMode.DOWN);

            // A positive result means the notice asks for more than SAP has reported for this
            // material.
            int result = qtyNotices.compareTo(realOut);

            if (result > 0) {
                // The stored count is the value before this attempt's increment, so the first two
                // eligible attempts wait for more data and later attempts convert with partial
                // quantities.
                if (sgSapResultFlowMain.getTransferCount() < 2) {
                    if (log.isDebugEnabled()) {
                        log.debug("qtyNotices 大于 realOut  transCount:{}", sgSapResultFlowMain.getTransferCount());
                    }
                    //sap数据还没有全回传，且重试次数不足2次，先不转换
                    isAllOut = false;
                }
                // The loop ends at the first short material, whatever the attempt count.
                break;
            }
        }

        return isAllOut;
    }


    /**
     * Decides the bill's isLast flag: 1 only if every notice material has SAP lines in this
     * delivery and its summed absolute quantity covers the notice quantity. Example: notice A=5
     * and B=3, with SAP A=5 and no B, gives 0 at B. Only this main row's items are compared, not
     * earlier deliveries of the order.
     */
    private Integer isLast(List<SgPhyOutNoticesItem> outNoticesItems, Map<String, List<SgSapResultFlowItem>> listMap) {

        Integer isLast = 1;

        for (SgPhyOutNoticesItem sgPhyOutNoticesItem : outNoticesItems) {
            //取通知单数量
            BigDecimal qtyNotices = sgPhyOutNoticesItem.getQty();

            //取sap回传的，同sku数量
            String wmsThirdCode = sgPhyOutNoticesItem.getWmsThirdCode();
            List<SgSapResultFlowItem> sgSapResultFlowItems = listMap.get(wmsThirdCode);

            // Any notice material missing from this delivery makes the bill non-last, unlike
            // isLastIn, which skips such materials.
            if (CollectionUtils.isEmpty(sgSapResultFlowItems)) {
                //没有则不是最后一笔
                isLast = 0;
                break;
            }

            // Packing quantity is fixed at 1, so realOut is the summed quantity with its fraction
            // truncated.
            Integer packingQty = 1;

            //取回传sku总数
            BigDecimal sum = sgSapResultFlowItems.stream().map(SgSapResultFlowItem::getTotalGdsMvtQtyInBaseUnit).reduce(BigDecimal.ZERO, BigDecimal::add).abs();

            //sap回传的数量按包装数取整
            BigDecimal realOut = sum.divide(new BigDecimal(packingQty), 0, RoundingMode.DOWN);

            // A shortfall on any material is enough to mark the bill as not last.
            int result = qtyNotices.compareTo(realOut);

            // Example: notice 10 and SAP 10 give a result of 0 and keep the flag; notice 10 and
            // SAP 7 give a positive result and set it to 0.
            if (result > 0) {
                //通知数量大于回传数量 ==> 不是最后一笔
                isLast = 0;
                break;
            }
        }


        return isLast;
    }

    /**
     * Builds a SAP cloud client from the configured credentials and product-movement URL and
     * fetches movements for one customer purchase order. Only a response code of 200 with content
     * is passed on. Other codes are ignored without a log, and an IOException reaches the caller.
     */
    private void selectSapCloudProductMovementListByOrder(String purchaseOrderByCustomer) throws IOException {
        SapCloudConfig sapCloudConfig = new SapCloudConfig();
        sapCloudConfig.setUserName(sgSapConfig.getUserName());
        sapCloudConfig.setPassword(sgSapConfig.getPassword());
        sapCloudConfig.setProductMovementUrl(sgSapConfig.getProductMovementUrl());

        SapCloudProductMovementClient customerClient = new SapCloudProductMovementClient(sapCloudConfig);
        SelectSapCloudResponse<List<SapCloudProductMovement>> customerProductList = customerClient.selectSapCloudProductMovementList(purchaseOrderByCustomer);
        // The code is compared as a number. Any value other than 200 leaves the staged data
        // unchanged.
        if (customerProductList.getCode() == 200) {
            if (log.isDebugEnabled()) {
                log.debug("customerProductList: {}", JSONObject.toJSONString(customerProductList.getContent()));
            }

            if (CollectionUtils.isNotEmpty(customerProductList.getContent())) {
                // handleSapData receives the pulled movements with the argument 10. The data is
                // stored for a later conversion run, not converted here.
                sgSapOutAndInFlowQueryBiz.handleSapData(customerProductList.getContent(), 10);
            }
        }

    }


    /**
     * 非销售出库601及PCTH退货流水的处理
     *
     * @param sgSapResultFlowMains
     * @throws Exception
     */
    @Transactional(rollbackFor = {Exception.class})
    public List<SgSapResultFlowMain> transDatasOther(List<SgSapResultFlowMain> sgSapResultFlowMains) throws Exception {
        // Loads the unconverted items of all given main rows in one query and groups them by
        // warehouse. Per warehouse it validates SKUs, nets quantities per material and batch,
        // saves other-out bills for net negatives and then other-in bills for net positives.
        // Results are recorded per item, not per main row, so the returned list can hold several
        // entries with the same main id.
        List<SgSapResultFlowMain> resultlList = Lists.newArrayList();

        // One millisecond-timestamp string is shared by every other bill created in this call. It
        // is passed as the bill source code and save batch code and is stamped on successful main
        // rows.
        String batchCode = String.valueOf(System.currentTimeMillis());
        List<Long> ids = sgSapResultFlowMains.stream().map(SgSapResultFlowMain::getId).collect(Collectors.toList());
        // The list overload of the item query fetches the items of every main row at once, so
        // items of different rows meet in the same warehouse group.
        List<SgSapResultFlowItem> sgSapResultFlowItems = sgSapResultFlowItemService.selectListByParentIdTransStatus(ids);
        // The key joins plant and storage location, for example "P1" and "L2" give "P1-L2".
        // StoreManager later resolves the same key to a warehouse and its main store.
        Map<String, List<SgSapResultFlowItem>> groupByWareHouseMap = sgSapResultFlowItems.stream().collect(Collectors.groupingBy(item -> {
            return item.getPlant() + "-" + item.getStorageLocation();
        }));

        //默认有效批次码
        String defaultEffectiveBatchCode = mdmAdapter.selectMdmSystemConfig("DEFAULT_EFFECTIVE_BATCH_CODE");
        // A local formatter parses the fixed default dates, since SimpleDateFormat is not
        // thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //同一个仓库，做其他出或者其他入。
        Iterator<Map.Entry<String, List<SgSapResultFlowItem>>> iterator = groupByWareHouseMap.entrySet().iterator();
        // Each warehouse group succeeds or fails on its own. A failure recorded for one group does
        // not stop the later groups.
        while (iterator.hasNext()) {
            Map.Entry<String, List<SgSapResultFlowItem>> entry = iterator.next();
            String warehouseKey = entry.getKey();
            List<SgSapResultFlowItem> itemsAll = entry.getValue();
            // Collects only items that pass the SKU and batch checks. Only these go on to netting
            // and success marking.
            List<SgSapResultFlowItem> items = Lists.newArrayList();

            // Grouping by material gives the distinct SKU codes for one product-centre lookup per
            // warehouse.
            Map<String, List<SgSapResultFlowItem>> listMapAll = itemsAll.stream().collect(Collectors.groupingBy(SgSapResultFlowItem::getMaterial));
            List<String> skuCodeListAll = new ArrayList(listMapAll.keySet());

            //查询商品中心获取sku信息
            Map<String, QueryInteriorSkuVO> skuMapAll = psAdapter.getSkuInfoMapByWmsThirdPlatformCode(skuCodeListAll, "", "");

            //判断商品批次、日期是否为空。为空则退出继续。
            for (SgSapResultFlowItem sgSapResultFlowItem : itemsAll) {

                // When the lookup returns nothing, every item adds a failure entry for its own
                // main row and is left out of items.
                if (ObjectUtils.isEmpty(skuMapAll)) {
                    SgSapResultFlowMain resultFlowMain = new SgSapResultFlowMain();
                    initialService.initialUpdateBaseDaoSystemValue(resultFlowMain);
                    resultFlowMain.setId(sgSapResultFlowItem.getSgSapResultFlowMainId());
                    resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                    resultFlowMain.setTransferMsg("商品信息不存在，请检查商品");

                    // Finds the original main row of this item, to compute the next attempt count.
                    // get() relies on every item's parent id being in the input list, which the
                    // id-based item query provides.
                    Optional<SgSapResultFlowMain> sgSapResultFlowMain = sgSapResultFlowMains.stream().filter(main -> {
                        return main.getId().equals(sgSapResultFlowItem.getSgSapResultFlowMainId());
                    }).findFirst();
                    SgSapResultFlowMain sapResultFlowMain = sgSapResultFlowMain.get();
                    // Same attempt rule as the 601 path: a null count becomes 1, otherwise it is
                    // increased by 1, and ladderTaskTool gives the next execution time.
                    resultFlowMain.setTransferCount(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1);
                    resultFlowMain.setNextExeTime(ladderTaskTool.getTaskNextFireTime(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1));
                    resultlList.add(resultFlowMain);
                    continue;
                }
                // A single unknown material fails only the items carrying it. Other items of the
                // same warehouse can still be converted.
                QueryInteriorSkuVO skuVO = skuMapAll.get(sgSapResultFlowItem.getMaterial());
                if (ObjectUtils.isEmpty(skuVO)) {
                    SgSapResultFlowMain resultFlowMain = new SgSapResultFlowMain();
                    initialService.initialUpdateBaseDaoSystemValue(resultFlowMain);
                    resultFlowMain.setId(sgSapResultFlowItem.getSgSapResultFlowMainId());
                    resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                    resultFlowMain.setTransferMsg("商品信息不存在，请检查商品");

                    Optional<SgSapResultFlowMain> sgSapResultFlowMain = sgSapResultFlowMains.stream().filter(main -> {
                        return main.getId().equals(sgSapResultFlowItem.getSgSapResultFlowMainId());
                    }).findFirst();
                    SgSapResultFlowMain sapResultFlowMain = sgSapResultFlowMain.get();
                    resultFlowMain.setTransferCount(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1);
                    resultFlowMain.setNextExeTime(ladderTaskTool.getTaskNextFireTime(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1));
                    resultlList.add(resultFlowMain);
                    continue;
                }

                // Same rule as the 601 path: only a batchManage value printing as "1" counts as
                // validity-controlled, so null means not controlled.
                Boolean isValidityPeriodControlled = StringUtils.equalsIgnoreCase("1", String.valueOf(skuVO.getBatchManage()));

                //如果是效期管理，假如批次或者日期为空，不处理
                if (isValidityPeriodControlled) {
                    // A controlled item without a batch or either date is excluded and its main
                    // row is failed. The rest of the warehouse group continues.
                    if (StringUtils.isEmpty(sgSapResultFlowItem.getBatch())
                            || ObjectUtils.isEmpty(sgSapResultFlowItem.getManufactureDate())
                            || ObjectUtils.isEmpty(sgSapResultFlowItem.getShelfLifeExpirationDate())) {

                        SgSapResultFlowMain resultFlowMain = new SgSapResultFlowMain();
                        initialService.initialUpdateBaseDaoSystemValue(resultFlowMain);
                        resultFlowMain.setId(sgSapResultFlowItem.getSgSapResultFlowMainId());
                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                        resultFlowMain.setTransferMsg("批次或日期为空，不处理");

                        Optional<SgSapResultFlowMain> sgSapResultFlowMain = sgSapResultFlowMains.stream().filter(main -> {
                            return main.getId().equals(sgSapResultFlowItem.getSgSapResultFlowMainId());
                        }).findFirst();
                        SgSapResultFlowMain sapResultFlowMain = sgSapResultFlowMain.get();
                        resultFlowMain.setTransferCount(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1);
                        resultFlowMain.setNextExeTime(ladderTaskTool.getTaskNextFireTime(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1));
                        resultlList.add(resultFlowMain);
                        continue;

                    }
                } else {
                    //1. 不是效期sku，批号取系统配置的默认有效批次码
                    if (StringUtils.isEmpty(sgSapResultFlowItem.getBatch())) {
                        // Empty batches on non-controlled SKUs take the configured default batch
                        // code before netting, so all of them net under one material-batch key.
                        sgSapResultFlowItem.setBatch(defaultEffectiveBatchCode);
                    }
                    //2. 不是效期sku，生产日期为空时给2024-01-01 00:00:00
                    if (ObjectUtils.isEmpty(sgSapResultFlowItem.getManufactureDate())) {
                        // Fixed default manufacture date for non-controlled SKUs.
                        sgSapResultFlowItem.setManufactureDate(dateFormat.parse("2024-01-01 00:00:00"));
                    }
                    //3. 不是效期sku，效期日期为空时给2099-01-01 00:00:00
                    if (ObjectUtils.isEmpty(sgSapResultFlowItem.getShelfLifeExpirationDate())) {
                        // Fixed default expiry date for non-controlled SKUs.
                        sgSapResultFlowItem.setShelfLifeExpirationDate(dateFormat.parse("2099-01-01 00:00:00"));
                    }
                }

                // Only items that reach this point are netted and later marked converted.
                items.add(sgSapResultFlowItem);
            }
            // No valid item is left, so the failures are already recorded and the group is
            // skipped.
            if (CollectionUtils.isEmpty(items)) {
                continue;
            }

            //查询仓库和逻辑仓
            SgWarehouse sgWarehouse = StoreManager.getBean().getWarehouse(warehouseKey);
            // No physical warehouse for the plant-location key, so every valid item of the group
            // fails its main row, and nothing is created.
            if (sgWarehouse == null) {
                if (log.isDebugEnabled()) {
                    log.debug("处理SAP流水数据: 实体仓不存在，丢弃，不处理。 数据：{}， warehouseCode：{}", JSONObject.toJSONString(items), warehouseKey);
                }
                for (SgSapResultFlowItem sgSapResultFlowItem : items) {

                    SgSapResultFlowMain resultFlowMain = new SgSapResultFlowMain();
                    initialService.initialUpdateBaseDaoSystemValue(resultFlowMain);
                    resultFlowMain.setId(sgSapResultFlowItem.getSgSapResultFlowMainId());
                    resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                    resultFlowMain.setTransferMsg("处理SAP流水数据: 实体仓不存在");

                    Optional<SgSapResultFlowMain> sgSapResultFlowMain = sgSapResultFlowMains.stream().filter(main -> {
                        return main.getId().equals(sgSapResultFlowItem.getSgSapResultFlowMainId());
                    }).findFirst();
                    SgSapResultFlowMain sapResultFlowMain = sgSapResultFlowMain.get();
                    resultFlowMain.setTransferCount(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1);
                    resultFlowMain.setNextExeTime(ladderTaskTool.getTaskNextFireTime(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1));
                    resultlList.add(resultFlowMain);
                }
                continue;
            }
            // The group also needs a main logical store under the same key, because both bill
            // builders copy its id, code and name.
            SgStore sgStore = StoreManager.getBean().getMainStrore(warehouseKey);
            // A missing main store fails every valid item of the group, in the same way as a
            // missing warehouse.
            if (sgStore == null) {
                if (log.isDebugEnabled()) {
                    log.debug("处理SAP流水数据: 主逻辑仓不存在，丢弃，不处理。 数据：{}， warehouseCode：{}", JSONObject.toJSONString(items), warehouseKey);
                }
                for (SgSapResultFlowItem sgSapResultFlowItem : items) {

                    SgSapResultFlowMain resultFlowMain = new SgSapResultFlowMain();
                    initialService.initialUpdateBaseDaoSystemValue(resultFlowMain);
                    resultFlowMain.setId(sgSapResultFlowItem.getSgSapResultFlowMainId());
                    resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                    resultFlowMain.setTransferMsg("处理SAP流水数据: 主逻辑仓不存在");

                    Optional<SgSapResultFlowMain> sgSapResultFlowMain = sgSapResultFlowMains.stream().filter(main -> {
                        return main.getId().equals(sgSapResultFlowItem.getSgSapResultFlowMainId());
                    }).findFirst();
                    SgSapResultFlowMain sapResultFlowMain = sgSapResultFlowMain.get();
                    resultFlowMain.setTransferCount(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1);
                    resultFlowMain.setNextExeTime(ladderTaskTool.getTaskNextFireTime(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1));
                    resultlList.add(resultFlowMain);
                }
                continue;
            }

            //按 物料-批次 汇总数量，正数为入，负数为出
            Map<String, BigDecimal> summary =
                    items.stream().collect(Collectors.groupingBy(
                                    item -> item.getMaterial() + "-" + item.getBatch(),
                                    Collectors.reducing(
                                            BigDecimal.ZERO,
                                            SgSapResultFlowItem::getTotalGdsMvtQtyInBaseUnit,
                                            BigDecimal::add
                                    )
                            )
                    );

            // One item per material-batch key carries the net quantity into the other-out or
            // other-in list. Example: +5 and -8 for M-B1 net to -3, and the first item seen for
            // that key is changed to -3 and placed in out. A net of zero places the key in neither
            // map.
            Map<String, SgSapResultFlowItem> out = new HashMap<>();
            Map<String, SgSapResultFlowItem> in = new HashMap<>();
            for (SgSapResultFlowItem sgSapResultFlowItem : items) {

                String key = sgSapResultFlowItem.getMaterial() + "-" + sgSapResultFlowItem.getBatch();

                BigDecimal qty = summary.get(key);

                // The containsKey checks keep only the first item per key. The quantity set here
                // is the net, not that item's own movement.
                if (qty.compareTo(BigDecimal.ZERO) > 0 && !in.containsKey(key)) {
                    sgSapResultFlowItem.setTotalGdsMvtQtyInBaseUnit(qty);
                    in.put(key, sgSapResultFlowItem);
                } else if (qty.compareTo(BigDecimal.ZERO) < 0 && !out.containsKey(key)) {
                    sgSapResultFlowItem.setTotalGdsMvtQtyInBaseUnit(qty);
                    out.put(key, sgSapResultFlowItem);
                }
            }

            // The map values become the bill lines. Each entry is a distinct material-batch pair
            // carrying its net quantity.
            List<SgSapResultFlowItem> outlist = new ArrayList<>(out.values());
            List<SgSapResultFlowItem> inlist = new ArrayList<>(in.values());


            // Net decreases are saved as other-out bills before net increases become other-in
            // bills.
            if (CollectionUtils.isNotEmpty(outlist)) {
                //同一单据的sku。按照sku分组
                Map<String, List<SgSapResultFlowItem>> listMap = outlist.stream().collect(Collectors.groupingBy(SgSapResultFlowItem::getMaterial));
                // The distinct materials of the out lines drive a fresh SKU lookup, and the bill
                // builders read their item data from it.
                List<String> skuCodeList = new ArrayList(listMap.keySet());

                //查询商品中心获取sku信息
                Map<String, QueryInteriorSkuVO> skuMap = psAdapter.getSkuInfoMapByWmsThirdPlatformCode(skuCodeList, "", "");


                // group splits the lines so that no bill carries the same material twice. Example:
                // M-B1 -3 and M-B2 -2 become two bills, each with one M line.
                List<List<SgSapResultFlowItem>> lists = this.group(outlist, skuMap);
                String msgStr = "";
                // The bills are saved one by one. The first failed save stops the loop and moves
                // the whole group to the catch.
                try {
                    for (List<SgSapResultFlowItem> itemList : lists) {
                        // Each sub-list becomes one other-out bill, stamped with the shared batch
                        // code as its source code.
                        SgBPhyOutOtherBillSaveDto dto = this.buildOutSaveDto(itemList, sgWarehouse, sgStore, skuMap, batchCode);

                        // An unsuccessful response is turned into an exception below, so it is
                        // handled the same way as a thrown error.
                        ApiResponse apiResponse = phyOutOtherSaveAndAuditBiz.save(dto, batchCode);
                        if (!apiResponse.isSuccess()) {
                            log.error("生成其他出失败：{}, {}", JSONObject.toJSONString(itemList), apiResponse.getDesc());
                            throw new Exception("生成其他出失败:" + apiResponse.getDesc());
                        }
                    }
                } catch (Exception e) {
                    // On failure every valid item of the group fails its main row with the error
                    // text. The continue skips the inbound step and the success marking for this
                    // warehouse.
                    log.error("生成其他出失败：", e);
                    msgStr = e.getMessage();

                    for (SgSapResultFlowItem sgSapResultFlowItem : items) {
                        SgSapResultFlowMain resultFlowMain = new SgSapResultFlowMain();
                        initialService.initialUpdateBaseDaoSystemValue(resultFlowMain);
                        resultFlowMain.setId(sgSapResultFlowItem.getSgSapResultFlowMainId());
                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                        resultFlowMain.setTransferMsg(msgStr);

                        Optional<SgSapResultFlowMain> sgSapResultFlowMain = sgSapResultFlowMains.stream().filter(main -> {
                            return main.getId().equals(sgSapResultFlowItem.getSgSapResultFlowMainId());
                        }).findFirst();
                        SgSapResultFlowMain sapResultFlowMain = sgSapResultFlowMain.get();
                        resultFlowMain.setTransferCount(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1);
                        resultFlowMain.setNextExeTime(ladderTaskTool.getTaskNextFireTime(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1));
                        resultlList.add(resultFlowMain);
                    }
                    continue;
                }

            }

            // Net increases become other-in bills through the same sequence as the out side: SKU
            // lookup, splitting, then saving each bill.
            if (CollectionUtils.isNotEmpty(inlist)) {
                //同一单据的sku。按照sku分组
                Map<String, List<SgSapResultFlowItem>> listMap = inlist.stream().collect(Collectors.groupingBy(SgSapResultFlowItem::getMaterial));
                List<String> skuCodeList = new ArrayList(listMap.keySet());

                //查询商品中心获取sku信息
                Map<String, QueryInteriorSkuVO> skuMap = psAdapter.getSkuInfoMapByWmsThirdPlatformCode(skuCodeList, "", "");


                // The same material-splitting rule as the out side, so each other-in bill has
                // distinct materials.
                List<List<SgSapResultFlowItem>> lists = this.group(inlist, skuMap);
                String msgStr = "";
                try {
                    for (List<SgSapResultFlowItem> itemList : lists) {
                        SgBPhyInOtherBillSaveDto dto = this.buildInSaveDto(itemList, sgWarehouse, sgStore, skuMap, batchCode);

                        ApiResponse apiResponse = phyInOtherSaveAndAuditBiz.save(dto, batchCode);
                        if (!apiResponse.isSuccess()) {
                            log.error("生成其他入失败：{},{}", JSONObject.toJSONString(itemList), apiResponse.getDesc());
                            throw new Exception("生成其他入失败:" + apiResponse.getDesc());
                        }
                    }
                } catch (Exception e) {
                    log.error("生成其他入失败：", e);
                    msgStr = e.getMessage();
                    // As on the out side, every valid item of the group is marked failed with the
                    // error text, and success marking is skipped.
                    for (SgSapResultFlowItem sgSapResultFlowItem : items) {
                        SgSapResultFlowMain resultFlowMain = new SgSapResultFlowMain();
                        initialService.initialUpdateBaseDaoSystemValue(resultFlowMain);
                        resultFlowMain.setId(sgSapResultFlowItem.getSgSapResultFlowMainId());
                        resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.HANDLE_FAILED.getValue());
                        resultFlowMain.setTransferMsg(msgStr);

                        Optional<SgSapResultFlowMain> sgSapResultFlowMain = sgSapResultFlowMains.stream().filter(main -> {
                            return main.getId().equals(sgSapResultFlowItem.getSgSapResultFlowMainId());
                        }).findFirst();
                        SgSapResultFlowMain sapResultFlowMain = sgSapResultFlowMain.get();
                        resultFlowMain.setTransferCount(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1);
                        resultFlowMain.setNextExeTime(ladderTaskTool.getTaskNextFireTime(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1));
                        resultlList.add(resultFlowMain);
                    }
                    continue;
                }
            }


            // Marks every valid item of the group as converted, including items whose key netted
            // to zero or that were folded into another item's net.
            List<Long> itemIds = items.stream().map(SgSapResultFlowItem::getId).collect(Collectors.toList());
            //更新流水明细转换状态
            SgSapResultFlowItem sgSapResultFlowItemNew = new SgSapResultFlowItem();
            // Unlike the 601 path, no result code is set here, because no single result bill
            // number exists for other bills.
            sgSapResultFlowItemNew.setTransferStatus(SgYesOrNoEnum.YES.getValue());
            initialService.initialUpdateBaseDaoSystemValue(sgSapResultFlowItemNew);
            sgSapResultFlowItemService.updateByIds(sgSapResultFlowItemNew, itemIds);

            //按照item 修改main
            for (SgSapResultFlowItem sgSapResultFlowItem : items) {
                SgSapResultFlowMain resultFlowMain = new SgSapResultFlowMain();

                initialService.initialUpdateBaseDaoSystemValue(resultFlowMain);

                // The shared batch code links each successful main row to the other bills created
                // in this call.
                resultFlowMain.setBatchCode(batchCode);

                resultFlowMain.setId(sgSapResultFlowItem.getSgSapResultFlowMainId());
                // Success is recorded once per item, so a main row with several items gets several
                // identical success entries.
                resultFlowMain.setTransferStatus(SgBizEnum.SendKyStatus.SUCCESS.getValue());
                resultFlowMain.setTransferMsg("成功");

                Optional<SgSapResultFlowMain> sgSapResultFlowMain = sgSapResultFlowMains.stream().filter(main -> {
                    return main.getId().equals(sgSapResultFlowItem.getSgSapResultFlowMainId());
                }).findFirst();
                SgSapResultFlowMain sapResultFlowMain = sgSapResultFlowMain.get();
                resultFlowMain.setTransferCount(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1);
                resultFlowMain.setNextExeTime(ladderTaskTool.getTaskNextFireTime(sapResultFlowMain.getTransferCount() == null ? 1 : sapResultFlowMain.getTransferCount() + 1));
                resultlList.add(resultFlowMain);
            }
        }


        // transDatas merges these entries with the 601 results and saves them in one batch.
        return resultlList;
    }


    /**
     * 按物料把明细分配到多个列表，同一物料的多条明细落在不同列表中。
     *
     * @param list
     * @param skuMap
     * @return
     */
    private List<List<SgSapResultFlowItem>> group(List<SgSapResultFlowItem> list, Map<String, QueryInteriorSkuVO> skuMap) {
        //按物料分组
        Map<String, List<SgSapResultFlowItem>> inMap = list.stream().collect(
                Collectors.groupingBy(SgSapResultFlowItem::getMaterial)
        );

        //获取分组后list数量最大值
        Optional<Map.Entry<String, List<SgSapResultFlowItem>>> maxEntry = inMap.entrySet().stream()
                .max(Map.Entry.comparingByValue(Comparator.comparingInt(List::size)));
        // The largest per-material group sets the number of sub-lists. Example: A×3 and B×1 give
        // three lists: [A1, B1], [A2], [A3]. The callers pass only non-empty lists, so maxEntry is
        // present.
        int max = maxEntry.get().getValue().size();


        // Create lists based on the max size
        List<List<SgSapResultFlowItem>> lists = new ArrayList<>();
        // Sub-lists are created up front, so the distribution below can index them directly.
        for (int i = 0; i < max; i++) {
            lists.add(new ArrayList<>());
        }

        // Distribute the items evenly across the lists
        Map<String, Integer> keyToListIndex = new HashMap<>();
        // Each material keeps its own cursor, which moves one list forward per item. The n-th line
        // of a material lands in list n, and no list receives the same material twice.
        for (SgSapResultFlowItem item : list) {
            int listIndex = keyToListIndex.getOrDefault(item.getMaterial(), 0);
            // The modulo returns the cursor to 0 after the last list. It never wraps onto a used
            // list, because no material has more items than there are lists.
            keyToListIndex.put(item.getMaterial(), (listIndex + 1) % lists.size());
            lists.get(listIndex).add(item);
        }

        return lists;
    }


    /**
     * Loads the full outbound notice again by bill number and rejects a voided notice. It then
     * builds the result main record, the result items and the effective lines, and sets the WMS
     * user. Each step reports problems as a failed response, so the caller fails only this row.
     */
    public ApiResponse<SgPhyOutResultBillSaveDto> parseStockOutMessage2SgPhyOutResultBillSaveDto(SgSapResultFlowMain sgSapResultFlowMain, List<SgSapResultFlowItem> sgSapResultFlowItems, SgPhyOutNotices outNotices, Integer isLast, Map<String, List<SgSapResultFlowItem>> listMap, Map<String, QueryInteriorSkuVO> skuMap) {

        String deliveryOrderCode = outNotices.getBillNo();
        log.info("[" + deliveryOrderCode + "],出库通知单开始回传!");
        // 调用出库通知单查询接口
        SgBasicQueryDto sgBasicQueryDto = new SgBasicQueryDto();
        sgBasicQueryDto.setBillNo(deliveryOrderCode);
        // The notice query returns the main record and its item details, and the item details
        // serve as the price and SKU source for every result line.
        ApiResponse<SgPhyOutNoticesBillDetailVo> billDetailResponse = sgPhyOutNoticesQueryBiz.query(sgBasicQueryDto);
        if (log.isInfoEnabled()) {
            log.info("出库通知单：" + deliveryOrderCode + "查询结果：{}", JSON.toJSON(billDetailResponse));
        }
        // A failed query and a missing body produce the same failure.
        if (!billDetailResponse.isSuccess() || ObjectUtils.isEmpty(billDetailResponse.getContent())) {
            return ApiResponse.failed("查询出库通知单失败！");
        }
        SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto = new SgPhyOutResultBillSaveDto();
        //保存主表
        SgPhyOutNoticesBillDetailVo billDetailVo = billDetailResponse.getContent();
        SgPhyOutNoticesDetailVo detailVo = billDetailVo.getMain();
        // A voided notice must not receive a result bill. This status is the only one checked
        // here.
        if (OutEnum.OutNoticeStatusEnum.BILL_STATUS_OUT_VOID.getCode() == detailVo.getBillStatus().intValue()) {
            return ApiResponse.failed("出库通知单已作废，请确认数据！");
        }


        // Notice fields are copied into the result main record, together with the isLast flag
        // computed by the caller.
        SgPhyOutResultSaveDto sgPhyOutResultSaveDto = parseOutNoticeToOutResult(detailVo, sgSapResultFlowItems, isLast);
        if (ObjectUtils.isEmpty(sgPhyOutResultSaveDto)) {
            return ApiResponse.failed("转换出库结果单保存请求对象为空！");
        }

        //保存明细
        List<SgPhyOutNoticesItemDetailVo> items = billDetailVo.getItemList();
        sgPhyOutResultBillSaveDto.setMain(sgPhyOutResultSaveDto);
        // Quantities per material are summed from this delivery's SAP lines. A SAP material
        // missing from the notice fails the whole build.
        ApiResponse<List<SgPhyOutResultItemSaveDto>> sgPhyOutResultItemSaveDtos = parseOutNoticeItemToOutResultItem(deliveryOrderCode, items, sgSapResultFlowItems, skuMap);
        if (!sgPhyOutResultItemSaveDtos.isSuccess()) {
            return ApiResponse.failed(sgPhyOutResultItemSaveDtos.getDesc());
        }
        // An empty item list would give a result bill without lines, so it is rejected.
        if (CollectionUtils.isEmpty(sgPhyOutResultItemSaveDtos.getContent())) {
            return ApiResponse.failed("无出库通知单明细！");
        }
        sgPhyOutResultBillSaveDto.setItemList(sgPhyOutResultItemSaveDtos.getContent());

        //保存有效期
        ApiResponse<List<SgPhyOutEffectiveSaveDto>> sgPhyOutEffectiveSaveDtos = matchingOutEffective(deliveryOrderCode, items, sgSapResultFlowItems, skuMap, sgSapResultFlowMain);
        // The effective-line step can also reject the bill when a notice line would ship more than
        // its occupied quantity.
        if (!sgPhyOutEffectiveSaveDtos.isSuccess()) {
            return ApiResponse.failed(sgPhyOutEffectiveSaveDtos.getDesc());
        }
        sgPhyOutResultBillSaveDto.setOutEffectiveList(sgPhyOutEffectiveSaveDtos.getContent());

        //保存人
        sgPhyOutResultBillSaveDto.setUserInfo(CommonUtils.getWmsUser());


        if (log.isInfoEnabled()) {
            log.info("出库通知单：{},parseStockOutMessage2SgPhyOutResultBillSaveRequest封装对象结果：{}",
                    deliveryOrderCode,
                    JSONObject.toJSONString(sgPhyOutResultBillSaveDto));
        }

        // The returned DTO still has no delivery list. The caller adds it with processPackages
        // before saving.
        return ApiResponse.success(sgPhyOutResultBillSaveDto);
    }


    /**
     * Clears the id copied from the notice so the result bill does not reuse it. The delivery
     * document of the first SAP line becomes the WMS bill number; the caller guarantees at least
     * one line.
     */
    private SgPhyOutResultSaveDto parseOutNoticeToOutResult(SgPhyOutNoticesDetailVo outNotices, List<SgSapResultFlowItem> sgSapResultFlowItems, Integer isLast) {
        //保存主表
        SgPhyOutResultSaveDto sgPhyOutResultSaveDto = new SgPhyOutResultSaveDto();
        BeanUtils.copyProperties(outNotices, sgPhyOutResultSaveDto);
        sgPhyOutResultSaveDto.setId(null);
        sgPhyOutResultSaveDto.setOutTime(new Date());

        //取第一条明细的交货单号作为WMS单号
        sgPhyOutResultSaveDto.setWmsBillNo(sgSapResultFlowItems.get(0).getDeliveryDocument());

        sgPhyOutResultSaveDto.setSourceBillType(outNotices.getSourceBillType());
        sgPhyOutResultSaveDto.setSourceBillId(outNotices.getSourceBillId());
        sgPhyOutResultSaveDto.setSourceBillNo(outNotices.getSourceBillNo());
        sgPhyOutResultSaveDto.setSgPhyOutNoticesId(outNotices.getId());
        sgPhyOutResultSaveDto.setSgPhyOutNoticesBillNo(outNotices.getBillNo());
        sgPhyOutResultSaveDto.setIsLast(isLast);
        return sgPhyOutResultSaveDto;
    }


    /**
     * 保存出库结果明细
     *
     * @param deliveryOrderCode
     * @param items
     * @param orderLines
     * @param skuMap
     * @return
     */
    private ApiResponse<List<SgPhyOutResultItemSaveDto>> parseOutNoticeItemToOutResultItem(String deliveryOrderCode, List<SgPhyOutNoticesItemDetailVo> items, List<SgSapResultFlowItem> orderLines, Map<String, QueryInteriorSkuVO> skuMap) {
        // Sums the absolute SAP quantity per material into one result line based on the first
        // notice item whose trimmed WMS code equals the material. The cost amount is recomputed
        // from priceOut at each step. Example: M lines -2 and -3 at priceOut 10 give qty 5 and
        // amtCostOut 50. One unmatched material fails the whole call.
        if (log.isInfoEnabled()) {
            log.info("出库通知单：{},parseOutNoticeItemToOutResultItem封装明细对象开始", deliveryOrderCode);
        }
        HashMap<String, SgPhyOutResultItemSaveDto> map = Maps.newHashMap();
        List<SgPhyOutResultItemSaveDto> outResultItemSaveRequestList = Lists.newArrayList();
        BigDecimal noticeQty = items.stream().map(SgPhyOutNoticesItemDetailVo::getQty).reduce(new BigDecimal("0"), BigDecimal::add);
        BigDecimal backQty = new BigDecimal("0");
        for (int i = 0; i < orderLines.size(); i++) {
            SgSapResultFlowItem sgSapResultFlowItem = orderLines.get(i);
            BigDecimal actualQty = sgSapResultFlowItem.getTotalGdsMvtQtyInBaseUnit().abs();
            String itemCode = sgSapResultFlowItem.getMaterial();
            List<SgPhyOutNoticesItemDetailVo> sgBPhyOutNoticesItems = null;
            // A failure inside the filter is only logged, and the still-null list then triggers
            // the failure below.
            try {
                sgBPhyOutNoticesItems = items.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
            } catch (Exception e) {
                log.error(this.getClass().getName() + "未匹配到商品" + itemCode);
            }

            if (CollectionUtils.isEmpty(sgBPhyOutNoticesItems)) {
                log.error(this.getClass().getName() + " 出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
                return ApiResponse.failed("出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
            }
            SgPhyOutNoticesItemDetailVo noticesItem = sgBPhyOutNoticesItems.get(0);
            // A later line of the same material adds to the existing result line. The amount is
            // recomputed from the new total, not added on.
            if (map.containsKey(itemCode)) {
                SgPhyOutResultItemSaveDto outResultItem = map.get(itemCode);
                BigDecimal qty = Optional.ofNullable(outResultItem.getQty()).orElse(BigDecimal.ZERO);
                qty = qty.add(actualQty);
                outResultItem.setQty(qty);
                outResultItem.setAmtCostOut(outResultItem.getPriceOut().multiply(qty));
            } else {
                SgPhyOutResultItemSaveDto outResultItem = new SgPhyOutResultItemSaveDto();
                BeanUtils.copyProperties(noticesItem, outResultItem);
                // The id copied from the notice item is cleared, while the notice item id is kept
                // as a reference.
                outResultItem.setId(null);
                outResultItem.setSgPhyOutNoticesItemId(noticesItem.getId());
                outResultItem.setQty(actualQty);
                outResultItem.setAmtCostOut(outResultItem.getPriceOut().multiply(actualQty));
                map.put(itemCode, outResultItem);
            }
            backQty = backQty.add(actualQty);
        }
        // One result line per material, in HashMap order, so the order of result lines can differ
        // from the order of SAP lines.
        if (MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())) {
            for (SgPhyOutResultItemSaveDto sgPhyOutResultItemSaveDto : map.values()) {
                outResultItemSaveRequestList.add(sgPhyOutResultItemSaveDto);
            }
        }

        return ApiResponse.success(outResultItemSaveRequestList);
    }

    /**
     * 保存出库结果过期日期和批次
     *
     * @param deliveryOrderCode
     * @param items
     * @param orderLines
     * @param skuMap
     * @param sgSapResultFlowMain
     * @return
     */
    private ApiResponse<List<SgPhyOutEffectiveSaveDto>> matchingOutEffective(String deliveryOrderCode, List<SgPhyOutNoticesItemDetailVo> items, List<SgSapResultFlowItem> orderLines, Map<String, QueryInteriorSkuVO> skuMap, SgSapResultFlowMain sgSapResultFlowMain) {
        // First compares the shipped total of each notice line number, summed over every flow item
        // of the order, with the quantity occupied on the send bill. It then builds effective
        // lines keyed by SKU, batch and both dates, and records each line number's share as JSON
        // in rowNoInfo. Finally it sets the package unit quantity from the SKU data.
        if (log.isInfoEnabled()) {
            log.info("出库通知单：{},matchingOutEffective封装效期对象开始", deliveryOrderCode);
        }

        String purchaseOrderByCustomer = sgSapResultFlowMain.getPurchaseOrderByCustomer();

        //先过滤能不能转
        try {
            //查询该单据的全部流水明细
            List<SgSapResultFlowItem> sgSapResultFlowItems = sgSapResultFlowItemService.selectListByPurchaseOrderByCustomer(purchaseOrderByCustomer);

            // The sum covers the order's full flow history, not just this delivery, so earlier
            // deliveries count against the occupied quantity too.
            if (CollectionUtils.isNotEmpty(sgSapResultFlowItems)) {
                Map<String, BigDecimal> orderLineMapBigdecimal = sgSapResultFlowItems.stream()
                        .collect(Collectors.groupingBy(SgSapResultFlowItem::getReferencesdDocumentItem,
                                Collectors.mapping(SgSapResultFlowItem::getTotalGdsMvtQtyInBaseUnit,
                                        Collectors.reducing(BigDecimal.ZERO, BigDecimal::add))));


                // 创建一个新的 HashMap，用于存储转换后的键值对
                Map<Integer, BigDecimal> convertedMap = new HashMap<>();
                // 遍历原始 Map，将 String 类型的键转换为 Integer 类型
                for (Map.Entry<String, BigDecimal> entry : orderLineMapBigdecimal.entrySet()) {
                    // Line numbers are parsed as integers. A non-numeric value throws, and the
                    // catch below logs it and skips the whole check.
                    int key = Integer.parseInt(entry.getKey());
                    convertedMap.put(key, entry.getValue().abs());
                }


                //查询发货单
                SgSend send = sgSendService.selectEffectiveSend(purchaseOrderByCustomer, null, Integer.valueOf(SourceBillTypeEnum.SALE.getCode()));
                // The occupied quantities come from this send bill. Any exception in this block,
                // including one raised here, is only logged, and the bill is then built without
                // the check.
                Long sendId = send.getId();


                // The send's effective items are mapped by row number. With duplicate row numbers,
                // the first quantity wins through the merge function.
                List<SgSendEffectiveItem> sgSendEffectiveItemListDB = sgSendEffectiveItemService.selectSendEffectiveItemBysendIdList(sendId);
                //按行号取效期占用数量
                Map<Integer, BigDecimal> sgSendEffectiveItemMap = sgSendEffectiveItemListDB.stream()
                        .collect(Collectors.toMap(SgSendEffectiveItem::getRowNo, SgSendEffectiveItem::getQty,
                                (existing, replacement) -> existing));


                // Every shipped line number must have an occupied quantity at least as large.
                // Example: shipped 7 against occupied 8 passes, while 9 against 8 rejects the
                // bill.
                for (Map.Entry<Integer, BigDecimal> entry : convertedMap.entrySet()) {
                    Integer key = entry.getKey();
                    BigDecimal value = entry.getValue();

                    BigDecimal occupiedQty = sgSendEffectiveItemMap.get(key);

                    // A shipped line number with no occupied row rejects the bill.
                    if (occupiedQty == null) {
                        return ApiResponse.failed(purchaseOrderByCustomer + " 未找到行号是" + key + "的占用数据");
                    } else if (value.compareTo(occupiedQty) <= 0) {
                        continue;
                    } else {
                        // Shipping more than is occupied stops the conversion with a message
                        // naming the order and the line.
                        return ApiResponse.failed(purchaseOrderByCustomer + " 行号 " + key + "的发货数量已经大于占用数量，不转换");
                    }
                }
            }
        } catch (Exception e) {
            log.error(purchaseOrderByCustomer + " 校验行号数量出错 ", e);
        }

        // Effective lines are keyed by the concatenated SKU, batch and date strings, so two lines
        // of the same SKU with different batches stay separate.
        HashMap<String, SgPhyOutEffectiveSaveDto> map = Maps.newHashMap();

        List<SgPhyOutEffectiveSaveDto> outEffectiveSaveDtoList = Lists.newArrayList();
        for (int i = 0; i < orderLines.size(); i++) {
            SgSapResultFlowItem sgSapResultFlowItem = orderLines.get(i);
            // Absolute quantities are used, since outbound movements may arrive as negative
            // values.
            BigDecimal actualQty = sgSapResultFlowItem.getTotalGdsMvtQtyInBaseUnit().abs();
            String itemCode = sgSapResultFlowItem.getMaterial();
            String referenceSDocumentItem = sgSapResultFlowItem.getReferencesdDocumentItem();
            // If the line number cannot be parsed, number stays null and rowNoInfo stores the
            // quantity under the key "null".
            Integer number = null;
            try {
                number = Integer.parseInt(referenceSDocumentItem);
            } catch (NumberFormatException e) {
                log.error("字符串中包含非数字字符，无法转换。---- SAP行号解析失败");
            }

            List<SgPhyOutNoticesItemDetailVo> sgBPhyOutNoticesItems = null;
            try {
                sgBPhyOutNoticesItems = items.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
            } catch (Exception e) {
                log.error(this.getClass().getName() + "未匹配到商品" + itemCode);
            }
            if (CollectionUtils.isEmpty(sgBPhyOutNoticesItems)) {
                log.error(this.getClass().getName() + " 出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
                return ApiResponse.failed("出库通知单中不包含该sku！[" + itemCode + "]" + JSONObject.toJSONString(items));
            }
            SgPhyOutNoticesItemDetailVo noticesItem = sgBPhyOutNoticesItems.get(0);
            //key为sku + 批次 + 生产日期 + 到期日期
            String key = itemCode + sgSapResultFlowItem.getBatch() + sgSapResultFlowItem.getManufactureDate() + sgSapResultFlowItem.getShelfLifeExpirationDate();
            if (log.isInfoEnabled()) {
                log.info("出库效期: key: {} , map:{}", key, JSON.toJSON(map));
            }
            if (map.containsKey(key)) {
                SgPhyOutEffectiveSaveDto outEffectiveSaveDto = map.get(key);
                BigDecimal qty = Optional.ofNullable(outEffectiveSaveDto.getQty()).orElse(BigDecimal.ZERO);
                qty = qty.add(actualQty);
                outEffectiveSaveDto.setQty(qty);

                //更新json
                String rowNoInfoStr = outEffectiveSaveDto.getRowNoInfo();
                if (StringUtils.isNotEmpty(rowNoInfoStr)) {
                    JSONObject rowNoInfo = JSONObject.parseObject(rowNoInfoStr);

                    // 检查属性是否存在
                    Integer numberQty = rowNoInfo.getInteger(String.valueOf(number));
                    if (ObjectUtils.isNotEmpty(numberQty)) {
                        // 属性存在，更新属性值
                        rowNoInfo.put(String.valueOf(number), qty);
                    } else {
                        // 属性不存在，给属性值赋值
                        rowNoInfo.put(String.valueOf(number), actualQty);
                    }

                    // The updated JSON is written back as a string, because the DTO keeps
                    // rowNoInfo in text form.
                    outEffectiveSaveDto.setRowNoInfo(rowNoInfo.toJSONString());
                }

                map.put(key, outEffectiveSaveDto);
            } else {

                SgPhyOutEffectiveSaveDto sgPhyOutEffectiveSaveDto = new SgPhyOutEffectiveSaveDto();
                // The notice item supplies the SKU and product fields. The batch, the dates and
                // the quantity come from the SAP line.
                BeanUtils.copyProperties(noticesItem, sgPhyOutEffectiveSaveDto);
                sgPhyOutEffectiveSaveDto.setId(null);
                // A line without a batch creates no effective entry. On the 601 path, validation
                // and the defaults normally give every line a batch.
                if (StringUtils.isNotEmpty(sgSapResultFlowItem.getBatch())) {
                    sgPhyOutEffectiveSaveDto.setBatchCode(sgSapResultFlowItem.getBatch());
                    // The dates are formatted as yyyy-MM-dd, which drops the time of day. The
                    // inbound builder uses Date.toString instead.
                    String productDate = FastDateFormat.getInstance("yyyy-MM-dd").format(sgSapResultFlowItem.getManufactureDate());
                    String expireDate = FastDateFormat.getInstance("yyyy-MM-dd").format(sgSapResultFlowItem.getShelfLifeExpirationDate());
                    sgPhyOutEffectiveSaveDto.setProductDate(productDate);
                    sgPhyOutEffectiveSaveDto.setExpireDate(expireDate);
                    sgPhyOutEffectiveSaveDto.setQty(actualQty);

                    //记录通知单行号-反算的数量
                    JSONObject rowNoInfo = new JSONObject();
                    // The first line of a key starts its row-number JSON, for example {"10":2}.
                    rowNoInfo.put(String.valueOf(number), actualQty);
                    sgPhyOutEffectiveSaveDto.setRowNoInfo(rowNoInfo.toJSONString());

                    map.put(key, sgPhyOutEffectiveSaveDto);
                }
            }
        }

        if (MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())) {
            for (SgPhyOutEffectiveSaveDto sgPhyOutEffectiveSaveDto : map.values()) {
                String wmsThirdCode = sgPhyOutEffectiveSaveDto.getWmsThirdCode();
                // skuMap is keyed by the WMS code of the notice item copied into the DTO. A
                // missing entry fails the whole effective list.
                QueryInteriorSkuVO queryInteriorSkuVO = skuMap.get(wmsThirdCode);
                if (queryInteriorSkuVO == null) {
                    return ApiResponse.failed("[" + wmsThirdCode + "], 信息查询失败");
                }
                // The product centre's packing quantity is used, with 1 when it is not set.
                int packingQty = queryInteriorSkuVO.getPackingQty() == null ? 1 : queryInteriorSkuVO.getPackingQty();
                sgPhyOutEffectiveSaveDto.setPsPackageUnitQty(packingQty);
                outEffectiveSaveDtoList.add(sgPhyOutEffectiveSaveDto);
            }
        }
        return ApiResponse.success(outEffectiveSaveDtoList);
    }


    /**
     * A thin wrapper that saves through SgPhyOutResultSaveBiz and logs the main bill number, the
     * response and the request. Exceptions from the save reach the caller.
     */
    public ApiResponse<SgPhyOutResultBillSaveVo> saveOutResult(SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto) throws Exception {

        ApiResponse<SgPhyOutResultBillSaveVo> sgPhyOutResultBillSaveVoApiResponse = sgPhyOutResultSaveBiz.saveOutResult(sgPhyOutResultBillSaveDto);

        if (log.isInfoEnabled()) {
            log.info("{}, saveOutResult, 保存结果：{}, 入参：{}", sgPhyOutResultBillSaveDto.getMain().getBillNo(), sgPhyOutResultBillSaveVoApiResponse.toJsonObject(), JSON.toJSON(sgPhyOutResultBillSaveDto));
        }
        return sgPhyOutResultBillSaveVoApiResponse;
    }


    /**
     * Mirrors isAllOut for inbound notice items: it returns false only when the first short
     * material is found while the stored attempt count is below 2. Materials with no SAP lines are
     * skipped. Example: notice 6 and SAP 4 on attempt 1 return false, and on attempt 2 true.
     */
    private Boolean isAllIn(
            List<SgBPhyInNoticesItem> inNoticesItems,
            Map<String, List<SgSapResultFlowItem>> listMap,
            Map<String, QueryInteriorSkuVO> skuMap,
            SgSapResultFlowMain sgSapResultFlowMain) {

        // Starts as complete. Only a shortfall on an early attempt changes it.
        Boolean isAllIn = true;

        for (SgBPhyInNoticesItem sgBPhyInNoticesItem : inNoticesItems) {
            //取入通知单数量
            BigDecimal qtyNotices = sgBPhyInNoticesItem.getQty();

            //取sap回传的，同sku数量
            String wmsThirdCode = sgBPhyInNoticesItem.getWmsThirdCode();
            List<SgSapResultFlowItem> sgSapResultFlowItems = listMap.get(wmsThirdCode);

            // A notice material not in this delivery does not hold back the conversion.
            if (CollectionUtils.isEmpty(sgSapResultFlowItems)) {
                continue;
            }

            // With the packing quantity at 1, the division only truncates fractions.
            Integer packingQty = 1;

            //取回传sku总数
            BigDecimal sum = sgSapResultFlowItems.stream().map(SgSapResultFlowItem::getTotalGdsMvtQtyInBaseUnit).reduce(BigDecimal.ZERO, BigDecimal::add).abs();

            //sap回传的数量按包装数取整
            BigDecimal realOut = sum.divide(new BigDecimal(packingQty), 0, RoundingMode.DOWN);

            int result = qtyNotices.compareTo(realOut);

            if (result > 0) {
                // Uses the stored count from before this attempt's increment, so the first two
                // eligible attempts wait for more SAP data.
                if (sgSapResultFlowMain.getTransferCount() < 2) {
                    if (log.isDebugEnabled()) {
                        log.debug("qtyNotices 大于 realOut  transCount:{}", sgSapResultFlowMain.getTransferCount());
                    }
                    //sap数据还没有全回传，且重试次数不足2次，先不转换
                    isAllIn = false;
                }
                break;
            }
        }

        return isAllIn;
    }


    /**
     * Unlike isLast, a notice material without SAP lines is skipped instead of making the bill
     * non-last. Every item is checked without stopping early. Example: notice A=5 and B=3, with
     * SAP A=5 and no B, gives 1; SAP A=4 gives 0.
     */
    private Integer isLastIn(List<SgBPhyInNoticesItem> inNoticesItems, Map<String, List<SgSapResultFlowItem>> listMap) {

        Integer isLast = 1;

        for (SgBPhyInNoticesItem sgBPhyInNoticesItem : inNoticesItems) {
            //取通知单数量
            BigDecimal qtyNotices = sgBPhyInNoticesItem.getQty();

            //取sap回传的，同sku数量
            String wmsThirdCode = sgBPhyInNoticesItem.getWmsThirdCode();
            List<SgSapResultFlowItem> sgSapResultFlowItems = listMap.get(wmsThirdCode);

            // Absent materials are skipped, so only materials present in this delivery affect the
            // flag.
            if (CollectionUtils.isEmpty(sgSapResultFlowItems)) {
                continue;
            }

            Integer packingQty = 1;

            //取回传sku总数
            BigDecimal sum = sgSapResultFlowItems.stream().map(SgSapResultFlowItem::getTotalGdsMvtQtyInBaseUnit).reduce(BigDecimal.ZERO, BigDecimal::add).abs();

            //sap回传的数量按包装数取整
            BigDecimal realOut = sum.divide(new BigDecimal(packingQty), 0, RoundingMode.DOWN);

            // A positive result means fewer units arrived than the notice lists for this material.
            int result = qtyNotices.compareTo(realOut);

            if (result > 0) {
                //通知数量大于回传数量 ==> 不是最后一笔
                isLast = 0;
            }
        }


        return isLast;
    }


    /**
     * Loads the inbound notice with its items by bill number, builds the result main record from
     * it and sums the absolute SAP quantity per material. From those sums it builds one result
     * item per material and then the effective lines. A failed notice query or item build returns
     * a failed response instead of throwing.
     */
    public ApiResponse<SgBPhyInResultBillSaveDto> parseRefundInMessage2SgPhyInResultBillSaveRequest(
            SgSapResultFlowMain sgSapResultFlowMain,
            List<SgSapResultFlowItem> sgSapResultFlowItems,
            SgBPhyInNotices inNotices,
            Integer isLast,
            Map<String, List<SgSapResultFlowItem>> listMap,
            Map<String, QueryInteriorSkuVO> skuMap) {

        String returnOrderCode = inNotices.getBillNo();
        if (log.isInfoEnabled()) {
            log.info(this.getClass().getName() + ".queryInNotices Receive Params:{};",
                    returnOrderCode);
        }
        ApiResponse<SgPhyInNoticesVo> holder;
        // The notice is loaded again with its item list, because the caller passes only the notice
        // header.
        holder = sgBPhyInNoticesQueryBiz.selectSgBPhyInNoticesByBillNo(returnOrderCode);
        if (holder.isSuccess()) {

            SgBPhyInResultBillSaveDto sgPhyInResultBillSaveRequest = new SgBPhyInResultBillSaveDto();

            //保存主表
            SgPhyInNoticesVo sgBPhyInNoticesResult = holder.getContent();
            SgBPhyInNotices notices = sgBPhyInNoticesResult.getNotices();
            // Copies the notice into the result main record and sets the WMS number from the first
            // SAP line.
            SgBPhyInResultSaveDto sgBPhyInResultSaveRequest = this.parseNoticeToPhyInResult(notices, sgSapResultFlowItems, isLast);
            sgPhyInResultBillSaveRequest.setMain(sgBPhyInResultSaveRequest);

            //保存明细
            List<SgBPhyInNoticesItem> itemList = sgBPhyInNoticesResult.getItemList();
            Map<String, BigDecimal> itemOrderMap = new HashMap<>();
            //按商品汇总回传数量
            for (int i = 0; i < sgSapResultFlowItems.size(); i++) {
                SgSapResultFlowItem sgSapResultFlowItem = sgSapResultFlowItems.get(i);
                String itemCode = sgSapResultFlowItem.getMaterial();
                // Lines without a material code are left out of the per-material totals.
                if (!StringUtils.isEmpty(itemCode)) {

                    BigDecimal actualQty = sgSapResultFlowItem.getTotalGdsMvtQtyInBaseUnit().abs();
                    if (actualQty == null) {
                        actualQty = BigDecimal.ZERO;
                    }
                    BigDecimal itemActualQty = itemOrderMap.get(itemCode);
                    if (itemActualQty == null) {
                        itemActualQty = BigDecimal.ZERO;
                    }
                    // Adds this line to the material's running total. Example: lines M -2 and M -5
                    // give M = 7.
                    itemOrderMap.put(itemCode, itemActualQty.add(actualQty));
                }
            }

            // One result item is built per summed material. A material missing from the notice
            // fails the whole bill.
            ApiResponse<List<SgBPhyInResultItemSaveDto>> sgBPhyInResultItemSaveRequestList = this.parseNoticeItemToPhyInResultItem(itemList, itemOrderMap, skuMap);
            if (!sgBPhyInResultItemSaveRequestList.isSuccess()) {
                return ApiResponse.failed(sgBPhyInResultItemSaveRequestList.getDesc());
            }

            // A bill without items is rejected.
            if (CollectionUtils.isEmpty(sgBPhyInResultItemSaveRequestList.getContent())) {
                return ApiResponse.failed("无入库通知单明细！");
            }
            sgPhyInResultBillSaveRequest.setItemList(sgBPhyInResultItemSaveRequestList.getContent());

            // 封装效期
            ApiResponse<List<SgPhyInEffectiveSaveDto>> sgPhyInEffectiveSaveDtoList = this.parseNoticeItemToPhyInEffective(sgSapResultFlowItems, itemList, skuMap);
            // A failed effective-line match, such as a notice item without a SKU code, rejects the
            // bill.
            if (!sgPhyInEffectiveSaveDtoList.isSuccess()) {
                return ApiResponse.failed(sgPhyInEffectiveSaveDtoList.getDesc());
            }

            // Effective lines are attached only when at least one SAP line matched a notice SKU
            // code with a batch.
            if (CollectionUtils.isNotEmpty(sgPhyInEffectiveSaveDtoList.getContent())) {
                sgPhyInResultBillSaveRequest.setInEffectiveList(sgPhyInEffectiveSaveDtoList.getContent());
            }

            return ApiResponse.success(sgPhyInResultBillSaveRequest);


        } else {
            // The whole query response is logged before the failure is returned with its
            // description.
            log.error("{}.queryInNotices Return Result:{};", this.getClass().getName(), JSONObject.toJSONString(holder));
            return ApiResponse.failed("查询入库通知单异常:" + holder.getDesc());
        }
    }


    /**
     * Copies the notice into the inbound result main record and then sets warehouse, customer,
     * source, sender, region and logistics fields from it explicitly. The WMS bill number and
     * reserve field both take the first SAP line's material-document year joined directly to its
     * material-document number. Bill date and in-time are both set to the current time.
     */
    private SgBPhyInResultSaveDto parseNoticeToPhyInResult(SgBPhyInNotices notices, List<SgSapResultFlowItem> sgSapResultFlowItems, Integer isLast) {
        SgBPhyInResultSaveDto sgBPhyInResultSaveRequest = new SgBPhyInResultSaveDto();
        BeanUtils.copyProperties(notices, sgBPhyInResultSaveRequest);

        //取第一条明细的物料凭证年份+物料凭证作为WMS单号
        sgBPhyInResultSaveRequest.setWmsBillNo(sgSapResultFlowItems.get(0).getMaterialDocumentYear() + sgSapResultFlowItems.get(0).getMaterialDocument());
        sgBPhyInResultSaveRequest.setReserveVarchar01(sgSapResultFlowItems.get(0).getMaterialDocumentYear() + sgSapResultFlowItems.get(0).getMaterialDocument());

        sgBPhyInResultSaveRequest.setSgBPhyInNoticesNo(notices.getBillNo());
        // Both times are the moment of conversion, not the SAP posting time.
        sgBPhyInResultSaveRequest.setInTime(new Date());
        sgBPhyInResultSaveRequest.setBillDate(new Date());

        sgBPhyInResultSaveRequest.setCpCPhyWarehouseEcode(notices.getCpCPhyWarehouseEcode());
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseEname(notices.getCpCPhyWarehouseEname());
        sgBPhyInResultSaveRequest.setCpCPhyWarehouseId(notices.getCpCPhyWarehouseId());
        sgBPhyInResultSaveRequest.setGoodsOwner(notices.getGoodsOwner());

        sgBPhyInResultSaveRequest.setSgBPhyInNoticesId(notices.getId());
        sgBPhyInResultSaveRequest.setCpCCsEname(notices.getCpCCsEname());
        sgBPhyInResultSaveRequest.setCpCCsEcode(notices.getCpCCsEcode());
        sgBPhyInResultSaveRequest.setCpCCustomerWarehouseId(notices.getCpCCustomerWarehouseId());
        sgBPhyInResultSaveRequest.setCpCSupplierId(notices.getCpCSupplierId());

        sgBPhyInResultSaveRequest.setInType(notices.getInType());
        sgBPhyInResultSaveRequest.setSourceBillType(notices.getSourceBillType());
        sgBPhyInResultSaveRequest.setSourceBillId(notices.getSourceBillId());
        sgBPhyInResultSaveRequest.setSourceBillNo(notices.getSourceBillNo());

        sgBPhyInResultSaveRequest.setSendName(notices.getSendName());
        sgBPhyInResultSaveRequest.setSendMobile(notices.getSendMobile());
        sgBPhyInResultSaveRequest.setSendPhone(notices.getSendPhone());

        sgBPhyInResultSaveRequest.setCpCRegionProvinceId(notices.getCpCRegionProvinceId());
        sgBPhyInResultSaveRequest.setCpCRegionProvinceEcode(notices.getCpCRegionProvinceEcode());
        sgBPhyInResultSaveRequest.setCpCRegionProvinceEname(notices.getCpCRegionProvinceEname());
        sgBPhyInResultSaveRequest.setCpCRegionCityId(notices.getCpCRegionCityId());
        sgBPhyInResultSaveRequest.setCpCRegionCityEcode(notices.getCpCRegionCityEcode());
        sgBPhyInResultSaveRequest.setCpCRegionCityEname(notices.getCpCRegionCityEname());
        sgBPhyInResultSaveRequest.setCpCRegionAreaId(notices.getCpCRegionAreaId());
        sgBPhyInResultSaveRequest.setCpCRegionAreaEcode(notices.getCpCRegionAreaEcode());
        sgBPhyInResultSaveRequest.setCpCRegionAreaEname(notices.getCpCRegionAreaEname());

        sgBPhyInResultSaveRequest.setSendAddress(notices.getSendAddress());
        sgBPhyInResultSaveRequest.setSendZip(notices.getSendZip());


        //物流信息
        sgBPhyInResultSaveRequest.setCpCLogisticsId(notices.getCpCLogisticsId());
        sgBPhyInResultSaveRequest.setCpCLogisticsEcode(notices.getCpCLogisticsEcode());
        sgBPhyInResultSaveRequest.setCpCLogisticsEname(notices.getCpCLogisticsEname());
        sgBPhyInResultSaveRequest.setLogisticNumber(notices.getLogisticNumber());

        return sgBPhyInResultSaveRequest;
    }


    /**
     * Produces one result item per summed material. It copies the first notice item whose trimmed
     * WMS code equals the material and sets qtyIn to the summed quantity. An empty input map
     * returns null, not a response. An unmatched material fails the whole list.
     */
    private ApiResponse<List<SgBPhyInResultItemSaveDto>> parseNoticeItemToPhyInResultItem(List<SgBPhyInNoticesItem> itemList, Map<String, BigDecimal> itemOrderMap, Map<String, QueryInteriorSkuVO> skuMap) {
        if (itemOrderMap.size() == 0) {
            return null;
        }

        Iterator<Map.Entry<String, BigDecimal>> iterator = itemOrderMap.entrySet().iterator();
        List<SgBPhyInResultItemSaveDto> sgBPhyInResultItemSaveRequestList = Lists.newArrayList();
        List<SgBPhyInResultItemSaveDto> resultItemSaveDtoArrayList = Lists.newArrayList();

        while (iterator.hasNext()) {
            Map.Entry<String, BigDecimal> next = iterator.next();
            // The material key is trimmed, and so is the notice WMS code in the filter, so padded
            // codes still match.
            String itemCode = next.getKey().trim();
            BigDecimal actualQty = next.getValue();
            List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = null;
            try {
                // A failure inside the filter, such as one thrown by a notice item getter, returns
                // a failed response naming the material.
                sgBPhyInNoticesItems = itemList.stream().filter(s -> s.getWmsThirdCode() != null && s.getWmsThirdCode().trim().equals(itemCode)).collect(Collectors.toList());
            } catch (Exception e) {
                return ApiResponse.failed("未匹配到商品" + itemCode);
            }
            // A SAP material with no notice item means the return does not match the notice, so
            // the bill is rejected.
            if (CollectionUtils.isEmpty(sgBPhyInNoticesItems)) {
                log.error(this.getClass().getName() + " 入库通知单不包含sku[" + itemCode + "]" + JSONObject.toJSONString(itemList));
                return ApiResponse.failed(" 入库通知单不包含sku[" + itemCode + "]");
            }
            SgBPhyInResultItemSaveDto sgBPhyInResultItemSaveRequest = new SgBPhyInResultItemSaveDto();
            SgBPhyInNoticesItem sgBPhyInNoticesItem = sgBPhyInNoticesItems.get(0);
            BeanUtils.copyProperties(sgBPhyInNoticesItem, sgBPhyInResultItemSaveRequest);
            // The notice item's id is cleared on the copy and kept as the reference below, so the
            // result item becomes a new record linked to its notice item.
            sgBPhyInResultItemSaveRequest.setId(null);
            sgBPhyInResultItemSaveRequest.setSgBPhyInNoticesItemId(sgBPhyInNoticesItem.getId());
            sgBPhyInResultItemSaveRequest.setPsCSkuId(sgBPhyInNoticesItem.getPsCSkuId());
            sgBPhyInResultItemSaveRequest.setPsCSkuEcode(sgBPhyInNoticesItem.getPsCSkuEcode());
            sgBPhyInResultItemSaveRequest.setPsCProId(sgBPhyInNoticesItem.getPsCProId());
            sgBPhyInResultItemSaveRequest.setPsCProEcode(sgBPhyInNoticesItem.getPsCProEcode());
            sgBPhyInResultItemSaveRequest.setPsCProEname(sgBPhyInNoticesItem.getPsCProEname());
            sgBPhyInResultItemSaveRequest.setPsCSpec1Id(sgBPhyInNoticesItem.getPsCSpec1Id());
            sgBPhyInResultItemSaveRequest.setPsCSpec1Ecode(sgBPhyInNoticesItem.getPsCSpec1Ecode());
            sgBPhyInResultItemSaveRequest.setPsCSpec1Ename(sgBPhyInNoticesItem.getPsCSpec1Ename());
            sgBPhyInResultItemSaveRequest.setPsCSpec2Id(sgBPhyInNoticesItem.getPsCSpec2Id());
            sgBPhyInResultItemSaveRequest.setPsCSpec2Ecode(sgBPhyInNoticesItem.getPsCSpec2Ecode());
            sgBPhyInResultItemSaveRequest.setPsCSpec2Ename(sgBPhyInNoticesItem.getPsCSpec2Ename());
            // The quantity comes only from the SAP totals. Notice quantities are not used here.
            sgBPhyInResultItemSaveRequest.setQtyIn(actualQty);
            sgBPhyInResultItemSaveRequest.setPriceList(sgBPhyInNoticesItem.getPriceList());
            sgBPhyInResultItemSaveRequest.setGbcode(sgBPhyInNoticesItem.getGbcode());
            sgBPhyInResultItemSaveRequest.setReserveVarchar03(sgBPhyInNoticesItem.getReserveVarchar03());
            sgBPhyInResultItemSaveRequest.setWmsThirdCode(sgBPhyInNoticesItem.getWmsThirdCode());
            sgBPhyInResultItemSaveRequestList.add(sgBPhyInResultItemSaveRequest);
        }
        // The items are copied into a second list, which is returned with the same content.
        if (CollectionUtils.isNotEmpty(sgBPhyInResultItemSaveRequestList)) {
            for (SgBPhyInResultItemSaveDto sgBPhyInResultItemSaveDto : sgBPhyInResultItemSaveRequestList) {
                resultItemSaveDtoArrayList.add(sgBPhyInResultItemSaveDto);
            }
        }
        return ApiResponse.success(resultItemSaveDtoArrayList);
    }


    /**
     * 保存入库结果过期日期和批次
     *
     * @param orderLines
     * @param itemList
     * @param skuMap
     * @return
     */
    private ApiResponse<List<SgPhyInEffectiveSaveDto>> parseNoticeItemToPhyInEffective(List<SgSapResultFlowItem> orderLines, List<SgBPhyInNoticesItem> itemList, Map<String, QueryInteriorSkuVO> skuMap) {
        // Matches each SAP line to notice items by trimmed SKU code (psCSkuEcode), not by WMS
        // code. Quantities are summed per SKU-batch-dates key. Lines without a matching notice
        // item or without a batch are left out without an error. An empty line list returns null.
        if (CollectionUtils.isEmpty(orderLines)) {
            return null;
        }
        HashMap<String, SgPhyInEffectiveSaveDto> map = Maps.newHashMap();
        List<SgPhyInEffectiveSaveDto> inEffectiveSaveDtoList = Lists.newArrayList();
        for (int i = 0; i < orderLines.size(); i++) {
            SgSapResultFlowItem sgSapResultFlowItem = orderLines.get(i);
            BigDecimal actualQty = sgSapResultFlowItem.getTotalGdsMvtQtyInBaseUnit().abs();
            String itemCode = sgSapResultFlowItem.getMaterial();


            List<SgBPhyInNoticesItem> sgBPhyInNoticesItems = null;
            try {
                // A notice item with a null SKU code makes the filter throw, which returns a
                // failed response.
                sgBPhyInNoticesItems = itemList.stream().filter(s -> s.getPsCSkuEcode().trim().equals(itemCode)).collect(Collectors.toList());
            } catch (Exception e) {
                return ApiResponse.failed("未匹配到商品" + itemCode);
            }
            if (!CollectionUtils.isEmpty(sgBPhyInNoticesItems)) {
                SgBPhyInNoticesItem noticesItem = sgBPhyInNoticesItems.get(0);
                // The same key shape as on the outbound side: the material followed by the batch
                // and the two dates as Date.toString text.
                String key = itemCode + sgSapResultFlowItem.getBatch() + sgSapResultFlowItem.getManufactureDate() + sgSapResultFlowItem.getShelfLifeExpirationDate();
                if (map.containsKey(key)) {
                    SgPhyInEffectiveSaveDto inEffectiveSaveDto = map.get(key);
                    BigDecimal qty = Optional.ofNullable(inEffectiveSaveDto.getQty()).orElse(BigDecimal.ZERO);
                    qty = qty.add(actualQty);
                    inEffectiveSaveDto.setQty(qty);
                    map.put(key, inEffectiveSaveDto);
                } else {

                    SgPhyInEffectiveSaveDto inEffectiveSaveDto = new SgPhyInEffectiveSaveDto();
                    BeanUtils.copyProperties(noticesItem, inEffectiveSaveDto);
                    inEffectiveSaveDto.setPsSkuCode(noticesItem.getPsCSkuEcode());
                    inEffectiveSaveDto.setPsSkuId(noticesItem.getPsCSkuId());
                    inEffectiveSaveDto.setPsBrandId(noticesItem.getPsCBrandId());
                    inEffectiveSaveDto.setPsBrandName(noticesItem.getPsCBrandName());
                    inEffectiveSaveDto.setPsSpec1Code(noticesItem.getPsCSpec1Ecode());
                    inEffectiveSaveDto.setPsSpec1Id(noticesItem.getPsCSpec1Id());
                    inEffectiveSaveDto.setPsSpec1Name(noticesItem.getPsCSpec1Ename());
                    inEffectiveSaveDto.setPsProClassify(noticesItem.getClassifyCode());
                    inEffectiveSaveDto.setPsProCode(noticesItem.getPsCProEcode());
                    inEffectiveSaveDto.setPsProId(noticesItem.getPsCProId());
                    inEffectiveSaveDto.setPsProName(noticesItem.getPsCProEname());
                    inEffectiveSaveDto.setBarCode(noticesItem.getBarCode());
                    inEffectiveSaveDto.setId(null);
                    // Only lines with a batch create an effective entry. A line without a batch
                    // whose key is already present still adds its quantity to that entry.
                    if (StringUtils.isNotEmpty(sgSapResultFlowItem.getBatch())) {
                        inEffectiveSaveDto.setBatchCode(sgSapResultFlowItem.getBatch());
                        // Dates are stored as Date.toString text, not in the yyyy-MM-dd form used
                        // for outbound effective lines.
                        inEffectiveSaveDto.setProductDate(sgSapResultFlowItem.getManufactureDate().toString());
                        inEffectiveSaveDto.setExpireDate(sgSapResultFlowItem.getShelfLifeExpirationDate().toString());
                        inEffectiveSaveDto.setQty(actualQty);
                        map.put(key, inEffectiveSaveDto);
                    }
                }
            }
        }
        if (MapUtils.isNotEmpty(map) && CollectionUtils.isNotEmpty(map.values())) {
            for (SgPhyInEffectiveSaveDto inEffectiveSaveDto : map.values()) {
                // Inbound effective lines always use a package unit quantity of 1, not the SKU's
                // packing quantity.
                inEffectiveSaveDto.setPsPackageUnitQty(1);
                inEffectiveSaveDtoList.add(inEffectiveSaveDto);
            }
        }
        return ApiResponse.success(inEffectiveSaveDtoList);
    }


    public ApiResponse<SgBStoInResultBillSaveVo> saveInResult(SgBPhyInResultBillSaveDto sgBPhyInResultBillSaveDto) throws Exception {

        ApiResponse<SgBStoInResultBillSaveVo> sgBStoInResultBillSaveVoApiResponse = sgBPhyInResultSaveBiz.saveInResult(sgBPhyInResultBillSaveDto);

        if (log.isInfoEnabled()) {
            log.info("{}, saveInResult, 保存结果：{}, 入参：{}", sgBPhyInResultBillSaveDto.getMain().getBillNo(), sgBStoInResultBillSaveVoApiResponse.toJsonObject(), JSON.toJSON(sgBPhyInResultBillSaveDto));
        }
        return sgBStoInResultBillSaveVoApiResponse;
    }


    /**
     * Builds one other-in bill for a warehouse group. The header takes the physical warehouse, the
     * main store and the shared batch code as source code, with zero region ids and fixed contact
     * and region-name values. Each line takes SKU, brand and price data from skuMap and
     * quantities, batch and dates from the SAP line.
     */
    private SgBPhyInOtherBillSaveDto buildInSaveDto(
            List<SgSapResultFlowItem> sgSapResultFlowItems, SgWarehouse sgWarehouse, SgStore sgStore,
            Map<String, QueryInteriorSkuVO> skuMap, String batchCode) {
        SgBPhyInOtherSaveDto main = new SgBPhyInOtherSaveDto();
        main.setSourcecode(batchCode);
        main.setBillDate(new Date());
        main.setHasAuto(1);
        main.setCreateTime(new Date());
        main.setBillType(2);
        main.setCpCRegionProvinceId(0L);
        main.setCpCRegionCityId(0L);
        main.setCpCRegionAreaId(0L);

        main.setCpCPhyWarehouseId(sgWarehouse.getId());
        main.setCpCPhyWarehouseEcode(sgWarehouse.getCode());
        main.setCpCPhyWarehouseEname(sgWarehouse.getName());
        main.setCpCStoreId(sgStore.getId());
        main.setCpCStoreEcode(sgStore.getCode());
        main.setCpCStoreEname(sgStore.getName());

        main.setSendName("admin");
        main.setSendMobile("12321232123");
        main.setSendAddress("admin");
        main.setCpCRegionProvinceEname("admin");
        main.setCpCRegionCityEname("admin");
        main.setCpCRegionAreaEname("admin");

        // Full date-time format for the line dates. A new instance is used per call, since
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        List<SgBPhyInOtherItemSaveDto> itemList = new ArrayList<>();
        for (SgSapResultFlowItem sgSapResultFlowItem : sgSapResultFlowItems) {
            // Assumes every line's material is in skuMap. The caller looked up exactly these
            // materials.
            QueryInteriorSkuVO skuVO = skuMap.get(sgSapResultFlowItem.getMaterial());

            SgBPhyInOtherItemSaveDto itemSaveDto = new SgBPhyInOtherItemSaveDto();
            itemSaveDto.setPsSkuType(skuVO.getType());
            itemSaveDto.setWmsThirdCode(skuVO.getWmsThirdPlatformCode());
            itemSaveDto.setPWmsThirdCode(skuVO.getWmsThirdPlatformCode());
            // miniUnitQty keeps the exact absolute quantity, while qty is truncated to a whole
            // number. Example: 7.6 gives miniUnitQty 7.6 and qty 7.
            itemSaveDto.setMiniUnitQty(sgSapResultFlowItem.getTotalGdsMvtQtyInBaseUnit().abs());

            Integer packingQty = 1;
            //sap回传的数量按包装数取整
            BigDecimal realOut = sgSapResultFlowItem.getTotalGdsMvtQtyInBaseUnit().abs().divide(new BigDecimal(packingQty), 0, RoundingMode.DOWN);
            itemSaveDto.setQty(realOut);
            itemSaveDto.setBatchCode(sgSapResultFlowItem.getBatch());

            itemSaveDto.setProductDate(sdf.format(sgSapResultFlowItem.getManufactureDate()));
            itemSaveDto.setExpireDate(sdf.format(sgSapResultFlowItem.getShelfLifeExpirationDate()));
            // Cost, received quantity, difference and list-in amount start at zero.
            itemSaveDto.setPriceCostActual(BigDecimal.ZERO);
            itemSaveDto.setQtyIn(BigDecimal.ZERO);
            itemSaveDto.setQtyDiff(BigDecimal.ZERO);
            itemSaveDto.setAmtListIn(BigDecimal.ZERO);

            itemSaveDto.setPsProClassify(skuVO.getClassify());
            itemSaveDto.setBarCode(skuVO.getBarCode());
            itemSaveDto.setPsCSkuEcode(skuVO.getSkuCode());
            itemSaveDto.setPsCSkuId(skuVO.getSkuId());
            // The spec1 fields are filled with the SKU's own code, id and name.
            itemSaveDto.setPsCSpec1Ecode(skuVO.getSkuCode());
            itemSaveDto.setPsCSpec1Id(skuVO.getSkuId());
            itemSaveDto.setPsCSpec1Ename(skuVO.getSkuName());
            itemSaveDto.setPsCProId(skuVO.getSpuId());
            itemSaveDto.setPsCProEcode(skuVO.getSpuCode());
            itemSaveDto.setPsCProEname(skuVO.getSpuName());
            itemSaveDto.setPsCBrandId(skuVO.getPsBrandId());
            itemSaveDto.setPsCBrandName(skuVO.getPsBrandName());

            // The list amount is the counter price, or zero when it is missing, times the
            // truncated qty. Example: 12.5 × 7 = 87.5.
            itemSaveDto.setPriceList(Optional.ofNullable(skuVO.getCounterPrice()).orElse(BigDecimal.ZERO));
            itemSaveDto.setAmtList(Optional.ofNullable(skuVO.getCounterPrice()).orElse(BigDecimal.ZERO).multiply(itemSaveDto.getQty()));
            itemList.add(itemSaveDto);
        }

        SgBPhyInOtherBillSaveDto dto = new SgBPhyInOtherBillSaveDto();
        dto.setMain(main);
        dto.setItemList(itemList);
        return dto;
    }

    /**
     * Out-side twin of buildInSaveDto with the same header and line mapping. It zeroes the
     * out-price, out quantity, difference and list-out amount instead of the in-side fields.
     */
    private SgBPhyOutOtherBillSaveDto buildOutSaveDto(
            List<SgSapResultFlowItem> sgSapResultFlowItems, SgWarehouse sgWarehouse, SgStore sgStore,
            Map<String, QueryInteriorSkuVO> skuMap, String batchCode) {
        SgBPhyOutOtherSaveDto main = new SgBPhyOutOtherSaveDto();
        main.setSourcecode(batchCode);
        main.setBillDate(new Date());
        main.setHasAuto(1);
        main.setCreateTime(new Date());
        main.setBillType(2);
        main.setCpCRegionProvinceId(0L);
        main.setCpCRegionCityId(0L);
        main.setCpCRegionAreaId(0L);

        main.setCpCPhyWarehouseId(sgWarehouse.getId());
        main.setCpCPhyWarehouseEcode(sgWarehouse.getCode());
        main.setCpCPhyWarehouseEname(sgWarehouse.getName());
        main.setCpCStoreId(sgStore.getId());
        main.setCpCStoreEcode(sgStore.getCode());
        main.setCpCStoreEname(sgStore.getName());

        main.setSendName("admin");
        main.setSendMobile("12321232123");
        main.setSendAddress("admin");
        main.setCpCRegionProvinceEname("admin");
        main.setCpCRegionCityEname("admin");
        main.setCpCRegionAreaEname("admin");

        // A local date-time formatter per call, as in the inbound builder.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        List<SgBPhyOutOtherItemSaveDto> itemList = new ArrayList<>();
        for (SgSapResultFlowItem sgSapResultFlowItem : sgSapResultFlowItems) {
            QueryInteriorSkuVO skuVO = skuMap.get(sgSapResultFlowItem.getMaterial());

            SgBPhyOutOtherItemSaveDto itemSaveDto = new SgBPhyOutOtherItemSaveDto();
            itemSaveDto.setPsSkuType(skuVO.getType());
            itemSaveDto.setWmsThirdCode(skuVO.getWmsThirdPlatformCode());
            itemSaveDto.setPWmsThirdCode(skuVO.getWmsThirdPlatformCode());
            // Stored as an absolute value, since other-out lines come from negative net
            // quantities.
            itemSaveDto.setMiniUnitQty(sgSapResultFlowItem.getTotalGdsMvtQtyInBaseUnit().abs());

            Integer packingQty = 1;
            //sap回传的数量按包装数取整
            BigDecimal realOut = sgSapResultFlowItem.getTotalGdsMvtQtyInBaseUnit().abs().divide(new BigDecimal(packingQty), 0, RoundingMode.DOWN);
            itemSaveDto.setQty(realOut);
            itemSaveDto.setBatchCode(sgSapResultFlowItem.getBatch());

            itemSaveDto.setProductDate(sdf.format(sgSapResultFlowItem.getManufactureDate()));
            itemSaveDto.setExpireDate(sdf.format(sgSapResultFlowItem.getShelfLifeExpirationDate()));
            itemSaveDto.setPriceOut(BigDecimal.ZERO);
            itemSaveDto.setQtyOut(BigDecimal.ZERO);
            itemSaveDto.setQtyDiff(BigDecimal.ZERO);
            itemSaveDto.setAmtListOut(BigDecimal.ZERO);

            itemSaveDto.setPsProClassify(skuVO.getClassify());
            itemSaveDto.setBarCode(skuVO.getBarCode());
            itemSaveDto.setPsCSkuEcode(skuVO.getSkuCode());
            itemSaveDto.setPsCSkuId(skuVO.getSkuId());
            itemSaveDto.setPsCSpec1Ecode(skuVO.getSkuCode());
            itemSaveDto.setPsCSpec1Id(skuVO.getSkuId());
            itemSaveDto.setPsCSpec1Ename(skuVO.getSkuName());
            itemSaveDto.setPsCProId(skuVO.getSpuId());
            itemSaveDto.setPsCProEcode(skuVO.getSpuCode());
            itemSaveDto.setPsCProEname(skuVO.getSpuName());
            itemSaveDto.setPsCBrandId(skuVO.getPsBrandId());
            itemSaveDto.setPsCBrandName(skuVO.getPsBrandName());

            itemSaveDto.setPriceList(Optional.ofNullable(skuVO.getCounterPrice()).orElse(BigDecimal.ZERO));
            // The list amount uses the counter price or zero, times the truncated quantity.
            itemSaveDto.setAmtList(Optional.ofNullable(skuVO.getCounterPrice()).orElse(BigDecimal.ZERO).multiply(itemSaveDto.getQty()));
            itemList.add(itemSaveDto);
        }

        SgBPhyOutOtherBillSaveDto dto = new SgBPhyOutOtherBillSaveDto();
        dto.setMain(main);
        dto.setItemList(itemList);
        return dto;
    }

    /**
     * Groups the SAP lines by delivery document, so each delivery becomes one package. It then
     * assigns result items to packages and writes the delivery list with package totals onto the
     * bill. With one package, every result item gets a delivery line on it. With several, each
     * package except the last takes one item and the last takes all the rest.
     */
    public void processPackages(SgPhyOutResultBillSaveDto sgPhyOutResultBillSaveDto, List<SgSapResultFlowItem> sgSapResultFlowItems, Map<String, QueryInteriorSkuVO> skuMap) {
        List<SgPhyOutDeliverySaveDto> outDeliverySaveRequestList = Lists.newArrayList();
        // 根据交货单号进行分包
        Map<String, List<SgSapResultFlowItem>> listMap = sgSapResultFlowItems.stream().collect(Collectors.groupingBy(SgSapResultFlowItem::getDeliveryDocument));
        // Package weight is summed here. assembleOutDeliverySaveDtoListForPages sets every weight
        // to zero, so the total stays zero.
        BigDecimal theoreticalWeight = BigDecimal.ZERO;
        // An empty SAP line list leaves the bill without a delivery list. The 601 path never calls
        // this with no lines.
        if (ObjectUtils.isEmpty(listMap)) {
            return;
        }

        //复制明细
        List<SgPhyOutResultItemSaveDto> outResultItemList = sgPhyOutResultBillSaveDto.getItemList();
        List<SgPhyOutResultItemSaveDto> newOutResultItemList = new ArrayList<>();
        // The result items are copied so that splitting and removing below never change the bill's
        // own item list.
        for (SgPhyOutResultItemSaveDto item : outResultItemList) {
            SgPhyOutResultItemSaveDto newItem = new SgPhyOutResultItemSaveDto();
            BeanUtils.copyProperties(item, newItem);
            newOutResultItemList.add(newItem);
        }
        Long logisticId = null;
        String logisticCode = "";
        BigDecimal postCost = null;
        List<String> logisticNameList = Lists.newArrayList();
        // One package DTO is built per delivery document, with the document number as its logistic
        // number.
        List<SgPhyOutDeliverySaveDto> pageList = assembleOutDeliverySaveDtoListForPages(listMap);
        int pageListSize = pageList.size();
        // A single package carries every result item, so no splitting is needed.
        if (pageListSize == 1) {
            SgPhyOutDeliverySaveDto page = pageList.get(0);
            logisticId = page.getLogisticsId();
            logisticCode = page.getLogisticsCode();
            postCost = page.getPostCost();
            logisticNameList.add(page.getLogisticsName());
            // A null weight counts as zero.
            BigDecimal weight = page.getWeight() == null ? BigDecimal.ZERO : page.getWeight();
            theoreticalWeight = theoreticalWeight.add(weight);
            for (SgPhyOutResultItemSaveDto outResultItem : newOutResultItemList) {
                String wmsThirdCode = outResultItem.getWmsThirdCode();
                QueryInteriorSkuVO queryInteriorSkuVO = skuMap.get(wmsThirdCode);
                SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = new SgPhyOutDeliverySaveDto();
                // The packing quantity defaults to 1 when the SKU has none. The SKU is looked up
                // by the result item's WMS code.
                sgPhyOutDeliverySaveDto.setPsPackageUnitQty(queryInteriorSkuVO.getPackingQty() == null ? 1 : queryInteriorSkuVO.getPackingQty());
                copyProperties(page, outResultItem, sgPhyOutDeliverySaveDto);
                outDeliverySaveRequestList.add(sgPhyOutDeliverySaveDto);
            }
        } else {
            // Splitting first guarantees at least as many item lines as packages, so each package
            // except the last can take one line.
            newOutResultItemList = getNewOutResultItemList(pageListSize, newOutResultItemList);
            // Postage is summed over all packages here, while the single-package case takes the
            // one package's value.
            if (pageListSize > 1) {
                postCost = BigDecimal.ZERO;
                for (int i = 0; i < pageListSize; i++) {
                    SgPhyOutDeliverySaveDto page = pageList.get(i);
                    logisticId = page.getLogisticsId();
                    logisticCode = page.getLogisticsCode();
                    // A missing postage counts as zero. Every package from the assembly step has
                    // zero postage, so the sum is zero.
                    postCost = postCost.add(page.getPostCost() == null ? BigDecimal.ZERO : page.getPostCost());
                    logisticNameList.add(page.getLogisticsName());
                    BigDecimal weight = page.getWeight() == null ? BigDecimal.ZERO : page.getWeight();
                    theoreticalWeight = theoreticalWeight.add(weight);
                    Iterator<SgPhyOutResultItemSaveDto> outResultItemIterator = newOutResultItemList.iterator();
                    // If no items are left, the bare package DTO itself is added, so every
                    // delivery still appears in the list.
                    if (!outResultItemIterator.hasNext()) {
                        outDeliverySaveRequestList.add(page);
                    }
                    while (outResultItemIterator.hasNext()) {
                        SgPhyOutResultItemSaveDto outResultItem = outResultItemIterator.next();
                        String wmsThirdCode = outResultItem.getWmsThirdCode();
                        QueryInteriorSkuVO queryInteriorSkuVO = skuMap.get(wmsThirdCode);
                        SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = new SgPhyOutDeliverySaveDto();
                        sgPhyOutDeliverySaveDto.setPsPackageUnitQty(queryInteriorSkuVO.getPackingQty() == null ? 1 : queryInteriorSkuVO.getPackingQty());
                        copyProperties(page, outResultItem, sgPhyOutDeliverySaveDto);
                        outDeliverySaveRequestList.add(sgPhyOutDeliverySaveDto);
                        //非最后一个包裹只放一条明细，剩余明细全部放入最后一个包裹
                        if (i == (pageListSize - 1)) {
                            continue;
                        }
                        // Removing through the iterator is the only safe way to drop the assigned
                        // item while iterating.
                        outResultItemIterator.remove();
                        break;
                    }
                }
            }
        }
        // The bill's logistics update field is cleared.
        sgPhyOutResultBillSaveDto.setUpdateLogistics(null);
        // Postage and weights come from the package totals. Both are zero for packages built by
        // assembleOutDeliverySaveDtoListForPages.
        sgPhyOutResultBillSaveDto.getMain().setPostCost(postCost);
        sgPhyOutResultBillSaveDto.getMain().setTheoreticalWeight(theoreticalWeight);
        // The actual weight is set equal to the theoretical weight, because SAP supplies no
        // measured value here.
        sgPhyOutResultBillSaveDto.getMain().setActualWeight(theoreticalWeight);
        if (CollectionUtils.isNotEmpty(logisticNameList)) {
            // Empty names are removed and duplicates merged before joining. Packages from the
            // assembly step have no name, so the joined value is an empty string.
            logisticNameList = logisticNameList.stream().filter(StringUtils::isNotEmpty).distinct().collect(Collectors.toList());
            sgPhyOutResultBillSaveDto.getMain().setLogisticsName(String.join(",", logisticNameList));
        }
        // The last package's values win. From the assembly step that means code "unknow" and a
        // null id.
        sgPhyOutResultBillSaveDto.getMain().setLogisticsCode(logisticCode);
        sgPhyOutResultBillSaveDto.getMain().setLogisticsId(logisticId);
        sgPhyOutResultBillSaveDto.setOutDeliveryList(outDeliverySaveRequestList);
    }

    /**
     * Creates one delivery DTO per delivery document. The logistic number is the document, with
     * code "unknow" and zero weight, size and postage. pkgProducts holds the raw SAP lines as a
     * JSON array, and extendProps holds the list of their referenced document item numbers.
     */
    private List<SgPhyOutDeliverySaveDto> assembleOutDeliverySaveDtoListForPages(Map<String, List<SgSapResultFlowItem>> listMap) {
        List<SgPhyOutDeliverySaveDto> outDeliverySaveDtoList = new ArrayList<>();
        for (Map.Entry<String, List<SgSapResultFlowItem>> entry : listMap.entrySet()) {
            SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto = new SgPhyOutDeliverySaveDto();
            String key = entry.getKey();
            List<SgSapResultFlowItem> value = entry.getValue();
            sgPhyOutDeliverySaveDto.setId(null);
            sgPhyOutDeliverySaveDto.setLogisticsCode("unknow");
            sgPhyOutDeliverySaveDto.setLogisticNumber(key);
            sgPhyOutDeliverySaveDto.setWeight(BigDecimal.ZERO);
            sgPhyOutDeliverySaveDto.setSize(BigDecimal.ZERO);
            sgPhyOutDeliverySaveDto.setPostCost(BigDecimal.ZERO);
            if (CollectionUtils.isNotEmpty(value)) {
                sgPhyOutDeliverySaveDto.setPkgProducts(JSONArray.toJSONString(value));
            }
            // extendProps lists each line's referenced document item in line order, for example
            // ["10","20"], and copyProperties passes it on to every delivery line.
            List<String> columnNames = value.stream().map(SgSapResultFlowItem::getReferencesdDocumentItem).collect(Collectors.toList());
            sgPhyOutDeliverySaveDto.setExtendProps(JSON.toJSONString(columnNames));
            outDeliverySaveDtoList.add(sgPhyOutDeliverySaveDto);
        }
        return outDeliverySaveDtoList;
    }

    /**
     * Copies the result item first and then overlays the package's logistics, weight, size,
     * postage and extendProps. The copied item id is cleared, and the quantity is set again from
     * the item.
     */
    private void copyProperties(SgPhyOutDeliverySaveDto page, SgPhyOutResultItemSaveDto outResultItem,
                                SgPhyOutDeliverySaveDto sgPhyOutDeliverySaveDto) {
        BeanUtils.copyProperties(outResultItem, sgPhyOutDeliverySaveDto);
        sgPhyOutDeliverySaveDto.setId(null);
        sgPhyOutDeliverySaveDto.setLogisticsCode(page.getLogisticsCode());
        sgPhyOutDeliverySaveDto.setLogisticsName(page.getLogisticsName());
        sgPhyOutDeliverySaveDto.setLogisticsId(page.getLogisticsId());
        sgPhyOutDeliverySaveDto.setLogisticNumber(page.getLogisticNumber());
        sgPhyOutDeliverySaveDto.setPostCost(page.getPostCost());
        sgPhyOutDeliverySaveDto.setWeight(page.getWeight());
        sgPhyOutDeliverySaveDto.setQty(outResultItem.getQty());
        sgPhyOutDeliverySaveDto.setSize(page.getSize());
        sgPhyOutDeliverySaveDto.setExtendProps(page.getExtendProps());
    }


    /**
     * Sorts the items by quantity, largest first, and checks that the total quantity covers the
     * package count. While there are fewer lines than packages, it splits one unit off the first
     * line with quantity above 1 and calls itself again. Example: 3 packages and [A4] give [A3,
     * A1] and then [A2, A1, A1].
     */
    public List<SgPhyOutResultItemSaveDto> getNewOutResultItemList(int pageListSize, List<SgPhyOutResultItemSaveDto> newOutResultItemList) {
        //按数量倒排
        newOutResultItemList = newOutResultItemList
                .stream()
                .sorted(Comparator.comparing(SgPhyOutResultItemSaveDto::getQty).reversed())
                .collect(Collectors.toList());

        //总数与 包裹数对比
        BigDecimal totalQty = newOutResultItemList.stream().map(SgPhyOutResultItemSaveDto::getQty).reduce(BigDecimal.ZERO, BigDecimal::add);
        // Each package needs at least one unit. Example: a total of 2 with 3 packages throws a
        // BusinessException, which fails the row.
        if (totalQty.compareTo(new BigDecimal(pageListSize)) < 0) {
            throw new BusinessException("WMS返回的明细总出库数量(" + totalQty + ")小于包裹数(" + pageListSize + ")");
        }
        //明细条数不少于包裹数时直接返回，否则拆出一件数量为1的明细后继续
        if (pageListSize <= newOutResultItemList.size()) {
            // Enough lines for every package, so no further split is needed.
            return newOutResultItemList;
        }
        Iterator<SgPhyOutResultItemSaveDto> outResultItemIterator = newOutResultItemList.iterator();
        while (outResultItemIterator.hasNext()) {
            SgPhyOutResultItemSaveDto saveDto = outResultItemIterator.next();
            BigDecimal qty = saveDto.getQty();
            // A line of quantity 1 or less cannot give up a unit and is passed over.
            if (BigDecimal.ONE.compareTo(qty) >= 0) {
                continue;
            }
            SgPhyOutResultItemSaveDto newSaveDto = new SgPhyOutResultItemSaveDto();
            BeanUtils.copyProperties(saveDto, newSaveDto);
            newSaveDto.setQty(BigDecimal.ONE);
            // Adding while iterating is allowed here only because the loop breaks immediately,
            // before the iterator is used again.
            newOutResultItemList.add(newSaveDto);
            saveDto.setQty(saveDto.getQty().subtract(BigDecimal.ONE));
            break;
        }
        // Each pass adds exactly one line, and the total already covers the package count, so the
        // recursion ends once every package has a line.
        return getNewOutResultItemList(pageListSize, newOutResultItemList);
    }
}
