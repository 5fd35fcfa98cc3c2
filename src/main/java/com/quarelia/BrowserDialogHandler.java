/*
 * Decides how browser dialogs for a BrowserFrame are handled, based on per-owner switches queried
 * from BrowserFrame. When a switch is off, the callback logs the message to stderr, may show an
 * info notice, and returns a fixed status without opening the dialog. When it is on, alerts,
 * confirmations, prompts, certificate selection and before-unload defer to DefaultDialogHandler.
 * File choosing is handled here, for Open mode only, through a FileChooserTask. Message prefixes
 * come from a static array built when the class loads.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.CertificatesDialogParams;
import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.FileChooserMode;
import com.teamdev.jxbrowser.chromium.FileChooserParams;
import com.teamdev.jxbrowser.chromium.PromptDialogParams;
import com.teamdev.jxbrowser.chromium.UnloadDialogParams;
import com.teamdev.jxbrowser.chromium.swing.DefaultDialogHandler;

import com.quarelia.DebugFlags3;
import com.quarelia.util.DebugSettings;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.res.Resource;

import java.io.IOException;

import javax.swing.JComponent;

class BrowserDialogHandler extends DefaultDialogHandler {

    /**
     * Used for every enable check and as the source of the parent component when file-chooser
     * errors are reported.
     */
    final BrowserFrame owner;

    BrowserDialogHandler(BrowserFrame owner, JComponent parentComponent) {
        super(parentComponent);
        this.owner = owner;
    }

    @Override
    public void onAlert(DialogParams params) {
        // Unlike the other disabled paths, a blocked alert still shows its text to the user,
        // whatever the debug settings.
        if (!BrowserFrame.isAlertEnabled(owner)) {
            System.err.println(messages[1] + params.getMessage());
            DialogMessages.showInfo(params.getMessage());
        } else {
            super.onAlert(params);
        }
    }

    @Override
    public CloseStatus onConfirmation(DialogParams params) {
        if (!BrowserFrame.isConfirmationEnabled(owner)) {
            System.err.println(messages[8] + params.getMessage());
            // The notice is shown only with debug enabled; the page sees a declined confirmation
            // either way.
            if (DebugSettings.isDebugEnabled()) {
                DialogMessages.showInfo(messages[4] + params.getMessage());
            }
            return CloseStatus.CANCEL;
        } else {
            return super.onConfirmation(params);
        }
    }

    @Override
    public CloseStatus onPrompt(PromptDialogParams params) {
        if (!BrowserFrame.isPromptEnabled(owner)) {
            System.err.println(messages[0] + params.getMessage());
            if (DebugSettings.isDebugEnabled()) {
                DialogMessages.showInfo(messages[9] + params.getMessage());
            }
            return CloseStatus.CANCEL;
        } else {
            return super.onPrompt(params);
        }
    }

    @Override
    public CloseStatus onSelectCertificate(CertificatesDialogParams params) {
        if (!BrowserFrame.isCertificateSelectionEnabled(owner)) {
            System.err.println(messages[7] + params.getHostPortPair());
            // This path and the before-unload path check DebugFlags3 rather than DebugSettings
            // before showing a notice.
            if (DebugFlags3.isEnabled()) {
                DialogMessages.showInfo(messages[3]);
            }
            return CloseStatus.CANCEL;
        } else {
            return super.onSelectCertificate(params);
        }
    }

    @Override
    public CloseStatus onBeforeUnload(UnloadDialogParams params) {
        if (!BrowserFrame.isBeforeUnloadEnabled(owner)) {
            System.err.println(messages[10] + params.getMessage());
            if (DebugFlags3.isEnabled()) {
                DialogMessages.showInfo(messages[2] + params.getMessage());
            }
            // Returns OK rather than CANCEL, the opposite of every other disabled path, so a
            // blocked before-unload dialog does not hold the page.
            return CloseStatus.OK;
        } else {
            return super.onBeforeUnload(params);
        }
    }

    public CloseStatus onFileChooser(FileChooserParams params) {
        if (!BrowserFrame.isFileChooserEnabled(owner)) {
            System.err.println(messages[5]);
            if (DebugSettings.isDebugEnabled()) {
                DialogMessages.showInfo(messages[6]);
            }
            return CloseStatus.CANCEL;
        }

        // Only Open mode is served; any other mode reaches the final CANCEL.
        if (params.getMode() == FileChooserMode.Open) {
            Resource rFile;
            try {
                // The task receives this handler, and its result comes back through
                // EdtUtil.invokeAndGet. An IOException is reported against the owner's parent
                // component and treated as a cancel.
                rFile = EdtUtil.invokeAndGet(new FileChooserTask(this));
            } catch (IOException ex) {
                ErrorInfo.report(owner.getParentComponent(), ex);
                return CloseStatus.CANCEL;
            }

            // A null resource is treated as no selection.
            if (rFile == null) {
                return CloseStatus.CANCEL;
            }

            // Exactly one path is handed back, taken from the chosen resource.
            params.setSelectedFiles(new String[]{rFile.getPath()});
            return CloseStatus.OK;
        }

        return CloseStatus.CANCEL;
    }


    /**
     * Indexed by the callbacks above, where entries serve as log and notice prefixes ahead of the
     * dialog text.
     */
    private static final String[] messages;

    // Decodes the message strings: length-prefixed chunks, each character XORed with the pass key and a 7-step mask.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = '(';
        // Starts at -1 because the loop increments before reading, so the first chunk begins at
        // index 0.
        int offset = -1;
        int key = 119;
        boolean secondPass = false;
        // Decoding runs only when the data is non-empty.
        if (data.length() > 0) while (true) {
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 100;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 1;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned so equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();

            // This moves past the chunk onto the next length character, which the increment at the
            // top of the loop then skips.
            offset += chunkLength;
            if (offset < dataLength) {
                // The next chunk's length is the numeric value of that character.
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondPass) {
                break;
            }
            // The second pass restarts with its own data, first-chunk length and key, and decoded
            // strings keep filling the same array after the first pass's entries.
            data = "";
            dataLength = data.length();
            chunkLength = 'A';
            offset = -1;
            key = 57;
            secondPass = true;
        }
        messages = decoded;
    }

}
