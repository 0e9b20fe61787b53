/*
 * Swaps the SKU on one inbound-result line and carries the same swap to the matching
 * inbound-notice line and receipt lines, all in one transaction. changeSku checks the input, loads
 * the result header, locks on the header's source bill, and rejects checked bills and SKU codes
 * that are unchanged or already used. It then looks the new code up through SkuApi and calls
 * changeInResultSku, changeNoticeSku and changeReceive in that order. Each of those copies the old
 * row, applies the looked-up SKU data, saves the copy under a new id, flags the old row as deleted
 * and writes a business log entry. Any exception in that sequence rolls the whole transaction
 * back, and the lock is released in finally.
 */
package com.valsalin.sg.warehouse.service.in;

import com.google.common.base.Throwables;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.service.business.SgBasicCheckBiz;
import com.valsalin.sg.basic.service.utils.CommonCacheValUtils;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSaveDto;
import com.valsalin.sg.store.model.entity.SgBReceive;
import com.valsalin.sg.store.model.entity.SgBReceiveItem;
import com.valsalin.sg.store.service.SgBReceiveItemService;
import com.valsalin.sg.store.service.SgBReceiveService;
import com.valsalin.sg.store.service.business.SgStoreStorageBiz;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultChangeSkuDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInResultItemSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * description： 替换入库结果单明细的商品条码，同步替换入库通知单明细和收货单明细
 **/

@Slf4j
@Service
public class SgBPhyInResultChangeSkuBiz extends SgBasicCheckBiz {

    @Resource
    SgBPhyInResultService phyInResultService;
    @Resource
    SgBPhyInResultItemService phyInResultItemService;
    @Resource
    SgBPhyInNoticesItemService phyInNoticesItemService;
    @Resource
    SgBReceiveService receiveService;
    @Resource
    SgBReceiveItemService receiveItemService;
    @Resource
    SkuApi skuApi;
    @Resource
    IdSequenceGenerator idSequenceGenerator;
    @Resource
    BaseDaoInitialService initialService;
    @Resource
    SgStoreStorageBiz storeStorageBiz;
    /**
     * Business rejections come back as failed responses rather than exceptions; they all happen
     * before any write, so only exceptions raised during the three swap steps need the rollback
     * below.
     */
    @Transactional
    @LogAnnotation
    public ApiResponse<Void> changeSku(SgBPhyInResultChangeSkuDto dto) {
        ApiResponse<Void> checkResult = checkParams(dto);
        if (!checkResult.isSuccess()) {
            return checkResult;
        }
        if (log.isDebugEnabled()) {
            log.debug("SgBPhyInResultChangeSkuBiz.changeSku.dto={}", dto);
        }
        // 根据主单ID获取主单
        SgBPhyInResult main = phyInResultService.getById(dto.getMainId());
        // Returns before the lock is taken, so there is nothing to release on this path.
        if (main == null) {
            return ApiResponse.failed("单据不存在！");
        }
        // The lock is per source bill rather than per result id, so swaps on results sharing a
        // source bill run one at a time; source bill PO100 of type 1 gives the key
        // sg_b_phy_in_result:PO100:1.
        String lockKey = "sg_b_phy_in_result" +":"+main.getSourceBillNo()+":"+main.getSourceBillType();
        RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
        try {
            // Bills in the checked status are refused; the status compared is the one on the
            // header loaded before the lock was taken.
            if (StoragenumUtils.StatusEnum.BILL_STATUS_CHECKED.getCode() == main.getBillStatus()) {
                return ApiResponse.failed("当前单据已审核，不允许更换条码！");
            }
            // 根据选中商品明细ID查询商品明细信息
            SgBPhyInResultItem item = phyInResultItemService.getById(dto.getItemId());
            if (item == null) {
                return ApiResponse.failed("明细不存在！");
            }
            // Exact string comparison, so a code differing only in letter case counts as a new SKU
            // and the swap proceeds.
            if (item.getPsCSkuEcode().equals(dto.getNewSku())) {
                return ApiResponse.failed("原明细条码和更换条码一致，无需更换！");
            }
            // 查询出所有明细，校验其他明细中是否已存在更换后的条码
            List<SgBPhyInResultItem> sgBPhyInResultItems = phyInResultItemService.selectByParent(main.getId());
            // The selected line is excluded so only other lines of the same header can block the
            // swap; with line A holding X and line B holding Y, selecting A with newSku Y is
            // refused because B already holds Y.
            Optional<SgBPhyInResultItem> exist = sgBPhyInResultItems.stream().filter(o -> !Objects.equals(o.getId(), dto.getItemId()))
                    .filter(o -> Objects.equals(o.getPsCSkuEcode(), dto.getNewSku())).findAny();
            if (exist.isPresent()) {
                return ApiResponse.failed("更换商品编码已存在，不可更换！");
            }
            // 获取要替换成的商品条码查询商品信息
            InteriorSkuDTO skuDTO = new InteriorSkuDTO();
            List<String> skuCodeList = Lists.newArrayList();
            skuCodeList.add(dto.getNewSku());
            skuDTO.setSkuCodeList(skuCodeList);
            ApiResponse<List<QueryInteriorSkuVO>> skuResponse = skuApi.selectInteriorSkuList(skuDTO);
            // A failed SKU service call throws IllegalArgumentException carrying the service's
            // description, which the catch below turns into a failed response and a rollback.
            Assert.isTrue(skuResponse.isSuccess(), skuResponse.getDesc());
            List<QueryInteriorSkuVO> skuVOList = skuResponse.getContent();
            if (CollectionUtils.isEmpty(skuVOList)) {
                return ApiResponse.failed("条码查询为空！");
            }
            // Only the first returned SKU is used for all three swaps.
            QueryInteriorSkuVO skuVO = skuVOList.get(0);
            // 替换明细数据
            changeInResultSku(skuVO,item,dto.getLoginUser());
            // 替换入库通知单
            changeNoticeSku(skuVO, item, main, dto.getLoginUser());
            // 替换收货
            changeReceive(skuVO, item, main, dto.getLoginUser());
        } catch (Exception e) {
            e.printStackTrace();
            log.error("End SgBPhyInResultChangeSkuBiz.changeSku:result={}", Throwables.getStackTraceAsString(e));
            // The exception is caught and not rethrown, so without this the transaction would
            // commit whatever rows the swap steps had already written.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        }finally {
            SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
        }
        return ApiResponse.success();
    }


