/*
 * Describes a portal search: which item types and access levels to query and how to sort, on top
 * of the fields inherited from KeywordedItem. The no-argument constructor selects all three access
 * levels and sorts by title ascending, but leaves itemTypes null, so validate fails until at least
 * one type is set. Equality, nested equality and hashing extend the superclass results with the
 * four fields, comparing arrays element by element through BeanUtils3. Copying clones each array,
 * giving the copy its own arrays that hold the same element references.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.ValidationException;

@TypeInfo("EsriPortalSearchRequest")
public class PortalSearchRequest extends KeywordedItem {
	/**
	 * Null by default; validate requires at least one entry.
	 */
	public ItemType[] itemTypes;

	public AccessLevel[] accessLevels;

	public SortField2[] sortFields;

	/**
	 * True by default; compared and hashed like the arrays.
	 */
	public boolean sortAscending;

	private static final String VALIDATION_MESSAGE;

	// The message is stored encoded and decoded once when the class loads.
	static {
		// Same per-character XOR as elsewhere, here with 75 combined with a key chosen by index
		// mod 7.
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 106;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 89;
					break;
				case 4:
					mask = 5;
					break;
				case 5:
					mask = 33;
					break;
				default:
					mask = 60;
					break;
			}
			chars[index] = (char) (chars[index] ^ (75 ^ mask));
			index++;
		} while (index < chars.length);
		VALIDATION_MESSAGE = new String(chars).intern();
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		// Inherited fields are compared first; the cast expects obj to be a PortalSearchRequest.
		if (!super.equalsBean(obj)) {
			return false;
		}
		PortalSearchRequest other = (PortalSearchRequest) obj;
		// A null array and an empty array never match, because one null side alone returns false.
		if (this.itemTypes != other.itemTypes && (this.itemTypes == null || other.itemTypes == null || !BeanUtils3.arrayEquals(this.itemTypes, other.itemTypes))) {
			return false;
		}
		if (this.accessLevels != other.accessLevels && (this.accessLevels == null || other.accessLevels == null || !BeanUtils3.arrayEquals(this.accessLevels, other.accessLevels))) {
			return false;
		}
		if (this.sortFields != other.sortFields && (this.sortFields == null || other.sortFields == null || !BeanUtils3.arrayEquals(this.sortFields, other.sortFields))) {
			return false;
		}
		if (this.sortAscending != other.sortAscending) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}
		PortalSearchRequest other = (PortalSearchRequest) obj;
		// The nested variant passes filterForNested down to BeanUtils3 for each array.
		if (this.itemTypes != other.itemTypes && (this.itemTypes == null || other.itemTypes == null || !BeanUtils3.nestedEquals(this.itemTypes, other.itemTypes, filterForNested))) {
			return false;
		}
		if (this.accessLevels != other.accessLevels && (this.accessLevels == null || other.accessLevels == null || !BeanUtils3.nestedEquals(this.accessLevels, other.accessLevels, filterForNested))) {
			return false;
		}
		if (this.sortFields != other.sortFields && (this.sortFields == null || other.sortFields == null || !BeanUtils3.nestedEquals(this.sortFields, other.sortFields, filterForNested))) {
			return false;
		}
		if (this.sortAscending != other.sortAscending) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Folds each field in with factor 31; null arrays add 0 and the boolean adds 1231 or 1237,
		// the same values Boolean.hashCode uses.
		return (((super.hashCode() * 31 + (this.itemTypes == null ? 0 : BeanUtils3.arrayHashCode(this.itemTypes))) * 31 + (this.accessLevels == null ? 0 : BeanUtils3.arrayHashCode(this.accessLevels))) * 31 + (this.sortFields == null ? 0 : BeanUtils3.arrayHashCode(this.sortFields))) * 31 + (this.sortAscending ? 1231 : 1237);
	}

	public PortalSearchRequest() {
		super();
		this.accessLevels = new AccessLevel[] { AccessLevel.ORGANISATION, AccessLevel.PRIVATE, AccessLevel.SHARED };
		this.sortFields = new SortField2[] { SortField2.TITLE };
		this.sortAscending = true;
	}

	@Override
	public void validate() throws ValidationException {
		// Both null and zero-length arrays are rejected.
		if (this.itemTypes == null || this.itemTypes.length == 0) {
			throw new InvalidValueException(VALIDATION_MESSAGE);
		}
	}

	public PortalSearchRequest(PortalSearchRequest copyFrom, ArgumentHolder marker) {
		// The null marker selects the superclass copy constructor, which copies the inherited
		// fields.
		super(copyFrom, (ArgumentHolder) null);
		// clone makes a new array holding the same element references.
		this.itemTypes = copyFrom.itemTypes == null ? null : copyFrom.itemTypes.clone();
		this.accessLevels = copyFrom.accessLevels == null ? null : copyFrom.accessLevels.clone();
		this.sortFields = copyFrom.sortFields == null ? null : copyFrom.sortFields.clone();
		this.sortAscending = copyFrom.sortAscending;
	}

	@MethodAnnotation
	protected void copyFields(PortalSearchRequest copyFrom) {
		// Superclass fields are copied before this class's own.
		super.copyFields(copyFrom);
		this.itemTypes = copyFrom.itemTypes == null ? null : copyFrom.itemTypes.clone();
		this.accessLevels = copyFrom.accessLevels == null ? null : copyFrom.accessLevels.clone();
		this.sortFields = copyFrom.sortFields == null ? null : copyFrom.sortFields.clone();
		this.sortAscending = copyFrom.sortAscending;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Delegates to the copy constructor, so the result has its own arrays.
		return new PortalSearchRequest(this, null);
	}

}
