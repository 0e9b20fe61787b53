/*
 * Audits "other inbound" bills in one transaction. It first checks that every requested bill
 * exists and is unchecked. Then, for each bill in turn, it takes a Redis lock, re-reads the bill
 * with a row lock, and validates its items and brands. It groups the items by logical store and
 * then by physical warehouse. Each warehouse group gets a saved receive bill and an inbound notice
 * whose quantities are summed per SKU code, and the bill is then marked checked. The first failure
 * rolls back stock through the collected keys, marks the transaction rollback-only and returns a
 * failed response; after success the bill numbers are returned.
 */
package com.valsalin.sg.warehouse.service.other;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemCompanyVO;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.InTypeEnum;
import com.valsalin.sg.basic.model.common.ServiceNodeEnum;
import com.valsalin.sg.basic.model.common.SourceBillTypeEnum;
import com.valsalin.sg.basic.model.dto.SgBrandQueryDTO;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.adapter.common.PsAdapter;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBrandItemBiz;
import com.valsalin.sg.basic.service.common.CommonStorageRollBackBiz;
import com.valsalin.sg.basic.service.utils.CommonCacheValUtils;
import com.valsalin.sg.basic.service.utils.SgRedisLockUtils;
import com.valsalin.sg.basic.service.utils.StoragenumUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.itface.model.dto.in.SgInItemDto;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSaveVo;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSaveDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSaveDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveSaveDto;
import com.valsalin.sg.store.service.business.receive.SgReceiveSaveBiz;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesSaveDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOther;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInOtherItem;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInOtherService;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesSaveBiz;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * 其它入库单
 */
@Service
public class SgBPhyInOtherAuditBiz {

  private static final Logger log = LoggerFactory.getLogger(SgBPhyInOtherAuditBiz.class);

  /**
   * Used only to stamp the base service's system values on the status update before it is written.
   */
  @Autowired
  BaseDaoInitialService initialService;

  /**
   * Reads the bill headers, takes the row-locking re-read and writes the checked status.
   */
  @Autowired
  SgBPhyInOtherService phyInOtherService;
  /**
   * Loads the bill's item lines by parent id.
   */
  @Autowired
  SgBPhyInOtherItemService phyInOtherItemService;


  /**
   * Saves the receive bill; its response carries the Redis keys later used for stock rollback.
   */
  @Autowired
  SgReceiveSaveBiz sgReceiveSaveBiz;

  /**
   * Saves the inbound notice whose id and number are written back onto the bill.
   */
  @Autowired
  SgBPhyInNoticesSaveBiz phyInNoticesSaveBiz;

  /**
   * Looks up SKU details by SKU code for the receive and notice lines.
   */
  @Autowired
  SkuApi skuApi;


  /**
   * Checks the collected brands against the bill's warehouse for the brand and supply-company
   * rule.
   */
  @Autowired
  SgGoodsOwnerBrandItemBiz sgGoodsOwnerBrandItemBiz;

  /**
   * Looks up SKU details by SKU id, used only when some item has no brand id.
   */
  @Autowired
  PsAdapter psAdapter;

  /**
   * Undoes stock changes named by the Redis keys gathered from each receive save.
   */
  @Autowired
  CommonStorageRollBackBiz commonStorageRollBackBiz;

