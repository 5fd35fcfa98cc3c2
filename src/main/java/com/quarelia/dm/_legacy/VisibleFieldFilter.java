/*
 * Item filter that accepts a remote item exactly when its hidden flag is set.
 */
package com.quarelia.dm._legacy;

public class VisibleFieldFilter extends ItemFilter
{

    public VisibleFieldFilter()
    {
    }

    @Override
    public boolean accepts(RemoteItem fileitem)
    {
        return fileitem.hidden;
    }
}