    /**
     * Only null is checked for the three required fields; success is returned whenever the
     * inherited baiscCheck returns normally.
     */
    public ApiResponse<Void> checkParams(SgBPhyInResultChangeSkuDto dto) {
        if (dto.getMainId() == null || dto.getItemId() == null || dto.getNewSku() == null) {
            return ApiResponse.failed("必传参数为不能为空！");
        }

        baiscCheck(dto);
        return ApiResponse.success();
    }

    /**
     * 替换入库结果单
     * @param skuVO
     * @param oldItem
     */
    @LogAnnotation
    public void changeInResultSku(QueryInteriorSkuVO skuVO, SgBPhyInResultItem oldItem, BizOperatorInfo loginUser) {
        // 新增一行新的
        SgBPhyInResultItemSaveDto insertItemDto = new SgBPhyInResultItemSaveDto();
        // The copy starts from every matching property of the old line, so quantities and other
        // line data carry over and only what setSkuInfo writes differs.
        BeanUtils.copyProperties(oldItem, insertItemDto);
        CommonCacheValUtils.setSkuInfo(skuVO, insertItemDto);
        SgBPhyInResultItem insertItem = new SgBPhyInResultItem();
        BeanUtils.copyProperties(insertItemDto, insertItem);
        // The fresh id is set after both copies, so the save inserts a new row and the old line is
        // left for the delete flag below.
        insertItem.setId(idSequenceGenerator.generateId(SgBPhyInResultItem.class));
        initialService.initialInsertBaseDaoSystemValue(insertItem, loginUser);
        phyInResultItemService.save(insertItem);
        // 新增的逻辑删除掉老的
        SgBPhyInResultItem updateItem = new SgBPhyInResultItem();
        // The update object carries only the old id, the delete flag and system values, so the old
        // line's other values are not sent with the update.
        updateItem.setId(oldItem.getId());
        updateItem.setIsDelete(SgYesOrNoEnum.YES.getValue());
        initialService.initialUpdateBaseDaoSystemValue(updateItem, loginUser);
        phyInResultItemService.updateById(updateItem);
        InnerLog.addLog(oldItem.getSgBPhyInResultId(), "商品替换（老条码：" + oldItem.getPsCSkuEcode() +
                "新条码：" + insertItem.getPsCSkuEcode() + "）", "sg_b_phy_in_result", null, "商品替换");
    }

