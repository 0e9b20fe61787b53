/*
 * Builds stock-quantity statistics for SKU storage rows: a paged list with totals over the whole
 * filtered result, sums over one page, and trees grouping goods owners, warehouses, SKU rows and
 * stores. The tree methods first fill in missing filters on the request dto by looking up related
 * records: stores give spec and product codes, SKU filters give warehouse ids, and warehouse ids
 * give owner ids. They then load owners, then the warehouses of those owners, then SKU rows and
 * store rows, joined through "spec1Id@proId" keys. The dto is changed in place as each method
 * runs, so later steps read values written by earlier ones. queryTree returns one page of SKU rows
 * per warehouse, queryTreePage returns further pages, queryTreeAll returns owners and warehouses
 * with counts and sums, and querySkuAll returns a flat SKU list for one warehouse with per-store
 * quantities.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.sg.basic.api.model.vo.SgStorageQueryListSumVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageQueryListTreeVO;
import com.valsalin.sg.basic.api.model.vo.SgStorageQueryListVO;
import com.valsalin.sg.basic.api.model.vo.storage.SgBStorageCountVo;
import com.valsalin.sg.basic.common.StorageBasicDaoConstants;
import com.valsalin.sg.basic.model.dto.storage.SgStorageQueryStatisticsDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBStorage;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.service.SgBPhyStorageService;
import com.valsalin.sg.basic.service.SgBStorageService;
import com.valsalin.sg.basic.service.SgGoodsOwnerService;
import com.valsalin.sg.basic.service.SgWarehouseService;
import com.valsalin.sg.basic.service.common.PageResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 库存数量统计表
 * </p>
 */
@Service
public class SgStorageQueryStatisticsBiz {

    private static final Logger log = LoggerFactory.getLogger(SgStorageQueryStatisticsBiz.class);

    @Autowired
    private SgGoodsOwnerService sgGoodsOwnerService;
    @Autowired
    private SgWarehouseService sgWarehouseService;
    @Autowired
    private SgBStorageService sgBStorageService;
    @Autowired
    private SgBPhyStorageService sgBPhyStorageService;
    /**
     * Source of the classify dictionary that findCassifyDict reads. The dictionary is fetched
     * again on every tree or SKU call and is not kept in a field of this class.
     */
    @Autowired
    private DictRedisRepository dictRedisRepository;

    /**
     * 根据sgBPhyStorage分页获取库存统计数量
     */
    public ApiResponse<PageResult> queryPage(ApiRequest<SgStorageQueryStatisticsDto> request) {
        // The page is filled by the paged select, so its total, size and current page are read
        // after the call.
        SgStorageQueryStatisticsDto dto = request.getJsonData();
        // The same dto drives both the paged select and the sum select below, so the totals are
        // computed under the same filters as the listed rows, over every page.
        Page<SgStorageQueryListVO> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        List<SgStorageQueryListVO> list = sgBPhyStorageService.selectWarehouseSkuQtyPage(page, dto);
        // The map carries the four totals under fixed key names, so a client reads them by key and
        // not from typed fields.
        Map<String, Object> map = new HashMap<>();
        // Totals cover the whole filtered result, not just this page.
        SgStorageQueryListSumVO sumVO = sgBPhyStorageService.selectWarehouseSkuQtyPageSum(dto);
        if (sumVO != null) {
            map.put("qtyPreoutSum", sumVO.getQtyPreoutSum());
            map.put("qtyPreinSum", sumVO.getQtyPreinSum());
            map.put("qtyStorageSum", sumVO.getQtyStorageSum());
            map.put("qtyAvailableSum", sumVO.getQtyAvailableSum());
        } else {
            // When the sum query gives no row, zeros are written so all four keys are present in
            // either branch.
            map.put("qtyPreoutSum", BigDecimal.ZERO);
            map.put("qtyPreinSum", BigDecimal.ZERO);
            map.put("qtyStorageSum", BigDecimal.ZERO);
            map.put("qtyAvailableSum", BigDecimal.ZERO);
        }
        // The constructor receives the requested page values. The lines below overwrite them with
        // the values the page object holds after the select has filled it.
        PageResult pageResult = new PageResult(dto.getPageNum(), dto.getPageSize());
        pageResult.setData(list);
        pageResult.setTotalCount(page.getTotal());
        // The page size and page number are narrowed from long to int for the result.
        pageResult.setPageSize((int) page.getSize());
        pageResult.setPageNum((int) page.getCurrent());
        // The cast holds because map is always a HashMap.
        pageResult.setMap((HashMap) map);
        // The list, the row total, the page position and the four totals all travel in one
        // PageResult.
        return ApiResponse.success(pageResult);
    }

    /**
     * 根据sgBPhyStorage分页查询，汇总当前页的库存数量
     */
    public ApiResponse<SgStorageQueryListSumVO> queryPageSum(ApiRequest<SgStorageQueryStatisticsDto> request) {
        // Sums only the rows of the requested page, with null quantities counted as zero. An empty
        // page gives four zero totals.
        SgStorageQueryStatisticsDto dto = request.getJsonData();
        // Unlike queryPage, the totals here are computed in memory from the returned page rows
        // only, not by a separate sum query. For example, rows with available quantities 3, null
        // and 5 give an available sum of 8.
        Page<SgStorageQueryListVO> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        List<SgStorageQueryListVO> list = sgBPhyStorageService.selectWarehouseSkuQtyPage(page, dto);
        SgStorageQueryListSumVO sgStorageQueryListSumVO = new SgStorageQueryListSumVO();
        BigDecimal qtyPreoutSum = BigDecimal.ZERO;
        BigDecimal qtyPreinSum = BigDecimal.ZERO;
        BigDecimal qtyStorageSum = BigDecimal.ZERO;
        BigDecimal qtyAvailableSum = BigDecimal.ZERO;
        // Each of the four quantities is added separately, so a row with a null preout still adds
        // its other quantities.
        for (SgStorageQueryListVO record : list) {
            qtyPreoutSum = qtyPreoutSum.add(Optional.ofNullable(record.getQtyPreout()).orElse(BigDecimal.ZERO));
            qtyPreinSum = qtyPreinSum.add(Optional.ofNullable(record.getQtyPrein()).orElse(BigDecimal.ZERO));
            qtyStorageSum = qtyStorageSum.add(Optional.ofNullable(record.getQtyStorage()).orElse(BigDecimal.ZERO));
            qtyAvailableSum = qtyAvailableSum.add(Optional.ofNullable(record.getQtyAvailable()).orElse(BigDecimal.ZERO));
        }
        sgStorageQueryListSumVO.setQtyPreoutSum(qtyPreoutSum);
        sgStorageQueryListSumVO.setQtyPreinSum(qtyPreinSum);
        sgStorageQueryListSumVO.setQtyStorageSum(qtyStorageSum);
        sgStorageQueryListSumVO.setQtyAvailableSum(qtyAvailableSum);
        // Only the four sums are returned; the page rows themselves are not part of the response.
        return ApiResponse.success(sgStorageQueryListSumVO);
    }

