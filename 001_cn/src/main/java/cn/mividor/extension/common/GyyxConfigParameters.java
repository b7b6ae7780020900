/*
 * Wraps the Properties loaded from res/raw/config and exposes six keys through getters. Each call
 * reads the Properties directly, and a key missing from the file yields null.
 */
package cn.mividor.extension.common;

import java.util.Properties;

/**
 * 游戏的接入参数，来自 res/raw/config
 */
public class GyyxConfigParameters {
	private Properties config;

	public GyyxConfigParameters(Properties config) {
		this.config = config;
	}

	/** 渠道的 cpId */
	public String getAppId() {
		return config.getProperty("app_id");
	}

	/** 光宇服务器签名用的 key */
	public String getAppKey() {
		return config.getProperty("app_key");
	}

	/** 渠道的 gameId */
	public String getGameName() {
		return config.getProperty("game_name");
	}

	/** 渠道的 serverId */
	public String getServerFlag() {
		return config.getProperty("server_flag");
	}

	/** "portrait"，或横屏 */
	public String getOriention() {
		return config.getProperty("oriention");
	}

	/** 光宇服务器地址，以 / 结尾 */
	public String getServerAddress() {
		// requestServer appends a path such as "token" straight onto this value without adding a
		// slash, so the trailing / is what separates address and path.
		return config.getProperty("server_address");
	}
}
