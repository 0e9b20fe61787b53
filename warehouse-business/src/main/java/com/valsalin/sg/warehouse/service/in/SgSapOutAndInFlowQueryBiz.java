/*
 * Pulls goods-movement records from the SAP Cloud product-movement service for a time window and
 * stores each one as an item row under an in/out flow result header row. sapOutAndInFlowQueryTask
 * builds the window with getTime, fetches pages of 100 records and hands each non-empty page to
 * handleSapData. handleSapData drops records with no plant or storage location, or whose warehouse
 * is unknown, then sends each record through this bean's Spring proxy to handlePurchaseOrderData
 * (sales outbound with a PCDD or PCTH customer PO) or to handleOtherData (all other records). Each
 * handler takes its own per-document Redis lock and runs in its own transaction. It creates the
 * header if none exists, skips an item already stored, and stamps the header with a next execution
 * time of now plus nextTimeDelay minutes.
 */
package com.valsalin.sg.warehouse.service.in;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.integration.sap.client.config.SapCloudConfig;
import com.valsalin.integration.sap.client.impl.SapCloudProductMovementClient;
import com.valsalin.integration.sap.client.model.response.SapCloudProductMovement;
import com.valsalin.integration.sap.client.model.response.SelectSapCloudResponse;
import com.valsalin.integration.sap.client.utils.SapCloudDateTimeParser;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.dto.SapOutAndInFlowQueryTaskJobDto;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.warehouse.model.entity.SgSapResultFlowItem;
import com.valsalin.sg.warehouse.model.entity.SgSapResultFlowMain;
import com.valsalin.sg.warehouse.service.SgSapResultFlowItemService;
import com.valsalin.sg.warehouse.service.SgSapResultFlowMainService;
import com.valsalin.sg.warehouse.service.common.SgSapConfig;
import com.valsalin.sg.warehouse.service.common.enums.SgSapEnum;
import com.valsalin.sg.wms.service.util.ApplicationContextProvider;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Holds no state of its own besides the injected collaborators. Coordination between concurrent
 * runs and between records goes through the Redis locks taken inside the methods.
 */
@Service
public class SgSapOutAndInFlowQueryBiz {

    private static final Logger log = LoggerFactory.getLogger(SgSapOutAndInFlowQueryBiz.class);

    /**
     * Supplies the user name, password and product-movement URL, which are copied into a new
     * SapCloudConfig on every run.
     */
    @Resource
    private SgSapConfig sgSapConfig;

    /**
     * Header store: looked up by customer PO plus delivery document in the purchase branch, and by
     * material document year plus number in the other branch.
     */
    @Resource
    private SgSapResultFlowMainService sgSapResultFlowMainService;

    /**
     * Item store, used for the duplicate checks that decide whether a record is written at all.
     */
    @Resource
    private SgSapResultFlowItemService sgSapResultFlowItemService;

    /**
     * Ids are generated before saving, so a new item can carry its new header's id without reading
     * the header back.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    /**
     * Fills the system columns on every insert and update done here; each save below is preceded
     * by one of its calls.
     */
    @Resource
    private BaseDaoInitialService initialService;

    /**
     * Used only for the SKU lookup that decides whether a record without a batch gets the default
     * batch.
     */
    @Resource
    private PsAdapter psAdapter;

    /**
     * Used only to read the DEFAULT_EFFECTIVE_BATCH_CODE setting for records without a batch.
     */
    @Autowired
    private MdmAdapter mdmAdapter;

