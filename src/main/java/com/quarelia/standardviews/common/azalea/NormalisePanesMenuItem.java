package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;

public class NormalisePanesMenuItem extends ViewBase {

	private final StyledButton menuItem;

	final static private String[] lookupStrings;

	static {
		final String[] decoded = new String[3];
		int count = 0;
		final String encoded = "";
		final int encodedLength = "".length();
		int segmentLength = '\u000f';
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				final int salt;
				switch (index % 7) {
				case 0:
					salt = 115;
					break;
				case 1:
					salt = 53;
					break;
				case 2:
					salt = 71;
					break;
				case 3:
					salt = 85;
					break;
				case 4:
					salt = 119;
					break;
				case 5:
					salt = 13;
					break;
				default:
					salt = 44;
					break;
				}
				chars[index] = (char) (chars[index] ^ (44 ^ salt));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// each further segment is prefixed by its length
			if ((pos += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		lookupStrings = decoded;
	}

	public NormalisePanesMenuItem() {
		this(Messages.lookup(lookupStrings[0]));
	}

	public NormalisePanesMenuItem(final String label) {
		super();
		this.menuItem = createTextButton(
				label,
				lookupStrings[2]
		);
		this.menuItem.setKeyAndLabel(lookupStrings[1], label);
	}

	@Override
	public StyledButton getMenuItem() {
		return this.menuItem;
	}

	@Override
	public boolean refresh(final SharedView settings) {
		final boolean plainView = settings.isPlainView();
		this.menuItem.setVisible(plainView);
		this.menuItem.setSelected(settings.isNormalisePanes());
		return false;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final SharedView s = controller.getSettings().copy();
		s.paning.normalisePanes = !s.isNormalisePanes();
		controller.applySettings(s);
	}

	@Override
	public boolean isApplicable(final ViewOptions settings) {
		return settings.normalisePanes;
	}

}
