package com.quarelia.standardviews;

import com.quarelia.util.TypeTokens;

/**
 * Updates the panel's tooltip text from tile events.
 */
class TileTooltipListener implements TileListener {

    @Override
    public void onTileDeselected(TileEvent e) {
    }

    /**
     * Numeric data gets the cumulative tooltip; other data gets the plain one when the event source is active.
     */
    @Override
    public void onTileChanged(TileEvent e) {
        Class dataType = component.dataSet.getValueType();
        if (component.isDataEmpty() || (dataType!=TypeTokens.DOUBLE && dataType!=TypeTokens.LONG)) {
            if ((e.getEventSource()).isActive()) {
                component.setToolTipText(component.dataSet.formatRange((Measure2)e.getPayload(),false));
            }
        } else {
            component.setToolTipText(component.dataSet.formatRange((Measure2)e.getPayload(),true));
        }
    }

    @Override
    public void onTileSelected(TileEvent e) {
        component.setToolTipText(null);
    }

    TileTooltipListener(StandardViewPanel2 panel) {
        this.component = panel;
    }

    final StandardViewPanel2 component;

}
