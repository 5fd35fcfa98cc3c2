/*
 * Describes one XML node in a mapping: a name and whether it is an attribute or an element. The
 * name serves as the summary, the title comes from a two-entry table built once at class load, and
 * only element nodes report themselves available. Equality, hashing and copying all cover exactly
 * these two fields.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("mappingXmlNode")
public final class XmlNodeMapping extends Record3 {
	
	private static final String[] titles;

	static {
		// chunks of the packed text: the first is 3 chars long, each later one is preceded by its length
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 3;
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0:
						key = 23;
						break;
					case 1:
						key = 16;
						break;
					case 2:
						key = 122;
						break;
					case 3:
						key = 51;
						break;
					case 4:
						key = 75;
						break;
					case 5:
						key = 62;
						break;
					default:
						key = 50;
						break;
				}
				// Each char is xored with 57 ^ key, the key cycling through seven values by i % 7.
				chars[i] = (char) (chars[i] ^ (57 ^ key));
				i++;
			} while (i < chars.length);
			// decoded has room for two entries, matching the indexes 0 and 1 used by getTitle.
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		titles = decoded;
	}
	
	public String name;
	public boolean isAttribute;
	
	public static final String EMPTY_NAMESPACE="";
	public static final String EMPTY_PREFIX="";

	@Override
	public String getSummary() {
		return name;
	}
	
	@Override
	public String getTitle() {
		// Index 1 is used for attributes and index 0 for elements.
		return isAttribute()? titles[1]:titles[0];
	}
	
	public boolean isAttribute() {
		return isAttribute;
	}
	
	@Override
	public boolean isAvailable() {
		return !isAttribute(); 
	}

	/**
	 * for bean construction
	 */
	public XmlNodeMapping() {
	}

	public XmlNodeMapping(String name, boolean isAttribute) {
		super();
		this.name = name;
		this.isAttribute=isAttribute;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		final XmlNodeMapping r = (XmlNodeMapping) obj;
		// Names match when they are the same reference, null included, or equal strings;
		// equalsValue below applies the same two checks.
		if (!((name == r.name) || ((name != null) && (r.name != null) && name.equals(r.name)))) {
			return false;
		}
		if (isAttribute != r.isAttribute) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		final XmlNodeMapping r = (XmlNodeMapping) obj;
		if (!((name == r.name) || ((name != null) && (r.name != null) && name.equals(r.name)))) {
			return false;
		}
		if (isAttribute != r.isAttribute) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int result = 1;
		final int prime = 31;
		// Uses the Boolean.hashCode values 1231 for true and 1237 for false. Example: a null name
		// with isAttribute true gives (31 + 0) * 31 + 1231 = 2192.
		return (((result * prime) + ((name == null) ? 0: name.hashCode())) * prime)
				+ ((isAttribute) ? 1231 : 1237);
	}

	public XmlNodeMapping(XmlNodeMapping copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// Strings are immutable, so sharing the name reference is enough for an independent copy.
		this.name = copyFrom.name;
		this.isAttribute = copyFrom.isAttribute;
	}

	@MethodAnnotation
	protected void copyFrom(XmlNodeMapping copyFrom) {
		super.copyFrom(copyFrom);
		this.name = copyFrom.name;
		this.isAttribute = copyFrom.isAttribute;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new XmlNodeMapping(this, null);
	}



}
