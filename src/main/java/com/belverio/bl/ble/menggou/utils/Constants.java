/*
 * Declares an empty class with no fields or methods.
 */
package com.belverio.bl.ble.menggou.utils;

public class Constants {

}
