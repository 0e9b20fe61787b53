/*
 * Assembles and saves inbound warehouse documents from a source bill. createNoticeAndReceive
 * validates the request, groups its items by logical store and then by physical warehouse, and for
 * each warehouse saves one receive bill and, when the request asks for it, one inbound notice
 * whose items are merged per SKU. SKU data is fetched once in bulk and shared by the brand
 * supply-company check and both builders; the Redis keys returned by each receive save are
 * gathered so a later failure can hand them to the storage rollback. rePushIn rewrites settlement
 * prices on existing notice and result items for given SKUs, then has the result totals updated,
 * each step through the Spring proxy so its own transaction applies. The other public methods
 * query unconfirmed confirmation and result records for a source bill and pass logistics updates
 * through.
 */
package com.valsalin.sg.itface.service.business;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.ps.api.SkuApi;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemCompanyVO;
import com.valsalin.sg.basic.api.model.vo.SgGoodsOwnerBrandItemRespVO;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.SgErrorCodeEnum;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemQueryDTO;
import com.valsalin.sg.basic.model.dto.SgGoodsOwnerBrandItemReqDTO;
import com.valsalin.sg.basic.model.dto.SgStorageRollBackDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgStoreService;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgGoodsOwnerBrandItemBiz;
import com.valsalin.sg.basic.service.business.SgStorageRollBackBiz;
import com.valsalin.sg.basic.service.utils.BeanConvertUtil;
import com.valsalin.sg.basic.service.utils.BigDecimalUtils;
import com.valsalin.sg.basic.service.utils.CommonCacheValUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.sg.itface.api.model.vo.SgInBillVo;
import com.valsalin.sg.itface.api.model.vo.SgInNoticesVO;
import com.valsalin.sg.itface.api.model.vo.SgUnqualifiedBillVO;
import com.valsalin.sg.itface.model.dto.in.SgInBillDto;
import com.valsalin.sg.itface.model.dto.in.SgInItemDto;
import com.valsalin.sg.itface.model.dto.in.SgInMainDto;
import com.valsalin.sg.store.api.model.vo.receive.SgReceiveBillSaveVo;
import com.valsalin.sg.store.model.dto.receive.SgReceiveBillSaveDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveItemSaveDto;
import com.valsalin.sg.store.model.dto.receive.SgReceiveSaveDto;
import com.valsalin.sg.store.service.business.receive.SgReceiveSaveBiz;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInNoticesBillSaveVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResultDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInConfirmDetailVo;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesBillSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesItemBatchRePushDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesItemRePushBySkuDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesItemRePushDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesItemSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyInNoticesSaveDto;
import com.valsalin.sg.warehouse.model.dto.in.SgBPhyUpdateLogisticDTO;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNotices;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInNoticesItem;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResult;
import com.valsalin.sg.warehouse.model.entity.SgBPhyInResultItem;
import com.valsalin.sg.warehouse.model.entity.SgPhyInConfirm;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInNoticesService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultItemService;
import com.valsalin.sg.warehouse.service.SgBPhyInResultService;
import com.valsalin.sg.warehouse.service.SgPhyInConfirmService;
import com.valsalin.sg.warehouse.service.in.SgBPhyInNoticesSaveBiz;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

/**
 * biz 类 ，组装数据。
 */
@Service
public class SgInBiz {

    private static final Logger log = LoggerFactory.getLogger(SgInBiz.class);


    /**
     * Saves each warehouse's receive bill; its response also carries the Redis keys that the
     * rollback path needs.
     */
    @Autowired
    SgReceiveSaveBiz sgReceiveSaveBiz;

    /**
     * Saves inbound notices and applies logistics updates.
     */
    @Autowired
    SgBPhyInNoticesSaveBiz phyInNoticesSaveBiz;

    @Autowired
    SgStoreService sgStoreService;

    /**
     * Used only on the failure path of createNoticeAndReceive, to undo storage recorded under the
     * collected Redis keys.
     */
    @Autowired
    SgStorageRollBackBiz sgStorageRollBackBiz;

    @Autowired
    private SgPhyInConfirmService sgPhyInConfirmService;

    @Autowired
    private SgBPhyInResultService sgBPhyInResultService;

    @Autowired
    private SgBPhyInNoticesService sgBPhyInNoticesService;

    @Autowired
    private SgBPhyInNoticesItemService sgBPhyInNoticesItemService;

    @Autowired
    private SgBPhyInResultItemService sgBPhyInResultItemService;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Resolves the supply company for each brand and physical-warehouse code pair during the
     * pre-save check.
     */
    @Autowired
    private SgGoodsOwnerBrandItemBiz sgGoodsOwnerBrandItemBiz;

    /**
     * Supplies the system configuration listing which source bill types need the brand
     * supply-company check.
     */
    @Autowired
    private MdmAdapter mdmAdapter;

    /**
     * Looks up SKU details for all item SKU codes in one call.
     */
    @Autowired
    SkuApi skuApi;

