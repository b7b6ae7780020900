/*
 * Mutable holder for the current user's id, name and token, kept in GyyxSdkBaseAdapter.userInfo.
 * reg_type and login_type start as empty strings rather than null.
 */
package cn.mividor.extension.common;

/**
 * 当前用户：渠道的 token，以及光宇服务器下单时返回的用户 id 和名称
 */
public class UserInfo {
	private String id;
	private String name;
	private String token;
	private String reg_type = "";
	private String login_type = "";

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getReg_type() {
		return reg_type;
	}

	public String getLogin_type() {
		return login_type;
	}
}
