/*
 * Routes hyperlink events to a SingleHtmlDetails: entering a link shows a tooltip, exiting clears
 * it, and activating loads the URL, each call given the event's URL and description.
 */
package com.quarelia.standardviews;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkHandler implements HyperlinkListener {

    final SingleHtmlDetails owner;


    HyperlinkHandler(SingleHtmlDetails owner) {
        this.owner = owner;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        int []gen7VariantsState= NamedItemSet.getSentinel();

        if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            owner.showTooltip(e.getURL(), e.getDescription());
            // With a null sentinel the method returns after the first matching type; otherwise the
            // later type checks still run, and they cannot match the same event.
            if (gen7VariantsState ==null)
                return;
        }
        if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
            owner.clearTooltip(e.getURL(), e.getDescription());
            if(gen7VariantsState==null)
                return;
        }
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            owner.loadUrl(e.getURL(), e.getDescription());
        }
    }
}
