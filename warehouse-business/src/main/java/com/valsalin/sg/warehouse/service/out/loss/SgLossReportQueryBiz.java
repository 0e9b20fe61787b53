/*
 * Serves the read side of loss report orders. It loads one order for display or as a template for
 * a copy, lists the warehouses that can be chosen, filtered by a configured type list, and pages
 * one order's item lines. It also pages, totals and exports the order list. The list, total and
 * export queries all go through getSgPageQueryParamDto, which first appends the user's warehouse
 * and store data-permission conditions to the request. It then sorts every condition into
 * order-level, item-level and comma-separated item-code groups and adds an offset,size limit
 * string. Quantities returned are rounded half-up to whole numbers, and bill dates are cut to
 * their first ten characters.
 */
package com.valsalin.sg.warehouse.service.out.loss;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.datapermission.util.DataPermissionUtil;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.api.model.vo.SgWarehouseQueryAkVO;
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportDetailInfoVO;
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportExportVO;
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportInfoVO;
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportItemVO;
import com.valsalin.sg.basic.api.model.vo.lossreport.SgLossReportPageVO;
import com.valsalin.sg.basic.common.SgPage;
import com.valsalin.sg.basic.model.dto.SgBasicItemPageDto;
import com.valsalin.sg.basic.model.dto.SgBasicQueryDto;
import com.valsalin.sg.basic.model.dto.SgPageQueryParamDto;
import com.valsalin.sg.basic.model.dto.SgWarehouseQueryDto;
import com.valsalin.sg.basic.model.entity.SgLossReportOrder;
import com.valsalin.sg.basic.model.entity.SgLossReportOrderItem;
import com.valsalin.sg.basic.service.SgLossReportOrderItemService;
import com.valsalin.sg.basic.service.SgLossReportOrderService;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.business.SgWarehouseBiz;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 报损单查询.
 */
@Service
public class SgLossReportQueryBiz {

    private static final Logger log = LoggerFactory.getLogger(SgLossReportQueryBiz.class);

    @Autowired
    private SgLossReportOrderService sgLossReportOrderService;
    @Autowired
    private SgLossReportOrderItemService sgLossReportOrderItemService;
    @Autowired
    private SgWarehouseBiz sgPhyWarehouseBiz;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private DictRedisRepository dictRedisRepository;

    private static final DecimalFormat df8 = new DecimalFormat("###,##0.00000000");

    /**
     * 明细查找字段:
     * 规格名称、品牌ID、商品名称.
     */
    private final Set<String> itemFieldNameSet = new HashSet(4);

    /**
     * Front-end column names for warehouse and store. getSgPageQueryParamDto renames matching
     * conditions to their physical id columns, then treats them as order-level conditions.
     */
    private final Set<String> commonFieldNameSet = new HashSet(4);

    /**
     * 商品编码、第三方编码、规格编码，用逗号隔开的
     */
    private final Set<String> itemFieldNameOfMultiSet = new HashSet(4);

    {
        // Instance initializer that fills the three routing sets once per bean instance;
        // afterwards they are only read. A column name found in none of the three sets is sent to
        // the order-header query.
        itemFieldNameSet.add("ps_c_spec1_ename");
        itemFieldNameSet.add("ps_c_brand_id");
        itemFieldNameSet.add("ps_c_pro_ename");

        commonFieldNameSet.add("sg_warehouse");
        commonFieldNameSet.add("sg_store");

        itemFieldNameOfMultiSet.add("ps_c_pro_ecode");
        itemFieldNameOfMultiSet.add("wms_third_code");
        itemFieldNameOfMultiSet.add("ps_c_spec1_ecode");
    }