    /**
     * Job entry point. Every run takes the same fixed lock key before parsing anything, and the
     * finally block releases it whatever happens. Any exception is logged and answered as a
     * failure, so the caller sees the run fail. Records are written page by page as they arrive,
     * and each record commits on its own. A failure partway through therefore keeps everything
     * already stored from earlier records and pages.
     */
    public ApiResponse<String> sapOutAndInFlowQueryTask(String param) {
        // The per-record locks in the two handlers use the same prefix followed by document
        // numbers, so they never equal this run-level key unless a document value equals query.
        String lockKey = "sg_sap_out_and_in_flow:query";
        // Acquired before the try: if taking the lock throws, the exception leaves this method
        // directly, with no failure response and no unlock.
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            //解析开始时间和结束时间
            SapOutAndInFlowQueryTaskJobDto jobDto = JSONObject.parseObject(param, SapOutAndInFlowQueryTaskJobDto.class);
            // Explicit start and end times are used only when both are present; otherwise a
            // rolling window ending at the current time is built.
            JSONObject timeObj = getTime(jobDto);
            log.info("timeObj: {}", timeObj);

            // Default of 10 minutes, added to the current time to give each touched header its
            // next execution time.
            int nextTimeDelay = 10;

            // The job value is used as given: 0 sets the next execution time to the moment of
            // processing, and -5 sets it 5 minutes in the past.
            if (jobDto.getNextTimeDelay() != null) {
                nextTimeDelay = jobDto.getNextTimeDelay();
            }

            //调用SAP接口
            SapCloudConfig sapCloudConfig = new SapCloudConfig();
            sapCloudConfig.setUserName(sgSapConfig.getUserName());
            sapCloudConfig.setPassword(sgSapConfig.getPassword());
            sapCloudConfig.setProductMovementUrl(sgSapConfig.getProductMovementUrl());
            SapCloudProductMovementClient customerClient = new SapCloudProductMovementClient(sapCloudConfig);

            // Both bounds must be in yyyy-MM-dd HH:mm:ss, including times passed in explicitly.
            // Otherwise parse throws and the run ends with nothing fetched, reporting
            // failure.
            Date lastChangeBeginDate = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").parse(timeObj.getString("start_time"));
            Date lastChangeEndDate = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").parse(timeObj.getString("end_time"));
            // Page numbers start at 1, and the first request is made before the loop.
            int pageIndex = 1;
            // Worked example: if page 1 reports pages = 3, the loop fetches pages 2 and 3 and
            // stops once the response's pageIndex equals pages.
            int pageSize = 100;
            SelectSapCloudResponse<List<SapCloudProductMovement>> productMovementList = customerClient.selectSapCloudProductMovementList(lastChangeBeginDate, lastChangeEndDate, pageIndex, pageSize);
            // Any other status code skips all processing, and the method still reaches the success
            // return.
            if (productMovementList.getCode() == 200) {
                // The guard avoids serializing the whole page to JSON when debug logging is off.
                if (log.isDebugEnabled()) {
                    log.debug("productMovementList: {}", JSONObject.toJSONString(productMovementList.getContent()));
                }
                // A null or empty page hands nothing on, but paging still continues from the page
                // numbers in the response.
                if (CollectionUtils.isNotEmpty(productMovementList.getContent())) {
                    //处理数据
                    handleSapData(productMovementList.getContent(), nextTimeDelay);
                }
                // The condition reads the page numbers of the latest response, so each fetched
                // page decides whether another follows: page 1 of 3, then 2 of 3, then 3 of 3 ends
                // the loop.
                while (productMovementList.getPageIndex() < productMovementList.getPages()) {
                    // The local index drives the request, and the response's own pageIndex drives
                    // the loop condition.
                    pageIndex++;
                    productMovementList = customerClient.selectSapCloudProductMovementList(lastChangeBeginDate, lastChangeEndDate, pageIndex, pageSize);
                    if (log.isDebugEnabled()) {
                        log.debug("productMovementList: {}", JSONObject.toJSONString(productMovementList.getContent()));
                    }
                    if (CollectionUtils.isNotEmpty(productMovementList.getContent())) {
                        //处理数据
                        handleSapData(productMovementList.getContent(), nextTimeDelay);
                    }
                }
            }

        } catch (Exception e) {
            // Logs with the stack trace. Exceptions thrown inside the handlers are caught there
            // and do not arrive here.
            log.error("{} error: ", getClass().getName(), e);
            // Some exceptions have no message, in which case the failure response carries a null
            // message.
            return ApiResponse.failed(e.getMessage());
        } finally {
            // Runs on both the success and failure paths, after all pages have been processed.
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
        }
        // Also reached when SAP answers with a non-200 code or returns no records.
        return ApiResponse.success();
    }

    /**
     * Returns a JSONObject with start_time and end_time as yyyy-MM-dd HH:mm:ss strings. If only
     * one of the explicit times is given, it is ignored and the rolling window is used instead.
     */
    private JSONObject getTime(SapOutAndInFlowQueryTaskJobDto jobDto) {
        JSONObject timeObj = new JSONObject();
        String startTime = jobDto.getStartTime();
        String endTime = jobDto.getEndTime();
        Integer hour = jobDto.getHour();
        if (StringUtils.isNotEmpty(startTime) && StringUtils.isNotEmpty(endTime)) {
            timeObj.put("start_time", startTime);
            timeObj.put("end_time", endTime);
        } else {
            // A null hour becomes -1. ObjectUtils.isEmpty is false for any non-null Integer, so an
            // hour of 0 stays 0 and gives equal start and end.
            if (ObjectUtils.isEmpty(hour)) {
                hour = -1;
            }
            // Uses the JVM default time zone. The end is formatted before the calendar is shifted,
            // so both bounds come from the same instant.
            Calendar beforeTime = Calendar.getInstance();
            Date beforeD = beforeTime.getTime(); // 执行的时候当前时间
            // Formatting drops the milliseconds, so the end bound is the current time truncated to
            // the whole second.
            String windowEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(beforeD);
            // Worked example: a run at 10:30:00 with no hour gives start 09:30:00 and end
            // 10:30:00, and hour -24 gives start 10:30:00 the previous day. A positive hour puts
            // the start after the end.
            beforeTime.add(Calendar.HOUR_OF_DAY, hour); //按hour偏移小时数，默认前1小时
            beforeD = beforeTime.getTime();
            String windowStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(beforeD);
            timeObj.put("start_time", windowStart);
            timeObj.put("end_time", windowEnd);
        }
        return timeObj;
    }

    /**
     * Processes one page of SAP records in list order. It filters each record, then calls exactly
     * one handler for it, and each handler call commits or rolls back on its own.
     */
    public void handleSapData(List<SapCloudProductMovement> sapCloudProductMovements, int nextTimeDelay) {
        //注入本身对象，解决事务问题，同时加入锁机制
        SgSapOutAndInFlowQueryBiz sgSapOutAndInFlowQueryBiz = ApplicationContextProvider.getBean(SgSapOutAndInFlowQueryBiz.class);

        for (SapCloudProductMovement sapCloudProductMovement : sapCloudProductMovements) {

            // The try is per record, so a failure is logged and the loop moves to the next record.
            // What reaches this catch is what is thrown outside the handlers' own try blocks: lock
            // acquisition, the warehouse lookup, or serialization for logging.
            try {
                //处理前的校验
                //一、校验逻辑：
                //校验仓库地点和工厂是否为空，为空丢弃，不处理
                //校验实体仓不存在，丢弃，不处理
                //存在继续处理。
                //处理逻辑：
                //二、校验完成后，根据GoodsMovementType是否为销售出库，进行不同的处理逻辑
                //1.物料凭证的GoodsMovementType业务类型如果是 [销售出库]，则根据PurchaseOrderByCustomer字段有无PCDD、PCTH前缀，进行不同的处理逻辑。
                //（1）如果有前缀为 PCDD、PCTH，则按照采购单逻辑处理。
                //（2）如果没有，则按照其他出入库单的逻辑处理。增加出入库流水结果单。
                //2.如果不是销售出库，则按照其他出入库单的逻辑处理。增加出入库流水结果单。
                String storageLocation = sapCloudProductMovement.getStorageLocation();//库存地点
                // StringUtils.isEmpty treats null and "" as empty but not whitespace, so a value
                // of a single space passes this check.
                String plant = sapCloudProductMovement.getPlant();//工厂

                //校验仓库地点和工厂是否为空，为空丢弃，不处理
                if (StringUtils.isEmpty(storageLocation) || StringUtils.isEmpty(plant)) {
                    if (log.isDebugEnabled()) {
                        log.debug("处理SAP流水数据:仓库地点或者工厂为空，丢弃，不处理。 数据：{}", JSONObject.toJSONString(sapCloudProductMovement));
                    }
                    continue;
                }

                //校验实体仓不存在，丢弃，不处理
                String warehouseCode = plant + "-" + storageLocation;
                // Looked up once for each record that passes the empty check. The returned
                // warehouse is used only for this existence check.
                SgWarehouse sgWarehouse = StoreManager.getBean().getWarehouse(warehouseCode);
                if (sgWarehouse == null) {
                    if (log.isDebugEnabled()) {
                        log.debug("处理SAP流水数据: 实体仓不存在，丢弃，不处理。 数据：{}， warehouseCode：{}", JSONObject.toJSONString(sapCloudProductMovement), warehouseCode);
                    }
                    continue;
                }

                //校验完成后，根据GoodsMovementType是否为销售出库，进行不同的处理逻辑
                String goodsMovementType = sapCloudProductMovement.getGoodsMovementType();
                //如果是销售出库
                if (StringUtils.equalsIgnoreCase(goodsMovementType, SgSapEnum.GoodsMovementTypeEnum.SALES_OUTBOUND_601.getValue())) {
                    String purchaseOrderByCustomer = sapCloudProductMovement.getPurchaseOrderByCustomer();//采购单号
                    // A sales outbound record with no customer PO goes to handleOtherData, which
                    // keys its header by material document instead.
                    if (StringUtils.isEmpty(purchaseOrderByCustomer)) {
                        if (log.isDebugEnabled()) {
                            log.debug("处理SAP流水数据: purchaseOrderByCustomer按照其他出入库单处理。 数据：{}", JSONObject.toJSONString(sapCloudProductMovement));
                        }
                        //其他的按照入库单的逻辑处理。增加出入库流水结果单。
                        sgSapOutAndInFlowQueryBiz.handleOtherData(sapCloudProductMovement, nextTimeDelay);
                    } else {
                        //如果有前缀为 PCDD、PCTH，则按照采购单逻辑处理
                        if (purchaseOrderByCustomer.startsWith("PCDD") || purchaseOrderByCustomer.startsWith("PCTH")) {
                            sgSapOutAndInFlowQueryBiz.handlePurchaseOrderData(sapCloudProductMovement, nextTimeDelay);
                        } else {
                            if (log.isDebugEnabled()) {
                                log.debug("处理SAP流水数据: purchaseOrderByCustomer按照其他出入库单处理。 数据：{}", JSONObject.toJSONString(sapCloudProductMovement));
                            }
                            //如果没有，则按照入库单的逻辑处理。增加出入库流水结果单。
                            sgSapOutAndInFlowQueryBiz.handleOtherData(sapCloudProductMovement, nextTimeDelay);
                        }
                    }
                } else {
                    //如果是其他 则按照入库单的逻辑处理。增加出入库流水结果单。
                    sgSapOutAndInFlowQueryBiz.handleOtherData(sapCloudProductMovement, nextTimeDelay);
                }
            } catch (Exception ex) {
                //获取错误信息
                log.error("HandleSapProductMovement.Exception.ProductMovement={}", JSONObject.toJSONString(sapCloudProductMovement), ex);
            }
        }
    }

    /**
     * Runs as one transaction per record. Its own catch swallows every exception from the try and
     * marks the transaction rollback-only, so a failure undoes this record's writes without an
     * exception reaching handleSapData.
     */
    @Transactional(rollbackFor = Exception.class)
    public void handlePurchaseOrderData(SapCloudProductMovement sapCloudProductMovement, int nextTimeDelay) {
        String purchaseOrderByCustomer = sapCloudProductMovement.getPurchaseOrderByCustomer();//采购单号
        String deliveryDocument = sapCloudProductMovement.getDeliveryDocument();//交货单号

        // Serializes work on the same PO and delivery pair. A null part is written into the key as
        // the text null through string concatenation.
        String lockKey = "sg_sap_out_and_in_flow:" + purchaseOrderByCustomer + ":" + deliveryDocument;
        // Taken before the try, so if acquiring it throws, the exception propagates to
        // handleSapData's per-record catch and no unlock is attempted.
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);

        // A new SimpleDateFormat per call, because that class keeps mutable parse state. It is
        // used only for the fallback dates further down.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Computed once at the start, so a new header and a reset existing header get the same
            // next execution time within one call.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, nextTimeDelay); // 向当前时间添加nextTimeDelay分钟
            Date futureDate = calendar.getTime();

            // In this branch a header is identified by customer PO plus delivery document. Records
            // with different material documents for the same pair share one header, which keeps
            // the material document of the first record stored.
            SgSapResultFlowMain sgSapResultFlowMain = sgSapResultFlowMainService.getOneByPurchaseOrder(purchaseOrderByCustomer, deliveryDocument);
            // For an entity object, ObjectUtils.isEmpty is true only when it is null.
            if (ObjectUtils.isEmpty(sgSapResultFlowMain)) {
                SgSapResultFlowMain sgSapResultFlowMainNew = new SgSapResultFlowMain();
                // The header id exists from this point, and the item below is linked to it.
                sgSapResultFlowMainNew.setId(idSequenceGenerator.generateId(SgSapResultFlowMain.class));//id
                sgSapResultFlowMainNew.setMaterialDocumentYear(sapCloudProductMovement.getMaterialDocumentYear());//物料凭证年份
                sgSapResultFlowMainNew.setMaterialDocument(sapCloudProductMovement.getMaterialDocument());//物料凭证
                sgSapResultFlowMainNew.setPurchaseOrderByCustomer(purchaseOrderByCustomer);//采购单号
                sgSapResultFlowMainNew.setDeliveryDocument(deliveryDocument);//交货单号
                sgSapResultFlowMainNew.setGoodsMovementType(sapCloudProductMovement.getGoodsMovementType());//业务类型
                sgSapResultFlowMainNew.setNextExeTime(futureDate);//下次执行时间
                initialService.initialInsertBaseDaoSystemValue(sgSapResultFlowMainNew);
                sgSapResultFlowMainService.save(sgSapResultFlowMainNew);

                // No duplicate check is needed for the first item, because its header was created
                // in this same call.
                SgSapResultFlowItem sgSapResultFlowItem = new SgSapResultFlowItem();
                sgSapResultFlowItem.setId(idSequenceGenerator.generateId(SgSapResultFlowItem.class));//ID
                sgSapResultFlowItem.setMaterialDocumentYear(sapCloudProductMovement.getMaterialDocumentYear());//物料凭证年份
                sgSapResultFlowItem.setMaterialDocument(sapCloudProductMovement.getMaterialDocument());//物料凭证
                sgSapResultFlowItem.setPurchaseOrderByCustomer(purchaseOrderByCustomer);//采购单号
                sgSapResultFlowItem.setCompanyCode(sapCloudProductMovement.getCompanyCode());//公司代码
                sgSapResultFlowItem.setMaterialDocumentItem(sapCloudProductMovement.getMaterialDocumentItem());//物料凭证项目
                sgSapResultFlowItem.setMaterial(sapCloudProductMovement.getMaterial());//物料
                sgSapResultFlowItem.setPlant(sapCloudProductMovement.getPlant());//工厂
                sgSapResultFlowItem.setStorageLocation(sapCloudProductMovement.getStorageLocation());//库存地点
                sgSapResultFlowItem.setBatch(sapCloudProductMovement.getBatch());//批次

                // Dates are parsed only when SAP sent text. Otherwise the item field is not set
                // and may be filled by the default-batch step below.
                if (StringUtils.isNotEmpty(sapCloudProductMovement.getManufactureDate())) {
                    Date manufactureDate = null;
                    try {
                        // A parse failure is logged and leaves the date null, so the item is still
                        // saved with a null date unless the default-batch step replaces it.
                        manufactureDate = SapCloudDateTimeParser.parseDateTime(sapCloudProductMovement.getManufactureDate(), "PT19H02M42S");
                    } catch (Exception e) {
                        log.error("purchaseOrderByCustomer:{}, manufactureDate：{} 转换时间格式失败", purchaseOrderByCustomer, sapCloudProductMovement.getManufactureDate());
                    }
                    sgSapResultFlowItem.setManufactureDate(manufactureDate);//生产日期
                }
                if (StringUtils.isNotEmpty(sapCloudProductMovement.getShelfLifeExpirationDate())) {
                    Date shelfLifeExpirationDate = null;
                    try {
                        shelfLifeExpirationDate = SapCloudDateTimeParser.parseDateTime(sapCloudProductMovement.getShelfLifeExpirationDate(), "PT19H02M42S");
                    } catch (Exception e) {
                        log.error("purchaseOrderByCustomer:{}, shelfLifeExpirationDate：{} 转换时间格式失败", purchaseOrderByCustomer, sapCloudProductMovement.getShelfLifeExpirationDate());
                    }
                    sgSapResultFlowItem.setShelfLifeExpirationDate(shelfLifeExpirationDate);//有效期至
                }
                // Runs only when SAP sent no batch. Items that have a batch keep it and their
                // parsed dates unchanged.
                if (StringUtils.isEmpty(sgSapResultFlowItem.getBatch())) {
                    //获取缺省批次编码
                    String defaultEffectiveBatchCode = mdmAdapter.selectMdmSystemConfig("DEFAULT_EFFECTIVE_BATCH_CODE");
                    // Looks up the SKU by material code, with empty strings for the other two
                    // lookup values. If no SKU comes back, the batch stays empty.
                    QueryInteriorSkuVO skuInfo = psAdapter.getSkuInfoByWmsCode(sgSapResultFlowItem.getMaterial(), "", "");
                    if (ObjectUtils.isNotEmpty(skuInfo)) {
                        // String.valueOf turns a value of 1 into "1", which counts as
                        // batch-managed and leaves the batch empty. A null value becomes the text
                        // null and, like 0, counts as not batch-managed.
                        Boolean isValidityPeriodControlled = StringUtils.equalsIgnoreCase("1", String.valueOf(skuInfo.getBatchManage()));
                        if (!isValidityPeriodControlled) {
                            // Not batch-managed: the default batch code is assigned exactly as MDM
                            // returned it.
                            sgSapResultFlowItem.setBatch(defaultEffectiveBatchCode);
                            if (ObjectUtils.isEmpty(sgSapResultFlowItem.getManufactureDate())) {
                                // The fallback dates only fill gaps, so a successfully parsed SAP
                                // date is kept. Both fallback dates are parsed in the JVM default
                                // time zone.
                                sgSapResultFlowItem.setManufactureDate(dateFormat.parse("2024-01-01 00:00:00"));
                            }
                            if (ObjectUtils.isEmpty(sgSapResultFlowItem.getShelfLifeExpirationDate())) {
                                sgSapResultFlowItem.setShelfLifeExpirationDate(dateFormat.parse("2099-01-01 00:00:00"));
                            }
                        }
                    }
                }

                sgSapResultFlowItem.setMaterialBaseUnit(sapCloudProductMovement.getMaterialBaseUnit());//物料的基本计量单位
                // If the quantity cannot be converted to a BigDecimal, the exception goes to the
                // catch below, and the rollback also removes the header saved earlier in this
                // call.
                sgSapResultFlowItem.setTotalGdsMvtQtyInBaseUnit(new BigDecimal(sapCloudProductMovement.getTotalGdsMvtQtyInBaseUnit()));//总货物移动数量（以基本计量单位计）
                sgSapResultFlowItem.setDeliveryDocument(sapCloudProductMovement.getDeliveryDocument());//交货单
                sgSapResultFlowItem.setDeliveryDocumentItem(sapCloudProductMovement.getDeliveryDocumentItem());//交货项目
                sgSapResultFlowItem.setReferencesdDocument(sapCloudProductMovement.getReferenceSDDocument());//参照凭证
                sgSapResultFlowItem.setReferencesdDocumentItem(sapCloudProductMovement.getReferenceSDDocumentItem());//参照凭证的项目
                // Links the item to the header created in this call.
                sgSapResultFlowItem.setSgSapResultFlowMainId(sgSapResultFlowMainNew.getId());//出入库流水结果单主表ID
                sgSapResultFlowItem.setGoodsMovementType(sapCloudProductMovement.getGoodsMovementType());//业务类型
                initialService.initialInsertBaseDaoSystemValue(sgSapResultFlowItem);
                sgSapResultFlowItemService.save(sgSapResultFlowItem);
            } else {
                //校验是否重复
                SgSapResultFlowItem sgSapResultFlowItemDB = sgSapResultFlowItemService.getOneByMaterialDocument(sgSapResultFlowMain.getId(), sapCloudProductMovement.getDeliveryDocument(), sapCloudProductMovement.getDeliveryDocumentItem(), sapCloudProductMovement.getMaterial());
                // A duplicate writes nothing: no new item, and the header's transfer fields and
                // next execution time stay as they were.
                if (ObjectUtils.isEmpty(sgSapResultFlowItemDB)) {
                    SgSapResultFlowItem sgSapResultFlowItem = new SgSapResultFlowItem();
                    sgSapResultFlowItem.setId(idSequenceGenerator.generateId(SgSapResultFlowItem.class));//ID
                    sgSapResultFlowItem.setMaterialDocumentYear(sapCloudProductMovement.getMaterialDocumentYear());//物料凭证年份
                    sgSapResultFlowItem.setMaterialDocument(sapCloudProductMovement.getMaterialDocument());//物料凭证
                    sgSapResultFlowItem.setPurchaseOrderByCustomer(purchaseOrderByCustomer);//采购单号
                    sgSapResultFlowItem.setCompanyCode(sapCloudProductMovement.getCompanyCode());//公司代码
                    sgSapResultFlowItem.setMaterialDocumentItem(sapCloudProductMovement.getMaterialDocumentItem());//物料凭证项目
                    sgSapResultFlowItem.setMaterial(sapCloudProductMovement.getMaterial());//物料
                    sgSapResultFlowItem.setPlant(sapCloudProductMovement.getPlant());//工厂
                    sgSapResultFlowItem.setStorageLocation(sapCloudProductMovement.getStorageLocation());//库存地点
                    sgSapResultFlowItem.setBatch(sapCloudProductMovement.getBatch());//批次

                    if (StringUtils.isNotEmpty(sapCloudProductMovement.getManufactureDate())) {
                        Date manufactureDate = null;
                        try {
                            manufactureDate = SapCloudDateTimeParser.parseDateTime(sapCloudProductMovement.getManufactureDate(), "PT19H02M42S");
                        } catch (Exception e) {
                            log.error("purchaseOrderByCustomer:{}, manufactureDate：{} 转换时间格式失败", purchaseOrderByCustomer, sapCloudProductMovement.getManufactureDate());
                        }
                        sgSapResultFlowItem.setManufactureDate(manufactureDate);//生产日期
                    }
                    if (StringUtils.isNotEmpty(sapCloudProductMovement.getShelfLifeExpirationDate())) {
                        Date shelfLifeExpirationDate = null;
                        try {
                            shelfLifeExpirationDate = SapCloudDateTimeParser.parseDateTime(sapCloudProductMovement.getShelfLifeExpirationDate(), "PT19H02M42S");
                        } catch (Exception e) {
                            log.error("purchaseOrderByCustomer:{}, shelfLifeExpirationDate：{} 转换时间格式失败", purchaseOrderByCustomer, sapCloudProductMovement.getShelfLifeExpirationDate());
                        }
                        sgSapResultFlowItem.setShelfLifeExpirationDate(shelfLifeExpirationDate);//有效期至
                    }
                    if (StringUtils.isEmpty(sgSapResultFlowItem.getBatch())) {
                        //获取缺省批次编码
                        String defaultEffectiveBatchCode = mdmAdapter.selectMdmSystemConfig("DEFAULT_EFFECTIVE_BATCH_CODE");
                        QueryInteriorSkuVO skuInfo = psAdapter.getSkuInfoByWmsCode(sgSapResultFlowItem.getMaterial(), "", "");
                        if (ObjectUtils.isNotEmpty(skuInfo)) {
                            Boolean isValidityPeriodControlled = StringUtils.equalsIgnoreCase("1", String.valueOf(skuInfo.getBatchManage()));
                            if (!isValidityPeriodControlled) {
                                sgSapResultFlowItem.setBatch(defaultEffectiveBatchCode);
                                if (ObjectUtils.isEmpty(sgSapResultFlowItem.getManufactureDate())) {
                                    sgSapResultFlowItem.setManufactureDate(dateFormat.parse("2024-01-01 00:00:00"));
                                }
                                if (ObjectUtils.isEmpty(sgSapResultFlowItem.getShelfLifeExpirationDate())) {
                                    sgSapResultFlowItem.setShelfLifeExpirationDate(dateFormat.parse("2099-01-01 00:00:00"));
                                }
                            }
                        }
                    }

                    sgSapResultFlowItem.setMaterialBaseUnit(sapCloudProductMovement.getMaterialBaseUnit());//物料的基本计量单位
                    sgSapResultFlowItem.setTotalGdsMvtQtyInBaseUnit(new BigDecimal(sapCloudProductMovement.getTotalGdsMvtQtyInBaseUnit()));//总货物移动数量（以基本计量单位计）
                    sgSapResultFlowItem.setDeliveryDocument(sapCloudProductMovement.getDeliveryDocument());//交货单
                    sgSapResultFlowItem.setDeliveryDocumentItem(sapCloudProductMovement.getDeliveryDocumentItem());//交货项目
                    sgSapResultFlowItem.setReferencesdDocument(sapCloudProductMovement.getReferenceSDDocument());//参照凭证
                    sgSapResultFlowItem.setReferencesdDocumentItem(sapCloudProductMovement.getReferenceSDDocumentItem());//参照凭证的项目
                    sgSapResultFlowItem.setSgSapResultFlowMainId(sgSapResultFlowMain.getId());//出入库流水结果单主表ID
                    sgSapResultFlowItem.setGoodsMovementType(sapCloudProductMovement.getGoodsMovementType());//业务类型
                    initialService.initialInsertBaseDaoSystemValue(sgSapResultFlowItem);
                    sgSapResultFlowItemService.save(sgSapResultFlowItem);

                    // Adding a new item to an existing header sets its transfer status and count
                    // back to 0 and clears its message, below.
                    sgSapResultFlowMain.setTransferStatus(0);//转单状态重置
                    sgSapResultFlowMain.setTransferCount(0);//转单次数
                    // Moves the header's next execution time to now plus the delay, the same value
                    // a new header would get.
                    sgSapResultFlowMain.setNextExeTime(futureDate);//下次执行时间
                    sgSapResultFlowMain.setTransferMsg("");//转单信息
                    initialService.initialUpdateBaseDaoSystemValue(sgSapResultFlowMain);
                    // The header already has an id, so this save updates the existing row.
                    sgSapResultFlowMainService.saveOrUpdate(sgSapResultFlowMain);
                }
            }
        } catch (Exception e) {
            // The exception is not rethrown, so handleSapData treats this record as finished and
            // continues with the next one.
            log.error("{} error: ", getClass().getName(), e);
            //手动回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        } finally {
            // Released on every path through the try, including after a caught failure.
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
        }
    }

    /**
     * Same flow as handlePurchaseOrderData, with different keys. The header is found by material
     * document year and number, and duplicates are checked by material document item. Failures are
     * caught, logged and rolled back the same way.
     */
    @Transactional(rollbackFor = Exception.class)
    public void handleOtherData(SapCloudProductMovement sapCloudProductMovement, int nextTimeDelay) {
        // Locks on year, material document and movement type. A null part becomes the text null in
        // the key.
        String lockKey = "sg_sap_out_and_in_flow:" + sapCloudProductMovement.getMaterialDocumentYear() + ":" + sapCloudProductMovement.getMaterialDocument() + ":" + sapCloudProductMovement.getGoodsMovementType();
        // Taken before the try, so a failure here reaches handleSapData's catch with nothing
        // unlocked.
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, nextTimeDelay); // 向当前时间添加nextTimeDelay分钟
            Date futureDate = calendar.getTime();

            // The lookup uses only year and material document number; the movement type in the
            // lock key is not part of the header identity.
            SgSapResultFlowMain sgSapResultFlowMain = sgSapResultFlowMainService.getOneByMaterialDocument(sapCloudProductMovement.getMaterialDocumentYear(), sapCloudProductMovement.getMaterialDocument());
            if (ObjectUtils.isEmpty(sgSapResultFlowMain)) {
                SgSapResultFlowMain sgSapResultFlowMainNew = new SgSapResultFlowMain();
                sgSapResultFlowMainNew.setId(idSequenceGenerator.generateId(SgSapResultFlowMain.class));//id
                sgSapResultFlowMainNew.setMaterialDocumentYear(sapCloudProductMovement.getMaterialDocumentYear());//物料凭证年份
                sgSapResultFlowMainNew.setMaterialDocument(sapCloudProductMovement.getMaterialDocument());//物料凭证
                // The customer PO is copied as sent, possibly empty. This branch sets no delivery
                // document on the header.
                sgSapResultFlowMainNew.setPurchaseOrderByCustomer(sapCloudProductMovement.getPurchaseOrderByCustomer());//采购单号
                sgSapResultFlowMainNew.setGoodsMovementType(sapCloudProductMovement.getGoodsMovementType());//业务类型
                sgSapResultFlowMainNew.setNextExeTime(futureDate);//下次执行时间
                initialService.initialInsertBaseDaoSystemValue(sgSapResultFlowMainNew);
                sgSapResultFlowMainService.save(sgSapResultFlowMainNew);

                // The first item of a new header needs no duplicate check.
                SgSapResultFlowItem sgSapResultFlowItem = new SgSapResultFlowItem();
                sgSapResultFlowItem.setId(idSequenceGenerator.generateId(SgSapResultFlowItem.class));//ID
                sgSapResultFlowItem.setMaterialDocumentYear(sapCloudProductMovement.getMaterialDocumentYear());//物料凭证年份
                sgSapResultFlowItem.setMaterialDocument(sapCloudProductMovement.getMaterialDocument());//物料凭证
                sgSapResultFlowItem.setPurchaseOrderByCustomer(sapCloudProductMovement.getPurchaseOrderByCustomer());//采购单号
                sgSapResultFlowItem.setCompanyCode(sapCloudProductMovement.getCompanyCode());//公司代码
                sgSapResultFlowItem.setMaterialDocumentItem(sapCloudProductMovement.getMaterialDocumentItem());//物料凭证项目
                sgSapResultFlowItem.setMaterial(sapCloudProductMovement.getMaterial());//物料
                sgSapResultFlowItem.setPlant(sapCloudProductMovement.getPlant());//工厂
                sgSapResultFlowItem.setStorageLocation(sapCloudProductMovement.getStorageLocation());//库存地点
                sgSapResultFlowItem.setBatch(sapCloudProductMovement.getBatch());//批次

                if (StringUtils.isNotEmpty(sapCloudProductMovement.getManufactureDate())) {
                    Date manufactureDate = null;
                    try {
                        // A parse failure is logged and the date stays null, open to the fallback
                        // below.
                        manufactureDate = SapCloudDateTimeParser.parseDateTime(sapCloudProductMovement.getManufactureDate(), "PT19H02M42S");
                    } catch (Exception e) {
                        log.error("MaterialDocument:{}, manufactureDate：{} 转换时间格式失败", sapCloudProductMovement.getMaterialDocument(), sapCloudProductMovement.getManufactureDate());
                    }
                    sgSapResultFlowItem.setManufactureDate(manufactureDate);//生产日期
                }
                if (StringUtils.isNotEmpty(sapCloudProductMovement.getShelfLifeExpirationDate())) {
                    Date shelfLifeExpirationDate = null;
                    try {
                        shelfLifeExpirationDate = SapCloudDateTimeParser.parseDateTime(sapCloudProductMovement.getShelfLifeExpirationDate(), "PT19H02M42S");
                    } catch (Exception e) {
                        log.error("MaterialDocument:{}, shelfLifeExpirationDate：{} 转换时间格式失败", sapCloudProductMovement.getMaterialDocument(), sapCloudProductMovement.getShelfLifeExpirationDate());
                    }
                    sgSapResultFlowItem.setShelfLifeExpirationDate(shelfLifeExpirationDate);//有效期至
                }
                // Same default-batch rule as the purchase branch: it applies only when no batch
                // was sent and the SKU's batch-manage value is not 1.
                if (StringUtils.isEmpty(sgSapResultFlowItem.getBatch())) {
                    //获取缺省批次编码
                    String defaultEffectiveBatchCode = mdmAdapter.selectMdmSystemConfig("DEFAULT_EFFECTIVE_BATCH_CODE");
                    QueryInteriorSkuVO skuInfo = psAdapter.getSkuInfoByWmsCode(sgSapResultFlowItem.getMaterial(), "", "");
                    if (ObjectUtils.isNotEmpty(skuInfo)) {
                        Boolean isValidityPeriodControlled = StringUtils.equalsIgnoreCase("1", String.valueOf(skuInfo.getBatchManage()));
                        if (!isValidityPeriodControlled) {
                            sgSapResultFlowItem.setBatch(defaultEffectiveBatchCode);
                            if (ObjectUtils.isEmpty(sgSapResultFlowItem.getManufactureDate())) {
                                sgSapResultFlowItem.setManufactureDate(dateFormat.parse("2024-01-01 00:00:00"));
                            }
                            if (ObjectUtils.isEmpty(sgSapResultFlowItem.getShelfLifeExpirationDate())) {
                                sgSapResultFlowItem.setShelfLifeExpirationDate(dateFormat.parse("2099-01-01 00:00:00"));
                            }
                        }
                    }
                }

                sgSapResultFlowItem.setMaterialBaseUnit(sapCloudProductMovement.getMaterialBaseUnit());//物料的基本计量单位
                // An unconvertible quantity throws into the catch below, which rolls back the
                // header saved in this call as well.
                sgSapResultFlowItem.setTotalGdsMvtQtyInBaseUnit(new BigDecimal(sapCloudProductMovement.getTotalGdsMvtQtyInBaseUnit()));//总货物移动数量（以基本计量单位计）
                sgSapResultFlowItem.setDeliveryDocument(sapCloudProductMovement.getDeliveryDocument());//交货单
                sgSapResultFlowItem.setDeliveryDocumentItem(sapCloudProductMovement.getDeliveryDocumentItem());//交货项目
                sgSapResultFlowItem.setReferencesdDocument(sapCloudProductMovement.getReferenceSDDocument());//参照凭证
                sgSapResultFlowItem.setReferencesdDocumentItem(sapCloudProductMovement.getReferenceSDDocumentItem());//参照凭证的项目
                // Links the item to the header created in this call.
                sgSapResultFlowItem.setSgSapResultFlowMainId(sgSapResultFlowMainNew.getId());//出入库流水结果单主表ID
                sgSapResultFlowItem.setGoodsMovementType(sapCloudProductMovement.getGoodsMovementType());//业务类型
                initialService.initialInsertBaseDaoSystemValue(sgSapResultFlowItem);
                sgSapResultFlowItemService.save(sgSapResultFlowItem);
            } else {
                //校验是否重复
                SgSapResultFlowItem sgSapResultFlowItemDB = sgSapResultFlowItemService.getOneByMaterialDocumentAndMaterialDocumentIem(sgSapResultFlowMain.getId(), sapCloudProductMovement.getMaterialDocumentItem());
                // A duplicate writes nothing and leaves the header unchanged.
                if (ObjectUtils.isEmpty(sgSapResultFlowItemDB)) {
                    SgSapResultFlowItem sgSapResultFlowItem = new SgSapResultFlowItem();
                    sgSapResultFlowItem.setId(idSequenceGenerator.generateId(SgSapResultFlowItem.class));//ID
                    sgSapResultFlowItem.setMaterialDocumentYear(sapCloudProductMovement.getMaterialDocumentYear());//物料凭证年份
                    sgSapResultFlowItem.setMaterialDocument(sapCloudProductMovement.getMaterialDocument());//物料凭证
                    sgSapResultFlowItem.setPurchaseOrderByCustomer(sapCloudProductMovement.getPurchaseOrderByCustomer());//采购单号
                    sgSapResultFlowItem.setCompanyCode(sapCloudProductMovement.getCompanyCode());//公司代码
                    sgSapResultFlowItem.setMaterialDocumentItem(sapCloudProductMovement.getMaterialDocumentItem());//物料凭证项目
                    sgSapResultFlowItem.setMaterial(sapCloudProductMovement.getMaterial());//物料
                    sgSapResultFlowItem.setPlant(sapCloudProductMovement.getPlant());//工厂
                    sgSapResultFlowItem.setStorageLocation(sapCloudProductMovement.getStorageLocation());//库存地点
                    sgSapResultFlowItem.setBatch(sapCloudProductMovement.getBatch());//批次

                    if (StringUtils.isNotEmpty(sapCloudProductMovement.getManufactureDate())) {
                        Date manufactureDate = null;
                        try {
                            manufactureDate = SapCloudDateTimeParser.parseDateTime(sapCloudProductMovement.getManufactureDate(), "PT19H02M42S");
                        } catch (Exception e) {
                            log.error("MaterialDocument:{}, manufactureDate：{} 转换时间格式失败", sapCloudProductMovement.getMaterialDocument(), sapCloudProductMovement.getManufactureDate());
                        }
                        sgSapResultFlowItem.setManufactureDate(manufactureDate);//生产日期
                    }
                    if (StringUtils.isNotEmpty(sapCloudProductMovement.getShelfLifeExpirationDate())) {
                        Date shelfLifeExpirationDate = null;
                        try {
                            shelfLifeExpirationDate = SapCloudDateTimeParser.parseDateTime(sapCloudProductMovement.getShelfLifeExpirationDate(), "PT19H02M42S");
                        } catch (Exception e) {
                            log.error("MaterialDocument:{}, shelfLifeExpirationDate：{} 转换时间格式失败", sapCloudProductMovement.getMaterialDocument(), sapCloudProductMovement.getShelfLifeExpirationDate());
                        }
                        sgSapResultFlowItem.setShelfLifeExpirationDate(shelfLifeExpirationDate);//有效期至
                    }
                    if (StringUtils.isEmpty(sgSapResultFlowItem.getBatch())) {
                        //获取缺省批次编码
                        String defaultEffectiveBatchCode = mdmAdapter.selectMdmSystemConfig("DEFAULT_EFFECTIVE_BATCH_CODE");
                        QueryInteriorSkuVO skuInfo = psAdapter.getSkuInfoByWmsCode(sgSapResultFlowItem.getMaterial(), "", "");
                        if (ObjectUtils.isNotEmpty(skuInfo)) {
                            Boolean isValidityPeriodControlled = StringUtils.equalsIgnoreCase("1", String.valueOf(skuInfo.getBatchManage()));
                            if (!isValidityPeriodControlled) {
                                sgSapResultFlowItem.setBatch(defaultEffectiveBatchCode);
                                if (ObjectUtils.isEmpty(sgSapResultFlowItem.getManufactureDate())) {
                                    sgSapResultFlowItem.setManufactureDate(dateFormat.parse("2024-01-01 00:00:00"));
                                }
                                if (ObjectUtils.isEmpty(sgSapResultFlowItem.getShelfLifeExpirationDate())) {
                                    sgSapResultFlowItem.setShelfLifeExpirationDate(dateFormat.parse("2099-01-01 00:00:00"));
                                }
                            }
                        }
                    }

                    sgSapResultFlowItem.setMaterialBaseUnit(sapCloudProductMovement.getMaterialBaseUnit());//物料的基本计量单位
                    sgSapResultFlowItem.setTotalGdsMvtQtyInBaseUnit(new BigDecimal(sapCloudProductMovement.getTotalGdsMvtQtyInBaseUnit()));//总货物移动数量（以基本计量单位计）
                    sgSapResultFlowItem.setDeliveryDocument(sapCloudProductMovement.getDeliveryDocument());//交货单
                    sgSapResultFlowItem.setDeliveryDocumentItem(sapCloudProductMovement.getDeliveryDocumentItem());//交货项目
                    sgSapResultFlowItem.setReferencesdDocument(sapCloudProductMovement.getReferenceSDDocument());//参照凭证
                    sgSapResultFlowItem.setReferencesdDocumentItem(sapCloudProductMovement.getReferenceSDDocumentItem());//参照凭证的项目
                    sgSapResultFlowItem.setSgSapResultFlowMainId(sgSapResultFlowMain.getId());//出入库流水结果单主表ID
                    sgSapResultFlowItem.setGoodsMovementType(sapCloudProductMovement.getGoodsMovementType());//业务类型
                    initialService.initialInsertBaseDaoSystemValue(sgSapResultFlowItem);
                    sgSapResultFlowItemService.save(sgSapResultFlowItem);

                    // Sets the existing header's transfer fields back to status 0 and count 0,
                    // clears its message and moves its next execution time forward, the same as in
                    // the purchase branch.
                    sgSapResultFlowMain.setTransferStatus(0);//转单状态重置
                    sgSapResultFlowMain.setTransferCount(0);//转单次数
                    sgSapResultFlowMain.setNextExeTime(futureDate);//下次执行时间
                    sgSapResultFlowMain.setTransferMsg("");//转单信息
                    initialService.initialUpdateBaseDaoSystemValue(sgSapResultFlowMain);
                    // Updates the existing header row by its id.
                    sgSapResultFlowMainService.saveOrUpdate(sgSapResultFlowMain);
                }
            }
        } catch (Exception e) {
            // Logged only; the exception is not rethrown, so handleSapData continues with the next
            // record.
            log.error("{} error: ", getClass().getName(), e);
            //手动回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        } finally {
            // Released on every path through the try.
            SgRedisLockUtils.unlock(lock, lockKey, log, getClass().getName());
        }
    }

    public void startOperateSapOutNoticeTransferStatus() {
    }

    /**
     * Standalone program that prints the current time and the time 15 minutes later, using the
     * same Calendar minute arithmetic the handlers use for the next execution time.
     */
    public static void main(String[] args) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 15); // 向当前时间添加15分钟
        Date futureDate = calendar.getTime();
        System.out.println(new Date()  + "当前时间后15分钟的时间是: " + futureDate);

    }

}
