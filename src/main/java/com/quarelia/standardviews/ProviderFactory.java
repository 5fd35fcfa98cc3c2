/*
 * Factory that ignores the component id and context and returns the provider's session view on
 * every call.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewFactory2;

class ProviderFactory extends ViewFactory2 {
    final SessionViewProvider factory;

    ProviderFactory(SessionViewProvider factory) {
        this.factory = factory;
    }

    @Override
    public SessionView createPanel(String componentId, int context) {
        return factory.getSessionView();
    }
}
