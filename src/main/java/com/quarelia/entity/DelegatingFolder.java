/*
 * Handler that does no work itself: each load is passed unchanged to RequestRouter.DEFAULT, and
 * that router's response is returned as is.
 */
package com.quarelia.entity;

import com.quarelia.RequestRouter;
import com.quarelia.util.WebException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

public class DelegatingFolder extends AbstractRequestHandler {

    public DelegatingFolder(ItemSync session) {
        super(session);
    }

    @Override
    public HttpResponse2 load(HttpRequest2 request) throws WebException {
        return RequestRouter.DEFAULT.handle(request);
    }

}
