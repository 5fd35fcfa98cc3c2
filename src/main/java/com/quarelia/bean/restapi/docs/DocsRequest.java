package com.quarelia.bean.restapi.docs;

/**
 * The docs request choices of the bean model.
 */
public enum DocsRequest {
    GLOBAL_READ_ONLY_ENDPOINT,
    LIVE_ENDPOINT
}
