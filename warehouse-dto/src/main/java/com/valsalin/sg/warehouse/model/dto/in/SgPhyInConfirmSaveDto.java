/*
 * Serializable batch request that confirms inbound stock for one physical warehouse, carrying its
 * id, code and name plus the line items to save.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.dto.SgBasicBatchDto;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok's generated equals and hashCode compare only the fields declared here, leaving out those
 * inherited from SgBasicBatchDto.
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class SgPhyInConfirmSaveDto extends SgBasicBatchDto implements Serializable {
    private static final long serialVersionUID = 5544843501599791567L;

    private Long id;
    private List<Long> ids;
    private Long cpCPhyWarehouseId;
    private String cpCPhyWarehouseEcode;
    private String cpCPhyWarehouseEname;

    /**
     * 订单信息明细
     */
    private List<SgPhyInConfirmItemSaveDto> itemSaveDtoList;

}
