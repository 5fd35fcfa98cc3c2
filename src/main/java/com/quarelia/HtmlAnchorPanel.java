package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.MinorWindow;

/**
 * The component that stands in a document for one of its input anchors ({@link HtmlInput}): it holds the
 * window of the document's view that the anchor names by its id.
 */
public class HtmlAnchorPanel extends JPanel {

	/** The window that the anchor shows; null where the view holds no window of that id. */
	JComponent window;

	public HtmlAnchorPanel(final String key, final String type, final int id, final DocumentViewPanel context,
			final ComponentRegistry resolver, final ViewListener listener, final Renderer rootView) {
		super(new BorderLayout());
		setOpaque(false);
		final AppContext2 host = context == null ? null : context.getWindowHost();
		if (host != null && id >= 0) {
			for (final MinorWindow w : host.getMinorWindows()) {
				if (w.getViewIndex() == id) {
					window = w;
					add(w, BorderLayout.CENTER);
					break;
				}
			}
		}
	}
}
