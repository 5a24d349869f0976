package com.obteren.resource.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson instance the network layer shares.
 */
public class MyGson {

    private static Gson gson;

    private MyGson() {
    }

    public static synchronized Gson getInstance() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }
}
