/*
 * Singleton session type for web media that plugs ImportRequest values, FileTypePanel editors and
 * the WEB media type into the generic session base. Its display name is looked up from messages
 * through a key that is decoded once when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.MediaType;
import com.quarelia.util.Messages;

public class LegacyWebSource extends
	AbstractSession<LegacyWebSource, ImportRequest, FileTypePanel, FileSearchQuery> {

	public static void setKey(String key) {
		LegacyWebSource.key = key;
	}
	
	public static String getKey() {
		return key;
	}
	/**
	 * Has no initializer, so the default assigned in the static block below is kept and not
	 * overwritten when this field is declared.
	 */
	private static String key;

	private static final String NAME_KEY;

	static {
		// Gives the key a non-null default unless setKey already ran, so getKey callers see a
		// value.
		if (getKey() == null) {
			setKey("");
		}

		// decode the message key of the name:
		final char[] chars = "".toCharArray();
		int index = 0;
		// XORs each character with a key that repeats every seven positions to rebuild the message
		// key.
		if (chars.length > 0) do {
			final int mask;
			switch (index % 7) {
			case 0:
				mask = 41;
				break;
			case 1:
				mask = 116;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 42;
				break;
			case 4:
				mask = 21;
				break;
			case 5:
				mask = 111;
				break;
			default:
				mask = 9;
				break;
			}
			chars[index] = (char) (chars[index] ^ (21 ^ mask));
			index++;
		} while (index < chars.length);
		NAME_KEY = new String(chars).intern();
	}

	private LegacyWebSource() {
	}

	@Override
	public String getName() {
		// The lookup runs on every call, so a change to the messages shows up without recreating
		// the instance.
		return Messages.lookup(NAME_KEY);
	}

	@Override
	public MediaType createSchema() {
		return MediaType.WEB;
	}

	@Override
	public ImportRequest createValue() {
		return new ImportRequest();
	}

	@Override
	public FileTypePanel createEditor(Callback4 onChange,
			boolean enabled) {
		return new FileTypePanel(onChange, enabled);
	}

	/**
	 * This is declared last, so the static block has already set NAME_KEY when the private
	 * constructor runs.
	 */
	public static final LegacyWebSource INSTANCE = new LegacyWebSource();
}