  /**
   * Errors are caught inside and turned into a failed response rather than rethrown, so the
   * rollback comes from setRollbackOnly in the catch block, not from rollbackFor.
   */
  @LogAnnotation
  @Transactional(rollbackFor = Exception.class)
  public ApiResponse auditInOther(SgBPhyInOtherBillAduitDto dto) {

    // Collects per-step timings such as "checkParams[3ms]". They are logged only on success
    // together with the total measured from firstStartTime.
    StringBuffer sb = new StringBuffer();
    long firstStartTime = System.currentTimeMillis();
    long startTime = System.currentTimeMillis();

    if (log.isDebugEnabled()) {
      log.debug("Start SgBPhyInOtherAuditBiz.auditInOther.request={};", JSONObject.toJSONString(dto));
    }

    //校验参数
    ApiResponse<List<SgBPhyInOther>> checkResponse = checkParams(dto);
    sb.append(String.format("checkParams[%sms]", System.currentTimeMillis() - startTime));
    startTime = System.currentTimeMillis();
    // A bad request or status fails here, before any lock is taken or anything is written.
    if (!checkResponse.isSuccess()) {
      return ApiResponse.failed(checkResponse.getDesc());
    }

    //入库单本信息
    List<SgBPhyInOther> orgInOtherList = checkResponse.getContent();
    List<String> billNos = new ArrayList<>();
    // Kept across the bills, because a failure also rolls back the database writes of the bills
    // audited before it in this call.
    List<String> redisBillFtpKeyList = Lists.newArrayList();
    List<String> redisBillFtpKeyListByBatchCode = Lists.newArrayList();
    for (SgBPhyInOther orgInOther : orgInOtherList) {
      billNos.add(orgInOther.getBillNo());

      //redis加锁
      Long sourceBillId = orgInOther.getId();
      Integer sourceBillType = SourceBillTypeEnum.OTHER_IN.getCode();
      // One lock per bill, for example "sg_b_phy_in_other:42:" followed by the OTHER_IN code for
      // bill id 42. Callers auditing the same bill therefore run one at a time.
      final String lockKey = "sg_b_phy_in_other" + ":" + sourceBillId + ":" + sourceBillType;
      RedisReentrantLock lock = SgRedisLockUtils.lock(lockKey);
      sb.append(String.format("RedisLock[%sms]", System.currentTimeMillis() - startTime));
      startTime = System.currentTimeMillis();
      try {
        // A locking read: a plain one gives back the copy read before the lock in this transaction.
        SgBPhyInOther currentInOther = phyInOtherService.getOne(new QueryWrapper<SgBPhyInOther>().lambda().eq(SgBPhyInOther::getId, sourceBillId).last("for update"));
        // The status is checked again after locking, because another call may have audited the
        // bill since checkParams read it. A bill that is missing or no longer unchecked aborts the
        // whole call.
        if (currentInOther == null || StoragenumUtils.InOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode() != currentInOther.getBillStatus()) {
          throw new IllegalArgumentException(MessageFormat.format("当前单据【{0}】状态不允许审核!", orgInOther.getBillNo()));
        }
        //本级ID查询入库明细
        List<SgBPhyInOtherItem> list = phyInOtherItemService.selectByParent(orgInOther.getId());
        sb.append(String.format("查询入库单[%sms]", System.currentTimeMillis() - startTime));
        startTime = System.currentTimeMillis();
        //入库单明细是否存在
        if (CollectionUtils.isEmpty(list)) {
          // The message shows the bill id, not the bill number used in the other messages.
          throw new IllegalArgumentException(
              MessageFormat.format("当前单据【{0}】入库明细不能为空！", String.valueOf(orgInOther.getId())));
        }

        //校验申请供应公司不能为空，并且在渠道货品品牌维护表中存在，并且商品品牌在渠道商品池中存在
        ApiResponse<Object> checkItem = checkItemBrandCompany(orgInOther, list);
        // The brand check has already written its own failure log. Throwing here makes the catch
        // block add the general failure log and roll back.
        if (!checkItem.isSuccess()){
          throw new IllegalArgumentException(checkItem.getDesc());
        }


        //1、生成接收单；2、接收单审核，生成入库通知脚本 3、更新入库通知单 start
        //新增接收单
        SgReceiveBillSaveDto receiveBillSaveDto = new SgReceiveBillSaveDto();
        SgReceiveSaveDto receiveSaveMain = new SgReceiveSaveDto();
        // The header is copied and then id and bill number are cleared, so the receive save
        // creates a new bill. The source fields link it back to this bill.
        BeanUtils.copyProperties(orgInOther, receiveSaveMain);

        receiveSaveMain.setId(null);
        receiveSaveMain.setBillNo(null);
        receiveSaveMain.setSourceBillId(orgInOther.getId());
        receiveSaveMain.setSourceBillType(sourceBillType);
        receiveSaveMain.setSourceBillNo(orgInOther.getBillNo());
        receiveSaveMain.setServiceNode(ServiceNodeEnum.OTHER_IN_SUBMIT.getCode());
        receiveBillSaveDto.setMain(receiveSaveMain);

        // Groups item lines by logical store id, looking each store up only once. For items A
        // (store 1), B (store 2) and C (store 1), storeMap becomes {1:[A,C], 2:[B]} and
        // sgStoreList becomes [s1, s2]. skuCodeList keeps one code per item, duplicates included.
        Map<Long, List<SgInItemDto>> storeMap = Maps.newHashMap();
        List<String> skuCodeList = Lists.newArrayList();
        List<SgStore> sgStoreList = new ArrayList<>();
        for (SgBPhyInOtherItem item : list) {
          SgInItemDto newInItemDto = new SgInItemDto();
          BeanUtils.copyProperties(item, newInItemDto);
          newInItemDto.setSourceBillItemId(item.getId());
          newInItemDto.setQty(item.getQty());

          List<SgInItemDto> storeInItemList;
          if (storeMap.containsKey(item.getCpCStoreId())) {
            storeInItemList = storeMap.get(item.getCpCStoreId());
          } else {
            SgStore store = StoreManager.getBean().getStore(item.getCpCStoreId());
            // A store that is missing or disabled throws IllegalArgumentException, which the catch
            // below turns into a failed response.
            Assert.notNull(store, "逻辑仓不存在或未启用！");
            sgStoreList.add(store);
            storeInItemList = Lists.newArrayList();
          }
          storeInItemList.add(newInItemDto);
          skuCodeList.add(item.getPsCSkuEcode());
          // The put is needed the first time a store is seen; for a known store it re-puts the
          // same list.
          storeMap.put(item.getCpCStoreId(), storeInItemList);
        }

        Assert.notEmpty(sgStoreList, "逻辑仓不存在！");
        //批量查询商品信息
        Map<String, QueryInteriorSkuVO> skuVOMap = getSkuVOMap(skuCodeList);
        sb.append(String.format("批量获取商品信息[%sms]", System.currentTimeMillis() - startTime));
        startTime = System.currentTimeMillis();
        //按实体仓分组
        Map<Long, List<SgStore>> warehouseMap = sgStoreList.stream().collect(Collectors.groupingBy(SgStore::getSgWarehouseId));

        for (Long warehouseId : warehouseMap.keySet()) {

          // Built fresh for each group from the shared receive header, then the warehouse fields
          // are overwritten in the store loop.
          SgBPhyInNoticesSaveDto inNoticesSaveDto = createSgBPhyInNoticesSaveDto(warehouseId, sourceBillType, receiveBillSaveDto, orgInOther);

          List<SgInItemDto> inItemDtoListByWarehouse = Lists.newArrayList();
          List<SgReceiveItemSaveDto> itemSaveDtoList = Lists.newArrayList();

          // All stores in a group share one warehouse id, so the warehouse fields below are
          // written with the same values for every store.
          for (SgStore store : warehouseMap.get(warehouseId)) {
            //取实体仓
            SgWarehouse warehouse = StoreManager.getBean().getWarehouse(store.getSgWarehouseId());
            Assert.notNull(warehouse, "实体仓["+store.getSgWarehouseCode()+"]不存在！");
            //逻辑仓所属公司和实体仓所属公司保持一致
            inNoticesSaveDto.setMdmBelongCompanyId(warehouse.getMdmBelongCompanyId());
            inNoticesSaveDto.setMdmBelongCompany(warehouse.getMdmBelongCompany());
            inNoticesSaveDto.setGoodsOwnerCode(warehouse.getOwnerCode());
            inNoticesSaveDto.setGoodsOwner(warehouse.getOwnerCode());
            inNoticesSaveDto.setCpCPhyWarehouseEcode(warehouse.getCode());
            inNoticesSaveDto.setCpCPhyWarehouseEname(warehouse.getName());
            //逻辑仓所属公司和实体仓所属公司保持一致
            receiveSaveMain.setMdmBelongCompanyId(warehouse.getMdmBelongCompanyId());
            receiveSaveMain.setMdmBelongCompany(warehouse.getMdmBelongCompany());
            receiveSaveMain.setCpCPhyWarehouseEcode(warehouse.getCode());
            receiveSaveMain.setCpCPhyWarehouseEname(warehouse.getName());

            // WMS routing is taken from the warehouse only if the notice still has no value after
            // construction. A warehouse with wmsControlWarehouse equal to YES gives YES; null or
            // any other value gives NO.
            if (null == inNoticesSaveDto.getIsPassWms()) {
              Assert.notNull(warehouse, "实体仓["+store.getSgWarehouseCode()+"]不存在！");

              Integer wmsControlWarehouse = warehouse.getWmsControlWarehouse();
              if (wmsControlWarehouse != null && wmsControlWarehouse.equals(SgYesOrNoEnum.YES.getValue())) {
                inNoticesSaveDto.setIsPassWms(SgYesOrNoEnum.YES.getValue());
              } else {
                inNoticesSaveDto.setIsPassWms(SgYesOrNoEnum.NO.getValue());
              }
            }

            Assert.notNull(warehouse, "实体仓["+store.getSgWarehouseCode()+"]不存在！");

            // storeMap is keyed by the item's store id and read here by the looked-up store's id,
            // so the two must be equal.
            List<SgInItemDto> inItemDtoList = storeMap.get(store.getId());



            for (SgInItemDto inItemDto : inItemDtoList) {

              SgReceiveItemSaveDto itemSaveDto = createSgReceiveItemSaveDto(warehouse, store, inItemDto, skuVOMap);
              itemSaveDtoList.add(itemSaveDto);
            }

            inItemDtoListByWarehouse.addAll(storeMap.get(store.getId()));
          }

          // The item list is replaced for each group while the header is shared. Each receive save
          // therefore holds only that warehouse's lines.
          receiveBillSaveDto.setItemList(itemSaveDtoList);
          log.info("其他入库单-提交审核入参【{}】", JSON.toJSONString(receiveBillSaveDto));
          //接收单审核
          ApiResponse<SgReceiveBillSaveVo> receiveSaveResponse = sgReceiveSaveBiz.saveReceive(receiveBillSaveDto);
          sb.append(String.format("提交审核[%sms]", System.currentTimeMillis() - startTime));
          startTime = System.currentTimeMillis();
          if (!receiveSaveResponse.isSuccess()) {
            throw new IllegalArgumentException(receiveSaveResponse.getDesc());
          }
          // Keys are collected across warehouses for the rollback run in the catch block.
          redisBillFtpKeyList.addAll(receiveSaveResponse.getContent().getRedisBillFtpKeyList());
          redisBillFtpKeyListByBatchCode.addAll(receiveSaveResponse.getContent().getRedisBillFtpKeyListByBatchCode());


          //按条码汇总数量，生成入库通知单明细
          Map<String, List<SgInItemDto>> inItemDtoMap = inItemDtoListByWarehouse
              .stream().collect(Collectors.groupingBy(SgInItemDto::getPsCSkuEcode));


          List<SgBPhyInNoticesItemSaveDto> noticesItemSaveDtoList = Lists.newArrayList();
          for (String codekey : inItemDtoMap.keySet()) {
            List<SgInItemDto> skuInItemDto = inItemDtoMap.get(codekey);

            SgBPhyInNoticesItemSaveDto inNoticesItemSaveDto = new SgBPhyInNoticesItemSaveDto();
            BeanUtils.copyProperties(skuInItemDto.get(0), inNoticesItemSaveDto);

            BigDecimal totQty = skuInItemDto.stream().map(SgInItemDto::getQty)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

            inNoticesItemSaveDto.setQty(totQty);
            CommonCacheValUtils.setSkuInfo(skuVOMap.get(inNoticesItemSaveDto.getPsCSkuEcode()), inNoticesItemSaveDto);

            noticesItemSaveDtoList.add(inNoticesItemSaveDto);
          }


          SgBPhyInNoticesBillSaveDto inNoticesBillSaveDto = new SgBPhyInNoticesBillSaveDto();

          inNoticesBillSaveDto.setItemList(noticesItemSaveDtoList);
          inNoticesBillSaveDto.setMain(inNoticesSaveDto);

          //生成入库通知单
          log.info("生成入库单通知入参【{}】", JSON.toJSONString(inNoticesBillSaveDto));
          // The notice is saved only after its warehouse's receive save succeeded.
          ApiResponse<SgBStoInNoticesBillSaveVo> inNoticesResponse = phyInNoticesSaveBiz.saveInNotices(inNoticesBillSaveDto);
          sb.append(String.format("生成入库单通知[%sms]", System.currentTimeMillis() - startTime));
          startTime = System.currentTimeMillis();
          if (!inNoticesResponse.isSuccess()) {
            throw new IllegalArgumentException(inNoticesResponse.getDesc());
          }

          // Runs once per warehouse group. With several groups, the bill keeps the notice id and
          // number from the last group processed.
          SgBPhyInOther update = new SgBPhyInOther();
          update.setId(orgInOther.getId());
          update.setBillStatus(StoragenumUtils.InOtherStatusEnum.BILL_STATUS_CHECKED.getCode());
          update.setServiceNode(ServiceNodeEnum.OTHER_IN_SUBMIT.getCode());
          SgBStoInNoticesBillSaveVo content = inNoticesResponse.getContent();
          update.setSgBPhyInNoticesId(content.getId());
          update.setSgBPhyInNoticesNo(content.getBillNo());


          initialService.initialUpdateBaseDaoSystemValue(update);
          //其它入库单
          phyInOtherService.updateById(update);
          sb.append(String.format("更新其他入库单审批结果[%sms]", System.currentTimeMillis() - startTime));
          startTime = System.currentTimeMillis();
        }

        // The success log is written only after every warehouse group of this bill has completed.
        InnerLog.addLog(orgInOther.getId(),"审核成功", "sg_b_phy_in_other", null, "审核");

      } catch (Exception e) {
        e.printStackTrace();

        InnerLog.addLog(orgInOther.getId(),"审核失败", "sg_b_phy_in_other", null, "审核");

        // Both key lists cover every receive save made so far in this call, across bills and
        // warehouses.
        commonStorageRollBackBiz.rollBackStorage(redisBillFtpKeyList);
        commonStorageRollBackBiz.rollBackStorageEffective(redisBillFtpKeyListByBatchCode);

        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        return ApiResponse.failed(e.getMessage());
      } finally {
        SgRedisLockUtils.unlock(lock, lockKey, log, this.getClass().getName());
      }
    }

    log.info("【 其中审核耗时 】[{}ms]---分解：【{}】", System.currentTimeMillis() - firstStartTime, sb.toString());

    // For example, two audited bills give "QT001;QT002".
    return ApiResponse.success(String.join(";", billNos));
  }

