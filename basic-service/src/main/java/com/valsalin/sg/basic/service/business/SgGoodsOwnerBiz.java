/*
 * Handles goods owner records: keyword lists, enabling and disabling, deletion, create-or-update
 * saves and paged grid queries. The batch operations load the records by id into a map, check
 * every id, and gather all messages into one Spring Assert failure before anything is written.
 * When the checks pass, each change is stamped with the current login user and gets one InnerLog
 * entry per record. Saving runs checkParam first, then either updates the record or inserts it
 * with a generated id. Paged queries rewrite the supply company and brand conditions into an id IN
 * condition before handing the request to the dynamic table API.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.api.impl.BaseDynamicTableApiImpl;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.ConditionRelation;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.api.model.vo.SgBaseVO;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.dto.SgGoodsQueryDto;
import com.valsalin.sg.basic.model.dto.SgGoodsSaveDto;
import com.valsalin.sg.basic.model.entity.SgGoodsOwner;
import com.valsalin.sg.basic.service.SgGoodsOwnerBrandItemService;
import com.valsalin.sg.basic.service.SgGoodsOwnerService;
import com.valsalin.sg.basic.service.adapter.common.FcAdapter;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.utils.StoreManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 财务主体业务类
 * </p>
 */
@Service
public class SgGoodsOwnerBiz {

    private static final Logger log = LoggerFactory.getLogger(SgGoodsOwnerBiz.class);

    private final SgGoodsOwnerService sgGoodsOwnerService;

    private final GateWayWebAuthService gateWayWebAuthService;

    private final BaseDaoInitialService baseDaoInitialService;

    private final IdSequenceGenerator idSequenceGenerator;

    private final FcAdapter fcAdapter;

    private final SgGoodsOwnerBrandItemService sgGoodsOwnerBrandItemService;

    private final BaseDynamicTableApiImpl baseDynamicTableApiImpl;

    public SgGoodsOwnerBiz(SgGoodsOwnerService sgGoodsOwnerService, GateWayWebAuthService gateWayWebAuthService, BaseDaoInitialService baseDaoInitialService, IdSequenceGenerator idSequenceGenerator, FcAdapter fcAdapter, SgGoodsOwnerBrandItemService sgGoodsOwnerBrandItemService, BaseDynamicTableApiImpl baseDynamicTableApiImpl) {
        this.sgGoodsOwnerService = sgGoodsOwnerService;
        this.gateWayWebAuthService = gateWayWebAuthService;
        this.baseDaoInitialService = baseDaoInitialService;
        this.idSequenceGenerator = idSequenceGenerator;
        this.fcAdapter = fcAdapter;
        this.sgGoodsOwnerBrandItemService = sgGoodsOwnerBrandItemService;
        this.baseDynamicTableApiImpl = baseDynamicTableApiImpl;
    }


    /**
     * 根据关键字查询财务主体列表
     *
     * @param keyword 关键字
     * @return 返回符合条件的财务主体列表
     */
    public List<SgBaseVO> getList(String keyword) {
        // Both list methods only delegate, and any keyword filtering happens in the service query.
        return sgGoodsOwnerService.getList(keyword);
    }

    /**
     * 根据关键字查询全部财务主体列表
     *
     * @param keyword 关键字
     * @return 返回符合条件的财务主体列表
     */
    public List<SgBaseVO> getAllList(String keyword) {
        return sgGoodsOwnerService.getAllList(keyword);
    }

