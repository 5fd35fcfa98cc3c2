package com.quarelia;

import com.quarelia.pub.Catalog2;

/**
 * The registry entry of one view type: the catalog constant it stands for and its id, as the view
 * registries and menus list them.
 */
public class DvrType extends DocumentContext implements ClassKey, WindowSpec
{
    public final Catalog2 catalog;
    public final String   id;

    public DvrType(Catalog2 catalog, String id)
    {
        super(id);
        this.catalog = catalog;
        this.displayName = catalog;
        this.descriptor = new Descriptor(catalog);
        this.id = id;
    }

    public boolean isHidden()
    {
        return catalog.isHidden();
    }

    @Override
    public String toString()
    {
        return id;
    }
}
