// Plain stand-in for the Tencent QQ SDK's result listener, because the QQ SDK is not served here.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
