// Working replacement of EasyFloat's SidePattern (com.lzf.easyfloat), written for this app: after a
// drag the float snaps to the nearer left or right edge.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    RESULT_SIDE
}
