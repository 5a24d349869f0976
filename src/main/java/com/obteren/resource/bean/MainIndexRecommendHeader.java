/*
 * Empty type with no fields or methods; instances carry no data.
 */
package com.obteren.resource.bean;

public class MainIndexRecommendHeader {
}