    /**
     * 查询报损单详情信息.
     *
     * @param aBasicQueryDto
     */
    public SgLossReportDetailInfoVO getLossReportInfoById(SgBasicQueryDto aBasicQueryDto) {
        // Looks the order up by the id in the query DTO. A missing order throws an
        // IllegalArgumentException whose message asks the user to refresh the page and retry.
        SgLossReportOrder aLossReportOrder = sgLossReportOrderService.getById(aBasicQueryDto.getId());
        if (aLossReportOrder == null) {
            throw new IllegalArgumentException("订单不存在，请刷新页面重试");
        }
        SgLossReportDetailInfoVO sgLossReportInfoVO = new SgLossReportDetailInfoVO();
        // Copies the properties the entity and VO share. The document path is stored as a single
        // string on the entity but exposed as a list on the VO, so it is set separately below.
        BeanConvertUtil.copyProperties(aLossReportOrder, sgLossReportInfoVO);

        // 保留0位小数
        if (sgLossReportInfoVO.getTotLossQty() != null) {
            // Rounds half-up to zero decimals, so 12.5 becomes 13 and 12.49 becomes 12. A null
            // total stays null rather than becoming zero.
            sgLossReportInfoVO.setTotLossQty(sgLossReportInfoVO.getTotLossQty().setScale(0, RoundingMode.HALF_UP));
        }
        if (sgLossReportInfoVO.getTotQtyOut() != null) {
            sgLossReportInfoVO.setTotQtyOut(sgLossReportInfoVO.getTotQtyOut().setScale(0, RoundingMode.HALF_UP));
        }
        /**
         * 图片列表字段处理.
         */
        String lossDocumentPathStr = aLossReportOrder.getLossDocumentPath();
        if (StringUtils.isNotEmpty(lossDocumentPathStr)) {
            // The stored paths are separated by newlines, so "a.jpg\nb.jpg" gives a two-element
            // list. String.split keeps empty segments between consecutive newlines but drops
            // trailing ones.
            String[] lossDocumentPaths = lossDocumentPathStr.split("\n");
            List<String> resultList = new ArrayList<>(lossDocumentPaths.length);
            for (String lossDocumentPath : lossDocumentPaths) {
                resultList.add(lossDocumentPath);
            }
            sgLossReportInfoVO.setLossDocumentPath(resultList);
        }

        /**
         * 复制逻辑，数据特殊处理.
         */
        if (aBasicQueryDto.getIsAdd()) {
            clearData(sgLossReportInfoVO);
        }
        return sgLossReportInfoVO;
    }

    /**
     * 复制逻辑，清空掉一些特殊字段值
     * @param sgLossReportInfoVO
     */
    private void clearData(SgLossReportDetailInfoVO sgLossReportInfoVO) {
        // --------初始化-------------
        sgLossReportInfoVO.setAuditStatus(null);
        sgLossReportInfoVO.setAuditCode(null);
        //"申请人信息"
        sgLossReportInfoVO.setLossReporterId(null);
        sgLossReportInfoVO.setLossReporter(null);
        sgLossReportInfoVO.setLossTime(null);
        sgLossReportInfoVO.setLossAddress(null);
        // The attachment list is dropped too, so a copied order starts with no loss documents.
        sgLossReportInfoVO.setLossDocumentPath(null);
        //"其他信息"
        sgLossReportInfoVO.setSgPhyOutNoticesId(null);
        sgLossReportInfoVO.setSgPhyOutNoticesBillNo(null);

        // Outbound quantity and outbound cost are reset to zero instead of null, unlike the other
        // fields cleared here.
        sgLossReportInfoVO.setTotQtyOut(new BigDecimal("0"));
        sgLossReportInfoVO.setTotOutPriceCost(new BigDecimal("0"));

        //"其他信息"
        sgLossReportInfoVO.setToWmsStatus(null);
        sgLossReportInfoVO.setToWmsFailReason(null);
        sgLossReportInfoVO.setAuditTime(null);
        sgLossReportInfoVO.setAuditUserId(null);
        sgLossReportInfoVO.setAuditUserName(null);

        //"状态信息"
        sgLossReportInfoVO.setStatusId(null);
        sgLossReportInfoVO.setStatusEname(null);
        sgLossReportInfoVO.setStatusTime(null);
        sgLossReportInfoVO.setUncheckId(null);
        sgLossReportInfoVO.setUncheckEname(null);
        sgLossReportInfoVO.setUncheckName(null);
        sgLossReportInfoVO.setUncheckTime(null);
        sgLossReportInfoVO.setDelerId(null);
        sgLossReportInfoVO.setDelerEname(null);
        sgLossReportInfoVO.setDelerName(null);
        sgLossReportInfoVO.setDelTime(null);
        sgLossReportInfoVO.setFinishRemark(null);
        sgLossReportInfoVO.setRejectReason(null);
        // Clears the OA link last. Every field that is neither nulled nor zeroed in this method
        // keeps the source order's value.
        sgLossReportInfoVO.setOaId(null);
    }

