/*
 * Builds a new HtmlAnchorPanel on each get call, combining the stored title, text and mode with
 * the context, resolver, listener and root view read from the given HtmlComponentViewFactory at
 * that moment.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.BeanFlags;

class ComponentFactory3 implements ValueSource<Component> {

    final HtmlComponentViewFactory factory;
    final String title;
    final String text;
    final int mode;

    ComponentFactory3(HtmlComponentViewFactory factory, String title, String text, int mode) {
        this.factory = factory;
        this.title = title;
        this.text = text;
        this.mode = mode;
        if (BeanFlags.current() == null) HtmlComponentViewFactory.setFlags(new int[5]);
    }

    @Override
    public Component get() {
        int[] flags = HtmlComponentViewFactory.getFlags();
        // The factory's context is cast to DocumentViewPanel, so get throws ClassCastException
        // when the context is of any other type; no panel is cached, and every call returns a
        // fresh one.
        HtmlAnchorPanel panel = new HtmlAnchorPanel(title, 
                                    text, 
                                    mode, 
                                    (DocumentViewPanel) HtmlComponentViewFactory.getContext(factory), 
                                    HtmlComponentViewFactory.getResolver(factory),
                                    HtmlComponentViewFactory.getListener(factory),
                                    HtmlComponentViewFactory.getRootView(factory));
        if (flags != null) BeanFlags.setNames(new String[1]);
        return panel;
    }

}
