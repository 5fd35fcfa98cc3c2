/*
 * Resolves a request through OidcCallbackResolver and turns either its flow exception or its
 * configuration exception into an HTTP response built against ModelErrors type info. Any other
 * exception passes through unchanged.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.entity.ModelErrors;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.entity.TypeAnnotationInfo;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

public class OidcRequestHandler {

    public static final String EMPTY = "";

    public static HttpResponse2 handle(HttpRequest2 request, ProjectSettings settings) {
        try {
            return new OidcCallbackResolver(settings, request).resolve();
        }
        catch (OidcFlowException ex) {
            // Both branches build the error response the same way, with a null second argument and
            // false as the last argument.
            TypeAnnotationInfo info = new TypeAnnotationInfo(ModelErrors.class);
            return ex.toResponse(request, null, info, false);
        } catch (OidcConfigException ex) {
            TypeAnnotationInfo info = new TypeAnnotationInfo(ModelErrors.class);
            return ex.toResponse(request, null, info, false);
        }
    }


}
