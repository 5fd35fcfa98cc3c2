/*
 * Per-table rule settings: a bean map from ViewChooserSettings to ItemGroup plus a default
 * ItemGroup, stored in Constants.storage keyed by the table. load never returns null, and save
 * writes only when the stored value differs.
 */
package com.quarelia;

public class RuleSet2 extends DeepCopyBase<RuleSet2> {

	public com.quarelia.bean.BeanMap<ViewChooserSettings,ItemGroup> map = new com.quarelia.bean.BeanMap<ViewChooserSettings,ItemGroup>();

	public ItemGroup defaults = new ItemGroup();
	
	/**
	 * Returns false and writes nothing when the stored set equals this one; otherwise stores
	 * copy() rather than this object and returns true.
	 */
	public boolean save(DataTable2 table) {
		RuleSet2 existing = load(table);
		if (existing.equals(this)) {
			return false;
		}
		Constants.storage.put(table, copy());
		return true;
	}

	/**
	 * A table with nothing stored gets a fresh set with an empty map and defaults; a stored one
	 * comes back through get2().
	 */
	public static RuleSet2 load(DataTable2 table) {
		RuleSet2 value = Constants.storage.get(table);
		if (value == null) {
			value = new RuleSet2();
		} else {
			value = value.get2();
		}
		return value;
	}

	@com.quarelia.bean.MethodAnnotation
public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {RuleSet2 o = (RuleSet2)obj;
// The same reference, including both null, counts as equal and exactly one null as unequal;
// otherwise the maps are compared deeply under the nested filter.
if (map != o.map) {
if (map == null || o.map == null) {
return false;
} else {
if (!com.quarelia.bean.BeanUtils3.equalsDeep(map, o.map, filterForNested)) {
return false;
}
}
}
if (defaults != o.defaults) {
if (defaults == null || o.defaults == null) {
return false;
} else {
if (!com.quarelia.bean.BeanUtils3.equalsDeep(defaults, o.defaults, filterForNested)) {
return false;
}
}
}
return true;
}
@com.quarelia.bean.MethodAnnotation
public boolean isEqualTo(com.quarelia.bean.Bean obj) {RuleSet2 o = (RuleSet2)obj;
if (map !=o.map) {
if (map ==null || o.map ==null) {
return false;
} else {
if (!com.quarelia.bean.BeanUtils3.equalsDeep(map, o.map)) {
return false;
}
}
}
// Unlike the filtered variant, defaults are compared through their own isEqualTo rather than
// equalsDeep.
if (defaults !=o.defaults) {
if (defaults ==null || o.defaults ==null) {
return false;
} else {
if (!defaults.isEqualTo(o.defaults)) {
return false;
}
}
}
return true;
}
@com.quarelia.bean.MethodAnnotation
public int hashCode() {
int result = 1;
// A null field adds 0, so with both fields null the result is (1*31+0)*31+0 = 961.
result = result * 31 + (map == null ? 0 : map.hashCode());
result = result * 31 + (defaults == null ? 0 : defaults.hashCode());
return result;
}
}
