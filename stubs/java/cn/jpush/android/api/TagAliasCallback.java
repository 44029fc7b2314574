// Stand-in for the JPush SDK's tag/alias result callback (the push service is not reachable here).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