    /**
     * 仓库列表查询
     *
     * @param aWarehouseQueryDto
     * @return java.util.List<com.valsalin.sg.basic.api.model.vo.SgWarehouseQueryAkVO>
     */
    public List<SgWarehouseQueryAkVO> queryWarehouseAk(SgWarehouseQueryDto aWarehouseQueryDto) {
        // 报损单可选的仓库类型配置，逗号分隔的类型描述
        String warehouseTypes = mdmAdapter.selectMdmSystemConfig("SG_LOSS_REPORT_WAREHOUSE_TYPE");
        // The config value is a comma-separated list of type descriptions, not codes. When it is
        // empty, the caller's own type filter on the DTO is passed on unchanged.
        if (StringUtils.isNotEmpty(warehouseTypes)) {
            // Loads the warehouse_type dictionary, which is used to turn each configured
            // description into its type code. If the dictionary is empty, the caller's filter is
            // likewise left as it was.
            List<DictValue> dictValueList = dictRedisRepository.selectDictValueListByCode("warehouse_type");
            if (CollUtil.isNotEmpty(dictValueList)) {
                //类型码表
                Map<String, DictValue> dictValueMap = new HashMap<>();
                for (DictValue dictValue : dictValueList) {
                    // Keyed by description. If two dictionary entries share a description, the
                    // later one in the list wins.
                    dictValueMap.put(dictValue.getValueDesc(), dictValue);
                }
                //仓库类型
                String[] warehouseTypeArr = warehouseTypes.split(",");
                List<String> typeList = new ArrayList<>(warehouseTypeArr.length);
                // The list is attached before it is filled, so the DTO sees every code added
                // below. If no description matches, the filter becomes an empty list instead of
                // the caller's original value.
                aWarehouseQueryDto.setTypeList(typeList);
                for (String warehouseType : warehouseTypeArr) {
                    // Descriptions must match exactly. With a config of "A, B", the second entry
                    // is " B" with a leading space; it matches nothing and is skipped.
                    DictValue dictValue = dictValueMap.get(warehouseType);
                    if (dictValue != null) {
                        // The dictionary code is turned into a string because the DTO's type list
                        // holds strings.
                        typeList.add(dictValue.getValueCode().toString());
                    }
                }
            }
        }
        // The lookup itself is delegated, using whatever type list the steps above left on the
        // DTO.
        return sgPhyWarehouseBiz.queryWarehouseAk(aWarehouseQueryDto);
    }

    /**
     * 商品明细查询
     *
     * @param aBasicItemPageDto
     */
    public SgPage<SgLossReportItemVO> queryItemPage(SgBasicItemPageDto aBasicItemPageDto) {
        // Fetches one page of item lines for the parent order described by the DTO. This is a
        // different BeanConvertUtil from the one imported, and it keeps the page metadata while
        // converting records.
        SgPage<SgLossReportOrderItem> sgPage = sgLossReportOrderItemService.selectPageByParent(aBasicItemPageDto);
        //类型转换
        SgPage<SgLossReportItemVO> dto = com.valsalin.sg.basic.service.utils.BeanConvertUtil.convertPage(sgPage,
                SgLossReportItemVO.class);
        List<SgLossReportItemVO> dtoRecords = dto.getRecords();
        //不同业务类型 特殊处理
        if (aBasicItemPageDto.getIsAdd()) {
            for (SgLossReportItemVO record : dtoRecords) {
                record.setAmtListOut(BigDecimal.ZERO);
                record.setAmtCostOut(BigDecimal.ZERO);
                record.setQtyOut(BigDecimal.ZERO);
            }
        }
        return dto;
    }

