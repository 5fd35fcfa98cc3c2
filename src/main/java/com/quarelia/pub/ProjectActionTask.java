/*
 * Callback that stores the given DockLayoutNode under ColorUtil.SELECTOR in the owner model's
 * settings, fires a SelectorSet change on the model's document, and then calls hideAll on the
 * owner; because the value is stored first, listeners of that event read the new node.
 */
package com.quarelia.pub;

import com.quarelia.BindingHelper;
import com.quarelia.DockLayoutNode;
import com.quarelia.SelectorSet;

class ProjectActionTask implements Callback3 {
    final DockLayoutPanel owner;
    final DockLayoutNode callback;

    ProjectActionTask(DockLayoutPanel owner, DockLayoutNode callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void execute() {
        BindingHelper.setObject(owner.model.getSettings(), ColorUtil.SELECTOR, callback);
        owner.model.getDocument().fireChange(new SelectorSet(ColorUtil.SELECTOR, owner.model));
        owner.hideAll();
    }
}
