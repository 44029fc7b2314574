/*
 * Declares an empty class with no fields or methods.
 */
package com.fennovel.circle.rn;

public class TutkViewManager {
}
