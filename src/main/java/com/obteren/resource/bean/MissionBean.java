package com.obteren.resource.bean;

/**
 * One task of the task list request. No caller reads any member.
 */
public class MissionBean {
}
