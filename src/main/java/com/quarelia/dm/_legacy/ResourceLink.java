/*
 * Abstract base for a named, typed link to a resource that is shown as a display item. At class
 * load, a static initializer unmasks three parameter names. toFieldMap pairs those names with
 * whichever of name, url and type are set. The final getDescription turns that map into a query
 * string, so subclasses can add entries by overriding toFieldMap but cannot change getDescription
 * itself. Equality, hashing and copying cover the three link fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;

import java.awt.Color;
import java.util.LinkedHashMap;

import javax.swing.Icon;

/**
 * Defines an arbitrary link to some resource
 * 
 */
public abstract class ResourceLink extends Bean<KeywordedItem> implements DisplayItem {
    
	public ResourceLink() {}
	
    /**
     * Name of this resource
     */
    public String name;

    /**
     * Type of this resource
     */
    public String type;

    /**
     * URI of this resource
     */
    public String url;

	/**
	 * Parameter names used when mapping out the fields
	 */
	private static final String[] PARAMETER_NAMES;

	static {
		// decodeAll starts at index 0 with a first chunk of three characters. toFieldMap reads
		// indexes 0 to 2, so all three slots have to be filled.
		String[] decoded = new String[3];
		decodeAll("", 3, decoded, 0);
		PARAMETER_NAMES = decoded;
	}

	/**
	 * Splits a packed text into length-prefixed chunks and unmasks each one
	 */
	private static int decodeAll(String packed, int chunkLength, String[] target, int count) {
		// The caller supplies the first chunk's length. After each chunk, the character at the
		// next offset gives the following chunk's length. Example with chunkLength 3: the first
		// chunk is characters 0 to 2, character 3 holds the next length n, and the next chunk is
		// characters 4 to 3+n.
		int length = packed.length();
		int offset = -1;
		if (packed.length() == 0) return count;
		while (true) {
			offset++;
			target[count++] = decode(packed.substring(offset, offset + chunkLength));
			offset += chunkLength;
			if (offset >= length) {
				return count;
			}
			chunkLength = packed.charAt(offset);
		}
	}

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			// Each character is XORed with the fixed seed 53 combined with a key from mask that
			// repeats every seven positions. Interning lets equal strings share one instance.
			chars[index] = (char) (chars[index] ^ (53 ^ mask(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 55;
		case 1:
			return 117;
		case 2:
			return 17;
		case 3:
			return 57;
		case 4:
			return 35;
		case 5:
			return 23;
		default:
			return 70;
		}
	}

	/*
	 * DisplayItem implementation
	 */
	
	/**
	 * @see DisplayItem#getTitle()
	 */
	@Override
	public String getTitle() {
		return this.name;
	}
	
	/**
	 * @see DisplayItem#getSubtitle()
	 */
	@Override
	public String getSubtitle() {
		return null;
	}
	
	/**
	 * @see DisplayItem#getDescription()
	 */
	@Override
	public final String getDescription() {
		// Rebuilt from toFieldMap on every call, so it follows the current field values and any
		// entries a subclass adds.
		return ArcGisRestUtil.buildQueryString( toFieldMap() );
	}

	/**
	 * @see DisplayItem#getIcon()
	 */
	@Override
	public Icon getIcon() {
		return null;
	}

	/**
	 * @see DisplayItem#getForeground()
	 */
	@Override
	public Color getForeground() {
		return null;
	}

	/**
	 * @see DisplayItem#getBackground()
	 */
	@Override
	public Color getBackground() {
		return null;
	}

	/**
	 * @see DisplayItem#getIndex()
	 */
	@Override
	public int getIndex() {
		return -1;
	}

	/**
	 * @see DisplayItem#getTooltip()
	 */
	@Override
	public String getTooltip() {
		return null;
	}
	
	/*
	 * ResourceLink methods
	 */
	
	/**
	 * Map out this resource link's fields
	 */
	protected LinkedHashMap<String,String> toFieldMap() {
		// A LinkedHashMap keeps insertion order, so entries always appear as name, then url, then
		// type. Null fields are left out rather than written as null, and when all three are null
		// the map is empty.
		LinkedHashMap<String,String> m = new LinkedHashMap<String,String>();
		if ( this.name != null ) m.put( PARAMETER_NAMES[1], this.name );
		if ( this.url != null ) m.put( PARAMETER_NAMES[0], this.url );
		if ( this.type != null ) m.put( PARAMETER_NAMES[2], this.type );
		return m;
	}

	@Override
	@GeneratedMethod
	public boolean fieldsEqual(Bean obj, BeanFilter filterForNested) {
		ResourceLink other = (ResourceLink) obj;
		// Fields are compared null-safely: same reference, both null, or equal text.
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (type != other.type && (type == null || other.type == null || !type.equals(other.type))) {
			return false;
		}
		if (url != other.url && (url == null || other.url == null || !url.equals(other.url))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public boolean valueEquals(Bean obj) {
		ResourceLink other = (ResourceLink) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (type != other.type && (type == null || other.type == null || !type.equals(other.type))) {
			return false;
		}
		if (url != other.url && (url == null || other.url == null || !url.equals(other.url))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public int hashCode() {
		// Uses the same 31-based scheme over name, type and url in that order. Example: all three
		// null gives 29791.
		return ((1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (type == null ? 0 : type.hashCode())) * 31
				+ (url == null ? 0 : url.hashCode());
	}

	/**
	 * The marker is not read, and the three strings are copied by reference.
	 */
	public ResourceLink(ResourceLink copyFrom, CopyMarker marker) {
		name = copyFrom.name;
		type = copyFrom.type;
		url = copyFrom.url;
	}

	@GeneratedMethod
	protected void copyFieldsFrom(ResourceLink copyFrom) {
		name = copyFrom.name;
		type = copyFrom.type;
		url = copyFrom.url;
	}
	
}
