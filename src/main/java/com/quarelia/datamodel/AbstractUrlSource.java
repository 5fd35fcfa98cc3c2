package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.io.IOException;

public abstract class AbstractUrlSource implements DisplayRange {
	private static int[] setOfKeys;
	protected final String name;
	protected final String url;
	protected final String displayName;
	private static final String[] strings;

	public AbstractUrlSource(String name, String url) {
		final int[] keys = getKeys();

		this.name = name;
		this.url = url;

		if (url != null) {
			if (url.startsWith(strings[0]) && keys == null)
				displayName = url.substring(strings[5].length());
			else
				displayName = url;
		} else {
			displayName = "";
			if (keys != null)
				Bean.setState(new String[5]);
		}
	}

	@Override
	public boolean isBounded() {
		return false;
	}

	@Override
	public abstract String toString();

	@Override
	public String getStart() {
		return url;
	}

	@Override
	public String getEnd() {
		return name;
	}

	protected void logTrace() throws IOException {
		if (DiagnosticLog.isEnabled()) {
			Resource diagnostic = DiagnosticLog.resolveFile(strings[4], strings[1]);
			diagnostic.write(strings[2] + name + strings[3] + displayName);
			DiagnosticLog.logBlank();
		}
	}

	public abstract boolean isValid();

	public abstract ValidationException load() throws ValidationException;

	public static void setKeys(int[] keys) {
		setOfKeys = keys;
	}

	public static int[] getKeys() {
		return setOfKeys;
	}

	// decodes the string table
	static {
		String[] values = new String[6];
		int count = 0;
		setKeys(null);
		String data = "";
		int length = data.length();
		char chunk = '\u0010';
		int offset = -1;
		int key = 37;
		boolean second = false;
		if (data.length() > 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunk).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 67;
						break;
					case 1:
						mask = 82;
						break;
					case 2:
						mask = 64;
						break;
					case 3:
						mask = 46;
						break;
					case 4:
						mask = 62;
						break;
					case 5:
						mask = 114;
						break;
					default:
						mask = 52;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			values[count++] = new String(chars).intern();
			if ((offset += chunk) < length) {
				chunk = data.charAt(offset);
				continue;
			}
			if (second) {
				break;
			}
			data = "";
			length = data.length();
			chunk = '\u000e';
			offset = -1;
			key = 100;
			second = true;
		}
		strings = values;
	}
}
