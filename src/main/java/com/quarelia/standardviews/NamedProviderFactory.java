/*
 * Factory that returns the owner's session view only when the component id matches the default
 * chart kind's name. Any other id gets null, and context is unused.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.ChartKind;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewFactory2;

class NamedProviderFactory extends ViewFactory2 {
    final NamedSessionViewOwner factory;

    NamedProviderFactory(NamedSessionViewOwner factory) {
        this.factory = factory;
    }

    @Override
    public SessionView createPanel(String componentId, int context) {
        if (componentId.equals(ChartKind.DEFAULT.getName())) {
            return factory.getSessionView();
        }
        return null;
    }
}
