/*
 * Maps DocsRequest ordinals to switch indexes, GLOBAL_READ_ONLY_ENDPOINT to 1 and LIVE_ENDPOINT to
 * 2, with 0 for every other constant.
 */
package com.quarelia.entity;

class DocsRequestMap {
    static final int[] ordinals = new int[com.quarelia.bean.restapi.docs.DocsRequest.values().length];

    static {
        try {
            ordinals[com.quarelia.bean.restapi.docs.DocsRequest.GLOBAL_READ_ONLY_ENDPOINT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[com.quarelia.bean.restapi.docs.DocsRequest.LIVE_ENDPOINT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
