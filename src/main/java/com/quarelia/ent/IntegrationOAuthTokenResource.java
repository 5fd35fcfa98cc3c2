/*
 * Serves an integration OAuth token request with the supplied token resource as its backing file
 * and the project root as its fallback. When the full scheduler feature is unavailable, open
 * answers 403 and goes no further. Otherwise FeatureGate may answer the request itself. Any
 * remaining request is handed to the token endpoint. Whether a response may be cached follows the
 * endpoint's cacheable flag.
 */
package com.quarelia.ent;

import com.quarelia.entity.BaseResource;
import com.quarelia.entity.PrefixedLogger2;
import com.quarelia.entity.TypeMarker;
import com.quarelia.entity.ResourceDescription;
import com.quarelia.entity.ResourceAnnotation;
import com.quarelia.entity.TokenEndpoint;
import com.quarelia.entity.Exported;
import com.quarelia.FeatureGuard;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResponseException;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Handles an integration OAuth token request.
 */
@ResourceDescription("Integration OAuth token")
@TypeMarker
@ResourceAnnotation
@Exported
public class IntegrationOAuthTokenResource extends BaseResource {

  private final Resource tokenFile;
  private final TokenEndpoint oauthProvider;
  private final HttpRequest2 resource;
  private final PrefixedLogger2 authFlow;

  @Override
  public boolean isCacheable() {
    // Caching is decided by the endpoint rather than by this resource, so two instances built with
    // different endpoints can differ here.
    return this.oauthProvider.cacheable;
  }

  protected IntegrationOAuthTokenResource(
    final HttpRequest2 request, final String find,
    final com.quarelia.entity.ProjectSettings context,
    final TokenEndpoint tokenEndpoint, final Resource tokenResource, final PrefixedLogger2 loggerContext
  ) {
    super(request, context);
    this.tokenFile = tokenResource;
    this.oauthProvider = tokenEndpoint;
    // The base class receives the original request, but the endpoint later receives this copy with
    // the path suffix added.
    this.resource = request.withPathSuffix(find);
    this.authFlow = loggerContext;
  }

  @Override
  protected Resource getResource() throws IOException, ResponseException {
    return this.tokenFile;
  }

  @Override
  protected Resource getFallbackResource() {
    return this.project.getRootResource();
  }

  @Override
  protected HttpResponse2 open() throws IOException, FileNotFoundException, ResponseException {
    // This is checked first, so without the scheduler feature neither FeatureGate nor the endpoint
    // sees the request.
    if (!FeatureGuard.isFullSchedulerAvailable()) {
      return com.quarelia.util.HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, Messages.get(strings), false);
    }

    // The gate is tested against the inherited peerName request, not against the suffixed copy
    // kept in this class.
    if (FeatureGate.isApplicable(peerName)) {
        return FeatureGate.parseRequest(peerName);
    }

    // The endpoint is given the logger, the suffixed request, the token file, the project and the
    // security context.
    return this.oauthProvider.handle(this.authFlow, this.resource, this.tokenFile, project, securityContext);
  }

  private static final String strings;

  // Decodes the string constant.
  static {
    final char[] chars = "".toCharArray();
    final int[] c = {
            66, 36, 16, 76, 30, 115, 66
    };
    int i = 0;
    // The guard is needed because a do-while body runs at least once and would index into an empty
    // array.
    if (chars.length > 0) do {
      chars[i] = (char) (chars[i] ^ (21 ^ c[i % 7]));
      i++;
    } while (i < chars.length);
    strings = new String(chars).intern();
  }

}
