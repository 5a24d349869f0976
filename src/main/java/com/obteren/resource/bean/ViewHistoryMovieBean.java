package com.obteren.resource.bean;

/**
 * A history movie of the "my" page. No caller reads any member.
 */
public class ViewHistoryMovieBean {
}
