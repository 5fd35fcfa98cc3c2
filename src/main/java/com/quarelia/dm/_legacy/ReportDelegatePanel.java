package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.SortedValueSource;
import com.quarelia.SettingsEditorPanel;
import com.quarelia.ViewSettingsTab;
import com.quarelia.pub.EditorFactory;

class ReportDelegatePanel extends SettingsEditorPanel {

    final ExportOutputPanel owner;

    ReportDelegatePanel(ExportOutputPanel owner, Callback4 settings,
            EditorFactory factory, SortedValueSource formatter, boolean edit) {
        super(settings, factory, formatter,  edit);
        this.owner = owner;
    }

    @Override
    protected ViewSettingsTab createDetailPanel() {
        return new ReportSettingsTab(this, this, model, environment, context);
    }

}
