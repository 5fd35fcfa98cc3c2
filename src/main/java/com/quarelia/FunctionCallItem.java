/*
 * Bean for a function-call item that holds arguments, a call id, a name, an item id, a status and
 * a type preset to FUNCTION_CALL. A static initializer builds the prefix constant once per class
 * load, and describe() joins it with the name to satisfy ContentFormatter. copy() and copyFields
 * copy every field by plain assignment. equalsDeep and equalsContent run the same field-by-field
 * check, and hashCode mixes the six fields in declaration order.
 */
package com.quarelia;

public class FunctionCallItem extends com.quarelia.bean.restapi.AbstractEmptyBean implements ContentFormatter {
	@com.quarelia.bean.FieldTagThree
	public String arguments;
	@com.quarelia.bean.FieldTagThree
	public String call_id;
	@com.quarelia.bean.FieldTagThree
	public String name;
	@com.quarelia.bean.Enumerated
	@com.quarelia.bean.FieldTagThree
	public ItemType type;
	/**
	 * Unlike the four fields above, id and status carry no field-tag annotations.
	 */
	public String id;
	public ItemStatus2 status;
	private static final String prefix;
	// Decodes the prefix constant when the class is loaded.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int limit = length;
		char[] buffer = chars;
		int key = 111;
		int state;
		// A one-character array goes straight to the decode state. An empty or longer array starts
		// in the bounds-check state, which finishes at once when the array is empty.
		if (length != 0 && length <= 1) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state == 0) {
				int currentKey = key;
				char[] source = buffer;
				int position = index;
				while (true) {
					char[] target = source;
					int targetPosition = position;
					int targetKey = currentKey;
					char current = source[position];
					int mask;
					switch (index % 7) {
						case 0:
							mask = 113;
							break;
						case 1:
							mask = 55;
							break;
						case 2:
							mask = 73;
							break;
						case 3:
							mask = 108;
							break;
						case 4:
							mask = 86;
							break;
						case 5:
							mask = 9;
							break;
						default:
							mask = 126;
							break;
					}
					// Each character is replaced in place by itself XOR the key XOR a mask, picked
					// from seven values by index modulo 7. Because key is nonzero, the inner loop
					// exits after one character and control returns to the bounds check.
					target[targetPosition] = (char) (current ^ (targetKey ^ mask));
					index++;
					if (key != 0) {
						break;
					}
					currentKey = key;
					source = buffer;
					position = key;
				}
				state = 1;
				continue;
			}
			int remaining = limit;
			char[] unusedBuffer = buffer;
			int unusedKey = key;
			limit = remaining;
			// When index reaches the array length, every character has been processed: the buffer
			// becomes an interned String stored in prefix and the loop ends. Otherwise the state
			// switches back to decode the next character.
			if (remaining <= index) {
				String decoded = new String(buffer).intern();
				int unusedLimit = limit;
				prefix = decoded;
				break;
			}
			state = 0;
		}
	}

	public FunctionCallItem() {
		this.type = ItemType.FUNCTION_CALL;
	}

	@Override
	public Object describe() {
		String itemName = this.name;
		// Under Java string concatenation, a null name is appended as the text null.
		return prefix + itemName;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new FunctionCallItem(this, null);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsDeep(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		FunctionCallItem other = (FunctionCallItem) obj;
		// Fields are checked in the order arguments, call_id, name, type, id, status. Strings
		// match by reference or equals, enums by reference, two nulls count as equal, and the
		// first mismatch yields false.
		return this.arguments == other.arguments || this.arguments != null && other.arguments != null && this.arguments.equals(other.arguments)?(this.call_id == other.call_id || this.call_id != null && other.call_id != null && this.call_id.equals(other.call_id)?(this.name == other.name || this.name != null && other.name != null && this.name.equals(other.name)?(this.type != other.type?false:(this.id == other.id || this.id != null && other.id != null && this.id.equals(other.id)?this.status == other.status:false)):false):false):false;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(com.quarelia.bean.Bean obj) {
		FunctionCallItem other = (FunctionCallItem) obj;
		// This is the same field-by-field check as equalsDeep, with the same order and null
		// handling.
		return this.arguments == other.arguments || this.arguments != null && other.arguments != null && this.arguments.equals(other.arguments)?(this.call_id == other.call_id || this.call_id != null && other.call_id != null && this.call_id.equals(other.call_id)?(this.name == other.name || this.name != null && other.name != null && this.name.equals(other.name)?(this.type != other.type?false:(this.id == other.id || this.id != null && other.id != null && this.id.equals(other.id)?this.status == other.status:false)):false):false):false;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		byte seed = 1;
		int result = 31 * seed + (this.arguments == null?0:this.arguments.hashCode());
		result = 31 * result + (this.call_id == null?0:this.call_id.hashCode());
		result = 31 * result + (this.name == null?0:this.name.hashCode());
		result = 31 * result + (this.type == null?0:this.type.ordinal());
		result = 31 * result + (this.id == null?0:this.id.hashCode());
		// Enum fields add their ordinal, strings their hashCode and nulls zero; with every field
		// null the result is 31 to the sixth power, 887503681.
		return 31 * result + (this.status == null?0:this.status.ordinal());
	}

	/**
	 * Every field is a String or an enum, so plain assignment shares references: Strings are
	 * immutable and enum constants are singletons.
	 */
	public FunctionCallItem(FunctionCallItem copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
		this.arguments = copyFrom.arguments;
		this.call_id = copyFrom.call_id;
		this.name = copyFrom.name;
		this.type = copyFrom.type;
		this.id = copyFrom.id;
		this.status = copyFrom.status;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(FunctionCallItem copyFrom) {
		super.assignFrom(copyFrom);
		this.arguments = copyFrom.arguments;
		this.call_id = copyFrom.call_id;
		this.name = copyFrom.name;
		this.type = copyFrom.type;
		this.id = copyFrom.id;
		this.status = copyFrom.status;
	}

}