  /**
   * 校验申请供应公司不能为空，并且在渠道货品品牌维护表中存在，并且商品品牌在渠道商品池中存在
   */
  private ApiResponse<Object> checkItemBrandCompany(SgBPhyInOther orgInOther, List<SgBPhyInOtherItem> list) {
    // SKU details are fetched only if at least one item lacks a brand id, and then for all items'
    // SKU ids. When two details share a SKU id, the later one is kept.
    SgBPhyInOtherItem nullBrandId = list.stream().filter(t -> t.getPsCBrandId() == null)
        .findAny().orElse(null);
    Map<Long, QueryInteriorSkuVO> skuMap = new HashMap<>();
    if (nullBrandId != null) {
      List<Long> skuIds = list.stream().map(t -> t.getPsCSkuId()).collect(Collectors.toList());
      List<QueryInteriorSkuVO> skuInfoList = psAdapter.getSkuInfoList(skuIds);
      if (CollUtil.isNotEmpty(skuInfoList)) {
        skuMap = skuInfoList.stream()
            .collect(Collectors.toMap(t -> t.getSkuId(), Function.identity(), (v1, v2) -> v2));
      }
    }
    // 校验申请供应公司不能为空，并且在渠道货品品牌维护表中存在，并且商品品牌在渠道商品池中存在
    Set<Long> existBrandId = new HashSet<>();
    List<SgBrandQueryDTO> brandCompanyQueryList = new ArrayList<>();
    for (SgBPhyInOtherItem t : list) {
      SgBrandQueryDTO sgBrandQueryDTO = new SgBrandQueryDTO();
      // An item without a brand id takes its SKU's brand. If the SKU detail is also absent, the
      // brand id and name stay null.
      if (t.getPsCBrandId() == null && skuMap.get(t.getPsCSkuId()) != null) {
        sgBrandQueryDTO.setPsCBrandId(skuMap.get(t.getPsCSkuId()).getPsBrandId());
        sgBrandQueryDTO.setPsCBrandName(skuMap.get(t.getPsCSkuId()).getPsBrandName());
      } else {
        sgBrandQueryDTO.setPsCBrandId(t.getPsCBrandId());
        sgBrandQueryDTO.setPsCBrandName(t.getPsCBrandName());
      }
      // Each brand id is queried once, including a single null entry. Brands 7, 7 and 9 give a
      // query list of [7, 9].
      if (!existBrandId.contains(sgBrandQueryDTO.getPsCBrandId())) {
        existBrandId.add(sgBrandQueryDTO.getPsCBrandId());
        brandCompanyQueryList.add(sgBrandQueryDTO);
      }
    }
    // The check uses the bill header's physical warehouse id, not the warehouses of the item
    // stores.
    ApiResponse<Map<Long, SgGoodsOwnerBrandItemCompanyVO>> checkItemBrandSupplyCompany = sgGoodsOwnerBrandItemBiz
        .checkItemBrandSupplyCompany(brandCompanyQueryList, orgInOther.getCpCPhyWarehouseId());
    if (!checkItemBrandSupplyCompany.isSuccess()) {
      // Logs the failure with the checker's reason before handing the failed response back to the
      // caller.
      InnerLog.addLog(orgInOther.getId(),"审核失败。" + checkItemBrandSupplyCompany.getDesc(), "sg_b_phy_in_other", null, "审核");
      return ApiResponse.failed(checkItemBrandSupplyCompany.getDesc());
    }
    return ApiResponse.success();
  }

