package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldValueConverter;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.XmlFieldLoader;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.ContextException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jdom2.Element;

import static com.quarelia.util.ValueUtils.equalIgnoreCase;
import static com.quarelia.util.ValueUtils.equalObjects;
import static com.quarelia.util.Messages.translate;

@TypeInfo(group = "DataManagerApi", value = "MultiFieldChoice")
public class MultiFieldChoice extends ReflectiveBean implements XmlFieldLoader, FieldValueConverter {

    @ColumnSpec(label="All fields")
    @FieldTagThree
    public Boolean allFields;

    @ColumnSpec(label="Fields", layout=Layout.MULTICOLUMN, multiple=true, type=FieldType2.FIELD_CHOICE, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
    @FieldTagThree @FieldMarkerF
    public ArrayList<String> names;

    @ColumnSpec(requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
    public FieldChoiceRules rules;

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[7];
        int count = decodeStrings("", '\u000b', 16, decoded, 0);
        decodeStrings("", ':', 47, decoded, count);
        STRINGS = decoded;
    }

    /**
     * Unpacks a length-prefixed, XOR-masked string table into {@code out} starting at {@code count},
     * and returns the next free index.
     */
    private static int decodeStrings(String packed, char firstLength, int key, String[] out, int count) {
        int length = packed.length();
        int start = 0;
        int segmentLength = firstLength;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(start, start + segmentLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0: mask = 12; break;
                    case 1: mask = 51; break;
                    case 2: mask = 52; break;
                    case 3: mask = 2; break;
                    case 4: mask = 111; break;
                    case 5: mask = 12; break;
                    default: mask = 70; break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            start += segmentLength;
            if (start >= length) return count;
            segmentLength = packed.charAt(start);
            start++;
        }
    }

    public ArrayList<String> resolveFields(List<FormattedColumn> columns, boolean requireCompleteness, FormatSettings options) throws ContextException {
        ArrayList<String> resolved;
        if (getAllFields()) {
            resolved = new ArrayList<>();
            for (FormattedColumn c : columns) resolved.add(c.getName());

        } else {
            Set<String> accumulator = new LinkedHashSet<>(names == null ? 10 : Math.max(names.size(), 10));

            if (names != null) {
                for (String name : names) {
                    if (name != null && !name.isEmpty()) {
                        String match = columns.stream()
                                .map(FormattedColumn::getName)
                                .filter(c -> equalIgnoreCase(c, name))
                                .findFirst()
                                .orElse(null);
                        if (match != null) {
                            accumulator.add(match);
                        } else {
                            throw new ContextException(translate(STRINGS[6]) + STRINGS[2] + name);
                        }
                    }
                }
            }

            if (rules != null) {
                columns.stream()
                        .filter(rules.toPredicate(options))
                        .map(FormattedColumn::getName)
                        .forEach(accumulator::add);
                if (requireCompleteness && accumulator.isEmpty()) {
                    throw new ContextException(translate(STRINGS[3]));
                }
            }

            resolved = new ArrayList<>(accumulator);
        }
        if (requireCompleteness && resolved.isEmpty()) {
            throw new ContextException(translate(STRINGS[1]));
        }
        return resolved;
    }

    public boolean getAllFields() {
        return allFields;
    }

    public ArrayList<String> getNames() {
        return names;
    }

    public boolean hasRules() {
        if (rules == null) return false;
        if (rules.rules.size() <= 0) return false;
        return true;
    }

    public String[] toNameArray() throws UnsupportedOperationException {
        if (this.getAllFields()) return null;
        if (this.hasRules()) throw new UnsupportedOperationException(STRINGS[5]);
        return this.getNames().toArray(new String[0]);
    }

    public String getFirstName() {
        if (names == null) return null;
        if (names.isEmpty()) return null;
        return names.get(0);
    }

    public MultiFieldChoice() {
        this.allFields = false;
        this.names = new ArrayList<>();
        this.rules = null;
    }


    //----------------------------------------------------------------------------------------------------------------
    // FACTORY METHODS
    //----------------------------------------------------------------------------------------------------------------

    public static MultiFieldChoice  createAllFields()
    {
        MultiFieldChoice mf = new MultiFieldChoice();
        mf.allFields = true;
        return mf;
    }

    public static MultiFieldChoice fromNames(Collection<String> names) {
        MultiFieldChoice mf = new MultiFieldChoice();
        if (names != null) {
            for (String name : names) {
                if (name != null) mf.names.add(name);
            }
        }
        return mf;
    }

    public static MultiFieldChoice of(String... names) {
        MultiFieldChoice mf = new MultiFieldChoice();
        if (names != null) {
            for (String name : names) {
                if (name != null) mf.names.add(name);
            }
        }
        return mf;
    }

    public static MultiFieldChoice fromRules(FieldChoiceRules rules) {
        MultiFieldChoice mf = new MultiFieldChoice();
        mf.rules = rules;
        return mf;
    }

    //----------------------------------------------------------------------------------------------------------------
    // XML READING AND WRITING
    //----------------------------------------------------------------------------------------------------------------

    /**
     * Post-filter the values that have been read by the superclass.
     * <p/>
     * If allFields was not present in the XML (still null after reading) and the rules are empty,
     * the rule condition decides the selection: accepting rules select all fields, and the rules are dropped.
     */
    @Override
    public void readElement(SerializerOptions options, Element moduleElement)
        throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        this.allFields = null;
        super.readElement(options, moduleElement);
        if (allFields != null) return;

        // allFields was not set in the XML, so the selection may be in the rules
        this.allFields = false;
        if (rules == null) return;
        if (!rules.rules.isEmpty()) return;

        // the rule set is empty: if it accepts everything then
        // convert to allFields=true, otherwise just reset.
        if (this.rules.condition == FilterCondition.ACCEPT) {
            this.allFields = true;
        }
        this.rules = null;
        return;
    }

