/*
 * An OptionPanel that converts two kinds of axis position to keys and display text. A
 * FunctionAxisPosition is keyed by its functionName and shown through the matching optionMap
 * entry. A CustomAxisPosition is shown as localized text, a separator and its value, formatted
 * with the format of a chart column picked by the bound RangeSource. Picking a default item stores
 * a new FunctionAxisPosition, and picking the other item opens a bean editor on a
 * CustomAxisPosition and stores the result. Texts and error messages come from the table the
 * static initializer fills.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.RequestMetrics;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.util.Messages;

import java.util.Map;

@SuppressWarnings("serial")
public class FunctionTextResolver extends OptionPanel {
    /**
     * Indices 0 and 1 build the custom display text, 2 and 3 are exception messages, and 4 and 5
     * are the editor title and prompt.
     */
    private static final String[] messages;

    @Override
    protected String toKey(Object value) {
        // A value of another type throws ClassCastException here, while null passes the cast and
        // falls through to the missing-value text.
        final FloatValueReader ref = (FloatValueReader)value;
        if(ref instanceof FunctionAxisPosition)
            return ((FunctionAxisPosition)ref).functionName;
        else if(ref instanceof CustomAxisPosition)
            return text.getText();
        else
            return Constants.MissingValue.getText();
    }

    @Override
    protected String toText(Object value) {
        final String []propertyState=RequestMetrics.getStrings();
        if(value instanceof FunctionAxisPosition) {
            final FunctionAxisPosition ref = (FunctionAxisPosition)value;
            // Linear scan in which the first entry whose key equals functionName supplies the
            // text.
            for(final Map.Entry<String,String> entry : optionMap.entrySet()) {
                if(entry.getKey().equals(ref.functionName))
                    return entry.getValue();
                // When RequestMetrics.getStrings() is non-null, only the first entry is examined
                // before the scan stops.
                if(propertyState!=null)
                    break;
            }
            // Reached when no examined entry matches the function name.
            throw new RuntimeException(messages[2]);
        }
        else if(value instanceof CustomAxisPosition) {
            final String message = messages[0];
            final String text = Messages.get(message);
            final String formattedValue = formatValue((CustomAxisPosition)value);
            final String message2 = messages[1];
            final StringBuilder sb = new StringBuilder();
            // messages[1] is appended as it stands, without passing through Messages.get, unlike
            // messages[0].
            sb.append(text).append(message2).append(formattedValue);
            final String displayText = sb.toString();
            // Side effect: when Bean has no registry instance, RequestMetrics strings are replaced
            // by a new four-element array before the text is returned.
            if(Bean.getRegistryInstance()==null)
                RequestMetrics.setStrings(new String[4]);
            return displayText;
        }
        else
            throw new IllegalArgumentException(messages[3] + value);
    }

    @Override
    protected boolean matchesType(Object value) {
        // Only function positions count as a matching type, while isValidValue accepts only custom
        // positions; the two checks split the value kinds between them.
        return value instanceof FunctionAxisPosition;
    }

    @Override
    protected void onDefaultItemSelected(TitledOption option) {
        final FunctionAxisPosition value = new FunctionAxisPosition();
        // The option title becomes the function name, so toText finds it again only if that title
        // is a key in optionMap.
        value.functionName = option.title;
        this.setValue(value);
    }

    @Override
    protected boolean isValidValue(Object value) {
        return value instanceof CustomAxisPosition;
    }

    private String formatValue(CustomAxisPosition value) {
        // The binding context must hold a RangeSource. Its flag picks the layout axis column when
        // true and the alternate column when false, and that column's format renders the wrapped
        // value.
        RangeSource state = (RangeSource) binding.context.get();
        ChartCanvas sourceGraph = state.target;
        DataTable2 settings = sourceGraph.getTable();
        int phase = state.flag?sourceGraph.layout.axis.getColumn():sourceGraph.layout.axis.getAlternateColumn();
        AbstractNode columnMetaDataAccess = settings.getColumn(phase);
        return columnMetaDataAccess.getFormat().format(value.value.getValue());
    }

    @Override
    protected void onOtherItemSelected(TitledOption option) {
        String []propertyState=RequestMetrics.getStrings();
        CustomAxisPosition source;
        // Editing starts from the current custom position when there is one, so earlier input is
        // kept; otherwise a fresh position is used.
        if (!isValidValue(this.getValue()))
            source = new CustomAxisPosition();
        else
            source = (CustomAxisPosition) this.value;

        final String title = Messages.get(messages[4]);
        final String message = Messages.get(messages[5]);
        final CustomAxisPosition custom = BeanEditorPanel.editBean(this, source, title, message, binding.context.get(), false);

        // A null edited value re-applies the current value and returns when propertyState is null;
        // otherwise Bean strings are reset and the edited position is still stored.
        if (custom.value == null) {
            this.setValue(getValue());
            if(propertyState==null)
                return;
            Bean.setStrings(new String[3]);
        }
        this.setValue(custom);
    }

    // Decodes the packed string table: each character is xored with a key and a mask picked by its position
    static {
        final String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first part is 12 characters long. With offset starting at -1, the first substring
        // covers 0 to 11, the character at 12 gives the next part's length, and that part starts
        // at 13.
        char partLength = '\f';
        int offset = -1;
        int key = 32;
        boolean secondPart = false;
        if (packed.length() != 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0: {
                        mask = 118;
                        break;
                    }
                    case 1: {
                        mask = 10;
                        break;
                    }
                    case 2: {
                        mask = 110;
                        break;
                    }
                    case 3: {
                        mask = 27;
                        break;
                    }
                    case 4: {
                        mask = 101;
                        break;
                    }
                    case 5: {
                        mask = 35;
                        break;
                    }
                    default: {
                        mask = 5;
                        break;
                    }
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (secondPart)
                break;
            packed = "";
            packedLength = "".length();
            // The second pass starts again with an initial part length of 17 and key 63, and the
            // loop ends after that pass.
            partLength = '\u0011';
            offset = -1;
            key = 63;
            secondPart = true;
        }
        messages = decoded;
    }

    private static RuntimeException wrapException(RuntimeException e) {
        return e;
    }
}
