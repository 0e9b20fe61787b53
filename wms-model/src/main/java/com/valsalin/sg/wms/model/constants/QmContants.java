/*
 * Declares an empty public class with no fields or methods.
 */
package com.valsalin.sg.wms.model.constants;

public class QmContants {
}