    /**
     * 批量更新财务主体状态
     *
     * @param idList 待处理的财务主体ID列表
     * @param isEnable 是否启用财务主体的标志，true为启用，false为停用
     */
    @LogAnnotation
    public void batchUpdateStatus(List<Long> idList, boolean isEnable) {
        // A null or empty list fails before any lookup. Assert.isTrue throws
        // IllegalArgumentException carrying this message.
        Assert.isTrue(CollectionUtils.isNotEmpty(idList), "请选择要操作的数据！");

        if (log.isDebugEnabled()) {
            log.debug("batchUpdateStatusParam:{},isEnable:{}", JSON.toJSONString(idList), isEnable);
        }

        // 校验财务主体是否正确
        Map<Long, SgGoodsOwner> goodsOwnerMap = getGoodsOwnerMap(idList);
        // 校验更新的财务主体是否有效
        StringBuilder errMsg = new StringBuilder();
        // Every requested id is checked and its message appended, so the caller sees all problems
        // at once. For example, enabling [1, 2] when 1 is already enabled and 2 no longer exists
        // reports both, and neither is changed.
        for (Long goodsOwnerId : idList) {
            SgGoodsOwner goodsOwner = goodsOwnerMap.get(goodsOwnerId);
            if (goodsOwner == null) {
                errMsg.append("当前记录[").append(goodsOwnerId).append("]已不存在，请刷新页面！");
                continue;
            }
            if (isEnable) {
                if (SgStatusEnum.STATUS_ENABLED.getValue().equals(goodsOwner.getStatus())) {
                    errMsg.append("当前记录[").append(goodsOwner.getName()).append("]已启用，不允许重复启用！");
                }
            } else {
                if (!SgStatusEnum.STATUS_ENABLED.getValue().equals(goodsOwner.getStatus())) {
                    errMsg.append("当前记录[").append(goodsOwner.getName()).append("]未启用，不允许停用！");
                }
            }
        }
        // Throws with the combined text if any check failed, so updates begin only after every id
        // has passed.
        Assert.isTrue(errMsg.toString().length() <= 0, errMsg.toString());
        // 获取当前登录用户信息
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.isTrue(userInfo != null, "用户信息获取失败！");

        // The target status is chosen once for the whole batch from the isEnable flag.
        Integer status = isEnable ? SgStatusEnum.STATUS_ENABLED.getValue() : SgStatusEnum.STATUS_DISABLE.getValue();
        // Iterates the loaded rows rather than idList. Each row is written by its own updateById
        // and then logged as an enable or a disable.
        for (Map.Entry<Long, SgGoodsOwner> entry : goodsOwnerMap.entrySet()) {
            SgGoodsOwner updateGoodsOwner = entry.getValue();
            if (Objects.nonNull(updateGoodsOwner)) {
                updateGoodsOwner.setStatus(status);
                updateGoodsOwner.setUpdateUserId(userInfo.getUserId());
                updateGoodsOwner.setUpdateUserName(userInfo.getFullName());
                updateGoodsOwner.setUpdateTime(new Date());
                sgGoodsOwnerService.updateById(updateGoodsOwner);

                if (isEnable) {
                    InnerLog.addLog(entry.getKey(), "财务主体-启用", SgConstants.SG_GOODS_OWNER,
                            null, "启用");
                } else {
                    InnerLog.addLog(entry.getKey(), "财务主体-禁用", SgConstants.SG_GOODS_OWNER,
                            null, "禁用");
                }
            }
        }
        // The StoreManager cache is refreshed once, after all rows have been updated.
        StoreManager.getBean().refreshCache(true);
    }

    /**
     * 根据ID列表获取财务主体映射
     *
     * @param idList 待获取财务主体的ID列表
     * @return 返回ID到财务主体对象的映射
     */
    private Map<Long, SgGoodsOwner> getGoodsOwnerMap(List<Long> idList) {
        // 校验财务主体是否正确
        List<SgGoodsOwner> goodsOwnerList = sgGoodsOwnerService.selectGoodsList(new SgGoodsQueryDto(idList));
        // If none of the ids exist, the call fails here with a single message. If only some are
        // missing, the callers' per-id loops report them.
        Assert.isTrue(CollectionUtils.isNotEmpty(goodsOwnerList), "您选择的数据已不存在，请刷新页面！");
        // Keys the rows by id for the callers' lookups. Collectors.toMap throws
        // IllegalStateException if two rows share an id.
        return goodsOwnerList.stream().collect(Collectors.toMap(SgGoodsOwner::getId, Function.identity()));
    }

