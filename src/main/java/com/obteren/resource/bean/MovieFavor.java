package com.obteren.resource.bean;

/**
 * A favourite movie. No caller reads any member.
 */
public class MovieFavor {
}
