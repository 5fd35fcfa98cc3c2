/*
 * Bean holding a string-to-string map of preference entries, with the equality, hashing and
 * copying operations that its Bean base class declares. There are two comparisons. fieldsEqual
 * passes the caller's null-result policy to BeanUtils3.nestedEquals, and valueEquals uses
 * BeanUtils3.mapsEqual. Both accept the same reference or two null maps as equal and reject maps
 * of different runtime classes. Copies pass the map through ListCopier.copy, and a null map stays
 * null.
 */
package com.quarelia;

import java.util.HashMap;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="preferencesBean")
public class PreferencesBean extends Bean<PreferencesBean> {

	public PreferencesBean () {
		super();
		// A fresh bean starts with an empty map, so the entries are non-null until someone assigns
		// null.
		this.preferenceEntries = new HashMap<>();
	}
	
	public HashMap<String, String> preferenceEntries;

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
		PreferencesBean other = (PreferencesBean) obj;
		if (preferenceEntries != other.preferenceEntries && (preferenceEntries == null || other.preferenceEntries == null
				|| preferenceEntries.getClass() != other.preferenceEntries.getClass()
				|| !BeanUtils3.nestedEquals(preferenceEntries, other.preferenceEntries, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		PreferencesBean other = (PreferencesBean) obj;
		if (preferenceEntries != other.preferenceEntries && (preferenceEntries == null || other.preferenceEntries == null
				|| preferenceEntries.getClass() != other.preferenceEntries.getClass()
				|| !BeanUtils3.mapsEqual(preferenceEntries, other.preferenceEntries))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Hash is 31 plus the map's hash, with null counting as zero; for example, a null map
		// gives 31.
		return 1 * 31 + (preferenceEntries == null ? 0 : preferenceEntries.hashCode());
	}

	/**
	 * The marker argument is not read here; cloneBean passes null for it.
	 */
	public PreferencesBean(PreferencesBean copyFrom, ArgumentHolder marker) {
		preferenceEntries = copyFrom.preferenceEntries == null ? null
				: ListCopier.copy(copyFrom.preferenceEntries);
	}

	@MethodAnnotation
	protected void assignFrom(PreferencesBean copyFrom) {
		preferenceEntries = copyFrom.preferenceEntries == null ? null
				: ListCopier.copy(copyFrom.preferenceEntries);
	}

	@Override
	@MethodAnnotation
	public Bean cloneBean() {
		return new PreferencesBean(this, null);
	}

}
