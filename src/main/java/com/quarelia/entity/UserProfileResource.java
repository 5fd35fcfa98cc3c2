/*
 * Serves the user profile API for callers with directory listing permission. open() lets
 * FeatureGate answer requests it applies to and otherwise passes the request to the
 * ProfileHandler, with no further access check of its own. Cacheability follows the handler's
 * enabled flag.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.CommonViews;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.ServiceException;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("User profile api")
@RequiresPermission(Permission2.LIST_DIRECTORY)
@ResourceAnnotation
public class UserProfileResource extends BaseResource {

    private final Resource resourceRoot;
    private final ProfileHandler handler;
    private final HttpRequest2 context;
    private final PrefixedLogger2 log;

    protected UserProfileResource(HttpRequest2 requestContext, String prefix, ProjectSettings project, ProfileHandler handler, Resource resourceRoot, PrefixedLogger2 log) {
        super(requestContext, project);
        this.resourceRoot = resourceRoot;
        this.handler = handler;
        // The prefix is appended to the request path once here, and open() hands this narrowed
        // context to the handler.
        this.context = requestContext.withPathSuffix(prefix);
        Bean[] beans = CommonViews.beans();
        this.log = log;
        // Bean.init is called with a four-slot array only when CommonViews.beans() returned null.
        if (beans == null) {
            Bean.init(new String[4]);
        }
    }

    @Override
    protected HttpResponse2 open() throws IOException, FileNotFoundException, ServiceException {
        if (FeatureGate.isApplicable(peerName)) {
            return FeatureGate.parseRequest(peerName);
        }
        return handler.handle(log, context, resourceRoot, project, securityContext);
    }

    @Override
    protected Resource getResource() throws IOException, ServiceException {
        return resourceRoot;
    }

    @Override
    protected Resource getFallbackResource() {
        return project.getRootResource();
    }

    @Override
    public boolean isCacheable() {
        return handler.enabled;
    }

}
