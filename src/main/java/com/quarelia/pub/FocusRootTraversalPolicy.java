/*
 * Focus traversal in container order, except that when asked for the default component of the
 * given root panel it returns that panel itself.
 */
package com.quarelia.pub;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

class FocusRootTraversalPolicy extends ContainerOrderFocusTraversalPolicy {
	final FocusPanel root;

    FocusRootTraversalPolicy(final FocusPanel root) {
    	this.root = root;
    }

    @Override
    public Component getDefaultComponent(final Container ctr) {
        if (ctr == root) return root;
    	return super.getDefaultComponent(ctr);
    }

}
