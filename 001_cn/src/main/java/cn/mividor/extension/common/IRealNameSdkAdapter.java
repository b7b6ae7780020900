/*
 * Same pattern: the registration outcome for userId comes back through the listener.
 */
package cn.mividor.extension.common;

/**
 * 实名注册，由支持它的渠道 SDK 实现
 */
public interface IRealNameSdkAdapter {
	public void realNameRegister(GyyxConfigParameters config, String userId, GyyxListener listener);
}