    /**
     * 单据列表-查询分页
     *
     * @param aRequestData
     */
    public PageResponse<SgLossReportPageVO> queryPage(CommonSearchRequest aRequestData, LoginUserInfo user) {
        // Builds the conditions and the limit string first. This also appends the permission
        // conditions to the request's own condition list.
        SgPageQueryParamDto sgPageQueryParamDto = getSgPageQueryParamDto(aRequestData, user);
        Page<SgLossReportInfoVO> pageVO = new Page<>(aRequestData.getPageIndex(), aRequestData.getPageSize());
        // Counts first, so an empty result returns early without running the page query.
        long count = sgLossReportOrderService.queryPageCount(sgPageQueryParamDto);
        if (count == 0) {
            // With nothing found, the total and the page count are zero, and the page size and
            // index are echoed from the request through the Page object.
            return new PageResponse<>(new ArrayList<>(), 0L, 0, pageVO.getSize(), pageVO.getCurrent());
        }
        List<SgLossReportPageVO> pageVOS = sgLossReportOrderService.queryPage(sgPageQueryParamDto);

        if (CollUtil.isEmpty(pageVOS)) {
            // Rows can be missing even when the count is positive, for example when the page index
            // is past the end. Setting the total lets Page work out the page count itself.
            pageVO.setTotal(count);
            return new PageResponse<>(pageVOS, pageVO.getTotal(), (int) pageVO.getPages(), pageVO.getSize(), pageVO.getCurrent());
        }
        // 报损数量 处理小数位
        for (SgLossReportPageVO sgLossReportPageVO : pageVOS) {
            // 0位小数
            if (sgLossReportPageVO.getTotLossQty() != null) {
                sgLossReportPageVO.setTotLossQty(sgLossReportPageVO.getTotLossQty().setScale(0, RoundingMode.HALF_UP));
            }
            // 出库数量
            if (sgLossReportPageVO.getTotQtyOut() != null) {
                sgLossReportPageVO.setTotQtyOut(sgLossReportPageVO.getTotQtyOut().setScale(0, RoundingMode.HALF_UP));
            }
            // 日期格式化
            if (sgLossReportPageVO.getBillDate() != null) {
                // Keeps the first ten characters, the yyyy-MM-dd part of a longer timestamp
                // string. The value must therefore be at least ten characters long.
                sgLossReportPageVO.setBillDate(sgLossReportPageVO.getBillDate().substring(0, 10));
            }
        }
        // Ceiling division: a count of 45 at page size 20 gives 2 remainder 5, so 3 pages, while
        // 40 gives exactly 2. The page size must be set and non-zero here.
        long rows = count % aRequestData.getPageSize() == 0 ? count / aRequestData.getPageSize() : count / aRequestData.getPageSize() + 1;
        return new PageResponse<>(pageVOS, count, (int) rows, pageVO.getSize(), pageVO.getCurrent());
    }

    /**
     * 单据列表-查询合计
     *
     * @param aRequestData
     */
    public SgLossReportPageVO queryPageSum(CommonSearchRequest aRequestData, LoginUserInfo user) {
        // Uses the same condition building as queryPage, so the totals cover the same
        // permission-filtered orders as the list.
        SgPageQueryParamDto sgPageQueryParamDto = getSgPageQueryParamDto(aRequestData, user);
        SgLossReportPageVO sgLossReportPageVO = sgLossReportOrderService.queryPageSum(sgPageQueryParamDto);
        // When there is no summary row, null is returned to the caller rather than an empty VO.
        if (ObjectUtils.isEmpty(sgLossReportPageVO)) {
            return null;
        }
        // 0位小数
        if (sgLossReportPageVO.getTotLossQty() != null) {
            sgLossReportPageVO.setTotLossQty(sgLossReportPageVO.getTotLossQty().setScale(0, RoundingMode.HALF_UP));
        }
        // 出库数量
        if (sgLossReportPageVO.getTotQtyOut() != null) {
            sgLossReportPageVO.setTotQtyOut(sgLossReportPageVO.getTotQtyOut().setScale(0, RoundingMode.HALF_UP));
        }
        return sgLossReportPageVO;
    }

