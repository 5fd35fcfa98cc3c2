/*
 * Combo box that takes its display name and an action key from a static label table. It binds the
 * shared enter key under that action key to a RemoveEntryAction. Resource options are shown with
 * their own label and tooltip.
 */
package com.quarelia;

import javax.swing.JComponent;

import com.quarelia.pub.KeyBindings;
import com.quarelia.util.res.Resource;

public class KeyedComboBox extends ListComboBox {

    private static final int labelCnt = 2;
    private static final String labels[];

    // Decodes the packed label table
    static {
        String strings[] = new String[labelCnt];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '!';
        int pos = -1;
        // Parts are read one after another, each part's length being the char just before it.
        // Every char is XORed with gamma and with a mask chosen by its index modulo 7.
        if (packedLength > 0) for(;;) {
            pos++;
            char[] melodies = packed.substring(pos, pos + partLength).toCharArray();
            int gamma = 120;
            int av = 0;
            do {
                int mask;
                switch(av % 7) {
                case 0 : mask = 0x34; break;
                case 1 : mask = 0x2E; break;
                case 2 : mask = 0x08; break;
                case 3 : mask = 0x43; break;
                case 4 : mask = 0x01; break;
                case 5 : mask = 0x3E; break;
                default: mask = 0x3E; break;
                }
                melodies[av] = (char) (melodies[av] ^ (gamma ^ mask));
                av++;
            } while(av < melodies.length);
            strings[count++] = new String(melodies).intern();
            pos += partLength;
            // Reading ends once pos reaches the end of the packed text; otherwise the char at pos
            // gives the next part's length.
            if(pos >= packedLength) {
                break;
            }
            partLength = packed.charAt(pos);
        }

        labels = strings;
    }

    public KeyedComboBox(Object[] options1,Object key1) {
        super(options1,key1);
        String labels[] = KeyedComboBox.labels;
        setDisplayName(labels[ 0 ]);
        String enterKey = labels[ 1 ];

        // Tell combo to intercept return
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyBindings.INSTANCE.enterKey, enterKey);
        // The same key string links the input-map entry to this action, so enter pressed anywhere
        // inside the combo runs RemoveEntryAction.
        getActionMap().put(enterKey, new RemoveEntryAction(this,enterKey));

        // With a null key1, no explicit selection is made here.
        if (key1!=null) {
            setSelectedItem(key1);
        }
    }

    @Override
    public LabeledItem createItemView(Object option) {
        // A Resource's label serves as both the display text and the third LabeledItem argument;
        // other options use the superclass view.
        if (option instanceof Resource) {
            Resource aResource = (Resource) option;
            String label = aResource.getLabel();
            return new LabeledItem(label, option, label, null, aResource.getTooltip());
        } else return super.createItemView(option);
    }
}
