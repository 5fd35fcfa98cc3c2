package com.quarelia.dm._legacy;

public class VisibleFieldFilter extends ItemFilter
{

    public VisibleFieldFilter()
    {
    }

    @Override
    public boolean accepts(FileItem fileitem)
    {
        return fileitem.hidden;
    }
}
