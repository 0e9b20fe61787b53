/*
 * Serves the pre-occupation order list page and the detail export. Both paths first call
 * getSgPageQueryParamDto, which appends the user's warehouse and store data-permission conditions
 * to the request. It then splits every search condition into header, item and comma-separated item
 * lists and adds a limit string. Each query runs a count first and skips the data query when the
 * count is zero. Otherwise it fetches one page and derives the page total by ceiling division. The
 * request object is changed in place, so building the parameters twice for one request appends the
 * permission conditions twice.
 */
package com.valsalin.sg.warehouse.service.out.preOccupation;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.datapermission.util.DataPermissionUtil;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.sg.basic.api.model.vo.preOccupation.SgPreOccupationExportVO;
import com.valsalin.sg.basic.api.model.vo.preOccupation.SgPreOccupationPageVO;
import com.valsalin.sg.basic.model.dto.SgPageQueryParamDto;
import com.valsalin.sg.basic.service.SgPreOccupationOrderService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 预占单查询（列表分页、明细导出）.
 */
@Service
public class SgPreOccupationQueryBiz {

    /**
     * Does all counting and fetching; this class only prepares the parameters and shapes the page
     * response.
     */
    @Autowired
    private SgPreOccupationOrderService sgPreOccupationOrderService;

    /**
     * 明细查找字段:
     * 规格名称、品牌ID、商品名称.
     */
    private final Set<String> itemFieldNameSet = new HashSet<>(4);

    /**
     * 商品编码、第三方编码、规格编码，用逗号隔开的
     */
    private final Set<String> itemFieldNameOfMultiSet = new HashSet<>(4);

    {
        // The instance initializer fills both sets once per bean. Membership is an exact,
        // case-sensitive match on getColumnName().
        itemFieldNameSet.add("ps_c_spec1_ename");
        itemFieldNameSet.add("ps_c_brand_id");
        itemFieldNameSet.add("ps_c_pro_ename");

        // Columns whose search value may hold several comma-separated codes go to the multi-value
        // item list instead.
        itemFieldNameOfMultiSet.add("ps_c_pro_ecode");
        itemFieldNameOfMultiSet.add("wms_third_code");
        itemFieldNameOfMultiSet.add("ps_c_spec1_ecode");
    }

    /**
     * 单据列表-查询分页
     */
    public PageResponse<SgPreOccupationPageVO> queryPage(CommonSearchRequest aRequestData, LoginUserInfo user) {
        // The parameters are built before counting so that the count and the page query use the
        // same filters, including the permission conditions.
        SgPageQueryParamDto sgPageQueryParamDto = getSgPageQueryParamDto(aRequestData, user);
        // Creating the Page unboxes pageIndex and pageSize, so both must be non-null here, even
        // though getLimitSql tolerates null.
        Page<SgPreOccupationPageVO> pageVO = new Page<>(aRequestData.getPageIndex(), aRequestData.getPageSize());
        long count = sgPreOccupationOrderService.queryPageCount(sgPageQueryParamDto);
        // With no matching rows, an empty page is returned with total 0 and 0 pages, and the data
        // query is skipped.
        if (count == 0) {
            return new PageResponse<>(new ArrayList<>(), 0L, 0, pageVO.getSize(), pageVO.getCurrent());
        }
        List<SgPreOccupationPageVO> pageVOS = sgPreOccupationOrderService.queryPage(sgPageQueryParamDto);
        // When count is positive but the page is empty, for example an index past the last page,
        // the total is set on Page so that getPages derives the page count from total and size.
        if (CollUtil.isEmpty(pageVOS)) {
            pageVO.setTotal(count);
            return new PageResponse<>(pageVOS, pageVO.getTotal(), (int) pageVO.getPages(), pageVO.getSize(), pageVO.getCurrent());
        }
        // This is ceiling division. With count 45 and size 20, 45 % 20 = 5, so there are 2 + 1 = 3
        // pages; with count 40 there are 2.
        long rows = count % aRequestData.getPageSize() == 0 ? count / aRequestData.getPageSize() : count / aRequestData.getPageSize() + 1;
        return new PageResponse<>(pageVOS, count, (int) rows, pageVO.getSize(), pageVO.getCurrent());
    }

    /**
     * 预占单导出查询明细（单据+明细行）.
     */
    public PageResponse<SgPreOccupationExportVO> queryPageOfDetail(CommonSearchRequest aRequestData, LoginUserInfo user) {
        SgPageQueryParamDto sgPageQueryParamDto = this.getSgPageQueryParamDto(aRequestData, user);
        Page<SgPreOccupationExportVO> pageVO = new Page<>(aRequestData.getPageIndex(), aRequestData.getPageSize());
        // This counts export rows, meaning order plus item rows, not orders. So the total and the
        // page count refer to detail rows.
        long count = sgPreOccupationOrderService.countFindPagingObjectList(sgPageQueryParamDto);
        if (count == 0) {
            return new PageResponse<>(new ArrayList<>(), 0L, 0, pageVO.getSize(), pageVO.getCurrent());
        }
        List<SgPreOccupationExportVO> pageVOS = sgPreOccupationOrderService.queryPageOfDetail(sgPageQueryParamDto);
        if (CollUtil.isEmpty(pageVOS)) {
            pageVO.setTotal(count);
            return new PageResponse<>(pageVOS, pageVO.getTotal(), (int) pageVO.getPages(), pageVO.getSize(), pageVO.getCurrent());
        }
        // The same ceiling division as queryPage, applied to the detail-row count.
        long rows = count % aRequestData.getPageSize() == 0 ? count / aRequestData.getPageSize()
                : count / aRequestData.getPageSize() + 1;
        return new PageResponse<>(pageVOS, count, (int) rows, pageVO.getSize(), pageVO.getCurrent());
    }

