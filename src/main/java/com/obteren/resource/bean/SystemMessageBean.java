package com.obteren.resource.bean;

/**
 * One system message. No caller reads any member.
 */
public class SystemMessageBean {
}
