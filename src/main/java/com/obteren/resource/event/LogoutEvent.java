package com.obteren.resource.event;

/**
 * 登出事件
 */
public class LogoutEvent {
}
