package com.quarelia;

import com.quarelia.util.res.Resource;

public class Command
{
    private int applyCount;
    private Object baseCommand;
    private Resource2 source;
    private Resource resource;
    /** The session that applying the command opens; null where the command has none. */
    private final Session2 session;

    public Command()
    {
        this(null);
    }

    public Command(Session2 session)
    {
        this.session = session;
    }

    /** Applies the command: opens its session unless that is open already. */
    public void apply()
    {
        applyCount++;
        if (session != null && !session.isReady())
        {
            session.open();
        }
    }

    /** Applies the command, as {@link #apply()} does. */
    public void fire()
    {
        apply();
    }

    public Object getBaseCommand()
    {
        return baseCommand;
    }

    public Resource2 getSource()
    {
        return source;
    }

    public void setResource(Resource resource)
    {
        this.resource = resource;
    }
}
