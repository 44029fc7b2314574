/*
 * STAND-IN for the lock SDK's native key library (libencrypt), which hands out the AES key the
 * lock frames are encrypted with. The real key lives only in that native code; this stand-in
 * answers a fixed 128-bit key (the FIPS-197 example key the SDK's own AESUtils test uses), so
 * frames made here round-trip but real locks will not accept them.
 */
package com.belverio.encrypt;

public class NativeControl {
    public static String getDataEncodeKey() {
        return "2b7e151628aed2a6abf7158809cf4f3c";
    }
}
