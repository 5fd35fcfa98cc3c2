package com.quarelia.dm._legacy;

import com.quarelia.util.Messages;

/*
 * Our DisplayEnum class - enabling display values which are i18n
 */
@com.quarelia.bean.Marker
public class DisplayEnum extends com.quarelia.bean.Bean {

	public DisplayEnum() {
	}

	public DisplayEnum(String atlasValue, String displayValueInternal) {
		this.atlasValue = atlasValue;
		this.displayValueInternal = displayValueInternal;
	}

	public String atlasValue;
	public String displayValueInternal;

	@Override
	public String toString() {
		return Messages.display(this.displayValueInternal);
	}

	public static final DisplayEnum FIRST_OPTION;
	public static final DisplayEnum SECOND_OPTION;
	public static final DisplayEnum THIRD_OPTION;
	public static final DisplayEnum FOURTH_OPTION;
	public static final DisplayEnum FIFTH_OPTION;
	public static final DisplayEnum SIXTH_OPTION;
	public static final DisplayEnum SEVENTH_OPTION;
	public static final DisplayEnum NO_VALUE_OPTION;
	public static final DisplayEnum[] options;
	/** The option that a new report query starts with: the first of {@link #options}. */
	public static final DisplayEnum DEFAULT;
	// decodes the packed key strings and builds the options
	static {
		final int[] mask = { 107, 75, 125, 11, 72, 31, 126 };
		final String[] keys = new String[15];
		int index = 0;
		String pck = "";
		int cnt = pck.length();
		char prev = '\u000f';
		int i = -1;
		if (pck.length() > 0) LOOP: while (true) {
			int key = 70;
			i++;
			String str1 = pck.substring(i, i + prev);
			int mode = -1;
			while (true) {
				final char[] charArr = str1.toCharArray();
				int j = 0;
				if (charArr.length > 0) do {
					charArr[j] = (char) (charArr[j] ^ (key ^ mask[j % 7]));
					j++;
				} while (j < charArr.length);
				keys[index++] = new String(charArr).intern();
				if ((i += prev) < cnt) {
					prev = pck.charAt(i);
					if (mode != 0) {
						continue LOOP;
					}
				} else if (mode == 0) {
					break LOOP;
				} else {
					pck = "";
					cnt = pck.length();
					prev = '\t';
					i = -1;
				}
				key = 114;
				i++;
				str1 = pck.substring(i, i + prev);
				mode = 0;
			}
		}
		FIRST_OPTION = new DisplayEnum(keys[1], com.quarelia.util.Messages.get(keys[8]));
		SECOND_OPTION = new DisplayEnum(keys[4], com.quarelia.util.Messages.get(keys[6]));
		THIRD_OPTION = new DisplayEnum(keys[5], com.quarelia.util.Messages.get(keys[12]));
		FOURTH_OPTION = new DisplayEnum(keys[9], com.quarelia.util.Messages.get(keys[0]));
		FIFTH_OPTION = new DisplayEnum(keys[3], com.quarelia.util.Messages.get(keys[13]));
		SIXTH_OPTION = new DisplayEnum(keys[11], com.quarelia.util.Messages.get(keys[10]));
		SEVENTH_OPTION = new DisplayEnum(keys[2], com.quarelia.util.Messages.get(keys[14]));
		NO_VALUE_OPTION = new DisplayEnum(null, com.quarelia.util.Messages.get(keys[7]));
		options = new DisplayEnum[] { FIRST_OPTION, SECOND_OPTION, THIRD_OPTION, FOURTH_OPTION, FIFTH_OPTION, SIXTH_OPTION, SEVENTH_OPTION, NO_VALUE_OPTION };
		DEFAULT = options[0];
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean isEqualToFiltered(com.quarelia.bean.Bean bean, com.quarelia.bean.NullResultPolicy filterNullValues) {
		final DisplayEnum other = (DisplayEnum) bean;
		if (this.atlasValue != other.atlasValue && (this.atlasValue == null || other.atlasValue == null || !this.atlasValue.equals(other.atlasValue))) {
			return false;
		}
		if (this.displayValueInternal != other.displayValueInternal && (this.displayValueInternal == null || other.displayValueInternal == null || !this.displayValueInternal.equals(other.displayValueInternal))) {
			return false;
		}
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean isEqualTo(com.quarelia.bean.Bean bean) {
		final DisplayEnum other = (DisplayEnum) bean;
		if (this.atlasValue != other.atlasValue && (this.atlasValue == null || other.atlasValue == null || !this.atlasValue.equals(other.atlasValue))) {
			return false;
		}
		if (this.displayValueInternal != other.displayValueInternal && (this.displayValueInternal == null || other.displayValueInternal == null || !this.displayValueInternal.equals(other.displayValueInternal))) {
			return false;
		}
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.atlasValue == null ? 0 : this.atlasValue.hashCode());
		result = prime * result + (this.displayValueInternal == null ? 0 : this.displayValueInternal.hashCode());
		return result;
	}

	public DisplayEnum(DisplayEnum source, com.quarelia.bean.ArgumentHolder dummy) {
		this.atlasValue = source.atlasValue;
		this.displayValueInternal = source.displayValueInternal;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(DisplayEnum source) {
		this.atlasValue = source.atlasValue;
		this.displayValueInternal = source.displayValueInternal;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public com.quarelia.bean.Bean copy() {
		return new DisplayEnum(this, null);
	}

}
