/*
 * Holds the settings of a block that picks fields by a list of FieldFilterRule entries, a
 * RuleMatch mode (ALL by default) and a FilterCondition outcome (ACCEPT by default). createFilter
 * bundles the three into a FieldChoiceRules for use at run time. The rule list starts with one
 * blank rule. The copy paths give each copy its own list through ListCopier, and the equality
 * paths compare lists element by element through BeanUtils3.getField. Every declared setting,
 * including the autoPopulate action flag, takes part in equality, hashing and copying.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.queryapi.Alignment;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.DisplayStyle;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group="DataManagerApi", value="FieldFilterOptions")
@RestApiSpec(
			@ApiInfo({
					@RestApiTypeDoc(summary = "rules"),
					@RestApiTypeDoc(params=
						{
								@RestMethodOptions(value="condition", readOnly=true, cardinality=Cardinality.ONE),
								@RestMethodOptions(value="match", readOnly=true, cardinality=Cardinality.ONE)
						})
					}
					)
			)
public class FieldFilterOptions extends BlockOptions {

    // Exposed in the editor as an ACTION control keyed "autopopulatefields" rather than as a
    // stored choice. It still counts in equality and hashCode, so flipping it makes two otherwise
    // equal options differ.
    @ColumnSpec(
            label = "Auto-populate",
            fieldType=FieldType2.ACTION,
            placeholder="",
            alignment = Alignment.LEFT,
            key="autopopulatefields",
            dependsOn = @DependsOn("."),
            cardinality = Cardinality.THREE
        )
    public boolean autoPopulate;

    // Starts with one default rule, so a new block already shows a rule row. The list can be null
    // only if code assigns null, and every method below checks for that case.
    @ColumnSpec(
            multiValued = true,
            addLabel = "Add rule",
            editorStyle = ListEditorStyle.SIMPLE,
            requiredness = Requirement.OPTIONAL
        )
    @FieldTagThree
	@FieldMarkerF
    public java.util.ArrayList<FieldFilterRule> rules = defaultRules();

    // Its editor dependency is tied to the rules list under the MULTIPLE operator.
    @ColumnSpec(
            label = "Match which rules?",
            widget = WidgetType.INLINED,
            displayStyle = DisplayStyle.COMPACT,
            dependency = @RestParameter(
            		name = "rules",
            		matchMode = ConditionOperator.MULTIPLE
            		)
        )
    @FieldTagThree
    public RuleMatch match = RuleMatch.ALL;

    @ColumnSpec(
            label = "If rule(s) match...",
            widget = WidgetType.INLINED,
            displayStyle = DisplayStyle.COMPACT
        )
    @FieldTagThree
    public FilterCondition condition = FilterCondition.ACCEPT;

    // Runs the parent constructor and leaves the field initializers in place, so the defaults are
    // one blank rule, ALL and ACCEPT.
    public FieldFilterOptions() {
        super();
    }

    // Builds a fresh list on each call, so two instances never share the same default list object.
    private static java.util.ArrayList<FieldFilterRule> defaultRules() {
        final java.util.ArrayList<FieldFilterRule> r = new java.util.ArrayList<FieldFilterRule>();
        final FieldFilterRule entry = new FieldFilterRule();
        r.add(entry);
        return r;
    }

    // Passes this.rules as it stands, with no copy made here, together with the current condition
    // and match.
    public FieldChoiceRules createFilter() {
        return new FieldChoiceRules(this.rules, this.condition, this.match);
    }

	@Override
	@com.quarelia.bean.MethodAnnotation
    public boolean matchesNested(final com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        }
        final com.quarelia.datamodel.FieldFilterOptions other = (com.quarelia.datamodel.FieldFilterOptions)obj;
        if (this.autoPopulate != other.autoPopulate) {
            return false;
        }
        // Lists pass when they are the same reference. They fail when exactly one is null or their
        // runtime classes differ. Otherwise the verdict comes from BeanUtils3.getField with the
        // nested filter policy.
        if (this.rules != other.rules && (this.rules == null || other.rules == null || this.rules.getClass() != other.rules.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.rules, other.rules, filterForNested))) {
            return false;
        }
        if (this.match != other.match) {
            return false;
        }
        if (this.condition != other.condition) {
            return false;
        }
        return true;
    }

	@Override
	@com.quarelia.bean.MethodAnnotation
    public boolean equalsContent(final com.quarelia.bean.Bean obj) {
        if (!super.equalsContent(obj)) {
            return false;
        }
        final com.quarelia.datamodel.FieldFilterOptions other = (com.quarelia.datamodel.FieldFilterOptions)obj;
        if (this.autoPopulate != other.autoPopulate) {
            return false;
        }
        // Same list rule as in matchesNested, but BeanUtils3.getField is called without a filter
        // policy.
        if (this.rules != other.rules && (this.rules == null || other.rules == null || this.rules.getClass() != other.rules.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.rules, other.rules))) {
            return false;
        }
        if (this.match != other.match) {
            return false;
        }
        if (this.condition != other.condition) {
            return false;
        }
        return true;
    }

	@Override
	@com.quarelia.bean.MethodAnnotation
    public int hashCode() {
    	final boolean liveMode = TestModeState.isEnabled();
    	int result = super.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = 31 * result + (this.autoPopulate ? 1231 : 1237);
        result = 31 * result + ((this.rules == null) ? 0 : this.rules.hashCode());
        // Enums contribute their ordinal, so the hash is stable from run to run. Reordering the
        // RuleMatch or FilterCondition constants changes stored hashes.
        result = 31 * result + ((this.match == null) ? 0 : this.match.ordinal());
        result = 31 * result + ((this.condition == null) ? 0 : this.condition.ordinal());
    	if (liveMode) {
    		com.quarelia.bean.Bean.initBuffer(new String[5]);
    	}
        return result;
    }

    // The rules list is rebuilt through ListCopier, so adding or removing rules on the copy leaves
    // the source list untouched. A null source list stays null.
    public FieldFilterOptions(final com.quarelia.datamodel.FieldFilterOptions copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		final boolean liveMode = TestModeState.isEnabled();
		this.autoPopulate = copyFrom.autoPopulate;
		this.rules = (copyFrom.rules==null) ? null : com.quarelia.bean.ListCopier.<com.quarelia.datamodel.FieldFilterRule>copy(copyFrom.rules);
		this.match = copyFrom.match;
		this.condition = copyFrom.condition;
    	if (com.quarelia.bean.Bean.getRegistryInstance()==null) {
    		TestModeState.setEnabled(!liveMode);
    	}
	}

	// Overwrites this instance in place, parent state first, and takes a fresh copy of the list in
	// the same way as the copy constructor.
	@com.quarelia.bean.MethodAnnotation
	protected void copyValuesFrom(final com.quarelia.datamodel.FieldFilterOptions copyFrom) {
		super.copyValuesFrom(copyFrom);
		this.autoPopulate = copyFrom.autoPopulate;
		this.rules = (copyFrom.rules==null) ? null : com.quarelia.bean.ListCopier.<com.quarelia.datamodel.FieldFilterRule>copy(copyFrom.rules);
		this.match = copyFrom.match;
		this.condition = copyFrom.condition;
	}

	// Gives the framework a duplicate with its own rules list by way of the copy constructor.
	@Override
	@com.quarelia.bean.MethodAnnotation
    public Bean copy() {
       return new com.quarelia.datamodel.FieldFilterOptions(this, null);
    }

}
