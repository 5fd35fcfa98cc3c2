/*
 * Supplies a NodeLabelPane built from the stored text and attributes plus the owner factory's
 * context, stylesheet and resolver, making a new pane on each get call.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.text.AttributeSet;

class ComponentProvider3
implements ValueSource<Component> {
    final String text;
    final AttributeSet attributes;
    final HtmlViewFactory owner;

    ComponentProvider3(HtmlViewFactory htmlViewFactory, String string, AttributeSet attributeSet) {
        this.owner = htmlViewFactory;
        this.text = string;
        this.attributes = attributeSet;
    }

    @Override
    public Component get() {
        HtmlViewFactory.getBaseUrl();
        NodeLabelPane nodeLabelPane = new NodeLabelPane(this.text, this.owner.context, this.owner.stylesheet, this.owner.resolver, this.attributes);
        // Without a bean registry instance, the static base URL is reset only after the pane is
        // constructed.
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            HtmlViewFactory.setBaseUrl("");
        }
        return nodeLabelPane;
    }
}
