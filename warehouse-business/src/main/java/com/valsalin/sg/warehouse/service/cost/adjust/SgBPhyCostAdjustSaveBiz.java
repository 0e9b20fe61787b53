/*
 * Validates and saves a cost adjustment bill made of a header and an item list. saveCostAdjust is
 * the entry point. It runs checkParams, then either inserts a new bill with its items or updates a
 * stored unchecked bill while holding a Redis lock. Both paths enrich each item with SKU data from
 * skuApi, matched by psCSpec1Ecode. All writes share one Spring transaction, and caught errors
 * become failed responses with the transaction marked rollback-only.
 */
package com.valsalin.sg.warehouse.service.cost.adjust;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgStoreBillItemBaseDto;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;
import com.valsalin.sg.basic.service.SgGoodsOwnerService;
import com.valsalin.sg.basic.service.SgOrderNoBiz;
import com.valsalin.sg.basic.service.TableIdBatchGet;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.utils.CommonCacheValUtils;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.warehouse.api.model.vo.costadjust.SgBPhyCostAdjustBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.costadjust.SgBPhyCostAdjustBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.costadjust.SgBPhyCostAdjustItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.costadjust.SgBPhyCostAdjustSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjust;
import com.valsalin.sg.warehouse.model.entity.SgBPhyCostAdjustItem;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustItemService;
import com.valsalin.sg.warehouse.service.ISgBPhyCostAdjustService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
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

/**
 * 成本调整单保存
 */
