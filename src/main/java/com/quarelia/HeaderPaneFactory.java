/*
 * Builds the header text pane for a StyledPopupFactory owner. Each create call makes a new
 * HeaderTextPane with the owner's title, parent, color and font, and no border, scrolling or
 * focus. The Outer holder pairs the owner's settings view with its minor window.
 */
package com.quarelia;

import com.quarelia.bean.BeanMarker;

class HeaderPaneFactory implements Factory2<ScaledTextArea> {

    HeaderPaneFactory(StyledPopupFactory owner) {
        this.owner = owner;
        // Outer reads the owner's settings and minor window once here, so later changes to those
        // owner fields are not reflected in it.
        this.outer = new Outer(owner.settings, owner.minorWindow);
    }

    /** The popup that the header pane stands in: the view whose rows its text shows (filter) and its window (editor). */
    final Outer outer;

    static final class Outer {
        final com.quarelia.pub.SessionView filter;
        final java.awt.Component editor;

        Outer(com.quarelia.pub.SessionView filter, java.awt.Component editor) {
            this.filter = filter;
            this.editor = editor;
        }
    }


    @Override
    public ScaledTextArea create() {
        BeanMarker[] markers = MarkerHolder.getMarkers();
        ScaledTextArea pane =
                new HeaderTextPane(this, this.owner.title, null, this.owner.parent);
        pane.setForeground(this.owner.color);
        pane.setFont(this.owner.font);
        pane.getOptions().setBorderVisible(false);
        pane.getOptions().setScrollable(false);
        pane.setFocusable(false);
        // With no current Bean, the holder's markers are replaced by a new array of five null
        // slots.
        if (com.quarelia.bean.Bean.current() == null) {
            MarkerHolder.setMarkers(new BeanMarker[5]);
        }
        return pane;

    }

    final StyledPopupFactory owner;

}
