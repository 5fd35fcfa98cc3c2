package com.quarelia;

public class CometdBootstrap
{
    // the loops of CometdServerHost (and its neighbours) read it and stop after one turn at 0, so it
    // starts at the run-through value
    private static int counter = 1;
    /** The log of the channel set-up: a line for each channel made persistent (PersistentChannelInitializer). */
    static final LogBuffer logBuffer = new LogBuffer();

    /** The diagnostics log of the channels (the security policy's denials): the same log as {@link #logBuffer}. */
    public static final LogBuffer diagnostics = logBuffer;
    private BayeuxServerProvider bayeuxServerProvider;

    /** The session through which this side delivers its own messages; made and handshaken on first use. */
    private org.cometd.bayeux.server.LocalSession localSession;

    public CometdBootstrap(BayeuxServerProvider bayeuxServerProvider)
    {
        this.bayeuxServerProvider = bayeuxServerProvider;
    }

    /** The server's session of the given client id; null where the server has none or can't be reached. */
    public org.cometd.bayeux.server.ServerSession serverSessionFor(String sessionId)
    {
        if (sessionId == null)
        {
            return null;
        }
        try
        {
            return bayeuxServerProvider.getServer().getSession(sessionId);
        }
        catch (ServerAccessException e)
        {
            bayeuxServerProvider.getLogger().warn(e.getMessage(), e);
            return null;
        }
    }

    /** Whether the server still holds a session of the given client id. */
    public boolean isValid(String sessionId)
    {
        return serverSessionFor(sessionId) != null;
    }

    /** The server's local session that this side sends from; null where the server can't be reached. */
    public synchronized org.cometd.bayeux.Session localSession()
    {
        if (localSession == null)
        {
            try
            {
                org.cometd.bayeux.server.LocalSession session =
                    bayeuxServerProvider.getServer().newLocalSession(CometdBootstrap.class.getSimpleName());
                session.handshake();
                localSession = session;
            }
            catch (ServerAccessException e)
            {
                bayeuxServerProvider.getLogger().warn(e.getMessage(), e);
                return null;
            }
        }
        return localSession;
    }

    /**
     * Publishes the data from this side's local session on the channel of the given view id (the channel that
     * the view's client subscribed to, as ViewService reads it); nothing is sent where no client listens there
     * or the server can't be reached.
     */
    public void send(String uid, com.quarelia.bean.JsonText data)
    {
        if (uid == null)
        {
            return;
        }
        org.cometd.bayeux.Session from = localSession();
        if (from == null)
        {
            return;
        }
        try
        {
            org.cometd.bayeux.server.ServerChannel channel = bayeuxServerProvider.getServer().getChannel(uid);
            if (channel != null)
            {
                channel.publish(from, data);
            }
        }
        catch (ServerAccessException e)
        {
            bayeuxServerProvider.getLogger().warn(e.getMessage(), e);
        }
    }

    /**
     * Makes the channel of the given name on the server where it has none yet, so that the views' messages can be
     * published on it (ProviderRegistry activates its channel as it starts); a server that can't be reached is logged.
     */
    public void activate(String channelName)
    {
        try
        {
            bayeuxServerProvider.getServer().createChannelIfAbsent(channelName);
        }
        catch (ServerAccessException e)
        {
            bayeuxServerProvider.getLogger().warn(e.getMessage(), e);
        }
    }

    public static int getCounter()
    {
        return counter;
    }

    public static void setCounter(int value)
    {
        counter = value;
    }

    /** Prepares the server before it starts: installs the channel security policy (its check and its extension). */
    public static void configure(org.cometd.server.BayeuxServerImpl server)
    {
        com.quarelia.entity.ChannelSecurityPolicy.install(server);
    }

    public static int depth()
    {
        return counter;
    }

    public static int mode()
    {
        return counter;
    }

    public static int getFlags()
    {
        return counter;
    }

    /** A log kept as text, a line for each entry. */
    public static final class LogBuffer
    {
        private final StringBuilder text = new StringBuilder();

        /** Adds the given line to the log. */
        synchronized void append3(String line)
        {
            text.append(line).append('\n');
        }

        /** Adds the given line to the log (as append3). */
        public void log(String line)
        {
            append3(line);
        }

        @Override
        public synchronized String toString()
        {
            return text.toString();
        }
    }
}
