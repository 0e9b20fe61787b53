/*
 * Serializable holder, with Lombok-generated accessors, that carries two independent lists side by
 * side: SgBStoInResultDetailVo rows and SgPhyInConfirmDetailVo rows.
 */
package com.valsalin.sg.itface.api.model.vo;

import com.valsalin.sg.warehouse.api.model.vo.in.SgBStoInResultDetailVo;
import com.valsalin.sg.warehouse.api.model.vo.in.SgPhyInConfirmDetailVo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SgUnqualifiedBillVO implements Serializable {
    /**
     * Fixed version id, so serialized forms stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 7614591315600578856L;

    private List<SgBStoInResultDetailVo> inResultList;

    private List<SgPhyInConfirmDetailVo> confirmList;
}
