/*
 * Describes the innermost source of a query, which stands for all data in one indexed source
 * chosen by a number, with an optional expected data GUID. It reports SourceTransform as its node
 * type and appends its index to the inherited type name. Strict mode runs the superclass checks
 * and then rejects negative indexes. Copying, equality and hashing include the superclass state
 * plus the index and GUID.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FilterForNested;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

@ApiNameAnnotation( "Describes the innermost layer within a query representing all data in an indexed source." )
@TypeInfo( group = "QueryApi", value = "IndexedSource", tags = "IndexedQuerySource" )
@ApiMarker
@Inspectable
public class IndexedSource extends SourceNode {

	public int index;
	/**
	 * Null unless it is set directly or through createWithGuid.
	 */
	public String expectedDataGuid;

	private static final String[] messages;

	static {
		// entries are stored back to back, each after its length (the first length is fixed)
		String packed = "";
		String[] table = new String[2];
		int count = 0;
		int length = packed.length();
		int[] keys = {54, 89, 89, 88, 79, 82, 101};
		int entryLength = 3;
		int pos = -1;
		if (length > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
			int i = 0;
			do {
				chars[i] ^= 6 ^ keys[i % 7];
				i++;
			} while (i < chars.length);
			table[count++] = new String(chars).intern();
			pos += entryLength;
			if (pos >= length) {
				break;
			}
			entryLength = packed.charAt(pos);
		}
		messages = table;
	}


	public IndexedSource( int index) {
		this.index = index;
	}

	/**
	 * Defaults to index 0, which strict mode accepts.
	 */
	public IndexedSource() {
		this(0);
	}

	@Override
	public QueryTypeDescriptor<? extends QueryNode> getNodeType() {
		return SourceTransform.INSTANCE;
	}
	
	@Override
	public void setStrictMode( boolean strict) throws ValidatingRestException {
		super.setStrictMode(strict);
		if (index < 0) {
			throw new ValidatingRestException(messages[1]);
		}
	}


	@Override
	public String getTypeName() {
		// Example: index 3 yields the inherited type name, then messages[0], then "3".
		return super.getTypeName() + messages[0] + this.index;
	}


	/**
	 * Builds the source with the given index and sets the GUID in one step; a null GUID leaves the
	 * field null.
	 */
	public static IndexedSource createWithGuid(int index, String guid) {
		IndexedSource x = new IndexedSource(index);
		x.expectedDataGuid = guid;
		return x;
	}

	public IndexedSource( IndexedSource original, ArgumentHolder dummy) {
		// Copies the superclass state first, then the index and GUID.
		super( original, null );

		this.index = original.index;
		this.expectedDataGuid = original.expectedDataGuid;
	}
	
	@MethodAnnotation
	protected void copyFields( IndexedSource original ) {
		super.copyFields( original );

		this.index = original.index;
		this.expectedDataGuid = original.expectedDataGuid;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsWithNested( Bean other, FilterForNested filterForNested ) {
		// Superclass fields are compared first, so the cast below only runs once that comparison
		// has passed.
		if( !super.equalsWithNested( other, filterForNested) ) {
			return false;
		}
		
		IndexedSource atses = ( IndexedSource)other;

		if (this.index != atses.index ) {
			return false;
		}

		// Null-safe GUID comparison: two nulls are equal.
		if (this.expectedDataGuid != atses.expectedDataGuid && (this.expectedDataGuid == null || atses.expectedDataGuid == null || !this.expectedDataGuid.equals(atses.expectedDataGuid))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFields( Bean other ) {
		if( !super.equalsFields( other ) ) {
			return false;
		}

		IndexedSource atses = ( IndexedSource)other;

		if (this.index != atses.index ) {
			return false;
		}

		if (this.expectedDataGuid != atses.expectedDataGuid && (this.expectedDataGuid == null || atses.expectedDataGuid == null || !this.expectedDataGuid.equals(atses.expectedDataGuid))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Example: with a superclass hash h, index 2 and a null GUID, the result is (h * 31 + 2) *
		// 31.
		return (super.hashCode() * 31 + index) * 31 + (expectedDataGuid == null ? 0 : expectedDataGuid.hashCode());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new IndexedSource(this, null);
	}
}
