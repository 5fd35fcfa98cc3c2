package com.quarelia.standardviews.common;

import com.quarelia.Bindable;
import com.quarelia.OptionDescriptor;
import com.quarelia.OptionMenuItem;
import com.quarelia.ValueBinding;
import com.quarelia.pub.SessionView;

class ConditionalVisibilityButton extends OptionMenuItem {

    final ViewContextMenu menu;

    ConditionalVisibilityButton(final ViewContextMenu owner, OptionDescriptor descriptor, SessionView sessionview, ValueBinding binding, Boolean initialValue, String name, String summary,
            boolean showTick) {
        super(descriptor, sessionview, binding, initialValue, name, summary, showTick);
        this.menu = owner;
    }

    @Override
    public void refresh6() {
        super.refresh6();
        boolean shared = menu.owner.getModel().isSharable() && !menu.owner.settings.locked.getValue().booleanValue();
        setVisible(shared);
        setEnabled(shared);
    }

    @Override
    public boolean accepts(Bindable bindable) {
        return super.accepts(bindable) || bindable.uses(StandardView.primaryOption);
    }
}
