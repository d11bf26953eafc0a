// Plain stand-in for the Sina Weibo SDK's error, because the Weibo SDK is not served here.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
