package com.quarelia;

import com.quarelia.util.StreamSource2;
import com.quarelia.util.res.Resource;

public class Command
{
    private int applyCount;
    private Object baseCommand;
    private StreamSource2 source;
    private Resource resource;

    public void apply()
    {
        applyCount++;
    }

    public Object getBaseCommand()
    {
        return baseCommand;
    }

    public StreamSource2 getSource()
    {
        return source;
    }

    public void setResource(Resource resource)
    {
        this.resource = resource;
    }
}
