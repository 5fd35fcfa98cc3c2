/*
 * Registry whose items are ProviderEntry objects, supplying that class as the item type.
 */
package com.quarelia.datamodel;

public class AllTypeProvider extends EntityRegistry<ProviderEntry> {

    @Override
    protected Class<ProviderEntry> getItemClass() {
        return ProviderEntry.class;
    }

}
