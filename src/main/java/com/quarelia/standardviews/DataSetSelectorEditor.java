/*
 * Lets a user pick a data-set name from a list, in which a placeholder entry stands for no name.
 * setListener must run first, because it builds the DataSetBinding from the range source's chart
 * canvas, and getValue, setValue, getComponent2 and getBinding all use that binding. Values pass
 * through NamedFieldValue: setValue writes the name, or the placeholder text when the name is
 * null, into the binding, and getValue reads it back. Subclasses change the binding's setup
 * through isEditable and isNullAllowed.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrowStyle;
import com.quarelia.BaseValueItem;
import com.quarelia.Constants;
import com.quarelia.TextLabelDisplay;
import com.quarelia.TypeFilter;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ValueEditor;
import com.quarelia.util.SortableName;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class DataSetSelectorEditor implements ValueEditor<NamedFieldValue> {

    /**
     * The shared first choice in every selector's list; setValue writes its text for a missing
     * name and isPlaceholder compares against it.
     */
    public static final SortableName placeholder;

    static {
        // the placeholder text is stored encoded
        final char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            final int k = i % 7;
            chars[i] = (char)(chars[i] ^ ((int)'S' ^ (k == 0 ? 124 : (k == 1 ? 18 : (k == 2 ? 15 : (k == 3 ? 12 : (k == 4 ? 96 : (k == 5 ? 84 : 92))))))));
            i++;
        } while (i < chars.length);
        placeholder = new SortableName(new String(chars).intern());
    }
    
    @Override
    public void setListener(final FieldBinding pair) {
        // The binding context's key must be a RangeSource; its flag picks the left measure type
        // when true and the right measure type when false.
        final RangeSource target = (RangeSource)pair.context.getKey();
        final ChartCanvas chartCanvas = target.target;
        final Class<?> clazz = (target.flag ? chartCanvas.config.measures.getLeftType() : chartCanvas.config.measures.getRightType()).getType();
        TypeFilter group = TypeFilter.ALL;
        
        // The mask passed to the binding follows the measure's type: 2 for integer or long, 3 for
        // double, and 0 for any other type or whenever isEditable returns false.
        int mask = 0;
        if (this.isEditable()) {
            if (clazz == TypeTokens.INTEGER_TYPE || clazz == TypeTokens.LONG_TYPE) {
        	    mask = 2;
            }
            else if (clazz == TypeTokens.DOUBLE_TYPE) {
                mask = 3;
            } 
        }
    	// The choice list starts with only the placeholder, and the binding receives it together
    	// with the canvas model.
    	final List<SortableName> choices = new ArrayList<SortableName>();
        choices.add(placeholder);
        // With isNullAllowed returning false, both missing-value arguments are null; a subclass
        // that returns true passes Constants.MissingValue for both.
        this.binding = new DataSetBinding(this, null, chartCanvas.getModel(), (isNullAllowed()) ? Constants.MissingValue : null, (isNullAllowed()) ? Constants.MissingValue : null, choices, group, null, mask, true);
        // When no bean registry exists, AbstractStdDevStyles receives a new array with five null
        // slots.
        if (Bean.getRegistryInstance() == null) {
            AbstractStdDevStyles.setBeans(new Bean[5]);
        }
    }
    
    @Override
    public NamedFieldValue getValue() {
        final NamedFieldValue value = new NamedFieldValue();
        final Bean[] beas = AbstractStdDevStyles.getBeans();
        final Object obj = this.binding.getRawValue();
        // A placeholder first clears the name, and that null name is returned only while
        // AbstractStdDevStyles holds no bean array; otherwise the raw value is cast to String and
        // becomes the name.
        if (this.isPlaceholder(obj)) {
            value.name = null;
            if (beas == null) {
                return value;
            }
        }
        value.name = (String)obj;
        return value;
    }
    
    @Override
    public void setValue(final NamedFieldValue value) {
        // A null value or a null name both fall back to the placeholder text, so this method never
        // passes null to the binding.
        String name = DataSetSelectorEditor.placeholder.getText();
        if (value != null && value.name != null) {
            name = value.name;
        }
        this.binding.setRawValue((Object)name);
    }
    /**
     * Compares by text, so a SortableName and a plain String with the same text both count as the
     * placeholder; a null value does not.
     */
    private boolean isPlaceholder(final Object obj) {
        String text = null;
        if (obj instanceof SortableName) {
            text = ((SortableName)obj).getText();
        }
        else {
            text = (String)obj;
        }
        return text != null && text.equals(DataSetSelectorEditor.placeholder.getText());
    }
    
    /**
     * Always reports a change, so callers treat every value as modified.
     */
    @Override
    public boolean isModified() {
        return true;
    }
    
    @Override
    public JComponent getComponent2() {
        // Each call builds a new view from the binding, so the component is not cached; it gets a
        // drop-down triangle and a margin of 2 on every side.
        final TextLabelDisplay field = this.binding.createView(null, null);
        field.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
        field.setMarginAll(2);
        field.setAllowVisible(false);
        return field;
    }
    
    public BaseValueItem getBinding() {
        return this.binding;
    }
    
    public void addListener(final Refreshable2 listener) {
        listeners.add(listener);
    }
    
    /**
     * Returning true makes setListener pass Constants.MissingValue as both of the binding's
     * missing values.
     */
    protected boolean isNullAllowed() {
        return false;
    }
    
    /**
     * Returning false keeps the binding's mask at 0 whatever the measure type is, as
     * NonEditableEditor does.
     */
    protected boolean isEditable() {
        return true;
    }
    private DataSetBinding binding;
    ArrayList<Refreshable2> listeners = new ArrayList<Refreshable2>();
}
