/*
 * Extends ConfigurableSetting with one more setting, group, and supplies its name list, equality,
 * hashing and copying. Each equality, hash and copy method first defers to the ConfigurableSetting
 * version and then handles group, so both levels must stay in step when fields are added. The
 * public constructor passes a type identifier, built once at class load, to the superclass along
 * with package and name. Copies take group through its own copy method.
 */
package com.quarelia.dm._legacy;

import com.quarelia.NameSource;

@SuppressWarnings("serial")
public class GroupedItem extends ConfigurableSetting implements NameSource {

	public ConfigurableSetting group;

	/**
	 * Computed once when the class loads, then handed to the superclass by the three-argument
	 * constructor.
	 */
	private static final String TYPE_ID = decode("");

	// Decodes an encoded string constant
	private static String decode(String encoded) {
		// Each char is XORed with 116 ^ mask, where the mask is picked by position modulo 7, so
		// the pattern repeats every seven chars; position 8 gives 8 % 7 = 1, mask 102, and 116 ^
		// 102 = 18. XOR undoes itself, so running the routine twice restores the input.
		char[] chars = encoded.toCharArray();
		int i = 0;
		// The length guard keeps the do-while from indexing an empty array.
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 6;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 30;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 124;
					break;
				default:
					mask = 1;
					break;
			}
			chars[i] = (char) (chars[i] ^ (116 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public String[] getNames() {
		// Requires group to be set; the only name reported is the group's value.
		return new String[] { group.value };
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}

		GroupedItem that = (GroupedItem)obj;
		// Identical references, including two nulls, skip the check; exactly one null fails, and
		// differing runtime classes fail before the nested comparison.
		if (this.group != that.group) {
			if (this.group == null || that.group == null) {
				return false;
			}

			if (this.group.getClass() != that.group.getClass()) {
				return false;
			}
			
			{
				if (!com.quarelia.bean.BeanUtils3.nestedEquals(this.group, that.group, filterForNested)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean obj) {
		if (!super.equalsValue(obj)) {
			return false;
		}

		GroupedItem that = (GroupedItem)obj;
		if (this.group != that.group) {
			if (this.group == null || that.group == null) {
				return false;
			}

			if (this.group.getClass() != that.group.getClass()) {
				return false;
			}
			
			{
				if (!this.group.equalsValue(that.group)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int hashCode = super.hashCode();

		// Example: a super hash of 2 and a group hash of 5 give 2 * 31 + 5 = 67; a null group adds
		// 0.
		hashCode = (hashCode * 31) + (this.group == null ? 0 : this.group.hashCode());

		return hashCode;
	}

	/**
	 * Default constructor.
	 */
	public GroupedItem() {
	}

	/**
	 * Constructor.
	 */
	public GroupedItem(ConfigurableSetting group, String package_, String name) {
		super(TYPE_ID, package_, name);

		this.group = group;
	}

	/**
	 * Creates the copy.
	 * 
	 * @param copyFrom The instance being copied.
	 * @param dummy Unused marker parameter.
	 */
	public GroupedItem(GroupedItem copyFrom, com.quarelia.bean.ArgumentHolder dummy) {
		super(copyFrom, null);

		// Copying through group.copy() keeps its runtime subclass; the cast relies on copy
		// returning a ConfigurableSetting.
		this.group = copyFrom.group == null ? null : (ConfigurableSetting)copyFrom.group.copy();
	}

	/**
	 * Copies the values from the provided instance into this instance.
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(GroupedItem copyFrom) {
		super.copyFields(copyFrom);

		// Replaces group with a fresh copy after the superclass fields are copied.
		this.group = copyFrom.group == null ? null : (ConfigurableSetting)copyFrom.group.copy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new GroupedItem(this, null);
	}
}
