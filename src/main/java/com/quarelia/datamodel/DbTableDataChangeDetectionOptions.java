/*
 * Extends the change detection options with settings for table sources: whether to recheck after
 * every query, which strategy detects a change, and a custom SQL query with a confirmation flag.
 * Every added field is conditioned on the AUTO_DETECT mode, and the query and its confirmation
 * also name the CUSTOM_QUERY strategy. The API spec for this type is marked hidden. Equality,
 * hashing and copying run the parent's version first and then handle the four local fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.FieldType2;

@TypeInfo(group="DataManagerApi", value="DbTableDataChangeDetectionOptions")
@RestApiSpec(@ApiInfo(title="Data change detection", hidden=true, value = {
		@RestApiTypeDoc(params = @RestMethodOptions(value = "changeDetection", readOnly = true)),
		@RestApiTypeDoc(params = {
				@RestMethodOptions(value = "changeDetectPollingIntervalMins", cardinality = Cardinality.ONE),
				@RestMethodOptions(value = "checkDataHasChangedAfterEveryQuery", cardinality = Cardinality.ONE_AND_HALF)
				}),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "dataChangeDetectionStrategy", cardinality = Cardinality.ONE_AND_HALF)), 
		@RestApiTypeDoc(params = @RestMethodOptions(value = "dataChangeCustomQuery", readOnly = true)), 
		@RestApiTypeDoc(params = @RestMethodOptions(value = "confirmedCustomQuery", readOnly = true)) 
	}))

public class DbTableDataChangeDetectionOptions extends DataChangeDetectionOptions {
	
	// Off by default and conditioned on AUTO_DETECT; the hint warns that turning it on could slow
	// queries.
	@ColumnSpec(label = "Check every time Omniscope queries the data", hint = "Omniscope will check if data has changed "
			+ "immediately after any query is executed on the data source. **N.B. this could affect query performance.**", 
			conditions = {
				@RestParameter(name = "changeDetection", matchMode = ConditionOperator.EQUALS, suffix="AUTO_DETECT")})
	public boolean checkDataHasChangedAfterEveryQuery = false;
	
	// Defaults to RECORD_COUNT, so the custom query fields, which name CUSTOM_QUERY in their
	// conditions, do not match until the strategy is changed.
	@ColumnSpec(label = "Strategy", hint = "Determines how Omniscope detects data has changed.", 
			conditions = {
				@RestParameter(name = "changeDetection", matchMode = ConditionOperator.EQUALS, suffix="AUTO_DETECT")})
	public DetectionStrategy dataChangeDetectionStrategy = DetectionStrategy.RECORD_COUNT;

	// Edited as code with an SQL mime type; its conditions name the AUTO_DETECT mode and the
	// CUSTOM_QUERY strategy, and null means no query is set.
	@ColumnSpec(label = "Custom SQL query", hint = "The custom query Omniscope will execute to check if data has changed "
			+ "by comparing latest query execution result to previous result.", type = FieldType2.CODE, mimeType="text/x-sql",
			conditions = {
				@RestParameter(name = "changeDetection", matchMode = ConditionOperator.EQUALS, suffix="AUTO_DETECT"),
				@RestParameter(name = "dataChangeDetectionStrategy", matchMode = ConditionOperator.EQUALS, suffix="CUSTOM_QUERY")},
				visibility=Visibility.ALL)
	public String  dataChangeCustomQuery = null;

	
	// Confirmation flag linked to dataChangeCustomQuery through relatedField; false by default,
	// and copied and compared like the other fields.
	@ColumnSpec(label = "Confirm SQL", type = FieldType2.CONFIRM, relatedField = "dataChangeCustomQuery", 
			conditions = {
				@RestParameter(name = "changeDetection", matchMode = ConditionOperator.EQUALS, suffix="AUTO_DETECT"),
				@RestParameter(name = "dataChangeDetectionStrategy", matchMode = ConditionOperator.EQUALS, suffix="CUSTOM_QUERY")
				}, 
			visibility = Visibility.ALL)
	public boolean  confirmedCustomQuery = false;

	public DbTableDataChangeDetectionOptions() {
	}

	@Override
	@GeneratedMember
	public boolean equalsBean(Bean obj, BeanFilter filterForNested) {
		// The parent compares mode, intervals and error first; a mismatch there returns false
		// before this class's fields are read.
		if (!super.equalsBean(obj, filterForNested)) {
			return false;
		}
		DbTableDataChangeDetectionOptions other = (DbTableDataChangeDetectionOptions) obj;
		if (checkDataHasChangedAfterEveryQuery != other.checkDataHasChangedAfterEveryQuery) {
			return false;
		}
		if (dataChangeDetectionStrategy != other.dataChangeDetectionStrategy) {
			return false;
		}
		// Null-aware string check: equal when the same reference, both null, or equal in content.
		if (dataChangeCustomQuery != other.dataChangeCustomQuery && (dataChangeCustomQuery == null
				|| other.dataChangeCustomQuery == null || !dataChangeCustomQuery.equals(other.dataChangeCustomQuery))) {
			return false;
		}
		if (confirmedCustomQuery != other.confirmedCustomQuery) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		DbTableDataChangeDetectionOptions other = (DbTableDataChangeDetectionOptions) obj;
		if (checkDataHasChangedAfterEveryQuery != other.checkDataHasChangedAfterEveryQuery) {
			return false;
		}
		if (dataChangeDetectionStrategy != other.dataChangeDetectionStrategy) {
			return false;
		}
		if (dataChangeCustomQuery != other.dataChangeCustomQuery && (dataChangeCustomQuery == null
				|| other.dataChangeCustomQuery == null || !dataChangeCustomQuery.equals(other.dataChangeCustomQuery))) {
			return false;
		}
		if (confirmedCustomQuery != other.confirmedCustomQuery) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Continues the parent's hash with the 31 multiplier; booleans add 1231 for true and 1237
		// for false, as Boolean.hashCode does, and a null strategy or query adds 0.
		return (((super.hashCode() * 31 + (checkDataHasChangedAfterEveryQuery ? 1231 : 1237)) * 31
				+ (dataChangeDetectionStrategy == null ? 0 : dataChangeDetectionStrategy.ordinal())) * 31
				+ (dataChangeCustomQuery == null ? 0 : dataChangeCustomQuery.hashCode())) * 31
				+ (confirmedCustomQuery ? 1231 : 1237);
	}

	public DbTableDataChangeDetectionOptions(DbTableDataChangeDetectionOptions copyFrom, CopyMarker marker) {
		// The parent copy sets the mode, intervals and error first. The four local values follow,
		// and as primitives, an enum and a String they leave nothing mutable shared.
		super(copyFrom, null);
		checkDataHasChangedAfterEveryQuery = copyFrom.checkDataHasChangedAfterEveryQuery;
		dataChangeDetectionStrategy = copyFrom.dataChangeDetectionStrategy;
		dataChangeCustomQuery = copyFrom.dataChangeCustomQuery;
		confirmedCustomQuery = copyFrom.confirmedCustomQuery;
	}

	@GeneratedMember
	protected void copyFieldsFrom(DbTableDataChangeDetectionOptions copyFrom) {
		// Reuses the parent's field copy so the inherited settings and these four are updated
		// together.
		super.copyFieldsFrom(copyFrom);
		checkDataHasChangedAfterEveryQuery = copyFrom.checkDataHasChangedAfterEveryQuery;
		dataChangeDetectionStrategy = copyFrom.dataChangeDetectionStrategy;
		dataChangeCustomQuery = copyFrom.dataChangeCustomQuery;
		confirmedCustomQuery = copyFrom.confirmedCustomQuery;
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		// Copies through the copy constructor, so the result keeps this runtime type and the
		// table-specific fields survive.
		return new DbTableDataChangeDetectionOptions(this, null);
	}

}
