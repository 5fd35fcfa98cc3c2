/*
 * Runnable that carries one of two deferred actions, chosen by the constructor that built it.
 * Built with a FieldMappingPanel, run only calls autoMap(false) on it. Built with an
 * ItemTransferHandler, run shows a dialog whose caption and texts are looked up through Messages,
 * using keys produced once by the static block. If interactive, it asks, and a false answer makes
 * it rebuild the handler's item list from the model and refresh the view with the stored flags.
 * Otherwise it shows a plain message.
 */
package com.quarelia;

import com.quarelia.util.Messages;

class DeferredRefresh implements Runnable {

    final boolean interactive;
    final Model2 model;
    final boolean keepSelection;
    final boolean notifyChange;
    final ItemTransferHandler panel;
    /**
     * Five slots filled by the static block; run reads indices 0 to 4 as keys for Messages.get.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 7;
        int index = -1;
        int key = 63;
        boolean lastPart = false;
        // Each pass takes a chunk of chunkLength chars and XORs each char with key ^ mask, where
        // mask cycles through seven values by position. The result is interned into the next slot
        // of decoded. The char after a chunk gives the next chunk's length, and index++ steps past
        // it. When the text runs out, a second source is processed once with a new length and key.
        if (encoded.length() != 0) while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 14;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 112;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < length) {
                chunkLength = encoded.charAt(index);
            } else if (lastPart) {
                break;
            } else {
                lastPart = true;
                encoded = "";
                length = encoded.length();
                chunkLength = 26;
                index = -1;
                key = 121;
            }
        }
        strings = decoded;
    }

    final FieldMappingPanel owner;

    /**
     * Leaves panel null, so field_mapping_panel must not be null; run returns at the owner branch
     * before panel is used.
     */
    DeferredRefresh(final FieldMappingPanel field_mapping_panel) {
        this.owner = field_mapping_panel;
        this.panel = null;
        this.interactive = false;
        this.model = null;
        this.keepSelection = false;
        this.notifyChange = false;
    }

    /**
     * owner is nulled so run always takes the dialog path; panel must not be null here.
     */
    DeferredRefresh(ItemTransferHandler panel,boolean interactive,Model2 model,boolean keepSelection,boolean notifyChange) {
        this.panel = panel;
        this.interactive = interactive;
        this.model = model;
        this.keepSelection = keepSelection;
        this.notifyChange = notifyChange;
        this.owner = null;
    }
    @Override
    public void run(){
        if(owner!=null){
            owner.autoMap(false);
            return;
        }
        String caption=Messages.get(strings[2]);
        if(interactive){
            if(!Dialogs.ask(panel.getRootFrame(),Messages.get(strings[0]),caption,Messages.get(strings[1]),Messages.get(strings[3]))){
                // Cleared first so that collectItems fills an empty list from model.
                panel.items.clear();
                panel.collectItems(model,panel.items);
                panel.refreshView(true,true,keepSelection,notifyChange);
            }
        }else{
            Dialogs.showMessage(panel.getRootFrame(),Messages.get(strings[4]),caption);
        }
    }
}