    @Override
    public void loadFromXml(final Bean owner, final Field field, SerializerOptions options, Element moduleElement, boolean isTop)
        throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        if (isTop) return;

        FieldChoiceBinding option = field.getAnnotation(FieldChoiceBinding.class);
        if (option == null) return;

        if (option.enabled()) {
            // a single field name, stored under the annotated name or the field's own name
            assert "".equals(option.alias());
            String name = option.value();
            if ("".equals(name)) name = BeanUtils3.defaultName(field);
            names.clear();
            rules = null;
            String val = ListCopier.getValue(moduleElement, name);
            if (val != null) names.add(val);

            return;
        }

        // if the alias attribute found, and value is true, then set allFields to true
        if (!"".equals(option.alias())) {
            String alias = ListCopier.getValue(moduleElement, option.alias());
            if (alias != null) {
                boolean allFields = Boolean.valueOf(alias);
                if (allFields) {
                    this.allFields = true;
                    this.names.clear();
                    this.rules = null;
                    return;
                }
            }
        }


        // Otherwise read the list of names
        allFields = false;
        String name = option.value();
        assert !"".equals(name) && !equalObjects(name, BeanUtils3.defaultName(field));
        @SuppressWarnings("unchecked")
        ArrayList<String> values = (ArrayList<String>) ListCopier.readField(options, moduleElement, name, String.class, false, null, false, false, ArrayList.class, null);
        if (values == null) {
            names.clear();
            rules = null;
            return;
        }

