/*
 * Combines a set of nested filter conditions, held in a RuleSet, into one row selection over a
 * DataTable2. fillRowSet turns each nested rule into a selection node, groups the nodes into a
 * container chosen by the set's match value, and optionally negates the group before writing its
 * bits into the caller's BitSet. evaluate inverts that result. The three legacy fields are filled
 * only while the rule is being loaded or saved: load builds the RuleSet from them when no rule set
 * was read, and save copies the RuleSet's values into them around the superclass save. Equality,
 * hashing and copying cover the rule set and the legacy fields.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedPlumbing;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

/**
 * Rule that combines a set of nested filter conditions.
 */
public class FilterRuleSet extends AbstractRule<FilterRuleSet> implements
		Resettable {

	/**
	 * Supplies the match, condition and rules that fillRowSet reads. load creates it from the
	 * legacy fields when the stored form did not contain it.
	 */
	public RuleSet filterSet;

	/**
	 * The legacy fields are null except during load and save, which set them and then clear them.
	 */
	@Alias("condition")
	public String _LEGACY_condition;
	@Alias("match")
	public String _LEGACY_match;
	@Alias("rules")
	public ArrayList<FieldCondition> _LEGACY_rules;

	@Override
	public void fillRowSet(DataTable2 ctx, TaskNode task, BitSet bs, Component componentOrNull) {
	    // When override strings are present, the container is always a CacheGroup, null nodes are
	    // added too, and the loop stops after the first rule.
	    String[] overrideStrings = FieldFilterUtil.getOverrideStrings();
	    NodeContainer conditions;
	    if (filterSet.match.equals(RuleSet.valueKey.getText())) {
	        conditions = new PartialCache();
	        if (overrideStrings != null) {
	            Bean.setOverrideStrings(new String[4]);
	            conditions = new CacheGroup();
	        }
	    } else {
	        conditions = new CacheGroup();
	    }
		for (FilterCondition fc : filterSet.getRules()) {
			// Runs on each rule, so a long rule list still passes through the stall check between
			// conditions.
			Errors.enforceNoStall();
			SelectionTreeNode child = FieldFilterUtil.applyFieldOperator(componentOrNull, ctx, fc);
			// A rule that yields no node is left out of the group, unless override strings are
			// present.
			if (child==null && overrideStrings==null)
    			continue;
			conditions.add(child);
			if (overrideStrings != null)
			    break;
		}
		// The group is used as is when the condition equals the operation key text; any other
		// condition wraps it in a NotFilter.
		SelectionTreeNode g = filterSet.condition.equals(RuleSet.operationKey.getText()) ? conditions : new NotFilter(conditions);
        BitSet temp = g.maximal().getBits(ctx);
		// Clearing bs before the OR makes bs hold exactly the computed rows, with nothing kept
		// from earlier contents.
		bs.clear();
		bs.or(temp);
	}

	/** Sets in bs the rows of the table that the rule set does not let through (the rows {@link #fillRowSet} leaves out). */
	public void evaluate(DataTable2 ctx, TaskNode task, BitSet bs, Component componentOrNull) {
		fillRowSet(ctx, task, bs, componentOrNull);
		// Only the bits from 0 to the row count are flipped. For example, with 5 rows, fillRowSet
		// setting {0,2} leaves {1,3,4}.
		bs.flip(0, ctx.getRowCount());
	}

    @Override
	public String getTypeName() {
		return Messages.get(nameKey);
	}

    @Override
	public boolean allowsNesting() {
		return true;
	}

    @Override
	public List<ListItem2> getParameters() {
		return filterSet.getParameters();
	}

    /**
     * Clears the parameter references of the filter set's rules.
     */
    @Override
    public void clearParameter() {
	    filterSet.clearParameter();
    }

    /**
     * Duplicate this rule, with no parameter references in its rules.
     */
    FilterRuleSet emptyCopy() {
        // The parameters are cleared on the duplicate only, so this rule keeps its own parameter
        // references.
        FilterRuleSet copy = (FilterRuleSet) duplicate();
        copy.clearParameter();
	    return copy;
	}


    @Override
	@SuppressWarnings("deprecation")
	public void load(SerializerOptions opts, Element e)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
	    try {
    		// Clearing the fields first keeps values from an earlier load from leaking into this
    		// one. After super.load, a null filterSet means the stored element used the flat
    		// legacy layout.
    		filterSet = null;
    		_LEGACY_condition = null;
    		_LEGACY_match = null;
    		_LEGACY_rules = null;
    		super.load(opts, e);
    		if (filterSet==null) {
    		    filterSet = new RuleSet();
    		    filterSet.setConditionAndRules(_LEGACY_condition, _LEGACY_match, _LEGACY_rules);
    		}
        } catch (ClassNotFoundException e1) {
            throw e1;
        }
		// Cleared after a successful load, so the legacy values live only in filterSet afterwards.
		_LEGACY_condition = null;
		_LEGACY_match = null;
		_LEGACY_rules = null;
	}

    @SuppressWarnings("deprecation")
    @Override
	public NamedElement save(SerializerOptions opts) {
    	try {
    		// The rule set's values are copied into the legacy fields so that the superclass save
    		// writes them. The finally block clears them again even when the save throws.
    		_LEGACY_condition = filterSet.condition;
    		_LEGACY_match = filterSet.match;
    		_LEGACY_rules = filterSet._LEGACY_rules;
    		return super.save(opts);
    	} finally {
    		_LEGACY_condition = null;
    		_LEGACY_match = null;
    		_LEGACY_rules = null;
    	}
	}


    public FilterRuleSet() {
        super();
        this.filterSet = new RuleSet();

        this._LEGACY_condition = null;

        this._LEGACY_match = null;

        this._LEGACY_rules = null;

    }

    @Override
    @GeneratedPlumbing
    public boolean isEqualNested(Bean b,NullResultPolicy filterForNested) {
        // Compares only the fields declared here, without calling the superclass comparison.
        // Legacy rule lists must have exactly the same class before their elements are compared
        // under the policy.
        FilterRuleSet other = (FilterRuleSet) b;
        if (this.filterSet != other.filterSet) {
            if (this.filterSet == null || other.filterSet == null) {
                return false;
            }
            if (!BeanUtils3.isEqualFields(this.filterSet, other.filterSet, filterForNested)) {
                return false;
            }
        }
        if (this._LEGACY_condition != other._LEGACY_condition) {
            if (this._LEGACY_condition == null || other._LEGACY_condition == null) {
                return false;
            }
            if (!this._LEGACY_condition.equals(other._LEGACY_condition)) {
                return false;
            }
        }
        if (this._LEGACY_match != other._LEGACY_match) {
            if (this._LEGACY_match == null || other._LEGACY_match == null) {
                return false;
            }
            if (!this._LEGACY_match.equals(other._LEGACY_match)) {
                return false;
            }
        }
        if (this._LEGACY_rules != other._LEGACY_rules) {
            if (this._LEGACY_rules == null || other._LEGACY_rules == null || this._LEGACY_rules.getClass() != other._LEGACY_rules.getClass()) {
                return false;
            }
            if (!BeanUtils3.isEqualCollections(this._LEGACY_rules, other._LEGACY_rules,filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @GeneratedPlumbing
    public boolean isEqual(Bean b) {
        // Works like isEqualNested, but uses the rule set's own isEqual and the element comparison
        // that takes no policy.
        FilterRuleSet other = (FilterRuleSet) b;
        if (this.filterSet != other.filterSet) {
            if (this.filterSet == null || other.filterSet == null) {
                return false;
            }
            if (!this.filterSet.isEqual(other.filterSet)) {
                return false;
            }
        }
        if (this._LEGACY_condition != other._LEGACY_condition) {
            if (this._LEGACY_condition == null || other._LEGACY_condition == null) {
                return false;
            }
            if (!this._LEGACY_condition.equals(other._LEGACY_condition)) {
                return false;
            }
        }
        if (this._LEGACY_match != other._LEGACY_match) {
            if (this._LEGACY_match == null || other._LEGACY_match == null) {
                return false;
            }
            if (!this._LEGACY_match.equals(other._LEGACY_match)) {
                return false;
            }
        }
        if (this._LEGACY_rules != other._LEGACY_rules) {
            if (this._LEGACY_rules == null || other._LEGACY_rules == null || this._LEGACY_rules.getClass() != other._LEGACY_rules.getClass()) {
                return false;
            }
            if (!BeanUtils3.isEqualCollections(this._LEGACY_rules, other._LEGACY_rules)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @GeneratedPlumbing
    public int hashCode() {
        // Starts at 1 rather than the superclass hash. With all four fields null, the result is
        // 31^4 = 923521.
        int h = 1;
        h*= 31;
        h+= ((this.filterSet == null)?0 :this.filterSet.hashCode());
        h*= 31;
        h+= ((this._LEGACY_condition == null)?0 :this._LEGACY_condition.hashCode());
        h*= 31;
        h+= ((this._LEGACY_match == null)?0 :this._LEGACY_match.hashCode());
        h*= 31;
        h+= ((this._LEGACY_rules == null)?0 :this._LEGACY_rules.hashCode());
        return h;
    }

    public FilterRuleSet(FilterRuleSet copyFrom, ArgumentHolder holder) {
        super(copyFrom,null);
        // The rule set is copied into a new RuleSet and the legacy list through ListCopier, so the
        // copy shares neither with its source. The strings are shared because they are immutable.
        // The holder argument is not read.
        this.filterSet = ((copyFrom.filterSet == null)?null :new RuleSet(copyFrom.filterSet,null));
        this._LEGACY_condition = copyFrom._LEGACY_condition;
        this._LEGACY_match = copyFrom._LEGACY_match;
        this._LEGACY_rules = ((copyFrom._LEGACY_rules == null)?null :ListCopier.copy(copyFrom._LEGACY_rules));
    }

    @GeneratedPlumbing
    protected void copyFieldsFrom(FilterRuleSet copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.filterSet = ((copyFrom.filterSet == null)?null :new RuleSet(copyFrom.filterSet,null));
        this._LEGACY_condition = copyFrom._LEGACY_condition;
        this._LEGACY_match = copyFrom._LEGACY_match;
        this._LEGACY_rules = ((copyFrom._LEGACY_rules == null)?null :ListCopier.copy(copyFrom._LEGACY_rules));
    }

    @Override
    @GeneratedPlumbing
    public Bean copy() {
        return new FilterRuleSet(this,null);
    }

    
    /**
     * The message key that getTypeName looks up in Messages.
     */
    private static final String nameKey = "";

}
