/*
 * Action tied to one resource that shows it in a message dialog over the owner's dialog parent
 * when triggered.
 */
package com.quarelia.pub;

import com.quarelia.DialogHelper;

import java.awt.event.ActionEvent;

public class ResourceButton extends OwnedAction {

    public final com.quarelia.util.res.Resource resource;
    final ActionOwner owner;

    /**
     * Loads the resource by name through ResourceLoader2 and delegates to the matching
     * constructor.
     */
    public ResourceButton(ActionOwner owner, String name, String resourceName) {
        this(owner, name, com.quarelia.util.res.ResourceLoader2.load(resourceName));
    }

    public ResourceButton(ActionOwner owner, String name, com.quarelia.util.res.Resource resource) {
        super(owner, name);
        this.owner = owner;
        this.resource = resource;
        this.updateEnabled();
    }

    public ResourceButton(ActionOwner owner, String name, String label, String resourceName) {
        this(owner, name, label, com.quarelia.util.res.ResourceLoader2.load(resourceName));
    }

    public ResourceButton(ActionOwner owner, String name, String label, com.quarelia.util.res.Resource resource) {
        super(owner, name, label);
        this.owner = owner;
        this.resource = resource;
        this.updateEnabled();
    }

    /**
     * Only the constructors call this, so the enabled state is set once. The action is enabled
     * when a resource exists and does not report itself missing.
     */
    private void updateEnabled() {
        this.setEnabled(this.resource != null && !this.resource.isMissing());
    }

    @Override
    public void actionPerformed(ActionEvent ignore) {
        this.openResource();
    }

    /**
     * A null resource does nothing, so a direct call works even on a disabled action.
     */
    public void openResource() {
        if (this.resource != null) {
            DialogHelper.showMessage(this.owner.getDialogParent(), this.resource);
        }
    }

}
