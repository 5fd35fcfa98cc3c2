/*
 * Serves the integration authorize endpoint. open() returns 403 with a localized message when the
 * full scheduler is unavailable, lets FeatureGate answer requests it applies to, and otherwise
 * passes the logger, suffixed request context, root resource, project and security context to the
 * IntegrationHandler. FORBIDDEN_MESSAGE is built once at class load, so it is ready before any
 * instance exists.
 */
package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.bean.Bean;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ServiceException;
import com.quarelia.util.res.Resource;
import com.quarelia.RuntimeToken;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("Integration authorize")
@TypeMarker
@ResourceAnnotation
@Exported
public class IntegrationAuthorizeResource extends BaseResource {

    private final Resource resourceRoot;
    private final IntegrationHandler handler;
    private final HttpRequest2 context;
    private final PrefixedLogger2 log;
    private static final String FORBIDDEN_MESSAGE;

    // decode the packed message string
    static {
        // Each character is XORed with 126 combined with a mask that repeats every seven
        // positions, so position 7 reuses the mask of position 0.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 72;
                    break;
                case 4:
                    mask = 124;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (126 ^ mask));
            index++;
        } while (index < chars.length);
        FORBIDDEN_MESSAGE = new String(chars).intern();
    }

    /**
     * The request context is narrowed once here with the prefix, and every later call to open()
     * hands that narrowed context to the handler.
     */
    protected IntegrationAuthorizeResource(HttpRequest2 requestContext, String prefix, ProjectSettings project, IntegrationHandler handler, Resource resourceRoot, PrefixedLogger2 log) {
        super(requestContext, project);
        String token = RuntimeToken.get();
        this.resourceRoot = resourceRoot;
        this.handler = handler;
        this.context = requestContext.withPathSuffix(prefix);
        this.log = log;
        // The token is read before the fields are set, but it is only used here: when it is null,
        // Bean.init is called with a one-slot array.
        if (token == null) {
            Bean.init(new String[1]);
        }
    }

    @Override
    protected HttpResponse2 open() throws IOException, FileNotFoundException, ServiceException {

        // This check runs before the FeatureGate check, so FeatureGate never answers while the
        // scheduler is unavailable; swapping the two would let gated requests through.
        if (!FeatureGuard.isFullSchedulerAvailable()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, Messages.get(FORBIDDEN_MESSAGE), false);
        }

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

    /**
     * Caching follows the handler's enabled flag rather than a fixed value, so the same resource
     * can switch between cacheable and not.
     */
    @Override
    public boolean isCacheable() {
        return handler.enabled;
    }

}
