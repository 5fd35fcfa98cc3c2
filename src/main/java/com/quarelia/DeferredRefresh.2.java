package com.quarelia;

class DeferredRefresh
    implements Runnable
{

    DeferredRefresh(final FieldMappingPanel field_mapping_panel)
    {
        owner = field_mapping_panel;
    }

    @Override
    public void run()
    {
        owner.autoMap(false);
    }

    final FieldMappingPanel owner;
}
