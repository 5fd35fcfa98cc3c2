package com.quarelia.standardviews;

import com.quarelia.util.SingleImagePanel;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.launching.BrowserOpener;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the image of a details view's image panel where the user double-clicks it: the resource that the image is
 * read from is opened as a link, as ContentPanel opens its links.
 */
class ImageClickHandler extends MouseAdapter {

    final Component owner;
    final SingleImagePanel target;

    ImageClickHandler(final Component owner, final SingleImagePanel target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        if (e.getClickCount() != 2 || e.isPopupTrigger()) {
            return;
        }
        final Object source = target.getSourceObject();
        if (source instanceof Resource) {
            BrowserOpener.openLink(owner, (Resource) source);
        }
    }
}