    /**
     * 创建入库通知单和仓管收货单
     *
     * @param dto 收货和通知单入参
     * @return 出参
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgInBillVo> createNoticeAndReceive(SgInBillDto dto) {

        // The guard keeps the request from being serialized to JSON when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("Start SgInBiz.createNoticeAndReceive.request={};", JSONObject.toJSONString(dto));
        }
        // Created before the try block so the catch can return it inside the failure response.
        SgInBillVo vo = new SgInBillVo();

        //参数检查
        ApiResponse checkResponse = this.checkParams(dto);
        // A validation failure is returned as is, before any lookup or write is done.
        if (!checkResponse.isSuccess()) {
            return checkResponse;
        }

        // Filled by createReceive with the keys from each receive save that succeeds. It is
        // declared outside the try so the catch can roll those saves back.
        List<String> redisBillFtpKeyList = Lists.newArrayList();

        // Stays null if an early return fires inside the try, so the finally log can show null.
        ApiResponse<SgInBillVo> response = null;
        try {
            //按逻辑仓分组明细
            Map<Long, List<SgInItemDto>> inItemGroupByStore = Maps.newHashMap();

            List<String> skuCodeList = Lists.newArrayList();
            List<SgStore> sgStoreList = new ArrayList<>();
            // Groups items by logical store id. Each store is looked up only the first time its id
            // appears, so sgStoreList holds each store once. For example, items for stores 5, 5
            // and 7 give two map entries and two stores.
            for (SgInItemDto inItemDto : dto.getItemList()) {
                SgReceiveItemSaveDto itemSaveDto = new SgReceiveItemSaveDto();
                BeanUtils.copyProperties(inItemDto, itemSaveDto);

                List<SgInItemDto> storeInItemList;
                if (inItemGroupByStore.containsKey(inItemDto.getCpCStoreId())) {
                    storeInItemList = inItemGroupByStore.get(inItemDto.getCpCStoreId());
                } else {
                    //获取逻辑仓信息
                    SgStore store = StoreManager.getBean().getStore(inItemDto.getCpCStoreId());
                    // An unknown or disabled store aborts the whole request before any bill is
                    // saved.
                    if (store == null) {
                        return ApiResponse.failed(null, SgErrorCodeEnum.OCCUPY_ERROR.getCode(), "逻辑仓不存在或未启用！");
                    }
                    sgStoreList.add(store);
                    storeInItemList = Lists.newArrayList();
                }
                storeInItemList.add(inItemDto);
                // One entry is added per item, so a SKU repeated across items appears more than
                // once in the lookup list.
                skuCodeList.add(inItemDto.getPsCSkuEcode());
                inItemGroupByStore.put(inItemDto.getCpCStoreId(), storeInItemList);
            }
            // Guards the later per-warehouse loop, which would otherwise build no bill at all.
            if (CollectionUtils.isEmpty(sgStoreList)) {
                return ApiResponse.failed(new SgInBillVo(), "逻辑仓不存在！");
            }
            InteriorSkuDTO skuDTO = new InteriorSkuDTO();
            skuDTO.setSkuCodeList(skuCodeList);
            //批量查询sku相关信息
            ApiResponse<List<QueryInteriorSkuVO>> skuResult = skuApi.selectInteriorSkuList(skuDTO);
            if (!skuResult.isSuccess()) {
                return ApiResponse.failed(new SgInBillVo(), skuResult.getDesc());
            }
            log.info("SgInBiz.createNoticeAndReceive.skuResult={}", JSONObject.toJSONString(skuResult.getContent()));
            // Keys SKU details by SKU code for the builders. toMap throws IllegalStateException if
            // the lookup returns the same code twice.
            Map<String, QueryInteriorSkuVO> skuMap = skuResult.getContent().stream().collect(Collectors.toMap(QueryInteriorSkuVO::getSkuCode, Function.identity()));

            //校验明细品牌的供货公司
            ApiResponse<Map<String, SgGoodsOwnerBrandItemCompanyVO>> checkItemBrandSupplyCompany = this.checkItemBrandSupplyCompany(dto, skuMap);
            if (!checkItemBrandSupplyCompany.isSuccess()) {
                return ApiResponse.failed(checkItemBrandSupplyCompany.getDesc());
            }

            //逻辑仓按实体仓分组，创建收货单
            Map<Long, List<SgStore>> warehouseMap = sgStoreList.stream().collect(Collectors.groupingBy(SgStore::getSgWarehouseId));
            List<SgInNoticesVO> inNoticesList = Lists.newArrayList();
            for (Long key : warehouseMap.keySet()) {
                SgWarehouse warehouse = StoreManager.getBean().getWarehouse(key);
                // Throws IllegalArgumentException when a save fails. That lands in the catch
                // below, by which point earlier warehouses may already have contributed Redis
                // keys.
                SgInNoticesVO sgInNoticesVO = this.createReceive(warehouse, dto, warehouseMap.get(key), inItemGroupByStore, skuMap, redisBillFtpKeyList);
                // A null result means no notice was requested, and it is left out of the list.
                if (sgInNoticesVO != null) {
                    inNoticesList.add(sgInNoticesVO);
                }
            }
            vo.setSgInNoticesList(inNoticesList);
            vo.setRedisBillFtpKeyList(redisBillFtpKeyList);
            response = ApiResponse.success(vo);
        } catch (Exception e) {
            e.printStackTrace();
            // Only keys from receive saves that already succeeded are passed on, with the database
            // rollback flag set.
            if (!CollectionUtils.isEmpty(redisBillFtpKeyList)) {
                SgStorageRollBackDto rollBackDto = new SgStorageRollBackDto();
                rollBackDto.setRollbackDBflag(true);
                rollBackDto.setRedisBillFtpKeyList(redisBillFtpKeyList);
                sgStorageRollBackBiz.rollbackStorageBill(rollBackDto);
            }
            //出现异常时回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            response = ApiResponse.failed(vo, e.getMessage());
            return response;
        } finally {
            if (log.isDebugEnabled()) {
                // Logs the response whichever path set it, including the failure response from the
                // catch.
                log.debug("Finish SgInBiz.createRecive.ReturnResult={};", JSONObject.toJSONString(response));
            }
        }
        return response;
    }

    /**
     * Checks that each item's brand has a supply company at the physical warehouse of the item's
     * store, and only for source bill types listed in the system configuration. It returns a map
     * from SKU code to the company found, or a failure whose message joins every problem found
     * with ";".
     */
    private ApiResponse<Map<String, SgGoodsOwnerBrandItemCompanyVO>> checkItemBrandSupplyCompany(SgInBillDto dto, Map<String, QueryInteriorSkuVO> skuMap) {
        List<String> sourceBillTypes = mdmAdapter.selectMdmSystemConfigs("SG_VERIFY_ITEM_BRAND_SUPPLY_COMPANY_BILL_TYPE", ",");
        // No configured list, or a bill type that is not in it, means the check does not apply and
        // returns success with no content.
        if (sourceBillTypes == null) {
            return ApiResponse.success();
        }
        // The configured values are strings, so the integer bill type is compared through its
        // string form.
        if (!sourceBillTypes.contains(String.valueOf(dto.getMain().getSourceBillType()))) {
            return ApiResponse.success();
        } else {
            List<String> errorMsg = new ArrayList<>();
            Map<String, SgGoodsOwnerBrandItemCompanyVO> ownerBrandItemMap = new HashMap<>();
            SgGoodsOwnerBrandItemQueryDTO queryDTO = new SgGoodsOwnerBrandItemQueryDTO();
            List<SgGoodsOwnerBrandItemReqDTO> reqDTOList = new ArrayList<>();
            queryDTO.setReqParam(reqDTOList);
            Map<Long, SgStore> storageMap = new HashMap<>();
            List<String> existBrandList = Lists.newArrayList();

            // Collects every store and SKU problem before failing, rather than stopping at the
            // first one. It also builds one query request per distinct brand and warehouse pair.
            for (SgInItemDto sgInItemDto : dto.getItemList()) {
                SgStore store = StoreManager.getBean().getStore(sgInItemDto.getCpCStoreId());
                if (store == null) {
                    errorMsg.add("查无逻辑仓ID[" + sgInItemDto.getCpCStoreId() + "]");
                    continue;
                }
                storageMap.put(sgInItemDto.getCpCStoreId(), store);
                QueryInteriorSkuVO skuVO = skuMap.get(sgInItemDto.getPsCSkuEcode());
                if (skuVO == null) {
                    errorMsg.add("查无商品，规格编码[" + sgInItemDto.getPsCSkuEcode() + "]");
                    continue;
                }
                // Several items with the same brand in the same warehouse share one request. The
                // key joins brand id and warehouse code.
                if (existBrandList.contains(skuVO.getPsBrandId() + store.getSgWarehouseCode())) {
                    continue;
                }
                SgGoodsOwnerBrandItemReqDTO reqDTO = new SgGoodsOwnerBrandItemReqDTO();
                reqDTO.setPsBrandId(skuVO.getPsBrandId());
                reqDTO.setWarehouseCode(store.getSgWarehouseCode());
                reqDTOList.add(reqDTO);
                existBrandList.add(skuVO.getPsBrandId() + store.getSgWarehouseCode());
            }
            // A missing store or SKU fails here, so the second loop can count on both lookups
            // being non-null.
            if (CollUtil.isNotEmpty(errorMsg)) {
                return ApiResponse.failed(String.join(";", errorMsg));
            }
            ApiResponse<List<SgGoodsOwnerBrandItemRespVO>> brandItemResp = sgGoodsOwnerBrandItemBiz.getBrandCompany(queryDTO);
            // A failed or empty answer is logged and its message recorded. Unless content is null,
            // processing goes on, so each item then also reports its missing company.
            if (!brandItemResp.isSuccess() || CollUtil.isEmpty(brandItemResp.getContent())) {
                log.error("明细品牌供货公司查询失败，原因={}", brandItemResp.getDesc());
                errorMsg.add(brandItemResp.getDesc());
            }
            List<SgGoodsOwnerBrandItemRespVO> content = brandItemResp.getContent();
            if (content == null) {
                return ApiResponse.failed(String.join(";", errorMsg));
            }

            // Keys the answers as brand id "_" warehouse code. If the same pair comes back twice,
            // the later answer wins.
            Map<String, SgGoodsOwnerBrandItemRespVO> respContentMap = content.stream().collect(Collectors.toMap(t -> t.getPsBrandId() + "_" + t.getWarehouseCode(), Function.identity(), (v1, v2) -> v2));
            for (SgInItemDto sgInItemDto : dto.getItemList()) {
                QueryInteriorSkuVO skuVO = skuMap.get(sgInItemDto.getPsCSkuEcode());
                SgStore store = StoreManager.getBean().getStore(sgInItemDto.getCpCStoreId());
                SgGoodsOwnerBrandItemRespVO ownerBrandItemRespVO = respContentMap.get(skuVO.getPsBrandId() + "_" + store.getSgWarehouseCode());
                SgStore sgStore = storageMap.get(sgInItemDto.getCpCStoreId());

                // No answer for the pair means no supply company is set up for that brand in that
                // warehouse.
                if (ownerBrandItemRespVO == null) {
                    errorMsg.add("供货公司为空，请维护[" + sgStore.getSgWarehouseName() + "]实体仓下[" + skuVO.getPsBrandName() + "]品牌的供货公司");
                    continue;
                }
                // An answer can exist yet carry its own error text, which is reported per item.
                if (StringUtils.isNotBlank(ownerBrandItemRespVO.getErrMsg())) {
                    errorMsg.add("[" + sgStore.getSgWarehouseName() + "]实体仓下[" + skuVO.getPsBrandName() + "]品牌查询供货公司失败，" + ownerBrandItemRespVO.getErrMsg());
                    continue;
                }
                // Stored per SKU code, so two items with the same SKU keep one entry.
                ownerBrandItemMap.put(sgInItemDto.getPsCSkuEcode(), ownerBrandItemRespVO.getCompanyVO());
            }
            // Fails if any item lacked a usable company, even when others resolved.
            if (CollUtil.isNotEmpty(errorMsg)) {
                return ApiResponse.failed(String.join(";", errorMsg));
            }
            return ApiResponse.success(ownerBrandItemMap);
        }
    }

