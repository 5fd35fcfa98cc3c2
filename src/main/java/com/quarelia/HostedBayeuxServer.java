package com.quarelia;

import javax.servlet.http.HttpServletRequest;

import org.cometd.server.BayeuxServerImpl;
import org.cometd.server.transport.AbstractHttpTransport;

/**
 * The CometD server that {@link CometdServerHost} runs: a {@link BayeuxServerImpl} that lets
 * its host find the HTTP transport of a request it handles itself.
 */
public class HostedBayeuxServer extends BayeuxServerImpl
{
    @Override
    public AbstractHttpTransport findHttpTransport(HttpServletRequest request)
    {
        return super.findHttpTransport(request);
    }
}