  /**
   * Copies the item line, then overrides its store and warehouse fields from the looked-up
   * entities. It sets the pre-inbound quantity to the item quantity and fills the SKU fields from
   * the map by SKU code.
   */
  private SgReceiveItemSaveDto createSgReceiveItemSaveDto(SgWarehouse warehouse, SgStore store, SgInItemDto inItemDto, Map<String, QueryInteriorSkuVO> skuVOMap) {
    SgReceiveItemSaveDto itemSaveDto = new SgReceiveItemSaveDto();
    BeanUtils.copyProperties(inItemDto, itemSaveDto);
    itemSaveDto.setCpCStoreId(store.getId());
    itemSaveDto.setCpCStoreEcode(store.getCode());
    itemSaveDto.setCpCStoreEname(store.getName());

    itemSaveDto.setCpCPhyWarehouseEcode(warehouse.getCode());
    itemSaveDto.setCpCPhyWarehouseId(warehouse.getId());
    itemSaveDto.setCpCPhyWarehouseEname(warehouse.getName());
    itemSaveDto.setQtyPrein(inItemDto.getQty());
    CommonCacheValUtils.setSkuInfo(skuVOMap.get(inItemDto.getPsCSkuEcode()), itemSaveDto);
    return itemSaveDto;
  }

  /**
   * Builds a lookup keyed by SKU code. A failed call or an empty result throws. Two results with
   * the same code make toMap throw IllegalStateException, which reaches the caller's catch.
   */
  private Map<String, QueryInteriorSkuVO> getSkuVOMap(List<String> skuCodeList) {
    InteriorSkuDTO skuDTO = new InteriorSkuDTO();
    skuDTO.setSkuCodeList(skuCodeList);
    ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
    if (!skuResult.isSuccess()) {
      throw new IllegalArgumentException(skuResult.getDesc());
    }

    List<QueryInteriorSkuVO> skuVOList = skuResult.getContent();

    Assert.notEmpty(skuVOList, "条码不存在！");
    return skuVOList.stream().collect(Collectors.toMap(QueryInteriorSkuVO::getSkuCode, Function.identity()));
  }