@Service
public class SgBPhyCostAdjustSaveBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyCostAdjustSaveBiz.class);
    /**
     * Supplies the single header id in insertCostAdjust; item ids come in batches from
     * tableIdBatchGet instead.
     */
    @Autowired
    IdSequenceGenerator idSequenceGenerator;
    @Autowired
    TableIdBatchGet tableIdBatchGet;
    @Autowired
    SgOrderNoBiz orderNoBiz;
    @Autowired
    BaseDaoInitialService initialService;
    @Autowired
    ISgBPhyCostAdjustService phyCostAdjustService;
    @Autowired
    ISgBPhyCostAdjustItemService phyCostAdjustItemService;
    @Autowired
    SgGoodsOwnerService goodsOwnerService;
    /**
     * Looks up SKU records by code; both save paths copy bar code, SKU id, SPU id and
     * classification from its results onto each item.
     */
    @Autowired
    SkuApi skuApi;


    /**
     * Routes by objId. Null or negative creates a new bill, while zero or positive updates the
     * stored bill with that id, which matches checkParams treating objId >= 0 as an existing bill.
     * Header and item writes commit or roll back together.
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgBPhyCostAdjustBillSaveVo> saveCostAdjust(SgBPhyCostAdjustBillSaveDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("Start SgBPhyCostAdjustSaveBiz.saveCostAdjust.request={};", JSONObject.toJSONString(dto));
        }

        // The first checkParams call runs outside the try below. Its Assert failures throw
        // IllegalArgumentException out of this method and roll back through rollbackFor, instead
        // of becoming a failed response.
        ApiResponse<SgBPhyCostAdjust> checkResponse = checkParams(dto);
        if (!checkResponse.isSuccess()) {
            return ApiResponse.failed(checkResponse.getDesc());
        }
        // Declared outside the try so the finally block releases the lock only when one was
        // actually taken; the insert path never locks.
        String lockKey = null;
        RedisReentrantLock lock = null;
        Long objId = null;
        try {
            objId = dto.getObjId();
            //  新增
            //1 表头
            if (objId == null || objId < 0) {
                return insertCostAdjust(dto);
            }
            //2 update
            lockKey = "sg_b_phy_cost_adjust:" + objId;
            // The key is the table name plus the id, e.g. objId 12 gives sg_b_phy_cost_adjust:12,
            // so concurrent saves of the same bill serialize while different bills proceed in
            // parallel.
            lock = SgRedisLockUtils.lock(lockKey);
            // Validation runs again once the lock is held because the bill status may have changed
            // before the lock was acquired. Its returned entity is the stored bill that
            // updateCostAdjust uses for id, status and bill number.
            checkResponse = checkParams(dto);
            if (!checkResponse.isSuccess()) {
                return ApiResponse.failed(checkResponse.getDesc());
            }
            return updateCostAdjust(dto, checkResponse.getContent());
        } catch (Exception e) {
            e.printStackTrace();
            // A log entry is written only for a positive id, so a failing insert or an id of zero
            // records nothing.
            if (null != objId && objId > 0) {
                InnerLog.addLog(objId, "保存异常", "sg_b_phy_cost_adjust", null, "保存");
            }
            // Because the exception is swallowed here, rollbackFor never sees it; marking the
            // current transaction rollback-only is what undoes rows already saved.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        } finally {
            if (null != lock) {
                SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    /**
     * Builds the header from dto.getMain() and assigns a new id, the unchecked status and a fresh
     * bill number. Items are then written before the header, all within the caller's transaction.
     */
    private ApiResponse<SgBPhyCostAdjustBillSaveVo> insertCostAdjust(SgBPhyCostAdjustBillSaveDto dto) {

        SgBPhyCostAdjust costAdjust = new SgBPhyCostAdjust();
        BeanUtils.copyProperties(dto.getMain(), costAdjust);
        Long id = idSequenceGenerator.generateId(SgBPhyCostAdjust.class);
        costAdjust.setId(id);
        costAdjust.setBillStatus(StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_UNCHECKED.getCode());
        costAdjust.setBillNo(orderNoBiz.getCostAdjustOrderNo());
        // 表体
        if (!CollectionUtils.isEmpty(dto.getItemList())) {
            // Items are keyed by psCSpec1Ecode, so two request items with the same code make
            // Collectors.toMap throw IllegalStateException, which saveCostAdjust turns into a
            // failed, rolled-back response.
            Map<String, SgBPhyCostAdjustItemSaveDto> itemQtyMap = dto.getItemList().stream().collect(Collectors.toMap(SgStoreBillItemBaseDto::getPsCSpec1Ecode, Function.identity()));
            Set<String> skuCodeList = dto.getItemList().stream().map(SgStoreBillItemBaseDto::getPsCSpec1Ecode).collect(Collectors.toSet());
            // checkParams has already rejected null codes, so with a non-empty item list this set
            // holds at least one code.
            Assert.notEmpty(skuCodeList, "商品条码不能为空！");
            InteriorSkuDTO skuDTO = new InteriorSkuDTO();
            skuDTO.setSkuCodeList(new ArrayList<>(skuCodeList));
            ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
            // A failed SKU lookup returns before any row has been written here.
            if (!skuResult.isSuccess()) {
                return ApiResponse.failed(skuResult.getDesc());
            }
            // 商品信息
            List<QueryInteriorSkuVO> skuVOList = skuResult.getContent();
            Assert.notEmpty(skuVOList, "规格编码不存在！");
            // Keyed by the SKU code from the lookup, which is matched against each item's
            // psCSpec1Ecode below; duplicate codes in the response would also make toMap throw.
            Map<String, QueryInteriorSkuVO> skuVOMap = skuVOList.stream().collect(Collectors.toMap(QueryInteriorSkuVO::getSkuCode, Function.identity()));

            int i = 0;
            // One id is fetched per distinct code. For example, codes X and Y give a two-element
            // array, and the counter i hands out index 0 and 1 in the map's iteration order.
            int itemSize = itemQtyMap.keySet().size();
            Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBPhyCostAdjustItem.class, itemSize);

            List<SgBPhyCostAdjustItem> insertList = Lists.newArrayList();
            for (String key : itemQtyMap.keySet()) {
                SgBPhyCostAdjustItemSaveDto item = itemQtyMap.get(key);
                QueryInteriorSkuVO skuVO = skuVOMap.get(item.getPsCSpec1Ecode());
                CommonCacheValUtils.setSkuInfo(skuVO, item);

                SgBPhyCostAdjustItem itemInsert = new SgBPhyCostAdjustItem();
                BeanUtils.copyProperties(item, itemInsert);
                itemInsert.setBarCode(skuVO.getBarCode());
                itemInsert.setPsCSpec1Id(skuVO.getSkuId());
                itemInsert.setPsCProId(skuVO.getSpuId());
                itemInsert.setPsProClassify(skuVO.getClassify());

                // Links the item to the header id generated above, which is why the header id
                // exists before any item is built.
                itemInsert.setSgBPhyCostAdjustId(id);
                //条码
                itemInsert.setPsCSkuEcode(itemInsert.getPsCSpec1Ecode());
                itemInsert.setHandleStatus(StoragenumUtils.CostAdjustHandleStatusEnum.BILL_STATUS_PENDING.getCode());
                Long itemId = itemIdArr[i];
                itemInsert.setId(itemId);
                // 初始化保存参数
                initialService.initialInsertBaseDaoSystemValue(itemInsert);
                insertList.add(itemInsert);
                i++;
            }

            if (!CollectionUtils.isEmpty(insertList)) {
                phyCostAdjustItemService.saveBatch(insertList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
            }
        }
        //保存表头数据
        initialService.initialInsertBaseDaoSystemValue(costAdjust);
        phyCostAdjustService.save(costAdjust);
        // 消息提示
        SgBPhyCostAdjustBillSaveVo vo = new SgBPhyCostAdjustBillSaveVo();
        // The response carries the generated id and bill number, plus whatever inTime the header
        // holds after the insert initialization.
        vo.setBillNo(costAdjust.getBillNo());
        vo.setId(costAdjust.getId());
        vo.setInTime(costAdjust.getInTime());
        InnerLog.addLog(costAdjust.getId(), "新增成功", "sg_b_phy_cost_adjust", null, "新增");

        return ApiResponse.success(vo);
    }


    /**
     * 更新
     */
    private ApiResponse<SgBPhyCostAdjustBillSaveVo> updateCostAdjust(SgBPhyCostAdjustBillSaveDto dto, SgBPhyCostAdjust orgCostAdjust) {
        SgBPhyCostAdjustSaveDto mainRequest = dto.getMain();
        List<SgBPhyCostAdjustItemSaveDto> itemList = dto.getItemList();

        // Header fields come from the request only when a main part is sent. Id and status always
        // come from the stored bill, so this path cannot move a bill out of the unchecked state.
        SgBPhyCostAdjust update = new SgBPhyCostAdjust();
        if (mainRequest != null) {
            BeanUtils.copyProperties(mainRequest, update);
        }
        update.setId(orgCostAdjust.getId());
        update.setBillStatus(orgCostAdjust.getBillStatus());
        initialService.initialUpdateBaseDaoSystemValue(update);

        if (!CollectionUtils.isEmpty(itemList)) {
            // Stored items are matched to request items by psCSpec1Ecode. Stored items whose code
            // is absent from the request stay as they are, since this path only inserts and
            // updates.
            List<SgBPhyCostAdjustItem> orgItemList = phyCostAdjustItemService.selectByParent(orgCostAdjust.getId());
            Map<String, SgBPhyCostAdjustItem> orgItemBySpec1Ecode = orgItemList.stream().collect(Collectors.toMap(SgBPhyCostAdjustItem::getPsCSpec1Ecode, Function.identity()));

            // 查询商品信息
            Set<String> skuCodeList = dto.getItemList().stream().map(SgStoreBillItemBaseDto::getPsCSpec1Ecode).collect(Collectors.toSet());
            Assert.notEmpty(skuCodeList, "商品条码不能为空！");
            InteriorSkuDTO skuDTO = new InteriorSkuDTO();
            skuDTO.setSkuCodeList(new ArrayList<>(skuCodeList));
            ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
            if (!skuResult.isSuccess()) {
                return ApiResponse.failed(skuResult.getDesc());
            }
            List<QueryInteriorSkuVO> skuVOList = skuResult.getContent();
            Assert.notEmpty(skuVOList, "条码不存在！");
            Map<String, QueryInteriorSkuVO> skuMap = skuVOList.stream().collect(Collectors.toMap(QueryInteriorSkuVO::getSkuCode, Function.identity()));

            List<SgBPhyCostAdjustItem> insertList = Lists.newArrayList();
            List<SgBPhyCostAdjustItem> updateList = Lists.newArrayList();
            // Example: stored items A and B with request items A and C update A under its stored
            // id, insert C with a new id and leave B unchanged. The request list is iterated
            // directly, so a repeated code lands in a list twice.
            for (SgBPhyCostAdjustItemSaveDto itemSaveRequest : itemList) {
                QueryInteriorSkuVO skuVO = skuMap.get(itemSaveRequest.getPsCSpec1Ecode());
                CommonCacheValUtils.setSkuInfo(skuVO, itemSaveRequest);

                SgBPhyCostAdjustItem updateItem = new SgBPhyCostAdjustItem();
                BeanUtils.copyProperties(itemSaveRequest, updateItem);
                updateItem.setBarCode(skuVO.getBarCode());
                updateItem.setPsCSpec1Id(skuVO.getSkuId());
                updateItem.setPsCProId(skuVO.getSpuId());
                updateItem.setPsProClassify(skuVO.getClassify());
                //初始化修改参数
                initialService.initialUpdateBaseDaoSystemValue(updateItem);
                // skuCode
                updateItem.setPsCSkuEcode(updateItem.getPsCSpec1Ecode());
                updateItem.setSgBPhyCostAdjustId(orgCostAdjust.getId());

                if (orgItemBySpec1Ecode.containsKey(updateItem.getPsCSpec1Ecode())) {
                    SgBPhyCostAdjustItem queryItem = orgItemBySpec1Ecode.get(updateItem.getPsCSpec1Ecode());
                    updateItem.setId(queryItem.getId());
                    updateList.add(updateItem);
                } else {
                    // Only newly added items are forced to the pending status; matched items carry
                    // whatever handle status the request holds.
                    updateItem.setHandleStatus(StoragenumUtils.CostAdjustHandleStatusEnum.BILL_STATUS_PENDING.getCode());
                    initialService.initialInsertBaseDaoSystemValue(updateItem);
                    insertList.add(updateItem);
                }
            }
            //-------------------批量新增
            Long[] itemIdArr = tableIdBatchGet.batchGenerateId(SgBPhyCostAdjustItem.class, insertList.size());

            for (int i = 0; i < insertList.size(); i++) {
                SgBPhyCostAdjustItem item = insertList.get(i);
                item.setId(itemIdArr[i]);
            }
            if (!CollectionUtils.isEmpty(insertList)) {
                phyCostAdjustItemService.saveBatch(insertList, SgConstants.SG_COMMON_INSERT_PAGE_SIZE);
            }
            // ----------------批量修改
            if (!CollectionUtils.isEmpty(updateList)) {
                // Updates go by the stored item ids in batches of 500, while inserts use the
                // shared page size constant.
                phyCostAdjustItemService.updateBatchById(updateList, 500);
            }
        }

        // The header carries the stored id, so saveOrUpdate targets the existing row.
        phyCostAdjustService.saveOrUpdate(update);

        // 消息提示
        SgBPhyCostAdjustBillSaveVo vo = new SgBPhyCostAdjustBillSaveVo();
        // Response values come from the stored bill read in checkParams, not from the request.
        vo.setBillNo(orgCostAdjust.getBillNo());
        vo.setId(orgCostAdjust.getId());
        vo.setInTime(orgCostAdjust.getInTime());
        InnerLog.addLog(orgCostAdjust.getId(), "更新成功", "sg_b_phy_cost_adjust", null, "更新");

        return ApiResponse.success(vo);
    }

    /**
     * For objId zero or above, the stored bill is loaded and returned as the success content; new
     * bills get null. Missing fields throw IllegalArgumentException via Spring Assert. A
     * disallowed source type, an absent bill or a wrong status return a failed response instead.
     */
    public ApiResponse<SgBPhyCostAdjust> checkParams(SgBPhyCostAdjustBillSaveDto dto) {
        SgBPhyCostAdjustSaveDto mainDto = dto.getMain();
        String msg = "不能为空";
        SgBPhyCostAdjust phyCostAdjust = null;
        // Header rules apply only when a main part is sent, so a request carrying only items skips
        // them.
        if (mainDto != null) {

            Assert.notNull(mainDto, "成本调整单基础信息" + msg);
            Assert.notNull(mainDto.getBillDate(), " 单据日期" + msg);
            Assert.notNull(mainDto.getBillSource(), "单据来源" + msg);
            Assert.notNull(mainDto.getBillStatus(), "单据状态" + msg);
            Assert.notNull(mainDto.getAdjustType(), "调整类型" + msg);
            Assert.notNull(mainDto.getAdjustReason(), "调整原因" + msg);

            // 其它入库单 采购入库
            List<Integer> allowSourceBillType = Arrays.asList(SourceBillTypeEnum.OTHER_IN.getCode(), SourceBillTypeEnum.PURCHASE.getCode());
            //数据错误成本调整
            if (mainDto.getAdjustType().intValue() == StoragenumUtils.CostAdjustAdjustTypeEnum.ERROR.getCode()) {
                Assert.notNull(mainDto.getSgBPhyInResultNo(), "入库结果单号" + msg);
                Assert.notNull(mainDto.getSourceBillType(), "来源单据类型" + msg);
                Assert.notNull(mainDto.getSourceBillNo(), "来源单据编号" + msg);
            }
            // 月末调整 结束时间
            if (mainDto.getAdjustType().intValue() == StoragenumUtils.CostAdjustAdjustTypeEnum.MONTHEND.getCode()) {
                Assert.notNull(mainDto.getEndTime(), "调整结束时间" + msg);
            } else if (mainDto.getAdjustType().intValue() == StoragenumUtils.CostAdjustAdjustTypeEnum.ERROR.getCode()) {
                if (!allowSourceBillType.contains(mainDto.getSourceBillType())) {
                    return ApiResponse.failed("该来源单据类型不允许成本调整!");
                }
            }

            Assert.notNull(mainDto.getBeginTime(), "调整开始时间" + msg);
            Assert.notNull(mainDto.getOwnerCompanyId(), "所属公司" + msg);

            // The owner company id must resolve to an owner whose cost-calculation flag equals the
            // YES value, otherwise the save is refused.
            SgGoodsOwner sgGoodsOwner = goodsOwnerService.getById(mainDto.getOwnerCompanyId());
            Assert.notNull(sgGoodsOwner, "所属财务主体不存在");
            Assert.isTrue(SgYesOrNoEnum.YES.getValue().equals(sgGoodsOwner.getIsCalculateCosts()), "该仓库的财务主体不参与成本计算");
        }
        // 修改时校验单据存在且为未审核状态
        if (dto.getObjId() != null && dto.getObjId() >= 0) {
            //修改
            phyCostAdjust = phyCostAdjustService.getById(dto.getObjId());
            // An id of zero or more must point to a stored bill that is still unchecked; any other
            // status is reported by name in the message.
            if (phyCostAdjust == null) {
                return ApiResponse.failed("成本调整单不存在!");
            }
            if (!phyCostAdjust.getBillStatus().equals(StoragenumUtils.CostAdjustBillStatusEnum.BILL_STATUS_UNCHECKED.getCode())) {
                return ApiResponse.failed(MessageFormat.format("当前单据状态为【{0}】不允许保存!", StoragenumUtils.CostAdjustBillStatusEnum.getName(phyCostAdjust.getBillStatus().intValue())));
            }
        }

        if (!CollectionUtils.isEmpty(dto.getItemList())) {
            for (SgBPhyCostAdjustItemSaveDto item : dto.getItemList()) {
                // Every item needs psCSpec1Ecode, because both save paths key items and SKU
                // lookups by it.
                Assert.notNull(item.getPsCSpec1Ecode(), "规格编码" + msg);
            }
        }

        return ApiResponse.success(phyCostAdjust);
    }
}
