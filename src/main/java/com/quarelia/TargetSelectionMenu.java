package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.util.Messages;

final class TargetSelectionMenu extends NamedItemMenu implements ActionListener {
    private final DocumentContext context;
    private final JMenuItem clearItem;
    private final JMenuItem noneItem;
    private static final String[] labels;

    // Decodes the stored menu texts
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int offset = -1;
        if (packedLength == 0) labels = decoded; else outer: while (true) {
            int key = 46;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int limit = length;
                char[] buffer = chars;
                int chunkKey = key;
                int state;
                if (length <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    labels = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\t';
                                    offset = -1;
                                    break;
                            }
                            key = 109;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int currentKey = chunkKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char c = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 127;
                                break;
                            case 1:
                                mask = 16;
                                break;
                            case 2:
                                mask = 64;
                                break;
                            case 3:
                                mask = 80;
                                break;
                            case 4:
                                mask = 51;
                                break;
                            case 5:
                                mask = 36;
                                break;
                            default:
                                mask = 60;
                                break;
                        }
                        target[position] = (char) (c ^ (currentKey ^ mask));
                        index++;
                        if (chunkKey != 0) {
                            state = 1;
                            break;
                        }
                        currentKey = chunkKey;
                        target = buffer;
                        position = chunkKey;
                    }
                }
            }
        }
    }

    TargetSelectionMenu(DocumentContext context) {
        this.clearItem = new TextButton(Messages.get(labels[2]));
        this.clearItem.addActionListener(this);
        this.noneItem = new TextButton(Messages.get(labels[1]));
        this.noneItem.addActionListener(this);
        this.context = context;
    }

    @Override
    protected JMenuItem createItem(String name) {
        JMenuItem item = new TextButton(Messages.format(labels[3], new Object[]{name}) + labels[0]);
        item.addActionListener(this);
        return item;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        NamedItemList items = NamedItemList.get(this.context.document.getContext(), true);
        JMenuItem source = (JMenuItem) event.getSource();
        if (source == this.clearItem) {
            this.context.document.clear();
        } else if (source == this.noneItem) {
            this.context.document.select((String) null);
        } else {
            ViewTarget target = items.getItemCopyByName(this.getKey(source));
            this.context.document.select(target.name);
        }

    }

    @Override
    public void rebuild(JPopupMenu menu, DataTable2 context) {
        menu.removeAll();
        menu.add(this.noneItem);
        if (!NamedItemList.get(context, true).isEmpty()) {
            menu.addSeparator();
        }

        super.updateMenu(menu, context);
        if (!NamedItemList.get(context, true).isEmpty()) {
            menu.addSeparator();
        }

        menu.add(this.clearItem);
    }
}
