/*
 * Loads and prepares the documents of every entry in a list of named item groups, reporting
 * progress per group. Each name first gets its own child progress node. Each group's entries are
 * then loaded in one pass. In a second pass they are loaded again and set to a scale of 100 with
 * the scale reset. A failure on one entry is reported to the owner's host and the loop moves on,
 * so one bad document does not stop the rest.
 */
package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.HashMap;

import com.quarelia.util.BaseTask3;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.DefaultSettings;
import com.quarelia.util.TaskNode;

class LoadItemsTask extends BaseTask3 {

    @Override
    public void run() {

        final TaskNode parent = getTaskNode();
        final HashMap tasks = new HashMap();
        for (String name : (ArrayList<String>)names) {
            // One progress node per name.
            TaskNode task = tasks.isEmpty() ? parent.startChild(name) : parent.addChild(name);
            // A repeated name overwrites its entry here, so only its newest progress node receives
            // the messages set below.
            tasks.put(name,task);
        }

        for (String name : (ArrayList<String>)names) {

            // Each name is looked up as a group in the owner's item model, and its items are keys
            // resolved to entries through getNode.
            final ItemSet itemSet = owner.itemModel.getGroup(name);

            ((TaskNode)tasks.get(name)).setMessage(Messages.get(s[1]));
            // Load every entry first.
            for (String item : (Iterable<String>)itemSet.items) {
                final ViewEntry e = owner.itemModel.getNode(item);
                try {
                    // The first pass ignores the returned settings; it only loads every entry of
                    // the group before any of them is scaled.
                    e.loadDocument();
                }
                catch (Exception e2) {
                    // Reported per entry, so the loop continues with the remaining items of the
                    // group.
                    ErrorInfo.report(owner.host,e2);
                }
            }

            ((TaskNode)tasks.get(name)).setMessage(Messages.get(s[0]));
            // Then prepare each loaded entry at full scale.
            for (String item : (Iterable<String>)itemSet.items) {
                final ViewEntry e = owner.itemModel.getNode(item);
                try {
                    // The second pass calls loadDocument again and works on the settings object
                    // that call returns.
                    final DefaultSettings c = e.loadDocument();
                    c.setScale(100.0f);
                    c.resetScale();
                }
                catch (Exception e2) {
                    ErrorInfo.report(owner.host,e2);
                }
            }
         }
    }

    LoadItemsTask(ItemNavigator owner,ArrayList navigatorSettings) {
        this.owner = owner;
        this.names = navigatorSettings;
    }

    final ItemNavigator owner;
    final ArrayList names;

    /**
     * Strings.
     */
    private static final String[] s;
    static {
        // The strings are cut from arg in sequence. The first chunk is len characters from
        // position 0. The character right after each chunk gives the next chunk's length, and ++p
        // steps over it. Each chunk is XORed with a key that repeats every seven positions, and
        // the results fill tmp in order from index 0.
        String[] tmp = new String[2];
        int index = 0;
        String arg = "";
        int len = 9;
        int p = -1;
        if (arg.length() != 0) while (true) {
            ++p;
            char[] data = arg.substring(p,p+len).toCharArray();
            int pos = 0;
            // Decrypt the string. The decryption key changes cyclically.
            do {
                switch (pos % 7) {
                    case 0:
                        data[pos] ^= 59 ^ 83;
                        break;
                    case 1:
                        data[pos] ^= 59 ^ 16;
                        break;
                    case 2:
                        data[pos] ^= 59 ^ 115;
                        break;
                    case 3:
                        data[pos] ^= 59 ^ 21;
                        break;
                    case 4:
                        data[pos] ^= 59 ^ 20;
                        break;
                    case 5:
                        data[pos] ^= 59 ^ 6;
                        break;
                    default:
                        data[pos] ^= 59 ^ 127;
                        break;
                }
                pos += 1;
            } while (pos < data.length);
            tmp[index++] = new String(data).intern();
            // The next string's length follows the current string.
            if ((p += len) >= arg.length()) {
                break;
            }
            len = arg.charAt(p);
        }
        s = tmp;
    }

}
