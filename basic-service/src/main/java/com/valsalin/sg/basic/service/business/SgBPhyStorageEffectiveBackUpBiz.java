/*
 * Copies every row of sg_b_phy_storage_effective into the snapshot table under one month label,
 * run as a scheduled job with JSON parameters. The parameter becomes a month offset and a page
 * size, and the job skips the month if snapshots already exist. It then pages through the
 * effective rows and enriches each page with brand, product, SKU, spec and warehouse fields from
 * the matching physical storage rows. Each page is batch-saved until an empty page comes back.
 * getParams supplies defaults when the parameter can't be read.
 */
package com.valsalin.sg.basic.service.business;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.dto.EffectiveTaskJobDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageEffective;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageEffectiveSnapshot;
import com.valsalin.sg.basic.service.SgBPhyStorageEffectiveService;
import com.valsalin.sg.basic.service.SgBPhyStorageEffectiveSnapshotService;
import com.valsalin.sg.basic.service.SgBPhyStorageService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * @description 定时生成sg_b_phy_storage_effective表数据快照（每次只生成一个月的快照）
 */
@Service
public class SgBPhyStorageEffectiveBackUpBiz {

    private static final Logger log = LoggerFactory.getLogger(SgBPhyStorageEffectiveBackUpBiz.class);

    @Resource
    SgBPhyStorageEffectiveSnapshotService sgBPhyStorageEffectiveSnapshotService;
    @Resource
    SgBPhyStorageEffectiveService sgBPhyStorageEffectiveService;
    @Resource
    IdSequenceGenerator idSequenceGenerator;
    @Resource
    BaseDaoInitialService baseDaoInitialService;
    @Resource
    SgBPhyStorageService sgBPhyStorageService;