    /**
     * 入参SgInBillDto数据校验
     *
     * @param dto 请求参数
     * @return 出参
     */
    public ApiResponse<SgInBillVo> checkParams(SgInBillDto dto) {
        // Main and item list must exist before their fields are read below.
        if (dto == null || dto.getMain() == null || dto.getItemList() == null) {
            return ApiResponse.failed(new SgInBillVo(), "参数不能为空");
        }

        SgInMainDto main = dto.getMain();
        // Service node and the three source bill fields are required on the main record.
        if (main.getServiceNode() == null || main.getSourceBillId() == null || main.getSourceBillNo() == null || main.getSourceBillType() == null) {
            return ApiResponse.failed(new SgInBillVo(), "主表业务节点，来源单据ID,来源单据单号，来源单据类型不能为空");
        }
        List<SgInItemDto> itemList = dto.getItemList();
        // An empty item list is rejected as well as a null one.
        if (CollectionUtils.isEmpty(itemList)) {
            return ApiResponse.failed(new SgInBillVo(), "明细不能为空");
        }

        // Every item needs a store id, a non-empty SKU code, a quantity and a source item id. A
        // single bad item rejects the whole request.
        boolean anyMatch = itemList.stream().anyMatch(itemSaveRequest -> {
            return itemSaveRequest.getCpCStoreId() == null || org.springframework.util.StringUtils.isEmpty(itemSaveRequest.getPsCSkuEcode())
                    || itemSaveRequest.getQty() == null || itemSaveRequest.getSourceBillItemId() == null;
        });
        if (anyMatch) {
            return ApiResponse.failed(new SgInBillVo(), "明细skuid、来源明细ID、逻辑仓信息,来源单据明细不能为空!");
        }

        // Success carries no content; callers only check isSuccess.
        return ApiResponse.success();
    }

