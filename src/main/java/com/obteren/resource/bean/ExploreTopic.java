package com.obteren.resource.bean;

/**
 * One topic of the explore topic row, held in ExploreTopicResult. No caller reads any member.
 */
public class ExploreTopic {
}
