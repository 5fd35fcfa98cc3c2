/*
 * Exports a view's store after the user confirms. It captures a snapshot of the context's document
 * and turns its store and inset stores into an inset config. It then asks for a new view name,
 * renames and configures the view, registers it under the project model, and applies a colour
 * target at the snapshot's x1, y1.
 */
package com.quarelia.standardviews;

import com.quarelia.Dialogs;
import com.quarelia.util.Messages;

public class StoreExporter {
    public static void exportStore(ViewContext2 context) {
        StandardView7 view = context.getViewHolder().getView();

        String confirmMsg = Messages.format(lookupStrings[6], new Object[]{view.getDisplayName()})+lookupStrings[10]+Messages.get(lookupStrings[7]);
        String msgTitle = Messages.get(lookupStrings[3]);
        String confirmTitle = Messages.get(lookupStrings[1]);
        String okCaption = Messages.get(lookupStrings[9]);
        // Declining returns before the document is captured.
        boolean ok = Dialogs.confirm(context, confirmTitle, confirmMsg, msgTitle, okCaption);
        if (!ok) {
            return;
        }

        StoreSnapshot iv = StoreSnapshot.capture(context.getDocument());
        // A snapshot without a store ends the export with a message, before anything on the view
        // has changed.
        if (iv.store == null) {
            String title = Messages.get(lookupStrings[4]);
            String msg = Messages.get(lookupStrings[8]);
            Dialogs.showMessage(context, title, msg);
            return;
        }

        InsetStoreConfig insetConfig = new InsetStoreConfig(iv.store,  iv. insetStores);

        String title = Messages.get(lookupStrings[11]);
        String message = Messages.get(lookupStrings[2]);
        String initialValue = view.getDisplayName() + lookupStrings[0] + Messages.get(lookupStrings[5]) + "";
        String name = Dialogs.promptText(context, title, message, initialValue);
        // Cancelling the name prompt also leaves the view untouched, because every change comes
        // after this point.
        if (name == null) {
            return;
        }
        view.setName(name);
        view.setInsetConfig(insetConfig);

        // Registration follows setName and setInsetConfig, so the registered view already has the
        // chosen name and config.
        ReportType2.instance.register(context.getDocument().getProject().getModel(), view);

        // set positions on the colour target
        ColorTarget colorTarget = context.getTargetModel().createTarget();
        colorTarget.setKey(view.getKey());
        colorTarget.setX(iv.x1);
        colorTarget.setY(iv.y1);

        context.applyTarget(colorTarget);
    }

    private static final String[] lookupStrings;

    // decodes the packed string table
    static {
        // The second unpack call writes from the index returned by the first.
        String[] decoded = new String[12];
        int count = unpack("", 2, 55, decoded, 0);
        unpack("", 2, 117, decoded, count);
        lookupStrings = decoded;
    }

    // splits a packed string into length-prefixed chunks and unmasks each one
    private static int unpack(String packed, int chunkLength, int key, String[] out, int index) {
        if (packed.isEmpty()) return index;
        final int[] masks = new int[] {57,61,25,37,65,30,118};
        int pos = 0;
        while (true) {
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] ^= key ^ masks[i % 7];
                i++;
            } while (i < chars.length);
            out[index++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return index;
            }
            chunkLength = packed.charAt(pos++);
        }
    }
}
