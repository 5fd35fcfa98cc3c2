/*
 * Configures a boolean-style search: whether results are scored, which index fields are searched,
 * and two lists of leaf clauses for documents to include and to exclude. The defaults search all
 * fields without scoring and start with empty lists, and createHandler always returns
 * ReportHandlers.DEFAULT. Equality, hashing and copying cover the five fields declared here. The
 * copy paths run the SearchApiQueryOptions copy first, so inherited state is in place before these
 * fields are set.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "BoolQuerySearchOptions")
public class BoolQuerySearchOptions extends SearchApiQueryOptions {

	@ColumnSpec(label="Use scored results", description="The documents that better match the query will be at the top: it might increase performance.")
	public boolean scoreResults;

	@ColumnSpec(label = "All fields")
	public boolean allFields;

	/**
	 * Per its condition this column applies only while allFields is false; its choices come from
	 * the named provider, with ../.. as its dependency.
	 */
	@ColumnSpec(label = "Fields", type = FieldType2.CHOICE, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), selectionMode = SelectionMode.MULTI, choices = "ElasticSearchIndexFieldChoiceProvider", dependsOn = @DependsOn("../.."), multiSelect=true, condition=@RestParameter(name="allFields", matchMode=ConditionOperator.IS_FALSE), searchable=true)
	public ArrayList<String> selectedFields;

	/**
	 * The Include and Exclude lists share the same editor settings: simple style, not reorderable
	 * in the editor, and optional.
	 */
	@ColumnSpec(label = "Include", addLabel = "Add filter condition", editorStyle = ListEditorStyle.SIMPLE, orderable=false, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public ArrayList<LeafQueryClause> must;

	@ColumnSpec(label = "Exclude", addLabel = "Add filter condition", editorStyle = ListEditorStyle.SIMPLE, orderable=false, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public ArrayList<LeafQueryClause> mustNot;

	public BoolQuerySearchOptions() {
		super();
		// Defaults are unscored and all fields, with three empty lists rather than nulls, so a
		// fresh instance can be appended to without null checks.
		this.scoreResults = false;
		this.allFields = true;
		this.selectedFields = new ArrayList<>();
		this.must = new ArrayList<>();
		this.mustNot = new ArrayList<>();
	}

	@Override
	public ReportHandler createHandler() {
		return ReportHandlers.DEFAULT;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		BoolQuerySearchOptions other = (BoolQuerySearchOptions) obj;
		if (scoreResults != other.scoreResults) {
			return false;
		}
		if (allFields != other.allFields) {
			return false;
		}
		// For each list, the same reference or both null passes. A single null fails, as do
		// differing runtime list classes or elements that are unequal under
		// BeanUtils3.listsEqualFiltered with the given policy. Because of the class check, an
		// ArrayList never equals a subclass that holds the same items.
		if (selectedFields != other.selectedFields && (selectedFields == null || other.selectedFields == null
				|| selectedFields.getClass() != other.selectedFields.getClass()
				|| !BeanUtils3.listsEqualFiltered(selectedFields, other.selectedFields, filterForNested))) {
			return false;
		}
		if (must != other.must && (must == null || other.must == null || must.getClass() != other.must.getClass()
				|| !BeanUtils3.listsEqualFiltered(must, other.must, filterForNested))) {
			return false;
		}
		if (mustNot != other.mustNot && (mustNot == null || other.mustNot == null
				|| mustNot.getClass() != other.mustNot.getClass()
				|| !BeanUtils3.listsEqualFiltered(mustNot, other.mustNot, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		// Checks the same fields in the same order with the same null and class rules as the
		// filtered variant, but the lists go through BeanUtils3.listsEqual with no policy.
		BoolQuerySearchOptions other = (BoolQuerySearchOptions) obj;
		if (scoreResults != other.scoreResults) {
			return false;
		}
		if (allFields != other.allFields) {
			return false;
		}
		if (selectedFields != other.selectedFields && (selectedFields == null || other.selectedFields == null
				|| selectedFields.getClass() != other.selectedFields.getClass()
				|| !BeanUtils3.listsEqual(selectedFields, other.selectedFields))) {
			return false;
		}
		if (must != other.must && (must == null || other.must == null || must.getClass() != other.must.getClass()
				|| !BeanUtils3.listsEqual(must, other.must))) {
			return false;
		}
		if (mustNot != other.mustNot && (mustNot == null || other.mustNot == null
				|| mustNot.getClass() != other.mustNot.getClass() || !BeanUtils3.listsEqual(mustNot, other.mustNot))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Booleans hash to 1231 or 1237 as Boolean.hashCode does, and an empty ArrayList hashes to
		// 1. A default instance therefore gives (31+1237)*31+1231 = 40539, then 40539*31+1 =
		// 1256710, then 38958011, and finally 1207698342.
		return ((((1 * 31 + (scoreResults ? 1231 : 1237)) * 31 + (allFields ? 1231 : 1237)) * 31
				+ (selectedFields == null ? 0 : selectedFields.hashCode())) * 31 + (must == null ? 0 : must.hashCode()))
				* 31 + (mustNot == null ? 0 : mustNot.hashCode());
	}

	public BoolQuerySearchOptions(BoolQuerySearchOptions copyFrom, ArgumentHolder marker) {
		// Passes null as the marker to the parent copy constructor. Each list keeps null as null
		// and otherwise goes through ListCopier.copyList instead of the source's reference being
		// assigned directly.
		super(copyFrom, null);
		this.scoreResults = copyFrom.scoreResults;
		this.allFields = copyFrom.allFields;
		this.selectedFields = copyFrom.selectedFields == null ? null : ListCopier.copyList(copyFrom.selectedFields);
		this.must = copyFrom.must == null ? null : ListCopier.copyList(copyFrom.must);
		this.mustNot = copyFrom.mustNot == null ? null : ListCopier.copyList(copyFrom.mustNot);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(BoolQuerySearchOptions copyFrom) {
		// Copies the parent fields first, then these five, with the same null handling as the copy
		// constructor.
		super.copyFieldsFrom(copyFrom);
		this.scoreResults = copyFrom.scoreResults;
		this.allFields = copyFrom.allFields;
		this.selectedFields = copyFrom.selectedFields == null ? null : ListCopier.copyList(copyFrom.selectedFields);
		this.must = copyFrom.must == null ? null : ListCopier.copyList(copyFrom.must);
		this.mustNot = copyFrom.mustNot == null ? null : ListCopier.copyList(copyFrom.mustNot);
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		// Builds the copy through the copy constructor, so copyBean and that constructor produce
		// the same state.
		return new BoolQuerySearchOptions(this, null);
	}

}
