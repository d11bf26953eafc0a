// Plain stand-in for the JPush alias callback, because the push service cannot run here.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
