/*
 * Drop-down control for sort order. refresh updates visibility, text, icon and selection from a
 * shared view. toggleSort edits a copy of the view's sort state and applies it back through the
 * view. setView must be called before anything that reads the view, and dispose detaches the
 * submenu and clears the view.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Messages;
import com.quarelia.StyledButton;
import com.quarelia.DropDownComponent;
import com.quarelia.PopupSettings;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Drop-down control for toggling the sort order
 */
public class SortMenuItem extends DropDownComponent {
	
	public SortMenuItem(final SortOptionsPanel sortSubmenu) {
		
		// The button text, icon name and control label are all taken from the static string table.
		super(new StyledButton(Messages.get(strings[6]), strings[1]), Messages.get(strings[0]));
		
		this.sortSubmenu = sortSubmenu;

		// Clicks on the primary button go to an ActionForwarder bound to this control.
		this.primary.addActionListener(new ActionForwarder(this));
			
	}
	
	/**
	 * Stays null until setView is called, and is set back to null by dispose. updateSelection and
	 * toggleSort dereference it.
	 */
	private ViewContext view;
	public void setView(final ViewContext view) {
		this.view = view;
	}
		
	private final SortOptionsPanel sortSubmenu;
	
	@Override
	protected void layoutPopup(final JPopupMenu pop, final JComponent owner) {
		
		super.layoutPopup(pop, owner);
		
		// While the popup is open the button is shown selected whatever the sort state.
		this.updateSelection(true);

		// Populate and add submenu
		sortSubmenu.flushRefresh();
		pop.add(sortSubmenu);
		
		if (PopupSettings.anchorBelowControl()) {
			
			// Place the popup menu right below the drop-down control,
			// instead of wherever the mouse happens to be.

			com.quarelia.ComponentUtil.showBelow(pop, owner);
			
		}
		
	}
	
	@Override
	protected void attachComponent(final JComponent owner) {
		super.attachComponent(owner);
		// On attach, the selection reflects only whether sorting is currently active.
		this.updateSelection(false);		
	}
	
	void updateSelection(final boolean forPopup) {
		// When forPopup is true the button is selected regardless of the sort state.
		final boolean selected = forPopup || this.view.getSharedView().sorting.isActive(); 
		this.primary.setActive2(selected);
		this.primary.setSelected(selected);		
	}
	
	/**
	 * When the mode is 0, each call moves through a cycle. Off becomes descending and is applied
	 * at once. Descending becomes ascending, and ascending becomes off.
	 */
	protected void toggleSort() {
		
		final int mode = FeatureGate.sortToggleMode();

		// Changes are made on the result of copy() and take effect only through applyTo.
		final SharedView s = view.getSharedView().copy();
		if (!s.sorting.sortSplits) {

			// Not currently sorting split items - turn on with descending order
			s.sorting.sortSplits = true;
			s.sorting.ascending = false;
			
			if (mode == 0) {
				view.applyTo(s);
				return;
			}

		}

		if (!s.sorting.ascending) {

			// Not currently in ascending order - turn on ascending
			s.sorting.ascending = true;

			if (mode != 0) {
				s.sorting.ascending = false;
				s.sorting.sortSplits = false;
			}

		} else {

			// Currently in ascending order - turn sorting off
			s.sorting.ascending = false;
			s.sorting.sortSplits = false;

		}

		view.applyTo(s);
		
	}

	public boolean refresh(final SharedView s) {
		
		final int mode = FeatureGate.sortIconMode();

		// Hidden unless the view has split rows, columns, cells or marks.
		setVisible(s.hasSplitRows() || s.hasSplitColumns() || s.hasSplitCells() || s.hasSplitMarks());
		
		String icon = strings[3];
		
		// An ascending or descending icon is chosen only when the splits are sortable, sorting is
		// active and the mode is not 0. Every other case keeps entries 3 or 7.
		if (s.hasSortableSplits()) {
			
			icon = strings[7];
			
			if (s.sorting.isActive()) {
				icon = s.sorting.ascending ? strings[5] : strings[4];
				if (mode == 0) {
					icon = strings[7];
				}
			} else {
				icon = strings[7];
			}
			
		}
		
		primary.setText(Messages.get(strings[2]));
		// Set the icon
		primary.setIconName(icon);
		
		// Selection always follows whether sorting is active, whatever the icon is.
		primary.setSelected(s.sorting.isActive());
		
		// Always returns false.
		return false;

	}

	public void dispose() {
		this.sortSubmenu.detach();
		this.view = null;
	}

	@Override
	public String getLabel() {
		return strings[8];
	}
	
	private static final String[] strings;

	static {
		final String[] table = new String[9];
		// The second part is written starting at the index returned by the first, so both fill one
		// nine-slot table without overlap.
		final int count = unpack(table, 0, "", 12, 53);
		unpack(table, count, "", 57, 4);
		strings = table;
	}

	// Splits a packed string table (each later entry prefixed by its length) and decodes the entries
	private static int unpack(final String[] target, int index, final String packed, int length, final int seed) {
		int pos = 0;
		if (packed.length() == 0) return index;
		while (true) {
			target[index++] = decode(packed.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(final String text, final int seed) {
		final char[] chars = text.toCharArray();
		int i = 0;
		do {
			// Each char is XORed with seed ^ mask(i % 7).
			chars[i] = (char) (chars[i] ^ (seed ^ mask(i % 7)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(final int position) {
		switch (position) {
		case 0:
			return 92;
		case 1:
			return 123;
		case 2:
			return 36;
		case 3:
			return 120;
		case 4:
			return 41;
		case 5:
			return 107;
		default:
			return 16;
		}
	}

}