    /**
     * 创建实体仓收货单
     *
     * @param dto                 请求参数
     * @param storeList           逻辑仓信息
     * @param inItemGroupByStore  按照逻辑仓分组的明细
     * @param skuMap              sku信息
     * @param redisBillFtpKeyList redis缓存的key
     * @return 入库通知单vo
     */
    public SgInNoticesVO createReceive(SgWarehouse warehouse, SgInBillDto dto, List<SgStore> storeList, Map<Long, List<SgInItemDto>> inItemGroupByStore, Map<String, QueryInteriorSkuVO> skuMap, List<String> redisBillFtpKeyList) {
        //构建仓管收货单主表
        SgReceiveSaveDto receiveSaveMain = new SgReceiveSaveDto();
        // Source bill fields come from the request main; the warehouse fields set next overwrite
        // any values copied under the same names.
        BeanUtils.copyProperties(dto.getMain(), receiveSaveMain);
        SgReceiveBillSaveDto receiveBillSaveDto = new SgReceiveBillSaveDto();
        receiveBillSaveDto.setMain(receiveSaveMain);

        receiveSaveMain.setCpCPhyWarehouseEcode(warehouse.getCode());
        receiveSaveMain.setCpCPhyWarehouseId(warehouse.getId());
        receiveSaveMain.setCpCPhyWarehouseEname(warehouse.getName());
        receiveSaveMain.setMdmBelongCompany(warehouse.getMdmBelongCompany());
        receiveSaveMain.setMdmBelongCompanyId(warehouse.getMdmBelongCompanyId());

        List<SgInItemDto> inItemDtoListByWarehouse = Lists.newArrayList();
        List<SgReceiveItemSaveDto> receiveItemSaveDto = Lists.newArrayList();

        // Collects the items of every store in this warehouse. The same item objects are kept in
        // inItemDtoListByWarehouse so the notice is built from the same set.
        for (SgStore store : storeList) {
            List<SgInItemDto> inItemDtoList = inItemGroupByStore.get(store.getId());
            for (SgInItemDto inItemDto : inItemDtoList) {
                //存储收货单明细
                SgReceiveItemSaveDto itemSaveDto = new SgReceiveItemSaveDto();
                BeanUtils.copyProperties(inItemDto, itemSaveDto);
                // Store and warehouse fields are set from the looked-up records, overriding any
                // values copied from the request item.
                itemSaveDto.setCpCStoreId(store.getId());
                itemSaveDto.setCpCStoreEname(store.getName());
                itemSaveDto.setCpCStoreEcode(store.getCode());
                itemSaveDto.setCpCPhyWarehouseEcode(warehouse.getCode());
                itemSaveDto.setCpCPhyWarehouseId(warehouse.getId());
                itemSaveDto.setCpCPhyWarehouseEname(warehouse.getName());
                // The expected incoming quantity is the requested quantity.
                itemSaveDto.setQtyPrein(inItemDto.getQty());
                // Fills SKU fields from the bulk lookup done by the caller.
                CommonCacheValUtils.setSkuInfo(skuMap.get(inItemDto.getPsCSkuEcode()), itemSaveDto);
                receiveItemSaveDto.add(itemSaveDto);
                inItemDtoListByWarehouse.add(inItemDto);
            }
        }
        receiveBillSaveDto.setItemList(receiveItemSaveDto);

        //创建收货单
        ApiResponse<SgReceiveBillSaveVo> receiveSaveResponse = sgReceiveSaveBiz.saveReceive(receiveBillSaveDto);
        // Throwing instead of returning makes the caller's catch roll back bills saved for earlier
        // warehouses.
        if (!receiveSaveResponse.isSuccess()) {
            throw new IllegalArgumentException(receiveSaveResponse.getDesc());
        }
        // Keys are added only after a successful save, so the rollback list covers saved bills
        // only.
        redisBillFtpKeyList.addAll(receiveSaveResponse.getContent().getRedisBillFtpKeyList());
        // The notice is built only after the receive bill is saved, and gets the same item list.
        return this.createNotice(dto, inItemDtoListByWarehouse, skuMap, warehouse);

    }

