/*
 * Single-method contract; the answer arrives through the GyyxListener passed in.
 */
package cn.mividor.extension.common;

/**
 * 防沉迷信息查询，由支持它的渠道 SDK 实现
 */
public interface IAddictionPrevention {
	public void addictionPrevention(GyyxConfigParameters config, String userId, GyyxListener listener);
}
