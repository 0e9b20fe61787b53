/*
 * Request body for releasing a pre-occupation order; bean validation rejects a null id or type,
 * while the item list and release source stay unchecked.
 */
package com.valsalin.sg.warehouse.model.dto.preOccupation;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class SgPreOccupationOrderReleaseDTO {
    @NotNull(message = "预占单id不能为空")
    private Long id;
    @NotNull(message = "释放方式不能为空")
    private Integer type;
    private List<itemDTO> itemDTOList;
    private Integer releaseFrom;

    @Data
    public static class itemDTO {
        private Long itemId;
        private String psCSpec1Ecode;
        /**
         * Lombok's equals compares this with BigDecimal.equals, so 1.0 and 1.00 make otherwise
         * identical items unequal.
         */
        private BigDecimal releaseQty;
    }
}
