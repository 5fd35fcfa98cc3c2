package com.quarelia.standardviews;

import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The view factory of a {@link StandardViewContext}: an image whose source names one of the context's cached images is
 * shown as that image; everything else gets the usual HTML view.
 */
public class ImageViewFactory extends HTMLEditorKit.HTMLFactory {
    public ImageViewFactory(final StandardViewContext context) {
        this.context = context;
    }

    @Override
    public View create(final Element elem) {
        final AttributeSet attributes = elem.getAttributes();
        if (attributes.getAttribute(StyleConstants.NameAttribute) == HTML.Tag.IMG) {
            final Object source = attributes.getAttribute(HTML.Attribute.SRC);
            final ImageIcon icon = source == null ? null : this.context.imageCache.get(source.toString());
            if (icon != null) {
                return new ImageComponentView(this, elem, icon);
            }
        }
        return super.create(elem);
    }

    final StandardViewContext context;
}
