package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanArrays;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * The schema preferences of a table, which an {@link XmlDataset} keeps with its fields: the type mappings of its item
 * types ({@link TypeMapping}), looked up by {@link TypeRegistry2#lookup}.
 */
@com.quarelia.bean.Marker
public final class SchemaPreferences extends Bean<SchemaPreferences> {

	@Alias("typeMappings")
	public TypeMapping[] typeMappings;

	/**
	 * The preferences in effect in the context. The preferences hold no entries that depend on a context, so in any
	 * context (and in none, null) they are these preferences themselves.
	 */
	public SchemaPreferences resolve(PreferenceContext context) {
		return this;
	}

	/** The type mapping that these preferences hold for the item type, or null where they hold none. */
	public TypeMapping find(ItemType type) {
		if (this.typeMappings == null) {
			return null;
		}
		for (TypeMapping mapping : this.typeMappings) {
			if (mapping != null && mapping.type == type) {
				return mapping;
			}
		}
		return null;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
		final SchemaPreferences other = (SchemaPreferences)obj;
		if(this.typeMappings!=other.typeMappings&&(this.typeMappings==null||other.typeMappings==null||!BeanUtils.equalsFiltered(this.typeMappings, other.typeMappings, filterForNested))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsUnfiltered(final Bean obj) {
		final SchemaPreferences other = (SchemaPreferences)obj;
		if(this.typeMappings!=other.typeMappings&&(this.typeMappings==null||other.typeMappings==null||!BeanUtils.equalsUnfiltered(this.typeMappings, other.typeMappings))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hashCode = 1;
		hashCode = 31*hashCode+(this.typeMappings==null?0:BeanUtils.arrayHash(this.typeMappings));
		return hashCode;
	}

	public SchemaPreferences(final SchemaPreferences copyFrom, final ArgumentHolder marker) {
		assignFrom(copyFrom);
	}

	@MethodAnnotation
	protected void assignFrom(final SchemaPreferences copyFrom) {
		this.typeMappings=copyFrom.typeMappings == null ? null :  (TypeMapping[])BeanArrays.copyElements(copyFrom.typeMappings, copyFrom.typeMappings.clone());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SchemaPreferences(this, null);
	}

	public SchemaPreferences() {
	}
}
