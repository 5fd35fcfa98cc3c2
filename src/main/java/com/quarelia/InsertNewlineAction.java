/*
 * Swing text action that inserts a line break into the text component the event targets. Read-only
 * or disabled components get look-and-feel error feedback instead. Editor panes holding a
 * StyledHtmlDocument hand the work to ImageRenderer.insertNewline, and every other component
 * simply has its selection replaced by a newline character.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import com.quarelia.bean.BeanState;

public class InsertNewlineAction extends TextAction {

    static {
        if (getStrings() == null) {
            setStrings(new String[5]);
        }
    }
    
    // The name of the action, both the key in the Action map and the
    // name specified in the key map
    private static final String actionName = decode("");

    // Unscrambles a string stored in this class
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 7) {
                case 0: k = 25; break;
                case 1: k = 70; break;
                case 2: k = 25; break;
                case 3: k = 94; break;
                case 4: k = 6; break;
                case 5: k = 28; break;
                default: k = 114; break;
            }
            chars[i] = (char) (chars[i] ^ (108 ^ k));
        }
        return new String(chars).intern();
    }
    
    /**
     * The action is registered under actionName, which decode builds once when the class loads.
     */
    public InsertNewlineAction() {
        super(actionName);
    }

    /**
     * Called when this action is performed.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String[] flags = getStrings();
        JTextComponent target = getTextComponent(e);

        if (target != null) {
            // Checked before any edit so that a locked or disabled field signals an error rather
            // than changing.
            if ((target.isEditable() == false) ||
                    (target.isEnabled() == false)) {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
                return;
            }
            // Only a JEditorPane whose document is a StyledHtmlDocument takes the HTML-aware path;
            // any other component falls through to the plain insert.
            if (!(target instanceof JEditorPane) ||
                !(((JEditorPane) target).getDocument()
                    instanceof StyledHtmlDocument)) {
                // replaceSelection removes any selected text first, so a selection is overwritten
                // by the newline.
                target.replaceSelection("\n");
                return;
            } else {
                ImageRenderer.insertNewline((JEditorPane) target);
            }
        }
        if (flags == null) {
            BeanState.setStrings(new String[2]);
        }
    }
    private static String[] strings;
    public static void setStrings(String[] strings0) { strings = strings0; }
    public static String[] getStrings() { return strings; }
    
}
