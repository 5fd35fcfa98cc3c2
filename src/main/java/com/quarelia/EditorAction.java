package com.quarelia;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.UIManager;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * The editor's own paste ({@link StyledHtmlEditorKit#getActions()} puts it in place of the kit's default one): the
 * clipboard's text goes in as plain text, so it takes the style of the place it is put, as typed text does.
 */
class EditorAction extends TextAction {

    EditorAction() {
        super(DefaultEditorKit.pasteAction);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JTextComponent target = getTextComponent(e);
        if (target == null) {
            return;
        }
        if (!target.isEditable() || !target.isEnabled()) {
            UIManager.getLookAndFeel().provideErrorFeedback(target);
            return;
        }
        try {
            Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (content != null && content.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                target.replaceSelection((String) content.getTransferData(DataFlavor.stringFlavor));
            }
        } catch (Exception ex) {
            UIManager.getLookAndFeel().provideErrorFeedback(target);
        }
    }
}
