/*
 * Settings panel whose only override makes DashboardView.SUMMARY its definition; everything else
 * comes from DatabaseSettingsPanel.
 */
package com.quarelia.dm._legacy;

public class FloodlightSummaryPanel extends DatabaseSettingsPanel<DashboardView, DatabaseConnection, FloodlightSummaryPanel> {

    public FloodlightSummaryPanel(ParentContext parent) {
        super(parent);
    }

    @Override
    public DashboardView getDefinition() {
        return DashboardView.SUMMARY;
    }
}
