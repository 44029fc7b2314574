/*
 * Declares a type with no fields or methods of its own, so any instance carries no data.
 */
package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

public class BleCharacteristicWriteCallJs
{
}
