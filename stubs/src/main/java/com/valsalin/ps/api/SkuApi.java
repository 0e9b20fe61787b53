/*
 * Stand-in for the product service (ps) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.ps.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;

import java.util.List;

public interface SkuApi {

    /** Skus matching every condition set on the query. */
    ApiResponse<List<QueryInteriorSkuVO>> selectInteriorSkuList(InteriorSkuDTO dto);

    /** Base sku list (by ids or codes; every sku when none is given). */
    ApiResponse<List<QueryInteriorSkuVO>> selectSkuList(InteriorSkuDTO dto);
}
