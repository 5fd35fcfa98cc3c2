/*
 * Sets up a view's overall-value control, a MeasuresListView opened from one button that sits
 * either on the toolbar or in the data title. configure returns false when the settings cannot
 * show a breakdown; otherwise it copies two display flags from the settings into check-box menu
 * items, makes or refreshes the list with those items, and picks where the button goes.
 * applyValueMap and refreshValues set or clear the list's label overrides and do nothing until
 * configure has made the list.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.MenuHelper;
import com.quarelia.TextLabelDisplay;
import com.quarelia.pub.ViewPanel;
import com.quarelia.util.Messages;

import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;

public class OverallValueControls extends BaseStandardView {

	private MeasuresListView valueGrid = null;

	private TextLabelDisplay toolbarButton = null;
	private TextLabelDisplay dataTitleButton = null;
	
	/**
	 * These two items are added to the list's menu by buildMenuItems, and toggleListener watches
	 * both of them.
	 */
	JCheckBoxMenuItem showInDataTitles = new StyledCheckBoxMenuItem(Messages.getString(strings[4]));
	JCheckBoxMenuItem showInToolbars = new StyledCheckBoxMenuItem(Messages.getString(strings[6]));

	private ItemListener toggleListener = new OverallValueOptionListener(this);

	@Override
	public boolean configure(SharedView settings) {

		int[] local = ViewDebugHelper.getFlags();
		
		if (!settings.canShowBreakdown()) {
			return false;
		}

		// The listener is taken off first so that setting the boxes from the settings does not
		// fire toggleListener as though the user had clicked them.
		removeListeners();

		showInDataTitles.setSelected(settings.measures.showOverallValueInDataTitles);
		showInToolbars.setSelected(settings.measures.showOverallValueInToolbars);
		addListeners();

		// Set to true only when a new button is made below, and returned so the caller can tell
		// that a button was added.
		boolean changes = false;

		if (valueGrid == null) {
			valueGrid = new MeasuresListView(controller, buildMenuItems());
			if (local == null) {
				valueGrid.configureAndUpdate();
			}
		} else {
			valueGrid.configureAndUpdate();
		}

		// A view that is not split, or a layout that puts measures on the toolbar, takes the
		// toolbar branch: any data-title button is hidden and dropped, and the toolbar button is
		// made only if it does not exist yet. The other case hides and drops the toolbar button
		// and makes a data-title button with a visible triangle.
		placement: {
			if (!context.getConfig().viewType.getDefinition().isSplitView() || context.getConfig().layout.measuresOnToolbar) {
				if (dataTitleButton != null) {
					dataTitleButton.setVisible(false);
					dataTitleButton = null;
				}
				if (toolbarButton != null) {
					break placement;
				}
				toolbarButton = valueGrid.createButton(strings[0]);
				toolbarButton.setLabelText(strings[1], Messages.getString(strings[3]));
				toolbarButton.setTriangleVisible(false);
				changes = true;
				if (local != null) {
					break placement;
				}
			}
			if (toolbarButton != null) {
				toolbarButton.setVisible(false);
				toolbarButton = null;
			}
			if (dataTitleButton == null) {
				dataTitleButton = valueGrid.createButton(null);
				dataTitleButton.setTriangleVisible(true);
				dataTitleButton.putClientProperty(ViewPanel.clientKey, "");
				changes = true;
			}
		}


		if (dataTitleButton != null) {
			// The data-title label becomes a message string, a separator and the button's base
			// text, and is refreshed on every configure.
			dataTitleButton.setLabelText(dataTitleButton.getPrimaryText(), Messages.getString(strings[5]) + strings[7] + dataTitleButton.getBaseText());
			dataTitleButton.setUseFullText(true);
		}


		return changes;
	}

	@Override
	public StyledButton getToolbarButton() {
		return toolbarButton;
	}

	@Override
	public StyledButton getDataTitleButton() {
		return dataTitleButton;
	}

	@Override
	public boolean isEnabledFor(ViewOptions options) {
		return options.visible;
	}

	@Override
	public void dispose() {
		if (valueGrid != null) {
			valueGrid.onShow();
		}
		super.dispose();
	}

	/**
	 * The strut and the dark label go above the two check boxes in the list's menu.
	 */
	protected List buildMenuItems() {

		ArrayList items = new ArrayList();

		items.add(Box.createVerticalStrut(12));
		items.add(MenuHelper.createDarkLabel(Messages.getString(strings[2])));
		items.add(showInDataTitles);
		items.add(showInToolbars);

		return items;
	}

	/**
	 * Removing first means each call leaves exactly one toggleListener on each item, however many
	 * times it runs.
	 */
	private void addListeners() {
		removeListeners();
		showInDataTitles.addItemListener(toggleListener);
		showInToolbars.addItemListener(toggleListener);
	}


	private void removeListeners() {
		showInDataTitles.removeItemListener(toggleListener);
		showInToolbars.removeItemListener(toggleListener);
	}


	public void applyValueMap(Map<AzaleaSingleMeasureOptions,String> map) {
		if (valueGrid == null) {
			return;
		}
		valueGrid.setLabelOverrides(map);
	}


	public void refreshValues() {
		if (valueGrid == null) {
			return;
		}
		valueGrid.clearLabelOverrides();
	}
	

	/** Drops the labels that {@link #applyValueMap(Map)} set: the measures show their own labels again. */
	public void applyDefaults() {
		refreshValues();
	}

	/**
	 * Clicks the toolbar button if it is on screen and otherwise the data-title button; it does
	 * nothing when neither is showing.
	 */
	public void clickVisibleButton() {
		StyledButton toolbar = getToolbarButton();

		int[] local = ViewDebugHelper.getFlags();

		StyledButton dataTitle = getDataTitleButton();
		if (toolbar != null && toolbar.isShowing()) {
			toolbar.doClick();
			if (local != null) {
				return;
			}
		}
		if (dataTitle != null && dataTitle.isShowing()) {
			dataTitle.doClick();
		}
	}
	
	/**
	 * All four accessors return the same context field.
	 */
	static ViewContext getContext(OverallValueControls overallValueControls) {
		return overallValueControls.context;
	}

	static ViewContext getStateContext(OverallValueControls overallValueControls) {
		return overallValueControls.context;
	}

	static ViewContext getView(OverallValueControls overallValueControls) {
		return overallValueControls.context;
	}

	static ViewContext getEditor(OverallValueControls overallValueControls) {
		return overallValueControls.context;
	}

	private static final String[] strings;

	// strings are stored encoded and decoded once at class load
	static {
		String[] decoded = new String[8];
		int count = unpack(decoded, 0, "", '\u0015', 94);
		unpack(decoded, count, "", '\u001d', 76);
		strings = decoded;
	}

	/**
	 * Walks the packed text segment by segment: the first segment's length is firstLength, and
	 * each later length is the char that follows the previous segment. Every char is XORed with
	 * key ^ maskAt(i), where i is its place in the segment, and each result is interned into
	 * target from start on. It returns the next free index, so a second call continues the array.
	 */
	private static int unpack(String[] target, int start, String packed, int firstLength, int key) {
		int index = start;
		int length = firstLength;
		int pos = -1;
		if (packed.length() == 0) return index;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ maskAt(i)));
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
		}
	}

	/**
	 * The mask repeats every seven chars, so chars 0 and 7 of a segment use the same value.
	 */
	private static int maskAt(int position) {
		switch (position % 7) {
			case 0:
				return 22;
			case 1:
				return 36;
			case 2:
				return 83;
			case 3:
				return 13;
			case 4:
				return 64;
			case 5:
				return 82;
			default:
				return 57;
		}
	}
}
