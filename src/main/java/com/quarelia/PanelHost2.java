/*
 * Builds a horizontal strip of colored labels from a session's items and lets two arrow buttons
 * scroll it when it is too wide. Items come either from a SeriesHolder session or from range items
 * for a field index, and are capped at MAX_ITEMS. The constructor fills an item panel and wraps it
 * in a scroll pane with no scrollbars. A repeater ties the arrows to that pane's horizontal scroll
 * bar. A right-click menu shows the item count and, when a filter is active, two option toggles.
 * When no items are found the constructor returns early, so itemPanel stays null; getPreferredSize
 * then reports zero size and doLayout does nothing.
 */
package com.quarelia;

import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.SessionView;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Horizontal strip of colored items, scrolled with arrow buttons when it does not fit.
 *
 */
public class PanelHost2 extends BasePanel2 {
	/**
	 * Null when the session yields no items; getPreferredSize and doLayout check this.
	 */
	private JPanel itemPanel;

	private JScrollPane scrollPane;
	private StyledButton leftArrow;
	private StyledButton rightArrow;
	/**
	 * Set when any highlighted item is present, whether or not that item is shown.
	 */
	private boolean hidden = false;

	/**
	 * Caps both the copied list and the number of range items requested from ListItemBuilder.
	 */
	public static final int MAX_ITEMS = 500;

	/**
	 * Builds the item strip for the given window.
	 * @param window
	 */
	public PanelHost2(final MinorWindow window) {
		final SessionView session = window.getSession();
		final Color textColor = window.getContent().getForeground();

		this.hidden = false;

		final List<ColoredTagSet> list = collectItems(session, textColor);
		// On this return no layout, scroll pane, arrows or context menu are created.
		if (list == null || list.size() == 0) {
			return;
		}

		// List panel, stuff gets added to this container
		this.itemPanel = new BasePanel2(new FlowLayout2());
		this.itemPanel.setOpaque(false);

		// add each item to panel
		final boolean filterDisabled = isFlagged(session.getModel(), session.getLayoutInfo());
		for (int i = 0; i < list.size(); i++) {
			final ColoredTagSet item = list.get(i);
			if (item.highlighted) {
				this.hidden = true;
				if (filterDisabled) {
					continue;
				}
			}

			// The constraint depends on the list index, not on how many labels were added. If item
			// 0 is skipped, the first label added still gets strings[5].
			String margin = "";
			if (i != 0) {
				margin += strings[5];
			}
			this.itemPanel.add(createLabel(item.color, item.getSummary(), textColor, item.getDescription()), margin);
		}

		// Absolute layout; doLayout positions the arrows and the scroll pane
		this.setLayout(null);

		// Scroll pane
		this.scrollPane = new ScrollPaneWithFont(this.itemPanel);
		this.scrollPane.setOpaque(false);
		this.scrollPane.getViewport().setOpaque(false);
		// With both bars off, the view moves only through the arrows acting on the horizontal
		// bar's model.
		this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		this.scrollPane.setBorder(BorderFactory.createEmptyBorder());

		// The arrows
		this.leftArrow = new StyledButton(Messages.getString(strings[6]));
		this.rightArrow = new StyledButton(Messages.getString(strings[0]));
		this.leftArrow.setAuxVisible(false);
		this.rightArrow.setAuxVisible(false);
		this.leftArrow.setIcon(createIcon(true));
		this.rightArrow.setIcon(createIcon(false));
		this.leftArrow.setMargin2(0, 2, 0, 2);
		this.rightArrow.setMargin2(0, 2, 0, 2);
		this.add(this.leftArrow);
		this.add(this.rightArrow);
		this.add(this.scrollPane);

		// Repeater linking the arrows to the horizontal scroll bar
		new ScrollButtonRepeater(this.rightArrow, this.leftArrow, this.scrollPane.getHorizontalScrollBar(), 50, 2.5f);

		// Must follow the loop, because the menu shows the number of labels actually added.
		this.showContextMenu(window);
	}

