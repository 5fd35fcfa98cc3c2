/*
 * Edits filter conditions whose field is either a named field of a change set or a system field
 * held as a SpecialValue. Each override first checks usesCustomField: SpecialValue values are
 * resolved through SystemField lookups, field names through the change set, and other cases fall
 * back to ParameterEditor.
 */
package com.quarelia;

import com.quarelia.util.AppContext;
import java.util.ArrayList;
import java.util.List;

public class FieldSourceBinding extends ParameterEditor {

    private final ChangeSet fieldProvider;

    public FieldSourceBinding(final ChangeSet fieldProvider, final SortedValueSource valueFormatter, final AppContext appContext) {
        super(valueFormatter, appContext);
        this.fieldProvider = fieldProvider;
    }

    @Override
    protected List<String> getItems() {
        // When flags is non-null the loop stops after adding the first system field, so at most
        // one is listed; with null flags every system field is listed, followed by the change
        // set's field names.
        final String[] flags = FlowState.getFlags();
        final List all = new ArrayList();
        for (final SystemField c : SystemField.values()) {
            all.add(c.getValue());
            if (flags != null) {
                break;
            }
        }
        all.addAll(this.fieldProvider.getFieldNames());
        return all;
    }

    @Override
    protected Object makeValue(final boolean isCustom, final String labelChoice) {
        // A custom choice maps its label to the system field's SpecialValue rather than to a plain
        // field name.
        if (isCustom) {
            return SystemField.forName(labelChoice).getValue();
        }
        return super.makeValue(isCustom, labelChoice);
    }

    @Override
    protected String toText(final Object cv) {
        if (usesCustomField(cv)) {
            return SystemField.forValue((SpecialValue) cv).getDisplayName();
        }
        return super.toText(cv);
    }

    @Override
    public boolean usesCustomField(final Object cv) {
        return cv instanceof SpecialValue;
    }

    @Override
    protected Class resolveValueClass(final Object cv) {
        if (this.usesCustomField(cv)) {
            return SystemField.forValue((SpecialValue) cv).getValueClass();
        }
        // Any value that is not a SpecialValue is cast to String, so it must be a field name the
        // change set knows.
        return this.fieldProvider.getField((String) cv).getType();
    }

    @Override
    protected List<ChildField> getChildFields(final Object cv) {
        if (this.usesCustomField(cv)) {
            return SystemField.forValue((SpecialValue) cv).getChildFields();
        }
        return super.getChildFields(cv);
    }

    @Override
    protected String formatValue(final FilterCondition condition, final Object value) {
        AbstractNode column = null;
        // Conditions on custom field names skip the column lookup, leaving column null so the
        // parent formats the value.
        if (!condition.usesCustomFieldName) {
            column = this.fieldProvider.getField(condition.fieldName);
        }
        if (column != null && !(value instanceof String)) {
            final Object strong = ValueParser.convertField(this.fieldProvider, column.getIndex(), value);
            // A null conversion result falls through to the parent's formatting.
            if (strong != null) {
                return this.fieldProvider.format(column.getIndex(), strong, false);
            }
        }
        return super.formatValue(condition, value);
    }

    @Override
    protected Object resolveNestedValue(final Object cv, final ChildField field, final String item, final AppContext appContext) {
        if (this.usesCustomField(cv)) {
            return super.resolveNestedValue(cv, field, item, appContext);
        }
        // For a named field, the item text is converted through the column's container at the
        // column's index.
        final AbstractNode column = this.fieldProvider.getField((String) cv);
        return ValueParser.convertField(column.getContainer(), column.getIndex(), item);
    }
}
