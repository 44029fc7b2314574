// Stand-in for the Xiaomi MiPush SDK's message (the MiPush service is not reachable here).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String content;
    private String title;
    private String topic;
    private String alias;
    private Map<String, String> extra;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