    /**
     * 解析查询条件，封装查询参数
     *
     * @param aRequestData
     * @return com.valsalin.sg.basic.model.dto.SgPageQueryParamDto
     */
    public SgPageQueryParamDto getSgPageQueryParamDto(CommonSearchRequest aRequestData, LoginUserInfo user) {
        //组装公共头查询条件
        buildCommonOrderCondition(aRequestData, user);

        //分页查询后用得到limit语句,如limit 0,20
        String limitSql = getLimitSql(aRequestData);
        //是否降序
        Boolean isOrderByDesc = aRequestData.getIsOrderByDesc();
        String orderByColumnName = aRequestData.getOrderByColumnName();

        // This list already includes the permission conditions appended just above. It must be
        // non-null, because it is iterated directly.
        List<SearchCondition> allSearchCds = aRequestData.getSearchCondition();
        List<SearchCondition> orderSearchCds = new ArrayList<>();
        List<SearchCondition> itemSearchCds = new ArrayList<>(itemFieldNameSet.size());
        //商品编码，第三方编码，用逗号隔开的
        List<SearchCondition> itemOfMultiSearchCds = new ArrayList<>(itemFieldNameSet.size());

        //前端传过来的查询条件，可能是在报损单上，也可能在商品明细里面，要区分开
        for (SearchCondition cd : allSearchCds) {
            // Plain item fields are checked first, then comma-separated item codes, then warehouse
            // and store. Each name appears in only one set, so this order decides nothing more.
            if (itemFieldNameSet.contains(cd.getColumnName())) {
                itemSearchCds.add(cd);
            } else if (itemFieldNameOfMultiSet.contains(cd.getColumnName())) {
                itemOfMultiSearchCds.add(cd);
            } else if (commonFieldNameSet.contains(cd.getColumnName())) {
                //仓库、门店
                if ("sg_warehouse".equals(cd.getColumnName())) {
                    // Renames the condition object in place, which also changes it inside the
                    // caller's request.
                    cd.setColumnName("cp_c_phy_warehouse_id");
                } else if ("sg_store".equals(cd.getColumnName())) {
                    cd.setColumnName("cp_c_store_id");
                }
                orderSearchCds.add(cd);
            } else {
                // Unrecognised columns go to the order-header query unchanged.
                orderSearchCds.add(cd);
            }
        }
        // Bundles the three condition groups with the limit string and sort settings. The order
        // service reads them from here to build its query.
        SgPageQueryParamDto sgPageQueryParamDto = new SgPageQueryParamDto();
        sgPageQueryParamDto.setOrderSearchCds(orderSearchCds);
        sgPageQueryParamDto.setItemSearchCds(itemSearchCds);
        sgPageQueryParamDto.setItemOfMultiSearchCds(itemOfMultiSearchCds);
        sgPageQueryParamDto.setLimitSql(limitSql);
        sgPageQueryParamDto.setIsOrderByDesc(isOrderByDesc);
        sgPageQueryParamDto.setOrderByColumnName(orderByColumnName);
        return sgPageQueryParamDto;
    }

    public String getLimitSql(CommonSearchRequest aRequestData) {
        // Stays null when either the page index or the page size is missing, so no limit string is
        // produced.
        String limitSql = null;
        Long pageIndex = aRequestData.getPageIndex();
        Long pageSize = aRequestData.getPageSize();
        if (null != pageIndex && null != pageSize) {
            StringBuilder sb = new StringBuilder();
            // The offset is the size times the one-based index minus one: index 3 with size 20
            // gives "40,20", and index 1 gives "0,20".
            sb.append(pageSize * (pageIndex - 1));
            sb.append(",");
            sb.append(pageSize);
            limitSql = sb.toString();
        }
        return limitSql;
    }

