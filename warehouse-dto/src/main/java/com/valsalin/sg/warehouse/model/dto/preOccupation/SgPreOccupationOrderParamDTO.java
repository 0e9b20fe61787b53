/*
 * Holds a pre-occupation order id, a boxed delete-all flag and item ids; Lombok names the flag's
 * getter getIsDeleteAllItem, and the flag may be null.
 */
package com.valsalin.sg.warehouse.model.dto.preOccupation;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 预占单操作参数
 */
@Data
public class SgPreOccupationOrderParamDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Boolean isDeleteAllItem;

    private List<Long> itemIdList;
}
