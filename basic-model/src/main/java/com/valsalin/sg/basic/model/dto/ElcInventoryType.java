/*
 * Serializable type for e-commerce inventory sync kinds that declares no fields.
 */
package com.valsalin.sg.basic.model.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 电商库存同步类型
 */
@Data
public class ElcInventoryType implements Serializable {

    private static final long serialVersionUID = 1L;
}