    /**
     * 创建入库通知单
     *
     * @param dto                      入库通知单请求入参
     * @param inItemDtoListByWarehouse 明细
     * @param skuMap                   skuMap
     * @param warehouse                实体仓
     * @return SgInNoticesVO
     */
    public SgInNoticesVO createNotice(SgInBillDto dto, List<SgInItemDto> inItemDtoListByWarehouse, Map<String, QueryInteriorSkuVO> skuMap, SgWarehouse warehouse) {
        // A null or false flag means no notice is wanted; the caller then skips the null result.
        if (dto.getIsCreateNotice() == null || !dto.getIsCreateNotice()) {
            return null;
        }
        //构建通知单主表
        SgBPhyInNoticesSaveDto inNoticesSaveDto = new SgBPhyInNoticesSaveDto();
        SgInMainDto main = dto.getMain();
        BeanUtils.copyProperties(main, inNoticesSaveDto);
        inNoticesSaveDto.setCpCPhyWarehouseId(warehouse.getId());
        inNoticesSaveDto.setCpCPhyWarehouseEcode(warehouse.getCode());
        inNoticesSaveDto.setCpCPhyWarehouseEname(warehouse.getName());
        inNoticesSaveDto.setMdmBelongCompany(warehouse.getMdmBelongCompany());
        inNoticesSaveDto.setMdmBelongCompanyId(warehouse.getMdmBelongCompanyId());
        // Both goods owner fields take the warehouse owner code.
        inNoticesSaveDto.setGoodsOwnerCode(warehouse.getOwnerCode());
        inNoticesSaveDto.setGoodsOwner(warehouse.getOwnerCode());

        // An explicit value from the request main is kept. Otherwise the notice goes through WMS
        // only when the warehouse is marked WMS-controlled with the YES value; null or any other
        // value gives NO.
        if (inNoticesSaveDto.getIsPassWms() == null) {
            Integer wmsControlWarehouse = warehouse.getWmsControlWarehouse();
            if (wmsControlWarehouse != null && wmsControlWarehouse.equals(SgYesOrNoEnum.YES.getValue())) {
                inNoticesSaveDto.setIsPassWms(SgYesOrNoEnum.YES.getValue());
            } else {
                inNoticesSaveDto.setIsPassWms(SgYesOrNoEnum.NO.getValue());
            }
        }
        //按商品合并 商品金额
        Map<String, List<SgInItemDto>> inItemGroupBySku = inItemDtoListByWarehouse.stream().collect(Collectors.groupingBy(SgInItemDto::getPsCSkuEcode));
        List<SgBPhyInNoticesItemSaveDto> noticesItemSaveDtoList = Lists.newArrayList();
        for (String codekey : inItemGroupBySku.keySet()) {

            List<SgInItemDto> skuInItemDto = inItemGroupBySku.get(codekey);
            SgBPhyInNoticesItemSaveDto inNoticesItemSaveDto = new SgBPhyInNoticesItemSaveDto();
            // Non-summed fields come from the first item of the group.
            BeanUtils.copyProperties(skuInItemDto.get(0), inNoticesItemSaveDto);
            inNoticesItemSaveDto.setReserveVarchar03(skuInItemDto.get(0).getOrigSkuCode());
            BigDecimal totQty = BigDecimal.ZERO;
            BigDecimal refundQty = BigDecimal.ZERO;
            BigDecimal settlementPrice = BigDecimal.ZERO;
            String origSkuCode = null;
            // Sums quantity, refund quantity and settlement amount, treating nulls as zero. The
            // last non-empty original SKU code in the group wins.
            for (SgInItemDto itemDto : skuInItemDto) {
                totQty = totQty.add(Optional.ofNullable(itemDto.getQty()).orElse(BigDecimal.ZERO));
                refundQty = refundQty.add(Optional.ofNullable(itemDto.getRefundQty()).orElse(BigDecimal.ZERO));
                settlementPrice = settlementPrice.add(Optional.ofNullable(itemDto.getSettlementPrice()).orElse(BigDecimal.ZERO));
                if (CharSequenceUtil.isNotEmpty(itemDto.getOrigSkuCode())) {
                    origSkuCode = itemDto.getOrigSkuCode();
                }
            }
            inNoticesItemSaveDto.setQty(totQty);
            // Refund quantity defaults to the total quantity. It is replaced only when the summed
            // refund quantity is positive.
            inNoticesItemSaveDto.setRefundQty(totQty);
            inNoticesItemSaveDto.setSettlementPrice(settlementPrice);
            if (refundQty.compareTo(BigDecimal.ZERO) > 0) {
                //有给定的退款数量时使用给定值
                inNoticesItemSaveDto.setRefundQty(refundQty);
            }
            inNoticesItemSaveDto.setOrigSkuCode(origSkuCode);
            //结算单价 = 结算金额（商品总和）/ 数量 (保留8位小数)。
            if (totQty.compareTo(BigDecimal.ZERO) != 0) {
                inNoticesItemSaveDto.setSettlementUnitPrice(settlementPrice.divide(totQty, 8, RoundingMode.HALF_UP));
            }
            // The extra true argument picks a variant of the SKU fill used for notice items.
            CommonCacheValUtils.setSkuInfo(skuMap.get(inNoticesItemSaveDto.getPsCSkuEcode()), inNoticesItemSaveDto, true);
            noticesItemSaveDtoList.add(inNoticesItemSaveDto);
        }

        SgBPhyInNoticesBillSaveDto inNoticesBillSaveDto = new SgBPhyInNoticesBillSaveDto();
        inNoticesBillSaveDto.setItemList(noticesItemSaveDtoList);
        inNoticesBillSaveDto.setMain(inNoticesSaveDto);

        ApiResponse<SgBStoInNoticesBillSaveVo> inNoticesResponse = phyInNoticesSaveBiz.saveInNotices(inNoticesBillSaveDto);
        // Throws so the caller's catch rolls back this warehouse's receive bill and any earlier
        // bills.
        if (!inNoticesResponse.isSuccess()) {
            throw new IllegalArgumentException(inNoticesResponse.getDesc());
        }
        // Returns only the saved notice's id and number, with the warehouse identity, to the
        // caller.
        SgInNoticesVO sgInNoticesVO = new SgInNoticesVO();
        sgInNoticesVO.setId(inNoticesResponse.getContent().getId());
        sgInNoticesVO.setBillNo(inNoticesResponse.getContent().getBillNo());
        sgInNoticesVO.setCpCPhyWarehouseId(warehouse.getId());
        sgInNoticesVO.setCpCPhyWarehouseEname(warehouse.getName());
        sgInNoticesVO.setCpCPhyWarehouseEcode(warehouse.getCode());

        return sgInNoticesVO;
    }

