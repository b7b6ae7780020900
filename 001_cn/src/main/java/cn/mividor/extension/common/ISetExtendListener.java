/*
 * Lets callers bind a GyyxListener to an extension feature identified by id.
 */
package cn.mividor.extension.common;

/**
 * 扩展功能的回调注册，由支持它的渠道 SDK 实现
 */
public interface ISetExtendListener {
	public void setExtendListener(String id, GyyxListener listener);
}