    /**
     * 单据列表查询的数据权限
     *
     * @param requestData 查询条件
     * @param userInfo    当前登录用户信息
     */
    private void buildCommonOrderCondition(CommonSearchRequest requestData, LoginUserInfo userInfo) {
        //仓库权限
        Map<String, String> warehousePermissionId = DataPermissionUtil.getPermissionDataIdMap(userInfo.getUserId(), "sg_warehouse");
        // A null or empty map adds no warehouse restriction at all.
        if (MapUtils.isNotEmpty(warehousePermissionId)) {
            // 排除仓库id逻辑
            if (warehousePermissionId.containsKey("EXCLUDE_PERMISSION")) {
                String excludePermission = warehousePermissionId.get("EXCLUDE_PERMISSION");
                if (StringUtils.isNotBlank(excludePermission)) {
                    SearchCondition condition = new SearchCondition();
                    condition.setColumnName("sg_warehouse");
                    condition.setSearchType(SearchType.NOT_IN);
                    condition.setSearchValue(excludePermission);
                    // Appends to the caller's condition list, so getSearchCondition must return a
                    // mutable, non-null list.
                    requestData.getSearchCondition().add(condition);
                }
            }
            // 全选某个仓库逻辑
            if (warehousePermissionId.containsKey("PERMISSION")) {
                String permission = warehousePermissionId.get("PERMISSION");
                if (StringUtils.isNotBlank(permission)) {
                    SearchCondition condition = new SearchCondition();
                    condition.setColumnName("sg_warehouse");
                    condition.setSearchType(SearchType.IN);
                    condition.setSearchValue(permission);
                    requestData.getSearchCondition().add(condition);
                }
            }
        }
        //店铺权限
        Map<String, String> storePermissionId = DataPermissionUtil.getPermissionDataIdMap(userInfo.getUserId(), "sg_store");
        // Store permissions follow the same pattern and end up on cp_c_store_id after renaming.
        if (MapUtils.isNotEmpty(storePermissionId)) {
            // 排除店铺id逻辑
            if (storePermissionId.containsKey("EXCLUDE_PERMISSION")) {
                String excludePermission = storePermissionId.get("EXCLUDE_PERMISSION");
                if (StringUtils.isNotBlank(excludePermission)) {
                    SearchCondition condition = new SearchCondition();
                    condition.setColumnName("sg_store");
                    condition.setSearchType(SearchType.NOT_IN);
                    condition.setSearchValue(excludePermission);
                    requestData.getSearchCondition().add(condition);
                }
            }
            // 全选某个店铺逻辑
            if (storePermissionId.containsKey("PERMISSION")) {
                String permission = storePermissionId.get("PERMISSION");
                if (StringUtils.isNotBlank(permission)) {
                    SearchCondition condition = new SearchCondition();
                    condition.setColumnName("sg_store");
                    condition.setSearchType(SearchType.IN);
                    condition.setSearchValue(permission);
                    requestData.getSearchCondition().add(condition);
                }
            }
        }
    }

    /**
     * 报损导出查询明细.
     */
    public PageResponse<SgLossReportExportVO> queryPageOfDetail(CommonSearchRequest aRequestData, LoginUserInfo user) {
        // Shares condition building with the list page, so export rows follow the same permission
        // and filter rules.
        SgPageQueryParamDto sgPageQueryParamDto = this.getSgPageQueryParamDto(aRequestData, user);
        sgPageQueryParamDto.getOrderSearchCds();
        sgPageQueryParamDto.getItemSearchCds();
        Page<SgLossReportInfoVO> pageVO = new Page<>(aRequestData.getPageIndex(), aRequestData.getPageSize());
        // Uses its own count query rather than queryPageCount. The page count below is derived
        // from this number.
        long count = sgLossReportOrderService.countFindPagingObjectList(sgPageQueryParamDto);
        if (count == 0) {
            return new PageResponse<>(new ArrayList<>(), 0L, 0, pageVO.getSize(), pageVO.getCurrent());
        }
        List<SgLossReportExportVO> pageVOS = sgLossReportOrderService.queryPageOfDetail(sgPageQueryParamDto);
        if (CollUtil.isEmpty(pageVOS)) {
            return new PageResponse<>(pageVOS, pageVO.getTotal(), (int) pageVO.getPages(), pageVO.getSize(), pageVO.getCurrent());
        }
        // 报损数量 处理小数位
        for (SgLossReportExportVO sgLossReportPageVO : pageVOS) {
            // 0位小数
            if (sgLossReportPageVO.getTotLossQty() != null) {
                sgLossReportPageVO.setTotLossQty(sgLossReportPageVO.getTotLossQty().setScale(0, RoundingMode.HALF_UP));
            }
            // 出库数量
            if (sgLossReportPageVO.getTotQtyOut() != null) {
                sgLossReportPageVO.setTotQtyOut(sgLossReportPageVO.getTotQtyOut().setScale(0, RoundingMode.HALF_UP));
            }
            // 日期格式化
            if (sgLossReportPageVO.getBillDate() != null) {
                sgLossReportPageVO.setBillDate(sgLossReportPageVO.getBillDate().substring(0, 10));
            }
        }
        // Same ceiling division as in queryPage: 41 rows at size 20 gives 3 pages.
        long rows = count % aRequestData.getPageSize() == 0 ? count / aRequestData.getPageSize()
                : count / aRequestData.getPageSize() + 1;
        return new PageResponse<>(pageVOS, count, (int) rows, pageVO.getSize(), pageVO.getCurrent());
    }
}
