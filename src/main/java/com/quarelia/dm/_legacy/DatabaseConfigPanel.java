package com.quarelia.dm._legacy;

import java.awt.Component;

import com.quarelia.bean.BeanEditorPanel;

/** The settings panel of a database block ({@link DatabaseModel2}): the block's settings, edited field by field. */
public class DatabaseConfigPanel extends AbstractConfigPanel<DatabaseModel2> {

    public DatabaseConfigPanel(ConnectorNode node) {
        super(node);
    }

    @Override
    protected Component createContent() {
        return new BeanEditorPanel(getModel(), null, false);
    }
}
