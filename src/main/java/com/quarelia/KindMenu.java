package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The panel of a {@link Switcher}: a header with the switcher's caption over the rows that the menu adds
 * ({@link #addRow}), and a footer below them ({@link #addFooter}). A click on the header folds the rows away
 * and back, unless the header is made fixed ({@link Header#setCollapsible}).
 */
public class KindMenu extends JScrollPane {

	/** The header of the panel: its caption, which folds the rows away and back where it is collapsible. */
	public final class Header extends MenuHeader {
		private boolean collapsible = true;

		Header(String text) {
			super(text);
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (collapsible) {
						rows.setVisible(!rows.isVisible());
						content.revalidate();
					}
				}
			});
		}

		public boolean isCollapsible() {
			return collapsible;
		}

		public void setCollapsible(boolean collapsible) {
			this.collapsible = collapsible;
			if (!collapsible) rows.setVisible(true);
		}
	}

	private final JPanel content = new JPanel(new BorderLayout());
	private final JPanel rows = new JPanel();
	private final JPanel footer = new JPanel();
	private final Header header;

	public KindMenu(String caption) {
		rows.setLayout(new BoxLayout(rows, BoxLayout.Y_AXIS));
		footer.setLayout(new BoxLayout(footer, BoxLayout.Y_AXIS));
		header = new Header(caption);
		content.add(header, BorderLayout.NORTH);
		content.add(rows, BorderLayout.CENTER);
		content.add(footer, BorderLayout.SOUTH);
		setViewportView(content);
	}

	public Header getHeader() {
		return header;
	}

	/** The scroll pane that shows the panel: the panel itself. */
	public KindMenu getScrollPane() {
		return this;
	}

	/** Whether the panel scrolls; where it does not, it shows at its full size. */
	public void setScrollEnabled(boolean enabled) {
		setVerticalScrollBarPolicy(enabled ? VERTICAL_SCROLLBAR_AS_NEEDED : VERTICAL_SCROLLBAR_NEVER);
		setHorizontalScrollBarPolicy(enabled ? HORIZONTAL_SCROLLBAR_AS_NEEDED : HORIZONTAL_SCROLLBAR_NEVER);
	}

	public void addRow(Component row) {
		rows.add(row);
	}

	public void addFooter(Component c) {
		footer.add(c);
	}
}
