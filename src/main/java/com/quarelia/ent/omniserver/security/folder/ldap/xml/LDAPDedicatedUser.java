/*
 * Describes a configured LDAP account as a bean holding a principal name and a password. The
 * editor accessory factories supply each field's title and tooltip through Messages, using keys
 * from the class's decoded string table, and both fields are optional. Equality, hashing and
 * copying treat the two strings as plain values, so two users match exactly when each field is
 * equal or null on both sides. The static block fills the table that the accessory factories index
 * into.
 */
package com.quarelia.ent.omniserver.security.folder.ldap.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.DefaultFormatBean;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

@TypeInfo(group = "folderconfig", value = "LDAPDedicatedUser")
@TypeLabel("LDAP Dedicated User")
public class LDAPDedicatedUser extends Bean<LDAPDedicatedUser> {

	public String principalName;
	@FieldTagOne
	public String password;

	public LDAPDedicatedUser() {
	}

	public EditorAccessory createEditorAccessory_principalName() {
		// Starting from an optional accessory lets the field be left empty in the editor.
		EditorAccessory ea = EditorAccessory.createOptional();
		ea.title = Messages.getMessage(strings[3]);
		ea.tooltip = Messages.getMessage(strings[2]);
		return ea;
	}

	public EditorAccessory createEditorAccessory_password() {
		EditorAccessory ea = EditorAccessory.createOptional();
		// Set explicitly on top of createOptional so the password is not demanded, and formatted
		// through a DefaultFormatBean binder.
		ea.required = false;
		ea.title = Messages.getMessage(strings[0]);
		ea.binder = new DefaultFormatBean();
		ea.tooltip = Messages.getMessage(strings[1]);
		return ea;
	}

	@Override
@BeanMarker
	public boolean equalsNested(Bean other, BeanFilter filterForNested) {
		// The unchecked cast requires other to be an LDAPDedicatedUser: another bean type throws
		// ClassCastException, and a null other throws NullPointerException on the field read.
		LDAPDedicatedUser otherTyped = (LDAPDedicatedUser)other;
		// Null-safe compare: the same reference or two nulls pass, exactly one null fails, and
		// otherwise String.equals decides, so null against "a" returns false.
		if ((this.principalName != otherTyped.principalName) && ((this.principalName == null) || (otherTyped.principalName == null) || !this.principalName.equals(otherTyped.principalName))) {
			return false;
		}
		if ((this.password != otherTyped.password) && ((this.password == null) || (otherTyped.password == null) || !this.password.equals(otherTyped.password))) {
			return false;
		}
		return true;
	}

	@Override
@BeanMarker
	public boolean equalsContent(Bean other) {
		// Uses the same two field checks as equalsNested; with only String fields there is nothing
		// nested for a filter to reach.
		LDAPDedicatedUser otherTyped = (LDAPDedicatedUser)other;
		if ((this.principalName != otherTyped.principalName) && ((this.principalName == null) || (otherTyped.principalName == null) || !this.principalName.equals(otherTyped.principalName))) {
			return false;
		}
		if ((this.password != otherTyped.password) && ((this.password == null) || (otherTyped.password == null) || !this.password.equals(otherTyped.password))) {
			return false;
		}
		return true;
	}

	@Override
@BeanMarker
	public int hashCode() {
		int hash = 1;
		// Worked example: with both fields null, the name step gives 1*31+0 = 31, then the
		// password step gives 31*31+0 = 961; equal field values always give equal hashes, in line
		// with both equals methods.
		hash = hash*31+(this.principalName == null?0:this.principalName.hashCode());
		hash = hash*31+(this.password == null?0:this.password.hashCode());
		return hash;
	}

	/**
	 * Strings are immutable, so sharing the two references already gives an independent bean.
	 */
	public LDAPDedicatedUser(LDAPDedicatedUser original, ArgumentHolder AH) {
		this.principalName = original.principalName;
		this.password = original.password;
	}

@BeanMarker
	protected void copyValuesFrom(LDAPDedicatedUser source) {
		this.principalName = source.principalName;
		this.password = source.password;
	}

	@Override
@BeanMarker
	public Bean copy() {
		return new LDAPDedicatedUser(this, null);
	}

	private static final String[] strings;

	// Decodes the class's two string tables.
	static {
		// Four slots, matching the highest index read by the accessory factories, strings[3].
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\b';
		int position = -1;
		// Each pass takes a chunk whose length is stored in the character just before it. Every
		// character is XORed with the current seed and a key chosen by its index modulo 7, and the
		// result is interned and appended to decoded in order.
		if (encodedLength == 0) strings = decoded; else decode: while (true) {
			int seed = 99;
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
							// table -1 marks the first source; when it runs out, decoding moves to
							// the second source with seed 35 and table 0, and the last chunk of
							// that source publishes the array and leaves the block.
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
									chunkLength = '|';
									position = -1;
									break;
							}
							seed = 35;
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
								key = 108;
								break;
							case 1:
								key = 112;
								break;
							case 2:
								key = 4;
								break;
							case 3:
								key = 52;
								break;
							case 4:
								key = 22;
								break;
							case 5:
								key = 89;
								break;
							default:
								key = 100;
								break;
						}
						target[targetIndex] = (char) (original ^ (xorSeed ^ key));
						index++;
						// The seed is 99 or 35 and never zero, so each inner pass transforms one
						// character before control returns to the length check.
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