    /**
     * 定时保存效期快照
     * @param param 任务参数（JSON）
     */
    @LogAnnotation
    public ApiResponse<String> sgBPhyStorageEffectiveBackUp(String param) {
        EffectiveTaskJobDto paramDto = getParams(param);
        // The month is found by shifting today by time months. With the default -1 the snapshot is
        // labelled with the previous month, and in January Calendar rolls back into December of
        // the prior year.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, paramDto.getTime());
        String snapshotDate = DateUtil.format(calendar.getTime(), "yyyy-MM");
        // 该月已存在快照数据不执行
        long count = sgBPhyStorageEffectiveSnapshotService.queryBySnapshotDate(snapshotDate, 0);
        if (count > 0) {
            return ApiResponse.success("已存在快照数据不执行");
        }
        int pageNum = 1;
        long totalSize = 0L;
        List<SgBPhyStorageEffective> sgBPhyStorageEffectiveList = null;
        do {
            // 默认每次查询200条数据
            PageHelper.startPage(pageNum, paramDto.getBatchSize());
            sgBPhyStorageEffectiveList = sgBPhyStorageEffectiveService.queryAll(0);
            if (CollUtil.isNotEmpty(sgBPhyStorageEffectiveList)) {
                // 查询下sg_b_phy_storage
                Set<Long> sgBPhyStorageIdSet = sgBPhyStorageEffectiveList.stream()
                        .map(SgBPhyStorageEffective::getSgBPhyStorageId).collect(Collectors.toSet());
                List<SgBPhyStorage> sgBPhyStorages = sgBPhyStorageService.queryAllByIds(sgBPhyStorageIdSet);
                // Collectors.toMap throws IllegalStateException if two storage rows come back with
                // the same id, which aborts the job.
                Map<Long, SgBPhyStorage> sgBPhyStorageMap = sgBPhyStorages.stream().collect(Collectors.toMap(SgBPhyStorage::getId, Function.identity()));

                List<SgBPhyStorageEffectiveSnapshot> results = new ArrayList();
                for (SgBPhyStorageEffective sgBPhyStorageEffective : sgBPhyStorageEffectiveList) {
                    SgBPhyStorageEffectiveSnapshot saveEntity = new SgBPhyStorageEffectiveSnapshot();
                    // copyProperties copies properties with matching names, including the source
                    // id. setId below must run after it so the snapshot gets a fresh id, while the
                    // source id is kept in SgBPhyStorageEffectiveId.
                    BeanUtils.copyProperties(sgBPhyStorageEffective, saveEntity);
                    saveEntity.setSgBPhyStorageEffectiveId(sgBPhyStorageEffective.getId());
                    saveEntity.setId(idSequenceGenerator.generateId(SgBPhyStorageEffectiveSnapshot.class));
                    saveEntity.setSnapshotDate(snapshotDate);
                    saveEntity.setSourceFrom("XXL_JOB");
                    // compareTo is used rather than equals, so scale doesn't matter: 0 or 0.00
                    // gives true, 5 gives false, and null gives false.
                    saveEntity.setQtyFlag(saveEntity.getQtyWms() != null && saveEntity.getQtyWms().compareTo(BigDecimal.ZERO) == 0);
                    SgBPhyStorage sgBPhyStorage = sgBPhyStorageMap.get(sgBPhyStorageEffective.getSgBPhyStorageId());
                    // When no storage row matches, these fields keep whatever copyProperties put
                    // in them.
                    if (sgBPhyStorage != null) {
                        saveEntity.setQtyBPhyStorage(sgBPhyStorage.getQtyStorage());
                        // 一些业务字段通过实体仓库存同步
                        saveEntity.setPsCBrandId(sgBPhyStorage.getPsCBrandId());
                        saveEntity.setPsCBrandName(sgBPhyStorage.getPsCBrandName());
                        saveEntity.setPsCProId(sgBPhyStorage.getPsCProId());
                        saveEntity.setPsCProEcode(sgBPhyStorage.getPsCProEcode());
                        saveEntity.setPsCProEname(sgBPhyStorage.getPsCProEname());
                        saveEntity.setPsProClassify(sgBPhyStorage.getClassifyCode());
                        saveEntity.setPsCSkuId(sgBPhyStorage.getPsCSkuId());
                        saveEntity.setPsCSkuEcode(sgBPhyStorage.getPsCSkuEcode());
                        saveEntity.setPsCSkuEname(sgBPhyStorage.getSkuname());
                        saveEntity.setPsCSpec1Id(sgBPhyStorage.getPsCSpec1Id());
                        saveEntity.setPsCSpec1Ecode(sgBPhyStorage.getPsCSpec1Ecode());
                        saveEntity.setPsCSpec1Ename(sgBPhyStorage.getPsCSpec1Ename());
                        saveEntity.setWmsThirdCode(sgBPhyStorage.getWmsThirdCode());
                        saveEntity.setBarCode(sgBPhyStorage.getBarCode());
                        saveEntity.setCpCPhyWarehouseId(sgBPhyStorage.getCpCPhyWarehouseId());
                        saveEntity.setCpCPhyWarehouseEcode(sgBPhyStorage.getCpCPhyWarehouseEcode());
                        saveEntity.setCpCPhyWarehouseEname(sgBPhyStorage.getCpCPhyWarehouseEname());
                    }
                    InnerLog.addLog(saveEntity.getId(), "定时保存效期快照", "sg_b_phy_storage_effective_snapshot", null, "定时保存");
                    results.add(saveEntity);
                }
                if (CollUtil.isNotEmpty(results)) {
                    sgBPhyStorageEffectiveSnapshotService.saveBatch(results);
                }
                totalSize += sgBPhyStorageEffectiveList.size();
            }
            pageNum++;
        } while (CollUtil.isNotEmpty(sgBPhyStorageEffectiveList));
        String msg = String.format("下载成功，快照日期=%s，总条数=%s", snapshotDate, totalSize);
        log.info(msg);
        return ApiResponse.success(msg);
    }

    /**
     * Falls back to time -1 and batchSize 200 when parsing throws or yields null; the finally
     * check runs after the catch, so both cases get the defaults. A parsed object with only some
     * fields set is returned as is, and its missing fields are not filled.
     */
    private EffectiveTaskJobDto getParams(String param) {
        EffectiveTaskJobDto effectiveTaskJobDto = null;
        try {
            effectiveTaskJobDto = JSON.parseObject(param, EffectiveTaskJobDto.class);
        } catch (Exception e) {
            log.error("sgBPhyStorageEffectiveBackUp，参数转换错误");
        } finally {
            if (effectiveTaskJobDto == null) {
                effectiveTaskJobDto = new EffectiveTaskJobDto();
                effectiveTaskJobDto.setTime(-1);
                effectiveTaskJobDto.setBatchSize(200);
            }
        }
        return effectiveTaskJobDto;
    }


    /**
     * Standalone demo that prints the current month and the month before a fixed parsed day, both
     * as yyyy-MM, to show how Calendar.add shifts months.
     */
    public static void main(String[] args) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parse("2023-01-01", "yyyy-MM-dd"));
        Date date = new Date();
        System.out.println(DateUtil.format(date, "yyyy-MM"));
        calendar.add(Calendar.MONTH, -1);
        System.out.println(DateUtil.format(calendar.getTime(), "yyyy-MM"));
    }
}
