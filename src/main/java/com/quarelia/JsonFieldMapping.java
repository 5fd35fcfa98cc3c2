/*
 * Mapping item for a JSON field that never reports itself as an XML attribute and whose JSON name
 * is read from the message table. The message key is built once in the static initializer and
 * reused on every lookup. Constructors pass straight to Item, and copy builds a new instance
 * through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo("mappingFieldJsonNode")
public final class JsonFieldMapping extends Item {
final static private String jsonNameKey;

	static {
		// each char is xored with the seed and a key chosen by its position
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 66;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 55;
					break;
				case 4:
					key = 115;
					break;
				case 5:
					key = 31;
					break;
				default:
					key = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ (100 ^ key));
			i++;
		} while (i < chars.length);
		jsonNameKey = new String(chars).intern();
	}

	/**
	 * for bean construction
	 */
	public JsonFieldMapping() {
	}

	public JsonFieldMapping(String name, boolean relabelRequired) {
		super(name, relabelRequired);
	}

	public JsonFieldMapping(String name, boolean relabelRequired, Class classForStyleCheck) {
		super(name, relabelRequired, classForStyleCheck);
		
	}
	
	@Override
	public boolean isXmlAttribute() {	return false;	}
	
	@Override
	public String getJsonName() {
		// The lookup runs on every call, so the name reflects whatever the message table holds at
		// that moment.
		return com.quarelia.util.Messages.get(jsonNameKey);
	}

	public JsonFieldMapping(JsonFieldMapping copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFrom(JsonFieldMapping copyFrom) {
		super.copyFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new JsonFieldMapping(this, null);
	}

}
