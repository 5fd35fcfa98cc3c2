package com.quarelia;

import com.quarelia.util.HttpRequest2;

public class ClientContext_fromRequest
{
    private HttpRequest2 httpRequest2;

    public ClientContext_fromRequest(HttpRequest2 httpRequest2)
    {
        this.httpRequest2 = httpRequest2;
    }
}
