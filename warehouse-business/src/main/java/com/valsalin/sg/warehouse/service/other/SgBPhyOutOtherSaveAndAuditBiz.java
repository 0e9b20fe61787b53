/*
 * Creates an other-outbound bill on behalf of an external business code, in one of two ways.
 * saveAndAudit saves the bill through SgBPhyOutOtherSaveBiz and audits it at once through
 * SgBPhyOutOtherAuditBiz. save stores the bill and queues an SgSapPhyOtherAuditTask to audit it
 * later. In both, a failed step is raised as BusinessException and caught locally. The transaction
 * is then marked rollback-only and a failed response carries the message, so callers never see an
 * exception. outBizCode appears only in the success text.
 */
package com.valsalin.sg.warehouse.service.other;

import cn.hutool.core.bean.BeanUtil;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.service.exception.BusinessException;
import com.valsalin.sg.warehouse.api.model.vo.other.SgBPhyOutOtherBillSaveVo;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillSaveDto;
import com.valsalin.sg.warehouse.model.entity.SgSapPhyOtherAuditTask;
import com.valsalin.sg.warehouse.service.SgSapPhyOtherAuditTaskService;

import jakarta.annotation.Resource;

import java.util.Date;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Slf4j
@Service
public class SgBPhyOutOtherSaveAndAuditBiz {

    @Resource
    SgBPhyOutOtherSaveBiz sgBPhyOutOtherSaveBiz;

    @Resource
    SgBPhyOutOtherAuditBiz phyOutOtherAuditBiz;

    @Resource
    private IdSequenceGenerator idSequenceGenerator;

    @Resource
    private BaseDaoInitialService initialService;

    @Resource
    private SgSapPhyOtherAuditTaskService sgSapPhyOtherAuditTaskService;


    @Transactional(rollbackFor = Exception.class)
    public ApiResponse saveAndAudit(SgBPhyOutOtherBillSaveDto dto, String outBizCode) {

        long startTime = 0;
        long endTime = 0;
        // Collects each step's elapsed milliseconds into one line, which is printed to standard
        // output after the audit call.
        StringBuffer sb = new StringBuffer();
        startTime = System.currentTimeMillis();

        try {
            endTime = System.currentTimeMillis();
            sb.append(String.format("RedisLock[%sms]", endTime - startTime));
            startTime = System.currentTimeMillis();

            ApiResponse apiResponse = sgBPhyOutOtherSaveBiz.saveOutOther(dto, false);
            endTime = System.currentTimeMillis();

            sb.append(String.format("，保存[%sms]", endTime - startTime));
            startTime = System.currentTimeMillis();

            if (!apiResponse.isSuccess()) {
                throw new BusinessException("出库单保存失败！");
            }
            // The save response content is converted to the save view to read the new bill's id,
            // which is all the audit request needs.
            SgBPhyOutOtherBillSaveVo billSaveVo = BeanUtil.toBean(apiResponse.getContent(), SgBPhyOutOtherBillSaveVo.class);
            // 出库单审核
            SgBPhyOutOtherBillAduitDto aduitDto = new SgBPhyOutOtherBillAduitDto();
            aduitDto.setId(billSaveVo.getId());
            // The audit runs in the same transaction as the save, so a failed audit also rolls
            // back the newly saved bill.
            ApiResponse auditResponse = phyOutOtherAuditBiz.auditOutOther(aduitDto);
            endTime = System.currentTimeMillis();
            sb.append(String.format("，审核[%sms]", endTime - startTime));
            // Printed before the audit result is checked, so the timing appears for failed audits
            // too.
            System.out.println("其中保存并审核耗时:" + sb.toString());

            if (!auditResponse.isSuccess()) {
                throw new BusinessException("出库单审核失败！" + auditResponse.getDesc());
            }

            return ApiResponse.success(String.format("outBizCode【%s】出库成功！", outBizCode));
        } catch (Exception ex) {
            // Marking rollback rather than rethrowing returns the exception message in a failed
            // response while still discarding the save and audit writes.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(ex.getMessage());
        }
    }


    @Transactional(rollbackFor = Exception.class)
    public ApiResponse save(SgBPhyOutOtherBillSaveDto dto, String outBizCode) {

        try {
            ApiResponse apiResponse = sgBPhyOutOtherSaveBiz.saveOutOther(dto, false);
            if (!apiResponse.isSuccess()) {
                throw new BusinessException("出库单保存失败！");
            }
            SgBPhyOutOtherBillSaveVo billSaveVo = BeanUtil.toBean(apiResponse.getContent(), SgBPhyOutOtherBillSaveVo.class);

            SgSapPhyOtherAuditTask sgSapPhyOtherAuditTask = new SgSapPhyOtherAuditTask();
            // The task gets its own generated id and references the new bill by both bill number
            // and id.
            sgSapPhyOtherAuditTask.setId(idSequenceGenerator.generateId(SgSapPhyOtherAuditTask.class));
            sgSapPhyOtherAuditTask.setPhyOtherOrderCode(billSaveVo.getBillNo());
            sgSapPhyOtherAuditTask.setPhyOtherOrderId(billSaveVo.getId());
            // A next-execution time of now makes the task due immediately.
            sgSapPhyOtherAuditTask.setNextExeTime(new Date());
            sgSapPhyOtherAuditTask.setType(2);
            sgSapPhyOtherAuditTask.setSyncType(2);
            initialService.initialInsertBaseDaoSystemValue(sgSapPhyOtherAuditTask);
            // The task is inserted in the same transaction as the bill, so both commit or neither
            // does.
            sgSapPhyOtherAuditTaskService.save(sgSapPhyOtherAuditTask);
            return ApiResponse.success(String.format("outBizCode【%s】其他出库单生成成功！", outBizCode));
        } catch (Exception ex) {
            // Any failure, including the task insert, rolls back the saved bill as well and
            // returns the exception message.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(ex.getMessage());
        }
    }

}
