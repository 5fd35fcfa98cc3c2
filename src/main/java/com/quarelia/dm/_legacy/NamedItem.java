/*
 * Plain bean pairing an id with a name. toString yields the name, and equality, hashing and
 * copying all use both fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;

public class NamedItem extends Bean<NamedItem> {

	public String id = null;
	
	public String name = null;

	public NamedItem() {}

	@Override
	public String toString() {
		// Returns null when no name is set.
		return this.name;
	}

	@Override
	@GeneratedMethod
	public boolean fieldsEqual(Bean obj, BeanFilter filterForNested) {
		NamedItem other = (NamedItem) obj;
		// Both fields are compared null-safely. The nested filter is not used because neither
		// field is a bean.
		if (id != other.id && (id == null || other.id == null || !id.equals(other.id))) {
			return false;
		}
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public boolean valueEquals(Bean obj) {
		NamedItem other = (NamedItem) obj;
		if (id != other.id && (id == null || other.id == null || !id.equals(other.id))) {
			return false;
		}
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public int hashCode() {
		// Example: with both fields null the hash is 961; with only id set it is (31 + the id's
		// hash) times 31.
		return (1 * 31 + (id == null ? 0 : id.hashCode())) * 31 + (name == null ? 0 : name.hashCode());
	}

	public NamedItem(NamedItem copyFrom, CopyMarker marker) {
		id = copyFrom.id;
		name = copyFrom.name;
	}

	@GeneratedMethod
	protected void copyFieldsFrom(NamedItem copyFrom) {
		id = copyFrom.id;
		name = copyFrom.name;
	}

	@Override
	@GeneratedMethod
	public Bean duplicate() {
		// Copies through the copy constructor with a null marker. The strings are shared, which is
		// enough for immutable values.
		return new NamedItem(this, null);
	}
	
}
