package com.quarelia.pub;

import com.quarelia.DataTable2;

/**
 * The toolbar settings held in a document's model, as a mode item takes them for its value.
 */
public final class ModelSettings {

    private final DataTable2 model;

    private ModelSettings(DataTable2 model) {
        this.model = model;
    }

    /** The settings of the given model. */
    public static ModelSettings forModel(DataTable2 model) {
        return new ModelSettings(model);
    }

    /** The toolbar settings that the model holds now (ToolbarHelper.loadSettings). */
    public ToolbarSettings getValue() {
        return ToolbarHelper.loadSettings(model);
    }
}
