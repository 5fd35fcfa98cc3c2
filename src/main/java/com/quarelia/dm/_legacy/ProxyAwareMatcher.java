/*
 * Component matcher built from a title and text fragment that also holds a ProxyAwareLoader;
 * whether it applies to a component depends only on ComponentValidator.checkComponent.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentMatcher;
import com.quarelia.util.ComponentValidator;

import java.awt.Component;

class ProxyAwareMatcher extends ComponentMatcher {

    final ProxyAwareLoader parent;

    ProxyAwareMatcher(final ProxyAwareLoader newParent, final String title, final String textFragment) {
        super(title, textFragment);
        parent = newParent;
    }

    @Override
    public boolean isApplicable(final Component c) {
        return ComponentValidator.checkComponent(c);
    }

}
