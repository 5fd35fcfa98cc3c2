package com.quarelia;

import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;

/**
 * The authentication options that work on each request before it is sent (e.g. fetch a token and add
 * it to the request's headers, see OAuth2HttpRequestAuthenticationOptions). They keep no values of their
 * own beside the subclass's, so a copy has nothing more to take here.
 */
public abstract class HttpRequestProcessorOptions extends HttpRequestAuthenticationOptions {

    public HttpRequestProcessorOptions() {
    }

    public HttpRequestProcessorOptions(HttpRequestProcessorOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
    }

    @GeneratedMember
    protected void copyProcessorOptionsFrom(HttpRequestProcessorOptions copyFrom) {
        assignFrom(copyFrom);
    }
}
