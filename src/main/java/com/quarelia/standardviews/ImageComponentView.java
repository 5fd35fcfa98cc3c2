/*
 * Renders a document element in Swing text as a CaptionLabel that shows a fixed icon.
 * ComponentView calls createComponent to obtain the label, which is built from the icon given at
 * construction.
 */
package com.quarelia.standardviews;

import com.quarelia.CaptionLabel;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;

class ImageComponentView extends ComponentView {
    ImageComponentView(final ImageViewFactory owner2, final Element elem, final ImageIcon icon) {
        super(elem);
        this.owner = owner2;
        this.icon = icon;
    }

    @Override
    protected Component createComponent() {
        return new CaptionLabel(this.icon);
    }
    
    final ImageViewFactory owner;

    final ImageIcon icon;
}