    /**
     * 明细导出总行数（单据+明细行）
     */
    public int countFindPagingObjectList(SgPageQueryParamDto sgPageQueryParamDto) {
        // Returns the same detail-row count that queryPageOfDetail uses for its total.
        return sgPreOccupationOrderService.countFindPagingObjectList(sgPageQueryParamDto);
    }

    /**
     * 解析查询条件，封装查询参数
     */
    public SgPageQueryParamDto getSgPageQueryParamDto(CommonSearchRequest aRequestData, LoginUserInfo user) {
        //组装公共头查询条件
        buildCommonOrderCondition(aRequestData, user);

        // Header conditions have no presized capacity; the two item lists are presized to their
        // field-set sizes.
        List<SearchCondition> orderSearchCds = new ArrayList<>();
        List<SearchCondition> itemSearchCds = new ArrayList<>(itemFieldNameSet.size());
        List<SearchCondition> itemOfMultiSearchCds = new ArrayList<>(itemFieldNameOfMultiSet.size());

        //前端传过来的查询条件，可能是在预占单上，也可能在商品明细里面，要区分开
        for (SearchCondition cd : aRequestData.getSearchCondition()) {
            // Item fields with single values are checked before the multi-value set; a column name
            // can only match one branch.
            if (itemFieldNameSet.contains(cd.getColumnName())) {
                itemSearchCds.add(cd);
            } else if (itemFieldNameOfMultiSet.contains(cd.getColumnName())) {
                itemOfMultiSearchCds.add(cd);
            } else if ("sg_warehouse".equals(cd.getColumnName())) {
                //仓库
                cd.setColumnName("cp_c_phy_warehouse_id");
                // sg_warehouse, including the permission conditions appended above, is renamed to
                // cp_c_phy_warehouse_id and stays a header condition.
                orderSearchCds.add(cd);
            } else if ("sg_store".equals(cd.getColumnName())) {
                //逻辑仓在预占单明细上
                cd.setColumnName("cp_c_store_id");
                // sg_store, including its permission conditions, becomes cp_c_store_id and filters
                // the item rows, because the store is recorded on items.
                itemSearchCds.add(cd);
            } else {
                // Any unrecognised column passes to the header conditions with its name unchanged.
                orderSearchCds.add(cd);
            }
        }
        SgPageQueryParamDto sgPageQueryParamDto = new SgPageQueryParamDto();
        sgPageQueryParamDto.setOrderSearchCds(orderSearchCds);
        sgPageQueryParamDto.setItemSearchCds(itemSearchCds);
        sgPageQueryParamDto.setItemOfMultiSearchCds(itemOfMultiSearchCds);
        // The limit string is null when paging is absent.
        sgPageQueryParamDto.setLimitSql(getLimitSql(aRequestData));
        // Sort direction and column are passed through as given, without checking.
        sgPageQueryParamDto.setIsOrderByDesc(aRequestData.getIsOrderByDesc());
        sgPageQueryParamDto.setOrderByColumnName(aRequestData.getOrderByColumnName());
        return sgPageQueryParamDto;
    }

    /**
     * limit 语句，如 limit 0,20；未传分页时为 null
     */
    private String getLimitSql(CommonSearchRequest aRequestData) {
        // Returns only "offset,size". For example, pageIndex 3 and pageSize 20 give 20 * (3 - 1) =
        // "40,20", and pageIndex 1 gives "0,20".
        Long pageIndex = aRequestData.getPageIndex();
        Long pageSize = aRequestData.getPageSize();
        if (null != pageIndex && null != pageSize) {
            return pageSize * (pageIndex - 1) + "," + pageSize;
        }
        return null;
    }

    /**
     * 单据列表查询的数据权限（仓库、逻辑仓）
     */
    private void buildCommonOrderCondition(CommonSearchRequest requestData, LoginUserInfo userInfo) {
        // Permissions are fetched per user for warehouses and then for stores. They are appended
        // under the names sg_warehouse and sg_store, which the condition loop later renames.
        addPermissionCondition(requestData, DataPermissionUtil.getPermissionDataIdMap(userInfo.getUserId(), "sg_warehouse"), "sg_warehouse");
        addPermissionCondition(requestData, DataPermissionUtil.getPermissionDataIdMap(userInfo.getUserId(), "sg_store"), "sg_store");
    }

    private void addPermissionCondition(CommonSearchRequest requestData, Map<String, String> permissionId, String columnName) {
        // A null or empty permission map adds no condition for that column.
        if (MapUtils.isEmpty(permissionId)) {
            return;
        }
        // 排除的id
        String excludePermission = permissionId.get("EXCLUDE_PERMISSION");
        // The excluded ids are passed on as a raw string under NOT_IN.
        if (StringUtils.isNotBlank(excludePermission)) {
            SearchCondition condition = new SearchCondition();
            condition.setColumnName(columnName);
            condition.setSearchType(SearchType.NOT_IN);
            condition.setSearchValue(excludePermission);
            requestData.getSearchCondition().add(condition);
        }
        // 有权限的id
        String permission = permissionId.get("PERMISSION");
        // Permitted ids become an IN condition; when both keys are present, NOT_IN and IN are both
        // added.
        if (StringUtils.isNotBlank(permission)) {
            SearchCondition condition = new SearchCondition();
            condition.setColumnName(columnName);
            condition.setSearchType(SearchType.IN);
            condition.setSearchValue(permission);
            requestData.getSearchCondition().add(condition);
        }
    }
}
