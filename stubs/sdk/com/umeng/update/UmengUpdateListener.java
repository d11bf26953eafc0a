// Plain stand-in for the Umeng update listener, because the Umeng update service cannot be reached here.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
