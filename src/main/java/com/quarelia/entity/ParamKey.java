package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;

/**
 * The query parameters that {@link ResourceHandler} accepts; the name is matched without regard to case.
 */
enum ParamKey {
    ITEM_ID("itemId"),
    ITEM_KEY("itemKey"),
    FILTER("filter"),
    SCOPE("scope"),
    MODE("mode"),
    TOKEN("token");

    /** The name of the parameter in the query string. */
    final String name;

    ParamKey(String name) {
        this.name = name;
    }

    /** The value of this parameter in the request's query, or null. */
    String get(HttpRequest2 request) {
        for (java.util.Map.Entry<String, String> e : request.queryParams.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The id of the request that the current thread serves: the name of the server thread. */
    static String requestId() {
        return Thread.currentThread().getName();
    }
}
