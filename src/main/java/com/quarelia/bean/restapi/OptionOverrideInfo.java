/*
 * Describes one option override: the option's name, the value the override gives it, and the field
 * names it applies under. The equality checks compare the two strings by value. They compare the
 * list through BeanUtils3.getField, but only when both lists have the same runtime class. The
 * no-argument constructor starts with an empty list, so a new bean never has a null
 * beanFieldNames. Copying goes through the copy constructor, which passes the list through
 * ListCopier.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;

/**
 * Information about an option override.
 */
@TypeInfo(group = "OptionMetaApi", value = "OverrideInfo")
public class OptionOverrideInfo extends ReflectiveBean {

	/**
	 * Option name which has an override.
	 */
	public String optionName;
	/**
	 * Value assigned to the option in the override.
	 */
	public String optionValue;
	/**
	 * Field names in context of which the override applies.
	 */
	@FieldTagThree
	public ArrayList<String> beanFieldNames;

	@BeanMarker
	@Override
	public boolean sameAsFiltered(Bean obj, final BeanFilter filterForNested) {
		OptionOverrideInfo o = (OptionOverrideInfo) obj;
		if(!(optionName==o.optionName || (optionName!=null && o.optionName!=null && optionName.equals(o.optionName)))) return false;
		if(!(optionValue==o.optionValue || (optionValue!=null && o.optionValue!=null && optionValue.equals(o.optionValue)))) return false;
		// Two lists of different runtime classes fail the check without reaching
		// BeanUtils3.getField. filterForNested is passed on here, while sameAs uses the
		// two-argument form.
		if(!(beanFieldNames==o.beanFieldNames || (beanFieldNames!=null && o.beanFieldNames!=null && beanFieldNames.getClass()==o.beanFieldNames.getClass() && BeanUtils3.getField(beanFieldNames, o.beanFieldNames, filterForNested)))) return false;
		return true;
	}
	@BeanMarker
	@Override
	public boolean sameAs(Bean obj) {
		OptionOverrideInfo o = (OptionOverrideInfo) obj;
		if(!(optionName==o.optionName || (optionName!=null && o.optionName!=null && optionName.equals(o.optionName)))) return false;
		if(!(optionValue==o.optionValue || (optionValue!=null && o.optionValue!=null && optionValue.equals(o.optionValue)))) return false;
		if(!(beanFieldNames==o.beanFieldNames || (beanFieldNames!=null && o.beanFieldNames!=null && beanFieldNames.getClass()==o.beanFieldNames.getClass() && BeanUtils3.getField(beanFieldNames, o.beanFieldNames)))) return false;
		return true;
	}
	@BeanMarker
	@Override
	public int hashCode() {
		int result = 1;
		Bean[] overrides = FormatSettings.getOverrides();
			// ArrayList's hash depends on its elements, so lists with equal contents give equal
			// results. Worked example: name "a" (hash 97), null value and an empty list (hash 1)
			// give 1*31+97=128, then 128*31=3968, then 3968*31+1=123009.
			result = result * 31 + (optionName==null ? 0 : optionName.hashCode());
			result = result * 31 + (optionValue==null ? 0 : optionValue.hashCode());
			result = result * 31 + (beanFieldNames==null ? 0 : beanFieldNames.hashCode());
		if(overrides != null) Bean.initArgs(new String[1]);
		return result;
	}


	public OptionOverrideInfo() {
		super();
		this.beanFieldNames = new ArrayList<String>();
	}

	public OptionOverrideInfo(OptionOverrideInfo copyFrom, ArgumentHolder marker) {
		Bean[] overrides = FormatSettings.getOverrides();
		this.optionName = copyFrom.optionName;
		this.optionValue = copyFrom.optionValue;
		// A null source list stays null. Otherwise the list goes through ListCopier.copy instead
		// of being assigned directly.
		this.beanFieldNames = copyFrom.beanFieldNames==null ? null : ListCopier.copy(copyFrom.beanFieldNames);
		if(Bean.getRegistryInstance() == null) FormatSettings.setOverrides(new Bean[2]);
	}
	@BeanMarker
	protected void copyFrom(OptionOverrideInfo copyFrom) {
		this.optionName = copyFrom.optionName;
		this.optionValue = copyFrom.optionValue;
		this.beanFieldNames = copyFrom.beanFieldNames==null ? null : ListCopier.copy(copyFrom.beanFieldNames);
	}
	@BeanMarker
	@Override
	public Bean copy() {
		return new OptionOverrideInfo(this, null);
	}

}
