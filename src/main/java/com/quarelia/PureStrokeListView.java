package com.quarelia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.text.Element;
import javax.swing.text.html.ListView;

/** List view that paints its children with pure stroke control. */
class PureStrokeListView extends ListView {

    PureStrokeListView(HtmlViewFactory2 view_factory, Element elem) {
        super(elem);
        this.view_factory = view_factory;
    }

    final HtmlViewFactory2 view_factory;

    @Override
    protected void paintChild(Graphics g, Rectangle alloc, int index) {
        Graphics2D g2 = (Graphics2D) g;
        Object prev_rendering =
                g2.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);

        // Use pure stroke control while painting the child:
        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);

        super.paintChild(g, alloc, index);

        // Restore the previous stroke control hint:
        if (prev_rendering != null)
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                    prev_rendering);
    }
}
