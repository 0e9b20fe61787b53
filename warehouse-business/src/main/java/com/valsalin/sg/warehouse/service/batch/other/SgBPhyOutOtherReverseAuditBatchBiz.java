/*
 * Batch processor that reverses the audit of other-outbound bills one at a time: handle turns a
 * missing bill into a failure response and otherwise delegates to the clear service by bill id
 * alone, returning that service's response as is. getRedisKey gives each bill its own key built
 * from the table name and id.
 */
package com.valsalin.sg.warehouse.service.batch.other;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.sg.basic.service.batch.processor.AbstractBatchHandleProcessor;
import com.valsalin.sg.warehouse.model.dto.other.SgBPhyOutOtherBillAduitDto;
import com.valsalin.sg.warehouse.model.entity.SgBPhyOutOther;
import com.valsalin.sg.warehouse.service.SgBPhyOutOtherService;
import com.valsalin.sg.warehouse.service.other.SgBPhyOutOtherClearBiz;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SgBPhyOutOtherReverseAuditBatchBiz extends AbstractBatchHandleProcessor<SgBPhyOutOther, SgBPhyOutOtherService, SgBPhyOutOtherBillAduitDto> {
    private static final Logger log = LoggerFactory.getLogger(SgBPhyOutOtherReverseAuditBatchBiz.class);

    @Autowired
    SgBPhyOutOtherClearBiz phyOutOtherClearBiz;

    @Override
    public ApiResponse<Void> handle(SgBPhyOutOther sgBPhyOutOther, SgBPhyOutOtherBillAduitDto dto, LoginUserInfo userInfo) {
        if(sgBPhyOutOther == null){
            return ApiResponse.failed("查无此单据");
        }
        // A fresh DTO carrying only the id is sent, so the incoming dto and userInfo never reach
        // the clear service.
        SgBPhyOutOtherBillAduitDto basicDto = new SgBPhyOutOtherBillAduitDto();
        basicDto.setId(sgBPhyOutOther.getId());
        return phyOutOtherClearBiz.clearOutOther(basicDto);
    }

    @Override
    public String getRedisKey(SgBPhyOutOther sgBPhyOutOther) {
        // For id 7 the key is sg_batch:sg_b_phy_out_other:7.
        return "sg_batch:sg_b_phy_out_other:" + sgBPhyOutOther.getId();
    }


    public String getTaskName() {
        return "其他出反审核";
    }
}
