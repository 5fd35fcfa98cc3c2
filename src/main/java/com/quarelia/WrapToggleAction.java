/*
 * Flips the owner's wrapToggle selection, revalidates the pane and refreshes its undo state. When
 * no Bean registry instance exists, it also inverts the global custom-keys setting. The
 * constructor sets the tooltip from Messages using LABEL_KEY, which is built once when the class
 * loads.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

class WrapToggleAction extends BaseAction {
    final ScriptEditorPane owner;
    /**
     * Computed in the static block below and interned; its only use here is as the key passed to
     * Messages.getString.
     */
    private static final String LABEL_KEY;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int seed = 8;
        int state;
        // state chooses the next step: 0 transforms the character at index, and 1 either finishes,
        // once index reaches limit, or goes back to 0.
        if (length != 0 && length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                int mask = seed;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char[] out = target;
                    int outPosition = position;
                    int outMask = mask;
                    char c = target[position];
                    int key;
                    // The key comes from a seven-entry cycle on index, and each character is XORed
                    // with seed ^ key for its position.
                    switch (index % 7) {
                        case 0:
                            key = 127;
                            break;
                        case 1:
                            key = 91;
                            break;
                        case 2:
                            key = 92;
                            break;
                        case 3:
                            key = 48;
                            break;
                        case 4:
                            key = 93;
                            break;
                        case 5:
                            key = 3;
                            break;
                        default:
                            key = 47;
                            break;
                    }
                    out[outPosition] = (char) (c ^ (outMask ^ key));
                    index++;
                    // seed is fixed at 8, so the inner loop always breaks after one character and
                    // control returns to the length check.
                    if (seed != 0) {
                        break;
                    }
                    mask = seed;
                    target = buffer;
                    position = seed;
                }
                state = 1;
                continue;
            }
            if (limit <= index) {
                // The transformed buffer becomes the string, and intern returns the pooled
                // instance for it.
                LABEL_KEY = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }

    WrapToggleAction(final ScriptEditorPane owner, final String name) {
        super(name);
        this.owner = owner;
        setShortDescription(Messages.getString(LABEL_KEY));
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        // The flag is read before the toggle so that the later inversion uses its value from when
        // the action started.
        final boolean customKeys = ScriptEditorPane.getCustomKeysEnabled();
        owner.wrapToggle.setSelected(!owner.wrapToggle.isSelected());
        owner.revalidate();
        owner.updateUndoState();
        // Only when no Bean registry instance exists is the global custom-keys flag inverted.
        if (Bean.getRegistryInstance() == null) {
            ScriptEditorPane.setCustomKeysEnabled(!customKeys);
        }
    }
}
