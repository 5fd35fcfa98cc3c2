/*
 * Handles an action in two steps. It first asks ItemListPanel.confirmAction with a translated
 * message, then opens a dialog around a fresh ConnectionSettingsPanel and hands any FilterGroup2
 * it returns to the Presenter. The owner table, parent component, editor factory and presenter are
 * fixed at construction.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ItemListPanel;
import com.quarelia.util.Messages;

class DialogActionListener implements ActionListener {
	final DataTable2 owner;
    final Component parent;
    final EditorFactory anchor;
    final Presenter listener;
    /**
     * Message key, set once in the static block below and translated again on every action.
     */
    private static final String label;
    // Decodes the string constant used by this class.
    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 70;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 102;
                    break;
                case 4:
                    mask = 81;
                    break;
                case 5:
                    mask = 63;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (64 ^ mask));
            index++;
        } while (index < chars.length);
        label = new String(chars).intern();
    }

    DialogActionListener(final DataTable2 owner, final Component parent, final EditorFactory anchor, final Presenter listener) {
		this.owner = owner;
        this.parent = parent;
        this.anchor = anchor;
        this.listener = listener;
    }

    @Override
	public void actionPerformed(final ActionEvent e) {        
        // A true result from confirmAction ends the handler before any dialog is shown.
        if (ItemListPanel.confirmAction(this.owner, this.parent, Messages.translate(DialogActionListener.label))) {
            return;
        }
        final ConnectionSettingsPanel panel = new ConnectionSettingsPanel(this.anchor, null);
        // The dialog is parented to the stored component and uses the same EditorFactory as the
        // panel; a null result means nothing is passed on.
        final FilterGroup2 created = BaseEditorPanel.showDialog(this.parent, this.anchor, true, true, panel);
        // With no presenter, the created group is dropped.
        if (created != null && this.listener != null) {
            this.listener.apply(created);
        }
	}
}
