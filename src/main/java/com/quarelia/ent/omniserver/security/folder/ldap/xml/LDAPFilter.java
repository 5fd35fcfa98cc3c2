/*
 * Holds an LDAP filter setting as a bean: one property name plus a list of PropertyValue entries.
 * The editor gets a title and tooltip for the name, and an object picker limited to PropertyValue
 * for the list, with a FilterValueFormatter bound to this filter. scan lets the bean framework
 * walk the list's elements under a labelled path. Equality, hashing and copying cover both fields,
 * comparing the list element by element and passing it through ListCopier instead of assigning the
 * source reference.
 */
package com.quarelia.ent.omniserver.security.folder.ldap.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCollections;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.ClassMapVisitor;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.ObjectPicker;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Map;

@TypeInfo(group = "folderconfig", value = "LDAPFilter")
@TypeLabel("LDAP Filter")
public class LDAPFilter extends Bean implements ClassMapVisitor {

	public String propertyName;

	/**
	 * Starts as an empty list from the no-argument constructor, but the copy paths set it to null
	 * when the source list is null, so readers must allow both.
	 */
	public ArrayList<PropertyValue> properties;

	public LDAPFilter() {
		this.properties = new ArrayList<PropertyValue>();
	}

	public EditorAccessory createEditorAccessory_propertyName() {
		EditorAccessory ea = EditorAccessory.createOptional();
		ea.title = Messages.getMessage(strings[6]);
		ea.tooltip = Messages.getMessage(strings[0]);
		return ea;
	}

	/**
	 * Reports PropertyValue as the sole element class for the properties list.
	 */
	public static Class[] getElementTypes_properties() {
		return new Class[]{PropertyValue.class};
	}

	public EditorAccessory createEditorAccessory_properties() {
		// The same picker instance goes to both the accessory and the formatter, so both work from
		// one PropertyValue picker.
		ObjectPicker op = new ObjectPicker(false, true, PropertyValue.class);
		EditorAccessory ea = EditorAccessory.ofNamed(Messages.getMessage(strings[3]), Messages.getMessage(strings[1]), 0, true, op);
		ea.binder = new FilterValueFormatter(this, false, op, true, Messages.getMessage(strings[2]));
		return ea;
	}

	@Override
	public void scan(Class[] classes, Map<String, Bean> beans, String path) {
		// The child path is the parent path, then a separator from the string table, then the
		// localized label, so the list's elements are scanned one level below this filter's path.
		String label = Messages.getMessage(strings[5]);
		BeanCollections.scanElements(classes, beans, path + strings[4] + label, properties);
	}

	@Override
@BeanMarker
	public boolean equalsNested(Bean other, BeanFilter filterForNested) {
		LDAPFilter otherTyped = (LDAPFilter)other;
		if ((this.propertyName != otherTyped.propertyName) && ((this.propertyName == null) || (otherTyped.propertyName == null) || !this.propertyName.equals(otherTyped.propertyName))) {
			return false;
		}
		// The lists must be the same reference, or both non-null with the same runtime class and
		// elements equal under the nested filter; an ArrayList subclass against a plain ArrayList
		// fails even with equal contents.
		if ((this.properties != otherTyped.properties) && ((this.properties == null) || (otherTyped.properties == null) || (this.properties.getClass() != otherTyped.properties.getClass()) || !BeanCollections.listsEqualNested(this.properties, otherTyped.properties, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
@BeanMarker
	public boolean equalsContent(Bean other) {
		// As in equalsNested, other must be a non-null LDAPFilter or the cast or field read
		// throws.
		LDAPFilter otherTyped = (LDAPFilter)other;
		if ((this.propertyName != otherTyped.propertyName) && ((this.propertyName == null) || (otherTyped.propertyName == null) || !this.propertyName.equals(otherTyped.propertyName))) {
			return false;
		}
		// Uses BeanCollections.listsEqual in place of the nested variant, so no filter is handed
		// down to the elements.
		if ((this.properties != otherTyped.properties) && ((this.properties == null) || (otherTyped.properties == null) || (this.properties.getClass() != otherTyped.properties.getClass()) || !BeanCollections.listsEqual(this.properties, otherTyped.properties))) {
			return false;
		}
		return true;
	}

	@Override
@BeanMarker
	public int hashCode() {
		int hash = 1;
		hash = hash*31+(this.propertyName == null?0:this.propertyName.hashCode());
		// Worked example: a fresh filter with a null name and an empty list gives 31 after the
		// name step, then 31*31+1 = 962, since an empty List hashes to 1.
		hash = hash*31+(this.properties == null?0:this.properties.hashCode());
		return hash;
	}

	public LDAPFilter(LDAPFilter original, ArgumentHolder AH) {
		this.propertyName = original.propertyName;
		// A null list stays null rather than becoming empty; otherwise the field takes the list
		// returned by ListCopier.copy and not the source's own reference.
		this.properties = (original.properties == null?null:ListCopier.copy(original.properties));
	}

@BeanMarker
	protected void copyValuesFrom(LDAPFilter source) {
		this.propertyName = source.propertyName;
		// Overwrites both fields the same way as the copying constructor, replacing any list this
		// bean held before.
		this.properties = (source.properties == null?null:ListCopier.copy(source.properties));
	}

	@Override
@BeanMarker
	public Bean copy() {
		return new LDAPFilter(this, null);
	}

	private static final String[] strings;

	// Decodes the class's two string tables.
	static {
		// Seven slots, one for each index from strings[0] to strings[6] read by the accessory and
		// scan methods.
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '_';
		int position = -1;
		// Each pass reads a chunk whose length is the character before it, XORs every character
		// with the seed and a key chosen by its index modulo 7, and appends the interned result to
		// decoded.
		if (encodedLength == 0) strings = decoded; else decode: while (true) {
			int seed = 50;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int table = -1;
			while (true) {
				int currentTable = table;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int mask = seed;
				int state;
				if (charCount <= 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state != 0) {
						if (limit <= index) {
							String value = new String(buffer).intern();
							// table -1 marks the first source; when it runs out, decoding switches
							// to the second source with seed 6 and table 0, and the final chunk of
							// that source assigns strings and exits.
							switch (currentTable) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									strings = decoded;
									break decode;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue decode;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '\u0018';
									position = -1;
									break;
							}
							seed = 6;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							table = 0;
							break;
						}
						state = 0;
						continue;
					}
					int xorSeed = mask;
					char[] target = buffer;
					int targetIndex = index;
					while (true) {
						char original = target[targetIndex];
						int key;
						switch (index % 7) {
							case 0:
								key = 94;
								break;
							case 1:
								key = 69;
								break;
							case 2:
								key = 47;
								break;
							case 3:
								key = 67;
								break;
							case 4:
								key = 20;
								break;
							case 5:
								key = 113;
								break;
							default:
								key = 14;
								break;
						}
						target[targetIndex] = (char) (original ^ (xorSeed ^ key));
						index++;
						// The seed is 50 or 6 and never zero, so each inner pass transforms
						// exactly one character.
						if (mask != 0) {
							state = 1;
							break;
						}
						xorSeed = mask;
						target = buffer;
						targetIndex = mask;
					}
				}
			}
		}
	}
}
