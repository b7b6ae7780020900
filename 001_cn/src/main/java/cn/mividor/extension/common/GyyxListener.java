/*
 * Callback set used by every adapter call. The base adapter's backSuccess fills onComplete's
 * bundle and backError fills onError's.
 */
package cn.mividor.extension.common;

import android.os.Bundle;

/**
 * SDK 各接口的回调
 */
public interface GyyxListener {
	public void onComplete(Bundle values);

	public void onError(Bundle error);

	public void onCancel();

	public void onException(Exception exception);
}
