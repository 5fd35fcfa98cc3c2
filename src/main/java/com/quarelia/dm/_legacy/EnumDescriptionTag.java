/*
 * Check-box list panel that reports each selection change to its owning selection panel's
 * callback. It also builds a summary line for the current selection, and the localized text for
 * that line depends on how many boxes are checked.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckBoxListPanel;
import com.quarelia.util.Messages;

class EnumDescriptionTag
    extends CheckBoxListPanel
{
    EnumDescriptionTag(SelectionPanel owner)
    {
        this.panel = owner;
    }

    final SelectionPanel panel;


    /**
     * The base class processes the change before the owner's callback runs, so the callback sees
     * the updated check state.
     */
    @Override
    protected void onSelectionChanged()
    {
        super.onSelectionChanged();
        panel.callback.updateSelection();
    }

    /**
     * With five boxes, none checked gives the "none" text, one gives that box's own text, all five
     * give the "all" text, and three gives the count pattern formatted with "3". A list with a
     * single box shows the box text, never the "all" text, because case 1 is matched first.
     */
    @Override
    protected String buildSummaryText()
    {
        final int selected = countSelected();
        switch (selected) {
        case 0:
            return Messages.getText(messages[0]);
        case 1:
            return getFirstSelectedText();
        default:
            if (selected == checkBoxes.length)
                return Messages.getText(messages[2]);
            return Messages.format(messages[1], new Object[] { String.valueOf(selected) });
        }
    }

    /**
     * Message keys filled once at class load: index 0 is for no selection, index 1 is the count
     * pattern and index 2 is for all selected.
     */
    private static final String[] messages;
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0016';
        int pos = -1;
        // Each chunk becomes one key by XOR-ing its chars with a key that cycles through seven
        // values. The char after a chunk gives the next chunk's length.
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 58;
                    break;
                case 4:
                    key = 91;
                    break;
                case 5:
                    key = 39;
                    break;
                default:
                    key = 126;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (107 ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }

        messages = decoded;
    }
}
