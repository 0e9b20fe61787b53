/*
 * Declares an empty class with no fields or methods.
 */
package com.valsalin.sg.itface.model.dto.in;

public class SgInCleanDto {

}