        names = values;
        rules = null;
    }

    @Override
    public void loadFromSource(Bean owner, final Field field, SerializerOptions options, NamedElement moduleElement)
    {
        FieldChoiceBinding option = field.getAnnotation(FieldChoiceBinding.class);
        if (option == null) return;

        if (option.enabled()) {
            assert "".equals(option.alias());
            String name = option.value();
            if ("".equals(option.value())) name = BeanUtils3.defaultName(field);
            String val = this.getFirstName();
            if (val != null) BeanUtils3.setElementValue(moduleElement, name, val);
            return;
        }

        if (!"".equals(option.alias())) {
            String name = option.alias();
            if (this.getAllFields()) {
                BeanUtils3.setElementValue(moduleElement, name, Boolean.toString(true));
                return;
            }
            else
                BeanUtils3.setElementValue(moduleElement, name, Boolean.toString(false));
        }

        String name = option.value();
        assert !"".equals(name) && !equalObjects(name, BeanUtils3.defaultName(field));
        ArrayList<String> values = this.getNames();
        ListCopier.writeField(options, moduleElement, name, String.class, owner, false, null, null, false, false, ArrayList.class, values);
    }

    @Override
    public String convert(Bean owner, Field field, String alias) {
        FieldChoiceBinding option = field.getAnnotation(FieldChoiceBinding.class);
        if (option == null) return null;
        String value = option.value();
        if (option.enabled()) {
            if ("".equals(option.value())) value = BeanUtils3.defaultName(field);
        } else {
            assert !"".equals(value) && !equalObjects(value, BeanUtils3.defaultName(field)) : STRINGS[0] + field;
        }
        if (!alias.equals(value)) return null;
        return field.getName() + STRINGS[4];
    }


    //----------------------------------------------------------------------------------------------------------------
    // EQUALS
    //----------------------------------------------------------------------------------------------------------------

    @MethodAnnotation
    @Override
    public boolean equalsFiltered(Bean bean, final NullResultPolicy filterForNested) {
        MultiFieldChoice that = (MultiFieldChoice)bean;
        if (this.allFields != that.allFields) {
            if (this.allFields == null) return false;
            if (that.allFields == null) return false;
            if (!this.allFields.equals(that.allFields)) return false;
        }
        if (this.names != that.names) {
            if (this.names == null) return false;
            if (that.names == null) return false;
            if (this.names.getClass() != that.names.getClass()) return false;
            if (!BeanUtils3.equalValues(this.names, that.names, filterForNested)) return false;
        }
        if (this.rules != that.rules) {
            if (this.rules == null) return false;
            if (that.rules == null) return false;
            if (!BeanUtils3.equalBeanValues(this.rules, that.rules, filterForNested)) return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean bean) {
        MultiFieldChoice that = (MultiFieldChoice)bean;
        if (this.allFields != that.allFields) {
            if (this.allFields == null) return false;
            if (that.allFields == null) return false;
            if (!this.allFields.equals(that.allFields)) return false;
        }
        if (this.names != that.names) {
            if (this.names == null) return false;
            if (that.names == null) return false;
            if (this.names.getClass() != that.names.getClass()) return false;
            if (!BeanUtils3.equalValues(this.names, that.names)) return false;

        }
        if (this.rules != that.rules) {
            if (this.rules == null) return false;
            if (that.rules == null) return false;
            if (!this.rules.isEqualTo(that.rules)) return false;
        }
        return true;
    }

    //----------------------------------------------------------------------------------------------------------------
    // HASHCODE
    //----------------------------------------------------------------------------------------------------------------

    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (allFields == null ? 0 : allFields.hashCode());
        result = 31 * result + (names     == null ? 0 : names.hashCode());
        result = 31 * result + (rules     == null ? 0 : rules.hashCode());
        return result;
    }

    //----------------------------------------------------------------------------------------------------------------
    // COPY
    //----------------------------------------------------------------------------------------------------------------

    public MultiFieldChoice(MultiFieldChoice proto, ArgumentHolder e) {
        allFields = proto.allFields;
        names     = (proto.names == null ? null : ListCopier.copy(proto.names));
        rules     = (proto.rules == null ? null : new FieldChoiceRules(proto.rules, null));
    }

    @MethodAnnotation
    protected void copyStateFrom(MultiFieldChoice proto) {
        allFields = proto.allFields;
        names     = (proto.names == null ? null : ListCopier.copy(proto.names));
        rules     = (proto.rules == null ? null : new FieldChoiceRules(proto.rules, null));
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new MultiFieldChoice(this, null);
    }

}
