/*
 * Serializable bean for search history and hot searches: an int type, a name, and lists of hot and
 * history results. Fields are public with no accessors.
 */
package com.obteren.resource.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description 搜索历史热门的相关数据
 */
public class SearchHistoryHotBean implements Serializable {

    /**
     * A plain int, and nothing ties it to the SEARCH_TYPE numbers 0 to 3.
     */
    public int type;
    public String name;
    public List<HotResult> hots;
    public List<HistoryResult> histories;

    public enum SEARCH_TYPE {
        HISTORY(0), HISTORY_RESULT(1), HOT(2), HOT_RESULT(3);

        /**
         * Package-private with no getter, so code outside this package cannot read the number.
         */
        int value;

        SEARCH_TYPE(int value) {
            this.value = value;
        }
    }

    public static class HotResult implements Serializable {
        public String text;
        public int sort;
        public int id;
    }

    public static class HistoryResult implements Serializable {
        public String name;

    }
}
