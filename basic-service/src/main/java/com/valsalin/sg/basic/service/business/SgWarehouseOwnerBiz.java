/*
 * Creates, edits and lists warehouse owner records. save treats a DTO with a non-negative id as an
 * edit and anything else as an insert, and checkParam validates both paths first. New owners get a
 * generated id, a not-deleted flag and the not-enabled status. Edits keep the stored status when
 * the owner is already enabled. query returns non-deleted owners, shows only enabled ones unless
 * statuses are given, and fills each result's call type name from the "call_type" dictionary.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.sg.basic.api.model.vo.SgWarehouseOwnerVO;
import com.valsalin.sg.basic.enums.SgStatusEnum;
import com.valsalin.sg.basic.enums.SgYesOrNoEnum;
import com.valsalin.sg.basic.model.dto.SgWarehouseOwnerDTO;
import com.valsalin.sg.basic.model.dto.SgWarehouseOwnerQueryDTO;
import com.valsalin.sg.basic.model.entity.SgWarehouseOwner;
import com.valsalin.sg.basic.service.SgWarehouseOwnerService;
import com.valsalin.sg.basic.service.adapter.mdm.MdmAdapter;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * @Description 货主档案
 */
@Service
@Slf4j
public class SgWarehouseOwnerBiz {

    @Resource
    private SgWarehouseOwnerService sgWarehouseOwnerService;

    @Resource
    IdSequenceGenerator idSequenceGenerator;

    @Resource
    BaseDaoInitialService baseDaoInitialService;

    @Resource
    MdmAdapter mdmAdapter;

    /**
     * A failed Spring Assert throws IllegalArgumentException, a RuntimeException, so any failed
     * validation rolls back under the default transactional rule.
     */
    @Transactional
    public Long save(SgWarehouseOwnerDTO param) {
        log.info("SgWarehouseOwnerBiz.save.start");
        // The guard avoids building the JSON string at all when debug logging is off.
        if (log.isDebugEnabled()) {
            //日志中不输出密钥
            SimplePropertyPreFilter secretFilter = new SimplePropertyPreFilter();
            secretFilter.getExcludes().add("appSecret");
            log.debug("SgPhyWarehouseBiz.save req: {}", JSON.toJSONString(param, secretFilter));
        }
        SgWarehouseOwner sgWarehouseOwner = new SgWarehouseOwner();
        BeanConvertUtil.copyProperties(param, sgWarehouseOwner);
        // An id of 0 or more takes the edit path. A null or negative id takes the insert path,
        // where the generated id replaces any negative id copied from the DTO.
        if (sgWarehouseOwner.getId() != null && sgWarehouseOwner.getId() >= 0) {
            //编辑
            checkParam(false, param);
            //已启用状态修改数据，不修改数据库的值
            SgWarehouseOwner old = sgWarehouseOwnerService.getById(sgWarehouseOwner.getId());
            // checkParam has already asserted the row exists, so old is non-null here. Nulling
            // status makes updateById skip that column, so an edit cannot change an enabled
            // owner's status. A not-enabled owner takes whatever status the DTO carries, and a
            // null status leaves it unchanged.
            if (SgStatusEnum.STATUS_ENABLED.getValue().equals(old.getStatus())) {
                sgWarehouseOwner.setStatus(null);
            }
            Long id = sgWarehouseOwner.getId();
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(sgWarehouseOwner);
            sgWarehouseOwnerService.updateById(sgWarehouseOwner);
            return id;
        } else {
            //新增
            checkParam(true, param);
            //初始化
            baseDaoInitialService.initialInsertBaseDaoSystemValue(sgWarehouseOwner);
            Long id = idSequenceGenerator.generateId(SgWarehouseOwner.class);
            sgWarehouseOwner.setId(id);
            sgWarehouseOwner.setIsDelete(SgYesOrNoEnum.NO.getValue());
            //设置状态为待启用
            sgWarehouseOwner.setStatus(SgStatusEnum.STATUS_NOT_ENABLE.getValue());
            sgWarehouseOwnerService.save(sgWarehouseOwner);
            return id;
        }
    }

