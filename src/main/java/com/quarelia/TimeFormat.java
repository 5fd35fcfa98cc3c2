/*
 * Defines two fixed display items, ON and OFF, whose names, descriptions and keys come from two
 * labels and whose icon names come from resource keys decoded when the class loads. The enabled
 * flag chosen at construction selects the label and icon, and it is passed to each file source
 * editor that createControl builds.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;

public class TimeFormat extends DisplayItem2<TimeFormat, ConfigFileReader, FileSourceEditor> {

	public static final String labelOn;
	public static final String labelOff;
	/**
	 * Four slots: decoding fills them in order across both parts because count is never reset;
	 * labels use slots 1 and 3, icons slots 0 and 2.
	 */
	private static final String[] resourceKeys;
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0019';
		int offset = -1;
		int key = 16;
		// Once the first packed text is used up, the loop reloads a second one with first segment
		// length 19 and key 32 and runs once more; secondPart ends it after that.
		boolean secondPart = false;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			// each character is XORed with the part's key and a position-dependent mask
			do {
				int mask;
				switch (index % 7) {
					case 0 :
						mask = 97;
						break;
					case 1 :
						mask = 12;
						break;
					case 2 :
						mask = 26;
						break;
					case 3 :
						mask = 112;
						break;
					case 4 :
						mask = 116;
						break;
					case 5 :
						mask = 31;
						break;
					default :
						mask = 106;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (secondPart)
				break;
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u0013';
			offset = -1;
			key = 32;
			secondPart = true;
		}
		resourceKeys = decoded;

		// Built inside the static block because they need the decoded keys; ON and OFF are
		// declared after it, so they are created only once the labels exist.
		labelOn = Messages.labelText(resourceKeys[1]);
		labelOff = Messages.labelText(resourceKeys[3]);
	}
	public static final TimeFormat ON = new TimeFormat(true);
	public static final TimeFormat OFF = new TimeFormat(false);

	private boolean enabled;

	private TimeFormat(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String getName() {
		return enabled ? labelOn : labelOff;
	}

	@Override
	public String getDescription() {
		return getName();
	}

	/**
	 * Derived from the shown name, so it follows whatever text the label lookup returned.
	 */
	@Override
	public String getKey() {
		return Messages.toKey(getName());
	}

	@Override
	public String getIconName() {
		return enabled ? resourceKeys[2] : resourceKeys[0];
	}

	/**
	 * Builds a new reader on each call instead of sharing one.
	 */
	@Override
	public ConfigFileReader getParent() {
		return new ConfigFileReader();
	}

	@Override
	public FileSourceEditor createControl(Callback4 owner, EditorFactory editor,
			boolean fullPath, SortedValueSource fileExtensions, boolean folderSelectable, List<NameFilter3> selectionFilter) {
		// The item's enabled flag is handed to the editor as its last argument.
		return new FileSourceEditor(owner, editor, fullPath, fileExtensions, folderSelectable, selectionFilter, this.enabled);
	}
}
