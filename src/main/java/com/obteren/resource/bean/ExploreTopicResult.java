/*
 * Wraps a list of ExploreTopic entries; the list stays null until it is set.
 */
package com.obteren.resource.bean;

import java.util.List;

public class ExploreTopicResult {
    private List<ExploreTopic> topics;

    public List<ExploreTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<ExploreTopic> topics) {
        this.topics = topics;
    }
}
