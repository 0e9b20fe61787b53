/*
 * Voids any existing send bill for an outbound bill and then re-sources and re-occupies it, all
 * inside one transaction. Parameter validation runs before the try, so a validation failure
 * returns at once without marking the transaction for rollback. A failed void returns early with
 * the void's code and description and skips the sourcing step. Any exception is logged, the
 * transaction is marked rollback-only, and a failure carrying the exception message is returned
 * instead of rethrown.
 */
package com.valsalin.sg.itface.service.business;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.sg.itface.api.model.vo.SgOutBillVo;
import com.valsalin.sg.itface.model.dto.out.SgOutBillDto;
import com.valsalin.sg.itface.service.business.out.SgOutBiz;
import com.valsalin.sg.store.api.model.vo.send.SgSendBillVoidVo;
import com.valsalin.sg.store.model.dto.send.SgSendBillVoidDto;
import com.valsalin.sg.store.service.business.send.SgSendVoidBiz;
import com.valsalin.sg.store.service.business.send.restructure.SgSendOccupyBiz;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class SgVoidSendAndOccupyBiz {

    private static final Logger log = LoggerFactory.getLogger(SgVoidSendAndOccupyBiz.class);

    @Resource
    private SgSendOccupyBiz sgSendOccupyBiz;
    @Resource
    private SgOutBiz sgOutBiz;
    @Resource
    private SgSendVoidBiz sgSendVoidBiz;

    /**
     * rollbackFor also covers checked exceptions, but the catch below swallows every exception, so
     * rollback on error actually comes from the explicit setRollbackOnly call.
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<SgOutBillVo> voidSendAndOccupy(SgOutBillDto dto) {
        if (log.isDebugEnabled()) {
            log.debug("SgVoidSendAndOccupyBiz.voidSendAndOccupy 入参{};", JSONObject.toJSONString(dto));
        }
        ApiResponse checkRes = this.sgOutBiz.checkParams(dto);
        if (!checkRes.isSuccess()) {
            return checkRes;
        }
        try {
            // Existence is keyed on source bill number, order number and source bill type
            // together, and the sourcing step below runs whether or not a send bill existed.
            boolean isExistSend = this.sgSendOccupyBiz.isExistSend(dto.getMain().getSourceBillNo(), dto.getMain().getOrderNo(), dto.getMain().getSourceBillType());
            if (isExistSend) {
                //作废发货单及发货单占用
                SgSendBillVoidDto sgSendBillVoidDto = new SgSendBillVoidDto();
                sgSendBillVoidDto.setServiceNode(dto.getMain().getServiceNode());
                sgSendBillVoidDto.setSourceBillNo(dto.getMain().getSourceBillNo());
                sgSendBillVoidDto.setSourceBillType(dto.getMain().getSourceBillType());
                sgSendBillVoidDto.setOrderNo(dto.getMain().getOrderNo());
                sgSendBillVoidDto.setOrderId(dto.getMain().getOrderId());
                // The operator is copied by matching property names, and only when user info is
                // present; otherwise the void DTO carries no login user.
                if (dto.getUserInfo() != null) {
                    BizOperatorInfo loginUser = new BizOperatorInfo();
                    BeanUtils.copyProperties(dto.getUserInfo(), loginUser);
                    sgSendBillVoidDto.setLoginUser(loginUser);
                }
                ApiResponse<SgSendBillVoidVo> voidResult = this.sgSendVoidBiz.voidSend(sgSendBillVoidDto);
                if (!voidResult.isSuccess()) {
                    // Only the void result's code and description are carried over, and the
                    // returned content is null.
                    return ApiResponse.failed(null, voidResult.getCode(), voidResult.getDesc());
                }
            }

            return sgOutBiz.sourcingSend(dto);
        } catch (Exception ex) {
            log.error("SgVoidSendAndOccupyBiz.voidSendAndOccupy error", ex);
            // This is needed because the exception is swallowed: without it the transactional
            // proxy would see a normal return and commit.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(ex.getMessage());
        }
    }

}
