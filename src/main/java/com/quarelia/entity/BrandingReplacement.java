/*
 * Holds a search string and the text that replaces it, both optional and hidden from column views,
 * and exposed through the REST layer. Equality, hashing and copying are written out per field:
 * fieldsEqual and fieldsEqualWithFilter compare the two strings the same way, hashCode mixes them
 * with a multiplier of 31, and copy goes through the copy constructor.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

import static com.quarelia.bean.restapi.Cardinality.ONE_AND_HALF;
import static com.quarelia.bean.restapi.Requirement.OPTIONAL;

@TypeInfo(name="AppBrandingCustomReplacement", group = "WelcomeApp")
@RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo(@RestApiTypeDoc(
		params = {
				@RestMethodOptions(value = "searchFor", cardinality = ONE_AND_HALF),
				@RestMethodOptions(value = "replaceWith", cardinality = ONE_AND_HALF)
		})))
public class BrandingReplacement extends ReflectiveBean {
	@ColumnSpec(
			label = "Search",
			visible = false,
			requirement = @RestRequirementOptions(requirement = OPTIONAL)
	)
	public String searchFor;

	@ColumnSpec(
			label = "Replace",
			visible = false,
			requirement = @RestRequirementOptions(requirement = OPTIONAL)
	)
	public String replaceWith;

	public BrandingReplacement() {
	}

	@Override
	@GeneratedCode
	public boolean fieldsEqualWithFilter(Bean obj, FieldFilter filterForNested) {
		// The cast throws ClassCastException if obj is not a BrandingReplacement. The filter is
		// never consulted because neither field holds a nested bean.
		BrandingReplacement other = (BrandingReplacement) obj;
		// Two strings are equal when they are the same reference, which includes both being null.
		// Otherwise both must be non-null and equal by equals, so one null and one set value
		// counts as different.
		if (searchFor != other.searchFor
				&& (searchFor == null || other.searchFor == null || !searchFor.equals(other.searchFor))) {
			return false;
		}
		if (replaceWith != other.replaceWith
				&& (replaceWith == null || other.replaceWith == null || !replaceWith.equals(other.replaceWith))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public boolean fieldsEqual(Bean obj) {
		BrandingReplacement other = (BrandingReplacement) obj;
		if (searchFor != other.searchFor
				&& (searchFor == null || other.searchFor == null || !searchFor.equals(other.searchFor))) {
			return false;
		}
		if (replaceWith != other.replaceWith
				&& (replaceWith == null || other.replaceWith == null || !replaceWith.equals(other.replaceWith))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public int hashCode() {
		// A null field always contributes 0. For example, with both fields null the result is
		// (1*31+0)*31+0 = 961.
		return (1 * 31 + (searchFor == null ? 0 : searchFor.hashCode())) * 31
				+ (replaceWith == null ? 0 : replaceWith.hashCode());
	}

	// The marker argument is never read. It only tells this constructor apart from the no-argument
	// one, and copy passes null for it.
	public BrandingReplacement(BrandingReplacement copyFrom, CopyMarker marker) {
		searchFor = copyFrom.searchFor;
		replaceWith = copyFrom.replaceWith;
	}

	@GeneratedCode
	protected void copyReplacementFields(BrandingReplacement copyFrom) {
		searchFor = copyFrom.searchFor;
		replaceWith = copyFrom.replaceWith;
	}

	@Override
	@GeneratedCode
	public Bean copy() {
		return new BrandingReplacement(this, null);
	}
}
