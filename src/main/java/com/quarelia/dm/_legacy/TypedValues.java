/*
 * A Parameter whose type and values are stored directly. getType and computeResults return them
 * and throw CodedException when either is null, taking the messages from the strings table. The
 * equality, hash and copy methods first run the Parameter versions and then add the two local
 * fields. The static initializer fills strings once, when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyUtils;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CodedException;

import java.util.Arrays;
import java.util.List;

public class TypedValues extends Parameter<TypedValues> {
	public ValueType type;
	public Object[] values;

	/**
	 * Default is TEXT with a one-element array holding null, so computeResults yields a list of
	 * size 1, not an empty list.
	 */
	public TypedValues() {
		this.type = ValueType.TEXT;
		values = new Object[] { null };
	}
	@Override
	public ValueType getType(EvaluationContext eventHandler) {
		if (type != null) {
			return type;
		} else {
			throw new CodedException(strings[0]);
		}
	}

	@Override
	public List<Object> computeResults(EvaluationContext eventHandler) {
		if (values != null) {
			// Arrays.asList wraps the array without copying it: set on the list writes into
			// values, and add or remove throw UnsupportedOperationException.
			return Arrays.asList(values);
		} else {
			throw new CodedException(strings[1]);
		}
	}


	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj,NullResultPolicy filterForNested) {
		if (!super.deepEquals(obj,filterForNested)){
			return false;
		}
		TypedValues bean=(TypedValues) obj;
		// ValueType is an enum (ordinal is used below), so comparing references is enough here.
		if (this.type != bean.type){
			return false;
		}
		if (this.values != bean.values){
			if (this.values == null){
				return false;
			}
			if (bean.values == null){
				return false;
			}
			if (!BeanUtils3.deepEquals(this.values,bean.values,filterForNested)){
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean shallowEquals(Bean obj) {
		if (!super.shallowEquals(obj)){
			return false;
		}
		TypedValues bean=(TypedValues) obj;
		if (this.type != bean.type){
			return false;
		}
		if (this.values != bean.values){
			if (this.values == null){
				return false;
			}
			if (bean.values == null){
				return false;
			}
			if (!BeanUtils3.shallowEquals(this.values,bean.values)){
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result=super.hashCode();
		// Uses the enum ordinal, so the hash changes if the constants of ValueType are reordered.
		result=31 * result + (type==null ? 0:type.ordinal());
		result=31 * result + (values==null ? 0:BeanUtils3.hashOf(this.values));
		return result;
	}

	public TypedValues(TypedValues copyFrom,ArgumentHolder marker) {
		super(copyFrom,(ArgumentHolder)null);
		type=copyFrom.type;
		// The source array and its clone are both passed to CopyUtils.copyArray, and its result
		// becomes values; a null array stays null.
		values=copyFrom.values == null ? null : CopyUtils.copyArray(copyFrom.values,copyFrom.values.clone());
	}
	@MethodAnnotation
	protected void copyFields(TypedValues copyFrom) {
		super.copyFields(copyFrom);
		type=copyFrom.type;
		values=copyFrom.values == null ? null : CopyUtils.copyArray(copyFrom.values,copyFrom.values.clone());
	}
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TypedValues(this,null);
	}

	private static final String[] strings;
	// Decodes the class's string table at class load
	static {
		String[] decoded=new String[2];
		int count=0;
		String packed="";
		int packedLength="".length();
		char chunkLength=(char)24;
		int offset=-1;
		// Chunks are read until offset runs past the end: the first chunk is 24 chars long, and
		// each later chunk's length is the char stored just before it.
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars=packed.substring(offset,offset + chunkLength).toCharArray();
			int index=0;
			do {
				int mask;
				switch (index % 7) {
					case 0: mask=81; break;
					case 1: mask=81; break;
					case 2: mask=78; break;
					case 3: mask=10; break;
					case 4: mask=89; break;
					case 5: mask=53; break;
					default: mask=88; break;
				}
				// Each char is XORed with 55 combined with a mask picked by its position modulo 7.
				chars[index]=(char)(chars[index] ^ (55 ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++]=new String(chars).intern();
			offset+=chunkLength;
			// Trace: offset goes from -1 to 0, chars 0 to 23 are decoded, and offset becomes 24;
			// if that is inside packed, char 24 gives the next length and the next pass starts at
			// 25.
			if (offset < packedLength) {
				chunkLength=packed.charAt(offset);
				continue;
			}
			break;
		}
		strings=decoded;
	}
}
