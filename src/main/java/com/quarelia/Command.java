package com.quarelia;

import com.quarelia.util.res.Resource;

public class Command
{
    private int applyCount;
    private Object baseCommand;
    private RenderableSource source;
    private Resource resource;

    public void apply()
    {
        applyCount++;
    }

    public Object getBaseCommand()
    {
        return baseCommand;
    }

    public RenderableSource getSource()
    {
        return source;
    }

    public void setResource(Resource resource)
    {
        this.resource = resource;
    }
}
