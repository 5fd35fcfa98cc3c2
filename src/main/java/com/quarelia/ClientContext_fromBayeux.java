package com.quarelia;

import org.cometd.bayeux.server.BayeuxContext;

public class ClientContext_fromBayeux
{
    private BayeuxContext bayeuxContext;

    public ClientContext_fromBayeux(BayeuxContext bayeuxContext)
    {
        this.bayeuxContext = bayeuxContext;
    }
}
