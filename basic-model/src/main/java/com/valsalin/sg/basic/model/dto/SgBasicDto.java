/*
 * Adds an operator and an object id to the batch fields; loginUser is package-private but still
 * gets Lombok accessors.
 */
package com.valsalin.sg.basic.model.dto;

import com.valsalin.framework.business.model.BizOperatorInfo;
import lombok.Data;

@Data
public class SgBasicDto extends SgBasicBatchDto {

    BizOperatorInfo loginUser;

    private Long objId;

}
