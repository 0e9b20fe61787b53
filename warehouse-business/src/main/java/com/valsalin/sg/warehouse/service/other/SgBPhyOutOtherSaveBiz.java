/*
 * Creates and edits other-outbound bills with their item rows, imports them from a spreadsheet,
 * and turns outbound bills into unchecked other-inbound bills. A save first goes through
 * checkParams, which checks the header with Spring Assert and may filter the item list. It then
 * either inserts a new bill or applies item changes to the stored one. A conversion copies the
 * outbound header and items into a new inbound bill, then sets the outbound bill's converted flag
 * so later checks refuse a second run. Each path that changes a stored outbound bill first locks
 * the Redis key sg_b_phy_out_other plus its id, so saves and conversions of one bill run one at a
 * time.
 */
package com.valsalin.sg.warehouse.service.other;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.dto.SgInOtherSaveDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.TableIdBatchGet;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.adapter.common.SgWarehouseAdapter;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyInOtherBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyOutOtherBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.excel.mode.ImportPhyOutOtherExcelOfModeDTO;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOtherItem;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;
import com.valsalin.sg.warehouse.service.handler.PhyOutOtherExcelVerifyHandlerImpl;
import com.valsalin.sg.warehouse.service.helper.ImportHelper;
import com.valsalin.sg.warehouse.service.utils.BigDecimalUtil;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class SgBPhyOutOtherSaveBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyOutOtherSaveBiz.class);
    @Autowired
    IdSequenceGenerator idSequenceGenerator;
    @Autowired
    TableIdBatchGet tableIdBatchGet;
    @Autowired
    SgOrderNoBiz orderNoBiz;
    @Autowired
    BaseDaoInitialService initialService;
    @Autowired
    SgBPhyOutOtherService phyOutOtherService;
    @Autowired
    SgBPhyOutOtherItemService phyOutOtherItemService;
    @Autowired
    SgBPhyInOtherService phyInOtherService;
    @Autowired
    SgBPhyInOtherItemService phyInOtherItemService;
    @Autowired
    PsAdapter psAdapter;
    @Resource
    private SgWarehouseAdapter sgWarehouseAdapter;

    private SgBPhyOutOtherSaveBiz getSgBPhyOutOtherSaveBiz() {
        return ApplicationContextHelper.getBean(SgBPhyOutOtherSaveBiz.class);
    }

    /**
     * 单据转换: 批量将出库单生成其他入库单
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<List<SgBPhyInOtherBillSaveVo>> transformOut2InOther(SgInOtherSaveDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyOutOtherSaveBiz.copyOutOther.request={};", JSONObject.toJSONString(dto));
        }
        // Each bill is locked before it is read and until the transaction ends, so a concurrent
        // conversion of the same bill sees it already converted.
        List<RedisReentrantLock> locks = Lists.newArrayList();
        SgRedisLockUtils.unlockAfterCompletion(locks);
        // With a null dto or null ids nothing is locked, and checkParams below returns the
        // failure.
        if (dto != null && dto.getIds() != null) {
            dto.getIds().forEach(outId -> locks.add(SgRedisLockUtils.lock("sg_b_phy_out_other:" + outId)));
        }
        // Loads every requested bill and fails unless none is already converted and all are in
        // completed status; only then does the loop below run.
        ApiResponse<List<SgBPhyOutOther>> checkResponse = checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        List<SgBPhyInOther> insertInOtherList = Lists.newArrayList();
        List<SgBPhyInOtherItem> insertInOtherItemList = Lists.newArrayList();
        List<SgBPhyOutOther> orgOutOtherList = checkResponse.getContent();
        List<SgBPhyOutOther> updateOutOtherList = Lists.newArrayList();
        List<SgBPhyInOtherBillSaveVo> batchSaveVos = Lists.newArrayList();

        // Every inbound bill is built in memory first and all inserts and updates happen after the
        // loop, so an early return inside the loop writes none of these rows.
        for (SgBPhyOutOther orgOutOther : orgOutOtherList) {
            SgBPhyInOther inOther = new SgBPhyInOther();
            // The inbound header starts as a copy of the outbound header's same-named properties;
            // the following lines then set a new id, the current time, unchecked status, the
            // create node and a fresh inbound bill number.
            BeanUtils.copyProperties(orgOutOther, inOther);
            // 插入
            Long id = idSequenceGenerator.generateId(SgBPhyInOther.class);
            inOther.setId(id);
            inOther.setInTime(new Date());
            inOther.setBillStatus(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode());
            inOther.setServiceNode(ServiceNodeEnum.OTHER_IN_CREATE.getCode());
            inOther.setBillNo(orderNoBiz.getInOtherOrderNo());
            // 明细
            List<SgBPhyOutOtherItem> itemList = phyOutOtherItemService.selectByParent(orgOutOther.getId());
            if (CollectionUtils.isEmpty(itemList)) {
                return ApiResponse.failed("出库明细不能为空！");
            }
            // Appends this bill's rows to the shared item list and sets totQty and totAmtList on
            // inOther, which the next lines read.
            buildItem(orgOutOther, inOther, insertInOtherItemList);
            inOther.setTotQtyIn(BigDecimal.ZERO);
            // totQtyIn was just set to zero, so the difference equals totQty, e.g. 12 - 0 = 12.
            inOther.setTotQtyDiff(inOther.getTotQty().subtract(inOther.getTotQtyIn()));
            inOther.setTotAmtListIn(BigDecimal.ZERO);

            // 清空创建和修改的参数
            inOther.setCreateTime(null);
            inOther.setCreateUserId(null);
            inOther.setCreateUserName(null);
            inOther.setUpdateTime(null);
            inOther.setUpdateUserId(null);
            inOther.setUpdateUserName(null);

            // Links the inbound bill back to its source by bill number.
            inOther.setSgBPhyOutOtherNo(orgOutOther.getBillNo());
            initialService.initialInsertBaseDaoSystemValue(inOther);
            insertInOtherList.add(inOther);

            // The whole loaded entity is written back with the flag set; checkParams and
            // checkTransform test this flag to refuse a second conversion.
            orgOutOther.setIsTransform(SgConstants.IS_TRANSFORM_YES);
            updateOutOtherList.add(orgOutOther);

            SgBPhyInOtherBillSaveVo vo = new SgBPhyInOtherBillSaveVo();
            vo.setBillNo(inOther.getBillNo());
            vo.setId(inOther.getId());
            vo.setInTime(inOther.getInTime());
            batchSaveVos.add(vo);
            // 操作日志
            InnerLog.addLog(inOther.getId(), "一键新增成功", "sg_b_phy_in_other", null, "新增");
        }
        // Items are inserted before headers, in pages of SG_COMMON_INSERT_PAGE_SIZE; all three
        // writes share this method's transaction, so an exception that leaves it rolls them back
        // together.
        if (!CollectionUtils.isEmpty(insertInOtherItemList)) {
            phyInOtherItemService.saveBatch(insertInOtherItemList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
        }
        if (!CollectionUtils.isEmpty(insertInOtherList)) {
            phyInOtherService.saveBatch(insertInOtherList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
        }
        if (!CollectionUtils.isEmpty(updateOutOtherList)) {
            phyOutOtherService.updateBatchById(updateOutOtherList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
        }
        return ApiResponse.success(batchSaveVos);
    }

    /**
     * 不出现差异，则直接单据转换，形成其他入库单，状态为待审
     */
    public ApiResponse<SgBPhyInOtherBillSaveVo> transformNoDiff(SgInOtherSaveDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyOutOtherSaveBiz.transformNoDiff.request={};", JSONObject.toJSONString(dto));
        }
        // The lock is taken before checkTransform reads the bill, so two concurrent requests for
        // the same id cannot both see it as unconverted.
        return lockOutOther(dto.getId(), () -> {
            ApiResponse<SgBPhyOutOther> checkResponse = checkTransform(dto);
            if (!checkResponse.isSuccess()) {
                return ApiResponse.failed(checkResponse.getDesc());
            }
            SgBPhyOutOther orgOutOther = checkResponse.getContent();
            // With an empty skuInfoList in dto, saveInOther copies the outbound bill's own items;
            // this body matches transformDiffSku, and only the dto contents choose the item
            // branch.
            ApiResponse<SgBPhyInOther> response = getSgBPhyOutOtherSaveBiz().saveInOther(orgOutOther, dto);
            if (!response.isSuccess()) {
                return ApiResponse.failed(response.getDesc());
            }
            SgBPhyInOther inOther = response.getContent();
            SgBPhyInOtherBillSaveVo vo = new SgBPhyInOtherBillSaveVo();
            vo.setBillNo(inOther.getBillNo());
            vo.setId(inOther.getId());
            vo.setInTime(inOther.getInTime());
            return ApiResponse.success(vo);
        });
    }

    /**
     * Runs a conversion of the out-other bill under its lock, held until the conversion (and the
     * transaction of its saveInOther) has ended, so a concurrent conversion sees it converted.
     */
    private <T> ApiResponse<T> lockOutOther(Long outOtherId, Supplier<ApiResponse<T>> conversion) {
        // Same key format as the batch conversion and the update save, so all three exclude each
        // other for one bill id.
        String lockKey = "sg_b_phy_out_other:" + outOtherId;
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            return conversion.get();
        } finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
    }

    /**
     * Checks only that the bill exists and is not converted; unlike the batch checkParams it does
     * not require a completed bill status.
     */
    private ApiResponse<SgBPhyOutOther> checkTransform(SgInOtherSaveDto dto) {
        SgBPhyOutOther sgBPhyOutOther = phyOutOtherService.getById(dto.getId());
        if (ObjectUtils.isEmpty(sgBPhyOutOther)) {
            return ApiResponse.failed("查询不到出库单!");
        }
        if (SgConstants.IS_TRANSFORM_YES.equals(sgBPhyOutOther.getIsTransform())) {
            return ApiResponse.failed("单据已生成其他入库单,不允许重复生成");
        }
        return ApiResponse.success(sgBPhyOutOther);
    }


    /**
     * sku不同时，按传入的新sku生成其他入库单
     */
    public ApiResponse<SgBPhyInOtherBillSaveVo> transformDiffSku(SgInOtherSaveDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyOutOtherSaveBiz.transformDiffSku.request={};", JSONObject.toJSONString(dto));
        }
        return lockOutOther(dto.getId(), () -> {
            ApiResponse<SgBPhyOutOther> checkResponse = checkTransform(dto);
            if (!checkResponse.isSuccess()) {
                return ApiResponse.failed(checkResponse.getDesc());
            }
            SgBPhyOutOther orgOutOther = checkResponse.getContent();
            // A non-empty skuInfoList in dto makes saveInOther build each item from the given new
            // sku, taking only the quantity from the referenced outbound item.
            ApiResponse<SgBPhyInOther> response = getSgBPhyOutOtherSaveBiz().saveInOther(orgOutOther, dto);
            if (!response.isSuccess()) {
                return ApiResponse.failed(response.getDesc());
            }
            SgBPhyInOther inOther = response.getContent();
            SgBPhyInOtherBillSaveVo vo = new SgBPhyInOtherBillSaveVo();
            vo.setBillNo(inOther.getBillNo());
            vo.setId(inOther.getId());
            vo.setInTime(inOther.getInTime());
            return ApiResponse.success(vo);
        });
    }

    /**
     * 仓库不同，则落入库单. <br/>
     */
    public ApiResponse<SgBPhyInOtherBillSaveVo> transformDiffWarehouse(SgInOtherSaveDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyOutOtherSaveBiz.transformDiffWarehouse.request={};", JSONObject.toJSONString(dto));
        }
        return lockOutOther(dto.getId(), () -> {
            ApiResponse<SgBPhyOutOther> checkResponse = checkTransform(dto);
            if (!checkResponse.isSuccess()) {
                return ApiResponse.failed(checkResponse.getDesc());
            }
            SgBPhyOutOther orgOutOther = checkResponse.getContent();
            if (!checkResponse.isSuccess()) {
                return ApiResponse.failed(checkResponse.getDesc());
            }
            // Both codes are required because the physical warehouse and the store are looked up
            // separately and both are copied onto the bill.
            if ((StringUtils.isEmpty(dto.getCpCPhyWarehouseEcode())) || (StringUtils.isEmpty(dto.getCpCStoreEcode()))) {
                return ApiResponse.failed("仓库编码不能为空，请选择仓库");
            }
            // A code that StoreManager cannot resolve fails the request before anything is
            // written.
            SgWarehouse warehouse = StoreManager.getBean().getWarehouse(dto.getCpCPhyWarehouseEcode());
            SgStore store = StoreManager.getBean().getStore(dto.getCpCStoreEcode());
            if (warehouse == null) {
                return ApiResponse.failed("实体仓找不到");
            }
            if (store == null) {
                return ApiResponse.failed("逻辑仓找不到");
            }
            // These values are set only on the loaded entity; saveInOther writes the outbound bill
            // through a new entity holding just id, flag, remark and update values, so the new
            // warehouse and store reach only the inbound bill, through saveInOther's property
            // copy.
            orgOutOther.setCpCPhyWarehouseEcode(warehouse.getCode());
            orgOutOther.setCpCPhyWarehouseId(warehouse.getId());
            orgOutOther.setCpCPhyWarehouseEname(warehouse.getName());
            orgOutOther.setCpCStoreId(store.getId());
            orgOutOther.setCpCStoreEcode(store.getCode());
            orgOutOther.setCpCStoreEname(store.getName());

            ApiResponse<SgBPhyInOther> response = getSgBPhyOutOtherSaveBiz().saveInOther(orgOutOther, dto);
            if (!response.isSuccess()) {
                return ApiResponse.failed(response.getDesc());
            }
            SgBPhyInOther inOther = response.getContent();
            SgBPhyInOtherBillSaveVo vo = new SgBPhyInOtherBillSaveVo();
            vo.setBillNo(inOther.getBillNo());
            vo.setId(inOther.getId());
            vo.setInTime(inOther.getInTime());
            return ApiResponse.success(vo);
        });
    }

    /**
     * 单品转换-保存入库单
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgBPhyInOther> saveInOther(SgBPhyOutOther orgOutOther, SgInOtherSaveDto dto) {
        // 主表
        SgBPhyInOther inOther = new SgBPhyInOther();
        // Only same-named properties are copied; id, in time, status, node, bill number and remark
        // are then set for the new bill.
        BeanUtils.copyProperties(orgOutOther, inOther);
        Long id = idSequenceGenerator.generateId(SgBPhyInOther.class);
        inOther.setId(id);
        inOther.setInTime(new Date());
        inOther.setBillStatus(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode());
        inOther.setServiceNode(ServiceNodeEnum.OTHER_IN_CREATE.getCode());
        inOther.setBillNo(orderNoBiz.getInOtherOrderNo());
        // Without a remark in dto, the inbound remark names the source outbound bill number.
        if (StringUtils.isEmpty(dto.getRemark())) {
            inOther.setRemark("出库单：" + orgOutOther.getBillNo());
        } else {
            inOther.setRemark(dto.getRemark());
        }

        // 明细
        List<SgBPhyInOtherItem> insertInOtherItemList = new ArrayList<>();
        ApiResponse response;
        // A non-empty skuInfoList selects the per-row sku replacement build; otherwise every
        // stored outbound item is copied as it is.
        if (CollUtil.isNotEmpty(dto.getSkuInfoList())) {
            //SKU有差异-明细沿用原出库单的明细，只替换sku
            response = buildItem(dto, inOther, insertInOtherItemList);
        } else {
            //SKU无差异
            response = buildItem(orgOutOther, inOther, insertInOtherItemList);
        }
        // A failed item build returns before any insert, so a partly filled item list is dropped.
        if (!response.isSuccess()) {
            return response;
        }
        inOther.setTotQtyIn(BigDecimal.ZERO);
        // Nothing has arrived yet, so the whole quantity is outstanding, as in the batch
        // conversion.
        inOther.setTotQtyDiff(inOther.getTotQty());
        inOther.setTotAmtListIn(BigDecimal.ZERO);

        // 清空创建和修改的参数
        inOther.setCreateTime(null);
        inOther.setCreateUserId(null);
        inOther.setCreateUserName(null);
        inOther.setUpdateTime(null);
        inOther.setUpdateUserId(null);
        inOther.setUpdateUserName(null);
        inOther.setSgBPhyOutOtherNo(orgOutOther.getBillNo());
        initialService.initialInsertBaseDaoSystemValue(inOther);

        //DB插入
        phyInOtherService.save(inOther);
        phyInOtherItemService.saveBatch(insertInOtherItemList);

        // 更新原出库单
        SgBPhyOutOther updateEntity = new SgBPhyOutOther();
        updateEntity.setId(orgOutOther.getId());
        updateEntity.setIsTransform(SgConstants.IS_TRANSFORM_YES);
        // Appends to any existing remark with a semicolon; e.g. remark "urgent" and new bill IN001
        // give "urgent;" plus the generated-bill text and IN001, and a null remark gives the text
        // alone.
        String remark = orgOutOther.getRemark() != null ? orgOutOther.getRemark() + ";生成其他入库单：" + inOther.getBillNo() : "生成其他入库单：" + inOther.getBillNo();
        updateEntity.setRemark(remark);
        initialService.initialUpdateBaseDaoSystemValue(updateEntity);
        phyOutOtherService.updateById(updateEntity);

        //操作日志
        InnerLog.addLog(inOther.getId(), "一键新增成功", "sg_b_phy_in_other", null, "新增");
        InnerLog.addLog(orgOutOther.getId(), "生成其他入库单：" + inOther.getBillNo(), "sg_b_phy_out_other", null, "一键生成其他入库单");
        return ApiResponse.success(inOther);
    }

    /**
     * Copies each stored outbound item into a new inbound item under inOther's id, using one
     * pre-generated id per item in list order, and fails when the bill has no items.
     */
    private ApiResponse buildItem(SgBPhyOutOther orgOutOther, SgBPhyInOther inOther, List<SgBPhyInOtherItem> insertInOtherItemList) {
        List<SgBPhyOutOtherItem> itemList = phyOutOtherItemService.selectByParent(orgOutOther.getId());
        if (CollectionUtils.isEmpty(itemList)) {
            return ApiResponse.failed("出库明细不能为空！");
        }
        int i = 0;
        int itemSize = itemList.size();
        Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBPhyInOtherItem.class, itemSize);
        BigDecimal totQty = BigDecimal.ZERO;
        BigDecimal totAmtList = BigDecimal.ZERO;
        for (SgBPhyOutOtherItem outOtherItem : itemList) {
            // A null quantity counts as zero in the totals, qtyDiff and amount, while the copied
            // qty field keeps the stored value.
            BigDecimal qty = Optional.ofNullable(outOtherItem.getQty()).orElse(BigDecimal.ZERO);
            totQty = totQty.add(qty);
            SgBPhyInOtherItem itemInsert = new SgBPhyInOtherItem();
            BeanUtils.copyProperties(outOtherItem, itemInsert);
            itemInsert.setSgBPhyInOtherId(inOther.getId());
            Long itemId = itemIdArr[i];
            itemInsert.setId(itemId);

            itemInsert.setQtyIn(BigDecimal.ZERO);
            // Nothing has been received yet, so the outstanding difference is the full quantity.
            itemInsert.setQtyDiff(qty);
            BigDecimal priceList = itemInsert.getPriceList() == null ? BigDecimal.ZERO : itemInsert.getPriceList();
            // List amount is qty times list price, with a missing price counted as zero; e.g. qty
            // 3 at 12.50 gives 37.50, which is also added to totAmtList.
            itemInsert.setAmtList(qty.multiply(priceList));

            itemInsert.setAmtListIn(BigDecimal.ZERO);

            totAmtList = totAmtList.add(itemInsert.getAmtList());
            initialService.initialInsertBaseDaoSystemValue(itemInsert);
            insertInOtherItemList.add(itemInsert);
            i++;
        }
        // 设置总数量
        inOther.setTotQty(totQty);
        inOther.setTotAmtList(totAmtList);
        return ApiResponse.success();
    }

    /**
     * 按传入的新sku构建入库明细，数量取原出库单明细
     */
    private ApiResponse buildItem(SgInOtherSaveDto dto, SgBPhyInOther inOther, List<SgBPhyInOtherItem> insertInOtherItemList) {
        // Each skuInfo names an outbound item by itemId and the sku code to use in its place; the
        // new inbound item takes product, price and brand data from that sku and only the quantity
        // from the outbound item.
        List<SgInOtherSaveDto.SgInOtherSkuInfo> skuInfoList = dto.getSkuInfoList();
        List<String> skuList = skuInfoList.stream().map(SgInOtherSaveDto.SgInOtherSkuInfo::getNewSkuCode).collect(Collectors.toList());
        if (CollUtil.isEmpty(skuList)) {
            return ApiResponse.failed("sku必填，请确认");
        }
        // All codes are resolved in one call; a code missing from the returned map fails the whole
        // build at its row.
        Map<String, QueryInteriorSkuVO> skuInfoMapByCode = psAdapter.getSkuInfoMapByCode(skuList);
        int i = 0;
        int itemSize = skuInfoList.size();
        //生成明细ID
        Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBPhyInOtherItem.class, itemSize);
        BigDecimal totQty = BigDecimal.ZERO;
        BigDecimal totAmtList = BigDecimal.ZERO;

        // The warehouse comes from the dto's warehouse code, not from the bill; its call type and
        // owner code choose the sku's third-party code below, and both stay null when the code is
        // not found.
        SgWarehouse warehouse = StoreManager.getBean().getWarehouse(dto.getCpCPhyWarehouseEcode());
        String wmsCallType = Optional.ofNullable(warehouse).map(t -> String.valueOf(t.getCallType())).orElse(null);
        String ownerCode = Optional.ofNullable(warehouse).map(t -> String.valueOf(t.getOwnerCode())).orElse(null);

        for (SgInOtherSaveDto.SgInOtherSkuInfo skuInfo : skuInfoList) {
            //每行对应出库单的一行明细
            SgBPhyOutOtherItem outOtherItem = phyOutOtherItemService.getById(skuInfo.getItemId());
            QueryInteriorSkuVO skuVO = skuInfoMapByCode.get(skuInfo.getNewSkuCode());
            if (ObjectUtils.isEmpty(skuVO)) {
                return ApiResponse.failed("sku没有在系统中匹配到");
            }
            Long itemId = itemIdArr[i];

            // A null qty counts as zero in totQty, but qty and qtyDiff below take the stored value
            // as it is.
            BigDecimal qty = Optional.ofNullable(outOtherItem.getQty()).orElse(BigDecimal.ZERO);
            totQty = totQty.add(qty);
            SgBPhyInOtherItem itemInsert = new SgBPhyInOtherItem();
            itemInsert.setId(itemId);
            itemInsert.setSgBPhyInOtherId(inOther.getId());
            itemInsert.setCpCStoreId(inOther.getCpCStoreId());
            itemInsert.setPsCSkuId(skuVO.getSkuId());
            itemInsert.setBarCode(skuVO.getBarCode());
            itemInsert.setPsCSkuEcode(skuVO.getSkuCode());
            itemInsert.setPsCProId(skuVO.getSpuId());
            itemInsert.setPsCProEcode(skuVO.getSpuCode());
            itemInsert.setPsCProEname(skuVO.getSpuName());
            itemInsert.setPsProClassify(skuVO.getClassify());
            itemInsert.setQty(outOtherItem.getQty());
            itemInsert.setQtyIn(BigDecimal.ZERO);
            itemInsert.setQtyDiff(outOtherItem.getQty());
            // The amount uses the new sku's counter price through BigDecimalUtil.multiply, and
            // list price and cost price also come from the sku, not from the outbound item.
            itemInsert.setAmtList(BigDecimalUtil.multiply(itemInsert.getQty(), skuVO.getCounterPrice()));//正价金额
            itemInsert.setPriceList(skuVO.getCounterPrice());//正价价格
            itemInsert.setPriceCostActual(skuVO.getCostPrice());//成本价
            itemInsert.setAmtListIn(BigDecimal.ZERO);

            itemInsert.setPsCBrandId(skuVO.getPsBrandId());
            itemInsert.setPsCBrandName(skuVO.getPsBrandName());
            itemInsert.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(wmsCallType, ownerCode));

            // The spec1 fields take the sku's own id, code and name.
            itemInsert.setPsCSpec1Id(skuVO.getSkuId());
            itemInsert.setPsCSpec1Ecode(skuVO.getSkuCode());
            itemInsert.setPsCSpec1Ename(skuVO.getSkuName());
            totAmtList = totAmtList.add(itemInsert.getAmtList());

            initialService.initialInsertBaseDaoSystemValue(itemInsert);
            insertInOtherItemList.add(itemInsert);
            i++;
        }
        // 设置总数量
        inOther.setTotQty(totQty);
        //设置总正价金额
        inOther.setTotAmtList(totAmtList);
        return ApiResponse.success();
    }

    /**
     * 保存出库单
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgBPhyOutOtherBillSaveVo> saveOutOther(SgBPhyOutOtherBillSaveDto dto, boolean isUpdate) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyOutOtherSaveBiz.saveOutOther.request={};", JSONObject.toJSONString(dto));
        }
        // Runs before the try, so a failed Assert inside it propagates as IllegalArgumentException
        // and the rollbackFor setting rolls back, rather than turning into a failed response; it
        // may also replace dto's item list with a filtered one.
        ApiResponse checkResponse = checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        String lockKey = null;
        RedisReentrantLock lock = null;
        Long objId = null;
        try {
            SgBPhyOutOther orgPhyOutOther = (SgBPhyOutOther) checkResponse.getContent();
            objId = dto.getObjId();
            // A null or negative objId means a new bill, which is inserted without a lock because
            // its id is only generated inside insertOutOther.
            if (objId == null || objId < 0) {
                return insertOutOther(dto);
            } else {
                // Stored bills are locked under the same key as conversions, so a save and a
                // conversion of one bill never overlap; the stored bill used here was loaded by
                // checkParams from main.id.
                lockKey = "sg_b_phy_out_other:" + objId;
                lock = SgRedisLockUtils.lock(lockKey);
                return saveOutOther(dto, orgPhyOutOther);
            }
        } catch (Exception e) {
            log.error("保存异常:", e);
            if (null != objId && objId > 0) {
                InnerLog.addLog(objId, "保存异常", "sg_b_phy_out_other", null, "保存");
            }
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(Throwables.getStackTraceAsString(e));
        } finally {
            // lock stays null on the insert path, so only a lock that was taken is released.
            if (null != lock) {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }


    /**
     * 出库单导入
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> importPhyOutOtherExcel(MultipartFile file, HttpServletResponse response) {

        // Parses the uploaded file into row objects through ImportHelper, passing
        // PhyOutOtherExcelVerifyHandlerImpl and the servlet response; the returned rows are
        // grouped into bills and saved below.
        List<ImportPhyOutOtherExcelOfModeDTO> importPhyOutOtherList = ImportHelper.importExcelToBeanExport(file, ImportPhyOutOtherExcelOfModeDTO.class, 0, SpringUtil.getBean(PhyOutOtherExcelVerifyHandlerImpl.class), response, false);

        return convertAndSavePhyOutOther(importPhyOutOtherList);
    }

    private ApiResponse<Void> convertAndSavePhyOutOther(List<ImportPhyOutOtherExcelOfModeDTO> importPhyOutOtherList) {
        // An empty parse result fails before any bill is saved.
        if (CollUtil.isEmpty(importPhyOutOtherList)) {
            return ApiResponse.failed("数据校验失败，无有效数据");
        }
        // 根据各个参数分组 只要分组条件有一个不同 就按多单处理
        Map<String, List<ImportPhyOutOtherExcelOfModeDTO>> map = importPhyOutOtherList.stream().collect(Collectors.groupingBy(o ->
                o.getBillDate() + o.getBillTypeEnum().getCode() + o.getCpCPhyWarehouseEcode() + o.getCpCStoreEcode()
                        + o.getSendName() + o.getSendMobile() + o.getCpCRegionProvinceEname() + o.getCpCRegionCityEname()
                        + o.getCpCRegionAreaEname() + o.getSendAddress() + o.getCpCLogisticsEname() + o.getLogisticNumber()
                        + o.getRemark()));
        for (Map.Entry<String, List<ImportPhyOutOtherExcelOfModeDTO>> listEntry : map.entrySet()) {
            SgBPhyOutOtherBillSaveDto billSaveDto = new SgBPhyOutOtherBillSaveDto();
            List<SgBPhyOutOtherItemSaveDto> itemList = Lists.newArrayList();
            List<ImportPhyOutOtherExcelOfModeDTO> list = listEntry.getValue();
            // 主表的值可以从明细的第一个来取 因为分组条件相同
            boolean isFirst = true;
            BigDecimal totQty = BigDecimal.ZERO;
            SgBPhyOutOtherSaveDto main = new SgBPhyOutOtherSaveDto();
            for (ImportPhyOutOtherExcelOfModeDTO modeDTO : list) {
                if (isFirst) {
                    BeanUtils.copyProperties(modeDTO, main);
                    // Date and contact fields are trimmed before use, and the bill date is parsed
                    // from its text with DateUtil.parse.
                    main.setBillDate(DateUtil.parse(CharSequenceUtil.trim(modeDTO.getBillDate())));
                    main.setBillType(modeDTO.getBillTypeEnum().getCode());
                    main.setSendName(CharSequenceUtil.trim(modeDTO.getSendName()));
                    main.setSendMobile(CharSequenceUtil.trim(modeDTO.getSendMobile()));
                    main.setSendAddress(CharSequenceUtil.trim(modeDTO.getSendAddress()));
                    main.setRemark(CharSequenceUtil.trim(modeDTO.getRemark()));
                    isFirst = false;
                }
                SgBPhyOutOtherItemSaveDto itemSaveDto = new SgBPhyOutOtherItemSaveDto();
                BeanUtils.copyProperties(modeDTO, itemSaveDto);
                // Quantity text becomes a BigDecimal, and totQty sums it over the group, e.g. rows
                // of 2 and 3 give 5.
                totQty = totQty.add(new BigDecimal(modeDTO.getQty()));
                itemSaveDto.setQty(new BigDecimal(modeDTO.getQty()));
                // A blank out price is stored as zero, not left null, so the price check in
                // checkItemParams sees a value.
                if (StringUtils.isEmpty(modeDTO.getPriceOut())) {
                    itemSaveDto.setPriceOut(BigDecimal.ZERO);
                } else {
                    itemSaveDto.setPriceOut(new BigDecimal(modeDTO.getPriceOut()));
                }
                // New items have nothing shipped yet, so shipped quantity, difference and shipped
                // amount start at zero.
                itemSaveDto.setQtyOut(BigDecimal.ZERO);
                itemSaveDto.setQtyDiff(BigDecimal.ZERO);
                itemSaveDto.setAmtListOut(BigDecimal.ZERO);
                itemSaveDto.setPsCBrandId(modeDTO.getPsBrandId());
                itemSaveDto.setPsCBrandName(modeDTO.getPsBrandName());
                itemSaveDto.setPsProClassify(modeDTO.getClassifyCode());
                itemSaveDto.setBarCode(modeDTO.getPsBarCode());
                itemSaveDto.setWmsThirdCode(modeDTO.getWmsThirdCode());
                itemList.add(itemSaveDto);
            }
            main.setTotQty(totQty);
            billSaveDto.setMain(main);
            billSaveDto.setItemList(itemList);
            // Called on this, so every group runs inside the import's single transaction. A group
            // that fails inside the try marks the shared transaction rollback-only and its failure
            // is returned, and a failed Assert in checkParams throws out of this loop.
            ApiResponse<SgBPhyOutOtherBillSaveVo> saveResponse = this.saveOutOther(billSaveDto, false);
            if (!saveResponse.isSuccess()) {
                return ApiResponse.failed(saveResponse.getDesc());
            }
        }
        return ApiResponse.success();
    }

    /**
     * Builds the header and its items from the request and inserts them, items first; items are
     * keyed by spec code, so two request items with the same spec code make Collectors.toMap throw
     * IllegalStateException.
     */
    private ApiResponse<SgBPhyOutOtherBillSaveVo> insertOutOther(SgBPhyOutOtherBillSaveDto dto) {
        SgBPhyOutOther outOther = new SgBPhyOutOther();
        BeanUtils.copyProperties(dto.getMain(), outOther);
        Long id = idSequenceGenerator.generateId(SgBPhyOutOther.class);
        outOther.setId(id);
        // A missing out time defaults to now.
        if (outOther.getOutTime() == null) {
            outOther.setOutTime(new Date());
        }
        outOther.setBillStatus(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode());
        outOther.setServiceNode(ServiceNodeEnum.OTHER_OUT_CREATE.getCode());
        outOther.setBillNo(orderNoBiz.getOutOtherOrderNo());
        Map<String, SgBPhyOutOtherItemSaveDto> itemQtyMap = dto.getItemList().stream().collect(Collectors.toMap(SgBPhyOutOtherItemSaveDto::getPsCSpec1Ecode, Function.identity()));
        BigDecimal totQty = BigDecimal.ZERO;
        BigDecimal totAmtList = BigDecimal.ZERO;
        List<SgBPhyOutOtherItem> insertList = Lists.newArrayList();
        // 分布式id
        int i = 0;
        // One id per distinct spec code, handed out in the map's iteration order, which need not
        // match the request order.
        int itemSize = itemQtyMap.keySet().size();
        Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBPhyOutOtherItem.class, itemSize);
        for (String key : itemQtyMap.keySet()) {
            SgBPhyOutOtherItemSaveDto item = itemQtyMap.get(key);
            SgBPhyOutOtherItem itemInsert = new SgBPhyOutOtherItem();
            BigDecimal qty = item.getQty() == null ? BigDecimal.ZERO : item.getQty();
            totQty = totQty.add(qty);
            BeanUtils.copyProperties(item, itemInsert);
            itemInsert.setSgBPhyOutOtherId(id);
            // The sku code is set from the spec code; checkItemParams compares new items' spec
            // codes against these stored sku codes.
            itemInsert.setPsCSkuEcode(itemInsert.getPsCSpec1Ecode());
            Long itemId = itemIdArr[i];
            itemInsert.setId(itemId);
            // Every item takes the header's store id.
            itemInsert.setCpCStoreId(outOther.getCpCStoreId());
            itemInsert.setQty(qty);
            BigDecimal qtyOut = Optional.ofNullable(itemInsert.getQtyOut()).orElse(BigDecimal.ZERO);
            itemInsert.setQtyOut(qtyOut);

            //实际成本价
            BigDecimal priceCost = Optional.ofNullable(itemInsert.getPriceCost()).orElse(BigDecimal.ZERO);
            itemInsert.setPriceCost(priceCost);

            // qtyDiff is qty minus qtyOut; e.g. 5 requested and none out gives 5.
            itemInsert.setQtyDiff(qty.subtract(qtyOut));
            BigDecimal priceList = itemInsert.getPriceList() == null ? BigDecimal.ZERO : itemInsert.getPriceList();
            // List amount is qty times list price, with a missing price counted as zero; e.g. 4 at
            // 25 gives 100, which is added to totAmtList.
            itemInsert.setAmtList(qty.multiply(priceList));
            totAmtList = totAmtList.add(itemInsert.getAmtList());
            initialService.initialInsertBaseDaoSystemValue(itemInsert);
            insertList.add(itemInsert);
            i++;
        }
        outOther.setTotAmtList(totAmtList);
        outOther.setTotQty(totQty);
        outOther.setTotQtyOut(BigDecimal.ZERO);
        // Nothing is out yet, so the header difference equals totQty.
        outOther.setTotQtyDiff(outOther.getTotQty().subtract(outOther.getTotQtyOut()));
        outOther.setTotAmtListOut(BigDecimal.ZERO);

        if (!CollectionUtils.isEmpty(insertList)) {
            phyOutOtherItemService.saveBatch(insertList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
        }
        initialService.initialInsertBaseDaoSystemValue(outOther);
        phyOutOtherService.save(outOther);

        SgBPhyOutOtherBillSaveVo vo = new SgBPhyOutOtherBillSaveVo();
        vo.setBillNo(outOther.getBillNo());
        vo.setId(outOther.getId());
        vo.setOutTime(outOther.getOutTime());

        InnerLog.addLog(outOther.getId(), "新增成功", "sg_b_phy_out_other", null, "新增");
        return ApiResponse.success(vo);
    }

    /**
     * Updates a stored bill: a request item whose spec code matches a stored item updates that
     * item, any other request item is inserted, and stored items absent from the request stay as
     * they are. Totals start from the stored header and move by each change.
     */
    private ApiResponse<SgBPhyOutOtherBillSaveVo> saveOutOther(SgBPhyOutOtherBillSaveDto dto, SgBPhyOutOther orgPhyOutOther) {
        SgBPhyOutOtherSaveDto mainRequest = dto.getMain();
        List<SgBPhyOutOtherItemSaveDto> itemList = dto.getItemList();

        // Example: stored totQty 10; item A changing from 4 to 6 adds 2 and new item B with qty 3
        // adds 3, giving 15.
        BigDecimal totQty = orgPhyOutOther.getTotQty();
        BigDecimal totAmtList = orgPhyOutOther.getTotAmtList();

        // 操作主表
        SgBPhyOutOther update = new SgBPhyOutOther();
        if (mainRequest != null) {
            BeanUtils.copyProperties(mainRequest, update);
        }
        update.setId(orgPhyOutOther.getId());
        initialService.initialUpdateBaseDaoSystemValue(update);

        // 操作明细表
        if (!CollectionUtils.isEmpty(itemList)) {
            List<SgBPhyOutOtherItem> orgItemList = phyOutOtherItemService.selectByParent(orgPhyOutOther.getId());
            Map<String, SgBPhyOutOtherItem> orgItemBySpec1Ecode = null;
            if (!CollectionUtils.isEmpty(orgItemList)) {
                // Stored items keyed by spec code; two stored items with the same code make toMap
                // throw IllegalStateException.
                orgItemBySpec1Ecode = orgItemList.stream().collect(Collectors.toMap(SgBPhyOutOtherItem::getPsCSpec1Ecode, Function.identity()));
            }
            List<SgBPhyOutOtherItem> insertList = Lists.newArrayList();
            List<SgBPhyOutOtherItem> updateList = Lists.newArrayList();
            for (SgBPhyOutOtherItemSaveDto itemSaveRequest : itemList) {
                // A null map means the bill had no items, so every request item is treated as new.
                if (CollectionUtils.isEmpty(orgItemBySpec1Ecode) || !orgItemBySpec1Ecode.containsKey(itemSaveRequest.getPsCSpec1Ecode())) {
                    SgBPhyOutOtherItem insertItem = new SgBPhyOutOtherItem();
                    BeanUtils.copyProperties(itemSaveRequest, insertItem);
                    initialService.initialInsertBaseDaoSystemValue(insertItem);
                    BigDecimal amtList = BigDecimal.ZERO;
                    insertItem.setCpCStoreId(update.getCpCStoreId());
                    insertItem.setSgBPhyOutOtherId(update.getId());
                    insertItem.setPsCSkuEcode(insertItem.getPsCSpec1Ecode());
                    BigDecimal qty = Optional.ofNullable(insertItem.getQty()).orElse(BigDecimal.ZERO);
                    totQty = totQty.add(qty);
                    // New items use the request's list price with a missing price as zero; e.g.
                    // qty 3 at 10 adds 30 to totAmtList.
                    amtList = amtList.add(qty.multiply(Optional.ofNullable(insertItem.getPriceList()).orElse(BigDecimal.ZERO)));
                    insertItem.setQty(qty);
                    BigDecimal qtyOut = Optional.ofNullable(insertItem.getQtyOut()).orElse(BigDecimal.ZERO);
                    insertItem.setQtyOut(qtyOut);

                    //实际成本价
                    BigDecimal priceCost = Optional.ofNullable(insertItem.getPriceCost()).orElse(BigDecimal.ZERO);
                    insertItem.setPriceCost(priceCost);

                    insertItem.setQtyDiff(insertItem.getQty().subtract(insertItem.getQtyOut()));
                    insertItem.setAmtList(amtList);
                    totAmtList = totAmtList.add(amtList);
                    insertList.add(insertItem);
                } else {
                    SgBPhyOutOtherItem updateItem = new SgBPhyOutOtherItem();
                    BeanUtils.copyProperties(itemSaveRequest, updateItem);
                    initialService.initialUpdateBaseDaoSystemValue(updateItem);
                    // queryItem is the stored row; its id and qtyOut replace the request's values,
                    // and the new amount uses its stored list price.
                    SgBPhyOutOtherItem queryItem = orgItemBySpec1Ecode.get(updateItem.getPsCSpec1Ecode());
                    BigDecimal qty = Optional.ofNullable(updateItem.getQty()).orElse(BigDecimal.ZERO);
                    BigDecimal preQty = Optional.ofNullable(queryItem.getQty()).orElse(BigDecimal.ZERO);
                    // Only the change in quantity moves totQty; e.g. 4 to 6 adds 2.
                    totQty = totQty.add(qty.subtract(preQty));
                    updateItem.setId(queryItem.getId());
                    updateItem.setSgBPhyOutOtherId(update.getId());
                    updateItem.setCpCStoreId(update.getCpCStoreId());
                    updateItem.setPsCSkuEcode(updateItem.getPsCSpec1Ecode());
                    updateItem.setQty(qty);
                    BigDecimal qtyOut = Optional.ofNullable(queryItem.getQtyOut()).orElse(BigDecimal.ZERO);
                    updateItem.setQtyOut(qtyOut);

                    updateItem.setQtyDiff(updateItem.getQty().subtract(updateItem.getQtyOut()));
                    BigDecimal priceList = Optional.ofNullable(queryItem.getPriceList()).orElse(BigDecimal.ZERO);
                    BigDecimal newAmtList = qty.multiply(priceList);
                    updateItem.setAmtList(newAmtList);
                    // totAmtList moves by the new amount minus the stored one; e.g. qty 6 at 10
                    // over a stored 40 adds 20.
                    totAmtList = totAmtList.add(newAmtList.subtract(Optional.ofNullable(queryItem.getAmtList()).orElse(BigDecimal.ZERO)));
                    updateList.add(updateItem);
                }
            }
            // Ids for inserted items are fetched in one batch once the number of inserts is known.
            int i = 0;
            int itemSize = insertList.size();
            Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBPhyOutOtherItem.class, itemSize);
            for (SgBPhyOutOtherItem item : insertList) {
                Long itemId = itemIdArr[i];
                item.setId(itemId);
                i++;
            }
            if (!CollectionUtils.isEmpty(insertList)) {
                phyOutOtherItemService.saveBatch(insertList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
            }
            if (!CollectionUtils.isEmpty(updateList)) {
                // Updated items are written in pages of 500.
                phyOutOtherItemService.updateBatchById(updateList, 500);
            }
            // 更新店仓
            phyOutOtherItemService.updateSgBPhyOutOtherItem(update.getId(), update.getCpCStoreId());
        }

        update.setTotAmtList(totAmtList);
        update.setTotQty(totQty);
        // The difference uses the stored shipped total, which this method never changes; e.g.
        // totQty 15 with 4 out gives 11.
        BigDecimal lastTotQtyOut = Optional.ofNullable(orgPhyOutOther.getTotQtyOut()).orElse(BigDecimal.ZERO);
        update.setTotQtyDiff(totQty.subtract(lastTotQtyOut));
        // update holds the stored bill's id, so this writes the existing header with the
        // recomputed totals.
        phyOutOtherService.saveOrUpdate(update);

        SgBPhyOutOtherBillSaveVo vo = new SgBPhyOutOtherBillSaveVo();
        // The response echoes the stored bill number, id and out time, not values from the
        // request.
        vo.setBillNo(orgPhyOutOther.getBillNo());
        vo.setId(orgPhyOutOther.getId());
        vo.setOutTime(orgPhyOutOther.getOutTime());

        InnerLog.addLog(orgPhyOutOther.getId(), "保存成功", "sg_b_phy_out_other", null, "保存");
        return ApiResponse.success(vo);
    }

    // 保存出库单参数校验
    public ApiResponse<SgBPhyOutOther> checkParams(SgBPhyOutOtherBillSaveDto dto) {
        SgBPhyOutOtherSaveDto mainDto = dto.getMain();
        String msg = "不能为空";
        Assert.notNull(mainDto, "出库单基础信息" + msg);
        Assert.notNull(mainDto.getCpCPhyWarehouseEcode(), " 实体仓编码" + msg);
        Assert.notNull(mainDto.getCpCStoreEcode(), " 收货逻辑仓编码" + msg);
        Assert.notNull(mainDto.getBillDate(), "单据日期" + msg);
        Assert.notNull(mainDto.getBillType(), " 单据类型" + msg);
        Assert.notNull(mainDto.getSendName(), "收货人" + msg);
        Assert.notNull(mainDto.getSendMobile(), "收货人手机" + msg);
        Assert.notNull(mainDto.getCpCRegionProvinceId(), "联系地址省份" + msg);
        Assert.notNull(mainDto.getCpCRegionCityId(), "联系地址城市" + msg);
        Assert.notNull(mainDto.getCpCRegionAreaId(), "联系地址区" + msg);
        Assert.notNull(mainDto.getSendAddress(), "详细地址" + msg);
        List<SgBPhyOutOtherItemSaveDto> itemList = dto.getItemList();
        // Item checks run, and may replace dto's item list, before the stored bill is looked up.
        if (!CollectionUtils.isEmpty(itemList)) {
            checkItemParams(dto, msg, mainDto);
        }
        SgBPhyOutOther orgPhyOutOther = null;
        if (mainDto.getId() != null) {
            orgPhyOutOther = phyOutOtherService.getById(mainDto.getId());
            if (orgPhyOutOther == null) {
                return ApiResponse.failed("出库单不存在!");
            }
            // Only unchecked bills may be saved; the message names the current status.
            if (!orgPhyOutOther.getBillStatus().equals(StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode())) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许保存!", StoragenumUtils.OutOtherStatusEnum.getName(orgPhyOutOther.getBillStatus())));
            }
        }
        return ApiResponse.success(orgPhyOutOther);
    }

    /**
     * Validates every request item, fills its third-party warehouse code from the sku data, then
     * replaces dto's item list with the kept items, existing ones first.
     */
    public void checkItemParams(SgBPhyOutOtherBillSaveDto dto, String errMsg, SgBPhyOutOtherSaveDto mainDto) {

        List<SgBPhyOutOtherItemSaveDto> itemList = dto.getItemList();

        Long outOtherId = mainDto.getId();

        // mainDto.getId() is null for a new bill; the stored items give the sku codes that new
        // items must not repeat.
        List<SgBPhyOutOtherItem> existOutOtherItems = phyOutOtherItemService.selectByParent(outOtherId);

        List<String> existSkuCodes =new ArrayList<>();

        if(CollUtil.isNotEmpty(existOutOtherItems)){
            //获取商品编码
            existSkuCodes = existOutOtherItems.stream().map(SgBPhyOutOtherItem::getPsCSkuEcode).collect(Collectors.toList());
        }

        // Third-party type used when the warehouse has no call type.
        String thirdPartyType = "2";
        // The warehouse is looked up by id here, while checkParams asserts only the warehouse
        // code.
        SgWarehouse sgWarehouse = sgWarehouseAdapter.getWarehouse(mainDto.getCpCPhyWarehouseId());
        Assert.notNull(sgWarehouse, "未查询到实体仓信息 实体仓ID" + mainDto.getCpCPhyWarehouseId());
        if (null != sgWarehouse.getCallType()) {
            thirdPartyType = sgWarehouse.getCallType().toString();
        }

        List<Long> skuIdList = itemList.stream().map(SgBPhyOutOtherItemSaveDto::getPsCSkuId).distinct().collect(Collectors.toList());
        // Skus are fetched once for all distinct ids in the request.
        Map<Long, QueryInteriorSkuVO> skuInfoMap = psAdapter.getSkuInfoMap(skuIdList);
        Assert.notNull(skuInfoMap, "未查询到SKU信息。skuIdList:" + JSON.toJSONString(skuIdList));
        for (SgBPhyOutOtherItemSaveDto item : itemList) {
            // 参数校验
            Assert.notNull(item.getPsCSpec1Ecode(), "规格编码" + errMsg);
            Assert.notNull(item.getQty(), "申请出库数量" + errMsg);
            Assert.notNull(item.getPriceOut(), "出库单价" + errMsg);
            // compareTo equal to 1 means strictly positive: 0 fails and 0.5 passes.
            Assert.isTrue(item.getQty().compareTo(BigDecimal.ZERO) == 1, "申请出库数量必须大于0！");
            Assert.isTrue(item.getPriceOut().compareTo(BigDecimal.ZERO) >= 0, "出库单价不能小于0！");
            // 三方仓仓编码
            QueryInteriorSkuVO skuVO = skuInfoMap.get(item.getPsCSkuId());
            // Set on the request item, so the code reaches the saved row through the later
            // property copy.
            item.setWmsThirdCode(skuVO.getWmsThirdPlatformCode(thirdPartyType, sgWarehouse.getOwnerCode()));
        }

    // 先处理明细 对已存在的明细做移除操作,只对新增的明细中的sku进行重复判断
    List<SgBPhyOutOtherItemSaveDto> filteredList = new ArrayList<>();
    // Items with an id are always kept. New items are kept only when their spec code is not
    // already on the bill. Example: the bill holds A and B, and the request has A (with id), B
    // (new) and C (new); the list becomes [A, C]. If every new item is dropped, the Assert below
    // throws.
    List<SgBPhyOutOtherItemSaveDto> existItemList = itemList.stream().filter(t -> t.getId() != null).collect(Collectors.toList());
    List<SgBPhyOutOtherItemSaveDto> newItemList = itemList.stream().filter(t -> t.getId() == null).collect(Collectors.toList());
    // With no new items, the list is just the items that carry an id.
    if(CollUtil.isEmpty(newItemList)){
      filteredList.addAll(existItemList);
    } else {
      Iterator<SgBPhyOutOtherItemSaveDto> iterator = newItemList.iterator();
      while (iterator.hasNext()) {
        SgBPhyOutOtherItemSaveDto sgBPhyOutOtherItemSaveDto = iterator.next();
        String psCSpec1Ecode = sgBPhyOutOtherItemSaveDto.getPsCSpec1Ecode();
        // A new item is dropped when its spec code is among the stored sku codes; rows saved by
        // this class store the spec code as sku code, so the two match for them.
        if (existSkuCodes.contains(psCSpec1Ecode)) {
          iterator.remove();
        }
      }
      if(CollUtil.isEmpty(newItemList)){
        Assert.isTrue(false, "新增的商品明细不能重复!");
      }
      filteredList.addAll(existItemList);
      filteredList.addAll(newItemList);
    }
    // Callers go on to save this filtered list, not the one they passed in.
    dto.setItemList(filteredList);
    }

    /**
     * 参数校验
     *
     */
    public ApiResponse<List<SgBPhyOutOther>> checkParams(SgInOtherSaveDto dto) {
        // Without ids the request fails at once.
        if (dto != null && dto.getIds() != null) {
            // Only an empty result fails here; the checks below run on whatever bills were found.
            List<SgBPhyOutOther> orgOutOtherList = phyOutOtherService.selectBatchIds(dto.getIds());
            if (CollectionUtils.isEmpty(orgOutOtherList)) {
                return ApiResponse.failed("查询不到出库单!");
            }
            // Hash sets drop repeated bill numbers, and the joined numbers in the messages follow
            // set order, not request order.
            Set<String> errBillNo = Sets.newHashSet();
            Set<String> errStatusBillNo = Sets.newHashSet();
            for (SgBPhyOutOther orgPhyOutOther : orgOutOtherList) {
                if (null != orgPhyOutOther.getIsTransform()) {
                    if (SgConstants.IS_TRANSFORM_YES.equals(orgPhyOutOther.getIsTransform())) {
                        errBillNo.add(orgPhyOutOther.getBillNo());
                    }
                }
                if (StoragenumUtils.OutOtherStatusEnum.BILL_STATUS_COMPLETED.getCode() != orgPhyOutOther.getBillStatus()) {
                    errStatusBillNo.add(orgPhyOutOther.getBillNo());
                }
            }
            // The converted check is reported before the status check, so a request holding both
            // kinds of bill names only the converted ones.
            if (errBillNo.size() > 0) {
                return ApiResponse.failed(MessageFormat.format("单据【{0}】不允许重复生成其他入库单！", String.join(";", errBillNo)));
            }
            if (errStatusBillNo.size() > 0) {
                return ApiResponse.failed(MessageFormat.format("单据【{0}】为非完成状态，不允许一键生成其他入库单！", String.join(";", errStatusBillNo)));
            }
            return ApiResponse.success(orgOutOtherList);
        } else {
            return ApiResponse.failed("参数不能为空不能为空!");
        }
    }
}