    /**
     * 批量删除财务主体
     *
     * @param idList 待删除的财务主体ID列表
     */
    @LogAnnotation
    public void batchUpdateDelete(List<Long> idList) {
        // As in batchUpdateStatus, all ids are checked and every message gathered before anything
        // is deleted.
        Assert.isTrue(CollectionUtils.isNotEmpty(idList), "请选择要删除的数据！");

        if (log.isDebugEnabled()) {
            log.debug("batchUpdateDeleteParam:{}", JSON.toJSONString(idList));
        }
        // 校验财务主体是否正确
        Map<Long, SgGoodsOwner> goodsOwnerMap = getGoodsOwnerMap(idList);
        // 校验删除的财务主体是否有效
        StringBuilder errMsg = new StringBuilder();
        for (Long goodsOwnerId : idList) {
            SgGoodsOwner goodsOwner = goodsOwnerMap.get(goodsOwnerId);
            if (goodsOwner == null) {
                errMsg.append("当前记录[").append(goodsOwnerId).append("]已不存在，请刷新页面！");
                continue;
            }
            // Only records in the not-enabled state pass. Both enabled and disabled records are
            // rejected.
            if (!SgStatusEnum.STATUS_NOT_ENABLE.getValue().equals(goodsOwner.getStatus())) {
                errMsg.append("当前记录[").append(goodsOwner.getName()).append("]不是未启用状态，不允许删除！");
            }
        }
        Assert.isTrue(errMsg.toString().length() <= 0, errMsg.toString());
        // 获取当前登录用户信息
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // All ids are deleted in one service call with the current user. The returned count is
        // used only for the debug log.
        int count = sgGoodsOwnerService.batchUpdateDelete(idList, userInfo.getUserId(), userInfo.getFullName());
        // One log entry is written per requested id, not per row counted as deleted.
        for (Long goodsOwnerId : idList) {
            InnerLog.addLog(goodsOwnerId, "财务主体-删除", SgConstants.SG_GOODS_OWNER,
                    null,"删除");
        }
        if (log.isDebugEnabled()) {
            log.debug("batchUpdateDeleteResult:{}", count);
        }
    }

    /**
     * Returns true when the record's flag equals 1, and also defaults to true when no record
     * exists for the id.
     */
    public boolean isCalculateCostsFlag(Long id) {
        Assert.notNull(id, "货主ID不可为空");
        return Optional.ofNullable(sgGoodsOwnerService.getById(id))
                .map(goodsOwner -> goodsOwner.getIsCalculateCosts().intValue() == 1)
                .orElse(true);
    }

    @LogAnnotation
    public Long saveGoods(SgGoodsSaveDto saveDto) {
        if (log.isDebugEnabled()) {
            log.debug("SgGoodsSaveDto:{}", JSON.toJSONString(saveDto));
        }
        checkParam(saveDto);
        SgGoodsOwner sgGoodsOwner = new SgGoodsOwner();
        BeanConvertUtil.copyProperties(saveDto, sgGoodsOwner);
        Long storeId = null;
        // An id that is present and not negative means update. Null or negative means insert, the
        // same split checkParam uses.
        if (sgGoodsOwner.getId() != null && sgGoodsOwner.getId() >= 0) {
            // The copied DTO values are written over the stored row after the update system fields
            // are filled.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(sgGoodsOwner);
            sgGoodsOwnerService.updateById(sgGoodsOwner);
            InnerLog.addLog(sgGoodsOwner.getId(), "财务主体-修改", SgConstants.SG_GOODS_OWNER,
                    null,"修改");
        } else {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(sgGoodsOwner);
            // The id comes from the "sg_store" sequence and replaces any negative id copied from
            // the DTO.
            storeId = idSequenceGenerator.generateId("sg_store");
            sgGoodsOwner.setId(storeId);
            // A new record starts not enabled and not deleted. That is the state batchUpdateDelete
            // requires, and enabling is allowed from it.
            sgGoodsOwner.setStatus(SgStatusEnum.STATUS_NOT_ENABLE.getValue());
            sgGoodsOwner.setIsDelete(SgYesOrNoEnum.NO.getValue());
            sgGoodsOwnerService.save(sgGoodsOwner);
            InnerLog.addLog(sgGoodsOwner.getId(), "财务主体-新增", SgConstants.SG_GOODS_OWNER,
                    null, "新增");
        }
        return storeId;
    }

