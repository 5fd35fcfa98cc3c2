package com.quarelia.dm._legacy;

import com.quarelia.ControlFlags;
import com.quarelia.AbstractQuery;
import com.quarelia.FieldValue;
import com.quarelia.IdentifierSequence;
import com.quarelia.NameFilter3;
import com.quarelia.Resource2;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A query that lists the items of a {@link Resource2} as {@link FieldValue}s. It supports
 * name filters carrying the {@link Tags#ITEM} tag.
 */
public final class ItemQuery extends AbstractQuery<FieldValue>
{
    /** Singleton instance */
    public final static ItemQuery INSTANCE = new ItemQuery();
    
    
    private ItemQuery()
    {
    }
    
    
    @Override
    public boolean isSupported(final NameFilter3 filter)
    {
        return (filter.containsTag(Tags.ITEM));
    }
    
    @Override
    public ResourceItem createQuery(final Resource2 resource, final NameFilter3 filter)
    {
        return newQuery(resource.getMetadata());
    }
    
    @Override
    public List<FieldValue> queryItems(final Component uiComponent, final Resource2 resource, final NameFilter3 filter)
            throws Exception
    {
        return fetchItems(uiComponent, resource.getMetadata());
    }
    
    /**
     * Fetches the items for a data resource.
     * 
     * @param uiComponent
     *            A Component passed on to the name listing.
     * @param resource
     *            The data resource for which to fetch items.
     * @return The list of items.
     * @throws Exception
     *             If an error occurs.
     */
    public List<FieldValue> fetchItems(final Component uiComponent, final Resource resource)
            throws Exception
    {
        final int mode = ControlFlags.mode();
        /* List the names */
        final ResourceItem query = newQuery(resource);
        final Set<IdentifierSequence> names = LegacyRowMapper.sortedNames(query, uiComponent, null);
        
        /* Convert names to items */
        final List<FieldValue> items = new ArrayList<FieldValue>();
        for (IdentifierSequence name : names)
        {
            final ResourceItem nameQuery = (ResourceItem)query.get2();
            nameQuery.setItems(name);
            items.add(nameQuery);
            // A non-zero mode stops after the first item
            if (mode != 0)
            {
                break;
            }
        }
        
        return items;
    }
    
    private ResourceItem newQuery(final Resource resource)
    {
        final MdbConnection connectionSettings = new MdbConnection(null, null, resource);
        return connectionSettings.createResource();
    }
}
