/*
 * Drop-down control pairing a BoundCheckBox bound to settings under SliderId.TOGGLE_OPTION with a
 * secondary button whose popup menu a ViewOptionsPanel2 fills. layoutPopup saves the checkbox
 * selection, then pins and selects it while the popup shows, and attachComponent unpins it and
 * restores the saved value, so the two calls work as a pair. updatePreviewVisibility shows or
 * collapses the secondary button from the showOptionButton setting.
 */
package com.quarelia.standardviews;

import com.quarelia.BoundCheckBox;
import com.quarelia.ComponentUtil;
import com.quarelia.DropDownComponent;
import com.quarelia.PopupSupport;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class PreviewTogglePanel extends DropDownComponent {

	private static final String[] STRINGS = decodeStrings();

	private final ProjectDocument settings;

	private final ViewOptionsPanel2 popupController;

	/**
	 * Taken at construction, before any collapse, so the full width can be restored later.
	 */
	private final Dimension expandedSize;
	/**
	 * Stays false until the first layoutPopup stores the real selection.
	 */
	private boolean wasSelected;

	public PreviewTogglePanel(final ProjectDocument settings, final ViewOptionsPanel2 popupController) {
		super(
			new BoundCheckBox(SliderId.TOGGLE_OPTION, settings, SliderId.TOGGLE_OPTION.getValue(), Messages
				.get(STRINGS[4]), STRINGS[1]),
			Messages.get(STRINGS[2]));
		this.settings = settings;
		this.popupController = popupController;
		// The controller fills the superclass's popup menu, so it must get the menu before
		// refreshMenu runs.
		this.popupController.setPopupMenu(popupMenu);
		final boolean isFirefoxTest = ViewOptionsPanel2.isFlagUnset();
		this.expandedSize = secondary.getPreferredSize();
		secondary.setInteractive(false);
		primary.setToolTipText(Messages.get(STRINGS[3]));

		refreshMenu();

		updatePreviewVisibility();

		if (Bean.getRegistryInstance() == null) {
			ViewOptionsPanel2.setFlag(!isFirefoxTest);
		}
	}

	private void refreshMenu() {
		popupController.refresh();
	}

	@Override
	protected void layoutPopup(JPopupMenu menu, JComponent source) {
		super.layoutPopup(menu, source);

		// Saved before the forced selection below, so attachComponent can put it back.
		wasSelected = primary.isSelected();
		primary.setPinned(true);
		primary.setSelected(true);
		popupController.refresh();
		popupController.updateCountLabel();

		// The menu is refreshed and the count updated even when popups are disabled; only the
		// position adjustment is skipped.
		if (!PopupSupport.isPopupEnabled()) { return; }

		ComponentUtil.adjustPopup(menu, source);
	}

	@Override
	protected void attachComponent(JComponent component) {
		super.attachComponent(component);

		// reset selection state
		primary.setPinned(false);
		primary.setSelected(wasSelected);
	}

	public void updatePreviewVisibility() {
		final boolean showOptionButton = settings.getSettings().showOptionButton.get();
		secondary.setActive(showOptionButton);
		// Collapsing to width 1 keeps the height: an expanded 24x20 becomes 1x20, so the row does
		// not change height.
		secondary.setPreferredSize(showOptionButton ? expandedSize : new Dimension(1,
			expandedSize.height));
		secondary.setVisible(showOptionButton);
	}

	@Override
	public String getLabel() {
		return STRINGS[0];
	}

	/**
	 * Decodes the obfuscated string constants of this class.
	 */
	private static String[] decodeStrings() {
		// Five slots, for indexes 0 to 4.
		String[] result = new String[5];
		int count = unpack("", 12, 92, result, 0);
		unpack("", 40, 15, result, count);
		return result;
	}

	/**
	 * Splits a packed block into length-prefixed chunks and decodes each one.
	 */
	private static int unpack(String packed, int firstLength, int seed, String[] out, int count) {
		if (packed.isEmpty()) return count;
		int length = packed.length();
		int pos = 0;
		int chunkLength = firstLength;
		while (true) {
			out[count++] = decode(packed.substring(pos, pos + chunkLength), seed);
			pos += chunkLength;
			if (pos >= length) {
				return count;
			}
			chunkLength = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String text, int seed) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (seed ^ keyAt(i)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 7) {
		case 0:
			return 61;
		case 1:
			return 40;
		case 2:
			return 35;
		case 3:
			return 37;
		case 4:
			return 46;
		case 5:
			return 44;
		default:
			return 73;
		}
	}
}
