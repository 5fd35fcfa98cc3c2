/*
 * Settings for a not-equal filter reported through NotEqualFilterType.INSTANCE: an optional value,
 * accent and case sensitivity flags and a search mode. Defaults are accent sensitive, case
 * insensitive and SearchMode2.NORMAL, set both by field initializers and by the no-arg
 * constructor. Copying first delegates to FilterOptions, while equality and hashing work on these
 * four fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DisplayMode;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group="DataManagerApi", value="NotEqualFilterOptions", description="")
public class NotEqualFilterOptions extends FilterOptions {
	@ColumnSpec(label="Value", primary=true, advanced=false, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String value;
	
	@ColumnSpec(label="Accent sensitive")
	public boolean accentSensitive = true;

	/**
	 * The enabledIf condition ties this option to accentSensitive being true.
	 */
	@ColumnSpec(label="Case sensitive", enabledIf=@RestParameter(name="accentSensitive", matchMode=ConditionOperator.IS_TRUE))
	public boolean caseSensitive = false;

	@ColumnSpec(label="Search mode", widget=WidgetType.INLINED, displayMode=DisplayMode.LIST)
	public SearchMode2 searchMode = SearchMode2.NORMAL;
	
	/**
	 * Only the value is taken; the other fields keep their initializer defaults.
	 */
	public NotEqualFilterOptions(String value) {
		super();
		this.value = value;
	}
	
	@Override
	public FilterType2 getFilterType() {
		return NotEqualFilterType.INSTANCE;
	}

 //<editor-fold defaultstate="collapsed" desc="//BEGIN-GENERATED-CODE">

	public NotEqualFilterOptions() {
		this.accentSensitive = true;
		this.caseSensitive = false;
		this.searchMode = SearchMode2.NORMAL;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		NotEqualFilterOptions other = (NotEqualFilterOptions) obj;
		
		if(!(value == other.value || (value != null && other.value != null && value.equals(other.value)))) return false;
		if(accentSensitive != other.accentSensitive) return false;
		if(caseSensitive != other.caseSensitive) return false;
		// Enum constants are singletons, so reference comparison is enough.
		if(searchMode != other.searchMode) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		NotEqualFilterOptions other = (NotEqualFilterOptions) obj;
		
		if(!(value == other.value || (value != null && other.value != null && value.equals(other.value)))) return false;
		if(accentSensitive != other.accentSensitive) return false;
		if(caseSensitive != other.caseSensitive) return false;
		if(searchMode != other.searchMode) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((value == null)?0:value.hashCode());
		// 1231 and 1237 are Boolean.hashCode's values for true and false; a null value adds 0 on
		// the line before.
		result = prime * result + (accentSensitive?1231:1237);
		result = prime * result + (caseSensitive?1231:1237);
		// The ordinal is used rather than the enum's own identity-based hashCode, so the hash
		// stays the same across runs but changes if SearchMode2 constants are reordered.
		result = prime * result + ((searchMode == null)?0:searchMode.ordinal());
		return result;
	}

	public NotEqualFilterOptions(NotEqualFilterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		
		// Enum and String values are shared by reference, as neither can change.
		value = copyFrom.value;
		accentSensitive = copyFrom.accentSensitive;
		caseSensitive = copyFrom.caseSensitive;
		searchMode = copyFrom.searchMode;
	}

	@MethodAnnotation
	protected void copyFields(NotEqualFilterOptions copyFrom) {
		super.copyFields(copyFrom);
		
		value = copyFrom.value;
		accentSensitive = copyFrom.accentSensitive;
		caseSensitive = copyFrom.caseSensitive;
		searchMode = copyFrom.searchMode;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new NotEqualFilterOptions(this, null);
	}
	
 //</editor-fold>//END-GENERATED-CODE	

}
