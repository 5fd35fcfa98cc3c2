/*
 * A context-menu toggle that shows and enables itself only while the owning view's model is
 * sharable and its settings aren't locked.
 */
package com.quarelia.standardviews.common;

import com.quarelia.BooleanToggle;
import com.quarelia.ChangeEvent2;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.pub.SessionView;

class ConditionalVisibilityButton extends BooleanToggle {

    final ViewContextMenu menu;

    ConditionalVisibilityButton(final ViewContextMenu owner, OptionValue<Boolean> descriptor, SessionView sessionview, PanelSource binding, Boolean initialValue, String name, String summary,
            boolean showTick) {
        super(descriptor, sessionview, binding, initialValue, name, summary, showTick);
        this.menu = owner;
    }

    @Override
    public void refresh6() {
        super.refresh6();
        // Set after the superclass refresh, so these states override whatever it left; only a
        // sharable model with locked false shows the toggle.
        boolean shared = menu.owner.getModel().isSharable() && !menu.owner.settings.locked.getValue().booleanValue();
        setVisible(shared);
        setEnabled(shared);
    }

    @Override
    public boolean accepts(ChangeEvent2 bindable) {
        // Also accepts change events that use StandardView.primaryOption.
        return super.accepts(bindable) || bindable.uses(StandardView.primaryOption);
    }
}
