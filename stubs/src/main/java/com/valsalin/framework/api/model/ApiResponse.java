// Stand-in for the maker's framework (no registry serves it): the common response envelope of
// every service call. Code "000" means success, "999" failure; content carries the payload.
package com.valsalin.framework.api.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String SUCCESS_CODE = "000";
    public static final String FAILED_CODE = "999";

    private String code;
    private String desc;
    private T content;
    private String debugMessage;

    public ApiResponse(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    private ApiResponse(T content, String code, String desc) {
        this.content = content;
        this.code = code;
        this.desc = desc;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(code);
    }

    public JSONObject toJsonObject() {
        return JSON.parseObject(JSON.toJSONString(this));
    }

    public static <T> ApiResponse<T> success() {
        return new ApiResponse<>(null, SUCCESS_CODE, "success");
    }

    public static <T> ApiResponse<T> success(T content) {
        return new ApiResponse<>(content, SUCCESS_CODE, "success");
    }

    public static <T> ApiResponse<T> success(T content, String desc) {
        return new ApiResponse<>(content, SUCCESS_CODE, desc);
    }

    public static <T> ApiResponse<T> success(T content, String code, String desc) {
        return new ApiResponse<>(content, code, desc);
    }

    public static <T> ApiResponse<T> successMsg(String desc) {
        return new ApiResponse<>(null, SUCCESS_CODE, desc);
    }

    public static <T> ApiResponse<T> failed(String desc) {
        return new ApiResponse<>(null, FAILED_CODE, desc);
    }

    /** A failure whose content tells what went wrong (a String argument is the description instead). */
    public static <T> ApiResponse<T> failed(T content) {
        return new ApiResponse<>(content, FAILED_CODE, "failed");
    }

    public static <T> ApiResponse<T> failed(T content, String desc) {
        return new ApiResponse<>(content, FAILED_CODE, desc);
    }

    public static <T> ApiResponse<T> failed(T content, String code, String desc) {
        return new ApiResponse<>(content, code, desc);
    }
}
