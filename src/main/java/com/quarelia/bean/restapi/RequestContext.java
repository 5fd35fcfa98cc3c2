package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;

/**
 * The base of the beans that the REST API reads from and writes to JSON as descriptions of options, layouts and
 * their display.
 */
public abstract class RequestContext extends Bean<RequestContext> {

    protected RequestContext() {
    }
}
