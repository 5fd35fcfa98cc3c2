/*
 * Task that asks for text through FileDialogs.readText, titled by a message key built in the
 * static block. On success the text goes into the panel's text area, after which the panel is
 * refreshed and finished. WrappedException is swallowed silently, while other failures are
 * reported against the owner window; in both cases the panel is left unchanged.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;

class TextLoadTask extends BaseTask3 {

	private static final String decodedKey;
	final TextEditorPanel owner;

	// Decodes the obfuscated message key; the first character is always decoded
	static {

		char[] str = "".toCharArray();
		int j = 0;
		if (str.length != 0) do {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 21;
				break;
			case 1:
				mask = 68;
				break;
			case 2:
				mask = 68;
				break;
			case 3:
				mask = 75;
				break;
			case 4:
				mask = 23;
				break;
			case 5:
				mask = 102;
				break;
			default:
				mask = 66;
				break;
			}
			// Each char is XORed with 96 combined with a mask cycling over seven positions.
			str[j] = (char) (str[j] ^ (96 ^ mask));
			j++;
		} while (j < str.length);
		decodedKey = new String(str).intern();
	}

	TextLoadTask(TextEditorPanel panel) {

		owner = panel;

	}

	@Override
	public void run() {

		String data = null;
		try {

			data = FileDialogs.readText(owner.getOwnerWindow(),
					Messages.get(decodedKey),
					new TextLoadCallback(this), true);

		} catch (WrappedException ignored) {

		} catch (Exception e) {

			ErrorInfo.report(owner.getOwnerWindow(), e);

		}

		// data is null after any failure, or when readText returns null, so the panel update is
		// skipped.
		if (data != null) {

			owner.textArea.setText(data);
			owner.refresh();
			owner.finish();

		}

	}

}
