/*
 * Spring service that maintains warehouse records and answers lookups over them, with
 * SgWarehouseService doing the persistence. Writes (save, updateStatus, updateIsDelete) check
 * input with Spring Assert or IllegalArgumentException and persist the rows. They then delete
 * Redis entries keyed by warehouse id, by warehouse code and by each sale company id, so later
 * reads reload fresh data. Saving a new warehouse also creates its main store through SgStoreBiz,
 * and both save paths rebind logistics through SgWarehouseLogisticsBiz. Reads copy entities into
 * DTOs or VOs, and the two page queries turn search conditions into filters and reshape rows into
 * id/code/value JSON objects.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Maps;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.data.dao.repository.DataRedisRepository;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.api.model.vo.SgEffectiveDateQueryVO;
import com.valsalin.sg.basic.api.model.vo.SgWarehouseAddressVO;
import com.valsalin.sg.basic.api.model.vo.SgWarehouseQueryAkVO;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.common.WarehouseTypeEnum;
import com.valsalin.sg.basic.model.dto.IdCodeNameDto;
import com.valsalin.sg.basic.model.dto.SgEffectiveDateQueryDto;
import com.valsalin.sg.basic.model.dto.SgStoreDto;
import com.valsalin.sg.basic.model.dto.SgStoreQueryDto;
import com.valsalin.sg.basic.model.dto.SgStoreSaveDto;
import com.valsalin.sg.basic.model.dto.SgWarehouseAddressDTO;
import com.valsalin.sg.basic.model.dto.SgWarehouseDto;
import com.valsalin.sg.basic.model.dto.SgWarehouseQueryDto;
import com.valsalin.sg.basic.model.entity.SgStore;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import com.valsalin.sg.basic.model.entity.SgWarehouseOwner;
import com.valsalin.sg.basic.service.SgBPhyStorageContrastWmsService;
import com.valsalin.sg.basic.service.SgStoreService;
import com.valsalin.sg.basic.service.SgWarehouseOwnerService;
import com.valsalin.sg.basic.service.SgWarehouseService;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;
import com.valsalin.sg.basic.service.common.SgConstants;
import com.valsalin.sg.basic.service.utils.BllRedisHelper;
import com.valsalin.sg.basic.service.utils.CamelTransformUnderlineUtils;
import com.valsalin.sg.basic.service.utils.StoreManager;
import com.valsalin.systemcenter.web.sc.permssion.model.SelectMindDataResponse;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

@Slf4j
@Service
@RequiredArgsConstructor
public class SgWarehouseBiz {

    private final SgWarehouseService sgWarehouseService;

    private final BaseDaoInitialService baseDaoInitialService;

    private final IdSequenceGenerator idSequenceGenerator;

    private final SgStoreService sgStoreService;

    private final GateWayWebAuthService gateWayWebAuthService;

    /**
     * Base-data cache; the keys cleared in this class follow the patterns sg:warehouse:id:<id> and
     * sg:warehouse:code:<code>.
     */
    private final DataRedisRepository dataRedisRepository;

    private final SgBPhyStorageContrastWmsService sgBPhyStorageContrastWmsService;

    private final MdmAdapter mdmAdapter;

    private final SgWarehouseLogisticsBiz sgWarehouseLogisticsBiz;

    /**
     * Clears the per-company keys sg:goods_owner:sale_company:<companyId> whenever a warehouse's
     * company list may have changed.
     */
    @Resource
    private BllRedisHelper bllRedisHelper;
    @Resource
    private SgStoreBiz sgStoreBiz;

    @Resource
    private SgWarehouseOwnerService sgWarehouseOwnerService;

    /**
     * Looks up by primary key only and returns null, not an empty DTO, when no row matches;
     * properties are copied by matching name.
     */
    public SgWarehouseDto getSgWarehouseInfo(SgWarehouseQueryDto dto) {
        SgWarehouseDto sgWarehouseDto = null;
        SgWarehouse sgWarehouse = sgWarehouseService.getById(dto.getId());
        if (sgWarehouse != null) {
            sgWarehouseDto = new SgWarehouseDto();
            BeanUtils.copyProperties(sgWarehouse, sgWarehouseDto);
        }
        return sgWarehouseDto;
    }

    /**
     * With isTjStore true the thirdCode argument is ignored. The warehouse code then comes from
     * the MDM config key ELC_PHY_SPECIAL_OFFER_WAREHOUSE_CODES and is resolved through the
     * StoreManager cache, and an empty config returns null. Otherwise the warehouse is read by
     * third code from the database.
     */
    public SgWarehouseDto getSgWarehouseByThirdCode(String thirdCode, Boolean isTjStore) {
        SgWarehouseDto sgWarehouseDto = null;
        SgWarehouse sgWarehouse = null;
        // 特价仓：从系统配置中取特价实体仓编码
        if (isTjStore) {
            String systemConfig = mdmAdapter.selectMdmSystemConfig("ELC_PHY_SPECIAL_OFFER_WAREHOUSE_CODES");
            if(StringUtils.isEmpty(systemConfig)) {
                return  null;
            }
            // The whole config string is passed as one warehouse code; it is not split here.
            sgWarehouse = StoreManager.getBean().getWarehouse(systemConfig);
        } else {
            sgWarehouse = sgWarehouseService.selectSgWarehouseByThirdCode(thirdCode);
        }
        if (sgWarehouse != null) {
            sgWarehouseDto = new SgWarehouseDto();
            BeanUtils.copyProperties(sgWarehouse, sgWarehouseDto);
        }
        return sgWarehouseDto;
    }

    /**
     * Returns null rather than an empty list when nothing matches, so callers must check for null.
     */
    public List<SgWarehouseDto> getSgWarehousesByThirdCodes(List<String> thirdCodes) {
        List<SgWarehouseDto> list = null;
        List<SgWarehouse> sgWarehouseList = sgWarehouseService.selectSgWarehouseByThirdCodes(thirdCodes);
        if (ObjectUtils.isNotEmpty(sgWarehouseList)) {
            list = BeanConvertUtil.convertList(sgWarehouseList, SgWarehouseDto.class);
        }
        return list;
    }

    /**
     * Sets every listed warehouse to status; isEnable only chooses the wording of the error. A
     * warehouse whose current status already equals the target is rejected, e.g. enabling one that
     * is already enabled throws. After each row is written, its id, code and sale-company cache
     * keys are deleted, and the StoreManager cache is refreshed once after the loop.
     */
    public void updateStatus(List<Long> idList, boolean isEnable, Integer status) {
        Map<Long,SgWarehouse> sgWarehouseMap = getSgWarehouseMap(idList);
        for(Long id : idList) {
            SgWarehouse sgWarehouse = sgWarehouseMap.get(id);
            // Ids missing from the batch result fail here, since getSgWarehouseMap only checks
            // that at least one row came back.
            Assert.notNull(sgWarehouse, "ID:" + id + "数据不存在");
            Integer statusDd = sgWarehouse.getStatus();
            if (statusDd.equals(status)) {
                String msg;
                if (isEnable) {
                    msg = "启用失败，" + sgWarehouse.getName() + "-" + sgWarehouse.getCode() + "非停用状态";
                } else {
                    msg = "停用失败，" + sgWarehouse.getName() + "-" + sgWarehouse.getCode() + "非启用状态";
                }
                throw new IllegalArgumentException(msg);
            }
            // A fresh entity carrying only id and status is written, so with MyBatis-Plus
            // null-skipping updates no other column is overwritten from the loaded copy; the
            // framework's update system values are set on it first.
            SgWarehouse warehouse = new SgWarehouse();
            warehouse.setId(id);
            warehouse.setStatus(status);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(warehouse);
            sgWarehouseService.updateById(warehouse);
            dataRedisRepository.deleteBaseData("sg:warehouse:id:" + id);
            // 清空指定主数据相关的缓存
            dataRedisRepository.deleteBaseData("sg:warehouse:code:" + sgWarehouse.getCode());
            // mdmCompanyId is stored as a comma-joined list (see save), so a stored value of
            // "101,202" clears the keys for 101 and 202.
            if (StrUtil.isNotBlank(sgWarehouse.getMdmCompanyId())) {
                Arrays.asList(sgWarehouse.getMdmCompanyId().split(",")).forEach(mId ->{
                            bllRedisHelper.deleteKey("sg:goods_owner:sale_company:" + mId);
                        }
                );
            }
        }
        StoreManager.getBean().refreshCache(true);
    }

    /**
     * Soft delete: it sets isDelete to YES instead of removing the row. Only warehouses whose
     * status is STATUS_NOT_ENABLE may be deleted, and any other status aborts with an error. Cache
     * keys are cleared the same way as in updateStatus.
     */
    public void updateIsDelete(List<Long> idList) {
        Map<Long,SgWarehouse> sgWarehouseMap = getSgWarehouseMap(idList);
        for(Long id : idList) {
            SgWarehouse sgWarehouse = sgWarehouseMap.get(id);
            Assert.notNull(sgWarehouse, "ID:" + id + "数据不存在");
            Integer statusDd = sgWarehouse.getStatus();
            if (!SgStatusEnum.STATUS_NOT_ENABLE.getValue().equals(statusDd)) {
                String msg = "删除失败：启用状态下不能删除";
                throw new IllegalArgumentException(msg);
            }
            SgWarehouse warehouse = new SgWarehouse();
            warehouse.setId(id);
            warehouse.setIsDelete(SgYesOrNoEnum.YES.getValue());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(warehouse);
            sgWarehouseService.updateById(warehouse);
            dataRedisRepository.deleteBaseData("sg:warehouse:id:" + id);
            // 清空指定主数据相关的缓存
            dataRedisRepository.deleteBaseData("sg:warehouse:code:" + sgWarehouse.getCode());
            if (StrUtil.isNotBlank(sgWarehouse.getMdmCompanyId())) {
                Arrays.asList(sgWarehouse.getMdmCompanyId().split(",")).forEach(mId ->{
                    bllRedisHelper.deleteKey("sg:goods_owner:sale_company:" + mId);
                        }
                );
            }
        }
    }

    /**
     * An empty id list and an empty query result both fail the Spring Assert with
     * IllegalArgumentException. Collectors.toMap throws IllegalStateException if two returned rows
     * share an id.
     */
    public Map<Long,SgWarehouse> getSgWarehouseMap(List<Long> idList) {
        Assert.isTrue(!CollectionUtils.isEmpty(idList), "请选择需要操作的数据");
        List<SgWarehouse> sgWarehouseList = sgWarehouseService.batchQueryWarehouse(idList);
        //如果查询不到就说明数据不存在
        Assert.isTrue(sgWarehouseList.size() > 0, "未查询到实体仓信息");
        Map<Long,SgWarehouse> sgWarehouseMap =
                sgWarehouseList.stream().collect(Collectors.toMap(SgWarehouse::getId, Function.identity()));
        return sgWarehouseMap;
    }

    /**
     * Unlike getSgWarehouseMap, an empty result is returned as it is rather than rejected.
     */
    public List<SgWarehouse> batchQueryWarehouse(List<Long> ids) {
        Assert.notEmpty(ids, "ids不能为空");
        return sgWarehouseService.batchQueryWarehouse(ids);
    }
    /**
     * Inserts when id is null or negative and updates otherwise, so id 0 counts as an update. Runs
     * in one transaction that is rolled back on any Exception. The three company lists must be
     * non-null because each is streamed without a check; they are joined with commas, e.g. ids
     * [101, 202] become "101,202".
     */
    @Transactional(rollbackFor = Exception.class)
    public Long save(SgWarehouseDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgPhyWarehouseBiz.save req: {}", JSON.toJSONString(dto));
        }
        // Rule: when isPermPickup equals YES as a string, warehouseAlias must be non-empty; any
        // other isPermPickup value passes.
        Assert.isTrue(!SgYesOrNoEnum.YES.getStrValue().equals(dto.getIsPermPickup()) || !StringUtils.isEmpty(dto.getWarehouseAlias()), "库存支持自提时，仓库别名不能为空！");
        List<Long> mdmCompanyId = dto.getMdmCompanyId();
        SgWarehouse sgWarehouse = new SgWarehouse();
        BeanConvertUtil.copyProperties(dto, sgWarehouse);
        sgWarehouse.setMdmCompanyId(mdmCompanyId.stream().map(Object::toString).collect(Collectors.joining(",")));
        sgWarehouse.setMdmCompanyName(dto.getMdmCompanyName().stream().map(Object::toString).collect(Collectors.joining(",")));
        sgWarehouse.setMdmCompanyCode(dto.getMdmCompanyCode().stream().map(Object::toString).collect(Collectors.joining(",")));
        // When an owner is given, it must exist and be STATUS_ENABLED. Its owner code, name, call
        // settings, app credentials, WMS account and third-party code are then copied onto the
        // warehouse, replacing whatever the DTO carried.
        Long sgWarehouseOwnerId = dto.getSgWarehouseOwnerId();
        if (sgWarehouseOwnerId != null) {
            SgWarehouseOwner warehouseOwner = sgWarehouseOwnerService.getById(sgWarehouseOwnerId);
            if (warehouseOwner == null || !Objects.equals(warehouseOwner.getStatus(), SgStatusEnum.STATUS_ENABLED.getValue())) {
                String msg = "货主档案不存在或未启用";
                throw new IllegalArgumentException(msg);
            }
            sgWarehouse.setSgWarehouseOwnerId(warehouseOwner.getId());
            sgWarehouse.setOwnerCode(warehouseOwner.getOwnerCode());
            sgWarehouse.setSgWarehouseOwnerName(warehouseOwner.getOwnerName());
            sgWarehouse.setCallType(warehouseOwner.getCallType());
            sgWarehouse.setCallUrl(warehouseOwner.getCallUrl());
            sgWarehouse.setAppKey(warehouseOwner.getAppKey());
            sgWarehouse.setAppSecret(warehouseOwner.getAppSecret());
            sgWarehouse.setWmsAccount(warehouseOwner.getWmsAccount());
            sgWarehouse.setThirdPartyCode(warehouseOwner.getThirdPartyCode());
        }
        // 清空指定主数据相关的缓存
        dto.getMdmCompanyId().forEach(mId ->{
            bllRedisHelper.deleteKey("sg:goods_owner:sale_company:" + mId);
                }
        );
        Long warehouseId;
        if (sgWarehouse.getId() != null && sgWarehouse.getId() >= 0) {
            //id不为空就是更新数据
            checkParam(false, dto);
            SgWarehouse warehouse = sgWarehouseService.getById(sgWarehouse.getId());
            if (StrUtil.isNotBlank(warehouse.getMdmCompanyId())) {
                Arrays.asList(warehouse.getMdmCompanyId().split(",")).forEach(mId ->{
                            bllRedisHelper.deleteKey("sg:goods_owner:sale_company:" + mId);
                        }
                );
            }
            // An enabled warehouse keeps its code, name, type and status: nulling them means
            // updateById leaves those columns untouched, so these fields can only change while the
            // warehouse is not enabled.
            if (SgStatusEnum.STATUS_ENABLED.getValue().equals(warehouse.getStatus())) {
                sgWarehouse.setCode(null);
                sgWarehouse.setName(null);
                sgWarehouse.setWarehouseType(null);
                sgWarehouse.setStatus(null);
            }
            warehouseId = sgWarehouse.getId();
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(sgWarehouse);
            // 更新
            sgWarehouseService.updateById(sgWarehouse);
            //仓库名称变化时同步更新逻辑仓上的仓库名称
            if (sgWarehouse.getName() != null && !warehouse.getName().equals(sgWarehouse.getName())) {
                sgStoreBiz.updateStoreWarehouseName(warehouse.getId(), sgWarehouse.getName());
            }
            // 清空指定主数据相关的缓存
            dataRedisRepository.deleteBaseData("sg:warehouse:code:" + warehouse.getCode());
        } else {
            //id为空就是新增
            checkParam(true, dto);
            // The id comes from the sequence generator, not from the DTO, and a new warehouse
            // always starts not enabled and not deleted, whatever the DTO says.
            baseDaoInitialService.initialInsertBaseDaoSystemValue(sgWarehouse);
            warehouseId = idSequenceGenerator.generateId(SgWarehouse.class);
            sgWarehouse.setId(warehouseId);
            sgWarehouse.setIsDelete(SgYesOrNoEnum.NO.getValue());
            sgWarehouse.setStatus(SgStatusEnum.STATUS_NOT_ENABLE.getValue());
            // After the insert, a main store is created for the warehouse, not enabled and not a
            // security store. Its name is the warehouse name with 公用逻辑仓 appended and its code is
            // the warehouse code with gyljc appended, e.g. code W01 gives store code W01gyljc.
            sgWarehouseService.save(sgWarehouse);
            //默认保存一个公用逻辑仓
            sgStoreBiz.saveStore(SgStoreSaveDto.builder()
                    .name(dto.getName() + "公用逻辑仓")
                    .code(dto.getCode() + "gyljc")
                    .sgWarehouseId(warehouseId)
                    .sgWarehouseCode(dto.getCode())
                    .sgWarehouseName(dto.getName())
                    .isMain(SgYesOrNoEnum.YES.getValue())
                    .isSecurity(SgYesOrNoEnum.NO.getValue())
                    .status(SgStatusEnum.STATUS_NOT_ENABLE.getValue())
                    .isWarehouse(1)
                    .build());
            // 清空指定主数据相关的缓存
            dataRedisRepository.deleteBaseData("sg:warehouse:code:" + sgWarehouse.getCode());
        }
        // 处理物流网点的绑定和解绑
        sgWarehouseLogisticsBiz.saveBatch(sgWarehouse, dto.getLogisticList());
        // 清空指定主数据相关的缓存
        dataRedisRepository.deleteBaseData("sg:warehouse:id:" + warehouseId);
        // Logistics rebinding and the id-keyed cache delete above run for both the insert and the
        // update branch before the id is returned.
        return warehouseId;
    }


    /**
     * Checks fields for null only, so empty strings pass. When wmsControlWarehouse is 1, the WMS
     * warehouse code, owner code and WMS account become required. Code and name uniqueness are
     * queried separately, code first, so when both clash the error names the code.
     */
    private void checkParam(boolean isInsert, SgWarehouseDto dto) {
        String msg = "不能为空";
        Assert.notNull(dto.getCode(), "实体仓编码" + msg);
        Assert.notNull(dto.getName(), "实体仓名称" + msg);
        Assert.notNull(dto.getWarehouseType(), "仓库类型" + msg);
        Assert.notNull(dto.getContactName(), "联系人" + msg);
        Assert.notNull(dto.getMobilePhoneNum(), "联系人手机" + msg);
        Assert.notNull(dto.getMdmBelongCompanyId(), "所属公司ID" + msg);
        Assert.notNull(dto.getMdmBelongCompany(), "所属公司" + msg);
        Assert.notNull(dto.getSellerCountryId(), "国家ID" + msg);
        Assert.notNull(dto.getSellerProvinceId(), "所在省" + msg);
        Assert.notNull(dto.getSellerCityId(), "所在市" + msg);
        Assert.notNull(dto.getSellerAreaId(), "所在区" + msg);
        Assert.notNull(dto.getSendAddress(), "发货地址" + msg);
        if (dto.getWmsControlWarehouse() != null && dto.getWmsControlWarehouse() ==1) {
            Assert.notNull(dto.getWmsWarehouseCode(), "wms仓库编码" + msg);
            Assert.notNull(dto.getOwnerCode(), "货主编码" + msg);
            Assert.notNull(dto.getWmsAccount(), "奇门customerId" + msg);
        }


        // On update, uniqueness is queried only for a code or name that differs from the stored
        // one, so resubmitting unchanged values does not collide with the row itself.
        if (isInsert) {
            //新增校验是否存在相同的code和name
            boolean isExistSgWarehouseCode = sgWarehouseService.isExistSgWarehouseCodeOrName(dto.getCode(), null);
            Assert.isTrue(!isExistSgWarehouseCode, "实体仓编码" + dto.getCode() + "已存在，请确认");
            boolean isExistSgWarehouseName = sgWarehouseService.isExistSgWarehouseCodeOrName(null, dto.getName());
            Assert.isTrue(!isExistSgWarehouseName, "实体仓名称" + dto.getName() + "已存在，请确认");
        } else {
            //更新校验是否存在相同的code和name,查询出来的是数据库原本的值
            SgWarehouse sgWarehouseDb = sgWarehouseService.getById(dto.getId());
            Assert.notNull(sgWarehouseDb, "数据不存在,ID:" + dto.getId());
            //传过来的Code和数据库的code不一样的时候才需要校验
            if (!sgWarehouseDb.getCode().equals(dto.getCode())) {
                boolean isExistSgWarehouseCode = sgWarehouseService.isExistSgWarehouseCodeOrName(dto.getCode(), null);
                Assert.isTrue(!isExistSgWarehouseCode, "实体仓编码" + dto.getCode() + "已存在，请确认");
            }

            if (!sgWarehouseDb.getName().equals(dto.getName())) {
                boolean isExistSgWarehouseName = sgWarehouseService.isExistSgWarehouseCodeOrName(null, dto.getName());
                Assert.isTrue(!isExistSgWarehouseName, "实体仓名称" + dto.getName() + "已存在，请确认");
            }
        }
    }

    /**
     * Lists the stores attached to the given warehouse id and converts them to DTOs.
     */
    public List<SgStoreDto> getSgStoreList(Long warehouseId) {
        List<SgStore> list = sgStoreService.selectStoreList(new SgStoreQueryDto(null,warehouseId));
        return BeanConvertUtil.convertList(list, SgStoreDto.class);
    }

    /**
     * Only this variant filters by MDM company ids and fills warehouseTypeDesc from
     * WarehouseTypeEnum; the All, Out and In variants below return plain conversions.
     */
    public List<SgWarehouseQueryAkVO> queryWarehouseAk(SgWarehouseQueryDto queryDto) {
        List<SgWarehouse> warehouseList = sgWarehouseService.queryWarehouseAk(queryDto.getKeyword(), queryDto.getTypeList(), queryDto.getMdmCompanyIds());
        List<SgWarehouseQueryAkVO> queryAkVOS = BeanConvertUtil.convertList(warehouseList, SgWarehouseQueryAkVO.class);
        queryAkVOS.forEach(o -> o.setWarehouseTypeDesc(WarehouseTypeEnum.getDesc(o.getWarehouseType())));
        return queryAkVOS;
    }

    public List<SgWarehouseQueryAkVO> queryWarehouseAkAll(SgWarehouseQueryDto queryDto) {
        List<SgWarehouse> warehouseList = sgWarehouseService.queryWarehouseAkAll(queryDto.getKeyword(), queryDto.getTypeList());
        return BeanConvertUtil.convertList(warehouseList, SgWarehouseQueryAkVO.class);
    }

    public List<SgWarehouseQueryAkVO> queryWarehouseAkOut(SgWarehouseQueryDto queryDto) {
        List<SgWarehouse> warehouseList = sgWarehouseService.queryWarehouseAkOut(queryDto.getKeyword(), queryDto.getTypeList());
        return BeanConvertUtil.convertList(warehouseList, SgWarehouseQueryAkVO.class);
    }

    public List<SgWarehouseQueryAkVO> queryWarehouseAkIn(SgWarehouseQueryDto queryDto) {
        List<SgWarehouse> warehouseList = sgWarehouseService.queryWarehouseAkIn(queryDto.getKeyword(), queryDto.getTypeList());
        return BeanConvertUtil.convertList(warehouseList, SgWarehouseQueryAkVO.class);
    }

    /**
     * At least one of id, code or name is required; a null id with empty code and name is rejected
     * before any query runs.
     */
    public SgWarehouse selectSgWarehouse(IdCodeNameDto dto){
        if (dto.getId()==null&&StringUtils.isEmpty(dto.getCode())&&StringUtils.isEmpty(dto.getName())){
            throw new IllegalArgumentException("id,code,name不能同时为空");
        }
        return sgWarehouseService.selectSgWarehouse(dto);
    }

    public List<SgWarehouse> selectAll(){
        return sgWarehouseService.selectAll();
    }

    public List<SgWarehouse> selectByCodeName(String code,String name){
        return sgWarehouseService.selectByCodeName(code,name);
    }

    /**
     * Builds filters from each search condition. A column name containing "code" fills code, one
     * containing "value" fills name, and a column equal to id in any case adds comma-split ids. A
     * value with a space, comma or newline becomes a list; otherwise it is set as a single value.
     * A column name containing both words sets both filters, and later conditions overwrite
     * earlier ones of the same kind.
     */
    public SelectMindDataResponse queryPage(CommonSearchRequest commonSearchRequest) {
        Page<SgWarehouse> page = new Page<>(commonSearchRequest.getPageIndex(), commonSearchRequest.getPageSize());
        IdCodeNameDto idCodeNameDto = new IdCodeNameDto();
        List<SearchCondition> searchCondition = commonSearchRequest.getSearchCondition();
        List<String> idList = new ArrayList<>();
        searchCondition.forEach(x -> {
            String columnName = x.getColumnName();
            String searchValue = x.getSearchValue();
            if(columnName.contains("code")){
                List<String> codeList = getValueList(searchValue);
                if(CollUtil.isNotEmpty(codeList)) {
                    idCodeNameDto.setCodeList(codeList);
                } else {
                    idCodeNameDto.setCode(searchValue);
                }
            }
            if(columnName.contains("value")){
                List<String> nameList = getValueList(searchValue);
                if(CollUtil.isNotEmpty(nameList)) {
                    idCodeNameDto.setNameList(nameList);
                } else {
                    idCodeNameDto.setName(searchValue);
                }
            }
            if (StringUtils.equalsIgnoreCase(columnName,"id")){
                idList.addAll(Arrays.asList(x.getSearchValue().split(",")));
            }
        });
        IPage<SgWarehouse> infoPage =null;
        // The overload that takes the id list is used only when an id condition was present.
        if(CollUtil.isEmpty(idList)){
            infoPage = sgWarehouseService.queryPage(page,idCodeNameDto.getCode(),idCodeNameDto.getName(), idCodeNameDto.getCodeList(), idCodeNameDto.getNameList());
        }else{
            infoPage = sgWarehouseService.queryPage(page,idCodeNameDto.getCode(),idCodeNameDto.getName(),idList,idCodeNameDto.getCodeList(), idCodeNameDto.getNameList());
        }
        List<SgWarehouse> pageRecords = infoPage.getRecords();
        List<JSONObject> resultJsonObjList = new ArrayList<>();
        // Each row is reduced to id, code and value, where value carries the warehouse name,
        // matching the column names the conditions above read.
        pageRecords.forEach( x -> {
            JSONObject resultObj = new JSONObject();
            resultObj.put("id",x.getId());
            resultObj.put("code",x.getCode());
            resultObj.put("value",x.getName());
            resultJsonObjList.add(resultObj);
        });

        SelectMindDataResponse response = new SelectMindDataResponse();
        response.setRecords(resultJsonObjList);
        response.setPageIndex(infoPage.getCurrent());
        response.setPageSize(infoPage.getSize());
        response.setTotalPage((int) infoPage.getPages());
        response.setTotalNum(infoPage.getTotal());
        return response;
    }

    /**
     * StringUtils.split drops empty tokens, so "A01,,A02" gives [A01, A02].
     */
    private List<String> getValueList(String searchValue) {
        // Spaces and newlines are turned into commas first, so "A01 A02\nA03" gives [A01, A02,
        // A03]. A value with none of these separators returns an empty list, which tells queryPage
        // to set it as a single value instead.
        if (StringUtils.contains(searchValue, " ") || StringUtils.contains(searchValue, ",") || StringUtils.contains(searchValue, "\n")) {
            searchValue = searchValue.replace("\n", ",").replace(" ", ",");
            return Arrays.asList(StringUtils.split(searchValue, ",")).stream().collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * Passes the conditions through as a map instead of typed fields. An id column goes under
     * idString, and every other column goes under the name returned by
     * CamelTransformUnderlineUtils.changeColumn. A repeated column keeps only its last value, and
     * the results are shaped as in queryPage.
     */
    public SelectMindDataResponse queryPageV2(CommonSearchRequest commonSearchRequest) {
        Page<SgWarehouse> page = new Page<>(commonSearchRequest.getPageIndex(), commonSearchRequest.getPageSize());
        List<SearchCondition> searchCondition = commonSearchRequest.getSearchCondition();
        HashMap<String, String> map = Maps.newHashMap();
        searchCondition.forEach(x -> {
            String columnName = x.getColumnName();
            String searchValue = x.getSearchValue();
            if (StringUtils.equalsIgnoreCase(columnName, "id")) {
                map.put("idString", searchValue);
            } else {
                map.put(CamelTransformUnderlineUtils.changeColumn(columnName), searchValue);
            }
        });
        IPage<SgWarehouse> infoPage = sgWarehouseService.queryPageV2(page, map);
        List<SgWarehouse> pageRecords = infoPage.getRecords();
        List<JSONObject> resultJsonObjList = new ArrayList<>();
        pageRecords.forEach( x -> {
            JSONObject resultObj = new JSONObject();
            resultObj.put("id",x.getId());
            resultObj.put("code",x.getCode());
            resultObj.put("value",x.getName());
            resultJsonObjList.add(resultObj);
        });

        SelectMindDataResponse response = new SelectMindDataResponse();
        response.setRecords(resultJsonObjList);
        response.setPageIndex(infoPage.getCurrent());
        response.setPageSize(infoPage.getSize());
        response.setTotalPage((int) infoPage.getPages());
        response.setTotalNum(infoPage.getTotal());
        return response;
    }

    /**
     *  获取实体仓指定商品有效期配置
     *
     * @param queryDto 实体仓id 商品skuid入参
     */
    public ApiResponse<List<SgEffectiveDateQueryVO>> effectiveDateQuery(SgEffectiveDateQueryDto queryDto) {
        // An empty or null result is reported as a failed response with a message rather than an
        // empty success; the batch method below returns success even when the result is empty.
        List<SgEffectiveDateQueryVO> sgEffectiveDateQueryVOS = sgBPhyStorageContrastWmsService.effectiveDateQuery(queryDto.getWarehouseId(), queryDto.getPsSkuIds());
        if(CollectionUtils.isEmpty(sgEffectiveDateQueryVOS)){
            return ApiResponse.failed("未查到数据");
        }
        return ApiResponse.success(sgEffectiveDateQueryVOS);
    }

    /**
     *  批量获取实体仓指定商品有效期配置
     *
     * @param queryDto 实体仓id列表 商品skuid入参
     */
    public ApiResponse<List<SgEffectiveDateQueryVO>> queryEffectiveDates(SgEffectiveDateQueryDto queryDto) {
        List<SgEffectiveDateQueryVO> sgEffectiveDateQueryVOS = sgBPhyStorageContrastWmsService.effectiveDateBatchQuery(queryDto.getWarehouseIds(), queryDto.getPsSkuIds());
        return ApiResponse.success(sgEffectiveDateQueryVOS);
    }

    /**
     *  判断单据是否需要wms操作，系统配置缺省时默认需要
     *
     * @param cpCPhyWarehouseId 实体仓id
     */
    public void checkIsWmsControlWarehouse(Long cpCPhyWarehouseId) {
        // A blank WMS_CONTROL_WAREHOUSE config falls back to IS_INT_YES. The check passes when the
        // config equals IS_INT_NO or the warehouse's wmsControlWarehouse flag equals IS_INT_NO;
        // otherwise it throws IllegalArgumentException. A non-numeric config makes Integer.valueOf
        // throw NumberFormatException.
        String systemConfig = mdmAdapter.selectMdmSystemConfig("WMS_CONTROL_WAREHOUSE");
        if(CharSequenceUtil.isBlank(systemConfig)){
            systemConfig = String.valueOf(SgConstants.IS_INT_YES);
        }
        SgWarehouseQueryDto sgWarehouseQueryDto = new SgWarehouseQueryDto();
        sgWarehouseQueryDto.setId(cpCPhyWarehouseId);
        SgWarehouseDto sgWarehouseInfo = getSgWarehouseInfo(sgWarehouseQueryDto);
        Assert.isTrue(Objects.equals(Integer.valueOf(systemConfig), SgConstants.IS_INT_NO) || Objects.equals(sgWarehouseInfo.getWmsControlWarehouse(), SgConstants.IS_INT_NO),
                "该单据需要从wms操作，不能分销平台手工添加结果单，请联系仓库人员");
    }

    /**
     * Decides whether a warehouse address should be filled in automatically. Only logistics
     * company names listed in the NO_DELIVERY_LOGISTIC_NAME config get isAuto true plus the
     * warehouse's address fields; any other name gets isAuto false and no address. Config entries
     * are split on commas without trimming, so the name must match an entry exactly.
     */
    public ApiResponse<Map<String, Object>> getWarehouseAddressByLogistic(SgWarehouseAddressDTO dto) {
        if(StringUtils.isEmpty(dto.getMdmLogisticsCompanyName())){
            return ApiResponse.failed("物流公司不能为空");
        }
        if(StringUtils.isEmpty(dto.getWarehouseCode())){
            return ApiResponse.failed("仓库编码不能为空");
        }

        List<String> noDeliveryLogisticName = new ArrayList<>();
        String systemConfig = mdmAdapter.selectMdmSystemConfig("NO_DELIVERY_LOGISTIC_NAME");
        if(StringUtils.isNotEmpty(systemConfig)){
            noDeliveryLogisticName = Arrays.asList(systemConfig.split(","));
        }
        Map<String, Object> map = new HashMap<>();
        if(!noDeliveryLogisticName.contains(dto.getMdmLogisticsCompanyName())){
            map.put("isAuto", false);
            return ApiResponse.success(map);
        }
        // The warehouse is looked up by code through the StoreManager cache, not the database.
        SgWarehouse warehouse = StoreManager.getBean().getWarehouse(dto.getWarehouseCode());
        if(ObjectUtils.isEmpty(warehouse)){
            return ApiResponse.failed("找不到仓库");
        }
        SgWarehouseAddressVO addressVO = new SgWarehouseAddressVO();
        BeanUtils.copyProperties(warehouse, addressVO);
        map.put("isAuto", true);
        map.put("addressInfo", addressVO);
        return ApiResponse.success(map);
    }
    /**获取全部仓*/
    public List<SgWarehouseQueryAkVO> queryWarehouseAll(SgWarehouseQueryDto queryDto) {
        // Like queryWarehouseAkAll, this returns plain conversions without the type description.
        List<SgWarehouse> warehouseList = sgWarehouseService.queryWarehouseAll(queryDto.getKeyword(), queryDto.getTypeList());
        return BeanConvertUtil.convertList(warehouseList, SgWarehouseQueryAkVO.class);
    }

   /**根据仓库code查询*/
    public SgWarehouse queryWarehouseByCode(String code) {
        return sgWarehouseService.getByWarehouseCode(code);
    }
}
