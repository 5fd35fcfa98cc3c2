/*
 * Rule editor for filter conditions whose rows are ValueRowPanel instances. Each row also receives
 * the file-system context given to the constructor. The condition caption comes from formatting a
 * static message key with the argument 1.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.Callback4;
import com.quarelia.FilterCondition;
import com.quarelia.RuleEditorPanel;
import com.quarelia.SortedValueSource;
import com.quarelia.util.FileSystemContext;
import com.quarelia.util.Messages;

/**
 * Edits the filter conditions
 */
public class ParameterTreePanel extends RuleEditorPanel {

    private final FileSystemContext fileSystem;
    /**
     * Shared by all instances through the static accessors. Class loading sets it to a
     * four-element array unless an array is already present.
     */
    private static int[] flags;
    private static final String caption;

    // decodes the encoded caption key
    static {
        if (getFlags() == null) {
            setFlags(new int[4]);
        }
        // Each character is XORed with the key combined with a mask chosen by its index mod 7, and
        // the result is interned as the caption key.
        char[] chars = "".toCharArray();
        int key = 79;
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 93;
                    break;
                case 5:
                    mask = 49;
                    break;
                default:
                    mask = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        caption = new String(chars).intern();
    }

    public ParameterTreePanel(Callback4 source, SortedValueSource values, FileSystemContext fileSystem) {
        super(source, values);
        this.fileSystem = fileSystem;
    }

    @Override
    protected AbstractFilterPanel createRuleRow(FilterCondition rule) {
        // Unlike the base rows, this row also gets the file-system context.
        return new ValueRowPanel(this, ruleTable, rule, model, context, parentWindow, theme, fileSystem);
    }

    @Override
    protected String getConditionCaption() {
        return Messages.format(caption,1);
    }

    public static void setFlags(int[] flags) {
        ParameterTreePanel.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

}
