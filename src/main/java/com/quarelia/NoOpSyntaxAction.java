/*
 * A jsyntaxpane action that registers under a name built in the static initializer and does
 * nothing when run.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

import jsyntaxpane.SyntaxDocument;
import jsyntaxpane.actions.DefaultSyntaxAction;

public class NoOpSyntaxAction extends DefaultSyntaxAction {
    private static final String actionName;

    static {
        // decodes the action name
        char[] chars = "".toCharArray();
        int index = 0;
        // Each character is XORed with 6 combined with one of seven masks chosen by its position,
        // cycling every seven characters; the guard skips the loop for an empty array.
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 105;
                    break;
                case 4:
                    mask = 74;
                    break;
                case 5:
                    mask = 56;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (6 ^ mask));
            index++;
        } while (index < chars.length);
        // Interned, so equal names share one String instance.
        actionName = new String(chars).intern();
    }

    public NoOpSyntaxAction() {
        super(actionName);
    }

    /**
     * The empty body leaves the text and caret as they are when the action runs.
     */
    public void actionPerformed(JTextComponent target, SyntaxDocument sdoc, int dot, ActionEvent e) {
    }
}
