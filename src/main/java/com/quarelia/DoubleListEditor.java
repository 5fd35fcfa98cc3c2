/*
 * Edits a DoubleChoice: a list of double values shown as text items in a single value field, with
 * one item picked as the default, plus an optional name field from the base class. buildLayout
 * places the name panel and the value field in a BorderLayout, loadDescriptor formats the choice's
 * values into items and selects the default, and createValue parses the items and the selection
 * back into a new DoubleChoice. The base class's buildUi calls buildLayout before loadDescriptor,
 * so valueField exists before it is filled. Layout constraints and message keys come from the
 * table built in the static initializer.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;

import com.quarelia.bean.Bean;
import com.quarelia.util.DoubleVector;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class DoubleListEditor extends NamedItemEditor<DoubleType, DoubleChoice, DoubleListEditor> {
    /**
     * Created in buildLayout; loadDescriptor, createValue and collectValues all read it, so they
     * rely on buildLayout having run first.
     */
    private ValueChoiceField valueField;
    
    public DoubleListEditor(Callback4 owner, DoubleChoice v, boolean hasNameField, boolean canBeInvalid) {
        super(owner, v, hasNameField, canBeInvalid);
    }

    @Override 
    public DoubleType getDefinition() {
        return DoubleType.INSTANCE;
    }

    @Override 
    protected void buildLayout() throws EditorException {
        boolean flag = DoubleType.isAllowNull();
        setLayout(new BorderLayout());
        
        EditorPanel panel = new EditorPanel(this);
        panel.setParentPanel(this);
        addNameField(panel);
        this.add(panel, decodedStrings[3]);
        
        this.valueField = new DoubleValueField(this, this, SelectionMode2.SINGLE_DEFAULT);
        // The light grey border is drawn only when a name field is shown, to set the value list
        // apart from it.
        if (hasNameField) 
            this.valueField.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));
        this.valueField.setParentComponent((Component) this);
        this.add(valueField, decodedStrings[1]);
        if (flag)
            Bean.setStrings(new String[4]);
    }

    @Override 
    protected void loadDescriptor(DoubleChoice v) {
        boolean flag = DoubleType.isAllowNull();
        super.loadDescriptor(v);

        // A choice without values leaves the field as built and skips selecting a default, since
        // there is nothing to select.
        if (v.vals == null) 
        	return;

        ArrayList<String> items = new ArrayList<String>(v.vals.length);
        // Each value goes through NumberText.format in array order; when DoubleType.isAllowNull()
        // is true the loop stops after the first value, so only one item is loaded.
        for (double val : v.vals) {
            items.add(NumberText.format(val));
            if (flag)
                break;
        }
        this.valueField.setItems(items);

        // The default is matched by its String.valueOf text, for example "2.5" for 2.5.
        this.valueField.selectItem(String.valueOf(v.defaultValue));
    }

    @Override 
    protected DoubleChoice createValue() throws ValidationException {
        DoubleChoice ret = new DoubleChoice();

        DoubleVector out = collectValues();
        // An empty list is rejected before the selection is read, so a built choice always carries
        // at least one value.
        if (out.size() == 0)
            throw new InvalidValueException(decodedStrings[2]); 
        ret.vals = out.getArray();

        String selected = this.valueField.getSelectedValue();
        if (selected == null)
            throw new InvalidValueException(decodedStrings[0]); 
        // The selected text is parsed by NumberText.parse, with a message looked up through
        // Messages as its first argument.
        ret.defaultValue = NumberText.parse(Messages.get(decodedStrings[4]), selected);

        return ret;
    }

    /**
     * Parses the value field's items in order, passing each item's text as both arguments; a parse
     * failure propagates as ValidationException. When DoubleType.isAllowNull() is true, only the
     * first item is taken.
     */
    final DoubleVector collectValues() throws ValidationException {
        boolean flag = DoubleType.isAllowNull();
        DoubleVector out = new DoubleVector();

        for (String s : this.valueField.getItems()) {
            out.add(NumberText.parse(s, s));
            if (flag)
                break;
        }

        return out;
    }
    
    /**
     * Holds five entries, indexed 0 to 4 by the code above; it is assigned once, at the end of the
     * static initializer.
     */
    private static final String[] decodedStrings;

    // Decodes two length-prefixed string tables, each with its own base key.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        // Length of the first piece; the length of each later piece is read from the character
        // that follows the previous piece.
        int pieceLength = 35;
        int base = 47;
        boolean secondTable = false;
        int pos = -1;
        // The decode loop runs only when the packed text is non-empty.
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + pieceLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 46;
                        break;
                    case 2:
                        key = 106;
                        break;
                    case 3:
                        key = 41;
                        break;
                    case 4:
                        key = 112;
                        break;
                    case 5:
                        key = 10;
                        break;
                    default:
                        key = 32;
                        break;
                }
                // Each character is XORed with base XOR a key chosen by j % 7; for example, j = 8
                // uses the key for remainder 1 (46), which gives a mask of 47 ^ 46 = 1.
                chars[j] = (char) (chars[j] ^ (base ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            // pos now points at the next piece's length character; the pos++ at the top of the
            // loop then steps past it.
            if ((pos += pieceLength) < packed.length()) {
                pieceLength = packed.charAt(pos);
                continue;
            }
            // The end of the first table restarts the loop on the second table, with its own first
            // length and base; the end of the second table exits the loop.
            if (secondTable)
                break;
            packed = "";
            pieceLength = 5;
            base = 93;
            pos = -1;
            secondTable = true;
        }
        decodedStrings = decoded;
    }    
}
