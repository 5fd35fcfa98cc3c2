package com.quarelia.datamodel;

public class AllTypeProvider extends AbstractItemProvider<ProviderEntry> {

    @Override
    protected Class<ProviderEntry> getItemClass() {
        return ProviderEntry.class;
    }

}
