/*
 * Declares an empty public class named mq with no members.
 */
package com.valsalin.sg.warehouse.api.model.vo;

public class mq {
}
