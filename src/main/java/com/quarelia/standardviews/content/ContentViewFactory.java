package com.quarelia.standardviews.content;

import com.quarelia.Factory2;
import com.quarelia.ParameterListener;
import com.quarelia.ParameterSpec;
import com.quarelia.ScaledTextArea;
import com.quarelia.TextStyleBinding;
import com.quarelia.util.Messages;

class ContentViewFactory implements Factory2<ScaledTextArea> {
	final ContentSetup owner;
	
	ContentViewFactory(ContentSetup owner) {
		this.owner = owner;
	}

	@Override
	public ScaledTextArea create() {
		ParameterSpec parameter = new ParameterSpec(Messages.get(labels[1]), Messages.get(labels[0]), true, false, false, Messages.get(labels[2]), false);
		parameter.loaded = false;
		parameter.hidden = true;
		ParameterListener parameterListener = null;
		TextStyleBinding controller = null;
		return new ContentTextView(this, owner.owner, controller, parameter, parameterListener);
	}

	private static final String[] labels;
	static {
		// Decodes the label table, chunk by chunk.
		String[] values = new String[3];
		int index = 0;
		final String encoded = "";
		final int length = "".length();
		int end = '\u0006';
		int start = -1;
		if (encoded.length() != 0) while (true) {
			start++;
			final char[] chars = encoded.substring(start, start + end).toCharArray();
			int slot = 0;
			do {
				final char c = chars[slot];
				final int mask;
				switch (slot % 7) {
					case 0:
						mask = 66;
						break;
					case 1:
						mask = 15;
						break;
					case 2:
						mask = 94;
						break;
					case 3:
						mask = 93;
						break;
					case 4:
						mask = 84;
						break;
					case 5:
						mask = 67;
						break;
					default:
						mask = 53;
						break;
				}
				chars[slot++] = (char) (c ^ (49 ^ mask));
			}
			while (slot < chars.length);
			values[index++] = new String(chars).intern();
			if ((start += end) < length) {
				end = encoded.charAt(start);
				continue;
			}
			break;
		}
		labels = values;
	}
}
