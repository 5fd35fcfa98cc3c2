/*
 * Paints an HTML image with bicubic scaling and, inside an editable JTextPane, draws editing
 * feedback on top. After the image is drawn, the view checks whether the current selection covers
 * its element and fills a translucent blue box if so. It then walks the element and its ancestors
 * for an anchor and outlines the image in solid blue when it finds one. Exceptions raised while
 * drawing this feedback go to ErrorReporter2 with the owning factory's host.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.ImageView;

import com.quarelia.util.ErrorReporter2;

class OwnedImageView extends ImageView {
	private static final String logTag;

	OwnedImageView(final HtmlViewFactory2 htmlViewFactory2, final Element elem) {
		super(elem);
		this.owner = htmlViewFactory2;
	}

	@Override
	public void paint(final Graphics g, final Shape allocation) {
		final com.quarelia.bean.BeanEntry[] entries = BaseEditorKit.getBeanEntries();
		// The rendering hint is set on a copy so that it does not stay on the caller's Graphics.
		// The copy is disposed right after the image is drawn.
		final Graphics2D g2d = (Graphics2D)g.create();
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		super.paint(g2d, allocation);
		g2d.dispose();

		try {
			final Container container = getContainer();
			if (container == null) {
				return;
			}
			if (!(container instanceof JTextPane)) {
				return;
			}
			final JTextPane textPane = (JTextPane)container;
			// Read-only panes get only the plain image.
			if (!textPane.isEditable()) {
				return;
			}
			final int selStart = textPane.getSelectionStart();
			final int selEnd = textPane.getSelectionEnd();
			boolean selected = false;
			// Each selected position is mapped to its character element, and a match with this
			// view's element marks the image as selected. When getBeanEntries returned null, only
			// the first selected position is checked.
			for (int pos = selStart; pos < selEnd; ++pos) {
				final DefaultStyledDocument doc = (DefaultStyledDocument)textPane.getDocument();
				final Element elem = doc.getCharacterElement(pos);
				if (elem == this.getElement()) {
					selected = true;
				}
				if (entries == null) {
					break;
				}
			}
			final Rectangle r = (allocation instanceof Rectangle) ? ((Rectangle)allocation) : allocation.getBounds();
			if (selected) {
				// An alpha of 120 out of 255 leaves the image visible under the highlight.
				g.setColor(new Color(55, 55, 255, 120));
				g.fillRect(r.x, r.y, r.width, r.height);
			}
			boolean hasAnchor = false;
			// An anchor counts if the element's name equals the A tag name or the element carries
			// an A attribute. With null bean entries, only this view's own element is examined.
			for (Element elem2 = this.getElement(); elem2 != null; elem2 = elem2.getParentElement()) {
				if (HTML.Tag.A.toString().equals(elem2.getName())) {
					hasAnchor = true;
				}
				final AttributeSet atts = elem2.getAttributes();
				if (atts != null && atts.getAttribute(HTML.Tag.A) != null) {
					hasAnchor = true;
				}
				if (entries == null) {
					break;
				}
			}
			if (hasAnchor) {
				g.setColor(new Color(55, 55, 255));
				// The second rectangle is inset by one pixel, which makes the outline two pixels
				// thick.
				g.drawRect(r.x, r.y, r.width, r.height);
				g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
			}
		} catch (Exception ex) {
			// This also catches a ClassCastException from a document that is not a
			// DefaultStyledDocument.
			ErrorReporter2.report(OwnedImageView.logTag, ex, this.owner.getHost());
		}
	}

	static {
		final char[] chars = "".toCharArray();
		final int n = chars.length;
		int k = 0;
		if (chars.length != 0) do {
			int shift;
			switch (k % 7) {
				case 0: {
					shift = 1;
					break;
				}
				case 1: {
					shift = 96;
					break;
				}
				case 2: {
					shift = 117;
					break;
				}
				case 3: {
					shift = 86;
					break;
				}
				case 4: {
					shift = 117;
					break;
				}
				case 5: {
					shift = 122;
					break;
				}
				default: {
					shift = 96;
				}
			}
			chars[k] = (char)(chars[k] ^ (27 ^ shift));
			++k;
		} while (k < n);
		logTag = new String(chars).intern();
	}

	final HtmlViewFactory2 owner;
}
