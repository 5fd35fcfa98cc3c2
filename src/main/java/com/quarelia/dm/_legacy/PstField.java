/*
 * Builds the set of PST fields that can be exported or displayed, each carrying a key, display
 * name, item type, suffix and value type. Static setup runs in a fixed order: the string table is
 * decoded first, then folderInfo is created, then reflection over seven PST classes fills the
 * registry, and only then are the fixed message fields and allFields built. Callers turn lists of
 * keys into fields through the registry and turn fields back into keys or display names. Instances
 * double as comparators that order fields by item type and then by key.
 */
package com.quarelia.dm._legacy;

import com.pff.PSTActivity;
import com.pff.PSTAppointment;
import com.pff.PSTContact;
import com.pff.PSTFolder;
import com.pff.PSTMessage;
import com.pff.PSTRss;
import com.pff.PSTTask;
import com.quarelia.NamesProvider;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.TextUtil;
import com.quarelia.util.TypeTokens;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PstField implements NamesProvider, Comparator<PstField> {

	private static final String[] strings = new String[28];

	// Decode the string table from its two encoded blobs before any field uses it
	static {
		// Each character is XORed with the seed XORed with a mask that cycles every seven
		// positions; after the first chunk, the character following each chunk gives the next
		// chunk's length. The second call continues from the slot where the first one stopped.
		int count = decodeStrings("", '\u0013', 107, 0);
		decodeStrings("", '\t', 58, count);
	}

	/** 
	 * Reflect over PST classes to get all fields
	 */
	final public static Set<PstField> registry = new HashSet<PstField>();

	/**
	 * Must be created before the registry block below, because registerFields(PSTFolder) adds this
	 * instance instead of reflecting.
	 */
	final public static PstField folderInfo = new PstField(strings[9], strings[7], PstItemType.FOLDER_INFO, strings[15], TypeTokens.BOOLEAN);

	static {
		// The registry is a set compared by key, so when two classes declare an accessor with the
		// same key, the class registered first keeps the entry and its item type.
		registerFields(PSTFolder.class);
		registerFields(PSTMessage.class);
		registerFields(PSTActivity.class);
		registerFields(PSTRss.class);
		registerFields(PSTTask.class);
		registerFields(PSTAppointment.class);
		registerFields(PSTContact.class);
	}

	/**
	 * These are created after registration and are not added to the registry, so resolveFields
	 * finds them only if a reflected accessor produced the same key.
	 */
	final public static PstField messageField = new PstField(strings[0], strings[27], PstItemType.MESSAGE, strings[23], TypeTokens.STRING);
	final public static PstField messageSubject = new PstField(strings[21], strings[5], PstItemType.MESSAGE, strings[25], TypeTokens.BOOLEAN);
	final public static PstField messageSender = new PstField(strings[2], strings[3], PstItemType.MESSAGE, strings[16], TypeTokens.BOOLEAN);
	final public static PstField messageDate = new PstField(strings[6], strings[22], PstItemType.MESSAGE, strings[18], TypeTokens.BOOLEAN);
	final public static PstField messageSize = new PstField(strings[26], strings[13], PstItemType.MESSAGE, strings[19], TypeTokens.BOOLEAN);
	final public static PstField messageBody = new PstField(strings[4], strings[14], PstItemType.MESSAGE, strings[12], TypeTokens.BOOLEAN);
	final public static PstField messageFlags = new PstField(strings[20], strings[10], PstItemType.MESSAGE, strings[8], TypeTokens.BOOLEAN);
	final public static PstField messageId = new PstField(strings[24], strings[1], PstItemType.MESSAGE, strings[17], TypeTokens.BOOLEAN);

	public static final PstField[] allFields = new PstField[] { 
		folderInfo, messageSubject, messageSender, messageDate, messageSize, messageBody, messageField, messageFlags, messageId 
	};

	public final String key;
	public final String displayName;
	public final PstItemType itemType;
	public final String suffix;
	public final Class valueType;

	/**
	 * Call for each PST lib field type to get all fields dynamically via reflection.
	 * @param clazz to reflect over
	 */
	private static void registerFields(Class clazz) {

		final PstItemType itemType;
		if (clazz==PSTFolder.class) {
			itemType = PstItemType.FOLDER_INFO;
			registry.add(folderInfo);
			return;
		}else if (clazz==PSTContact.class){
			itemType = PstItemType.CONTACT;
		}else if (clazz==PSTActivity.class) {
			itemType = PstItemType.JOURNAL;
		}else if (clazz==PSTAppointment.class){
			itemType = PstItemType.CALENDAR;
		}else if (clazz==PSTMessage.class){
			itemType = PstItemType.MESSAGE;
		}else if (clazz==PSTRss.class){
			itemType = PstItemType.RSS;
		}else if (clazz==PSTTask.class){
			itemType = PstItemType.TASK;
		}else{
			itemType = null;
		}	

		// For every declared method with the accessor name prefix
		for (Method m : clazz.getDeclaredMethods()) {
			// getDeclaredMethods skips inherited accessors. Only String, Long, Integer and Boolean
			// returns are kept, with int and boolean first mapped to their wrapper tokens; the key
			// drops the first three characters of the method name.
			if (m.getName().startsWith(strings[11])) {
				try {
					Class c = m.getReturnType();
					if (c==int.class) c = TypeTokens.INTEGER;
					if (c==boolean.class) c = TypeTokens.BOOLEAN;
					if (c==TypeTokens.STRING || c==TypeTokens.LONG || c==TypeTokens.INTEGER || c==TypeTokens.BOOLEAN) {
						PstField field = new PstField(m.getName().substring(3),TextUtil.toWords(m.getName().substring(3)),itemType,"",c);
						registry.add(field);
					}
				} catch (IllegalArgumentException e) {
				}
			}
		}

	}

	/**
	 * Output follows the order of fieldKeys: unknown keys are dropped and repeated keys repeat.
	 * With includeFolder set, folderInfo comes first and can appear again if its key is also
	 * listed.
	 */
	public static List<PstField> resolveFields(List<String> fieldKeys, boolean includeFolder) {
		Map<String, PstField> fieldMap = new HashMap();
		for (PstField field: getRegisteredFields(false)) {
			fieldMap.put(field.key, field);
		}

		List<PstField> fieldList = new ArrayList();
		if (includeFolder) {
			fieldList.add(folderInfo);
		}
		for (String fieldKey: fieldKeys) {
			PstField field = fieldMap.get(fieldKey);
			if (field != null) fieldList.add(field);
		}
		return fieldList;
	}

	public static List<String> toKeys(List<PstField> fields) {
		List<String> names = new ArrayList();
		for (PstField field: fields) {
			names.add(field.key);
		}
		return names;
	}

	public static List<String> toDisplayNames(List<PstField> fields) {
		List<String> names = new ArrayList();
		for (PstField field: fields) {
			names.add(field.displayName);
		}
		return names;
	}

	public static List<PstField> getDefaultFields(boolean sort) {
		List<PstField> fields = new ArrayList();
		CollectionUtils2.addAll(fields, allFields);
		if (sort) {
			// Sort the default fields:
			Collections.sort(fields, folderInfo);
		}
		return fields;
	}

	public static List<PstField> getRegisteredFields(boolean sort) {
		Set<PstField> set = registry;
		List<PstField> fields = new ArrayList(set);
		if (sort) {
			// Sort all registered fields:
			Collections.sort(fields, messageFlags);
		}
		return fields;
	}

	public PstField(String key, String displayName, PstItemType itemType, String suffix, Class valueType) {
		this.key = key;
		this.displayName = displayName;
		this.itemType = itemType;
		this.suffix = suffix;
		this.valueType = valueType;
	}

	@Override
	public String[] getNames() {
		// The single name exposed is the label of the field's item type, not its key or display
		// name.
		return new String[] {itemType.getLabel()};
	}

	@Override
	public String toString() {
		return displayName;
	}

	/**
	 * Equality and hashing use only the key, so two fields with the same key but different item
	 * types count as duplicates.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof PstField) {
			PstField that = (PstField) object;
			return that.key.equals(this.key);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public int compare(PstField a, PstField b) {
		// Nulls sort after every non-null field. Otherwise fields are ordered by the item type
		// enum's declaration order, then by key, so two message fields are ordered alphabetically
		// by key.
		if (b==null) return -1;
		if (a==null) return 1;
		int itemTypeOrder = a.itemType.compareTo(b.itemType);
		return itemTypeOrder==0 ? a.key.compareTo(b.key) : itemTypeOrder;
	}

	/**
	 * Decodes the length-prefixed chunks of an encoded blob into the string table.
	 * @return the next free slot in the table
	 */
	private static int decodeStrings(String blob, int firstLength, int seed, int slot) {
		int pos = 0;
		int length = firstLength;
		if (blob.length() == 0) return slot;
		while (true) {
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
					case 0: mask = 118; break;
					case 1: mask = 6; break;
					case 2: mask = 121; break;
					case 3: mask = 24; break;
					case 4: mask = 45; break;
					case 5: mask = 10; break;
					default: mask = 121; break;
				}
				chars[j] = (char) (chars[j] ^ (seed ^ mask));
			}
			strings[slot++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) {
				return slot;
			}
			length = blob.charAt(pos);
			pos++;
		}
	}
}
