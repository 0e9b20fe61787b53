/*
 * Writes a manual opening-quantity adjustment as new change-flow rows, first for the logical
 * warehouse and then for the physical one, all in one transaction. At each level it reads a gt row
 * and an lt row matched to the dto. It adds an lt-based row that carries the difference and a
 * gt-based row that reverses it, and tags both with the same manual-adjustment marker. A missing
 * gt row at either level fails the call, and at the physical level the logical rows already saved
 * are discarded as well.
 */
package com.valsalin.sg.basic.service.business;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.sg.basic.model.SgStorageAddQtyBeginDto;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageChangeFtp;
import com.valsalin.sg.basic.model.entity.SgBStorageChangeFtp;
import com.valsalin.sg.basic.service.SgBPhyStorageChangeFtpService;
import com.valsalin.sg.basic.service.SgBStorageChangeFtpService;

import java.math.BigDecimal;
import java.text.ParseException;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class SgStorageAddQtyBeginBiz {

    @Autowired
    IdSequenceGenerator idSequenceGenerator;
    @Autowired
    SgBStorageChangeFtpService sgBStorageChangeFtpService;
    @Autowired
    SgBPhyStorageChangeFtpService sgBPhyStorageChangeFtpService;

    /**
     * Every save below joins this one transaction. The caught ParseException never leaves the
     * method, so it needs an explicit rollback-only mark to undo earlier saves.
     */
    @Transactional
    public ApiResponse<Void> add(SgStorageAddQtyBeginDto dto) {
        try {
            SgBStorageChangeFtp gtFtp = sgBStorageChangeFtpService.selectGtBySgStorageAddQtyBeginDto(dto);
            SgBStorageChangeFtp ltFtp = sgBStorageChangeFtpService.selectLtBySgStorageAddQtyBeginDto(dto);
            // Returning here needs no rollback because nothing has been saved yet.
            if (gtFtp == null) {
                return ApiResponse.failed("当前条码和逻辑仓当月没流水");
            }
            //差异
            BigDecimal qtyChange = dto.getQty().subtract(gtFtp.getQtyBegin());
            // Example: a dto qty of 12 and a gtFtp opening of 10 give a qtyChange of 2. Without an
            // lt row no forward row is written, only the gt-based reversing row.
            if (ltFtp != null) {
                SgBStorageChangeFtp addFt = new SgBStorageChangeFtp();
                // The copy carries ltFtp's id along, so a fresh id must be set before saving or
                // the row would reuse it.
                BeanUtils.copyProperties(ltFtp, addFt);
                // Continues from ltFtp's closing, so with a closing of 10 this row reads 10, +2,
                // 12.
                addFt.setQtyBegin(ltFtp.getQtyEnd());
                addFt.setQtyChange(qtyChange);
                addFt.setQtyEnd(addFt.getQtyBegin().add(addFt.getQtyChange()));
                addFt.setId(idSequenceGenerator.generateId(SgBStorageChangeFtp.class));
                addFt.setReserveVarchar09("手工调整");
                sgBStorageChangeFtpService.save(addFt);
            }
            SgBStorageChangeFtp addFtp1 = new SgBStorageChangeFtp();
            BeanUtils.copyProperties(gtFtp, addFtp1);
            // Opens at the requested qty and applies the negated difference, so it closes at
            // gtFtp's own opening: 12, -2, 10.
            addFtp1.setQtyBegin(dto.getQty());
            addFtp1.setQtyChange(qtyChange.negate());
            addFtp1.setQtyEnd(addFtp1.getQtyBegin().add(addFtp1.getQtyChange()));
            addFtp1.setReserveVarchar09("手工调整");
            addFtp1.setId(idSequenceGenerator.generateId(SgBStorageChangeFtp.class));
            sgBStorageChangeFtpService.save(addFtp1);


            // Physical rows are looked up by gtFtp's physical warehouse code. They reuse qtyChange
            // computed from the logical row, not from the physical row's own opening.
            SgBPhyStorageChangeFtp gtWarehosetFtp = sgBPhyStorageChangeFtpService.selectGtBySgStorageAddQtyBeginDto(dto, gtFtp.getCpCPhyWarehouseEcode());
            SgBPhyStorageChangeFtp ltWarehosetFtp = sgBPhyStorageChangeFtpService.selectLtBySgStorageAddQtyBeginDto(dto, gtFtp.getCpCPhyWarehouseEcode());
            if (gtWarehosetFtp == null) {
                // This return does not throw, so the transaction is marked rollback-only to
                // discard the logical rows saved above.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ApiResponse.failed("当前条码和实体仓仓当月没流水");
            }

            // Mirrors the logical rows with physical entities, using the same signs and the same
            // dto qty as the new opening.
            if (ltWarehosetFtp != null) {
                SgBPhyStorageChangeFtp addFt = new SgBPhyStorageChangeFtp();
                BeanUtils.copyProperties(ltWarehosetFtp, addFt);
                addFt.setQtyBegin(ltWarehosetFtp.getQtyEnd());
                addFt.setQtyChange(qtyChange);
                addFt.setQtyEnd(addFt.getQtyBegin().add(addFt.getQtyChange()));
                addFt.setId(idSequenceGenerator.generateId(SgBPhyStorageChangeFtp.class));
                addFt.setReserveVarchar09("手工调整");
                sgBPhyStorageChangeFtpService.save(addFt);
            }
            SgBPhyStorageChangeFtp addWarehoseFtp1 = new SgBPhyStorageChangeFtp();
            BeanUtils.copyProperties(gtWarehosetFtp, addWarehoseFtp1);
            addWarehoseFtp1.setQtyBegin(dto.getQty());
            addWarehoseFtp1.setQtyChange(qtyChange.negate());
            addWarehoseFtp1.setQtyEnd(addWarehoseFtp1.getQtyBegin().add(addWarehoseFtp1.getQtyChange()));
            addWarehoseFtp1.setReserveVarchar09("手工调整");
            addWarehoseFtp1.setId(idSequenceGenerator.generateId(SgBPhyStorageChangeFtp.class));
            sgBPhyStorageChangeFtpService.save(addWarehoseFtp1);
        } catch (ParseException e) {
            // Marked rollback-only because the exception is caught here and the transaction would
            // otherwise commit the rows already saved.
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(e.getMessage());
        }

        // Reached only when both levels found a gt row.
        return ApiResponse.success();
    }


}
