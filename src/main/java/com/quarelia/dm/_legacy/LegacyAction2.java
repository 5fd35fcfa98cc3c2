package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataType2;
import com.quarelia.MediaType;

/**
 * The type of the search action: its settings are an {@link ActionConfig}, edited in a
 * {@link SearchOptionsPanel}. A second class beside {@link LegacyAction}, which is the data source
 * dialog's action (with its own check) and can't serve as a {@link DataType2}.
 */
public class LegacyAction2 extends DataType2<LegacyAction2, ActionConfig, SearchOptionsPanel> {

    public static final LegacyAction2 SEARCH = new LegacyAction2();

    private LegacyAction2() {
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
    public ActionConfig createValue() {
        return new ActionConfig();
    }

    @Override
    public SearchOptionsPanel createEditor(Callback4 owner, boolean readOnly) {
        return new SearchOptionsPanel(owner, readOnly);
    }
}
