/*
 * Provides the menu button that switches hundred-percent bars on and off. The constructor builds a
 * StyledButton and sets its label, tooltip, key and key label from lookupStrings. refresh shows
 * the button only in bar-only views and ticks it when the option is on. actionPerformed flips the
 * option on a copy of the controller's settings and hands that copy back to applySettings.
 * isApplicable simply reports the option's flag.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;

public class HundredPercentBarsMenuItem extends ViewBase {

	private final StyledButton menuItem;

	final static private String[] lookupStrings;

	static {
		// Fills the five slots of lookupStrings. Each length-prefixed segment is XORed character
		// by character with seed ^ salt, where the salt is picked by the character's index mod 7.
		// Segments are interned and stored in order, first from one table and then from a second
		// table that uses a different seed.
		final String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		int segmentLength = '\t';
		int pos = -1;
		int seed = 125;
		boolean secondTable = false;
		if (encoded.length() != 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				final int salt;
				switch (index % 7) {
				case 0:
					salt = 54;
					break;
				case 1:
					salt = 56;
					break;
				case 2:
					salt = 9;
					break;
				case 3:
					salt = 94;
					break;
				case 4:
					salt = 52;
					break;
				case 5:
					salt = 125;
					break;
				default:
					salt = 84;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ salt));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// each further segment is prefixed by its length
			if ((pos += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			if (secondTable) {
				break;
			}
			// continue with the second encoded table, which uses another seed
			encoded = "";
			encodedLength = "".length();
			segmentLength = '\t';
			pos = -1;
			seed = 59;
			secondTable = true;
		}
		lookupStrings = decoded;
	}

	public HundredPercentBarsMenuItem() {
		super();
		// Entries 0, 1 and 3 go through Messages.lookup as display text, while entries 2 and 4 are
		// used as they stand.
		this.menuItem = createTextButton(
				Messages.lookup(lookupStrings[0]),
				lookupStrings[2]
		);
		this.menuItem.setToolTipText(Messages.lookup(lookupStrings[1]));
		this.menuItem.setKeyAndLabel(lookupStrings[4], Messages.lookup(lookupStrings[3]));
	}

	@Override
	public StyledButton getMenuItem() {
		return this.menuItem;
	}

	@Override
	public boolean refresh(final SharedView settings) {
		final boolean barOnlyView = settings.isBarOnlyView();
		this.menuItem.setVisible(barOnlyView);
		this.menuItem.setSelected(settings.isHundredPercentBars());
		return false;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The flag is flipped on a copy, and the copy is given to applySettings, instead of being
		// set on the current settings object in place.
		final SharedView s = controller.getSettings().copy();
		s.layout.hundredPercentBars = !s.isHundredPercentBars();
		controller.applySettings(s);
	}

	@Override
	public boolean isApplicable(final ViewOptions settings) {
		return settings.hundredPercentBars;
	}

}
