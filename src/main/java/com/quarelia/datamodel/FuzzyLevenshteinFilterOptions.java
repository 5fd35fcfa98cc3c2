/*
 * Settings for a fuzzy filter that matches a value by Levenshtein edit distance, reported through
 * FuzzyLevenshteinFilterType.INSTANCE. The value is optional, case sensitivity is off by default
 * and closeness defaults to 3 edits. Copying goes through FilterOptions first, then copies the
 * three fields, while equality and hashing work on those three fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="DataManagerApi", value="FuzzyLevenshteinFilterOptions", description="Fuzzy match (Levenshtein)")
public class FuzzyLevenshteinFilterOptions extends FilterOptions {
	@ColumnSpec(label="Value", primary=true, advanced=false, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String value;
	
	@ColumnSpec(label="Case sensitive")
	public boolean caseSensitive = false;

	@ColumnSpec(label="Closeness", tooltip="The number of edits required to change one word into the other.")
	public int closeness = 3;
	
	@Override
	public FilterType2 getFilterType() {
		return FuzzyLevenshteinFilterType.INSTANCE;
	}

 //<editor-fold defaultstate="collapsed" desc="//BEGIN-GENERATED-CODE">

	public FuzzyLevenshteinFilterOptions() {
		this.caseSensitive = false;
		this.closeness = 3;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		FuzzyLevenshteinFilterOptions other = (FuzzyLevenshteinFilterOptions) obj;
		
		// Null-safe: two nulls match, one null does not, otherwise String.equals decides, so case
		// matters in this comparison whatever caseSensitive holds.
		if(!(value == other.value || (value != null && other.value != null && value.equals(other.value)))) return false;
		if(caseSensitive != other.caseSensitive) return false;
		if(closeness != other.closeness) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		FuzzyLevenshteinFilterOptions other = (FuzzyLevenshteinFilterOptions) obj;
		
		if(!(value == other.value || (value != null && other.value != null && value.equals(other.value)))) return false;
		if(caseSensitive != other.caseSensitive) return false;
		if(closeness != other.closeness) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((value == null)?0:value.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses. With value null, caseSensitive false
		// and closeness 3 the hash is 31, then 31*31+1237 = 2198, then 31*2198+3 = 68141.
		result = prime * result + (caseSensitive?1231:1237);
		result = prime * result + closeness;
		return result;
	}

	public FuzzyLevenshteinFilterOptions(FuzzyLevenshteinFilterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		
		// Strings are immutable, so sharing the reference keeps the copies independent.
		value = copyFrom.value;
		caseSensitive = copyFrom.caseSensitive;
		closeness = copyFrom.closeness;
	}

	@MethodAnnotation
	protected void copyFields(FuzzyLevenshteinFilterOptions copyFrom) {
		super.copyFields(copyFrom);
		
		value = copyFrom.value;
		caseSensitive = copyFrom.caseSensitive;
		closeness = copyFrom.closeness;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FuzzyLevenshteinFilterOptions(this, null);
	}
	
 //</editor-fold>//END-GENERATED-CODE
	
}