	/**
	 * Items are copied in iteration order up to MAX_ITEMS, so 700 source items give a list of 500.
	 * An absent or empty source returns null.
	 */
	private List<ColoredTagSet> collectItems(final SessionView session, final Color textColor) {
        Collection<ColoredTagSet> items;
        if (session instanceof SeriesHolder) {
            items = loadItems(session, textColor);
        } else {
            final int index = computeIndex(session);
            items = itemsForField(session, index, textColor);
        }

		if (items == null || items.size() == 0) {
			return null;
		}

		final List<ColoredTagSet> list = new ArrayList<ColoredTagSet>();
		for (final ColoredTagSet item : items) {
			list.add(item);
			// Stops right after the 500th item is added.
			if (list.size() >= PanelHost2.MAX_ITEMS) {
				break;
			}
		}

		return list;
	}

    private Collection<ColoredTagSet> loadItems(final SessionView session, final Color textColor) {
        Collection<ColoredTagSet> items;
        final SeriesHolder ts = (SeriesHolder)session;
        // NONE gives no items, and FIELD uses the series count as the field index. Any other mode
        // returns the holder's own series.
        if (ts.getDefinition() == QueryMode.NONE) {
            items = null;
        } else if (ts.getDefinition() == QueryMode.FIELD) {
            items = itemsForField(session, ts.getSeriesCount(), textColor);
        } else {
            items = ts.getSeries();
        }
        return items;
    }

	private Collection<ColoredTagSet> itemsForField(final SessionView session, final int fieldIndex, final Color textColor) {
		// A negative index gives null, which collectItems treats as no items.
		if (fieldIndex < 0) {
			return null;
		}
		return ListItemBuilder.listRangeItems(session.getModel(), session.getLayoutInfo(), fieldIndex, textColor, MAX_ITEMS);
	}

	/**
	 * A new ColumnFilter is made on each call; the constructor and isFilterActive each compute the
	 * index.
	 */
	private int computeIndex(final SessionView session) {
		return new ColumnFilter(session).findIndex(session.getModel());
	}

	public boolean isHidden() {
		return this.hidden;
	}

	private void showContextMenu(final MinorWindow window) {
		final JPopupMenu menu = new SafePopupMenu();
		menu.add(ComponentFactory.createHeader(menu, Messages.getString(strings[4])));
		// Counts the labels on the item panel, so skipped highlighted items are not included.
		menu.add(new CaptionLabel(Messages.format(strings[8], new Object []{this.itemPanel.getComponentCount()})));
		// The display toggles are offered only while a filter applies to the session.
		if (this.isFilterActive(window.getSession())) {
			menu.addSeparator();
			menu.add(new BooleanToggle(Constants.ITEM_DISPLAY_OPTION, window.getSession().getLayoutInfo(), window.getModel(), window.getModel(), null, Messages.getString(strings[3]), null, true));
			menu.add(new BooleanToggle(Constants.HIDE_FLAGGED_OPTION, window.getSession().getLayoutInfo(), window.getModel(), window.getModel(), null, Messages.getString(strings[2]), null, true));
		}

		MouseDispatcher.addMouseListener(this, new PopupMenuListener2(this, menu));
	}

