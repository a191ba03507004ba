/*
 * Reply header plus the change's status string.
 */
package com.ct.ct10000.api.model;

/**
 * 修改密码结果（类型8，status "1"：成功）
 */
public class PwdResult extends BaseResult {

	public String status;
}
