/*
 * Menu container that disposes its owning ToolbarOptionsMenu once the superclass removeNotify has
 * run; setVisible only delegates to the superclass.
 */
package com.quarelia.pub;

import com.quarelia.MenuContainer;

class CloseNotifyingFrame extends MenuContainer {
    final ToolbarOptionsMenu owner;

    CloseNotifyingFrame(ToolbarOptionsMenu owner) {

        this.owner = owner;
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        this.owner.dispose();
    }
}
