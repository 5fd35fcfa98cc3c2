/*
 * Configures a table filter as a list of rules plus two enum settings: which rules must match, and
 * the condition applied when they do. The REST spec exposes rules as read-only, with condition and
 * match as parameters of rules. Equality checks, hashing and copying all cover the three fields.
 * The filtered equality passes filterForNested down to the list comparison, and the unfiltered one
 * uses the unfiltered list comparison.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(group="DataManagerApi", value="TableFilterOptions")
@RestApiSpec({
	@ApiInfo(path="Filter", value={
		@RestApiTypeDoc(params=@RestMethodOptions(value="rules", readOnly=true)),
		@RestApiTypeDoc(params=@RestMethodOptions(value="condition")),
		@RestApiTypeDoc(params=@RestMethodOptions(value="match"))
	})
})

public class TableFilterOptions extends ReflectiveBean {

	@ColumnSpec(label="Rules", editable=true, addLabel="Add rule", editorStyle=ListEditorStyle.SIMPLE,
		requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public ArrayList<TableFilterRuleOptions> rules = new ArrayList<TableFilterRuleOptions>();

	@ColumnSpec(label="If rule(s) match...", parameter=@RestParameter(name="rules", matchMode=ConditionOperator.MULTIPLE))
	public FilterCondition condition = FilterCondition.ACCEPT;

	@ColumnSpec(label="Match which rules?", parameter=@RestParameter(name="rules", matchMode=ConditionOperator.MULTIPLE))
	public RuleMatch match = RuleMatch.ALL;

	public TableFilterOptions() { }

	@Override
	@MethodAnnotation
	public boolean hasEqualFields(Bean obj, NullResultPolicy filterForNested) {
		TableFilterOptions other = (TableFilterOptions) obj;
		// The lists pass when they are the same reference. Otherwise both must be non-null, of the
		// same runtime class and equal by BeanUtils3.listsEqual under the given policy, so an
		// ArrayList subclass never equals a plain ArrayList.
		if(rules != other.rules && (rules == null || other.rules == null || rules.getClass() != other.rules.getClass()
				|| !BeanUtils3.listsEqual(rules, other.rules, filterForNested))) {
			return false;
		}
		// condition and match are enums, so reference comparison is enough.
		if(condition != other.condition) {
			return false;
		}
		if(match != other.match) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean hasEqualFieldsUnfiltered(Bean obj) {
		TableFilterOptions other = (TableFilterOptions) obj;
		if(rules != other.rules && (rules == null || other.rules == null || rules.getClass() != other.rules.getClass()
				|| !BeanUtils3.listsEqualUnfiltered(rules, other.rules))) {
			return false;
		}
		if(condition != other.condition) {
			return false;
		}
		if(match != other.match) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Nested as ((31 + rulesHash) * 31 + conditionOrdinal) * 31 + matchOrdinal, so with all
		// fields null the result is 29791. The list part comes from ArrayList.hashCode, which
		// combines each rule's own hashCode.
		return ((31 + (rules == null ? 0 : rules.hashCode())) * 31 + (condition == null ? 0 : condition.ordinal()))
				* 31 + (match == null ? 0 : match.ordinal());
	}

	public TableFilterOptions(TableFilterOptions copyFrom, ArgumentHolder marker) {
		// A null source list stays null instead of being passed to ListCopier.copy.
		rules = copyFrom.rules == null ? null : ListCopier.copy(copyFrom.rules);
		condition = copyFrom.condition;
		match = copyFrom.match;
	}

	@MethodAnnotation
	protected void copyFields(TableFilterOptions copyFrom) {
		// Overwrites all three fields, replacing the current rules list with the result of
		// ListCopier.copy, or with null when the source has none.
		rules = copyFrom.rules == null ? null : ListCopier.copy(copyFrom.rules);
		condition = copyFrom.condition;
		match = copyFrom.match;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new TableFilterOptions(this, null);
	}

}