    /**
     * Checks run in order and the first failing Assert throws, so nothing is saved.
     */
    private void checkParam(SgGoodsSaveDto saveDto) {
        Assert.isTrue(saveDto != null, "保存入参不能为空！");
        Long id = saveDto.getId();
        // An existing record can be edited only while it is not enabled. For new records, only
        // code and name are required, and Assert.notNull lets empty strings through.
        if (id != null && id >= 0) {
            // 校验当前记录是否存在
            SgGoodsOwner sgGoodsOwner = sgGoodsOwnerService.getById(id);
            Assert.notNull(sgGoodsOwner, "当前记录已不存在，请刷新页面！");
            Assert.isTrue(!SgStatusEnum.STATUS_ENABLED.getValue().equals(sgGoodsOwner.getStatus()), "当前记录已启用，不可编辑！");
        } else {
            // 校验新增数据
            Assert.notNull(saveDto.getCode(), "货主编码不能为空！");
            Assert.notNull(saveDto.getName(), "货主名称不能为空！");
        }
        // A parent allows one level only. It must exist, be enabled and have no parent of its own.
        if (Objects.nonNull(saveDto.getPGoodsOwnerId())) {
            SgGoodsOwner pSgGoodsOwner = sgGoodsOwnerService.getById(saveDto.getPGoodsOwnerId());
            Assert.isTrue(Objects.nonNull(pSgGoodsOwner), "无效的主财务主体");
            // The status is unboxed and compared with the enabled value, 2. A null parent status
            // throws NullPointerException.
            Assert.isTrue(pSgGoodsOwner.getStatus().intValue() == SgStatusEnum.STATUS_ENABLED.getValue(), "当前主财务主体不是已启用状态，不能操作当前记录");
            Assert.isTrue(Objects.isNull(pSgGoodsOwner.getPGoodsOwnerId()), "当前主财务主体也已配置了主财务主体，不能选择");
            // A record that already serves as another record's parent cannot be given a parent
            // itself, which is checked through selectPGoodsList with its id.
            if (Objects.nonNull(saveDto.getId())) {
                List<SgGoodsOwner> list = sgGoodsOwnerService.selectPGoodsList(saveDto.getId());
                Assert.isTrue(CollUtil.isEmpty(list), "当前财务主体已为主财务主体，不能设置主财务主体");
            }
        }
    }

    /**
     * 查询财务主体分页数据
     *
     * @param queryDataRequest
     * @return 分页查询结果
     */
    public ApiResponse<PageResponse<JSONObject>> queryPage(QueryDynamicFormDataRequest queryDataRequest) {
        // The request's search object is changed in place, so the dynamic table query sees the
        // rewritten conditions.
        CommonSearchRequest commonSearchRequest = queryDataRequest.getJsonData();
        buildSearchCondition(commonSearchRequest);

        return baseDynamicTableApiImpl.queryGridDynamicFormData(queryDataRequest);
    }

    /**
     * 构建通用搜索条件
     *
     * @param commonSearchRequest
     */
    public void buildSearchCondition(CommonSearchRequest commonSearchRequest) {
        //供货公司条件
        List<String> supplyCompanyIdList = new ArrayList<>();
        //品牌条件
        List<String> psBrandIdList = new ArrayList<>();
        //遍历所有的查询条件
        Iterator<SearchCondition> iterator = commonSearchRequest.getSearchCondition().iterator();
        // Supply company and brand conditions are pulled out of the list and removed with the
        // iterator. Their values are split on commas without trimming, so "3,5" becomes ["3",
        // "5"].
        while (iterator.hasNext()) {
            SearchCondition searchCondition = iterator.next();
            String columnName = searchCondition.getColumnName();
            if (columnName.equals("supply_company_id")) {
                //提取查询值列表
                supplyCompanyIdList.addAll(Arrays.asList(searchCondition.getSearchValue().split(",")));
                //从原有的查询条件中移除
                iterator.remove();
            }
            if (columnName.equals("ps_brand_id")) {
                //提取查询值列表
                psBrandIdList.addAll(Arrays.asList(searchCondition.getSearchValue().split(",")));
                //从原有的查询条件中移除
                iterator.remove();
            }
        }
        // If neither condition was present, the request is left unchanged.
        if (CollUtil.isEmpty(supplyCompanyIdList) && CollUtil.isEmpty(psBrandIdList)) {
            return;
        }
        // The service resolves goods owner ids from both value lists, and the result replaces the
        // two removed conditions.
        List<String> ids = sgGoodsOwnerBrandItemService.queryBySupplyCompanyOrPsBrand(supplyCompanyIdList, psBrandIdList);
        SearchCondition searchCondition = new SearchCondition();
        searchCondition.setColumnName("id");
        // The new condition is joined with AND, so it narrows whatever other conditions remain.
        searchCondition.setPreConditionRelation(ConditionRelation.AND);
        searchCondition.setSearchType(SearchType.IN);
        // Matching ids are joined with commas into the IN value, for example ids [7, 9] give
        // "7,9".
        if (CollUtil.isNotEmpty(ids)) {
            searchCondition.setSearchValue(ids.stream().collect(Collectors.joining(",")));
        } else {
            // When nothing matches, the id condition is still added, using a fixed literal rather
            // than an empty value.
            searchCondition.setSearchValue("-9999");
        }
        // The condition is appended to the end of the list the grid query reads.
        commonSearchRequest.getSearchCondition().add(searchCondition);
    }


}
