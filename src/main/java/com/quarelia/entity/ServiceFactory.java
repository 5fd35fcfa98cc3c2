/*
 * Routes a request for a model provider to a newly built ProjectApiResource and returns its
 * response. It also exposes shared endpoint and provider instances, fixed once at class load.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.ServiceException;
import com.quarelia.util.res.Resource;

import java.io.IOException;

public final class ServiceFactory {
    public static final AbstractEndpoint defaultService;
    public static final ModelProvider primaryMode;
    public static final ModelProvider secondaryMode;
    
    private ServiceFactory() {
        super();
    }
    
    public static HttpResponse2 create(final ModelProvider modelProvider, final HttpRequest2 httpRequest2, final Resource resource, final ProjectSettings projectSettings, final SecurityContext securityContext, final PrefixedLogger2 prefixedLogger2) throws IOException, ServiceException {
        try {
        // A fresh resource is built per call and receives both the provider's id and the provider
        // itself.
        return new ProjectApiResource(httpRequest2, modelProvider.id, projectSettings, modelProvider, resource, prefixedLogger2).handle(securityContext);
        } catch (IOException | RuntimeException e) {
            // IOException and unchecked exceptions pass through unchanged. Other checked
            // exceptions are wrapped below as IOException.
            throw e;
        } catch (Exception e) {
            // ProjectApiResource.open() throws only IOException; BaseResource.handle declares Exception for its other resources.
            throw new IOException(e);
        }
    }
    
    static {
        // All three constants are assigned once here.
        defaultService = new TypeAnnotationInfo(ProjectApiResource.class);
        primaryMode = UrlDispatchHandler.INSTANCE;
        secondaryMode = TokenEndpoint.INSTANCE;
    }
}