    /**
     * 获取库存数量树
     */
    public ApiResponse<List<SgStorageQueryListTreeVO>> queryTree(ApiRequest<SgStorageQueryStatisticsDto> request) {
        // Builds a four-level tree: goods owner (1), warehouse (2), SKU storage row (3), store
        // (4). Tree ids are random UUIDs, so they differ on every call.
        SgStorageQueryStatisticsDto dto = request.getJsonData();
        // 指定了逻辑仓且未指定规格、商品编码时，按逻辑仓反查规格和商品编码
        if (dto.getCpCStoreId() != null && dto.getPsCSpec1Ecode() == null && dto.getPsCProEcode() == null) {
            // The store filter may be a comma list, and each part becomes one IN value. The
            // non-deleted storage rows of those stores give the distinct spec and product codes
            // held there.
            LambdaQueryWrapper<SgBStorage> sgBStorageQueryWrappe = new LambdaQueryWrapper<>();
            sgBStorageQueryWrappe.in(SgBStorage::getCpCStoreId, dto.getCpCStoreId().split(","))
                    .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
            List<SgBStorage> sgBStorages = sgBStorageService.list(sgBStorageQueryWrappe);
            String psCSpec1Ecodes = sgBStorages.stream().filter(sgBStorage -> sgBStorage.getPsCSpec1Ecode() != null).map(sgBStorage -> sgBStorage.getPsCSpec1Ecode().toString())
                    .distinct().collect(Collectors.joining(","));
            // The codes are written to the plural filter fields, which the later service calls
            // receive with the dto. If the stores have no rows, both become empty strings, not
            // null.
            dto.setPsCSpec1Ecodes(psCSpec1Ecodes);
            String psCProEcode = sgBStorages.stream().filter(sgBStorage -> sgBStorage.getPsCProEcode() != null).map(sgBStorage -> sgBStorage.getPsCProEcode().toString())
                    .distinct().collect(Collectors.joining(","));
            dto.setPsCProEcodes(psCProEcode);
        }
        // 如果实体仓为空,则sp获取实体仓集合
        if (dto.getCpCPhyWarehouseId() == null && querySkuConditionIsNotNull(dto)) {
            // This branch runs only when some SKU filter is set (see querySkuConditionIsNotNull).
            // The distinct warehouse ids of the matching rows are comma-joined into the warehouse
            // filter. For example, rows in warehouses 5, 5 and 9 give "5,9".
            List<SgBPhyStorage> sgBPhyStorages = sgBPhyStorageService.selectByMdmBelongCompanyId(dto);
            String cpCPhyWarehouseId = sgBPhyStorages.stream().filter(sgBPhyStorage -> sgBPhyStorage.getCpCPhyWarehouseId() != null).map(sgBPhyStorage -> sgBPhyStorage.getCpCPhyWarehouseId().toString())
                    .distinct().collect(Collectors.joining(","));
            dto.setCpCPhyWarehouseId(cpCPhyWarehouseId);
            // No warehouse holds a matching SKU, so the method returns an empty tree before any
            // owner or warehouse query runs.
            if (cpCPhyWarehouseId.isEmpty()) {
                return ApiResponse.success(Collections.emptyList());
            }
        }
        // When only warehouses are known, the owners are derived from them. The split is safe
        // because the warehouse id is non-null here.
        if (dto.getCpCPhyWarehouseId() != null && dto.getMdmBelongCompanyId() == null) {
            LambdaQueryWrapper<SgWarehouse> lambdaQueryWrappe = new LambdaQueryWrapper<>();
            lambdaQueryWrappe.eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                    .in(StringUtils.isNotEmpty(dto.getCpCPhyWarehouseId()), SgWarehouse::getId, dto.getCpCPhyWarehouseId().split(","));
            List<SgWarehouse> sgWarehouses = sgWarehouseService.list(lambdaQueryWrappe);
            // The distinct owner ids of those warehouses are joined by commas. If none are found,
            // the result is an empty string. The owner query below then applies no id filter and
            // loads every non-deleted owner.
            String mdmBelongCompanyId = sgWarehouses.stream().filter(sgWarehouse -> sgWarehouse.getMdmBelongCompanyId() != null).map(sgWarehouse -> sgWarehouse.getMdmBelongCompanyId().toString())
                    .distinct().collect(Collectors.joining(","));
            dto.setMdmBelongCompanyId(mdmBelongCompanyId);
        }
        // The dictionary is loaded once per call and reused for every SKU node built in the
        // warehouse loop.
        Map<Integer, DictValue> cassifyDictMap = findCassifyDict();
        // defaultString keeps split from being called on null. The IN clause is added only when
        // the owner filter is non-empty, so an empty filter returns all non-deleted owners.
        LambdaQueryWrapper<SgGoodsOwner> sgGoodsOwnerLambdaQueryWrapper = new LambdaQueryWrapper<>();
        sgGoodsOwnerLambdaQueryWrapper
                .eq(SgGoodsOwner::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .in(StringUtils.isNotEmpty(dto.getMdmBelongCompanyId()), SgGoodsOwner::getId, StringUtils.defaultString(dto.getMdmBelongCompanyId()).split(","));
        List<SgGoodsOwner> sgGoodsOwners = sgGoodsOwnerService.list(sgGoodsOwnerLambdaQueryWrapper);
        // No matching owner ends the query with an empty list, and no warehouse or storage queries
        // are run.
        if (CollUtil.isEmpty(sgGoodsOwners)) {
            return ApiResponse.success(Collections.emptyList());
        }
        // The map lets each warehouse find its parent node by owner id. The list keeps the owners
        // in query order for the response, and the id list limits the warehouse query below.
        Map<Long, SgStorageQueryListTreeVO> sgGoodsOwnerTreeMap = new HashMap<>(sgGoodsOwners.size());
        List<SgStorageQueryListTreeVO> sgGoodsOwnerTrees = new ArrayList<>(sgGoodsOwners.size());
        List<Long> mdmBelongCompanyIds = new ArrayList<>(sgGoodsOwners.size());
        for (SgGoodsOwner sgGoodsOwner : sgGoodsOwners) {
            mdmBelongCompanyIds.add(sgGoodsOwner.getId());
            // Every node gets a fresh random treeId. Its id field holds the entity id, which child
            // nodes use as their parentId.
            SgStorageQueryListTreeVO sgGoodsOwnerTreeNode = new SgStorageQueryListTreeVO();
            sgGoodsOwnerTreeNode.setTreeId(UUID.randomUUID().toString());
            sgGoodsOwnerTreeNode.setId(sgGoodsOwner.getId());
            sgGoodsOwnerTreeNode.setCode(sgGoodsOwner.getCode());
            sgGoodsOwnerTreeNode.setName(sgGoodsOwner.getName());
            // Level-1 nodes get no parent id. Their search conditions carry only the owner id.
            sgGoodsOwnerTreeNode.setLevel(1);
            Map<String, String> sgGoodsOwnerCondMap = new HashMap<>(2);
            sgGoodsOwnerCondMap.put("mdmBelongCompanyId", sgGoodsOwner.getId().toString());
            sgGoodsOwnerTreeNode.setSearchConditions(sgGoodsOwnerCondMap);
            sgGoodsOwnerTrees.add(sgGoodsOwnerTreeNode);
            sgGoodsOwnerTreeMap.put(sgGoodsOwner.getId(), sgGoodsOwnerTreeNode);
        }
        // Warehouses must belong to one of the owners just loaded. When a warehouse filter is set,
        // they must also be in it.
        LambdaQueryWrapper<SgWarehouse> lambdaQueryWrappe = new LambdaQueryWrapper<>();
        lambdaQueryWrappe.eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .in(StringUtils.isNotEmpty(dto.getCpCPhyWarehouseId()), SgWarehouse::getId, StringUtils.defaultString(dto.getCpCPhyWarehouseId()).split(","))
                .in(SgWarehouse::getMdmBelongCompanyId, mdmBelongCompanyIds);
        List<SgWarehouse> sgWarehouses = sgWarehouseService.list(lambdaQueryWrappe);
        for (SgWarehouse sgWarehouse : sgWarehouses) {
            // A warehouse whose owner id has no owner node is skipped, so it never reaches the
            // per-warehouse SKU query.
            SgStorageQueryListTreeVO sgGoodsOwnerTreeNode = sgGoodsOwnerTreeMap.get(sgWarehouse.getMdmBelongCompanyId());
            if (sgGoodsOwnerTreeNode == null) {
                continue;
            }
            SgStorageQueryListTreeVO sgWarehouseTreeNode = new SgStorageQueryListTreeVO();
            sgWarehouseTreeNode.setTreeId(UUID.randomUUID().toString());
            sgWarehouseTreeNode.setId(sgWarehouse.getId());
            sgWarehouseTreeNode.setCode(sgWarehouse.getCode());
            sgWarehouseTreeNode.setName(sgWarehouse.getName());
            // The parent link is the owner's entity id, not its random treeId.
            sgWarehouseTreeNode.setParentId(sgGoodsOwnerTreeNode.getId());
            sgWarehouseTreeNode.setLevel(2);
            Map<String, String> sgWarehouseCondMap = new HashMap<>(2);
            sgWarehouseCondMap.put("mdmBelongCompanyId", sgGoodsOwnerTreeNode.getId().toString());
            sgWarehouseCondMap.put("cpCPhyWarehouseId", sgWarehouse.getId().toString());
            sgWarehouseTreeNode.setSearchConditions(sgWarehouseCondMap);
            // Child lists are created lazily, so an owner with no matching warehouse keeps a null
            // child list.
            List<SgStorageQueryListTreeVO> childrenList = sgGoodsOwnerTreeNode.getChildrenList();
            if (childrenList == null) {
                childrenList = new LinkedList<>();
                sgGoodsOwnerTreeNode.setChildrenList(childrenList);
            }
            childrenList.add(sgWarehouseTreeNode);
            // An owner's count is its number of warehouse children.
            sgGoodsOwnerTreeNode.setCount(sgGoodsOwnerTreeNode.getCount() + 1);
            // The shared dto is narrowed to this single warehouse before the paged SKU query. The
            // warehouse list above must be loaded first, because after the loop the dto holds only
            // the last warehouse's id.
            dto.setCpCPhyWarehouseId(sgWarehouse.getId().toString());
            //分页获取商品
            PageResponse<SgBPhyStorage> sgBPhyStoragePage = sgBPhyStorageService.selectPageByMdmBelongCompanyId(dto);
            // The page of SKU rows depends on the paging fields the client put on the dto, and the
            // same values apply to every warehouse in the loop.
            List<SgBPhyStorage> sgBPhyStorages = sgBPhyStoragePage.getRecords();
            // A warehouse with no SKU rows on this page gets no children and no store query, but
            // it still receives its paging totals after this block.
            if (CollUtil.isNotEmpty(sgBPhyStorages)) {
                Map<String, SgStorageQueryListTreeVO> sgBPhyStorageTreeNodeMap = new HashMap<>();
                for (SgBPhyStorage sgBPhyStorage : sgBPhyStorages) {
                    SgStorageQueryListTreeVO sgBPhyStorageTreeNode = new SgStorageQueryListTreeVO();
                    // Spring's copy moves only properties whose types are assignable. The brand
                    // and spec ids are therefore set again below as text, from the source values.
                    BeanUtils.copyProperties(sgBPhyStorage, sgBPhyStorageTreeNode);
                    if (sgBPhyStorage.getPsCBrandId() != null) {
                        sgBPhyStorageTreeNode.setPsCBrandId(sgBPhyStorage.getPsCBrandId().toString());
                    }
                    if (sgBPhyStorage.getPsCSpec1Id() != null) {
                        sgBPhyStorageTreeNode.setPsCSpec1Id(sgBPhyStorage.getPsCSpec1Id().toString());
                    }
                    if (sgBPhyStorage.getPsCProId() != null) {
                        sgBPhyStorageTreeNode.setPsCProId(sgBPhyStorage.getPsCProId());
                    }
                    // Brand name and bar code are set again explicitly after the copy, from the
                    // same source row.
                    sgBPhyStorageTreeNode.setPsCBrandName(sgBPhyStorage.getPsCBrandName());
                    sgBPhyStorageTreeNode.setBarCode(sgBPhyStorage.getBarCode());
                    // The classify code is replaced by its dictionary name. When the dictionary
                    // has no entry, the copied code stays.
                    DictValue dictValue = cassifyDictMap.get(sgBPhyStorage.getClassifyCode());
                    if (dictValue != null) {
                        sgBPhyStorageTreeNode.setClassifyCode(dictValue.getName());
                    }
                    sgBPhyStorageTreeNode.setTreeId(UUID.randomUUID().toString());
                    // A SKU node's id is the warehouse-level storage row id, and its code and name
                    // are the product's code and name.
                    sgBPhyStorageTreeNode.setId(sgBPhyStorage.getId());
                    sgBPhyStorageTreeNode.setCode(sgBPhyStorage.getPsCProEcode());
                    sgBPhyStorageTreeNode.setName(sgBPhyStorage.getPsCProEname());
                    // The SKU node's parent is the warehouse entity id.
                    sgBPhyStorageTreeNode.setParentId(sgWarehouseTreeNode.getId());
                    sgBPhyStorageTreeNode.setLevel(3);
                    // The search conditions let the client re-query at this node's scope. Product,
                    // brand and spec ids are added only when present, so a null id leaves its key
                    // out instead of storing the text "null".
                    Map<String, String> sgBPhyStorageCondMap = new HashMap<>(2);
                    sgBPhyStorageCondMap.put("mdmBelongCompanyId", sgGoodsOwnerTreeNode.getId().toString());
                    sgBPhyStorageCondMap.put("cpCPhyWarehouseId", sgWarehouse.getId().toString());
                    if (sgBPhyStorage.getPsCProId() != null) {
                        sgBPhyStorageCondMap.put("psCProId", sgBPhyStorage.getPsCProId().toString());
                    }
                    if (sgBPhyStorage.getPsCBrandId() != null) {
                        sgBPhyStorageCondMap.put("psCBrandId", sgBPhyStorage.getPsCBrandId().toString());
                    }
                    if (sgBPhyStorage.getPsCSpec1Id() != null) {
                        sgBPhyStorageCondMap.put("psCSpec1Id", sgBPhyStorage.getPsCSpec1Id().toString());
                    }
                    sgBPhyStorageTreeNode.setSearchConditions(sgBPhyStorageCondMap);
                    // The warehouse's child list holds the header placeholder followed by the SKU
                    // nodes of this page, in query order.
                    List<SgStorageQueryListTreeVO> sgBPhyStorageChildrenList = sgWarehouseTreeNode.getChildrenList();
                    if (sgBPhyStorageChildrenList == null) {
                        sgBPhyStorageChildrenList = new LinkedList<>();
                        sgWarehouseTreeNode.setChildrenList(sgBPhyStorageChildrenList);
                        // A header placeholder is inserted only when the list is first created, so
                        // it is always the first child and appears once per warehouse.
                        SgStorageQueryListTreeVO headSgBPhyStorageTreeNode = new SgStorageQueryListTreeVO();
                        headSgBPhyStorageTreeNode.setTreeId(UUID.randomUUID().toString());
                        headSgBPhyStorageTreeNode.setIsHeader(Boolean.TRUE);
                        sgBPhyStorageChildrenList.add(headSgBPhyStorageTreeNode);
                    }
                    sgBPhyStorageChildrenList.add(sgBPhyStorageTreeNode);
                    // The key is "spec1Id@proId". A null id becomes the text "null", so rows with
                    // null ids share a key. Within one warehouse, a later row with the same key
                    // replaces the earlier one in this map, but both stay in the child list.
                    sgBPhyStorageTreeNodeMap.put(sgBPhyStorage.getPsCSpec1Id() + "@" + sgBPhyStorage.getPsCProId(), sgBPhyStorageTreeNode);
                }
                // Store-level rows are loaded once for each warehouse that has SKU rows on this
                // page, limited by the store filter when one is given.
                LambdaQueryWrapper<SgBStorage> sgBStorageQueryWrappe = new LambdaQueryWrapper<>();
                sgBStorageQueryWrappe.eq(SgBStorage::getCpCPhyWarehouseId, sgWarehouse.getId())
                        .in(StringUtils.isNotEmpty(dto.getCpCStoreId()), SgBStorage::getCpCStoreId, StringUtils.defaultString(dto.getCpCStoreId()).split(","))
                        .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
                List<SgBStorage> sgBStorages = sgBStorageService.list(sgBStorageQueryWrappe);
                // This set holds the "spec1Id@proId@storeId" triples already attached, and it is
                // reset for each warehouse.
                Set<String> sgBStorageSet = new HashSet<>();
                for (SgBStorage sgBStorage : sgBStorages) {
                    String key = sgBStorage.getPsCSpec1Id() + "@" + sgBStorage.getPsCProId();
                    // The key "spec1Id@proId@storeId" ensures each store appears at most once
                    // under a SKU, even when several storage rows match it.
                    if (sgBStorageSet.contains(key + "@" + sgBStorage.getCpCStoreId())) {
                        continue;
                    }
                    sgBStorageSet.add(key + "@" + sgBStorage.getCpCStoreId());
                    // Storage rows whose SKU is not on the current page of SKU nodes are skipped.
                    SgStorageQueryListTreeVO sgStorageQueryListTreeVO = sgBPhyStorageTreeNodeMap.get(key);
                    if (sgStorageQueryListTreeVO != null) {
                        SgStorageQueryListTreeVO sgBStorageTreeNode = new SgStorageQueryListTreeVO();
                        sgBStorageTreeNode.setTreeId(UUID.randomUUID().toString());
                        // A store node's id is the store-level storage row id, and its code and
                        // name are the store's.
                        sgBStorageTreeNode.setId(sgBStorage.getId());
                        sgBStorageTreeNode.setCode(sgBStorage.getCpCStoreEcode());
                        sgBStorageTreeNode.setName(sgBStorage.getCpCStoreEname());
                        // The parent is the SKU node's id, which is the warehouse-level row id set
                        // above.
                        sgBStorageTreeNode.setParentId(sgStorageQueryListTreeVO.getId());
                        sgBStorageTreeNode.setLevel(4);
                        Map<String, String> sgBStorageCondMap = new HashMap<>(2);
                        sgBStorageCondMap.put("mdmBelongCompanyId", sgGoodsOwnerTreeNode.getId().toString());
                        sgBStorageCondMap.put("cpCPhyWarehouseId", sgWarehouse.getId().toString());
                        if (sgStorageQueryListTreeVO.getPsCProId() != null) {
                            sgBStorageCondMap.put("psCProId", sgStorageQueryListTreeVO.getPsCProId().toString());
                        }
                        if (sgStorageQueryListTreeVO.getPsCBrandId() != null) {
                            sgBStorageCondMap.put("psCBrandId", sgStorageQueryListTreeVO.getPsCBrandId().toString());
                        }
                        if (sgStorageQueryListTreeVO.getPsCSpec1Id() != null) {
                            sgBStorageCondMap.put("psCSpec1Id", sgStorageQueryListTreeVO.getPsCSpec1Id().toString());
                        }
                        // The store id is turned into text without a null check, so every
                        // store-level row that reaches this point needs a store id.
                        sgBStorageCondMap.put("cpCStoreId", sgBStorage.getCpCStoreId().toString());
                        sgBStorageTreeNode.setSearchConditions(sgBStorageCondMap);
                        // A SKU node's count is the number of distinct stores attached to it on
                        // this call.
                        sgStorageQueryListTreeVO.setCount(sgStorageQueryListTreeVO.getCount() + 1);
                        List<SgStorageQueryListTreeVO> sgBStorageChildrenList = sgStorageQueryListTreeVO.getChildrenList();
                        if (sgBStorageChildrenList == null) {
                            sgBStorageChildrenList = new LinkedList<>();
                            sgStorageQueryListTreeVO.setChildrenList(sgBStorageChildrenList);
                        }
                        sgBStorageChildrenList.add(sgBStorageTreeNode);
                    }
                }
            }
            // The warehouse count is the total number of SKU rows across all pages, not the number
            // of children on this page. Paging fields let the client fetch further pages through
            // queryTreePage.
            sgWarehouseTreeNode.setCount(sgBPhyStoragePage.getTotalNum());
            // The page values come from the SKU page response, so a client can ask queryTreePage
            // for the next page of this warehouse.
            sgWarehouseTreeNode.setTotalNum(sgBPhyStoragePage.getTotalNum());
            sgWarehouseTreeNode.setTotalPage(sgBPhyStoragePage.getTotalPage());
            sgWarehouseTreeNode.setPageSize(sgBPhyStoragePage.getPageSize());
            sgWarehouseTreeNode.setPageIndex(sgBPhyStoragePage.getPageIndex());
        }
        // The caller's dto is left changed by this call: derived filters are set, and the
        // warehouse filter holds the last warehouse's id. Reusing the request object will not
        // repeat the same query.
        return ApiResponse.success(sgGoodsOwnerTrees);
    }

    /**
     * Maps numeric classify codes to their dictionary entries. Every non-empty value code must
     * parse as an integer, or Integer.valueOf throws NumberFormatException.
     */
    private Map<Integer, DictValue> findCassifyDict() {
        // The dictionary is looked up by a fixed code, and every entry returned is considered.
        List<DictValue> dictValues = dictRedisRepository.selectDictValueListByCode("newcCassify");
        Map<Integer, DictValue> map = new HashMap<>(dictValues.size());
        for (DictValue dictValue : dictValues) {
            // getValueCode must be non-null, because toString is called on it. An entry with an
            // empty code is skipped. If two codes parse to the same integer, the later entry
            // replaces the earlier one.
            if (StringUtils.isNotEmpty(dictValue.getValueCode().toString())) {
                map.put(Integer.valueOf(dictValue.getValueCode().toString()), dictValue);
            }
        }
        return map;
    }

    /**
     * True when any SKU filter is set. An empty string counts as set, because only null is tested.
     */
    private boolean querySkuConditionIsNotNull(SgStorageQueryStatisticsDto dto) {
        // The store, owner and warehouse ids are not checked. A request with only those set skips
        // the warehouse lookup in queryTree and queryTreeAll.
        return dto.getBarCode() != null
                || dto.getPsCBrandId() != null
                || dto.getPsCSpec1Ecode() != null
                || dto.getPsCSpec1Ecodes() != null
                || dto.getPsCSpec1Ename() != null
                || dto.getPsCProEcode() != null
                || dto.getPsCProEcodes() != null
                || dto.getPsCProEname() != null
                || dto.getWmsThirdCode() != null
                || dto.getClassifyCode() != null;
    }

    /**
     * 获取库存数量树分页获取明细
     */
    public ApiResponse<List<SgStorageQueryListTreeVO>> queryTreePage(ApiRequest<SgStorageQueryStatisticsDto> request) {
        // Loads one further page of SKU nodes for a single warehouse. The dto must already hold
        // the owner and warehouse ids, as given in the search conditions of a level-2 node. No
        // derivation is done here.
        SgStorageQueryStatisticsDto dto = request.getJsonData();
        //分页获取商品
        PageResponse<SgBPhyStorage> sgBPhyStoragePage = sgBPhyStorageService.selectPageByMdmBelongCompanyId(dto);
        // Which page is returned depends on the paging fields the client sets on the dto.
        List<SgBPhyStorage> sgBPhyStorages = sgBPhyStoragePage.getRecords();
        // An empty page returns success with no data, not an empty list.
        if (CollUtil.isEmpty(sgBPhyStorages)) {
            return ApiResponse.success();
        }
        // The dictionary is loaded only after a non-empty page is known, so an empty page costs
        // one query.
        Map<Integer, DictValue> cassifyDictMap = findCassifyDict();
        Map<String, SgStorageQueryListTreeVO> sgBPhyStorageTreeNodeMap = new HashMap<>();
        List<SgStorageQueryListTreeVO> rootTrees = new ArrayList<>(sgBPhyStorages.size());
        // The header has only a treeId and the header flag set, with no id, level or quantities.
        SgStorageQueryListTreeVO headSgBPhyStorageTreeNode = new SgStorageQueryListTreeVO();
        headSgBPhyStorageTreeNode.setTreeId(UUID.randomUUID().toString());
        headSgBPhyStorageTreeNode.setIsHeader(Boolean.TRUE);
        // The header placeholder is always the first element of the returned list.
        rootTrees.add(headSgBPhyStorageTreeNode);
        // Each SKU row here becomes a top-level element of the returned list with no parent id
        // set. In queryTree the same nodes hang under their warehouse node.
        for (SgBPhyStorage sgBPhyStorage : sgBPhyStorages) {
            SgStorageQueryListTreeVO sgBPhyStorageTreeNode = new SgStorageQueryListTreeVO();
            BeanUtils.copyProperties(sgBPhyStorage, sgBPhyStorageTreeNode);
            if (sgBPhyStorage.getPsCBrandId() != null) {
                sgBPhyStorageTreeNode.setPsCBrandId(sgBPhyStorage.getPsCBrandId().toString());
            }
            if (sgBPhyStorage.getPsCSpec1Id() != null) {
                sgBPhyStorageTreeNode.setPsCSpec1Id(sgBPhyStorage.getPsCSpec1Id().toString());
            }
            if (sgBPhyStorage.getPsCProId() != null) {
                sgBPhyStorageTreeNode.setPsCProId(sgBPhyStorage.getPsCProId());
            }
            sgBPhyStorageTreeNode.setPsCBrandName(sgBPhyStorage.getPsCBrandName());
            sgBPhyStorageTreeNode.setBarCode(sgBPhyStorage.getBarCode());
            DictValue dictValue = cassifyDictMap.get(sgBPhyStorage.getClassifyCode());
            if (dictValue != null) {
                sgBPhyStorageTreeNode.setClassifyCode(dictValue.getName());
            }
            sgBPhyStorageTreeNode.setTreeId(UUID.randomUUID().toString());
            sgBPhyStorageTreeNode.setId(sgBPhyStorage.getId());
            sgBPhyStorageTreeNode.setCode(sgBPhyStorage.getPsCProEcode());
            sgBPhyStorageTreeNode.setName(sgBPhyStorage.getPsCProEname());
            // Level 3 matches the level queryTree gives SKU nodes, so a client can merge these
            // nodes under the warehouse node it already holds.
            sgBPhyStorageTreeNode.setLevel(3);
            Map<String, String> sgBPhyStorageCondMap = new HashMap<>(2);
            // Owner and warehouse values are copied from the request as given, which may be comma
            // lists.
            sgBPhyStorageCondMap.put("mdmBelongCompanyId", dto.getMdmBelongCompanyId());
            sgBPhyStorageCondMap.put("cpCPhyWarehouseId", dto.getCpCPhyWarehouseId());
            if (sgBPhyStorageTreeNode.getPsCProId() != null) {
                sgBPhyStorageCondMap.put("psCProId", sgBPhyStorageTreeNode.getPsCProId().toString());
            }
            if (sgBPhyStorage.getPsCBrandId() != null) {
                sgBPhyStorageCondMap.put("psCBrandId", sgBPhyStorage.getPsCBrandId().toString());
            }
            if (sgBPhyStorage.getPsCSpec1Id() != null) {
                sgBPhyStorageCondMap.put("psCSpec1Id", sgBPhyStorage.getPsCSpec1Id().toString());
            }
            sgBPhyStorageTreeNode.setSearchConditions(sgBPhyStorageCondMap);
            // Nodes are added after the header in the order of the page rows.
            rootTrees.add(sgBPhyStorageTreeNode);
            // The same "spec1Id@proId" key as in queryTree. A later row with the same key replaces
            // the earlier one in this map, but both stay in the returned list.
            sgBPhyStorageTreeNodeMap.put(sgBPhyStorage.getPsCSpec1Id() + "@" + sgBPhyStorage.getPsCProId(), sgBPhyStorageTreeNode);
        }
        LambdaQueryWrapper<SgBStorage> sgBStorageQueryWrappe = new LambdaQueryWrapper<>();
        // The storage query uses the request's warehouse id directly. An empty store filter means
        // all stores of that warehouse.
        sgBStorageQueryWrappe.eq(SgBStorage::getCpCPhyWarehouseId, dto.getCpCPhyWarehouseId())
                .in(StringUtils.isNotEmpty(dto.getCpCStoreId()), SgBStorage::getCpCStoreId, StringUtils.defaultString(dto.getCpCStoreId()).split(","))
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        List<SgBStorage> sgBStorages = sgBStorageService.list(sgBStorageQueryWrappe);
        // This set keeps each store from being attached twice under the same SKU within this call.
        Set<String> sgBStorageSet = new HashSet<>();
        for (SgBStorage sgBStorage : sgBStorages) {
            String key = sgBStorage.getPsCSpec1Id() + "@" + sgBStorage.getPsCProId();
            // Each store is attached at most once per SKU, keyed "spec1Id@proId@storeId".
            if (sgBStorageSet.contains(key + "@" + sgBStorage.getCpCStoreId())) {
                continue;
            }
            sgBStorageSet.add(key + "@" + sgBStorage.getCpCStoreId());
            // Store rows whose SKU is not on this page find no node and are skipped.
            SgStorageQueryListTreeVO sgStorageQueryListTreeVO = sgBPhyStorageTreeNodeMap.get(key);
            if (sgStorageQueryListTreeVO != null) {
                SgStorageQueryListTreeVO sgBStorageTreeNode = new SgStorageQueryListTreeVO();
                sgBStorageTreeNode.setTreeId(UUID.randomUUID().toString());
                sgBStorageTreeNode.setId(sgBStorage.getId());
                sgBStorageTreeNode.setCode(sgBStorage.getCpCStoreEcode());
                sgBStorageTreeNode.setName(sgBStorage.getCpCStoreEname());
                sgBStorageTreeNode.setParentId(sgStorageQueryListTreeVO.getId());
                sgBStorageTreeNode.setLevel(4);
                Map<String, String> sgBStorageCondMap = new HashMap<>(2);
                // The store node copies the request's owner and warehouse values as given, just
                // like its parent SKU node.
                sgBStorageCondMap.put("mdmBelongCompanyId", dto.getMdmBelongCompanyId());
                sgBStorageCondMap.put("cpCPhyWarehouseId", dto.getCpCPhyWarehouseId());
                if (sgStorageQueryListTreeVO.getPsCProId() != null) {
                    sgBStorageCondMap.put("psCProId", sgStorageQueryListTreeVO.getPsCProId().toString());
                }
                if (sgStorageQueryListTreeVO.getPsCBrandId() != null) {
                    sgBStorageCondMap.put("psCBrandId", sgStorageQueryListTreeVO.getPsCBrandId().toString());
                }
                if (sgStorageQueryListTreeVO.getPsCSpec1Id() != null) {
                    sgBStorageCondMap.put("psCSpec1Id", sgStorageQueryListTreeVO.getPsCSpec1Id().toString());
                }
                // The store id is turned into text without a null check, so every matching
                // store-level row needs a store id.
                sgBStorageCondMap.put("cpCStoreId", sgBStorage.getCpCStoreId().toString());
                sgBStorageTreeNode.setSearchConditions(sgBStorageCondMap);
                // The SKU count rises by one for each distinct store attached.
                sgStorageQueryListTreeVO.setCount(sgStorageQueryListTreeVO.getCount() + 1);
                List<SgStorageQueryListTreeVO> sgBStorageChildrenList = sgStorageQueryListTreeVO.getChildrenList();
                if (sgBStorageChildrenList == null) {
                    sgBStorageChildrenList = new LinkedList<>();
                    sgStorageQueryListTreeVO.setChildrenList(sgBStorageChildrenList);
                }
                sgBStorageChildrenList.add(sgBStorageTreeNode);
            }
        }
        // The list starts with the header, followed by one node per SKU row of the page.
        return ApiResponse.success(rootTrees);
    }

    /**
     * 获取库存数量树tree 结果还是树
     */
    public ApiResponse<List<SgStorageQueryListTreeVO>> queryTreeAll(ApiRequest<SgStorageQueryStatisticsDto> request) {
        SgStorageQueryStatisticsDto dto = request.getJsonData();
        // This must run before the store check below. That check reads psCSpec1Ecode and
        // psCProEcode, which are normalised from newline- or space-separated input into comma
        // lists here.
        buildQueryParam(dto);
        // 指定了逻辑仓且未指定规格、商品编码时，按逻辑仓反查规格和商品编码
        if (dto.getCpCStoreId() != null && dto.getPsCSpec1Ecode() == null && dto.getPsCProEcode() == null) {
            // After buildQueryParam, an empty code stays an empty string, not null. A client that
            // sends "" for spec or product code therefore skips this derivation.
            LambdaQueryWrapper<SgBStorage> sgBStorageQueryWrappe = new LambdaQueryWrapper<>();
            sgBStorageQueryWrappe.in(SgBStorage::getCpCStoreId, dto.getCpCStoreId().split(","))
                    .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
            List<SgBStorage> sgBStorages = sgBStorageService.list(sgBStorageQueryWrappe);
            String psCSpec1Ecodes = sgBStorages.stream().filter(sgBStorage -> sgBStorage.getPsCSpec1Ecode() != null).map(sgBStorage -> sgBStorage.getPsCSpec1Ecode().toString())
                    .distinct().collect(Collectors.joining(","));
            // The derived codes go to the plural filter fields. If the stores have no rows, they
            // become empty strings.
            dto.setPsCSpec1Ecodes(psCSpec1Ecodes);
            String psCProEcode = sgBStorages.stream().filter(sgBStorage -> sgBStorage.getPsCProEcode() != null).map(sgBStorage -> sgBStorage.getPsCProEcode().toString())
                    .distinct().collect(Collectors.joining(","));
            dto.setPsCProEcodes(psCProEcode);
        }
        // 如果实体仓为空,则sp获取实体仓集合
        if (dto.getCpCPhyWarehouseId() == null && querySkuConditionIsNotNull(dto)) {
            // As in queryTree, only a set SKU filter triggers this lookup. The distinct warehouse
            // ids of the matching rows become the warehouse filter, or the method returns an empty
            // list if there are none.
            List<SgBPhyStorage> sgBPhyStorages = sgBPhyStorageService.selectByMdmBelongCompanyId(dto);
            String cpCPhyWarehouseId = sgBPhyStorages.stream().filter(sgBPhyStorage -> sgBPhyStorage.getCpCPhyWarehouseId() != null).map(sgBPhyStorage -> sgBPhyStorage.getCpCPhyWarehouseId().toString())
                    .distinct().collect(Collectors.joining(","));
            dto.setCpCPhyWarehouseId(cpCPhyWarehouseId);
            if (cpCPhyWarehouseId.isEmpty()) {
                return ApiResponse.success(Collections.emptyList());
            }
        }
        // The owners are derived from the warehouses when no owner is given. An empty result
        // leaves the owner filter empty, so all non-deleted owners are loaded below.
        if (dto.getCpCPhyWarehouseId() != null && dto.getMdmBelongCompanyId() == null) {
            LambdaQueryWrapper<SgWarehouse> lambdaQueryWrappe = new LambdaQueryWrapper<>();
            lambdaQueryWrappe.eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                    .in(StringUtils.isNotEmpty(dto.getCpCPhyWarehouseId()), SgWarehouse::getId, dto.getCpCPhyWarehouseId().split(","));
            List<SgWarehouse> sgWarehouses = sgWarehouseService.list(lambdaQueryWrappe);
            String mdmBelongCompanyId = sgWarehouses.stream().filter(sgWarehouse -> sgWarehouse.getMdmBelongCompanyId() != null).map(sgWarehouse -> sgWarehouse.getMdmBelongCompanyId().toString())
                    .distinct().collect(Collectors.joining(","));
            dto.setMdmBelongCompanyId(mdmBelongCompanyId);
        }
        LambdaQueryWrapper<SgGoodsOwner> sgGoodsOwnerLambdaQueryWrapper = new LambdaQueryWrapper<>();
        sgGoodsOwnerLambdaQueryWrapper.eq(SgGoodsOwner::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        // Without an owner id, every non-deleted owner is loaded.
        if (StringUtils.isNotEmpty(dto.getMdmBelongCompanyId())) {
            sgGoodsOwnerLambdaQueryWrapper.in(SgGoodsOwner::getId, dto.getMdmBelongCompanyId().split(","));
        }
        List<SgGoodsOwner> sgGoodsOwners = sgGoodsOwnerService.list(sgGoodsOwnerLambdaQueryWrapper);
        if (CollUtil.isEmpty(sgGoodsOwners)) {
            return ApiResponse.success(Collections.emptyList());
        }
        Map<Long, SgStorageQueryListTreeVO> sgGoodsOwnerTreeMap = new HashMap<>(sgGoodsOwners.size());
        List<SgStorageQueryListTreeVO> sgGoodsOwnerTrees = new ArrayList<>(sgGoodsOwners.size());
        List<Long> mdmBelongCompanyIds = new ArrayList<>(sgGoodsOwners.size());
        // The owner ids are collected as a comma list with a trailing comma. The comma is trimmed
        // before the count and sum queries.
        StringBuilder mdmBelongCompanyIdsb = new StringBuilder();
        for (SgGoodsOwner sgGoodsOwner : sgGoodsOwners) {
            mdmBelongCompanyIds.add(sgGoodsOwner.getId());
            mdmBelongCompanyIdsb.append(sgGoodsOwner.getId().toString()).append(",");
            SgStorageQueryListTreeVO sgGoodsOwnerTreeNode = new SgStorageQueryListTreeVO();
            sgGoodsOwnerTreeNode.setTreeId(UUID.randomUUID().toString());
            sgGoodsOwnerTreeNode.setId(sgGoodsOwner.getId());
            sgGoodsOwnerTreeNode.setCode(sgGoodsOwner.getCode());
            sgGoodsOwnerTreeNode.setName(sgGoodsOwner.getName());
            sgGoodsOwnerTreeNode.setLevel(1);
            Map<String, String> sgGoodsOwnerCondMap = new HashMap<>(2);
            sgGoodsOwnerCondMap.put("mdmBelongCompanyId", sgGoodsOwner.getId().toString());
            // Unlike queryTree, the owner code and name go into the conditions. querySkuAll reads
            // dto fields with these same names.
            sgGoodsOwnerCondMap.put("mdmBelongCompanyCode", sgGoodsOwner.getCode());
            sgGoodsOwnerCondMap.put("mdmBelongCompanyName", sgGoodsOwner.getName());
            sgGoodsOwnerTreeNode.setSearchConditions(sgGoodsOwnerCondMap);
            sgGoodsOwnerTrees.add(sgGoodsOwnerTreeNode);
            sgGoodsOwnerTreeMap.put(sgGoodsOwner.getId(), sgGoodsOwnerTreeNode);
        }
        // Warehouses must belong to one of the loaded owners. The warehouse filter is added only
        // when it is non-empty.
        LambdaQueryWrapper<SgWarehouse> lambdaQueryWrappe = new LambdaQueryWrapper<>();
        lambdaQueryWrappe.eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N)
                .in(SgWarehouse::getMdmBelongCompanyId, mdmBelongCompanyIds);
        // Without a warehouse id, all warehouses of the loaded owners are used.
        if (StringUtils.isNotEmpty(dto.getCpCPhyWarehouseId())) {
            lambdaQueryWrappe.in(SgWarehouse::getId, dto.getCpCPhyWarehouseId().split(","));
        }
        // The warehouse list is read in full before the dto's warehouse filter is rewritten below.
        List<SgWarehouse> sgWarehouses = sgWarehouseService.list(lambdaQueryWrappe);
        StringBuilder cpCPhyWarehouseIds = new StringBuilder();
        Map<String, SgStorageQueryListTreeVO> sgWarehouseTreeNodeMap = new HashMap<>(sgWarehouses.size());
        // The first map is keyed "warehouseId@ownerId" for counts, and the second by warehouse id
        // alone for quantity sums.
        Map<String, SgStorageQueryListTreeVO> sgWarehouseTreeNodeMap2 = new HashMap<>(sgWarehouses.size());
        // A warehouse with no owner node is skipped, so it adds nothing to the maps or to the id
        // list used for the counts.
        for (SgWarehouse sgWarehouse : sgWarehouses) {
            SgStorageQueryListTreeVO sgGoodsOwnerTreeNode = sgGoodsOwnerTreeMap.get(sgWarehouse.getMdmBelongCompanyId());
            if (sgGoodsOwnerTreeNode == null) {
                continue;
            }
            SgStorageQueryListTreeVO sgWarehouseTreeNode = new SgStorageQueryListTreeVO();
            sgWarehouseTreeNode.setTreeId(UUID.randomUUID().toString());
            sgWarehouseTreeNode.setId(sgWarehouse.getId());
            sgWarehouseTreeNode.setCode(sgWarehouse.getCode());
            sgWarehouseTreeNode.setName(sgWarehouse.getName());
            sgWarehouseTreeNode.setParentId(sgGoodsOwnerTreeNode.getId());
            sgWarehouseTreeNode.setLevel(2);
            Map<String, String> sgWarehouseCondMap = new HashMap<>(2);
            sgWarehouseCondMap.put("mdmBelongCompanyId", sgGoodsOwnerTreeNode.getId().toString());
            sgWarehouseCondMap.put("mdmBelongCompanyCode", sgGoodsOwnerTreeNode.getCode());
            sgWarehouseCondMap.put("mdmBelongCompanyName", sgGoodsOwnerTreeNode.getName());
            sgWarehouseCondMap.put("cpCPhyWarehouseId", sgWarehouse.getId().toString());
            sgWarehouseCondMap.put("cpCPhyWarehouseCode", sgWarehouse.getCode());
            sgWarehouseCondMap.put("cpCPhyWarehouseName", sgWarehouse.getName());
            sgWarehouseTreeNode.setSearchConditions(sgWarehouseCondMap);
            List<SgStorageQueryListTreeVO> childrenList = sgGoodsOwnerTreeNode.getChildrenList();
            if (childrenList == null) {
                childrenList = new LinkedList<>();
                sgGoodsOwnerTreeNode.setChildrenList(childrenList);
            }
            childrenList.add(sgWarehouseTreeNode);
            // An owner's count is its number of warehouse children. Only warehouse counts are
            // replaced later.
            sgGoodsOwnerTreeNode.setCount(sgGoodsOwnerTreeNode.getCount() + 1);
            String id = sgWarehouse.getId().toString();
            // The owner id is turned into text by string concatenation, so a key looks like "5@3"
            // for warehouse 5 of owner 3.
            sgWarehouseTreeNodeMap.put(id+"@" +sgWarehouse.getMdmBelongCompanyId(), sgWarehouseTreeNode);
            sgWarehouseTreeNodeMap2.put(id,sgWarehouseTreeNode);
            // The warehouse ids are collected with a trailing comma, just like the owner ids.
            cpCPhyWarehouseIds.append(id).append(",");
        }
        // This runs only when at least one warehouse node was built. That guarantees both builders
        // are non-empty, so trimming their last character cannot go below zero.
        if(sgWarehouseTreeNodeMap.size()>0){
            // The trailing comma is cut from each builder. For example, owners 3 and 7 give "3,7,"
            // and then "3,7". The dto is narrowed to exactly the warehouses and owners in the tree
            // before the count and sum queries.
            dto.setCpCPhyWarehouseId(cpCPhyWarehouseIds.substring(0, cpCPhyWarehouseIds.length() - 1).toString());
            dto.setMdmBelongCompanyId(mdmBelongCompanyIdsb.substring(0, mdmBelongCompanyIdsb.length() - 1).toString());
            // One call returns count rows for the narrowed dto. Each row is matched to its
            // warehouse node below.
            List<SgBStorageCountVo> sgBStorageCountVos = sgBPhyStorageService.selectCountByMdmBelongCompanyId(dto);
            for(SgBStorageCountVo vo : sgBStorageCountVos){
                // Count rows are matched by "warehouseId@ownerId", the same key used to fill
                // sgWarehouseTreeNodeMap. Rows with no matching node are ignored.
                SgStorageQueryListTreeVO treeVO = sgWarehouseTreeNodeMap.get(vo.getCpCPhyWarehouseId()+"@" +vo.getMdmBelongCompanyId());
                if(treeVO != null){
                    // This replaces the warehouse node's count with the row count from the query.
                    // Owner nodes keep their count of warehouse children.
                    treeVO.setCount(vo.getNum());
                }
            }
            // One call returns quantity sums for all narrowed warehouses. A warehouse with no sum
            // row keeps null quantities.
            List<SgStorageQueryListSumVO> qtySums = sgBPhyStorageService.selectWarehouseQtySum(dto);
            for(SgStorageQueryListSumVO vo : qtySums){
                // Sums are matched by warehouse id alone, through sgWarehouseTreeNodeMap2.
                SgStorageQueryListTreeVO treeVO = sgWarehouseTreeNodeMap2.get(vo.getCpCPhyWarehouseId());
                if(treeVO != null){
                    treeVO.setQtyPrein(vo.getQtyPreinSum());
                    treeVO.setQtyPreout(vo.getQtyPreoutSum());
                    treeVO.setQtyAvailable(vo.getQtyAvailableSum());
                    treeVO.setQtyStorage(vo.getQtyStorageSum());
                }
            }
            // Owner totals are the sum of their warehouse children. This loop must follow the sum
            // loop above, which fills the warehouse quantities. Owners with no warehouse children
            // keep no totals.
            for(SgStorageQueryListTreeVO node: sgGoodsOwnerTrees){
                // The children of an owner are all warehouse nodes, because no header or SKU nodes
                // are built in this method.
                List<SgStorageQueryListTreeVO> childrenList = node.getChildrenList();
                if(CollUtil.isEmpty(childrenList)){
                    continue;
                }
                // Null warehouse quantities count as zero. For example, children with available 4
                // and null give the owner an available 4.
                BigDecimal qtyPreout = BigDecimal.ZERO;
                BigDecimal qtyPrein = BigDecimal.ZERO;
                BigDecimal qtyStorage = BigDecimal.ZERO;
                BigDecimal qtyAvailable = BigDecimal.ZERO;
                for(SgStorageQueryListTreeVO child : childrenList){
                    qtyPreout = qtyPreout.add(Optional.ofNullable(child.getQtyPreout()).orElse(BigDecimal.ZERO));
                    qtyPrein = qtyPrein.add(Optional.ofNullable(child.getQtyPrein()).orElse(BigDecimal.ZERO));
                    qtyStorage = qtyStorage.add(Optional.ofNullable(child.getQtyStorage()).orElse(BigDecimal.ZERO));
                    qtyAvailable = qtyAvailable.add(Optional.ofNullable(child.getQtyAvailable()).orElse(BigDecimal.ZERO));
                }
                node.setQtyPrein(qtyPrein);
                node.setQtyPreout(qtyPreout);
                node.setQtyAvailable(qtyAvailable);
                node.setQtyStorage(qtyStorage);
            }
        }
        // When no warehouse node was built, the owners are returned without children or
        // quantities, and the count and sum queries do not run.
        return ApiResponse.success(sgGoodsOwnerTrees);
    }

    /**
     * 获取库存数量树tree 结果是sku列表，包含逻辑仓数量
     */
    public ApiResponse<List<SgStorageQueryListTreeVO>> querySkuAll(ApiRequest<SgStorageQueryStatisticsDto> request) {
        // Returns the SKU rows of one warehouse as a flat list, each with its stores as level-4
        // children holding that store's quantities.
        SgStorageQueryStatisticsDto dto = request.getJsonData();
        // The free-text filters are normalised before the SKU query reads them.
        buildQueryParam(dto);
        // A warehouse is required. No owner or warehouse derivation is done here, unlike
        // queryTreeAll.
        if (dto.getCpCPhyWarehouseId() == null) {
            return ApiResponse.failed("请选择实体仓");
        }
        // All SKU rows matching the dto come back as one plain list, not a page response, so this
        // method has no paging fields.
        List<SgBPhyStorage> sgBPhyStorages = sgBPhyStorageService.selectByMdmBelongCompanyId(dto);
        if (CollUtil.isEmpty(sgBPhyStorages)) {
            return ApiResponse.success(Collections.emptyList());
        }
        // The dictionary is loaded only after at least one SKU row is found.
        Map<Integer, DictValue> cassifyDictMap = findCassifyDict();
        // The result is flat: it holds only level-3 SKU nodes, with stores as their children, and
        // has no owner or warehouse nodes.
        List<SgStorageQueryListTreeVO> sgBPhyStorageChildrenList = new ArrayList<>(sgBPhyStorages.size());
        Map<String, SgStorageQueryListTreeVO> sgBPhyStorageTreeNodeMap = new HashMap<>();
        for (SgBPhyStorage sgBPhyStorage : sgBPhyStorages) {
            SgStorageQueryListTreeVO sgBPhyStorageTreeNode = new SgStorageQueryListTreeVO();
            BeanUtils.copyProperties(sgBPhyStorage, sgBPhyStorageTreeNode);
            if (sgBPhyStorage.getPsCBrandId() != null) {
                sgBPhyStorageTreeNode.setPsCBrandId(sgBPhyStorage.getPsCBrandId().toString());
            }
            if (sgBPhyStorage.getPsCSpec1Id() != null) {
                sgBPhyStorageTreeNode.setPsCSpec1Id(sgBPhyStorage.getPsCSpec1Id().toString());
            }
            // Unlike the other builders, the spec code is also set as text here. It is later
            // copied onto each store node.
            if (sgBPhyStorage.getPsCSpec1Ecode() != null) {
                sgBPhyStorageTreeNode.setPsCSpec1Ecode(sgBPhyStorage.getPsCSpec1Ecode().toString());
            }
            if (sgBPhyStorage.getPsCProId() != null) {
                sgBPhyStorageTreeNode.setPsCProId(sgBPhyStorage.getPsCProId());
            }
            sgBPhyStorageTreeNode.setPsCBrandName(sgBPhyStorage.getPsCBrandName());
            sgBPhyStorageTreeNode.setBarCode(sgBPhyStorage.getBarCode());
            DictValue dictValue = cassifyDictMap.get(sgBPhyStorage.getClassifyCode());
            if (dictValue != null) {
                sgBPhyStorageTreeNode.setClassifyCode(dictValue.getName());
            }
            sgBPhyStorageTreeNode.setTreeId(UUID.randomUUID().toString());
            sgBPhyStorageTreeNode.setId(sgBPhyStorage.getId());
            sgBPhyStorageTreeNode.setCode(sgBPhyStorage.getPsCProEcode());
            sgBPhyStorageTreeNode.setName(sgBPhyStorage.getPsCProEname());
            // The parent id is parsed from the warehouse id with new Long, so this method needs a
            // single numeric warehouse id. A comma list such as "5,6", which queryTreeAll can
            // leave in the dto, throws NumberFormatException here.
            sgBPhyStorageTreeNode.setParentId(new Long(dto.getCpCPhyWarehouseId()));
            sgBPhyStorageTreeNode.setLevel(3);
            // The owner and warehouse labels come from the request, so they show whatever the
            // client sent, such as the conditions of a queryTreeAll node.
            sgBPhyStorageTreeNode.setMdmBelongCompanyId(dto.getMdmBelongCompanyId());
            sgBPhyStorageTreeNode.setMdmBelongCompanyCode(dto.getMdmBelongCompanyCode());
            sgBPhyStorageTreeNode.setMdmBelongCompanyName(dto.getMdmBelongCompanyName());
            sgBPhyStorageTreeNode.setCpCPhyWarehouseId(dto.getCpCPhyWarehouseId());
            sgBPhyStorageTreeNode.setCpCPhyWarehouseEcode(dto.getCpCPhyWarehouseCode());
            sgBPhyStorageTreeNode.setCpCPhyWarehouseEname(dto.getCpCPhyWarehouseName());

            // Each SKU node starts from whatever quantities the property copy put on it, with null
            // replaced by zero. The store rows found below are then added on top of these starting
            // values. The storage starts from zero: the copy put the warehouse row's storage there,
            // which the store rows already make up.
            BigDecimal qtyPrein = sgBPhyStorageTreeNode.getQtyPrein() == null ? BigDecimal.ZERO : sgBPhyStorageTreeNode.getQtyPrein();
            sgBPhyStorageTreeNode.setQtyPrein(qtyPrein);
            BigDecimal qtyPreout = sgBPhyStorageTreeNode.getQtyPreout() == null ? BigDecimal.ZERO : sgBPhyStorageTreeNode.getQtyPreout();
            sgBPhyStorageTreeNode.setQtyPreout(qtyPreout);
            BigDecimal qtyStorage = BigDecimal.ZERO;
            sgBPhyStorageTreeNode.setQtyStorage(qtyStorage);
            BigDecimal qtyAvailable = sgBPhyStorageTreeNode.getQtyAvailable() == null ? BigDecimal.ZERO : sgBPhyStorageTreeNode.getQtyAvailable();
            sgBPhyStorageTreeNode.setQtyAvailable(qtyAvailable);

            // The search conditions repeat the request's owner and warehouse labels, with the
            // product, brand and spec ids added when present.
            Map<String, String> sgBPhyStorageCondMap = new HashMap<>(2);
            sgBPhyStorageCondMap.put("mdmBelongCompanyId", dto.getMdmBelongCompanyId());
            sgBPhyStorageCondMap.put("mdmBelongCompanyCode", dto.getMdmBelongCompanyCode());
            sgBPhyStorageCondMap.put("mdmBelongCompanyName", dto.getMdmBelongCompanyName());
            sgBPhyStorageCondMap.put("cpCPhyWarehouseId", dto.getCpCPhyWarehouseId());
            sgBPhyStorageCondMap.put("cpCPhyWarehouseCode", dto.getCpCPhyWarehouseCode());
            sgBPhyStorageCondMap.put("cpCPhyWarehouseName", dto.getCpCPhyWarehouseName());
            if (sgBPhyStorage.getPsCProId() != null) {
                sgBPhyStorageCondMap.put("psCProId", sgBPhyStorage.getPsCProId().toString());
            }
            if (sgBPhyStorage.getPsCBrandId() != null) {
                sgBPhyStorageCondMap.put("psCBrandId", sgBPhyStorage.getPsCBrandId().toString());
            }
            if (sgBPhyStorage.getPsCSpec1Id() != null) {
                sgBPhyStorageCondMap.put("psCSpec1Id", sgBPhyStorage.getPsCSpec1Id().toString());
            }
            sgBPhyStorageTreeNode.setSearchConditions(sgBPhyStorageCondMap);
            sgBPhyStorageChildrenList.add(sgBPhyStorageTreeNode);
            // The key is "spec1Id@proId". A null id becomes the text "null", so store rows with
            // the same null ids still match.
            sgBPhyStorageTreeNodeMap.put(sgBPhyStorage.getPsCSpec1Id() + "@" + sgBPhyStorage.getPsCProId(), sgBPhyStorageTreeNode);
        }
        LambdaQueryWrapper<SgBStorage> sgBStorageQueryWrappe = new LambdaQueryWrapper<>();
        // The store rows are filtered by the single warehouse id from the request, and deleted
        // rows are excluded.
        sgBStorageQueryWrappe.eq(SgBStorage::getCpCPhyWarehouseId, dto.getCpCPhyWarehouseId())
                .eq(BaseDo::getIsDelete, StorageBasicDaoConstants.IS_DELETE_N);
        // Without a store filter, all stores of the warehouse contribute to the SKU totals.
        if (StringUtils.isNotEmpty(dto.getCpCStoreId())) {
            sgBStorageQueryWrappe.in(SgBStorage::getCpCStoreId, dto.getCpCStoreId().split(","));
        }
        List<SgBStorage> sgBStorages = sgBStorageService.list(sgBStorageQueryWrappe);
        // Store nodes are keyed "spec1Id@proId@storeId", so repeated rows for one SKU and store
        // merge into one node instead of being dropped.
        Map<String, SgStorageQueryListTreeVO> sgBStorageNodeMap = new HashMap<>();
        for (SgBStorage sgBStorage : sgBStorages) {
            String key = sgBStorage.getPsCSpec1Id() + "@" + sgBStorage.getPsCProId();
            SgStorageQueryListTreeVO sgStorageQueryListTreeVO = sgBPhyStorageTreeNodeMap.get(key);
            if (sgStorageQueryListTreeVO == null) {
                continue;
            }
            // Every matching storage row counts toward the SKU totals and toward its store node.
            // For example, two rows for the same SKU and store with available 4 and 6 add 10 to
            // the SKU and build one store node holding 10.
            BigDecimal qtyPrein = sgBStorage.getQtyPrein() == null ? BigDecimal.ZERO : sgBStorage.getQtyPrein();
            BigDecimal qtyPrein1 = sgStorageQueryListTreeVO.getQtyPrein() == null ? BigDecimal.ZERO : sgStorageQueryListTreeVO.getQtyPrein();
            // Each store row's value is added to the SKU's running value. For example, a SKU
            // starting at prein 2 with store rows of 1 and 3 ends at 6.
            sgStorageQueryListTreeVO.setQtyPrein(qtyPrein.add(qtyPrein1));
            BigDecimal qtyPreout = sgBStorage.getQtyPreout() == null ? BigDecimal.ZERO : sgBStorage.getQtyPreout();
            BigDecimal qtyPreout1 = sgStorageQueryListTreeVO.getQtyPreout() == null ? BigDecimal.ZERO : sgStorageQueryListTreeVO.getQtyPreout();
            sgStorageQueryListTreeVO.setQtyPreout(qtyPreout.add(qtyPreout1));
            BigDecimal qtyStorage = sgBStorage.getQtyStorage() == null ? BigDecimal.ZERO : sgBStorage.getQtyStorage();
            BigDecimal qtyStorage1 = sgStorageQueryListTreeVO.getQtyStorage() == null ? BigDecimal.ZERO : sgStorageQueryListTreeVO.getQtyStorage();
            sgStorageQueryListTreeVO.setQtyStorage(qtyStorage.add(qtyStorage1));
            BigDecimal qtyAvailable = sgBStorage.getQtyAvailable() == null ? BigDecimal.ZERO : sgBStorage.getQtyAvailable();
            BigDecimal qtyAvailable1 = sgStorageQueryListTreeVO.getQtyAvailable() == null ? BigDecimal.ZERO : sgStorageQueryListTreeVO.getQtyAvailable();
            sgStorageQueryListTreeVO.setQtyAvailable(qtyAvailable.add(qtyAvailable1));

            // Only the first row per SKU and store becomes a node. A later row of the same SKU and
            // store adds its quantities to that node.
            SgStorageQueryListTreeVO sgBStorageNode = sgBStorageNodeMap.get(key + "@" + sgBStorage.getCpCStoreId());
            if (sgBStorageNode != null) {
                // The store node's quantities are never null here, because it was built from
                // zero-defaulted values.
                sgBStorageNode.setQtyPrein(sgBStorageNode.getQtyPrein().add(qtyPrein));
                sgBStorageNode.setQtyPreout(sgBStorageNode.getQtyPreout().add(qtyPreout));
                sgBStorageNode.setQtyStorage(sgBStorageNode.getQtyStorage().add(qtyStorage));
                sgBStorageNode.setQtyAvailable(sgBStorageNode.getQtyAvailable().add(qtyAvailable));
                continue;
            }

            SgStorageQueryListTreeVO sgBStorageTreeNode = new SgStorageQueryListTreeVO();
            // The node is registered before its fields are filled, so the next row with the same
            // key finds it and adds its quantities.
            sgBStorageNodeMap.put(key + "@" + sgBStorage.getCpCStoreId(), sgBStorageTreeNode);
            sgBStorageTreeNode.setTreeId(UUID.randomUUID().toString());
            // Here the store node's id is the store id, not the storage row id as in queryTree and
            // queryTreePage. A client reading node ids must know which method built them.
            sgBStorageTreeNode.setId(sgBStorage.getCpCStoreId());
            sgBStorageTreeNode.setCode(sgBStorage.getCpCStoreEcode());
            sgBStorageTreeNode.setName(sgBStorage.getCpCStoreEname());
            sgBStorageTreeNode.setParentId(sgStorageQueryListTreeVO.getId());
            sgBStorageTreeNode.setLevel(4);

            // The node starts with this row's zero-defaulted quantities, and later rows with the
            // same key add to them.
            sgBStorageTreeNode.setQtyPrein(qtyPrein);
            sgBStorageTreeNode.setQtyPreout(qtyPreout);
            sgBStorageTreeNode.setQtyStorage(qtyStorage);
            sgBStorageTreeNode.setQtyAvailable(qtyAvailable);

            sgBStorageTreeNode.setMdmBelongCompanyId(dto.getMdmBelongCompanyId());
            sgBStorageTreeNode.setMdmBelongCompanyCode(dto.getMdmBelongCompanyCode());
            sgBStorageTreeNode.setMdmBelongCompanyName(dto.getMdmBelongCompanyName());
            sgBStorageTreeNode.setCpCPhyWarehouseId(dto.getCpCPhyWarehouseId());
            sgBStorageTreeNode.setCpCPhyWarehouseEcode(dto.getCpCPhyWarehouseCode());
            sgBStorageTreeNode.setCpCPhyWarehouseEname(dto.getCpCPhyWarehouseName());
            // The spec code comes from the parent SKU node, where it was set as text above.
            sgBStorageTreeNode.setPsCSpec1Ecode(sgStorageQueryListTreeVO.getPsCSpec1Ecode());

            Map<String, String> sgBStorageCondMap = new HashMap<>(2);
            sgBStorageCondMap.put("mdmBelongCompanyId", dto.getMdmBelongCompanyId());
            sgBStorageCondMap.put("mdmBelongCompanyCode", dto.getMdmBelongCompanyCode());
            sgBStorageCondMap.put("mdmBelongCompanyName", dto.getMdmBelongCompanyName());
            sgBStorageCondMap.put("cpCPhyWarehouseId", dto.getCpCPhyWarehouseId());
            sgBStorageCondMap.put("cpCPhyWarehouseCode", dto.getCpCPhyWarehouseCode());
            sgBStorageCondMap.put("cpCPhyWarehouseName", dto.getCpCPhyWarehouseName());
            if (sgStorageQueryListTreeVO.getPsCProId() != null) {
                sgBStorageCondMap.put("psCProId", sgStorageQueryListTreeVO.getPsCProId().toString());
            }
            if (sgStorageQueryListTreeVO.getPsCBrandId() != null) {
                sgBStorageCondMap.put("psCBrandId", sgStorageQueryListTreeVO.getPsCBrandId().toString());
            }
            if (sgStorageQueryListTreeVO.getPsCSpec1Id() != null) {
                sgBStorageCondMap.put("psCSpec1Id", sgStorageQueryListTreeVO.getPsCSpec1Id().toString());
            }
            // The store id is turned into text without a null check, so matching store rows need a
            // store id.
            sgBStorageCondMap.put("cpCStoreId", sgBStorage.getCpCStoreId().toString());
            sgBStorageTreeNode.setSearchConditions(sgBStorageCondMap);
            // The SKU count is the number of distinct stores, not the number of store rows.
            sgStorageQueryListTreeVO.setCount(sgStorageQueryListTreeVO.getCount() + 1);
            List<SgStorageQueryListTreeVO> sgBStorageChildrenList = sgStorageQueryListTreeVO.getChildrenList();
            if (sgBStorageChildrenList == null) {
                sgBStorageChildrenList = new LinkedList<>();
                sgStorageQueryListTreeVO.setChildrenList(sgBStorageChildrenList);
            }
            sgBStorageChildrenList.add(sgBStorageTreeNode);
        }
        // The SKU nodes are returned in the order the SKU query gave them, each holding its
        // stores' totals.
        return ApiResponse.success(sgBPhyStorageChildrenList);
    }

    /**
     * The six free-text filters are normalised into comma lists. The other filters are left as
     * given.
     */
    private void buildQueryParam(SgStorageQueryStatisticsDto dto) {
        // Each field is read, split and written back. A null or empty field is written back
        // unchanged, and the other filters are not touched.
        dto.setPsCSpec1Ecode(splitQueryParam(dto, SgStorageQueryStatisticsDto::getPsCSpec1Ecode));
        dto.setBarCode(splitQueryParam(dto, SgStorageQueryStatisticsDto::getBarCode));
        dto.setPsCProEcode(splitQueryParam(dto, SgStorageQueryStatisticsDto::getPsCProEcode));
        dto.setWmsThirdCode(splitQueryParam(dto, SgStorageQueryStatisticsDto::getWmsThirdCode));
        dto.setPsCSpec1Ename(splitQueryParam(dto, SgStorageQueryStatisticsDto::getPsCSpec1Ename));
        dto.setPsCProEname(splitQueryParam(dto, SgStorageQueryStatisticsDto::getPsCProEname));
    }

    // 将按换行或空格分隔的多个值转为逗号分隔
    private String splitQueryParam(SgStorageQueryStatisticsDto dto, Function<SgStorageQueryStatisticsDto, String> getter) {
        String value = getter.apply(dto);
        // Null and empty values are returned unchanged, so an empty string is not turned into
        // null.
        if (StringUtils.isEmpty(value)) {
            return value;
        }
        // Newlines are tried first. If a value has several lines, spaces within a line are kept;
        // for example "A 1\nB" gives "A 1,B". With Windows line endings, a carriage return stays
        // at the end of every part but the last.
        String[] split = value.split("\\n");
        // split drops trailing empty parts, so "A\n" yields one part and falls through to the
        // space split.
        if (split.length > 1) {
            return Arrays.stream(split).collect(Collectors.joining(","));
        }
        // Consecutive spaces give empty parts. For example, "A  B" becomes "A,,B", and a leading
        // space in " A" gives ",A".
        split = value.split(" ");
        if (split.length > 1) {
            return Arrays.stream(split).collect(Collectors.joining(","));
        }
        // A single token without newline or space separators is returned as given.
        return value;
    }


}