    /**
     * 根据交易来源单据获取赊销单未确认数据
     */
    public ApiResponse<SgUnqualifiedBillVO> getCreditOrderUnconfirmedBySourceBill(SgInMainDto dto) {
        SgUnqualifiedBillVO sgUnqualifiedBillVO = new SgUnqualifiedBillVO();
        Long sourceBillId = dto.getSourceBillId();
        Integer sourceBillType = dto.getSourceBillType();
        String sourceBillNo = dto.getSourceBillNo();

        // Confirmation records are matched by source bill number and type only.
        List<SgPhyInConfirm> sgPhyInConfirmList = sgPhyInConfirmService.getUnconfirmedConfirmBySource(sourceBillNo, sourceBillType);
        sgUnqualifiedBillVO.setConfirmList(BeanConvertUtil.convertList(sgPhyInConfirmList, SgPhyInConfirmDetailVo.class));

        // Unchecked result records are matched by source bill id, type and number.
        List<SgBPhyInResult> inResultList = sgBPhyInResultService.getUncheckedBySource(sourceBillId, sourceBillType, sourceBillNo);
        sgUnqualifiedBillVO.setInResultList(BeanConvertUtil.convertList(inResultList, SgBStoInResultDetailVo.class));

        // Always succeeds; empty query results give empty lists in the VO.
        return ApiResponse.success(sgUnqualifiedBillVO);
    }

