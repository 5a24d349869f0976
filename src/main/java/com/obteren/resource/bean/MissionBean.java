/*
 * Plain data holder for one mission, with getters and setters only. The int fields default to 0
 * and the strings to null when absent.
 */
package com.obteren.resource.bean;

/**
 * One task of the mission centre: what to do and the coins it gives.
 */
public class MissionBean {
    /**
     * Identifies the task; an absent value reads as 0.
     */
    private int taskId;
    private String title;
    private String description;
    /**
     * Reward held as an int, like the coin price in ExchangeCenterBean.
     */
    private int coin;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
