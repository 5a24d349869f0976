package com.obteren.resource.bean;

/**
 * Result type of the coin record list request. No caller reads any member.
 */
public class CoinListResult {
}