  /**
   * key is the physical warehouse id of the group. The header fields, including the source bill
   * and service node, are copied from the receive header. The in type is set to LARGE_GOODS, and
   * logistics, sender, region, remark and in-time come from the bill itself.
   */
  private SgBPhyInNoticesSaveDto createSgBPhyInNoticesSaveDto(Long key, Integer sourceBillType,
                                                              SgReceiveBillSaveDto receiveBillSaveDto, SgBPhyInOther orgInOther) {
    SgBPhyInNoticesSaveDto inNoticesSaveDto = new SgBPhyInNoticesSaveDto();
    BeanUtils.copyProperties(receiveBillSaveDto.getMain(), inNoticesSaveDto);

    inNoticesSaveDto.setInType(InTypeEnum.LARGE_GOODS.getCode());
    inNoticesSaveDto.setSourceBillType(sourceBillType);

    inNoticesSaveDto.setCpCPhyWarehouseId(key);

    inNoticesSaveDto.setCpCLogisticsEcode(orgInOther.getCpCLogisticsEcode());
    inNoticesSaveDto.setLogisticNumber(orgInOther.getLogisticNumber());
    inNoticesSaveDto.setCpCLogisticsId(orgInOther.getCpCLogisticsId());
    inNoticesSaveDto.setCpCLogisticsEname(orgInOther.getCpCLogisticsEname());
    inNoticesSaveDto.setSendAddress(orgInOther.getSendAddress());
    inNoticesSaveDto.setSendName(orgInOther.getSendName());
    inNoticesSaveDto.setSendPhone(orgInOther.getSendPhone());
    inNoticesSaveDto.setSendMobile(orgInOther.getSendMobile());
    inNoticesSaveDto.setSendZip(orgInOther.getSendZip());

    inNoticesSaveDto.setCpCRegionAreaEcode(orgInOther.getCpCRegionAreaEcode());
    inNoticesSaveDto.setCpCRegionAreaId(orgInOther.getCpCRegionAreaId());
    inNoticesSaveDto.setCpCRegionAreaEname(orgInOther.getCpCRegionAreaEname());
    inNoticesSaveDto.setCpCRegionCityEcode(orgInOther.getCpCRegionCityEcode());
    inNoticesSaveDto.setCpCRegionCityId(orgInOther.getCpCRegionCityId());
    inNoticesSaveDto.setCpCRegionCityEname(orgInOther.getCpCRegionCityEname());
    inNoticesSaveDto.setCpCRegionProvinceEcode(orgInOther.getCpCRegionProvinceEcode());
    inNoticesSaveDto.setCpCRegionProvinceId(orgInOther.getCpCRegionProvinceId());
    inNoticesSaveDto.setCpCRegionProvinceEname(orgInOther.getCpCRegionProvinceEname());
    inNoticesSaveDto.setRemark(orgInOther.getRemark());
    inNoticesSaveDto.setInTime(orgInOther.getInTime());


    return inNoticesSaveDto;
  }

