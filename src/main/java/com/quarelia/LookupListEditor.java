/*
 * Edits a field whose value is a list of lookup values drawn from the values of other editors in
 * the same group that come earlier in lookup order. createComponent builds a flow panel holding a
 * value panel, in single or multi selection mode according to the meta's choiceType, and an add
 * button. Pressing the button gathers meta/value pairs from the earlier editors, sorts them with
 * LookupOrderComparator and hands them to the panel, which has this editor as its listener and
 * lookup provider; subclasses supply the actual lookup through lookupValues. updateEnabledState
 * enables the button only while such sources can be gathered. A static strings array is shared
 * through getStrings and setStrings.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

public abstract class LookupListEditor<Definition extends LookupTypeDescriptor<Definition, Meta, MetaConfig, LookupValue, ValueConfig>, Meta extends ChoiceField<Definition, Meta, MetaConfig, LookupValue, ValueConfig>, MetaConfig extends ListFieldEditorBase<Definition, Meta, MetaConfig, LookupValue, ValueConfig>, LookupValue, ValueConfig extends LookupListEditor<Definition, Meta, MetaConfig, LookupValue, ValueConfig>>
        extends FieldEditor<Definition, Meta, MetaConfig, List<LookupValue>, ValueConfig> implements Callback4 {
    
    /**
     * Created in createComponent; setValue, getValue and addLookupSources all rely on it existing.
     */
    private ListTransformPanel<List<TaggedValue2>, List<LookupValue>, LookupValue> valueList;
    
    private StyledButton addButton;
    
    public LookupListEditor(EditorGroupPanel group, Meta definition, List<LookupValue> value) {
        super(group, definition, value);

    }

    @Override
    public Component createComponent() throws EditorException {
        String[] strings = getStrings();
        JPanel panel = new JPanel(new FlowLayout2());
        {
            panel.setOpaque(false);
            // SINGLE applies only when choiceType is Record2.SINGLE; any other choice type gives
            // MULTI.
            SelectionMode mode = (getMeta().choiceType == Record2.SINGLE) ? SelectionMode.SINGLE : SelectionMode.MULTI;
            this.valueList = new LookupListValuePanel(this, this, mode);
            this.valueList.setListener(this);
            this.valueList.setLookupProvider(this);
            panel.add(valueList, decodedStrings[2]);

            {
                String label = Messages.get(decodedStrings[1]);
                addButton = createButton(label);
                // Clicks reach this editor's actionPerformed, which recognises the button by the
                // event source.
                addButton.addActionListener(this);
                panel.add(addButton, decodedStrings[0]);
            }
        }
        if (strings == null)
            Bean.setStrings(new String[1]);
        return panel;
    }

    @Override
    protected void setValue(List<LookupValue> values) {
        this.valueList.replaceItems(values);
    }

    @Override
    public List<LookupValue> getValue() throws ValidationException {
        List<LookupValue> values = this.valueList.getItems();
        // An empty list is reported as null, so callers never receive an empty list from this
        // method.
        if (values.size() == 0)
            return null;
        return values;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == addButton) {
            addLookupSources();
            return;
        }
        // Events from any other source go to FieldEditor's own handling.
        super.actionPerformed(event);
    }    

    @Override
    protected void updateEnabledState() {
        getStrings();
        List<TaggedValue2> values = collectLookupSources();
        // True exactly when collectLookupSources returns a list, meaning at least one earlier
        // editor exists and every value it read validated.
        Boolean VL = (values != null) ? true : false;
        
        this.addButton.setEnabled(VL);
      
        if (Bean.getStrings() == null)
            setStrings(new String[4]);
    }

    /**
     * Does nothing when no sources can be gathered; otherwise the value panel adds entries from
     * the sorted pairs.
     */
    public final void addLookupSources() {
        ArrayList<TaggedValue2> values = collectLookupSources();
        if (values == null)
            return;

        this.valueList.addFromSources(values);
    }

    // Gathers the editors ordered before this one, sorted by lookup order.
    private ArrayList<TaggedValue2> collectLookupSources() {
        String[] strings = getStrings();
        // findEditors with LESS_THAN is passed this field's lookup order, so an editor with order
        // 3 gathers from editors with orders 1 and 2.
        long order = getMeta().lookupOrder;

        List<FieldEditor> editors = group.findEditors(order, Comparison.LESS_THAN);

        // Returns null rather than an empty list; both callers test for null.
        if (editors.size() == 0)
            return null;

        ArrayList<TaggedValue2> values = new ArrayList<TaggedValue2>();
        for (FieldEditor editor : editors) {
            try {
                values.add(new TaggedValue2(editor.getMeta(), editor.getValue()));
            } catch (ValidationException ex) {
                // One failing value discards the whole gathering, which disables the add button
                // and leaves the list unchanged.
                return null;
            }
            // When getStrings() returns null, the loop stops after the first editor.
            if(strings==null)
            break;
        }

        // The list is sorted after collection, so the order that findEditors returns does not
        // affect the result.
        Collections.sort(values, new LookupOrderComparator(this));

        return values;
    }

    /**
     * Subclasses resolve lookup values from a task node and the sorted meta/value pairs; they may
     * throw any exception.
     */
    protected abstract List<LookupValue> lookupValues(TaskNode node, List<TaggedValue2> value) throws Exception;

    /**
     * Static, so all instances and subclasses share it; the static initializer sets it to a new
     * four-element array before decoding.
     */
    private static String[] strings;

    public static void setStrings(String[] _strings) {
        strings = _strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    private static final String[] decodedStrings;

    // Decodes the length-prefixed string table.
    static {
        String[] decoded = new String[3];
        int count = 0;
        setStrings(new String[4]);
        String packed = "";
        int packedLength = packed.length();
        int pieceLength = 3;
        int pos = -1;
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + pieceLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 107;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 74;
                        break;
                    case 4:
                        key = 72;
                        break;
                    case 5:
                        key = 98;
                        break;
                    default:
                        key = 3;
                        break;
                }
                // Each character is XORed with 20 XOR a key cycling by j % 7; for example, j = 0
                // gives 20 ^ 107 = 127.
                chars[j] = (char) (chars[j] ^ (20 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            // When characters remain, the one at pos gives the next piece's length; otherwise the
            // single table is complete.
            if ((pos += pieceLength) < packedLength) {
                pieceLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        decodedStrings = decoded;
    }
}
