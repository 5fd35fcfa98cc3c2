/*
 * Describes how a choice field's candidates are filtered: a list of FieldFilterRule entries,
 * whether ALL or ANY of them must match, and whether a match means ACCEPT or REJECT. The defaults
 * are an empty list, ALL and ACCEPT. toPredicate passes this object and a FormatSettings to
 * RulePredicate, which yields a Predicate over FormattedColumn. Static factories build common
 * setups on top of the defaults, and the copy constructor gives the copy its own rule list.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.ListLayout;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.util.ContextException;

import java.util.ArrayList;
import java.util.function.Predicate;

@RestApiSpec(@ApiInfo({@RestApiTypeDoc(summary="rules"),@RestApiTypeDoc(params={
    @RestMethodOptions(value="condition",readOnly=true, cardinality= Cardinality.ONE),
    @RestMethodOptions(value="match",readOnly=true, cardinality= Cardinality.ONE)})}))

@TypeInfo(group="DataManagerApi",value="FieldChoiceRules")
public class FieldChoiceRules extends ReflectiveBean
{
    /*
     * Think of this class a field filter options for a ChoiceField, which are:
     * - a List of FieldFilterRules
     * - if rule match:      ACCEPT,REJECT  (what if don't match?)
     * - match all or one?:  ALL,ANY
     */

    @FieldTagThree @ColumnSpec(nullable=true,addButtonLabel="Add rule",deleteAllLabel="Delete all",listStyle=ListEditorStyle.SIMPLE
        ,requirement=
        @RestRequirementOptions(requirement= Requirement.OPTIONAL)
        ,addLabel="Add rule"
    )
    @FieldMarkerF
    public ArrayList<FieldFilterRule> rules=new ArrayList<FieldFilterRule>();

    // Its visibleWhen condition is tied to the rules field under the MULTIPLE operator, so this
    // choice is linked to how many rules there are.
    @FieldTagThree @ColumnSpec(label="Match which rules?",widget=WidgetType.INLINED,listLayout=ListLayout.COMPACT,compact=true,visibleWhen=@RestParameter(name="rules",matchMode= ConditionOperator.MULTIPLE), cardinality= Cardinality.ONE)
    public RuleMatch match=RuleMatch.ALL;    //Whether to match any or all rules in rules

    // Decides what a match leads to; the default ACCEPT keeps matching entries, and REJECT inverts
    // that.
    @FieldTagThree @ColumnSpec(label="If rule(s) match...",widget=WidgetType.INLINED,listLayout=ListLayout.COMPACT,compact=true, cardinality= Cardinality.ONE)
    public FilterCondition condition=FilterCondition.ACCEPT;

    public FieldChoiceRules()
	{
	}

    // Stores the caller's list itself, not a copy, so later changes to that list show up here;
    // null arguments are stored as given.
    public FieldChoiceRules(final ArrayList<FieldFilterRule> rules, final FilterCondition condition, final RuleMatch matchType)
    {
        this.rules=rules;
        this.condition=condition;
        this.match=matchType;
    }

    // Copy constructor: the rules are copied, not shared.
    public FieldChoiceRules(final FieldChoiceRules copyFrom, final ArgumentHolder marker)
    {
        // A null rule list stays null rather than becoming empty; the marker argument is not read.
        this.rules=copyFrom.rules==null ? null : ListCopier.copyList(copyFrom.rules);
        this.match=copyFrom.match;
        this.condition=copyFrom.condition;
    }

    // Each call builds a new RulePredicate and may throw ContextException.
    public Predicate<FormattedColumn> toPredicate(final FormatSettings context) throws ContextException
    {
        return new RulePredicate(this, context);
    }
    
    //Factory methods for common cases of this class

    //Convenience factory instance to convert to for operation. Normally rule result in accept but can also flip to result reject
    public static FieldChoiceRules ofRule(final FilterType filterType, final FilterOptions filterOptions, final FieldFilterSettings settings)
    {
        // Starts from the defaults ALL and ACCEPT, so with one rule a match on that rule accepts
        // the entry.
        final FieldChoiceRules result=new FieldChoiceRules();
        final FieldFilterRule rule = new FieldFilterRule(filterType, filterOptions, settings);
        result.rules.add(rule);
        return result;
    }

    // Leaves the rule list empty and only switches the condition to REJECT.
    public static FieldChoiceRules rejectAll()
    {
        final FieldChoiceRules result=new FieldChoiceRules();
        result.condition=FilterCondition.REJECT;
        return result;
    }

    // Builds two FIELD_TYPE rules, one for DOUBLE and one for LONG, so numeric fields can be
    // picked out.
    public static FieldChoiceRules fieldTypeRules()
    {
        FieldChoiceRules result=new FieldChoiceRules();

        FieldFilterRule rule1=new FieldFilterRule();
        rule1.filterType= FilterType.FIELD_TYPE;
        // The default FieldFilterRule constructor must supply a non-null fieldTypeFilterOptions,
        // or this line throws NullPointerException.
        rule1.fieldTypeFilterOptions.fieldType= DataType2.DOUBLE;
        result.rules.add(rule1);
        
        FieldFilterRule rule2=new FieldFilterRule();
        rule2.filterType= FilterType.FIELD_TYPE;
        rule2.fieldTypeFilterOptions.fieldType= DataType2.LONG;
        result.rules.add(rule2);
        
        // ANY is needed because a field has one type: under the default ALL it would have to be
        // both DOUBLE and LONG.
        result.match=RuleMatch.ANY;

        return result;
    }

    }