  /**
   * A single id takes precedence over the id list. With ids, selectBatchIds returns only the bills
   * it finds, while a missing single id puts a null in the list that the loop below rejects.
   */
  private ApiResponse<List<SgBPhyInOther>> checkParams(SgBPhyInOtherBillAduitDto dto) {

    if (dto == null || (dto.getIds() == null && dto.getId() == null)) {
      return ApiResponse.failed("参数不能为空不能为空!");
    }
    List<SgBPhyInOther> orgInOtherList;
    if (dto.getId() != null) {
      orgInOtherList = new ArrayList<>();
      orgInOtherList.add(phyInOtherService.getById(dto.getId()));
    } else {
      orgInOtherList = phyInOtherService.selectBatchIds(dto.getIds());
    }

    if (CollectionUtils.isEmpty(orgInOtherList)) {
      return ApiResponse.failed("查询不到入库单!");
    }
    for (SgBPhyInOther orgPhyInOther : orgInOtherList) {
      if (orgPhyInOther == null) {
        return ApiResponse.failed("查询不到入库单!");
      }
      // The first bill that is not unchecked fails the whole request, and its current status name
      // is shown in the message.
      if (StoragenumUtils.InOtherStatusEnum.BILL_STATUS_UNCHECKED.getCode() != orgPhyInOther.getBillStatus()) {
        return ApiResponse.failed(
            MessageFormat.format("当前单据状态为【{0}】不允许审核!",
                StoragenumUtils.InOtherStatusEnum.getName(orgPhyInOther.getBillStatus())));
      }
    }
    return ApiResponse.success(orgInOtherList);
  }

}
