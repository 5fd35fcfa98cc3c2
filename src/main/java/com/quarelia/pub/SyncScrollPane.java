/*
 * Transparent, borderless scroll pane that sizes the layout's centre image to the viewport, less
 * the vertical scroll bar's width, using two layout passes.
 */
package com.quarelia.pub;

import com.quarelia.ScrollPaneWithFont;

import java.awt.Component;
import java.awt.Dimension;

class SyncScrollPane extends ScrollPaneWithFont {

    final DesktopAppPanelLayout layout;

    SyncScrollPane(DesktopAppPanelLayout _layout, Component _view) {
        super(_view);
        this.layout = _layout;
        setOpaque(false);

        getViewport().setOpaque(false);

        setBorder(null);
    }

    @Override
    public void doLayout() {
        // The first pass runs with a zero preferred image size, so the viewport size read
        // afterwards does not depend on the image's old size.
        layout.centerImage.setPreferredImageSize(new Dimension(0, 0));

        super.doLayout();

        Dimension d = getViewport().getSize();
        // For example, an 800-wide viewport with a 15-wide bar gives 785.
        d.width -= getVerticalScrollBar().getWidth();

        layout.centerImage.setPreferredImageSize(d);

        // lay out again with the width left beside the scroll bar
        super.doLayout();
    }

}
