package com.quarelia.standardviews.common.azalea;

import com.quarelia.Displayable;
import com.quarelia.util.AppResources;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

import java.awt.Color;

import javax.swing.Icon;

public abstract class LabeledItem implements Displayable {
	public abstract ViewType2 getSource();
	public abstract SortableName getModel();
	protected abstract String getLabel();
	protected abstract String getText();

	public final ViewType getStyle() {
		return getSource().getType();
	}

	private String wrapText() {
		String str = getText();
		if (str != null) {
			return wrapParts[1] + str + wrapParts[0];
		} else {
			return null;
		}
	}

	public final Icon getIcon() {
		String wrapText = wrapText();
		return wrapText != null ? AppResources.getImageHolder(wrapText) : null;
	}

	@Override
	public final Icon getSmallIcon() {
		return null;
	}

	public final String getTooltip() {
		String wrapText = wrapText();
		return wrapText != null ? Messages.get(wrapText) : null;
	}

	@Override
	public String getTitle() {
		return getLabel();
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public int getMnemonic() {
		return -1;
	}

	@Override
	public String getModelName() {
		return getModel().getName();
	}

	@Override
	public Color getForeground() {
		return null;
	}

	@Override
	public Color getBackground() {
		return null;
	}

	@Override
	public String getHelpText() {
		return null;
	}

	private static final String[] wrapParts;
	
	static {
		String[] parts = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = '\u0004';
		int offset = -1;
		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:		mask = 27; break;
					case 1:		mask = 65; break;
					case 2:		mask = 89; break;
					case 3:		mask = 67; break;
					case 4:		mask = 44; break;
					case 5:		mask = 73; break;
					default:	mask = 32; break;
				}
				chars[index] = (char) (chars[index] ^ (109 ^ mask));
				index++;
			} while (index < chars.length);
			parts[count++] = new String(chars).intern();
			if ((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		wrapParts = parts;
	}

}