    /**
     * 更新物流信息
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse updateLogistic(SgBPhyUpdateLogisticDTO updateLogisticDTO) {
        // Any exception from the delegate rolls back through rollbackFor, and success is returned
        // only when it completes.
        phyInNoticesSaveBiz.updateLogistic(updateLogisticDTO);
        return ApiResponse.success();
    }

    /**
     * 根据指定维度重新计算金额并保存入库结果和通知单
     */
    public ApiResponse<Void> rePushIn(SgBPhyInNoticesItemBatchRePushDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("重推入库通知单金额入参," + JSONObject.toJSONString(dto));
        }
        /** 1、 根据入参中的 来源单据号、错误商品 查询出对应的入库通知单明细、入库结果明细
         *  2、 重新赋值入库通知单明细的金额
         *  3、 修改入库结果明细金额
         *  4、 重新汇总入库结果的总金额
         */
        List<SgBPhyInNoticesItemRePushDto> sgBPhyInNoticesItemRePushDtoList = dto.getSgBPhyInNoticesItemRePushDtoList();
        // Only an empty top-level list fails. Problems inside each source bill are logged and
        // skipped.
        if (CollUtil.isEmpty(sgBPhyInNoticesItemRePushDtoList)){
            return ApiResponse.failed("入库通知修改金额参数不能为空");
        }
        // Each source bill is handled on its own. Its updates are written before the next bill
        // starts, so a later failure does not undo earlier bills.
        for (SgBPhyInNoticesItemRePushDto inNoticesItemRePushDto : sgBPhyInNoticesItemRePushDtoList) {
            String sourceBillNo = inNoticesItemRePushDto.getSourceBillNo();
            List<SgBPhyInNoticesItemRePushBySkuDto> inNoticesItemRePushBySkuDtoList = inNoticesItemRePushDto.getInNoticesItemRePushBySkuDtoList();
            if(CollUtil.isEmpty(inNoticesItemRePushBySkuDtoList)){
                log.error("重推入库通知单金额异常：入库通知单sku明细参数不能为空,sourceBillNo:"+sourceBillNo);
                continue;
            }
            List<SgBPhyInNotices> inNoticesEntities = sgBPhyInNoticesService.selectBySourceBillNo(sourceBillNo);
            if (CollUtil.isEmpty(inNoticesEntities)) {
                log.error("重推入库通知单金额异常：查无入库通知单主表,sourceBillNo:"+sourceBillNo);
                continue;
            }
            //整理入库通知单sku
            Set<String> skuSet = inNoticesItemRePushBySkuDtoList
                    .stream()
                    .map(SgBPhyInNoticesItemRePushBySkuDto::getPsCSkuECode)
                    .collect(Collectors.toSet());

            List<SgBPhyInNoticesItem> updateSgBPhyInNoticesItemList = new ArrayList<>();
            List<SgBPhyInResultItem> updateSgBPhyInResultItemList= new ArrayList<>();
            Set<Long> inResultIds = new HashSet<>();
            // A source bill number can match several notices. Each one's items and results are
            // processed into the shared update lists.
            for (SgBPhyInNotices inNoticesEntity : inNoticesEntities) {
                //查询需要修改金额的入库通知单明细
                List<SgBPhyInNoticesItem> inNoticesItemsEntities = sgBPhyInNoticesItemService.selectBySku(inNoticesEntity.getId(), skuSet);
                if (CollUtil.isEmpty(inNoticesItemsEntities)) {
                    log.error("重推入库通知单金额异常：查无入库通知单明细,sourceBillNo:{},skuSet:{}", sourceBillNo, JSON.toJSONString(skuSet));
                    continue;
                }
                //初始化入库结果明细
                //组装Map<sku,入库结果明细>
                Map<String, List<SgBPhyInResultItem>> inResultItemMap = new HashMap<>();
                // Result items from every result of this notice are grouped by SKU. If two results
                // hold the same SKU, both are kept.
                List<SgBPhyInResult> sgBPhyInResultList = sgBPhyInResultService.selectByNoticeId(inNoticesEntity.getId());
                if (CollUtil.isNotEmpty(sgBPhyInResultList)) {
                    for (SgBPhyInResult sgBPhyInResult : sgBPhyInResultList) {
                        List<SgBPhyInResultItem> sgBPhyInResultItems = sgBPhyInResultItemService.selectByParent(sgBPhyInResult.getId());

                        // toMap throws IllegalStateException if one result holds the same SKU
                        // twice.
                        Map<String, SgBPhyInResultItem> resultMap = sgBPhyInResultItems
                                .stream()
                                .collect(Collectors.toMap(SgBPhyInResultItem::getPsCSkuEcode, Function.identity()));
                        for (SgBPhyInResultItem resultItem : resultMap.values()) {
                            inResultItemMap.computeIfAbsent(resultItem.getPsCSkuEcode(), k -> new ArrayList<>()).add(resultItem);
                        }
                    }
                }
                // One notice item per SKU is assumed here; a duplicate SKU makes toMap throw.
                Map<String, SgBPhyInNoticesItem> inNoticesItemEntityMap = inNoticesItemsEntities
                        .stream()
                        .collect(Collectors.toMap(SgBPhyInNoticesItem::getPsCSkuEcode, Function.identity()));
                for (SgBPhyInNoticesItemRePushBySkuDto inNoticesItemRePushBySkuDto : inNoticesItemRePushBySkuDtoList) {
                    //根据sku找出入库通知单明细
                    String psCSkuECode = inNoticesItemRePushBySkuDto.getPsCSkuECode();
                    SgBPhyInNoticesItem inNoticesItemEntity = inNoticesItemEntityMap.get(psCSkuECode);
                    // A requested SKU missing from this notice is logged and skipped. Other SKUs
                    // continue.
                    if (inNoticesItemEntity == null){
                        log.error("重推入库通知单金额异常：无法获取到入库通知单明细,sourceBillNo:{},psCSkuECode:{}", sourceBillNo,psCSkuECode);
                        continue;
                    }
                    //重新赋值
                    SgBPhyInNoticesItem newInNoticesItemEntity = new SgBPhyInNoticesItem();
                    //单品害残货品金额退款
                    BigDecimal refundAmountAmt = inNoticesItemRePushBySkuDto.getRefundAmountAmt();
                    //结算单价
                    BigDecimal settlementUnitPrice = inNoticesItemRePushBySkuDto.getSettlementUnitPrice();
                    //通知数量
                    BigDecimal notifyQty = inNoticesItemEntity.getQty();

                    newInNoticesItemEntity.setId(inNoticesItemEntity.getId());
                    //单品害残货品金额退款
                    newInNoticesItemEntity.setRefundAmountAmt(refundAmountAmt);
                    //结算单价
                    newInNoticesItemEntity.setSettlementUnitPrice(settlementUnitPrice);
                    //结算金额 = 通知数量 * 结算单价
                    newInNoticesItemEntity.setSettlementPrice(BigDecimalUtils.multiplyScale8(notifyQty,settlementUnitPrice));

                    // Fills the system update fields before the batch update.
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(newInNoticesItemEntity);
                    updateSgBPhyInNoticesItemList.add(newInNoticesItemEntity);
                    //查询入库结果明细
                    List<SgBPhyInResultItem> sgBPhyInResultItemList = inResultItemMap.getOrDefault(psCSkuECode, new ArrayList<>());
                    for (SgBPhyInResultItem sgBPhyInResultItem : sgBPhyInResultItemList) {
                        //修改入库结果明细
                        SgBPhyInResultItem newInResultItem = new SgBPhyInResultItem();
                        newInResultItem.setId(sgBPhyInResultItem.getId());
                        //结算单价
                        newInResultItem.setSettlementUnitPrice(settlementUnitPrice);
                        //结算金额
                        newInResultItem.setSettlementPrice(BigDecimalUtils.multiplyScale8(sgBPhyInResultItem.getQtyIn(),settlementUnitPrice));

                        baseDaoInitialService.initialUpdateBaseDaoSystemValue(newInResultItem);
                        updateSgBPhyInResultItemList.add(newInResultItem);
                        // Records which result headers had items changed, so their totals can be
                        // updated afterwards.
                        inResultIds.add(sgBPhyInResultItem.getSgBPhyInResultId());
                    }
                }
            }
            // Goes through the Spring bean, not this, so the @Transactional proxy applies. A plain
            // self-call would run without a transaction.
            ApplicationContextHelper.getBean(SgInBiz.class).updateSgBPhyInResultAmount(updateSgBPhyInNoticesItemList, updateSgBPhyInResultItemList);
            // Runs after the item update's transaction has finished, in a separate transaction
            // through the proxy.
            ApplicationContextHelper.getBean(SgInBiz.class).updateSgBPhyInResultMainAmount(inResultIds);
        }

        return ApiResponse.success();
    }

    /**
     * 更新入库通知单明细和入库结果明细金额
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateSgBPhyInResultAmount(List<SgBPhyInNoticesItem> updateSgBPhyInNoticesItemList,List<SgBPhyInResultItem> updateSgBPhyInResultItemList ){
        // Each list is written only if non-empty; when nothing matched, no database call is made.
        if (CollUtil.isNotEmpty(updateSgBPhyInNoticesItemList)){
            sgBPhyInNoticesItemService.updateBatchById(updateSgBPhyInNoticesItemList);
        }
        if (CollUtil.isNotEmpty(updateSgBPhyInResultItemList)){
            sgBPhyInResultItemService.updateBatchById(updateSgBPhyInResultItemList);
        }
    }

    /**
     * 更新入库结果的总金额
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateSgBPhyInResultMainAmount(Set<Long> inResultIds){
        // An empty id set skips the update; the set is copied into a list for the service call.
        if (CollUtil.isNotEmpty(inResultIds)){
            sgBPhyInResultService.updateTotSettlementPrice(new ArrayList<>(inResultIds));
        }
    }
}
