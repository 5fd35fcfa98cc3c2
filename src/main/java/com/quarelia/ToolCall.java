/*
 * Models one tool call: a nullable index, an id, a ToolCallType, the called function and extra
 * Google content. getIndex and hasIndex expose the index to IndexedItem3 users, and getLabel
 * builds a display label from functionPrefix and the function name. Equality and hashing cover all
 * five fields. Copies deep-copy the function and the extra content.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

@SuppressWarnings("unchecked")
public class ToolCall extends com.quarelia.IndexedItem3 implements com.quarelia.ContentFormatter {

	public Integer index;

	public String id;

	public com.quarelia.ToolCallType type;

	public com.quarelia.FunctionCall2 function;

	public com.quarelia.GoogleConfig extra_content;

	/**
	 * XOR mask cycled by character position when functionPrefix is built.
	 */
	private static final int[] masks2 = { 85, 13, 31, 81, 88, 30, 4 };

	private static final String functionPrefix;
	static {
		// decode the obfuscated prefix in place
		char[] chars = "".toCharArray();
		int offset = 109;
		int i = 0;
		// Each char is XORed with 109 and masks2[i % 7]. The guard skips the do-while when there
		// are no characters, because the loop body would otherwise index position 0.
		if (chars.length != 0) do {
			chars[i] ^= offset ^ masks2[i % masks2.length];
			i++;
		} while (i < chars.length);
		functionPrefix = new String(chars).intern();
	}

	public ToolCall() {
	}

	@Override
	public int getIndex() {
		// Unboxing a null index throws NullPointerException, so callers check hasIndex first.
		return index;
	}

	@Override
	public boolean hasIndex() {
		// Overrides the base default of true, because this class's index is optional.
		return index != null;
	}

	@Override
	public Object getLabel() {
		// Returns null when function is absent. A function with a null name gives the prefix
		// followed by "null".
		return function == null ? null : functionPrefix + function.name;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsNested(Bean obj, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
		ToolCall other = (ToolCall)obj;
		if (this.index != other.index && (this.index == null || other.index == null || !this.index.equals(other.index))) {
			return false;
		}
		if (this.id != other.id && (this.id == null || other.id == null || !this.id.equals(other.id))) {
			return false;
		}
		// type is an enum, so a reference comparison is enough, and null only matches null.
		if (this.type != other.type) {
			return false;
		}
		// The nested function and extra content are compared with nestedEquals under the caller's
		// policy, while equalsContent uses each one's equalsContent.
		if (this.function != other.function && (this.function == null || other.function == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.function, other.function, nullResultPolicy))) {
			return false;
		}
		if (this.extra_content != other.extra_content && (this.extra_content == null || other.extra_content == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.extra_content, other.extra_content, nullResultPolicy))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(Bean obj) {
		ToolCall other = (ToolCall)obj;
		if (this.index != other.index && (this.index == null || other.index == null || !this.index.equals(other.index))) {
			return false;
		}
		if (this.id != other.id && (this.id == null || other.id == null || !this.id.equals(other.id))) {
			return false;
		}
		if (this.type != other.type) {
			return false;
		}
		if (this.function != other.function && (this.function == null || other.function == null || !this.function.equalsContent(other.function))) {
			return false;
		}
		if (this.extra_content != other.extra_content && (this.extra_content == null || other.extra_content == null || !this.extra_content.equalsContent(other.extra_content))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = result * 31 + (index == null ? 0 : index.hashCode());
		result = result * 31 + (id == null ? 0 : id.hashCode());
		// type is hashed by ordinal, so reordering the ToolCallType constants changes this hash.
		result = result * 31 + (type == null ? 0 : type.ordinal());
		result = result * 31 + (function == null ? 0 : function.hashCode());
		result = result * 31 + (extra_content == null ? 0 : extra_content.hashCode());
		return result;
	}

	public ToolCall(final ToolCall orig, ArgumentHolder marker) {
		super(orig, null);
		this.index = orig.index;
		this.id = orig.id;
		this.type = orig.type;
		// function and extra_content are rebuilt through their copying constructors. index, id and
		// type are shared because they are immutable values.
		this.function = (orig.function == null ? null : new com.quarelia.FunctionCall2(orig.function, null));
		this.extra_content = (orig.extra_content == null ? null : new com.quarelia.GoogleConfig(orig.extra_content, null));		
	}
	
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(final ToolCall orig) {
		super.copyFields(orig);		
		this.index = orig.index;
		this.id = orig.id;
		this.type = orig.type;
		this.function = (orig.function == null ? null : new com.quarelia.FunctionCall2(orig.function, null));
		this.extra_content = (orig.extra_content == null ? null : new com.quarelia.GoogleConfig(orig.extra_content, null));		
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copyBean() {
		return new ToolCall(this, null);
	}
	
}
