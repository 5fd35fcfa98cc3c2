/*
 * Holds one optional string as an editable bean. It matches, hashes and copies by that string
 * alone. It also builds the editor title and tooltip for the field from a static string table
 * filled at class load.
 */
package com.quarelia.ent.omniserver.security.folder.ldap.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

@TypeInfo(group = "folderconfig", value = "PropertyValue")
@TypeLabel("Property value")
public class PropertyValue extends Bean<PropertyValue> {
	private static final String[] strings;
	public String value;
	
	@Override
	@MethodAnnotation
	public boolean matches(final Bean obj, final NullResultPolicy filterForNested) {
		// A non-PropertyValue argument throws ClassCastException. Two null values match, but null
		// against a non-null value does not.
		final PropertyValue t = (PropertyValue)obj;
		return (this.value == t.value || (this.value != null && t.value != null && this.value.equals(t.value)));
	}
	
	@Override
	@MethodAnnotation
	public boolean matches(final Bean obj) {
		final PropertyValue t = (PropertyValue)obj;
		return (this.value == t.value || (this.value != null && t.value != null && this.value.equals(t.value)));
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Only the value feeds the hash, so values that match give equal hashes; a null value
		// yields 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
		return result;
	}
	
	public FieldBinding createEditorAccessory_value() {
		// The optional binding lets the field stay empty. Entry 1 of the table becomes the title
		// and entry 0 the tooltip, and both pass through translation.
		final FieldBinding binding = FieldBinding.createOptional();
		binding.title = Messages.translate(PropertyValue.strings[1]);
		binding.tooltip = Messages.translate(PropertyValue.strings[0]);
		return binding;
	}
	
	@Override
	public String toString() {
		// A null value falls back to the default Object text.
		return (this.value != null) ? this.value : super.toString();
	}
	
	public PropertyValue() {
	}
	
	public PropertyValue(final PropertyValue parent, final ArgumentHolder argument) {
		// Shares the parent's string reference; since strings are immutable, copy needs nothing
		// deeper.
		this.value = parent.value;
	}
	
	@MethodAnnotation
	protected void copyValuesFrom(final PropertyValue parent) {
		this.value = parent.value;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PropertyValue(this, null);
	}
	
	// Decodes the static string table
	static {
		// Builds the two-entry table in order. Each chunk's characters are XORed with a key picked
		// by their position modulo 7, and the character after each chunk gives the next chunk's
		// length.
		final String[] t = new String[2];
		int i = 0;
		final String s = "";
		final int total = "".length();
		char chunk = '\u014a';
		int offset = -1;
		if (s.length() != 0) while (true) {
			offset++;
			final char[] c = s.substring(offset, offset + chunk).toCharArray();
			int j = 0;
			do {
				int m;
				switch (j % 7) {
					case 0: {
						m = 64;
						break;
					}
					case 1: {
						m = 73;
						break;
					}
					case 2: {
						m = 11;
						break;
					}
					case 3: {
						m = 42;
						break;
					}
					case 4: {
						m = 58;
						break;
					}
					case 5: {
						m = 12;
						break;
					}
					default: {
						m = 25;
						break;
					}
				}
				c[j] = (char)(c[j] ^ (113 ^ m));
				j++;
			} while (j < c.length);
			t[i++] = new String(c).intern();
			if ((offset += chunk) < total) {
				chunk = s.charAt(offset);
				continue;
			}
			break;
		}
		strings = t;
	}
}
