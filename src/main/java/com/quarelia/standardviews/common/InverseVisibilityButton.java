package com.quarelia.standardviews.common;

import com.quarelia.OptionDescriptor;
import com.quarelia.OptionMenuItem;
import com.quarelia.ValueBinding;
import com.quarelia.pub.SessionView;

class InverseVisibilityButton extends OptionMenuItem {

    final ViewContextMenu menu;

    InverseVisibilityButton(final ViewContextMenu owner, OptionDescriptor descriptor, SessionView sessionview, ValueBinding binding, Boolean initialValue, String name, String summary,
            boolean showTick) {
        super(descriptor, sessionview, binding, initialValue, name, summary, showTick);
        menu = owner;
    }

    @Override
    protected boolean computeValue() {
        return menu.owner.isSharedValue();
    }

    @Override
    public void refresh6() {
        super.refresh6();
        boolean local = !menu.owner.getModel().isShared();
        setVisible(local);
        setEnabled(local);

        menu.separator.setVisible(local);
        menu.separator.setEnabled(local);
    }
}
