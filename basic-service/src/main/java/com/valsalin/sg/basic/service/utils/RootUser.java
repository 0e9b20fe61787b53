/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.valsalin.sg.basic.service.utils;

public class RootUser {
}
