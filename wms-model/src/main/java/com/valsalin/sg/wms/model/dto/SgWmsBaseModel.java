/*
 * Holds the connection and identity parameters shared by WMS request models. Lombok @Data
 * generates the accessors, and Jakarta Validation rejects any of the five annotated fields when it
 * is null, empty or whitespace only.
 */
package com.valsalin.sg.wms.model.dto;

import jakarta.validation.constraints.NotBlank;
import lombok.Data;

import java.io.Serializable;

/**
 * wms基础参数
 *
 */
@Data
public class SgWmsBaseModel implements Serializable {

    private static final long serialVersionUID = -5998228782764210740L;

    /**
     * 客户ID
     */
    @NotBlank(message = "customerId不能为空")
    private String customerId;
    /**
     * 开放平台分配的app_key
     */
    @NotBlank(message = "appKey不能为空")
    private String appKey;

    /**
     * 授权码
     */
    @NotBlank(message = "appSecret不能为空")
    private String appSecret;

    /**
     * 前缀地址
     */
    @NotBlank(message = "url不能为空")
    private String url;

    /**
     * wms的编码
     */
    @NotBlank(message = "wmsCode不能为空")
    private String wmsCode;

    /**
     * Unlike the other fields, this one has no constraint, so it may be null or blank.
     */
    private String toCode;
}
