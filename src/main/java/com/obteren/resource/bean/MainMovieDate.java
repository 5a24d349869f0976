package com.obteren.resource.bean;

/**
 * One day of the movie calendar strip. date is "yyyy-MM-dd" style text; the strip shows it from
 * the sixth character on.
 */
public class MainMovieDate {
    private String date;
    private String week;

    public MainMovieDate(String date, String week) {
        this.date = date;
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }
}
