/*
 * Holds the settings of a record filter block: a list of RecordFilterRuleOptions, a RuleMatch mode
 * (ALL by default) and a FilterCondition outcome (ACCEPT by default). The default list holds one
 * FIELD rule with AnyValueFilterOptions. The class also acts as an XmlFieldLoader. After XML
 * loading it can turn an empty rule list into a single RECORD_NUMBER rule, but only when the
 * serializer strategy accepts the version held in VERSION_TEXT and the owner is a Block. Equality,
 * hashing and copying cover the three settings, with the rule list copied through ListCopier.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.RestRequirementOptions;
import java.lang.reflect.Field;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.XmlFieldLoader;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DisplayStyle;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requiredness;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.util.Version;

@RestApiSpec(
			@ApiInfo({
					@RestApiTypeDoc(summary = "rules"),
					@RestApiTypeDoc(params=
					{
							@RestMethodOptions(value="condition", readOnly=true, cardinality=Cardinality.ONE),
							@RestMethodOptions(value="match", readOnly=true, cardinality=Cardinality.ONE)
					})
			})
	)
@TypeInfo(group="DataManagerApi", value="RecordFilterOptions")
public class RecordFilterOptions extends BlockOptions implements XmlFieldLoader {

    // The condition setting is tied to this list by a NOT_EMPTY dependency and the match setting
    // by a MULTIPLE dependency.
    @ColumnSpec(
    		label = "Rules",
    		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
    		addLabel = "Add rule",
    		editorStyle = ListEditorStyle.SIMPLE
	)
    @FieldTagThree
	@FieldMarkerF
    public java.util.ArrayList<RecordFilterRuleOptions> rules = defaultRules();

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
            displayStyle = DisplayStyle.COMPACT,
            dependency = @RestParameter(
            		name = "rules",
            		matchMode = ConditionOperator.NOT_EMPTY
            		)
        )
    @FieldTagThree
    public FilterCondition condition = FilterCondition.ACCEPT;

    // Computed once when the class loads. loadFromXml parses it with Version.parse and passes the
    // result to the strategy check.
    private static final String VERSION_TEXT = decode("");

    // Reverses the XOR masking of a stored string
    private static String decode(final String masked) {
        // Each character is XORed with 8 ^ key. The key comes from a seven-entry cycle indexed by
        // position mod 7, so index 8 uses the same key as index 1.
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 5;
                    break;
                case 4:
                    key = 105;
                    break;
                case 5:
                    key = 8;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (8 ^ key));
        }
        // Interning returns the canonical pooled String instance for this text.
        return new String(chars).intern();
    }

    // Builds a new list on each call, holding one FIELD rule with AnyValueFilterOptions, so
    // instances never share the default list.
    private static java.util.ArrayList<RecordFilterRuleOptions> defaultRules() {
        final java.util.ArrayList<RecordFilterRuleOptions> r = new java.util.ArrayList<RecordFilterRuleOptions>();
        final RecordFilterRuleOptions entry = new RecordFilterRuleOptions();
        entry.filterType = FilterType3.FIELD;
        entry.filterOptions = new AnyValueFilterOptions();
        r.add(entry);
        return r;
    }

	@SuppressWarnings("unused")
	@Override
	public void loadFromXml(final Bean impl, final Field instance, final SerializerOptions options, final Element xmlEl, final boolean shallowParse) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		
		// Guard chain: nothing changes unless options and their strategy are present, the strategy
		// accepts the version, impl is a Block and the loaded rule list is empty.
		if (options==null || options.strategy==null) {
			return;
		}
		if (!options.strategy.accepts(Version.parse(VERSION_TEXT))) {
			return;
		}
		if (impl==null) {
			return;
		}
		if (!(impl instanceof Block)) {
			return;
		}
		// Only an empty list is adjusted; a list with even one rule is kept exactly as loaded.
		if (!this.rules.isEmpty()) {
			return;
		}

		// An empty rule list with these settings gets a record-number rule and is set to reject on all rules
		if (this.condition==FilterCondition.REJECT && this.match==RuleMatch.ALL) {
			final RecordFilterRuleOptions entry = new RecordFilterRuleOptions();
			entry.filterType = FilterType3.RECORD_NUMBER;
			entry.filterOptions = new AnyValueFilterOptions();
	        this.rules.add(entry);
			this.condition = FilterCondition.REJECT;
			this.match = RuleMatch.ALL;
		}
		// This check runs after the first branch. That branch always leaves REJECT with ALL, so at
		// most one rule is ever added. Example: an empty list with ACCEPT and ANY ends with one
		// RECORD_NUMBER rule, REJECT and ALL.
		if (this.condition==FilterCondition.ACCEPT && this.match==RuleMatch.ANY) {
			final RecordFilterRuleOptions entry = new RecordFilterRuleOptions();
			entry.filterType = FilterType3.RECORD_NUMBER;
			entry.filterOptions = new AnyValueFilterOptions();
	        this.rules.add(entry);
			this.condition = FilterCondition.REJECT;
			this.match = RuleMatch.ALL;
		}

	}

	// Does nothing, so only the XML path adjusts empty rule lists.
	@Override
	public void loadFromSource(final Bean impl, final
			Field instance, final SerializerOptions options, final NamedElement src) {
		// No code needed
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
    public boolean matchesNested(final com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        }
        final com.quarelia.datamodel.RecordFilterOptions other = (com.quarelia.datamodel.RecordFilterOptions)obj;
        // Rule lists pass when they are the same reference. They fail when exactly one is null or
        // their classes differ. Otherwise BeanUtils3.getField decides, using the nested filter
        // policy.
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
        final com.quarelia.datamodel.RecordFilterOptions other = (com.quarelia.datamodel.RecordFilterOptions)obj;
        // Same list rule as in matchesNested, but without a filter policy.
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

	// Null fields add 0, and the enums add their ordinals, so reordering RuleMatch or
	// FilterCondition constants changes the hash.
	@Override
	@com.quarelia.bean.MethodAnnotation
    public int hashCode() {
    	int result = super.hashCode();
        result = 31 * result + ((this.rules == null) ? 0 : this.rules.hashCode());
        result = 31 * result + ((this.match == null) ? 0 : this.match.ordinal());
        result = 31 * result + ((this.condition == null) ? 0 : this.condition.ordinal());
        return result;
    }

    // Keeps the defaults: one FIELD rule, ALL and ACCEPT.
    public RecordFilterOptions() {
    }

    // The rule list is rebuilt through ListCopier, so editing the copy's rules leaves the source
    // untouched. A null list stays null.
    public RecordFilterOptions(final com.quarelia.datamodel.RecordFilterOptions copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.rules = (copyFrom.rules==null) ? null : com.quarelia.bean.ListCopier.<com.quarelia.datamodel.RecordFilterRuleOptions>copy(copyFrom.rules);
		this.match = copyFrom.match;
		this.condition = copyFrom.condition;
	}

	// Overwrites this instance in place, parent state first, with a fresh copy of the rule list.
	@com.quarelia.bean.MethodAnnotation
	protected void copyValuesFrom(final com.quarelia.datamodel.RecordFilterOptions copyFrom) {
		super.copyValuesFrom(copyFrom);
		this.rules = (copyFrom.rules==null) ? null : com.quarelia.bean.ListCopier.<com.quarelia.datamodel.RecordFilterRuleOptions>copy(copyFrom.rules);
		this.match = copyFrom.match;
		this.condition = copyFrom.condition;
	}

	// Gives the framework a duplicate with its own rule list by way of the copy constructor.
	@Override
	@com.quarelia.bean.MethodAnnotation
    public Bean copy() {
       return new com.quarelia.datamodel.RecordFilterOptions(this, null);
    }

}
