/*
 * Holds one game role's details as strings: server, role identity and level, balance, party, VIP
 * level and two times. An instance is filled field by field through the setters, all at once
 * through the eleven-argument constructor, or from an Intent whose string extras are named by the
 * RoleKeyCode constants. No value is parsed or checked, so levels, balance and times stay in
 * whatever text form the caller supplied.
 */
package com.tw.FenreVex.bean;

import android.content.Intent;

public class GameRoleBean {
	// 游戏区服ID
	private String serverId;

	// 游戏区服名称
	private String serverName;

	// 玩家游戏角色Id
	private String roleId;

	// 玩家游戏角色名称
	private String roleName;

	// 玩家游戏角色等级
	private String roleLevel;

	// 玩家当前游戏币余额
	private String balance;

	// 玩家当前所属帮派id
	private String partyId;

	// 玩家当前所属帮派名称
	private String partyName;

	// 玩家游戏角色的VIP等级
	private String vipLevel;

	// 玩家角色的创建时间
	private String roleCreateTime;

	// 玩家角色最近升级时间
	private String roleLevelTime;

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	/**
	 * Leaves every field null until the setters are called.
	 */
	public GameRoleBean() {
	}

	/**
	 * All eleven parameters are strings, so passing two in the wrong order still compiles; keep
	 * the order server, role, balance, party, VIP level, creation time, last level-up time.
	 */
	public GameRoleBean(String serverId, String serverName, String roleId,
			String roleName, String roleLevel, String balance, String partyId,
			String partyName, String vipLevel, String roleCreateTime,
			String roleLevelTime) {
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.balance = balance;
		this.partyId = partyId;
		this.partyName = partyName;
		this.vipLevel = vipLevel;
		this.roleCreateTime = roleCreateTime;
		this.roleLevelTime = roleLevelTime;
	}

	/**
	 * Reads each field from the extra of the same name; getStringExtra gives null when the extra
	 * is missing or is not a String, so absent keys leave fields null rather than failing. A null
	 * Intent throws NullPointerException on the first read.
	 */
	public GameRoleBean(Intent data) {
		serverId = data.getStringExtra(RoleKeyCode.ServerId);
		serverName = data.getStringExtra(RoleKeyCode.ServerName);
		roleId = data.getStringExtra(RoleKeyCode.RoleId);
		roleName = data.getStringExtra(RoleKeyCode.RoleName);
		roleLevel = data.getStringExtra(RoleKeyCode.RoleLevel);
		balance = data.getStringExtra(RoleKeyCode.Balance);
		partyId = data.getStringExtra(RoleKeyCode.PartyId);
		partyName = data.getStringExtra(RoleKeyCode.PartyName);
		vipLevel = data.getStringExtra(RoleKeyCode.VipLevel);
		roleCreateTime = data.getStringExtra(RoleKeyCode.RoleCreateTime);
		roleLevelTime = data.getStringExtra(RoleKeyCode.RoleLevelTime);
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getRoleLevelTime() {
		return roleLevelTime;
	}

	public void setRoleLevelTime(String roleLevelTime) {
		this.roleLevelTime = roleLevelTime;
	}

}
