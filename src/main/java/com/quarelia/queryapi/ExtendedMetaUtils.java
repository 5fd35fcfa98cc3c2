package com.quarelia.queryapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.TextUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ExtendedMetaUtils {

	public static FieldExtMeta nullValue() {
		return null;
	}

	public static FieldExtMeta ofSource(String source) {
		return nullable(source);
	}

	public static FieldExtMeta ofSourceAndDescription(String source, String description) {
		return nullable(source, description, null);
	}

	public static FieldExtMeta ofSourceDescriptionGroup(String source, String description, String group) {
		return nullable(source, description, group);
	}

	public static FieldExtMeta nullFormula() {
		return null;
	}

	public static FieldExtMeta withDefaults(FieldExtMeta exMeta) {
		return copyWithoutGroup(exMeta);
	}

	public static FieldExtMeta nullFilter() {
		return null;
	}

	public static FieldExtMeta nullOption() {
		return null;
	}

	public static FieldExtMeta nullLabel() {
		return null;
	}

	public static FieldExtMeta ofSourceName(String source) {
		return nullable(source);
	}

	public static FieldExtMeta ofSourceAndDescriptionOnly(String source, String description) {
		return nullable(source, description, null);
	}

	public static FieldExtMeta nullItem() {
		return null;
	}

	public static FieldExtMeta ofDescription(String description) {
		return nullable(description, null);
	}

	public static FieldExtMeta nullEntry() {
		return null;
	}

	public static FieldExtMeta ofDescriptionAndGroup(String description, String group) {
		return nullable(description, group);
	}

	/**
	 * Creates meta whose source is a fixed built-in name.
	 */
	public static FieldExtMeta ofDefaultSource() {
		return nullable(STRINGS[2]);
	}

	public static FieldExtMeta copyOf(FieldExtMeta exMeta) {
		return copy(exMeta);
	}

	public static FieldExtMeta wrapConditional(FieldExtMeta exMeta, boolean stripped) {
		return stripped? copyWithoutGroup(exMeta) : copy(exMeta);
	}

	public static FieldExtMeta wrapConditionalAlt(FieldExtMeta exMeta, boolean stripped) {
		return wrapConditional(exMeta, stripped);
	}

	public static FieldExtMeta wrapConditionalBase(FieldExtMeta exMeta, boolean stripped) {
		return wrapConditional(exMeta, stripped);
	}

	/** @see #wrapConditional(FieldExtMeta, boolean) */
	public static FieldExtMeta wrapBase(FieldExtMeta exMeta, boolean stripped) {
		return wrapConditionalBase(exMeta, stripped);
	}

	public static FieldExtMeta tagged(FieldExtMeta exMeta) {
		return copyWithoutConfig(exMeta);
	}

	/** Same as {@link #tagged(FieldExtMeta)}. */
	public static FieldExtMeta taggedCopy(FieldExtMeta exMeta) {
		return tagged(exMeta);
	}

	public static FieldExtMeta taggedView(FieldExtMeta exMeta) {
		return tagged(exMeta);
	}

	public static FieldExtMeta taggedOnce(FieldExtMeta exMeta) {
		return tagged(exMeta);
	}

	public static FieldExtMeta taggedSet(FieldExtMeta exMeta) {
		return tagged(exMeta);
	}

	public static FieldExtMeta taggedItem(FieldExtMeta exMeta) {
		return tagged(exMeta);
	}

	public static FieldExtMeta taggedValue(FieldExtMeta exMeta) {
		return tagged(exMeta);
	}

	public static FieldExtMeta wrapWithFlag(FieldExtMeta exMeta, boolean stripped) {
		return wrapConditional(exMeta, stripped);
	}

	public static FieldExtMeta taggedRecord(FieldExtMeta exMeta) {
		return tagged(exMeta);
	}

	public static FieldExtMeta mergeSet(Set<FieldExtMeta> exConnList) {
		return mergeRecord(exConnList);
	}

	/**
	 * Merges any variable number of {@link FieldExtMeta} objects into one.
	 **/
	public static FieldExtMeta mergeAll(FieldExtMeta... exMetaList) {
		return mergeRecord(new HashSet<>(Arrays.asList(exMetaList)));
	}

	public static FieldExtMeta taggedInstance(FieldExtMeta exMeta) {
		return tagged(exMeta);
	}

	public static FieldExtMeta ofSourceKey(String key) {
		return ofSource(key);
	}

	private static FieldExtMeta nullable(String source) {
		if (source == null) {
			return null;
		}
		FieldExtMeta meta = new FieldExtMeta();
		meta.source = source;
		return meta;
	}

	private static FieldExtMeta nullable(String description, String group) {
		if (description == null && group == null) {
			return null;
		}
		FieldExtMeta meta = new FieldExtMeta();
		meta.description = description;
		meta.group = group;
		return meta;
	}

	/** Returns {@code null} when both description and group are {@code null}, whatever the source. */
	private static FieldExtMeta nullable(String source, String description, String group) {
		if (description == null && group == null) {
			return null;
		}
		FieldExtMeta meta = new FieldExtMeta();
		meta.source = source;
		meta.description = description;
		meta.group = group;
		return meta;
	}

	@Deprecated
	public static FieldExtMeta fromFields(String displayName, String description, String source, String group) {
		FieldExtMeta copy = new FieldExtMeta();
		copy.displayName = displayName;
		copy.description = description;
		copy.source = source;
		copy.group = group;
		return copy;
	}

	public static FieldExtMeta nullRecord() {
		return null;
	}

	private static FieldExtMeta copyWithoutGroup(FieldExtMeta from) {
		return FieldExtMeta.copyWithout(from, new String[] { STRINGS[1] });
	}

	private static FieldExtMeta copy(FieldExtMeta from) {
		return BeanUtils3.copy(from);
	}

	private static FieldExtMeta copyWithoutConfig(FieldExtMeta from) {
		return FieldExtMeta.copyExcept(from, new String[] { STRINGS[3], STRINGS[0] });
	}

	/**
	 * Merges many {@link FieldExtMeta} objects into one, keeping only the properties on which all instances in the given set agree.
	 **/
	private static FieldExtMeta mergeRecord(Set<FieldExtMeta> exMetaList) {
		if (exMetaList == null || exMetaList.isEmpty()) {
			return null;
		}
		if (exMetaList.size() == 1) {
			FieldExtMeta exMeta = exMetaList.iterator().next();
			return exMeta == null || exMeta.isAllNull()? null : exMeta;
		}
		FieldExtMeta copy = new FieldExtMeta();
		for (Field field : copy.getFields()) {
			Stream<Object> mappedValues = exMetaList.stream().map(ii -> ii == null? null : ii.getFieldValue(field));
			Set<Object> distinctValues = mappedValues.collect(Collectors.toSet());
			if (distinctValues.size() == 1) {
				Object value = distinctValues.iterator().next();
				copy.setFieldValue(field, value);
			}
		}
		if (copy.source == null) {
			TreeSet<String> acc = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			for (FieldExtMeta ii : exMetaList) {
				if (ii != null && ii.source != null) {
					acc.add(ii.source);
				}
			}
			if (acc.size() > 1) {
				ArrayList<String> al = new ArrayList<>(acc);
				Collections.sort(al);
				copy.source = TextUtil.join((Iterable<String>) al);
				clampSource(copy);
			}
		}
		return copy.isAllNull()? null : copy;
	}

	public static final int MAX_SOURCE_LENGTH = 256;

	public static void clampSource(FieldExtMeta fromApi) {
		if (fromApi == null || fromApi.source == null) {
			return;
		}
		if (fromApi.source.length() <= MAX_SOURCE_LENGTH) {
			return;
		}
		fromApi.source = fromApi.source.substring(0, MAX_SOURCE_LENGTH - 1) + "";
	}

	private static boolean enabled = false;

	/**
	 * @param enabled If extended meta properties are to be retrieved.
	 */
	public static void setEnabled(boolean enabled) {
		ExtendedMetaUtils.enabled = enabled;
	}

	/** @return Whether extended meta properties are to be retrieved.
	 * @see #setEnabled(boolean) */
	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}

	public static final FieldExtMeta EMPTY;

	public static final String EXCONN;
	public static final String PREFIX;
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		setEnabled(false);
		// two packed tables of length-prefixed chunks; the first is decoded with key 37, the second with key 55
		boolean secondTable = false;
		int key = 37;
		char chunkLength = '\u0005';
		int pos = -1;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 18;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 53;
					break;
				default:
					mask = 86;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondTable) {
				break;
			}
			secondTable = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\r';
			pos = -1;
			key = 55;
		}
		STRINGS = decoded;
		EMPTY = null;
		EXCONN = null;
		PREFIX = null;
	}
}
