/*
 * Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (JPush push SDK, not served; the push
 * service is not rebuilt). Same interface as the SDK's: the answer to setAlias / setAliasAndTags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 = success (6002 timeout, 6003 bad alias in the real SDK) */
    void gotResult(int code, String alias, Set<String> tags);
}
