package com.quarelia;

import com.quarelia.pub.Catalog2;
import com.quarelia.pub.Item;

/**
 * An entry of the list of view types (DvrTypes.listTypes): a type key with the descriptor that names and titles it in
 * the menus that list the types (FileMenuContributor).
 */
public class TypeEntry extends Container2
{
    /** What the entry is named and titled by; set by the view type it stands for, null where it stands for none. */
    public Descriptor descriptor;

    public TypeEntry(String typeName)
    {
        super(typeName);
    }

    /** The name and the titles of a view type, as its catalog type gives them. */
    public static class Descriptor
    {
        private final Catalog2 catalog;

        public Descriptor(Catalog2 catalog)
        {
            this.catalog = catalog;
        }

        /** The name of the type. */
        public String getName()
        {
            return catalog.getName();
        }

        /** The title of the type at the size of the item that shows it: its label where small, its title where big. */
        public String get(Item size)
        {
            return size == Item.SMALL ? catalog.getLabel() : catalog.getTitle();
        }
    }
}
