/*
 * Serializable save request linking one financial entity to a currency and a brand; whether it
 * inserts or updates depends on the id.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 财务主体品牌币种保存参数
 */
@Data
public class SgOwnerRelSaveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键，为空时新增
     */
    private Long id;

    /**
     * 财务主体ID
     */
    private Long goodsOwnerId;

    /**
     * 币种ID
     */
    private Long fcCurrencyId;

    /**
     * 品牌ID
     */
    private Long psBrandId;
}
