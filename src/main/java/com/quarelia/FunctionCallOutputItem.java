/*
 * Carries the result of a function call: the call id, its output text, a type tag set to
 * ItemType.FUNCTION_CALL_OUTPUT by default, plus an item id and a ResponseStatus. describe()
 * renders the output behind a prefix that is built once in the static block. The matches
 * overloads, hashCode, the copy constructor and copyFieldsFrom all cover the same five fields, and
 * every one of them is copied by reference.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class FunctionCallOutputItem extends AbstractEmptyBean implements ContentFormatter {
	@FieldTagThree
	public String call_id;
	@FieldTagThree
	public String output;
	@FieldTagThree
	@Enumerated
	public ItemType type;
	public String id;
	public ResponseStatus status;
	
	/**
	 * Built once when the class loads and shared by every instance; describe() places it before
	 * output.
	 */
	private static final String outputPrefix;

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// Decode the prefix in place, one character per step
		if (chars.length != 0) do {
			int key;
			// The key cycles with period 7 by position, and each character is XORed with 63 ^ key,
			// so a given position always gets the same mask.
			switch (index % 7) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 116;
				break;
			case 4:
				key = 106;
				break;
			case 5:
				key = 35;
				break;
			default:
				key = 38;
				break;
			}
			chars[index] = (char) (chars[index] ^ (63 ^ key));
			index++;
		} while (index < chars.length);
		outputPrefix = new String(chars).intern();
	}

	public FunctionCallOutputItem() {
		type = ItemType.FUNCTION_CALL_OUTPUT;
	}
	
	@Override
	public Object describe() {
		// String concatenation turns a null output into the text null rather than throwing.
		return outputPrefix + output;
	}
	


@Override
@MethodAnnotation
public boolean matches(final Bean obj, final NullResultPolicy filterForNested) { // equalsNested
	// Unlike the first three fields, id and status carry no field tag, yet they are still
	// compared, so two items with different ids never match.
	final FunctionCallOutputItem src = (FunctionCallOutputItem) obj;
	
	if (!((call_id == src.call_id) || (call_id != null && src.call_id != null && call_id.equals((Object) src.call_id)))) return false;
	
	if (!((output == src.output) || (output != null && src.output != null && output.equals((Object) src.output)))) return false;
	
	if (!(this.type == src.type)) return false;
	
	if (!((this.id == src.id) || (this.id != null && src.id != null && this.id.equals((Object) src.id)))) return false;
	
	if (!(this.status == src.status)) return false;
	
	return true;
}

@Override
@MethodAnnotation
public boolean matches(final Bean obj) { // equalsContent
	final FunctionCallOutputItem src = (FunctionCallOutputItem) obj;
	
	if (!((call_id == src.call_id) || (call_id != null && src.call_id != null && call_id.equals((Object) src.call_id)))) return false;
	
	if (!((output == src.output) || (output != null && src.output != null && output.equals((Object) src.output)))) return false;
	
	if (!(this.type == src.type)) return false;
	
	if (!((this.id == src.id) || (this.id != null && src.id != null && this.id.equals((Object) src.id)))) return false;
	
	if (!(this.status == src.status)) return false;
	
	return true;
}

@Override
@MethodAnnotation
public int hashCode() {
	final int prime = 31;
	int result = 1;
	
	// Each field folds in as result = 31 * result + h, with h = 0 for null and the ordinal for the
	// two enums; the field order here fixes the hash value.
	result = prime * result + ((this.call_id == null) ? 0 : this.call_id.hashCode());
	
	result = prime * result + ((this.output == null) ? 0 : this.output.hashCode());
	
	result = prime * result + ((this.type == null) ? 0 : this.type.ordinal());
	
	result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
	
	result = prime * result + ((this.status == null) ? 0 : this.status.ordinal());
	
	return result;
}

public FunctionCallOutputItem(final FunctionCallOutputItem src, final ArgumentHolder holder) {
	super(src, null);
	this.call_id = src.call_id;
	this.output = src.output;
	this.type = src.type;
	this.id = src.id;
	this.status = src.status;
}

@MethodAnnotation
protected void copyFieldsFrom(final FunctionCallOutputItem src) {
	super.copyFieldsFrom(src);
	
	this.call_id = src.call_id;
	
	this.output = src.output;
	
	this.type = src.type;
	
	this.id = src.id;
	
	this.status = src.status;
}

@Override
@MethodAnnotation
public Bean copy() {
	return new FunctionCallOutputItem(this, null);
}

}