	/**
	 * For a SeriesHolder this is its isEmpty result; otherwise it asks the model whether the
	 * computed column has a filter.
	 */
	private boolean isFilterActive(final SessionView session) {
	    if (session instanceof SeriesHolder) {
	        return ((SeriesHolder)session).isEmpty();
	    }
		final int index = this.computeIndex(session);
		return session.getModel().hasFilter(index);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		if (this.itemPanel == null) {
			return new Dimension(0, 0);
		}
		final Dimension prefSize = this.itemPanel.getPreferredSize();

		final Dimension arrowPrefSize = this.leftArrow.getPreferredSize();
		// Each arrow is square-ish: the larger of its preferred width and height, capped at the
		// row height. For a 12x18 arrow and 16-pixel rows that is min(18, 16) = 16, so 32 is added
		// to the width.
		final int arrowWidth = Math.min(Math.max(arrowPrefSize.width, arrowPrefSize.height), prefSize.height);

		prefSize.width += arrowWidth * 2;
		return prefSize;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.Container#doLayout()
	 */
	@Override
	public void doLayout() {
		if (this.itemPanel == null) {
			return;
		}
		final Dimension prefSize = this.itemPanel.getPreferredSize();
		// Arrows are needed only when the items are wider than this component's current width.
		final boolean needArrows = prefSize.width - this.getWidth() > 0;

		final Rectangle bounds = new Rectangle(this.getSize());
		// Works inside the insets so arrows and the scroll pane stay clear of any border.
		com.quarelia.util.ShapeGeometry.shrinkByInsets(bounds, this.getInsets());
		if (needArrows) {
			final Dimension arrowPrefSize = this.leftArrow.getPreferredSize();
			final int arrowWidth = Math.min(Math.max(arrowPrefSize.width, arrowPrefSize.height), bounds.height);
			// Example: 60 usable pixels and a 20-pixel arrow give min(15, 20) = 15, leaving the
			// scroll pane 30 pixels starting 15 in.
			final int maxWidth = Math.min(bounds.width / 4, arrowWidth); // Only allow the arrows to use a maximum of 1/4 of the viewable space
			this.leftArrow.setBounds(bounds.x, bounds.y, maxWidth, bounds.height);
			this.rightArrow.setBounds(bounds.x + bounds.width - maxWidth, bounds.y, maxWidth, bounds.height);
			bounds.x += maxWidth;
			bounds.width -= maxWidth * 2;
		} else {
			// Unneeded arrows stay as children but are given zero size.
			this.leftArrow.setBounds(0, 0, 0, 0);
			this.rightArrow.setBounds(0, 0, 0, 0);
		}
		this.scrollPane.setBounds(bounds);
	}

	private static boolean isFlagged(final DataTable2 table, final Key2 filter) {
		// Reads the option from the table's settings for the given layout key, falling back to the
		// option's default.
		return Constants.HIDE_FLAGGED_OPTION.getValue(table.getSettings(), filter, Constants.HIDE_FLAGGED_OPTION.getDefault()).booleanValue();
	}

	private static LabeledPanel createLabel(final Color color, final String left, final Color textColor, final String right) {
		return new LabeledPanel(color, left, right, textColor);
	}

	@Override
    public boolean isLightweight() {
        return true;
    }

	/**
	 * Scales the icon down so its height fits getIconSize, and never scales up. A 24-pixel icon
	 * with a 16-pixel limit gets a scale of 16/24, about 0.67.
	 */
	private static ScalableImageIcon createIcon(final boolean left) {
		final ScalableImageIcon icon = IconLoader.getScalableIcon(left ? strings[1] : strings[7]);
		final int maxWidth = getIconSize();
		final int iconWidth = icon.getIconHeight();
		if (iconWidth > maxWidth) {
			final float scale = maxWidth / (float)iconWidth;
			icon.setScale(scale);
		}
		return icon;
	}

	public static int getIconSize() {
		return LabeledPanel.getPreferredWidth();
	}

	/**
	 * Nine slots, filled by two decodeStrings calls chained through the returned slot index.
	 */
	private static final String [] strings;

	static {
		final String[] strs = new String[9];
		final int q = decodeStrings(strs, 0, "", 12, 68);
		decodeStrings(strs, q, "", 26, 11);
		strings = strs;
	}

	// Decodes length-prefixed, position-masked segments into out starting at slot q; returns the next free slot
	private static int decodeStrings(final String[] out, int q, final String data, int segmentLength, final int key) {
		// Uses the same segment scheme as FontAwareLabel's decoder, but with different masks, so
		// data for one does not suit the other.
		int pos = -1;
		if (data.length() == 0) return q;
		while (true) {
			pos++;
			final char[] cs = data.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				final int mask;
				switch (i % 7) {
					case 0:
						mask = 70;
						break;
					case 1:
						mask = 40;
						break;
					case 2:
						mask = 22;
						break;
					case 3:
						mask = 85;
						break;
					case 4:
						mask = 109;
						break;
					case 5:
						mask = 124;
						break;
					default:
						mask = 52;
						break;
				}
				cs[i] = (char) (cs[i] ^ (key ^ mask));
				i++;
			} while (i < cs.length);
			out[q++] = new String(cs).intern();
			pos += segmentLength;
			if (pos >= data.length()) {
				return q;
			}
			segmentLength = data.charAt(pos);
		}
	}
}
