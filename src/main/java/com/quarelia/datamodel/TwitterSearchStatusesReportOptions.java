/*
 * Holds the settings of a report that searches recent popular tweets by text and/or location, with
 * optional extra filters. The field annotations give each setting its form metadata, and the
 * class-level RestApiSpec arranges those fields into Report, search-by-text, search-by-location
 * and Filter sections. The constructor fills in defaults, including a language code decoded once
 * at class load, and getApiSchema hands the report to a shared handler. The remaining methods give
 * value equality, a hash and deep copying over the fields declared here. A new field must be added
 * to each of them.
 */
package com.quarelia.datamodel;

import java.util.Date;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.Beans;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;

@TypeInfo(group="DataManagerApi", value="TwitterSearchStatusesReportOptions", label="Search past 7 days popular tweets (may take 15 minutes for each 180 search terms)", description="Latest popular tweets")
@RestApiSpec({
	@ApiInfo(path = "Report", value = { 
			@RestApiTypeDoc(params = @RestMethodOptions(value = ".", cardinality = Cardinality.TWO)),
			@RestApiTypeDoc(summary = "statusFieldsOptions"),
			@RestApiTypeDoc(params = @RestMethodOptions(value= "maxCount", cardinality = Cardinality.TWO))
	}),
	@ApiInfo(path = "Search tweets by text", title="You can search by text and/or location. If you do not specify any search text, you must search by location, and vice versa.", value = @RestApiTypeDoc(path = "tweetsQuerySelectionOptions")),
	@ApiInfo(path = "Search tweets by location", value = { 
			@RestApiTypeDoc(params = @RestMethodOptions("isGeolocationEnabled")),
			@RestApiTypeDoc(summary = "geolocationOptions")
	}),
	@ApiInfo(path = "Filter", value = @RestApiTypeDoc(summary = ".")) 
})
public class TwitterSearchStatusesReportOptions extends AbstractTwitterReportOptions {

	
	// Null is allowed and means no limit, as the description says; the constructor still starts it
	// at 1000.
	@ColumnSpec(title = "Maximum number of results per search", 
			description = "If left blank, all tweets will be retrieved",
			type = FieldType2.NUMBER, 
			requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public Integer maxCount;

	// Both nested option beans are created by the constructor and copied deeply, so each instance
	// owns its own.
	public TwitterStatusFieldsOptions statusFieldsOptions;
	public TwitterTweetsQuerySelectionOptions tweetsQuerySelectionOptions;

	// Gates geolocationOptions through that field's display condition.
	@ColumnSpec(title = "Filter by location")
	public boolean isGeolocationEnabled;

	// Its annotation asks for null members to be left out. The constructor creates it even while
	// location filtering is off.
	@ColumnSpec(title = "Location", 
			description = "Returns tweets by users located within a given radius of the given latitude/longitude", 
			conditions = @RestParameter(name = "isGeolocationEnabled", matchMode = ConditionOperator.IS_TRUE)
			)
	@RestFieldOptions(includeNulls = false)
	public TwitterGeolocationOptions geolocationOptions;
	
	// Display condition for the four filter fields that follow.
	@ColumnSpec(title = "Add filters")
	public boolean moreFiltersEnabled;
	
	@ColumnSpec(title = "Include retweets", conditions = @RestParameter(name = "moreFiltersEnabled", matchMode = ConditionOperator.IS_TRUE))
	public boolean includeRetweets;
	
	@ColumnSpec(title = "Include tweets that contain search term in any field", conditions = @RestParameter(name = "moreFiltersEnabled", matchMode = ConditionOperator.IS_TRUE))
	public boolean searchAllFields;
	
	
	// Single choice whose options come from the named source "languagesWithAny"; the constructor
	// starts it at DEFAULT_LANGUAGE_CODE.
	@ColumnSpec(title = "Filter by language", description = "Restricts tweets to the given language",
			type = FieldType2.CHOICE, 
			selectionMode = SelectionMode.SINGLE,
			choicesSource = "languagesWithAny",
			conditions = @RestParameter(name = "moreFiltersEnabled", matchMode = ConditionOperator.IS_TRUE))
	public String languageCode;
	
	
	// Optional; while it is null it adds nothing to the hash and compares equal only to another
	// null.
	@ColumnSpec(
			title = "Until date (inclusive)",
			description = "Returns tweets created until the end of the given date in UTC",
			type = FieldType2.DATE,
			requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			conditions = @RestParameter(name = "moreFiltersEnabled", matchMode = ConditionOperator.IS_TRUE))
	public Date untilDate;

	// Decoded once in the static block below and given to every new instance as its initial
	// languageCode.
	private static final String DEFAULT_LANGUAGE_CODE;

	// The default language code is stored encoded and decoded at class load.
	static {
		// The characters are decoded in place by XOR with 41 combined with a key chosen by index
		// modulo 7, so index 7 reuses the key of index 0.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 76;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 78;
					break;
				case 5:
					mask = 119;
					break;
				default:
					mask = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ (41 ^ mask));
		}
		// Interning makes every default language code refer to one shared String instance.
		DEFAULT_LANGUAGE_CODE = new String(chars).intern();
	}

	// The nested option beans are created fresh here, so a new instance never shares them with
	// another. isGeolocationEnabled, moreFiltersEnabled and untilDate keep the Java defaults of
	// false and null.
	public TwitterSearchStatusesReportOptions() {
		maxCount = 1000;
		statusFieldsOptions = new TwitterStatusFieldsOptions();
		tweetsQuerySelectionOptions = new TwitterTweetsQuerySelectionOptions();
		geolocationOptions = new TwitterGeolocationOptions();
		includeRetweets = false;
		searchAllFields = false;
		languageCode = DEFAULT_LANGUAGE_CODE;
	}

	@Override
	public AbstractReportHandler getApiSchema() {
		// Returns one shared handler instance, so every instance of these options reports the same
		// schema.
		return TweetReportHandler.INSTANCE;
	}

	@Override
	@BeanGenerated
	public boolean valuesEqualFiltered(Bean obj, BeanFilter filterForNested) {
		TwitterSearchStatusesReportOptions other = (TwitterSearchStatusesReportOptions) obj;
		// Compares Integer objects first by reference and then by equals, so two separate boxes
		// holding 1000 still match.
		if (maxCount != other.maxCount && (maxCount == null || other.maxCount == null || !maxCount.equals(other.maxCount))) {
			return false;
		}
		// Two nulls or the same instance match at once. A null on only one side is a mismatch, and
		// two distinct instances go to the nested comparison.
		if (statusFieldsOptions != other.statusFieldsOptions && (statusFieldsOptions == null
				|| other.statusFieldsOptions == null
				|| !Beans.nestedEquals(statusFieldsOptions, other.statusFieldsOptions, filterForNested))) {
			return false;
		}
		if (tweetsQuerySelectionOptions != other.tweetsQuerySelectionOptions && (tweetsQuerySelectionOptions == null
				|| other.tweetsQuerySelectionOptions == null || !Beans.nestedEquals(tweetsQuerySelectionOptions,
				other.tweetsQuerySelectionOptions, filterForNested))) {
			return false;
		}
		if (isGeolocationEnabled != other.isGeolocationEnabled) {
			return false;
		}
		if (geolocationOptions != other.geolocationOptions && (geolocationOptions == null
				|| other.geolocationOptions == null
				|| !Beans.nestedEquals(geolocationOptions, other.geolocationOptions, filterForNested))) {
			return false;
		}
		if (moreFiltersEnabled != other.moreFiltersEnabled) {
			return false;
		}
		if (includeRetweets != other.includeRetweets) {
			return false;
		}
		if (searchAllFields != other.searchAllFields) {
			return false;
		}
		if (languageCode != other.languageCode
				&& (languageCode == null || other.languageCode == null || !languageCode.equals(other.languageCode))) {
			return false;
		}
		// Both dates must have the same runtime class, so a java.util.Date and a subclass instance
		// for the same instant compare unequal.
		if (untilDate != other.untilDate && (untilDate == null || other.untilDate == null
				|| untilDate.getClass() != other.untilDate.getClass() || !untilDate.equals(other.untilDate))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean valuesEqual(Bean obj) {
		// Follows the same field order and rules as valuesEqualFiltered, but compares the nested
		// beans through their own valuesEqual, with no filter.
		TwitterSearchStatusesReportOptions other = (TwitterSearchStatusesReportOptions) obj;
		if (maxCount != other.maxCount && (maxCount == null || other.maxCount == null || !maxCount.equals(other.maxCount))) {
			return false;
		}
		if (statusFieldsOptions != other.statusFieldsOptions && (statusFieldsOptions == null
				|| other.statusFieldsOptions == null
				|| !statusFieldsOptions.valuesEqual(other.statusFieldsOptions))) {
			return false;
		}
		if (tweetsQuerySelectionOptions != other.tweetsQuerySelectionOptions && (tweetsQuerySelectionOptions == null
				|| other.tweetsQuerySelectionOptions == null
				|| !tweetsQuerySelectionOptions.valuesEqual(other.tweetsQuerySelectionOptions))) {
			return false;
		}
		if (isGeolocationEnabled != other.isGeolocationEnabled) {
			return false;
		}
		if (geolocationOptions != other.geolocationOptions && (geolocationOptions == null
				|| other.geolocationOptions == null
				|| !geolocationOptions.valuesEqual(other.geolocationOptions))) {
			return false;
		}
		if (moreFiltersEnabled != other.moreFiltersEnabled) {
			return false;
		}
		if (includeRetweets != other.includeRetweets) {
			return false;
		}
		if (searchAllFields != other.searchAllFields) {
			return false;
		}
		if (languageCode != other.languageCode
				&& (languageCode == null || other.languageCode == null || !languageCode.equals(other.languageCode))) {
			return false;
		}
		if (untilDate != other.untilDate && (untilDate == null || other.untilDate == null
				|| untilDate.getClass() != other.untilDate.getClass() || !untilDate.equals(other.untilDate))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// Folds the fields in declaration order as hash = hash × 31 + fieldHash, starting from 1.
		// Booleans add 1231 for true and 1237 for false, and nulls add 0. Reordering the terms
		// changes every hash value.
		return (((((((((1 * 31 + (maxCount == null ? 0 : maxCount.hashCode())) * 31
				+ (statusFieldsOptions == null ? 0 : statusFieldsOptions.hashCode())) * 31
				+ (tweetsQuerySelectionOptions == null ? 0 : tweetsQuerySelectionOptions.hashCode())) * 31
				+ (isGeolocationEnabled ? 1231 : 1237)) * 31
				+ (geolocationOptions == null ? 0 : geolocationOptions.hashCode())) * 31
				+ (moreFiltersEnabled ? 1231 : 1237)) * 31 + (includeRetweets ? 1231 : 1237)) * 31
				+ (searchAllFields ? 1231 : 1237)) * 31 + (languageCode == null ? 0 : languageCode.hashCode())) * 31
				+ (untilDate == null ? 0 : untilDate.hashCode());
	}

	// The parent's state is copied first. Nested beans are rebuilt through their copy
	// constructors, and the marker is not read.
	public TwitterSearchStatusesReportOptions(TwitterSearchStatusesReportOptions copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		maxCount = copyFrom.maxCount;
		// A null source stays null here instead of getting the constructor's default bean.
		statusFieldsOptions = copyFrom.statusFieldsOptions == null ? null : new TwitterStatusFieldsOptions(copyFrom.statusFieldsOptions, null);
		tweetsQuerySelectionOptions = copyFrom.tweetsQuerySelectionOptions == null ? null
				: new TwitterTweetsQuerySelectionOptions(copyFrom.tweetsQuerySelectionOptions, null);
		isGeolocationEnabled = copyFrom.isGeolocationEnabled;
		geolocationOptions = copyFrom.geolocationOptions == null ? null : new TwitterGeolocationOptions(copyFrom.geolocationOptions, null);
		moreFiltersEnabled = copyFrom.moreFiltersEnabled;
		includeRetweets = copyFrom.includeRetweets;
		searchAllFields = copyFrom.searchAllFields;
		languageCode = copyFrom.languageCode;
		// Date is mutable, so cloning it keeps later changes to either object from reaching the
		// other.
		untilDate = (Date) (copyFrom.untilDate == null ? null : copyFrom.untilDate.clone());
	}

	@BeanGenerated
	protected void assignFrom(TwitterSearchStatusesReportOptions copyFrom) {
		super.assignFrom(copyFrom);
		maxCount = copyFrom.maxCount;
		statusFieldsOptions = copyFrom.statusFieldsOptions == null ? null : new TwitterStatusFieldsOptions(copyFrom.statusFieldsOptions, null);
		tweetsQuerySelectionOptions = copyFrom.tweetsQuerySelectionOptions == null ? null
				: new TwitterTweetsQuerySelectionOptions(copyFrom.tweetsQuerySelectionOptions, null);
		isGeolocationEnabled = copyFrom.isGeolocationEnabled;
		geolocationOptions = copyFrom.geolocationOptions == null ? null : new TwitterGeolocationOptions(copyFrom.geolocationOptions, null);
		moreFiltersEnabled = copyFrom.moreFiltersEnabled;
		includeRetweets = copyFrom.includeRetweets;
		searchAllFields = copyFrom.searchAllFields;
		languageCode = copyFrom.languageCode;
		untilDate = (Date) (copyFrom.untilDate == null ? null : copyFrom.untilDate.clone());
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		// Uses the copy constructor, so the result is deep for the nested beans and the date.
		return new TwitterSearchStatusesReportOptions(this, null);
	}

}
