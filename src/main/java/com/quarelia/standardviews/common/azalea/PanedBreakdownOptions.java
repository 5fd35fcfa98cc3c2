/*
 * Offers two checkbox menu items that switch includeAll on or off across every level of a view's
 * vertical and horizontal pane breakdowns. Everything hangs on settings.defaultValue: when it is
 * false the items are never created, and each method that touches them checks it first. drawBase
 * reads the breakdown levels into the checkboxes and hides an item when the view cannot pane in
 * its direction. onChange writes a toggled item back to all levels of the matching breakdown.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Messages;
import com.quarelia.Breakdown;

import java.util.List;

import javax.swing.JCheckBoxMenuItem;

public class PanedBreakdownOptions extends TypedRenderer<PaningViewSettings, DefaultOffOptions> {
	
	private JCheckBoxMenuItem verticalBreakdownItem;
	private JCheckBoxMenuItem horizontalBreakdownItem;

	public PanedBreakdownOptions(final ControlBase viewControl) {
		super(viewControl, viewControl.getContext().getMenuSettings().paning);
		this.createItems();
	}
	
	private void createItems() {
		// The items exist only when this flag is true; every other method that uses them repeats
		// this check, so a missing item is never touched.
		if(this.settings.defaultValue) {
			this.verticalBreakdownItem = this.createCheckItem(Messages.get(strings[0]), (String)null);
			this.horizontalBreakdownItem = this.createCheckItem(Messages.get(strings[1]), (String)null);
		}
	}

	@Override
	protected PaningViewSettings createModel(final SharedView view, final boolean previewMode) {
		return view.paning;
	}
	
	public void addItems(final List items) {
		if(this.settings.defaultValue) {
			items.add(this.verticalBreakdownItem);
			items.add(this.horizontalBreakdownItem);
		}
	}
	
	@Override
	public void drawBase(final SharedView view, final PaningViewSettings paning) {

		if(this.settings.defaultValue) {
			// Selection is refreshed only for a direction the view can pane; updateVisibility then
			// hides the item for any direction it cannot.
			if(view.canPaneVertically())
				this.verticalBreakdownItem.setSelected(this.isIncludeAll(paning.panedVerticallyBreakdown));
			
			if(view.canPaneHorizontally())
				this.horizontalBreakdownItem.setSelected(this.isIncludeAll(paning.panedHorizontallyBreakdown));
		}
		
		this.updateVisibility(view);
	}
	
	private boolean isIncludeAll(final MultilevelBreakdownOptions options) {
		// Starting at true makes an empty level list read as all included; one level with
		// includeAll false makes the result false, e.g. levels true, false, true give false.
		boolean all = true;
		for(Object o : options.levels) {
			Breakdown level = (Breakdown)o;
			all &= level.includeAll;
		}
		return all;
	}
	
	private void updateVisibility(final SharedView view) {
		if(this.settings.defaultValue) {
			this.verticalBreakdownItem.setVisible(view.canPaneVertically());
			this.horizontalBreakdownItem.setVisible(view.canPaneHorizontally());
		}
	}

	@Override
	protected void onChange(final SharedView view, final Object src) {
		// The source is matched by identity against each item; any other source falls through and
		// changes nothing.
		if(src == this.verticalBreakdownItem && this.settings.defaultValue) {
			this.setIncludeAll(view.paning.panedVerticallyBreakdown, this.verticalBreakdownItem.isSelected());
			return;
		}	

		if(src == this.horizontalBreakdownItem && this.settings.defaultValue) {
			this.setIncludeAll(view.paning.panedHorizontallyBreakdown, this.horizontalBreakdownItem.isSelected());
			return;
		}
	}
	
	@Override
	public void drawOverlay(final SharedView view, final PaningViewSettings paning) {
		if(this.settings.defaultValue && view.canPaneVertically())
			this.setIncludeAll(paning.panedHorizontallyBreakdown, this.horizontalBreakdownItem.isSelected());
	}
	
	public void setIncludeAll(final MultilevelBreakdownOptions options, final boolean incl) {
		// The same flag is set on every level, so after a toggle isIncludeAll reads back exactly
		// the value just set.
		for(Object o : options.levels) {
			Breakdown level = (Breakdown)o;
			level.includeAll = incl;
		}
	}

	@Override
	public void detachListeners() {
		super.detachListeners();

		if(this.settings.defaultValue) {
			this.detachItem(this.verticalBreakdownItem);
			this.detachItem(this.horizontalBreakdownItem);
		}
	}
	
	private static final String[] strings;

	// decodes the packed string table
	static {
		// Two entries, read as strings[0] and strings[1] for the vertical and horizontal item
		// labels.
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		int chunkLength = 15;
		int pos = -1;
		// Each pass XORs a chunk of chars with 54 ^ a mask that cycles over seven values by
		// position; the char after the chunk gives the next chunk length, and the loop stops once
		// pos reaches the end of packed.
		if (packed.length() != 0) while(true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch(index % 7) {
					case 0: mask = 3; break;
					case 1: mask = 23; break;
					case 2: mask = 50; break;
					case 3: mask = 37; break;
					case 4: mask = 108; break;
					case 5: mask = 106; break;
					default: mask = 25; break;
				}
				chars[index] = (char)(chars[index] ^ (54 ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if(pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}
}
