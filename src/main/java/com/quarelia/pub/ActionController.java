/*
 * Shows a choice dialog for the host's editor and carries out the choice the user makes.
 * offerChoices checks the licence, a feature flag and the editor's state, and may ask for
 * confirmation first. It then builds a list of open, save, reset and cancel actions that depends
 * on the data the editor holds, and acts on the selected one. runCallback runs a caller-supplied
 * Runnable or falls back to the host's default handler. Dialog texts come from a static table that
 * decode fills once in the class initializer and that Messages reads by index.
 */
package com.quarelia.pub;

import com.quarelia.FeatureFlags;
import com.quarelia.AppInfo;
import com.quarelia.FieldValue;
import com.quarelia.Settings4;
import com.quarelia.util.Messages;
import com.quarelia.BaseAction2;
import com.quarelia.Dialogs;

import java.util.ArrayList;
import java.util.List;

public class ActionController {
    
    private final ActionContext host;
    protected Runnable callback; 
    /**
     * Holds 17 entries, and offerChoices reads them by fixed index as message keys or as text
     * joined into the dialog message.
     */
    private static final String[] strings;

    static {
        String[] values = new String[17];
        // decode returns the next free slot, so the second call appends its entries after those
        // written by the first.
        int count = decode(values, 0, "", 6, 61);
        decode(values, count, "", 16, 115);
        strings = values;
    }

    // Each segment of data is preceded by its length, except the first whose length is given
    private static int decode(String[] out, int count, String data, int length, int key) {
        // Cuts data into segments and XORs each char with key ^ mask, where the mask depends on
        // the char's position mod 7. Each result is interned into out, and the method returns the
        // slot after the last one written. The first segment is length chars long; for example,
        // with length 6 it takes chars 0 to 5, and char 6 then gives the length of the next
        // segment.
        int pos = 0;
        if (data.isEmpty()) return count;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                int mask;
                // The masks repeat every seven chars, so char 7 of a segment uses the same mask as
                // char 0.
                switch (j % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 30;
                        break;
                    case 5:
                        mask = 101;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // out must have a slot for every segment, or this store throws
            // ArrayIndexOutOfBoundsException.
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            // The char's numeric value is the next segment's length, so one char can give a length
            // up to 65535.
            length = data.charAt(pos);
            pos++;
        }
    }
    
    public void setCallback(Runnable callback) { this.callback = callback; }
    
    public ActionController(ActionContext host) {
        this.host = host;
    }

    public void runCallback() {
        String token = ActionContext.getMarker();
        // With no callback set, the host's default handler runs, and the method returns here when
        // the marker is null.
        if (this.callback == null) {
            this.host.defaultHandler.execute();
            if (token == null) {
                return;
            }
        }
        callback.run();
    }

    public void offerChoices() {
        String token = ActionContext.getMarker();
        EditorFactory e = this.host.getEditor();
        LicenceGuard lg = this.host.getLicenceGuard();
        // Both licensed and isApplicable require a non-null editor, so once the check below
        // passes, e can be used without a null test.
        boolean licensed = e != null && lg.isLicenced(); 
        boolean editorEnabled = licensed && FeatureFlags.isEditorAvailable();
        boolean editorApplicable = isApplicable(e);
        if (editorEnabled || editorApplicable) {
            // continue
        } else {
            return; // no actions to offer the user
        }
        
        // When the editor asks for it, the user must confirm; the message joins two formatted
        // texts, each filled with the product name, separated by a newline.
        if (e.requiresConfirmation(true)) {
            boolean confirmed = Dialogs.confirm(this.host,
                    Messages.get(strings[3]), 
                    Messages.format(strings[6], new Object[]{AppInfo.getProductName()}) + "\n" + Messages.format(strings[16], new Object[]{AppInfo.getProductName()}), 
                    Messages.get(strings[11]),
                    Messages.get(strings[7]));
            if (!confirmed) {
                return;
            }
        }
        
        
        final FieldValue data = e.getData();
        FieldValue dataToOpen = EditorFactory.getDataToOpen(data);
        // An empty Settings4 counts as no data to open, so the open, save and reset branch below
        // is skipped.
        if (dataToOpen instanceof Settings4) {
            Settings4 kb = (Settings4) dataToOpen;
            if (kb.isEmpty()) {
                dataToOpen = null;
            }
        }
        
        List<BaseAction2> actions = new ArrayList<BaseAction2>();
        final BaseAction2 openAction = new BaseAction2(Messages.get(strings[1]), Dialogs.PRIMARY_OPTION, true, false);
        final BaseAction2 saveAction = new BaseAction2(Messages.get(strings[8]), Dialogs.NORMAL_OPTION, false, false);
        final BaseAction2 resetAction = new BaseAction2(Messages.get(strings[0]), Dialogs.NORMAL_OPTION, false, false);
        final BaseAction2 cancelAction = new BaseAction2(Messages.get(strings[10]), Dialogs.CANCEL_OPTION, false, true);
        
        String message = Messages.format(strings[4], 
                new Object[]{dataToOpen != null ? dataToOpen.getFieldName() : Messages.get(strings[5])}); 

        // When there is data, the actions are open, then save (only if the raw data is a Settings4
        // and saving is enabled), then reset, and the message gains extra lines.
        if (dataToOpen != null) {
            
            actions.add(openAction);
        
            if (data instanceof Settings4 && FeatureFlags.isSaveAvailable())
                actions.add(saveAction);
                
            actions.add(resetAction);

            message = message + strings[9] + Messages.get(strings[12]) + strings[13] + Messages.get(strings[2]);
        }
        // With nothing to open, open is offered by itself together with cancel.
        if (dataToOpen == null || token != null) {
            actions.add(openAction);

            message = message + strings[13] + Messages.get(strings[14]);
        }
        
        actions.add(cancelAction);
        
        BaseAction2 choice = Dialogs.choose(
                this.host, 
                Messages.get(strings[15]), 
                message, 
                actions.toArray(new BaseAction2[0]));
        
        // The choice is matched by identity against the action objects built above, so these exact
        // instances must be the ones passed to the dialog.
        if (choice == openAction) {
            EditorLauncher.open(this.host);
            if (token == null) {
                return;
            }
        }
        // saveAction is only offered when data is a Settings4, so the cast inside this branch
        // holds.
        if (choice == saveAction) {
            ((Settings4)data).save(this.host);
            if (token == null) {
                return;
            }
        }
        if (choice == resetAction) {
            // The display is refreshed after the reset so the view shows the editor's cleared
            // state.
            e.reset();
            this.host.display.refresh();
        }
    }
    
    public static boolean isApplicable(EditorFactory e) {
        // True only for an editor that exists, is not closed and is pending.
        return e != null && !e.isClosed() && e.isPending();
    }

}
