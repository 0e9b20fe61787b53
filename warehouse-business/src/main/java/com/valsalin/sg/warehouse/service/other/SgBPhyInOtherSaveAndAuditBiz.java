/*
 * Two transactional entry points for creating other-inbound bills from an outside business code.
 * saveAndAudit saves through SgBPhyInOtherSaveBiz and then audits through SgBPhyInOtherAuditBiz in
 * the same transaction, logging the time of each step. save only saves the bill, then inserts an
 * SgSapPhyOtherAuditTask row that points at it. Both turn any exception into a failed response
 * after marking the transaction rollback-only. This includes the BusinessException they throw
 * themselves, so a failure in a later step also rolls back the saved bill.
 */
package com.valsalin.sg.warehouse.service.other;

import cn.hutool.core.bean.BeanUtil;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyInOtherBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyInOtherBillSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgSapPhyOtherAuditTask;
import com.valsalin.sg.warehouse.service.SgSapPhyOtherAuditTaskService;

import jakarta.annotation.Resource;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 其他入库单保存并审核
 */
@Service
public class SgBPhyInOtherSaveAndAuditBiz {
    private static final Logger log = LoggerFactory.getLogger(SgBPhyInOtherSaveAndAuditBiz.class);

    @Resource
    SgBPhyInOtherSaveBiz phyInOtherSaveBiz;
    @Resource
    SgBPhyInOtherAuditBiz phyInOtherAuditBiz;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService initialService;
    @Resource
    private SgSapPhyOtherAuditTaskService sgSapPhyOtherAuditTaskService;

    @Transactional(rollbackFor = Exception.class)
    public ApiResponse saveAndAudit(SgBPhyInOtherBillSaveDto dto, String outBizCode) {
        // Step timings are appended here and written out as one log line after the audit.
        final StringBuffer sb = new StringBuffer();
        long firstStartTime = System.currentTimeMillis();
        long startTime = System.currentTimeMillis();
        try {
            sb.append(String.format("RedisLock[%sms]", System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();

            ApiResponse apiResponse = phyInOtherSaveBiz.saveInOther(dto, false);
            sb.append(String.format("，保存[%sms]", System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();

            if (!apiResponse.isSuccess()) {
                throw new BusinessException("入库单保存失败！");
            }
            // The save response content is converted to a view object to read the new bill's id,
            // which is all the audit request carries.
            SgBPhyInOtherBillSaveVo billSaveVo = BeanUtil.toBean(apiResponse.getContent(), SgBPhyInOtherBillSaveVo.class);
            // 其他入库单审核
            SgBPhyInOtherBillAduitDto aduitDto = new SgBPhyInOtherBillAduitDto();
            aduitDto.setId(billSaveVo.getId());
            ApiResponse auditResponse = phyInOtherAuditBiz.auditInOther(aduitDto);
            sb.append(String.format("，审核[%sms]", System.currentTimeMillis() - startTime));

            // The total time is logged before the audit result is checked, so failed audits are
            // timed as well.
            log.info("【 其中保存并审核耗时 】[{}ms]---分解：【{}】", System.currentTimeMillis() - firstStartTime, sb.toString());

            // Throwing sends control to the catch, which rolls back the bill saved above along
            // with the audit. The message includes the audit's own description.
            if (!auditResponse.isSuccess()) {
                throw new BusinessException("入库单审核失败！" + auditResponse.getDesc());
            }
            return ApiResponse.success(String.format("outBizCode【%s】入库成功！", outBizCode));
        } catch (Exception ex) {
            // The exception is swallowed here, so rollbackFor alone would not trigger a rollback;
            // the explicit flag is needed.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(ex.getMessage());
        }
    }


    @Transactional(rollbackFor = Exception.class)
    public ApiResponse save(SgBPhyInOtherBillSaveDto dto, String outBizCode) {
        try {
            ApiResponse apiResponse = phyInOtherSaveBiz.saveInOther(dto, false);
            if (!apiResponse.isSuccess()) {
                throw new BusinessException("入库单保存失败！");
            }
            SgBPhyInOtherBillSaveVo billSaveVo = BeanUtil.toBean(apiResponse.getContent(), SgBPhyInOtherBillSaveVo.class);
            // 添加sap异步任务
            SgSapPhyOtherAuditTask sgSapPhyOtherAuditTask = new SgSapPhyOtherAuditTask();
            // Each task gets its own id from the sequence generator, and the task records both the
            // bill number and the bill id.
            sgSapPhyOtherAuditTask.setId(idSequenceGenerator.generateId(SgSapPhyOtherAuditTask.class));
            sgSapPhyOtherAuditTask.setPhyOtherOrderCode(billSaveVo.getBillNo());
            sgSapPhyOtherAuditTask.setPhyOtherOrderId(billSaveVo.getId());
            sgSapPhyOtherAuditTask.setNextExeTime(new Date());
            sgSapPhyOtherAuditTask.setType(1);
            sgSapPhyOtherAuditTask.setSyncType(2);
            // System values are stamped before the insert, as the delete path does before its
            // updates.
            initialService.initialInsertBaseDaoSystemValue(sgSapPhyOtherAuditTask);
            sgSapPhyOtherAuditTaskService.save(sgSapPhyOtherAuditTask);
            return ApiResponse.success(String.format("outBizCode【%s】其他入库单生成成功！", outBizCode));
        } catch (Exception ex) {
            // The task insert shares the transaction with the save, so a failed insert also undoes
            // the new bill.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(ex.getMessage());
        }
    }
}
