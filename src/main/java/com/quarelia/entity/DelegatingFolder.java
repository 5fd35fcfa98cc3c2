package com.quarelia.entity;

import com.quarelia.RequestRouter;
import com.quarelia.util.WebException;
import com.quarelia.util.WebRequest;
import com.quarelia.util.WebResponse;

public class DelegatingFolder extends AbstractRequestHandler {

    public DelegatingFolder(ItemSync session) {
        super(session);
    }

    @Override
    public WebResponse load(WebRequest request) throws WebException {
        return RequestRouter.DEFAULT.handle(request);
    }

}
