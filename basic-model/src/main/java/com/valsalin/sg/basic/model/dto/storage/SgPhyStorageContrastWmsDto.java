/*
 * Holds one physical storage record together with its warehouse, an SKU lookup result, batch and
 * date details, the related effective-date rows, and an outcome flag and message. Lombok @Data
 * generates all accessors, equals, hashCode and toString.
 */
package com.valsalin.sg.basic.model.dto.storage;

import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.sg.basic.model.entity.SgBPhyStorage;
import com.valsalin.sg.basic.model.entity.SgBPhyStorageEffective;
import com.valsalin.sg.basic.model.entity.SgWarehouse;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 实体
 * </p>
 */
@Data
public class SgPhyStorageContrastWmsDto implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible as long as this value stays
     * unchanged.
     */
    private static final long serialVersionUID = 789791157820756465L;

    private SgBPhyStorage sgBPhyStorage;

    private SgWarehouse sgWarehouse;

    private QueryInteriorSkuVO queryInteriorSkuVO;

    private Long id;

    /**
     * Wrapper type, so it stays null until set, which is distinct from false.
     */
    private Boolean isSuccess;

    private String msg;

    private Long qty;

    private String batchCode;

    /**
     * 生产日期
     */
    private String productDate;

    /**
     * 过期时间
     */
    private String expireDate;

    List<SgBPhyStorageEffective> sgBPhyStorageEffectives;
}