    private void checkParam(boolean isInsert, SgWarehouseOwnerDTO param) {
        String msg = "不能为空";
        // Assert.notNull rejects only null, so empty strings pass these three checks.
        Assert.notNull(param.getThirdPartyCode(), "第三方编码" + msg);
        Assert.notNull(param.getOwnerCode(), "货主编码" + msg);
        Assert.notNull(param.getWmsAccount(), "customerId" + msg);

        if (isInsert) {
            //判断编码是否已存在
            boolean isExistSgWarehouseCode = sgWarehouseOwnerService.isExistCodeOrName(param.getOwnerCode(), null);
            Assert.isTrue(!isExistSgWarehouseCode, "货主编码" + param.getOwnerCode() + "已存在，请确认");
            //判断货主名称是否已存在
            boolean isExistSgWarehouseName = sgWarehouseOwnerService.isExistCodeOrName(null, param.getOwnerName());
            Assert.isTrue(!isExistSgWarehouseName, "货主名称" + param.getOwnerName() + "已存在，请确认");
        } else {
            SgWarehouseOwner sgWarehouseDb = sgWarehouseOwnerService.getById(param.getId());
            Assert.notNull(sgWarehouseDb, "数据不存在,ID:" + param.getId());

            // Only a changed code or name is looked up, so an edit that keeps its own code or name
            // does not collide with itself. getOwnerCode() and getOwnerName() on the stored row
            // are equals receivers, so a null stored value throws.
            if (!sgWarehouseDb.getOwnerCode().equals(param.getOwnerCode())) {
                boolean isExistSgWarehouseCode = sgWarehouseOwnerService.isExistCodeOrName(param.getOwnerCode(), null);
                Assert.isTrue(!isExistSgWarehouseCode, "货主编码" + param.getOwnerCode() + "已存在，请确认");
            }
            if (!sgWarehouseDb.getOwnerName().equals(param.getOwnerName())) {
                boolean isExistSgWarehouseName = sgWarehouseOwnerService.isExistCodeOrName(null, param.getOwnerName());
                Assert.isTrue(!isExistSgWarehouseName, "货主名称" + param.getOwnerName() + "已存在，请确认");
            }
        }

    }

    public List<SgWarehouseOwnerVO> query(SgWarehouseOwnerQueryDTO param) {
        // A null or empty status list is replaced on the caller's DTO. For example, a request with
        // no statuses returns only enabled owners and leaves statusList holding that one value.
        if (CollUtil.isEmpty(param.getStatusList())) {
            List<Integer> statusList = Lists.newArrayList();
            statusList.add(SgStatusEnum.STATUS_ENABLED.getValue());
            param.setStatusList(statusList);
        }
        // Each filter applies only when its parameter is non-empty, and MyBatis-Plus like matches
        // the code or name anywhere in the column. The not-deleted condition always applies.
        List<SgWarehouseOwner> list = sgWarehouseOwnerService.list(Wrappers.lambdaQuery(SgWarehouseOwner.class)
                .eq(ObjectUtil.isNotEmpty(param.getId()), SgWarehouseOwner::getId, param.getId())
                .like(ObjectUtil.isNotEmpty(param.getOwnerCode()), SgWarehouseOwner::getOwnerCode, param.getOwnerCode())
                .like(ObjectUtil.isNotEmpty(param.getOwnerName()), SgWarehouseOwner::getOwnerName, param.getOwnerName())
                .in(ObjectUtil.isNotEmpty(param.getStatusList()), SgWarehouseOwner::getStatus, param.getStatusList())
                .eq(SgWarehouseOwner::getIsDelete, SgYesOrNoEnum.NO.getValue()));
        List<DictValue> callType = mdmAdapter.queryDictByCode("call_type");
        // Collectors.toMap throws on two dict entries with the same valueCode or on a null name.
        Map<String, Object> callTypeMap = callType.stream().collect(Collectors.toMap(DictValue::getValueCode, DictValue::getName));
        List<SgWarehouseOwnerVO> voList = BeanConvertUtil.convertList(list, SgWarehouseOwnerVO.class);
        // A callType with no matching dict valueCode leaves callTypeName null.
        voList.forEach(item -> item.setCallTypeName((String) callTypeMap.get(String.valueOf(item.getCallType()))));
        return voList;
    }

}
