/*
 * Names the Intent extras that GameRoleBean's Intent constructor reads, one per role field, with
 * each value equal to that field's name; changing a value stops extras put under the old name from
 * being found.
 */
package com.tw.FenreVex.bean;

public class RoleKeyCode {
	public static final String ServerId = "serverId";
	public static final String ServerName = "serverName";
	public static final String RoleId = "roleId";
	public static final String RoleName = "roleName";
	public static final String RoleLevel = "roleLevel";
	public static final String Balance = "balance";
	public static final String PartyId = "partyId";
	public static final String PartyName = "partyName";
	public static final String VipLevel = "vipLevel";
	public static final String RoleCreateTime = "roleCreateTime";
	public static final String RoleLevelTime = "roleLevelTime";
}
