/*
 * Adapts the ParameterType enum constants to the generic hooks of ParameterEditor. The item list
 * holds every ParameterType constant, and each item's text is the constant's name. makeValue turns
 * item text back into a constant by matching that name, and throws IllegalArgumentException when
 * nothing matches. Operators, choice items and the value kind all come from the selected constant,
 * and the value kind falls back to the superclass when the constant has no renderer.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.ObjectUtil;

public class EnumChoiceModel extends ParameterEditor {
    /**
     * Message prefix for the exception thrown by makeValue; set once in the static initializer.
     */
    private static final String prefix;

    public EnumChoiceModel(SortedValueSource rootValue, com.quarelia.util.UpdateAction updateRunnable) {
        super(rootValue, updateRunnable);
    }

    @Override
    protected Class resolveValueClass(Object value) {
        // The value must be a ParameterType; any other object fails the cast with
        // ClassCastException.
        return ((ParameterType)value).getValueType();
    }

    @Override
    protected List getItems() {
        // A new list is built on each call, so callers can change it without affecting the enum or
        // later calls.
        ArrayList items = new ArrayList();
        CollectionUtils2.addAll(items, ParameterType.values());
        return items;
    }

    @Override
    protected Object makeValue(boolean isVBox, String itemStr) {
        String[] choices = DefaultSettings.getStringCache();
        ParameterType[] types = ParameterType.values();
        int count = types.length;

        for(int index = 0; index < count; ++index) {
            ParameterType parmType = types[index];
            // Matches item text to a constant by comparing it with the constant's getName, the
            // same text that toText produces.
            if(ObjectUtil.equalObjects(parmType.getName(), itemStr)) {
                return parmType;
            }

            if(choices != null) {
                break;
            }
        }

        // The message is the prefix followed by the text that found no match.
        throw new IllegalArgumentException(prefix + itemStr);
    }

    @Override
    protected String toText(Object value) {
        return ((ParameterType)value).getName();
    }

    @Override
    protected List<FilterOperation> getOperators(Object value) {
        return ((ParameterType)value).getChildren();
    }

    @Override
    protected com.quarelia.util.Labelled[] getChoiceItems(Object selectedChoice) {
        ParameterType choice = (ParameterType)selectedChoice;
        return choice.getOptions();
    }

    @Override
    protected ValueKind getValueKind(Object selectedChoice, FilterOperation option) {
        ParameterType choice = (ParameterType)selectedChoice;
        ValueKind renderer = choice.getRenderer();
        // A constant with no renderer of its own leaves the choice to the editor's default value
        // kind.
        if(renderer == null) {
            renderer = super.getValueKind(selectedChoice, option);
        }

        return renderer;
    }

    static {
        // Decodes the message prefix.
        char[] chars = "".toCharArray();
        int pos = 0;

        if (chars.length != 0) do {
            int mask;
            switch(pos % 7) {
            case 0:
                mask = 73;
                break;
            case 1:
                mask = 105;
                break;
            case 2:
                mask = 21;
                break;
            case 3:
                mask = 69;
                break;
            case 4:
                mask = 84;
                break;
            case 5:
                mask = 29;
                break;
            default:
                mask = 120;
            }

            chars[pos] = (char)(chars[pos] ^ (26 ^ mask));
            ++pos;
        } while(pos < chars.length);

        prefix = (new String(chars)).intern();
    }
}
