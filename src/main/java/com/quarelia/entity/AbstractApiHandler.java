/*
 * A base for REST handlers that answer with a bean. Its final execute calls the subclass's handle,
 * rejects a null result with IllegalStateException, and turns the bean into the HTTP response
 * through RestApi.toResponse with JsonBinder.typeFilterA. Subclasses supply only the endpoint
 * name, the request bean class and handle.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

public abstract class AbstractApiHandler<REQUEST extends ReflectiveBean, RESPONSE extends ReflectiveBean> extends AbstractRequestHandler2<REQUEST, RESPONSE> {
    protected AbstractApiHandler(String endpointName, Class<REQUEST> requestBeanType) {
        super(endpointName, requestBeanType);
    }

    /**
     * Specialization for API handlers, which turn the bean returned by {@link #handle} into the response.
     */
    @Override
    protected final HttpResponse2 execute(ServerContext serverContext, ApiContext appExecutionContext, HttpRequest2 httpRequest, REQUEST toExecute, SecurityContext sec) throws Exception {
        RESPONSE bean = handle(serverContext, appExecutionContext, httpRequest, toExecute, sec);
        // A null bean is a handler error rather than an empty reply, so it is raised before any
        // serialization.
        if (bean == null) throw new IllegalStateException();

        HttpResponse2 ret = RestApi.toResponse(JsonBinder.typeFilterA, httpRequest, bean);

        return ret;
    }

    /**
     * Must return a non-null bean; throwing here propagates out of execute unchanged.
     */
    protected abstract RESPONSE handle(ServerContext serverContext, ApiContext appExecutionContext, HttpRequest2 httpRequest, REQUEST toExecute, SecurityContext sec) throws Exception;
}
