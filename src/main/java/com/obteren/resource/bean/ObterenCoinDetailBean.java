package com.obteren.resource.bean;

/**
 * A coin detail entry. No caller reads any member.
 */
public class ObterenCoinDetailBean {
}
