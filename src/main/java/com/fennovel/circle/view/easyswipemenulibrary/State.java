/*
 * Tells which side of a swipe menu is open, or CLOSE for neither.
 */
package com.fennovel.circle.view.easyswipemenulibrary;

public enum State {

    LEFTOPEN, RIGHTOPEN, CLOSE

}
