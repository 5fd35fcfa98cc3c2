package com.quarelia;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class RadioMenuPopulator {
    public final ProjectRegistry popupModel;
    public final Component component;
    private final JMenu menu;
    private static final String[] encodedStrings;

    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int offset = -1;
        if (packedLength == 0) encodedStrings = decoded; else outer: while (true) {
            offset++;
            char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int pos = 0;
            int limit = chunkSize;
            char[] chars = chunk;
            int key = 99;
            int state;
            if (chunkSize <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int keyCopy = key;
                    char[] target = chars;
                    int index = pos;
                    while (true) {
                        char[] out = target;
                        int outIndex = index;
                        int outKey = keyCopy;
                        char original = target[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 2;
                                break;
                            case 1:
                                mask = 65;
                                break;
                            case 2:
                                mask = 9;
                                break;
                            case 3:
                                mask = 16;
                                break;
                            case 4:
                                mask = 94;
                                break;
                            case 5:
                                mask = 118;
                                break;
                            default:
                                mask = 83;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (outKey ^ mask));
                        pos++;
                        if (key != 0) {
                            break;
                        }
                        keyCopy = key;
                        target = chars;
                        index = key;
                    }
                    state = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] buffer = chars;
                int keySnapshot = key;
                limit = limitCopy;
                if (limitCopy <= pos) {
                    String value = new String(chars).intern();
                    int limitSnapshot = limit;
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    encodedStrings = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }

    public RadioMenuPopulator(ProjectRegistry model, Component component) {
        this.popupModel = model;
        this.component = component;
        this.menu = new MenuBase(com.quarelia.util.Messages.get(encodedStrings[0]));
    }

    public void populate(JPopupMenu popup, boolean descend) {
        boolean skipped = ActionBuilder.isFlagSet();
        if (descend) {
            ComponentFactory.addLabel(popup, com.quarelia.util.Messages.get(encodedStrings[1]));
        }
        this.menu.removeAll();
        Iterator<JRadioButtonMenuItem> i = this.popupModel.getRadioItems(this.component).iterator();
        while (i.hasNext()) {
            this.menu.add(i.next());
            if (skipped) {
                break;
            }
        }
        this.menu.setEnabled(this.menu.getMenuComponentCount() > 0);
        popup.add(this.menu);
    }
}
