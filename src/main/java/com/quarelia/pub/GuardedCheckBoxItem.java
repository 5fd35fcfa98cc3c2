/*
 * Boolean toggle item whose event firing depends on its owner's view; constructor arguments pass
 * straight to BooleanToggle.
 */
package com.quarelia.pub;

import com.quarelia.BooleanToggle;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.Property;

class GuardedCheckBoxItem extends BooleanToggle {

    final DesktopAppMenuPanel owner;

    GuardedCheckBoxItem(final DesktopAppMenuPanel owner, final Property property, final Key2 context, final PanelSource containerComponent,
                        final DataTable2 value, final Boolean defaultValue, final String tooltip, final String label, final boolean actionMenu) {
        super((OptionValue<Boolean>) property, context, containerComponent, value, defaultValue, tooltip, label, actionMenu);
        this.owner = owner;
    }

    @Override
    public boolean shouldFireEvent() {
        // Firing is suppressed only when the item is unselected, a filter exists, it accepts the
        // current session's registry, and that registry is not applied. The null check
        // short-circuits before accepts is called.
        return isSelected() || (owner.view.getFilter() == null)
                || !owner.view.getFilter().accepts(owner.view.getCurrentSession().getRegistry())
                || owner.view.getCurrentSession().getRegistry().isApplied();
    }
}
