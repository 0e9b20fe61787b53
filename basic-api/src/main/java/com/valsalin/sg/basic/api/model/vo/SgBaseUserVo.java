/*
 * Empty serializable base type for returned objects; it declares no fields of its own.
 */
package com.valsalin.sg.basic.api.model.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 带操作人信息的返回对象的公共父类
 */
@Data
public class SgBaseUserVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
