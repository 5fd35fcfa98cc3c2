/*
 * Settings editor that keeps a reference to its owning export panel and supplies a report settings
 * tab as its detail panel, passing on the inherited printer, context and modifiable state.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.SortedValueSource;
import com.quarelia.SourceSettingsEditor;
import com.quarelia.ViewSettingsTab;
import com.quarelia.pub.EditorFactory;

class ReportDelegatePanel extends SourceSettingsEditor {

    final ExportOutputPanel owner;

    ReportDelegatePanel(ExportOutputPanel owner, Callback4 settings,
            EditorFactory factory, SortedValueSource formatter, boolean edit) {
        super(settings, factory, formatter,  edit);
        this.owner = owner;
    }

    @Override
    protected ViewSettingsTab createDetailPanel() {
        // The panel is passed both as the tab's parent and as its second argument.
        return new ReportSettingsTab(this, this, printer, context, modifiable);
    }

}
