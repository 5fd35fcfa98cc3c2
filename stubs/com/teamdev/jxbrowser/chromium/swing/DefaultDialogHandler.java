/*
 * Stand-in for the JxBrowser embedded Chromium browser (not served by any registry): a plain
 * stand-in that lets the project's code run; it starts no browser engine, loads and renders nothing.
 */
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.CertificatesDialogParams;
import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.PromptDialogParams;
import com.teamdev.jxbrowser.chromium.UnloadDialogParams;
import java.awt.Component;

public class DefaultDialogHandler {

    private final Component parent;

    public DefaultDialogHandler(Component parent) {
        this.parent = parent;
    }

    public void onAlert(DialogParams params) {
    }

    public CloseStatus onConfirmation(DialogParams params) {
        return CloseStatus.CANCEL;
    }

    public CloseStatus onPrompt(PromptDialogParams params) {
        return CloseStatus.CANCEL;
    }

    public CloseStatus onSelectCertificate(CertificatesDialogParams params) {
        return CloseStatus.CANCEL;
    }

    public CloseStatus onBeforeUnload(UnloadDialogParams params) {
        return CloseStatus.OK;
    }
}
