/*
 * Carries a request to change one inbound result item's SKU, naming the item id, the new SKU and
 * the main id.
 */
package com.valsalin.sg.warehouse.model.dto.in;

import com.valsalin.sg.basic.model.dto.SgBasicDto;
import lombok.Data;

import java.io.Serializable;

@Data
public class SgBPhyInResultChangeSkuDto extends SgBasicDto implements Serializable {

    private static final long serialVersionUID = 6871087718760429266L;

    private Long itemId;

    private String newSku;

    private Long mainId;
}
