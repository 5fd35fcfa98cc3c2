/*
 * Paints list rows with one reused component: getListCellRendererComponent sets colours, border,
 * tooltip, icon flag and overlay from the owning ActionTarget's selection, legend filters and row
 * marks, then returns itself, and paintComponent or paint later draws from those fields. The
 * static mode from ActionTarget decides whether the first matching case settles the row.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorStyle;
import com.quarelia.IndexedCell;
import com.quarelia.KindRegistry;
import com.quarelia.Painter;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

class ListItemRenderer extends JComponent implements ListCellRenderer, Painter {

	/**
	 * Three label keys: index 0 is the per-row tooltip format, 1 the icon key and 2 the default
	 * tooltip key.
	 */
	private static final String[] labels;
	static {
		// decodes the obfuscated label keys, stored as length-prefixed chunks
		final String tmp = "";
		final String[] tmp2 = new String[3];
		int i = 0;
		int chunk = 20;
		int idx = -1;
		if (tmp.length() != 0) while (true) {
			idx++;
			char[] data = tmp.substring(idx, idx + chunk).toCharArray();
			int n = 0;
			do {
				int key;
				switch (n % 7) {
				case 0: key = 101; break;
				case 1: key = 110; break;
				case 2: key = 97; break;
				case 3: key = 99; break;
				case 4: key = 100; break;
				case 5: key = 54; break;
				default: key = 75; break;
				}
				data[n] = (char) (data[n] ^ (70 ^ key));
				n++;
			} while (n < data.length);
			tmp2[i++] = new String(data).intern();
			idx += chunk;
			if (idx >= tmp.length()) break;
			chunk = tmp.charAt(idx);
		}
		labels = tmp2;
	}

	private static final Border defaultBorder = BorderFactory.createEmptyBorder(0, 1, 1, 0); // top,left,bottom,right

	private final ActionTarget owner;
	/**
	 * Filter node of the row while the legend filters; paintContent passes it on to pick the
	 * bottom line's alpha.
	 */
	FilterNode itemState;
	private final Icon icon = IconLoader.getIcon(labels[1]);
	private boolean hasIcon;
	private int selectedIndex = -1;
	private int index;

	ListItemRenderer(final ActionTarget owner) {
		this.owner = owner;
		setToolTipText(Messages.get(labels[2]));
		setOpaque(false);
	}
	
	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
		Color foreColor = Palette.textColor;
		Color backColor = Palette.backgroundColor;
		Border border = defaultBorder;
		this.index = index;
		final int mode = ActionTarget.getMode();
		
		overlay = null;
		// a mode of 0 lets a matched case continue into the later ones
		resolve: {
			if (value instanceof IndexedCell) {
				itemState = null;
				hasIcon = true;
				final IndexedCell row = (IndexedCell) value;
	            final String tip = labels[0];
	            final String label = row.getLabel();
	            setToolTipText(Messages.format(tip, new Object[] { label }));
	            // f[0] picks the background colour, and each later flag adds a left stripe.
	            final int[] f = row.collectFlags(index == selectedIndex, owner.getActiveGroups(), owner.selection.getSelected());
				if (f.length > 0) {
					if (owner.selection.isSelected(owner.table, row.getIndex())) {
						backColor = Palette.selectionColor;
						if (mode == 0) {
							backColor = GroupRowRenderer.getRowColor(row, f[0]);
						}
					}
					else {
						backColor = GroupRowRenderer.getRowColor(row, f[0]);
					}
					foreColor = ColorUtil.textColorFor(backColor.brighter().brighter());
					// Wraps the border once per flag from the last down to the second, each time
					// with a 3-pixel left stripe; with three flags, f[2] goes on first and then
					// f[1]. Mode 0 keeps only the last flag's stripe.
					for (int i = f.length - 1; i > 0; i--) {
						border = BorderFactory.createCompoundBorder(border, BorderFactory.createMatteBorder(0, 3, 0, 0, GroupRowRenderer.getRowColor(row, f[i])));
						if (mode == 0) break;
					}
				}
				// Selected rows with a non-negative index get a translucent white overlay (alpha
				// 88 of 255), painted over all other content.
				if (this.index >= 0 && owner.selection.isSelected(owner.table, row.getIndex())) {
					overlay = new Color(255, 255, 255, 88);
				}
				if (mode != 0) break resolve;
			}
			if (owner.legend.isFiltering()) {
				itemState = owner.legend.getFilters().getNode(index);
				backColor = Color.WHITE;
				hasIcon = itemState == null;
				if (mode != 0) break resolve;
	        }
			final int n = this.index;
			if(owner.table.getRowMarks().isMarked(owner.table, n)) {
				backColor = KindRegistry.factoryOf(4).colorFor(0.4f);
				foreColor = ColorUtil.textColorFor(backColor.brighter().brighter());
			}
			// In mode 0 this line also runs after the earlier cases, so the icon is always shown
			// there.
			hasIcon = true;
		}
		// Applied after all the cases, so the highlighted row's blend of accent and white wins
		// over any earlier background.
		if (selectedIndex == index) {
			backColor = ColorUtil.midpoint(ColorStyle.accentColor, Color.WHITE);
		}
		setBorder(border);
		setBackground(backColor);
		setForeground(foreColor);
		setOpaque(false);
		return this;
	}
	
	public boolean setSelectedIndex(int rowIndex) {
		if (selectedIndex == rowIndex) return false;
		selectedIndex = rowIndex;
		return true;
	}

	@Override
	protected void paintComponent(final Graphics g) {
		paintContent(g, getWidth(), getHeight());
	}

	/**
	 * Used outside Swing's painting: sets foreground and font itself and paints the border, which
	 * paintComponent leaves to JComponent.
	 */
	@Override
	public void paint(final Graphics g, final int w, final int h) {
		g.setColor(getForeground());
		g.setFont(getFont());
		paintContent(g, w, h);
		final Border b = getBorder();
		if (b != null) b.paintBorder(this, g, 0, 0, w, h);
	}

	/**
	 * Centres the icon (a 16-pixel icon in a 20 by 24 cell lands at 2, 4), then draws the bottom
	 * and left lines, and draws the overlay last so it tints everything.
	 */
	private void paintContent(final Graphics g, final int w, final int h) {
		if (hasIcon) {
			icon.paintIcon(this, g, (w - icon.getIconWidth()) / 2, (h - icon.getIconHeight()) / 2);
		}
        final float a = GroupRowRenderer.getAlpha(owner, index, itemState);
        g.setColor(ColorUtil.scaleAlpha(owner.getLineColor(), a));
        g.drawLine(0, h - 1, w - 1, h - 1);
        g.setColor(ColorUtil.scaleAlpha(owner.getLineColor(), 0.9f));
        g.drawLine(0, 0, 0, h - 1);
        if (overlay != null) {
        	g.setColor(overlay);
        	g.fillRect(0, 0, w, h);
        }
	}
	
	/**
	 * Reset at the start of each render call; non-null only for selected IndexedCell rows.
	 */
	Color overlay = null;

}
