package com.quarelia.standardviews;

import com.quarelia.FilterGroup2;
import com.quarelia.SelectionTracker;
import com.quarelia.SelectorSet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class CheckBoxListener2 implements ItemListener {
    final ViewLinkPanel owner;
    private static final String[] lookupKeys;

    CheckBoxListener2(ViewLinkPanel group) {
        owner = group;
    }

    static {
        String[] keys = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        if (packed.length() == 0) lookupKeys = keys; else outer: while (true) {
            int seed = 8;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int end = chars.length;
                int index = 0;
                int key = seed;
                boolean checkDone = end > 1;
                while (true) {
                    if (checkDone) {
                        if (end <= index) {
                            String decoded = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    keys[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    lookupKeys = keys;
                                    break outer;
                                default:
                                    keys[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            seed = 58;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int mask = key;
                    char[] target = chars;
                    int position = index;
                    while (true) {
                        char original = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 89;
                                break;
                            case 1:
                                salt = 84;
                                break;
                            case 2:
                                salt = 76;
                                break;
                            case 3:
                                salt = 14;
                                break;
                            case 4:
                                salt = 116;
                                break;
                            case 5:
                                salt = 2;
                                break;
                            default:
                                salt = 44;
                                break;
                        }
                        target[position] = (char) (original ^ (mask ^ salt));
                        index++;
                        if (key != 0) {
                            checkDone = true;
                            break;
                        }
                        mask = key;
                        target = chars;
                        position = key;
                    }
                }
            }
        }
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        int[] staleSelection = SelectionTracker.getSelectedIndices();
        if (!(event.getSource() instanceof JCheckBox))
            return;
        JCheckBox checkbox = (JCheckBox) event.getSource();
        String[] keys = CheckBoxListener2.lookupKeys;
        Object linkButton = checkbox.getClientProperty(keys[1]);
        FilterGroup2 group = (FilterGroup2) checkbox.getClientProperty(keys[2]);
        if (linkButton == null || group == null) {
            owner.getHost().getEvents().post(new SelectorSet(owner.getValue()));
            return;
        }
        if (linkButton.equals(keys[0])) {
            ViewLinkStyles.setShowAsButton(owner.controller, group, checkbox.isSelected());
            if (staleSelection == null) {
                owner.getHost().getEvents().post(new SelectorSet(owner.getValue()));
                return;
            }
        }
        if (linkButton.equals(CheckBoxListener2.lookupKeys[3])) {
            ViewLinkStyles.setShowAsLink(owner.controller, group, checkbox.isSelected());
        }
        owner.getHost().getEvents().post(new SelectorSet(owner.getValue()));
    }
}
