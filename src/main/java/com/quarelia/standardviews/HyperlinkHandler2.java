package com.quarelia.standardviews;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Follows the links of an {@link HtmlDetails} panel: an item link selects the item, a row link opens or closes the
 * column's row of values, an index link opens the value overlay of the column where the link was clicked. The link
 * under the mouse is kept as the panel's last link. A second class beside {@link HyperlinkHandler}, which follows the
 * links of a {@link SingleHtmlDetails}.
 */
class HyperlinkHandler2 implements HyperlinkListener {

	final HtmlDetails owner;

	HyperlinkHandler2(HtmlDetails owner) {
		this.owner = owner;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
			owner.lastLinkEvent = e;
			return;
		}
		if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
			owner.lastLinkEvent = null;
			return;
		}
		if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED || e.getDescription() == null) {
			return;
		}
		final DetailsItem item = owner.findItemForLink(e);
		if (item != null) {
			owner.setSelectedItem(item);
			return;
		}
		final int row = owner.parseRowLink(e);
		if (row >= 0) {
			if (owner.isRowExpanded(row)) {
				owner.collapseRow(row);
			} else {
				owner.expandRow(row);
			}
			owner.setDataSet(owner.dataSet);
			return;
		}
		final int index = owner.parseIndexLink(e);
		if (index >= 0) {
			final InputEvent input = e.getInputEvent();
			final int x = input instanceof MouseEvent ? ((MouseEvent) input).getX() : 0;
			final int y = input instanceof MouseEvent ? ((MouseEvent) input).getY() : 0;
			owner.notifyOverlay(index, x, y);
		}
	}
}
