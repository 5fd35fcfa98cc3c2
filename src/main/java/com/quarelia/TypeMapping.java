package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * One type mapping of a table's {@link SchemaPreferences}: the item type that it maps and the size of the values
 * that the table keeps for it (XmlDataset.getMappedSize reads it through {@link TypeRegistry2#lookup}).
 */
@com.quarelia.bean.Marker
public final class TypeMapping extends Bean<TypeMapping> {

	@Alias("type")
	public ItemType type;

	@Alias("size")
	public int size;

	public TypeMapping(ItemType type, int size) {
		this.type = type;
		this.size = size;
	}

	/** The item type that this mapping maps. */
	public ItemType getType() {
		return this.type;
	}

	/** The size of the values that the table keeps for the mapped item type. */
	public int getSize() {
		return this.size;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
		return equalsUnfiltered(obj);
	}

	@Override
	@MethodAnnotation
	public boolean equalsUnfiltered(final Bean obj) {
		final TypeMapping other = (TypeMapping)obj;
		if(this.type!=other.type) return false;
		if(this.size!=other.size) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hashCode = 1;
		hashCode = 31*hashCode+(this.type==null?0:this.type.hashCode());
		hashCode = 31*hashCode+this.size;
		return hashCode;
	}

	public TypeMapping(final TypeMapping copyFrom, final ArgumentHolder marker) {
		assignFrom(copyFrom);
	}

	@MethodAnnotation
	protected void assignFrom(final TypeMapping copyFrom) {
		this.type=copyFrom.type;
		this.size=copyFrom.size;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TypeMapping(this, null);
	}

	public TypeMapping() {
	}
}
