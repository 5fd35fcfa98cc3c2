package com.quarelia.bean.restapi;

/**
 * The base of the beans that the REST API reads from and writes to JSON as descriptions of options, layouts and
 * their display: the reflective beans of the option meta API.
 */
public abstract class RequestContext extends ReflectiveBean {

    protected RequestContext() {
    }
}
