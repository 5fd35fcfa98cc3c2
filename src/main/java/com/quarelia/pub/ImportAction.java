/*
 * Resets the session's views after asking the user, holding the main window's update lock for the
 * whole action. It first checks whether a view differs from its defaults; if one does, a three-way
 * dialog chooses between clearFilters, clearAll and cancel, otherwise a plain confirmation
 * decides. Unless cancelled, it applies the ViewSettings defaults, prepares the context and clears
 * each of the two flags whose option is set. The dialog texts come from strings, filled once at
 * class load.
 */
package com.quarelia.pub;

import com.quarelia.DeviceRef;
import com.quarelia.Dialogs;
import com.quarelia.ViewContext2;
import com.quarelia.ViewSettings;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

class ImportAction implements ActionListener {

    ImportAction(ProjectMenu projectmenu, AppContext2 appcontext2) {
        panel = projectmenu;
        target = appcontext2;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // When the split offset is non-zero, each loop below stops after the first view, so only
        // that view is checked and changed; when it is zero, the scan stops at the first
        // non-default view and the clearing loops visit every view.
        boolean flag = DesktopAppPanelLayout.getSplitOffset() != 0;
        // Locked before the try, so the finally unlocks only a lock that was taken; both returns
        // below still pass through the finally.
        target.getMainWindow().getUpdateLock().lock();
        try {
            boolean flag1 = false;
            List views = target.getSessionState().getViews();
            for (Iterator iterator = views.iterator(); iterator.hasNext(); ) {
                ViewContext2 view = (ViewContext2) iterator.next();
                if (!view.isDefault((DeviceRef) null, true)) {
                    flag1 = true;
                    if (!flag)
                        break;
                }
                if (flag)
                    break;
            }

            choice:
            {
                if (flag1) {
                    // The three labels double as the dialog's answers: the returned label is
                    // compared with each one to pick the branch, and the third one cancels.
                    String s = Messages.get(strings[3]);
                    String s1 = Messages.get(strings[0]);
                    String s2 = Messages.get(strings[2]);
                    String s3 = Dialogs.showOptionDialog(target, Messages.get(strings[4]), Messages.get(strings[6]), s, s1, s2, null);
                    if (s3.equals(s2))
                        return;
                    // After clearing filters, the labelled break jumps to applying defaults; with
                    // flag true the code falls through instead, and the next check fails unless
                    // the two labels have the same text.
                    if (s3.equals(s)) {
                        for (Iterator iterator = views.iterator(); iterator.hasNext(); ) {
                            ViewContext2 view = (ViewContext2) iterator.next();
                            view.clearFilters((DeviceRef) null);
                            if (flag)
                                break;
                        }
                        if (!flag)
                            break choice;
                    }
                    if (s3.equals(s1)) {
                        for (Iterator iterator = views.iterator(); iterator.hasNext(); ) {
                            ViewContext2 view = (ViewContext2) iterator.next();
                            view.clearAll();
                            if (flag)
                                break;
                        }
                    }
                } else if (!Dialogs.confirm(target, Messages.get(strings[5]), Messages.get(strings[1]))) {
                    return;
                }
            }
            ViewSettings.applyDefaults(target.getSession());
            target.prepare();
            if (target.getSessionState().getFirstOption().isSet())
                target.setFirstFlag(false);
            if (target.getSessionState().getSecondOption().isSet())
                target.setSecondFlag(false);
        } finally {
            target.getMainWindow().getUpdateLock().unlock();
        }
    }

    final AppContext2 target;
    final ProjectMenu panel;
    private static final String strings[];

    // Decodes the two packed string tables used for the dialog texts.
    static {
        String decoded[] = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0015';
        int offset = -1;
        int key = 80;
        boolean lastPart = false;
        // Each packed table holds segments; every segment is XORed character by character with key
        // ^ mask, the mask cycling over seven values by position mod 7, and the character after a
        // segment gives the next segment's length.
        if (packed.length() > 0) while (true) {
            offset++;
            char chars[] = packed.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 80;
                        break;
                    case 2:
                        mask = 30;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            // Once the first table runs out, the loop restarts on the second table with its own
            // key and first segment length; lastPart ends the loop when that one runs out too.
            if (lastPart)
                break;
            packed = "";
            packedLength = "".length();
            segmentLength = '\f';
            offset = -1;
            key = 120;
            lastPart = true;
        }
        strings = decoded;
    }
}
