package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataType2;
import com.quarelia.MediaType;

/**
 * The type of the domain search action: its settings are an {@link ActionSettings}, edited in a
 * {@link DomainSearchPanel} (which names it as its action).
 */
public class ShardingApi extends DataType2<ShardingApi, ActionSettings, DomainSearchPanel> {

    public static final ShardingApi INSTANCE = new ShardingApi();

    private ShardingApi() {
    }

    @Override
    public String getName() {
        return createSchema().name();
    }

    @Override
    public MediaType createSchema() {
        return MediaType.WEB;
    }

    @Override
    public String getSuffix() {
        return createSchema().name().toLowerCase();
    }

    @Override
    public ActionSettings createValue() {
        return new ActionSettings();
    }

    @Override
    public DomainSearchPanel createEditor(Callback4 owner, boolean readOnly) {
        return new DomainSearchPanel(owner, readOnly);
    }
}
