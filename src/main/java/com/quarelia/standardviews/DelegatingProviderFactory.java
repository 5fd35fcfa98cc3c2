/*
 * Factory that ignores the component id and context and returns the owner's session view, fetched
 * again on every call.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewFactory2;

class DelegatingProviderFactory extends ViewFactory2 {
    final SessionViewOwner owner;

    DelegatingProviderFactory(SessionViewOwner owner) {
        this.owner = owner;
    }

    @Override
    public SessionView createPanel(String componentId, int context) {
        return owner.getSessionView();
    }
}
