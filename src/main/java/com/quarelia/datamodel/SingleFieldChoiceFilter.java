/*
 * Picks one column name out of a list of formatted columns, either by matching a fixed name
 * case-insensitively or, when no name is set, by taking the first column that a rules object's
 * predicate accepts. resolveValue is the main path, while getName and getNonEmptyName expose only
 * the fixed name, and getName refuses when only rules are set. The XML and source hooks read and
 * write just the fixed name, under a child element named by a FieldChoiceBinding annotation on the
 * owner's field or by that field's default name. Equality, hashing and copying cover both name and
 * rules, and copying deep-copies the rules. Message text comes from a static table built once when
 * the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldValueConverter;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.XmlFieldLoader;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.DataException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.jdom2.Element;

@TypeInfo(group = "DataManagerApi", value = "SingleFieldChoice")
public class SingleFieldChoiceFilter extends ReflectiveBean implements XmlFieldLoader, FieldValueConverter {
    /**
     * An empty name counts as unset, the same as null, in every check in this class.
     */
    @ColumnSpec(label = "Field", type = FieldType2.FIELD_CHOICE, requirement = @RestRequirementOptions( requirement = Requirement.OPTIONAL ))
    public String name;

    // If name == null then use rules
    @ColumnSpec(label = "Rules", parameter = @RestParameter(name = "name", matchMode = ConditionOperator.EQUALS, suffix = ""), requirement = @RestRequirementOptions( requirement = Requirement.OPTIONAL ))
    public FieldChoiceRules rules = null;

    // Masks applied in turn to the characters of each encoded string
    private static final int[] STRING_MASKS = {80, 97, 5, 7, 104, 22, 101};

    // Message strings are stored encoded and decoded once when the class loads
    private static final String[] STRINGS = decodeStrings();

    public SingleFieldChoiceFilter() {
    }

    /**
     * A non-empty name wins over rules, and rules win over nothing. With a name, a missing match
     * throws whatever required says. With rules, the first candidate the predicate accepts gives
     * the result. With neither set, or with no rule match, required decides between returning null
     * and throwing DataException.
     */
    public String resolveValue(List<FormattedColumn> candidates, boolean required, FormatSettings formatting) throws DataException {
        if (name != null && !name.isEmpty()) {
            // Returns the candidate's own spelling, not the stored name, so a name "price" against
            // a candidate "Price" yields "Price".
            final String candidate = candidates.stream()
                    .map(FormattedColumn::getName)
                    .filter(s -> ValueUtils.equalIgnoreCase(s, name))
                    .findFirst().orElse(null);
            if (candidate != null)
                return candidate;

            throw new DataException(com.quarelia.util.Messages.getMessage(STRINGS[1]) + STRINGS[5] + name);

        } else if (rules != null) {
            // The predicate is built once per call from the formatting settings; this local name
            // shadows the field.
            final String name = candidates.stream()
                    .filter(rules.toPredicate(formatting))
                    .findFirst()
                    .map(FormattedColumn::getName)
                    .orElse(null);

            if (name != null)
                return name;

            if (!required)
                return null;

            throw new DataException(com.quarelia.util.Messages.getMessage(STRINGS[3]));
        } else {
            if (!required)
                return null;

            throw new DataException(com.quarelia.util.Messages.getMessage(STRINGS[0]));
        }
    }

    /**
     * Unlike getNonEmptyName, this throws UnsupportedOperationException for a rule-based choice,
     * so callers cannot mistake it for an unset one; null means neither name nor rules is set.
     */
    public String getName() throws UnsupportedOperationException {
        if (name != null && !name.isEmpty()) {
            return name;
        }
        if (rules != null) {
            throw new UnsupportedOperationException(STRINGS[4]);
        }
        return null;
    }

    /**
     * Never throws, and returns null both for rule-based and for unset choices.
     */
    public String getNonEmptyName() {
        if (name != null && !name.isEmpty()) {
            return name;
        }
        return null;
    }

    // Factory

    public static SingleFieldChoiceFilter ofName(String name) {
        // ofName with an empty string gives a choice that every name check here treats as unset.
        SingleFieldChoiceFilter singleFieldChoiceFilter = new SingleFieldChoiceFilter();
        singleFieldChoiceFilter.name = name;
        return singleFieldChoiceFilter;
    }

    public static SingleFieldChoiceFilter ofRules(FieldChoiceRules rules) {
        SingleFieldChoiceFilter singleFieldChoiceFilter = new SingleFieldChoiceFilter();
        singleFieldChoiceFilter.rules = rules;
        return singleFieldChoiceFilter;
    }

    // Serialization

    @Override
    public void loadFromXml(Bean owner, Field fieldOnOwner, SerializerOptions serializerOptions, Element compound, boolean required) {
        // When required is true the method returns at once and leaves both fields as they were, so
        // only optional fields are loaded here.
        if (required) {
            return;
        }

        // Fields without a FieldChoiceBinding annotation are skipped, and the filter keeps its
        // current state.
        FieldChoiceBinding dependencyAnnotation = fieldOnOwner.getAnnotation(FieldChoiceBinding.class);
        if (dependencyAnnotation == null) {
            // not associated with a dependency
            return;
        }

        // The binding must carry no alias; this is checked only when assertions are enabled.
        assert "".equals(dependencyAnnotation.alias());

        String childName = dependencyAnnotation.value();
        // An empty annotation value falls back to the owner field's default name, the same rule
        // used in loadFromSource and convert.
        if ("".equals(childName)) {
            childName = BeanUtils3.defaultName(fieldOnOwner);
        }

        String newValue = ListCopier.findValue(compound, childName);
        // A missing child clears the choice, and a present one becomes the fixed name; both
        // branches drop any rules, so rules are never loaded from XML.
        if (newValue == null) {
            this.name = null;
            this.rules = null;

        } else {
            this.name = newValue;
            this.rules = null;
        }
    }

    @Override
    public void loadFromSource(Bean owner, Field fieldOnOwner, SerializerOptions serializerOptions, NamedElement compound) {
        // Writes only a non-empty fixed name into the target element, so rule-based or unset
        // choices leave the element untouched.
        FieldChoiceBinding dependencyAnnotation = fieldOnOwner.getAnnotation(FieldChoiceBinding.class);
        if (dependencyAnnotation == null) {
            return;
        }

        assert "".equals(dependencyAnnotation.alias());

        String childName = dependencyAnnotation.value();
        if ("".equals(dependencyAnnotation.value())) {
            childName = BeanUtils3.defaultName(fieldOnOwner);
        }
        String newValue = getNonEmptyName();
        if (newValue != null) {

            BeanUtils3.setElementValue(compound, childName, newValue);

        }
    }

    @Override
    public String convert(Bean owner, Field fieldOnOwner, String oldChildName) {
        // Returns the owner field's name plus a suffix from the string table when oldChildName
        // equals the bound child name, otherwise null; oldChildName must not be null because
        // equals is called on it.
        FieldChoiceBinding dependencyAnnotation = fieldOnOwner.getAnnotation(FieldChoiceBinding.class);
        if (dependencyAnnotation == null) {
            return null;
        }

        assert "".equals(dependencyAnnotation.alias());

        String childName = dependencyAnnotation.value();
        if ("".equals(dependencyAnnotation.value())) {
            childName = BeanUtils3.defaultName(fieldOnOwner);
        }

        if (oldChildName.equals(childName)) {
            return fieldOnOwner.getName() + STRINGS[2];
        }

        return null;
    }

    @Override
    @MethodAnnotation
    public boolean beanEquals(Bean obj, NestedFilter filterForNested) {
        // The cast assumes obj is a SingleFieldChoiceFilter, and any other type throws
        // ClassCastException. Names compare by reference first, so two nulls count as equal.
        SingleFieldChoiceFilter other = (SingleFieldChoiceFilter) obj;
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        // Rules are compared through BeanUtils3.nestedEquals with the given filter, whereas the
        // one-argument overload uses the rules' own beanEquals.
        if (rules != other.rules && (rules == null || other.rules == null || !BeanUtils3.nestedEquals(rules, other.rules, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean beanEquals(Bean obj) {
        SingleFieldChoiceFilter other = (SingleFieldChoiceFilter) obj;
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (rules != other.rules && (rules == null || other.rules == null || !rules.beanEquals((Bean) other.rules))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Uses the usual 31-multiplier scheme over name and rules; with both null the result is
        // (1*31+0)*31+0 = 961.
        return (1 * 31 + (name == null ? 0 : name.hashCode())) * 31
                + (rules == null ? 0 : rules.hashCode());
    }

    /**
     * Shares the immutable name string but gives the copy its own FieldChoiceRules, so later
     * changes to the copy's rules do not reach the source.
     */
    public SingleFieldChoiceFilter(SingleFieldChoiceFilter copyFrom, CopyMarker marker) {
        name = copyFrom.name;
        rules = copyFrom.rules == null ? null : new FieldChoiceRules(copyFrom.rules, null);
    }

    /**
     * Applies the same deep-copy rule as the copy constructor, but to an existing instance.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(SingleFieldChoiceFilter copyFrom) {
        name = copyFrom.name;
        rules = copyFrom.rules == null ? null : new FieldChoiceRules(copyFrom.rules, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SingleFieldChoiceFilter(this, null);
    }

    /**
     * Fills a six-slot table from two encoded blocks, and the second block writes after the
     * entries the first one produced.
     */
    private static String[] decodeStrings() {
        String[] strings = new String[6];
        int count = decodeBlock("", 20, 126, strings, 0);
        decodeBlock("", 58, 117, strings, count);
        return strings;
    }

    // A block is a run of encoded chunks; each chunk after the first is preceded by its length
    private static int decodeBlock(String data, int firstLength, int key, String[] out, int count) {
        int start = 0;
        int length = firstLength;
        if (data.isEmpty()) return count;
        while (true) {
            char[] chars = data.substring(start, start + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each char is XORed with the block key combined with a mask chosen by position
                // modulo 7, so the masks repeat every seven characters.
                chars[i] = (char) (chars[i] ^ (key ^ STRING_MASKS[i % 7]));
            }
            out[count++] = new String(chars).intern();
            start += length;
            if (start >= data.length()) {
                return count;
            }
            // The next chunk's length is read from a single char in the data itself, so a chunk
            // can hold at most 65535 characters.
            length = data.charAt(start);
            start++;
        }
    }
}