    /**
     * 替换入库通知
     * @param skuVO
     * @param oldItem
     * @param main
     */
    @LogAnnotation
    public void changeNoticeSku(QueryInteriorSkuVO skuVO, SgBPhyInResultItem oldItem, SgBPhyInResult main, BizOperatorInfo loginUser) {
        // 新增一行新的
        SgBPhyInNoticesItem oldNoticesItem = phyInNoticesItemService.selectByParentAndSku(main.getSgBPhyInNoticesId(), oldItem.getPsCSkuEcode());
        SgBPhyInNoticesItemSaveDto insertItemDto = new SgBPhyInNoticesItemSaveDto();
        // If no notice line holds the old code under the header's notice, Spring's BeanUtils
        // rejects the null source with an exception, which changeSku catches and rolls back.
        BeanUtils.copyProperties(oldNoticesItem, insertItemDto);
        CommonCacheValUtils.setSkuInfo(skuVO, insertItemDto);
        SgBPhyInNoticesItem insertItem = new SgBPhyInNoticesItem();
        BeanUtils.copyProperties(insertItemDto, insertItem);
        insertItem.setId(idSequenceGenerator.generateId(SgBPhyInNoticesItem.class));
        insertItem.setSgBPhyInNoticesId(oldNoticesItem.getSgBPhyInNoticesId());
        // Amounts are recomputed on the new row: amtList is qty times priceList, amtListDiff is
        // qtyDiff times priceList and amtListIn is reset to zero; qty 10, qtyDiff 4 and priceList
        // 2.50 give 25.00 and 10.00. A null in any of these fields throws and rolls the swap back.
        insertItem.setAmtList(insertItem.getQty().multiply(insertItem.getPriceList()));
        insertItem.setAmtListIn(BigDecimal.ZERO);
        insertItem.setAmtListDiff(insertItem.getQtyDiff().multiply(insertItem.getPriceList()));
        initialService.initialInsertBaseDaoSystemValue(insertItem, loginUser);
        phyInNoticesItemService.save(insertItem);
        // 新增的逻辑删除掉老的
        SgBPhyInNoticesItem updateItem = new SgBPhyInNoticesItem();
        updateItem.setId(oldNoticesItem.getId());
        updateItem.setIsDelete(SgYesOrNoEnum.YES.getValue());
        initialService.initialUpdateBaseDaoSystemValue(updateItem, loginUser);
        phyInNoticesItemService.updateById(updateItem);
        InnerLog.addLog(oldNoticesItem.getSgBPhyInNoticesId(), "商品替换（老条码：" + oldNoticesItem.getPsCSkuEcode() +
                "新条码：" + insertItem.getPsCSkuEcode() + "）", "sg_b_phy_in_notices", null, "商品替换");
    }

    /**
     * 更换收货单
     * @param skuVO
     * @param oldItem
     * @param main
     */
    @LogAnnotation
    public void changeReceive(QueryInteriorSkuVO skuVO, SgBPhyInResultItem oldItem, SgBPhyInResult main, BizOperatorInfo loginUser) {
        // The receipt is matched on the result's source bill number, source bill type and physical
        // warehouse; if none is found, reading its id throws and the whole swap rolls back.
        SgBReceive receive = receiveService.selectBySourceAndWareHouse(main.getSourceBillNo(), main.getSourceBillType(), main.getCpCPhyWarehouseId());
        List<SgBReceiveItem>  itemList = receiveItemService.selectListByParentAndSku(receive.getId(), oldItem.getPsCSkuEcode());
        List<SgBReceiveItem> insertList = Lists.newArrayList();
        List<SgBReceiveItem> updateList = Lists.newArrayList();
        // Maps store id to store, filled once per distinct store among the swapped lines and
        // passed to the storage adjustment.
        Map<Long, SgStore> negativeStock = Maps.newHashMap();
        for (SgBReceiveItem oldReceiveItem : itemList) {
            // 新增
            SgReceiveItemSaveDto insertItemDto = new SgReceiveItemSaveDto();
            BeanUtils.copyProperties(oldReceiveItem, insertItemDto);
            CommonCacheValUtils.setSkuInfo(skuVO, insertItemDto);
            SgBReceiveItem insertItem = new SgBReceiveItem();
            BeanUtils.copyProperties(insertItemDto, insertItem);
            insertItem.setId(idSequenceGenerator.generateId(SgBReceiveItem.class));
            initialService.initialInsertBaseDaoSystemValue(insertItem, loginUser);
            insertList.add(insertItem);
            // Each store is fetched only the first time its id appears; lines in stores 5, 5 and 7
            // cause two store lookups.
            if (!negativeStock.containsKey(oldReceiveItem.getCpCStoreId())) {
                negativeStock.put(oldReceiveItem.getCpCStoreId(), StoreManager.getBean().getStore(oldReceiveItem.getCpCStoreId()));
            }
            // 逻辑删除老条码
            SgBReceiveItem updateItem = new SgBReceiveItem();
            updateItem.setId(oldReceiveItem.getId());
            updateItem.setIsDelete(SgYesOrNoEnum.YES.getValue());
            initialService.initialUpdateBaseDaoSystemValue(updateItem, loginUser);
            receiveItemService.updateById(updateItem);
            updateList.add(updateItem);

            InnerLog.addLog(receive.getId(), "商品替换（老条码：" + oldItem.getPsCSkuEcode() +
                    "新条码：" + insertItem.getPsCSkuEcode() + "）", "sg_b_receive", null, "商品替换");
        }
        // The new lines are inserted in one batch after the loop, while each old line was flagged
        // inside it.
        receiveItemService.saveBatch(insertList);
        receiveItemService.updateBatchById(updateList);
        // The old lines, their replacements and the store map go to the store-storage side with a
        // false flag once all rows are written; with no matching receipt lines it is still called,
        // with empty lists.
        storeStorageBiz.changeSkuReceiveStoragePrein(receive, itemList, insertList, negativeStock,false);

    }

}
