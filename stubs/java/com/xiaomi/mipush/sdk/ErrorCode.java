// Stand-in for the Xiaomi MiPush SDK's result codes (the MiPush service is not reachable here).
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
