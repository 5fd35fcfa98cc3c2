/*
 * Boolean toggle for a FileMenuContributor whose font shows its state, and which resets the
 * owner's panel when it is the panel's only item and unselected.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.BooleanToggle;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.Key2;
import com.quarelia.Property;

import java.awt.Font;

class SelectableItem extends BooleanToggle {
    final FileMenuContributor owner;
    final DataTable2 settings2;

    SelectableItem(FileMenuContributor owner, Property factory, Key2 key, PanelSource panelSource, DataTable2 context, Boolean defaultValue, String title, String shortTitle, boolean enabled, DataTable2 settings) {
        super((OptionValue<Boolean>) factory, key, panelSource, context, defaultValue, title, shortTitle, enabled);
        this.owner = owner;
        this.settings2 = settings;
    }

    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
        // Selected items use a plain font, unselected ones bold italic.
        setFont(getFont().deriveFont(isSelected ? Font.PLAIN : Font.BOLD | Font.ITALIC));
    }

    @Override
    public boolean shouldFireEvent() {
        // Closes open popups first; when this item is unselected and the panel holds exactly one
        // item, the panel is reset and refreshed. The event fires in every case.
        settings2.getRoot().getPopups().closeAll();
        if (!isSelected() && owner.panel.getItems().size() == 1) {
            owner.panel.reset();
            owner.panel.refresh();
        }
        return true;
    }
}
